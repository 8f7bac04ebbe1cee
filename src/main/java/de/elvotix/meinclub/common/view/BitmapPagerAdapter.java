/*
 * Pager adapter for a touch gallery in which each page shows one bitmap as a zoomable view. Page
 * titles come from a template model. The adapter looks up the gallery component, sorts its child
 * keys with AppUtils.getSortedElements and reads the description text of the child at the page
 * position. The page position therefore indexes both the bitmap list and that sorted key list.
 */
package de.elvotix.meinclub.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;

import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

import tv.px.common.AppConstants;
import tv.px.common.AppUtils;
import tv.px.dto.ComponentDto;
import tv.px.dto.ComponentTextDto;
import tv.px.dto.TemplateInstanceDto;

public class BitmapPagerAdapter extends BasePagerAdapter
{
	protected final Context mContext;
    private final TemplateInstanceDto model;

    protected final List<Bitmap> mResources;

    /**
     * Every field stays null here; only the three-argument constructor supplies the bitmaps and
     * model that getCount, instantiateItem and getPageTitle read.
     */
    public BitmapPagerAdapter() {
        mResources = null;
        mContext = null;
        model = null;
    }

    public BitmapPagerAdapter(Context context, List<Bitmap> resources, TemplateInstanceDto model)
	{
		mResources = resources;
		mContext = context;
        // The model must not be null; checkNotNull throws NullPointerException otherwise.
        this.model = Preconditions.checkNotNull(model);
	}
	
	@Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        // Points the gallery pager's current view at the inner TouchImageView of the page now
        // shown, so the pager works with that page's zoomable image. The container must be a
        // GalleryViewPager and the object a BitmapTouchImageView, or the casts throw.
        super.setPrimaryItem(container, position, object);
        ((GalleryViewPager)container).mCurrentView = ((BitmapTouchImageView) object).getImageView();
    }
	
    @Override
    public Object instantiateItem(ViewGroup container, int position) 
    {
    	BitmapTouchImageView im = new BitmapTouchImageView(mContext);
    	im.setImage(mResources.get(position));
    	
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        im.setLayoutParams(params);
        // The page is inserted at child index 0 and is also returned as the key that
        // setPrimaryItem later receives.
        container.addView(im, 0); 
        return im;
    }
    
    @Override
    public int getCount()
    {
        return mResources.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // The description child is cast to ComponentTextDto, so it must be a text component.
        ComponentDto galleryElement = getGalleryElement(
                this.model.getComponents().get(AppConstants.GalleryDefault.ATTR_GALLERY_DEFAULT.get()), position);
        return ((ComponentTextDto) galleryElement
                .getChild(AppConstants.GalleryDefault.ATTR_DESCRIPTION.get()))
                .getValue();
    }

    private ComponentDto getGalleryElement(ComponentDto gallery, int index) {
        // Sorting the key set gives a stable order, so a given index always maps to the same child
        // for the same set of keys.
        final List<String> sortedElements = AppUtils.getSortedElements(gallery.getChildren().keySet());
        return gallery.getChild(sortedElements.get(index));
    }

    
}
