// Stand-in for AndroidTouchGallery's GalleryViewPager: a ViewPager that knows the image view of its current page.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import ru.truba.touchgallery.TouchView.TouchImageView;

/**
 * Unlike the library's class, this stub does not pass touches on to the zoomed image.
 */
public class GalleryViewPager extends ViewPager {
    /** The current page's image view, set by the adapter's setPrimaryItem. */
    public TouchImageView mCurrentView;

    public GalleryViewPager(Context context) { super(context); }

    public GalleryViewPager(Context context, AttributeSet attrs) { super(context, attrs); }
}
