package de.elvotix.meinclub.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import de.elvotix.meinclub.R;

/**
 * A popup over the whole screen that shows one photo, closed by its close button.
 */
public class PhotoFullPopupWindow extends PopupWindow {

    /**
     * Shows the popup at once. The photo is the given bitmap; imageUrl names where it came from
     * and may be null.
     */
    public PhotoFullPopupWindow(Context context, int layout, View anchor, String imageUrl, Bitmap bitmap) {
        super(LayoutInflater.from(context).inflate(layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View view = getContentView();
        ((ImageView) view.findViewById(R.id.image)).setImageBitmap(bitmap);
        view.findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
