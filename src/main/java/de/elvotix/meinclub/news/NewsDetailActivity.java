/*
 * Shows the current account's news items in a swipeable pager with a title indicator, opening on
 * the item whose uid came in the launching intent. The overridden loading hooks chain as follows:
 * the cached news list is read and shown, then the latest version is requested from the server. If
 * isLaterVersionAvailable reports a newer version, the list is fetched from the network and shown
 * again. All three requests are keyed by the account id; the template instance id passed in is
 * ignored. The pager position survives recreation through the saved instance state.
 */
package de.elvotix.meinclub.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.viewpagerindicator.TitlePageIndicator;

import de.elvotix.meinclub.MeinClubApplication;
import de.elvotix.meinclub.R;
import de.elvotix.meinclub.remote.request.NewsTemplateInstanceFindLatestVersionByAccountIdRequest;
import de.elvotix.meinclub.remote.request.NewsTemplateInstanceGetByAccountIdRequest;
import de.elvotix.meinclub.templates.BaseTemplateActivity;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.util.temp.Ln;

import tv.px.common.AppConstants;
import tv.px.common.AppUtils;
import tv.px.dto.ComponentDto;
import tv.px.dto.TemplateInstanceDto;

/**
 * This activity represent one or more news in detail.
 *
 */
@ContentView(R.layout.activity_view_flipper)
public class NewsDetailActivity extends BaseTemplateActivity {
  private static final String POSITION = "POSITION";
  /**
   * A value of 0 means no position has been chosen yet; initializeTemplate then searches for
   * targetUid, so a saved position of 0 also triggers that search.
   */
  private int startPosition;
  private String targetUid;

  private NewsTemplateFlipperFragmentAdapter mAdapter;
  private ViewPager mViewPager;
  private TitlePageIndicator mIndicator;
  private class NewsLoadedFromNetworkRequestListener implements RequestListener<TemplateInstanceDto> {

    @Override
    public void onRequestFailure(SpiceException spiceException) {
      Ln.e(spiceException);
    }

    @Override
    public void onRequestSuccess(TemplateInstanceDto templateInstanceDto) {
      if (templateInstanceDto != null) {
        // model is the base class field that initializeTemplate reads; a null result leaves the
        // previous model and pager untouched.
        model = templateInstanceDto;
        initializeTemplate();
      }
    }
  }
  private class NewsLoadedFromCacheRequestListener extends NewsLoadedFromNetworkRequestListener {
    @Override
    public void onRequestSuccess(TemplateInstanceDto templateInstanceDto) {
      super.onRequestSuccess(templateInstanceDto);
      // Only the cache path starts a version check; the network listener does not, so a newer
      // version leads to at most one refetch per cache load. The version check runs even when the
      // cache returned null.
      checkVersionOnServer(0l);
    }
  }
  private class GetVersionRequestListener implements RequestListener<Integer> {
    @Override
    public void onRequestFailure(SpiceException spiceException) {
      Ln.i(spiceException);
    }

    @Override
    public void onRequestSuccess(Integer version) {
      if (isLaterVersionAvailable(version)) {
        // The argument is ignored by the override, which always uses the account id.
        loadModelFromNetwork(0L);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    targetUid = getTargetUidFromIntent(getIntent());
    if (null != savedInstanceState && savedInstanceState.containsKey(POSITION)) {
      startPosition = savedInstanceState.getInt(POSITION);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The pager is null until the first initializeTemplate, so the restored startPosition is saved
    // again unchanged.
    if (null != mViewPager) {
      outState.putInt(POSITION, mViewPager.getCurrentItem());
    } else {
      outState.putInt(POSITION, startPosition);
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    /* **********************
    Hide refresh button
     */
    menu.findItem(R.id.refresh).setVisible(false);

    return super.onPrepareOptionsMenu(menu);
  }

  //Overrides
  @Override
  protected void loadModelFromCacheAndCheckForUpdates(Long templateInstanceId) {
    NewsTemplateInstanceGetByAccountIdRequest request = new NewsTemplateInstanceGetByAccountIdRequest(((MeinClubApplication)getApplication()).getAccountId());
    String requestKey = request.createCacheKey();
    // ALWAYS_RETURNED hands back cached data regardless of its age, including the list the push
    // service stored in the background.
    spiceManager.getFromCache(TemplateInstanceDto.class, requestKey, DurationInMillis.ALWAYS_RETURNED, new NewsLoadedFromCacheRequestListener());
  }

  @Override
  protected void loadModelFromNetwork(Long templateInstanceId) {
    NewsTemplateInstanceGetByAccountIdRequest request = new NewsTemplateInstanceGetByAccountIdRequest(((MeinClubApplication)getApplication()).getAccountId());
    String requestKey = request.createCacheKey();
    // ALWAYS_EXPIRED forces a network load, and the result is stored under the same key that the
    // cache read above uses.
    spiceManager.execute(request, requestKey, DurationInMillis.ALWAYS_EXPIRED, new NewsLoadedFromNetworkRequestListener());
  }

  @Override
  protected void checkVersionOnServer(Long templateInstanceId) {
    NewsTemplateInstanceFindLatestVersionByAccountIdRequest request = new NewsTemplateInstanceFindLatestVersionByAccountIdRequest(((MeinClubApplication)getApplication()).getAccountId());
    // Executed without a cache key, so each version check goes to the server.
    spiceManager.execute(request, new NewsDetailActivity.GetVersionRequestListener());
  }

  @Override
  protected void initializeTemplate() {
    /**
     * Fragment initialization
     */
    mAdapter = new NewsTemplateFlipperFragmentAdapter(getSupportFragmentManager(), model);
    mViewPager = (ViewPager)findViewById(R.id.pager);
    mViewPager.setAdapter(mAdapter);

    mIndicator = (TitlePageIndicator)findViewById(R.id.indicator);
    mIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);
    mIndicator.setViewPager(mViewPager);
    if (startPosition == 0){
      boolean targetFound = false;
      ComponentDto component = model.getComponent(AppConstants.NewsChannel.ATTR_LIST_DEFAULT.get());
      // Index i in this inversely sorted key list becomes the pager position, so the adapter is
      // expected to order pages the same way.
      List<String> sortedList = AppUtils.getSortedElementsInverse(component.getChildren().keySet());
      for (int i = 0; i < sortedList.size(); i++){
        // For example, if the target uid belongs to the third key, startPosition becomes 2. A null
        // targetUid never matches, which leads to the loading slide.
        if (component.getChild(sortedList.get(i)).getUid().equals(targetUid))  {
          startPosition = i;
          targetFound = true;
          break;
        }
      }

      // Only when the target is absent is a loading slide inserted at index 0; setAdapter above
      // removed the one of an earlier load.
      if (!targetFound){
        LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loadingSlide = inflater.inflate(R.layout.empty_loading_slide, null);
        // startPosition is still 0 here, so the slide becomes the first page and the pager opens
        // on it.
        mViewPager.addView(loadingSlide, startPosition);
      }
    }
    // Shows the found item or the restored position; views were hidden until the adapter and
    // indicator were wired up.
    mViewPager.setCurrentItem(startPosition);
    mViewPager.setVisibility(View.VISIBLE);
    mIndicator.setVisibility(View.VISIBLE);
  }
}
