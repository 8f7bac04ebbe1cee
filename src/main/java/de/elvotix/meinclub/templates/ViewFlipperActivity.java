/*
 * Shows the template model as swipeable pages with a title indicator, starting at a chosen page.
 * On recreation the start position comes from saved state; otherwise it comes from the intent's
 * "position" extra, which defaults to 0. initializeTemplate lets an EXTRA_KEY_TARGET_UID extra
 * override it with the page for that uid before selecting the page. onSaveInstanceState stores the
 * current page so that recreation returns to it.
 */
package de.elvotix.meinclub.templates;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.TitlePageIndicator;

import de.elvotix.meinclub.R;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_view_flipper)
public class ViewFlipperActivity extends BaseTemplateActivity {
    private ViewPager mViewPager;
    private TitlePageIndicator mIndicator;
    private ListTemplateFlipperFragmentAdapter mAdapter;
    private Integer startPosition;
    private static final String INDEX_KEY = "VIEW_PAGER_CURRENT_ITEM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // restore the page shown before the activity was recreated
            startPosition = savedInstanceState.getInt(INDEX_KEY);
        } else {
            startPosition = getStartPositionFromIntent(getIntent());
        }
    }

    @Override
    protected void initializeTemplate() {
        mAdapter = new ListTemplateFlipperFragmentAdapter(getSupportFragmentManager(), model);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mAdapter);
        mIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
        mIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);
        mIndicator.setViewPager(mViewPager);

        final String targetUid = getIntent().getStringExtra(EXTRA_KEY_TARGET_UID);
        // A target uid takes precedence over both the saved and the intent position.
        if (targetUid != null) {
            startPosition = mAdapter.getItemPositionForUid(targetUid);
        }
        mViewPager.setCurrentItem(startPosition);
        mViewPager.setVisibility(View.VISIBLE);
        mIndicator.setVisibility(View.VISIBLE);

    }

    private Integer getStartPositionFromIntent(Intent intent) {
        return intent.getIntExtra("position", 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Before initializeTemplate has built the pager, the pending start position is saved
        // instead, so it survives a recreation in between.
        if (mViewPager != null) {
            outState.putInt(INDEX_KEY, mViewPager.getCurrentItem());
        } else {
            outState.putInt(INDEX_KEY, startPosition);
        }
        super.onSaveInstanceState(outState);
    }
}
