/*
 * Decodes JPEG bytes into a Bitmap whose longer side is brought near a size limit by power-of-two
 * subsampling. A first pass reads only the image bounds. From those bounds it picks the sample
 * size, and a second pass decodes the pixels. Any exception ends the decode and yields null.
 */
package de.elvotix.meinclub.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;

public class BitmapHelper {

    /**
     * Default limit in pixels for the longer side, used by the one-argument overload.
     */
    private final static int IMAGE_MAX_SIZE = 720;

    public static Bitmap decodeByteArray(byte[] jpegData, int imageMaxSize) {
        Bitmap retVal = null;
        try {
            BitmapFactory.Options tempOptions = new BitmapFactory.Options();
            // With bounds-only decoding, no pixel memory is allocated; only outWidth and outHeight
            // are filled in.
            tempOptions.inJustDecodeBounds = true;
            ByteArrayInputStream stream = new ByteArrayInputStream(jpegData);
            BitmapFactory.decodeStream(stream, null, tempOptions);
            stream.close();

            int scale = 1;
            if (tempOptions.outHeight > imageMaxSize || tempOptions.outWidth > imageMaxSize) {
                // The exponent is the rounded base-2 log of (longer side / limit). For example,
                // with a limit of 720 and a longer side of 3000, the ratio is 0.24, the exponent
                // is round(2.06) = 2, and the scale is 4, so the image decodes at about 750
                // pixels.
                int scaleExponent = (int) Math.round(Math.log(imageMaxSize / (double) Math.max(tempOptions.outHeight, tempOptions.outWidth)) / Math.log(0.5));
                scale = (int) Math.pow(2, scaleExponent);
            }

            BitmapFactory.Options realOptions = new BitmapFactory.Options();
            realOptions.inTempStorage = new byte[16 * 1024];
            // Scale stays 1 when neither side exceeds the limit, so small images decode at full
            // size.
            realOptions.inSampleSize = scale;
            stream = new ByteArrayInputStream(jpegData);
            retVal = BitmapFactory.decodeStream(stream, null, realOptions);
            stream.close();
        } catch (Exception e) {
            // ignore
        }
        // Null when the data is null or undecodable, or when any step threw.
        return retVal;
    }

    public static Bitmap decodeByteArray(byte[] jpegData) {
        return decodeByteArray(jpegData, IMAGE_MAX_SIZE);
    }
}
