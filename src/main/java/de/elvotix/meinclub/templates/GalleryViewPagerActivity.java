/*
 * Full-screen pager over the template's default gallery images, with a title indicator underneath.
 * The start page comes from saved state after recreation, else from the intent's POSITION extra.
 * Every image is decoded into a bitmap up front once the model arrives, and the pager and
 * indicator are wired in initializeTemplate.
 */
package de.elvotix.meinclub.templates;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.common.collect.Lists;
import com.viewpagerindicator.TitlePageIndicator;

import de.elvotix.meinclub.R;
import de.elvotix.meinclub.common.BitmapHelper;
import de.elvotix.meinclub.common.view.BitmapPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

import tv.px.common.AppConstants;
import tv.px.common.AppUtils;
import tv.px.dto.ComponentDto;
import tv.px.dto.ComponentImageDto;
import tv.px.dto.TemplateInstanceDto;

@ContentView(R.layout.activity_gallery_view_pager)
public class GalleryViewPagerActivity extends BaseTemplateActivity {

    public static final String POSITION = "POSITION";
    private GalleryViewPager mViewPager;
    private TitlePageIndicator mIndicator;
    private Integer startPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence, so after recreation the pager returns to the page last
        // viewed rather than the one first tapped.
        if(savedInstanceState != null && savedInstanceState.containsKey(POSITION)) {
            startPosition = savedInstanceState.getInt(POSITION);
        }
        else {
            // Defaults to the first page when the intent has no POSITION extra.
            startPosition = getStartPositionFromIntent(getIntent());
        }
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The pager is null until a model has loaded. In that case nothing is saved, and the
        // intent position is used again after recreation.
        if(mViewPager != null)
            outState.putInt(POSITION, mViewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initializeTemplate() {
        List<ComponentDto> items = getGalleryItemsFromModel(model);
        // All images are decoded at once and held in memory for the life of the adapter, not page
        // by page.
        List<Bitmap> bitmaps = new ArrayList<Bitmap>(items.size());
        for(ComponentDto item : items) {
            bitmaps.add(BitmapHelper.decodeByteArray(((ComponentImageDto) item).getImage().getBinaryObject()));
        }
        BitmapPagerAdapter adapter = new BitmapPagerAdapter(this, bitmaps, model);
        mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
        // Keeps up to three pages on each side of the current one alive off screen.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        // initializeTemplate runs again on each start and each newer model, so the pager jumps
        // back to startPosition every time; startPosition changes only in onCreate.
        mViewPager.setCurrentItem(startPosition);

        mIndicator = (TitlePageIndicator)findViewById(R.id.indicator);
        mIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.None);
        mIndicator.setViewPager(mViewPager);

    }

    private ArrayList<ComponentDto> getGalleryItemsFromModel(TemplateInstanceDto model) {
        ArrayList<ComponentDto> list = Lists.newArrayList();
        ComponentDto gallery = model.getComponent(AppConstants.GalleryDefault.ATTR_GALLERY_DEFAULT.get());
        // Built in the same sorted-key order as CoverFlowActivity's grid so positions passed
        // between them match.
        for(String key : AppUtils.getSortedElements(gallery.getChildren().keySet())) {
            list.add(gallery.getChild(key));
        }
        return list;
    }

    private Integer getStartPositionFromIntent(Intent intent) {
        return intent.getIntExtra(POSITION, 0);
    }


}
