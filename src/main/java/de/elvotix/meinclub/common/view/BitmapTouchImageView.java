/*
 * Wraps a TouchImageView in a RelativeLayout so a bitmap can be shown as a zoomable image filling
 * the layout. Both constructors call init, which creates the inner view and adds it as the only
 * child.
 */
package de.elvotix.meinclub.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import ru.truba.touchgallery.TouchView.TouchImageView;

public class BitmapTouchImageView extends RelativeLayout
{
	protected Context mContext;
	protected TouchImageView mImageView;
    
    public BitmapTouchImageView(Context context)
    {
        super(context);
        mContext = context;
        init();
    }
    
    public BitmapTouchImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        init();
    }
    
    public TouchImageView getImageView()
    {
    	return mImageView;
    }
    
    /**
     * The inner view is created before any setImage call, so setImage and getImageView never see
     * null after construction.
     */
    protected void init()
    {
    	mImageView = new TouchImageView(mContext);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	mImageView.setLayoutParams(params);
    	addView(mImageView);
    }
    
    /**
     * Passes the bitmap straight to the inner zoomable view.
     */
    public void setImage(Bitmap bitmap)
    {  	
    	mImageView.setImageBitmap(bitmap);
    }
    

}
