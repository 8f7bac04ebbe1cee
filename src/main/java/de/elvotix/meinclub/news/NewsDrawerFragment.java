/*
 * Shows the account's news as a list, reading the stored model from the RoboSpice cache first and
 * then asking the server for its current version. A successful cache read sets model and rebuilds
 * the adapter. GetVersionRequestListener then compares the server version with model and, when
 * they differ or no model exists, starts a network fetch stored under the same cache key, whose
 * result rebuilds the adapter again. The same cache-then-check path runs on view creation, on
 * resume, on the news menu item and on each NEWS_PUSH local broadcast. The SpiceManager and the
 * receiver are active between onStart and onStop.
 */
package de.elvotix.meinclub.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.octo.android.robospice.HessianSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.elvotix.meinclub.MeinClubApplication;
import de.elvotix.meinclub.R;
import de.elvotix.meinclub.remote.request.NewsTemplateInstanceFindLatestVersionByAccountIdRequest;
import de.elvotix.meinclub.remote.request.NewsTemplateInstanceGetByAccountIdRequest;
import de.elvotix.meinclub.templates.BaseTemplateActivity;

import java.util.Date;
import java.util.List;

import roboguice.util.temp.Ln;

import tv.px.common.AppConstants;
import tv.px.common.AppConstants.Actions;
import tv.px.common.AppConstants.NewsChannel;
import tv.px.common.AppUtils;
import tv.px.dto.ComponentDateTimeDto;
import tv.px.dto.ComponentDto;
import tv.px.dto.ComponentTextDto;
import tv.px.dto.TemplateInstanceDto;

public class NewsDrawerFragment extends ListFragment implements AdapterView.OnItemClickListener {

	/**
	 * Tied to the fragment's start/stop cycle: started in onStart and asked to stop in onStop.
	 */
	private final SpiceManager spiceManager = new SpiceManager(HessianSpiceService.class);
	private final BroadcastReceiver mMessageReceiver = new NewsBroadcastReceiver();
	private NewsAdapter mAdapter;
	private ListView mListView;
	private TextView emptyText;
	/**
	 * Latest loaded news template; null until a cache or network load returns a non-null result,
	 * and read by isLaterVersionAvailable to decide on a refetch.
	 */
	private TemplateInstanceDto model;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_drawer, container, false);
		this.emptyText = (TextView) view.findViewById(R.id.emptyText);
		// Lets onOptionsItemSelected receive the news and refresh menu items.
		this.setHasOptionsMenu(true);

		// Load model from cache
		this.loadModelFromCacheAndCheckForUpdates();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		this.loadModelFromCacheAndCheckForUpdates();
	}

	@Override
	public void onStart() {
		super.onStart();
		spiceManager.start(getActivity());
		LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(mMessageReceiver,
				new IntentFilter(AppConstants.Actions.NEWS_PUSH.getAction()));
	}

	@Override
	public void onStop() {
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
		LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(mMessageReceiver);
		super.onStop();
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Looked up here so initializeTemplate has a ListView to attach the adapter to; row clicks
		// go to onItemClick.
		mListView = (ListView) getView().findViewById(android.R.id.list);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.news:
				loadModelFromCacheAndCheckForUpdates();
				return true;
			case R.id.refresh:
				// Skips the cache read and version check and fetches straight from the server.
				this.loadModelFromNetwork();
				return false;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds a fresh adapter from model on each load, replacing the previous one; expects model
	 * non-null (callers only call it after storing a non-null result) and mListView already set by
	 * onActivityCreated.
	 */
	protected void initializeTemplate() {
		mAdapter = new NewsAdapter(getActivity(), getNewsItemsFromModel(model));
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Row adapter over news item components; the resource id passed to super is 0 because getView
	 * inflates news_item itself.
	 */
	public class NewsAdapter extends ArrayAdapter<ComponentDto> {

		public NewsAdapter(final Context context, List<ComponentDto> items) {
			super(context, 0, items);
		}

		/**
		 * Stored on each row view with setTag; uid is read back by onItemClick to know which item
		 * was tapped.
		 */
		public class ViewHolder {
			private TextView newsDateDay;
			private TextView newsDateMonth;
			private TextView newsTitle;
			private TextView newsDesc;
			private String uid;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {

			View view;
			ViewHolder holder;
			LayoutInflater inflater = LayoutInflater.from(getContext());
			final ComponentDto item = getItem(position);

			// A null convertView means no recycled row is available, so a new one is inflated and
			// its holder attached; otherwise the holder stored on the recycled view is reused and
			// all its fields are overwritten below.
			if(convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.news_item, null);
				holder.newsDateDay = (TextView) view.findViewById(R.id.news_item_date);
				holder.newsDateMonth = (TextView) view.findViewById(R.id.news_item_month);
				holder.newsTitle = (TextView) view.findViewById(R.id.news_item_title);
				holder.newsDesc = (TextView) view.findViewById(R.id.news_item_desc);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}

			// Assumes every news item carries a create-date child; a missing one throws on
			// getValue. A null date clears the recycled row's day and month.
			ComponentDateTimeDto dateComponent = (ComponentDateTimeDto) item
					.getChild(NewsChannel.ATTR_DATETIME_CREATE.get());
			Date date = dateComponent.getValue();
			if (date != null) {
				holder.newsDateDay.setText(DateFormat.format("dd", date));
				holder.newsDateMonth.setText(DateFormat.format("MMM", date));
            } else {
				holder.newsDateDay.setText(null);
				holder.newsDateMonth.setText(null);
			}

			ComponentTextDto titleComponent = (ComponentTextDto) item
					.getChild(NewsChannel.ATTR_TEXT_TITLE.get());
			ComponentTextDto messageComponent = (ComponentTextDto) item
					.getChild(NewsChannel.ATTR_TEXT_SHORTMESSAGE.get());
			holder.newsTitle.setText(titleComponent.getValue());
			holder.newsDesc.setText(messageComponent.getValue());
			holder.uid = item.getUid();

			view.invalidate();
			return view;
		}
	}

	/**
	 * Reloads through the cache-and-version path when a NEWS_PUSH broadcast arrives; only
	 * registered between onStart and onStop.
	 */
	private class NewsBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (intent.getAction().equals(Actions.NEWS_PUSH.getAction())) {
				loadModelFromCacheAndCheckForUpdates();
			}
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The clicked view is a row built by NewsAdapter, so its tag is the ViewHolder carrying
		// the item's uid.
		NewsAdapter.ViewHolder holder = (NewsAdapter.ViewHolder) view.getTag();
		Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
		// Copies the host activity's extras first; the putExtra calls after it override any copied
		// keys with the same names.
		intent.putExtras(getActivity().getIntent());
		intent.putExtra(BaseTemplateActivity.EXTRA_KEY_TEMPLATE_INSTANCE_ID, 0L);
		intent.putExtra(BaseTemplateActivity.EXTRA_KEY_TEMPLATE_INSTANCE_NAME, "Nachrichten");
		intent.putExtra(BaseTemplateActivity.EXTRA_KEY_TARGET_UID, holder.uid);
		this.startActivity(intent);
	}

	/**
	 * Collects the children of the default list component in the order
	 * AppUtils.getSortedElementsInverse gives their uid keys, and shows emptyText when there are
	 * none, so this call also updates the empty-state view.
	 */
	private List<ComponentDto> getNewsItemsFromModel(final TemplateInstanceDto model) {
		List<ComponentDto> list = Lists.newArrayList();
		ComponentDto listComponent = model.getComponent(NewsChannel.ATTR_LIST_DEFAULT.get());
		for (String uid : AppUtils.getSortedElementsInverse(listComponent.getChildren().keySet())) {
			list.add(listComponent.getChild(uid));
		}
		if (list.size() == 0) {
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.GONE);
		}
		return list;
	}

	private void loadModelFromCacheAndCheckForUpdates() {
		NewsTemplateInstanceGetByAccountIdRequest request = new NewsTemplateInstanceGetByAccountIdRequest(
				((MeinClubApplication) getActivity().getApplication()).getAccountId());
		String cacheKey = request.createCacheKey();
		// ALWAYS_RETURNED is passed to the cache read; success chains into a server version check.
		spiceManager.getFromCache(TemplateInstanceDto.class, cacheKey, DurationInMillis.ALWAYS_RETURNED,
				new LoadFromCacheRequestListener());
	}

	private void loadModelFromNetwork() {
		NewsTemplateInstanceGetByAccountIdRequest request = new NewsTemplateInstanceGetByAccountIdRequest(
				((MeinClubApplication) getActivity().getApplication()).getAccountId());
		String cacheKey = request.createCacheKey();
		// ALWAYS_EXPIRED is passed with the same cache key as the cache read, so the fetched result is
		// stored where loadModelFromCacheAndCheckForUpdates reads it.
		spiceManager.execute(request, cacheKey, DurationInMillis.ALWAYS_EXPIRED, new LoadFromNetworkRequestListener());
	}

	/**
	 * Asks the server only for the latest version number; GetVersionRequestListener decides from
	 * it whether a full fetch follows.
	 */
	private void checkVersionOnServer() {
		NewsTemplateInstanceFindLatestVersionByAccountIdRequest request = new NewsTemplateInstanceFindLatestVersionByAccountIdRequest(
				((MeinClubApplication) getActivity().getApplication()).getAccountId());
		spiceManager.execute(request, new GetVersionRequestListener());
	}

	private boolean isLaterVersionAvailable(final int version) {
		Preconditions.checkNotNull(version);
		// Without a loaded model any server version counts as newer, so a cache read that returned
		// null still leads to a network fetch.
		if (model == null) {
			return true;
		}
		// Any difference triggers a reload, not only a higher number: model version 5 with server
		// version 4 also returns true.
		return model.getVersion() != version;
	}

	/**
	 * Shared by network and cache loads: a non-null result replaces model and rebuilds the list, a
	 * null result leaves the current list as it is, and failures are only logged.
	 */
	private class LoadFromNetworkRequestListener implements RequestListener<TemplateInstanceDto> {

		@Override
		public void onRequestFailure(final SpiceException spiceException) {
			Ln.i(spiceException);
		}

		@Override
		public void onRequestSuccess(final TemplateInstanceDto result) {
			if (result != null) {
				NewsDrawerFragment.this.model = result;
				initializeTemplate();
			}
		}

	}

	/**
	 * Adds the server version check after every successful cache read, even one that returned
	 * null; a failed cache read only logs through the inherited handler and checks nothing.
	 */
	private class LoadFromCacheRequestListener extends LoadFromNetworkRequestListener {

		@Override
		public void onRequestSuccess(final TemplateInstanceDto result) {
			super.onRequestSuccess(result);
			checkVersionOnServer();
		}

	}

	private class GetVersionRequestListener implements RequestListener<Integer> {

		@Override
		public void onRequestFailure(final SpiceException spiceException) {
			Ln.e(spiceException);
		}

		@Override
		public void onRequestSuccess(final Integer version) {
			// Example: model version 3 and server version 4 trigger loadModelFromNetwork; equal
			// versions keep the cached list.
			if (isLaterVersionAvailable(version)) {
				loadModelFromNetwork();
			}
		}

	}

}
