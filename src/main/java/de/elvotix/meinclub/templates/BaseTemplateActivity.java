/*
 * Shows one template instance on screen. It reads the instance id and title from the launching
 * intent, then on every start loads the instance from the RoboSpice cache. After that it asks the
 * server for the instance's version and fetches the full instance only when the version differs
 * from the one shown. Each model that arrives, from cache or network, is stored in the protected
 * model field and handed to the subclass through initializeTemplate. A TemplateState drives the
 * refresh item's progress spinner. While resumed and still without content, the activity follows
 * the global error state to show or hide an error banner and to retry the version check.
 */
package de.elvotix.meinclub.templates;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.common.base.Preconditions;
import com.octo.android.robospice.HessianSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.elvotix.meinclub.R;
import de.elvotix.meinclub.common.ConnectionUtils;
import de.elvotix.meinclub.common.widget.ErrorBannerFragment;
import de.elvotix.meinclub.error.GlobalErrorState;
import de.elvotix.meinclub.error.GlobalErrorStateListener;
import de.elvotix.meinclub.error.GlobalErrorStateManager;
import de.elvotix.meinclub.remote.request.TemplateInstanceGetByIdRequest;
import de.elvotix.meinclub.remote.request.TemplateInstanceGetVersionRequest;

import javax.inject.Inject;

import roboguice.activity.RoboFragmentActivity;
import roboguice.util.temp.Ln;

import tv.px.dto.TemplateInstanceDto;

public abstract class BaseTemplateActivity extends RoboFragmentActivity implements GlobalErrorStateListener {

    public static final String EXTRA_KEY_TEMPLATE_INSTANCE_NAME = "template_instance_name";

    public static final String EXTRA_KEY_TARGET_UID = "target_uid";

    public static final String EXTRA_KEY_TEMPLATE_INSTANCE_ID = "template_instance_id";

    /**
     * One manager per activity. It is started in onStart and told to stop in onStop, so requests
     * are issued only between those two calls.
     */
    protected final SpiceManager spiceManager = new SpiceManager(HessianSpiceService.class);

    /**
     * Read once in onCreate and then used by every cache, version and network request as well as
     * the refresh action.
     */
    private Long mTemplateInstanceId;

    protected TemplateInstanceDto model;

    /**
     * Change this only through setTemplateState, which also refreshes the options menu so the
     * spinner matches the state.
     */
    private TemplateState state = TemplateState.UNINITIALIZED;

    @Inject
    private GlobalErrorStateManager errorStateManager;

    protected abstract void initializeTemplate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initializeActionBar();

        // initializeActionBar runs first, so a missing title extra fails before a missing id does.
        // Both failures throw IllegalStateException from onCreate.
        mTemplateInstanceId = getTemplateInstanceIdFromIntent(getIntent());
        // The banner fragment is added only when the current layout contains the view named by
        // getErrorBannerId(); otherwise show and hide below do nothing.
        if (hasErrorBannerContainer()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(getErrorBannerId(), new ErrorBannerFragment(), "ErrorBannerFragment");
            transaction.commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The manager must be running before the cache read is issued on the next line.
        spiceManager.start(this);
        loadModelFromCacheAndCheckForUpdates(mTemplateInstanceId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerErrorStateChangeListener();
    }

    @Override
    protected void onPause() {
        removeErrorStateChangeListener();
        super.onPause();
    }

    @Override
    protected void onStop() {
        spiceManager.shouldStop();
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem refreshItem = menu.findItem(R.id.refresh);

        // Swapping in the indeterminate progress layout replaces the refresh icon while a cache or
        // network load is in flight.
        if (state.isLoading()) {
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
        } else {
            refreshItem.setActionView(null);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                finish();
                return true;
            case R.id.refresh:
                // Refresh only asks for the version; the full instance is refetched only if
                // isLaterVersionAvailable reports a difference.
                checkVersionOnServer(mTemplateInstanceId);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onGlobalErrorStateChanged(GlobalErrorState errorState) {
        // NONE means connectivity is back, so the version check is retried and the banner hidden.
        // Any other state shows the banner only when nothing has loaded yet, so a screen with
        // content keeps it.
        switch (errorState) {
            case NONE:
                checkVersionOnServer(mTemplateInstanceId);
                hideErrorBannerFragment();
                break;
            default:
            if (model == null) {
                showErrorBannerFragment();
            }
            break;
        }
    }

    private void registerErrorStateChangeListener() {
        errorStateManager.registerListener(this);
    }

    /**
     * Also hides the banner, so leaving the screen or loading a model never leaves it visible.
     */
    private void removeErrorStateChangeListener() {
        errorStateManager.removeListener(this);
        hideErrorBannerFragment();
    }

    /**
     * invalidateOptionsMenu makes the system call onPrepareOptionsMenu again, which reads the new
     * state.
     */
    private synchronized void setTemplateState(TemplateState state) {
        this.state = state;
        invalidateOptionsMenu();
    }


    private boolean hasErrorBannerContainer() {
        return findViewById(getErrorBannerId()) != null;
    }

    protected void showErrorBannerFragment() {
       if(hasErrorBannerContainer())
           findViewById(getErrorBannerId()).setVisibility(View.VISIBLE);
    }

    protected void hideErrorBannerFragment() {
        if(hasErrorBannerContainer())
            findViewById(getErrorBannerId()).setVisibility(View.GONE);
    }

    /**
     * The callers check for null before calling, and checkNotNull throws NullPointerException
     * otherwise. Because a cache hit and a later network fetch both end here, initializeTemplate
     * can run more than once per start. Once content exists, error-state changes are no longer
     * followed.
     */
    private void templateLoaded(TemplateInstanceDto templateInstance) {
        this.model = Preconditions.checkNotNull(templateInstance);
        initializeTemplate();
        removeErrorStateChangeListener();
    }

    /**
     * Returns the runtime class by default; subclasses may return a different activity, as
     * DownloadsActivity does.
     */
    public Class<?> getLinkClass() {
        return getClass();
    }

    protected void initializeActionBar() {
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setTitle(getTitleFromIntent(getIntent()));
    }

    private CharSequence getTitleFromIntent(Intent intent) {
        final String title = intent.getStringExtra(EXTRA_KEY_TEMPLATE_INSTANCE_NAME);
        Preconditions.checkState(title != null, "no template_instance_name found in intent extras!");
        return title;
    }

    private Long getTemplateInstanceIdFromIntent(Intent intent) {
        // A missing extra yields the default -1, which fails checkState. An id of 0 is accepted.
        Long id = intent.getLongExtra(EXTRA_KEY_TEMPLATE_INSTANCE_ID, -1);
        Preconditions.checkState(id >= 0, "no template_instance_id found in intent extras!");
        return id;
    }

    /**
     * Returns null when the extra is absent; nothing here checks it.
     */
    protected String getTargetUidFromIntent(Intent intent) {
        return intent.getStringExtra(EXTRA_KEY_TARGET_UID);
    }

    protected void loadModelFromCacheAndCheckForUpdates(Long templateInstanceId) {
        String cacheKey = new TemplateInstanceGetByIdRequest(templateInstanceId).createCacheKey();

        // The state is set before the request so the spinner is already showing when the cache
        // answers.
        setTemplateState(TemplateState.LOADING_FROM_CACHE);
        // With ALWAYS_RETURNED, any cached entry is accepted, however old.
        spiceManager.getFromCache(TemplateInstanceDto.class,
                cacheKey, DurationInMillis.ALWAYS_RETURNED,
                new LoadFromCacheRequestListener());
    }

    protected void loadModelFromNetwork(Long templateInstanceId) {
        // Without a connection nothing is sent and the state is left unchanged.
        if (isNetworkConnected()) {
            // This is the same request class with the same id as the cache read, so the fetched
            // instance is stored under the key that loadModelFromCacheAndCheckForUpdates reads on
            // the next start.
            TemplateInstanceGetByIdRequest request = new TemplateInstanceGetByIdRequest(templateInstanceId);
            String cacheKey = request.createCacheKey();

            setTemplateState(TemplateState.LOADING_FROM_NETWORK);
            // The ALWAYS_EXPIRED cache duration here goes to RoboSpice together with the same cache key
            // built above.
            spiceManager.execute(request, cacheKey, DurationInMillis.ALWAYS_EXPIRED,
                    new LoadFromNetworkRequestListener());
        }
    }

    protected void checkVersionOnServer(Long templateInstanceId) {
        if (isNetworkConnected()) {
            // Executed without a cache key, so the version answer itself is not cached.
            TemplateInstanceGetVersionRequest request = new TemplateInstanceGetVersionRequest(templateInstanceId);

            setTemplateState(TemplateState.LOADING_FROM_NETWORK);
            spiceManager.execute(request, new GetVersionRequestListener());
        }
    }

    protected boolean isLaterVersionAvailable(int version) {
        // Any difference counts, not only a higher number. For example, model version 3 against
        // server version 2 gives true and triggers a reload; with no model at all the result is
        // always true.
        return model == null || model.getVersion() != version;
    }

    protected class LoadFromCacheRequestListener implements RequestListener<TemplateInstanceDto> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // The state is reset only if nothing has moved it on since the cache read began.
            if (state == TemplateState.LOADING_FROM_CACHE)
                setTemplateState(TemplateState.UNINITIALIZED);
            // An unreadable entry is checked against the server like a missing one.
            if (isNetworkConnected()) {
                checkVersionOnServer(mTemplateInstanceId);
            }
        }

        @Override
        public void onRequestSuccess(TemplateInstanceDto templateInstance) {
            // A null result means no cached entry exists. The screen stays without a model until
            // the network fetch succeeds.
            if (templateInstance != null) {
                templateLoaded(templateInstance);
                setTemplateState(TemplateState.LOADED_FROM_CACHE);
            } else {
                setTemplateState(TemplateState.UNINITIALIZED);
            }

            // The server is asked for its version whether or not the cache had a copy.
            if (isNetworkConnected()) {
                checkVersionOnServer(mTemplateInstanceId);
            }
        }
    }

    private class LoadFromNetworkRequestListener implements RequestListener<TemplateInstanceDto> {
        @Override
        public void onRequestFailure(SpiceException e) {
            Ln.i(e);
            // A failed fetch keeps whatever is shown. The state falls back to LOADED_FROM_CACHE
            // whenever a model exists, even one that came from an earlier network load.
            setTemplateState(model != null ? TemplateState.LOADED_FROM_CACHE : TemplateState.UNINITIALIZED);
        }

        @Override
        public void onRequestSuccess(TemplateInstanceDto templateInstance) {
            if (templateInstance != null) {
                templateLoaded(templateInstance);
                setTemplateState(TemplateState.LOADED_FROM_NETWORK);
            } else {
                setTemplateState(model != null ? TemplateState.LOADED_FROM_CACHE : TemplateState.UNINITIALIZED);
            }
        }
    }

    private class GetVersionRequestListener implements RequestListener<Integer> {

        @Override
        public void onRequestFailure(SpiceException e) {
            setTemplateState(model != null ? TemplateState.LOADED_FROM_CACHE : TemplateState.UNINITIALIZED);
        }

        @Override
        public void onRequestSuccess(Integer version) {
            if (isLaterVersionAvailable(version)) {
                loadModelFromNetwork(mTemplateInstanceId);
            } else {
                // The shown model already matches the server version, so no fetch is made and it
                // counts as network-fresh.
                setTemplateState(TemplateState.LOADED_FROM_NETWORK);
            }
        }
    }

    private boolean isNetworkConnected() {
        return ConnectionUtils.isNetworkConnected(getApplicationContext());
    }

    /**
     * Subclasses can override this to point the banner at another container view.
     */
    protected  int getErrorBannerId() {
        return R.id.error_banner_container;
    }
}
