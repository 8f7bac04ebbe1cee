// Stand-in for AndroidTouchGallery's BasePagerAdapter: a view-based PagerAdapter for a GalleryViewPager.
package ru.truba.touchgallery.GalleryWidget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import ru.truba.touchgallery.TouchView.TouchImageView;

/**
 * Records a TouchImageView page as its GalleryViewPager's current view, and removes destroyed
 * pages.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (container instanceof GalleryViewPager && object instanceof TouchImageView)
            ((GalleryViewPager) container).mCurrentView = (TouchImageView) object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) { return view == object; }
}
