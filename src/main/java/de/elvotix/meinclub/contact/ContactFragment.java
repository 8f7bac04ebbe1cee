/*
 * Shows a club's contact details and opening hours, loaded as a template model for the
 * application's account ID through a RoboSpice manager. When the view is created, the cached page
 * is requested with a one-second expiry. If that fails or yields no model, the page is fetched
 * with a 28-day cache duration under the same cache key. Each successful model fills the text
 * views and rebuilds the opening-hours table. The spice manager is started in onStart and asked to
 * stop in onStop.
 */
package de.elvotix.meinclub.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.octo.android.robospice.HessianSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.elvotix.meinclub.MeinClubApplication;
import de.elvotix.meinclub.MenuFragment;
import de.elvotix.meinclub.R;
import de.elvotix.meinclub.remote.request.ContactTemplateInstanceFindByAccountIdRequest;

import java.util.List;

import roboguice.util.temp.Ln;

import tv.px.common.AppConstants.ContactPage;
import tv.px.common.AppUtils;
import tv.px.dto.ComponentDto;
import tv.px.dto.ComponentTextDto;
import tv.px.dto.TemplateInstanceDto;

public class ContactFragment extends MenuFragment {

	/**
	 * Shared by the cache read and the server fetch, so a fetched page is stored where the next
	 * cache read looks.
	 */
	private static final String CACHE_KEY_CONTACTPAGE = "MEINCLUB_CONTACT";

	@SuppressWarnings("rawtypes")
	private final SpiceManager spiceManager = new SpiceManager(
			HessianSpiceService.class);

	private TextView mClubName;
	private TextView mClubOwner;
	private TextView mClubAddress;
	private TextView mClubPhone;
	private TextView mClubMail;
	private TextView mClubWeb;
	private TableLayout mOpeningHours;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so layout parameters from a container are not applied to the
		// root.
		View view = inflater.inflate(R.layout.fragment_contact, null);

		mClubName = (TextView) view.findViewById(R.id.contact_club_name);
		mClubOwner = (TextView) view.findViewById(R.id.contact_club_owner);
		mClubAddress = (TextView) view
				.findViewById(R.id.contact_club_address);
		mClubPhone = (TextView) view.findViewById(R.id.contact_club_phone);
		mClubMail = (TextView) view.findViewById(R.id.contact_club_mail);
		mClubWeb = (TextView) view.findViewById(R.id.contact_club_web);
		mOpeningHours = (TableLayout) view
				.findViewById(R.id.contact_opening_hours_layout);

		// Loading begins here, which needs getActivity to be non-null because the request reads
		// the account ID from the application.
		loadContactPageFromCache();

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		spiceManager.start(getActivity());
	}

	@Override
	public void onStop() {
		// Stop is requested only after a start, so an onStop without a matching start makes no
		// call.
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
		super.onStop();
	}

	/**
	 * Each text field is set only when its component exists. A missing component keeps the text
	 * from the layout or from an earlier update. Every component found is cast to
	 * ComponentTextDto.
	 */
	private void updateContactPage(TemplateInstanceDto model) {
		//Name
		if (model.hasComponent(ContactPage.ATTR_TEXT_STUDIO.get())) {
			mClubName.setText(((ComponentTextDto) model
					.getComponent(ContactPage.ATTR_TEXT_STUDIO.get()))
					.getValue());
		}
		//Owner
		if (model.hasComponent(ContactPage.ATTR_TEXT_OWNER.get())) {
			mClubOwner.setText(((ComponentTextDto) model
					.getComponent(ContactPage.ATTR_TEXT_OWNER.get())).getValue());
		}
		//Address
		if (model.hasComponent(ContactPage.ATTR_TEXT_ADDRESS.get())) {
			mClubAddress.setText(((ComponentTextDto) model
					.getComponent(ContactPage.ATTR_TEXT_ADDRESS.get()))
					.getValue());
		}
		//Mail
		if (model.hasComponent(ContactPage.ATTR_TEXT_EMAIL.get())) {
			mClubMail.setText(((ComponentTextDto) model
					.getComponent(ContactPage.ATTR_TEXT_EMAIL.get()))
					.getValue());
		}
		//Phone
		if (model.hasComponent(ContactPage.ATTR_TEXT_PHONE.get())) {
			mClubPhone.setText(((ComponentTextDto) model
					.getComponent(ContactPage.ATTR_TEXT_PHONE.get()))
					.getValue());
		}
		//Homepage
		if (model.hasComponent(ContactPage.ATTR_TEXT_WWW.get())) {
			mClubWeb.setText(((ComponentTextDto) model
					.getComponent(ContactPage.ATTR_TEXT_WWW.get()))
					.getValue());
		}
		//Opening hours
		if (model.hasComponent(ContactPage.ATTR_LIST_WEEKDAYS.get())) {
			ComponentDto weekDays = model
					.getComponent(ContactPage.ATTR_LIST_WEEKDAYS.get());

			// The opening-hours heading and table are made visible only when a weekday list
			// exists.
			showView(R.id.contact_opening_hours);
			showView(R.id.contact_opening_hours_layout);
			// Clears rows from a previous update, so a cache result followed by a server result
			// does not duplicate the table.
			mOpeningHours.removeAllViewsInLayout();

			List<String> sortedElements = AppUtils.getSortedElements(weekDays
					.getChildren().keySet());
			for (String key : sortedElements) {
				// Each weekday child carries the day label as its own value and its hours as a
				// child text component.
				ComponentTextDto day = (ComponentTextDto) weekDays.getChild(key);
				ComponentTextDto hours = (ComponentTextDto) day
						.getChild(ContactPage.ATTR_TEXT_OPENINGHOURS.get());

				TableRow row = new TableRow(getActivity());
				row.setPadding(0, 2, 0, 2);

				TextView dayView = new TextView(getActivity());
				dayView.setPadding(0, 0, 16, 0);
				dayView.setText(day.getValue());

				TextView hoursView = new TextView(getActivity());
				// A weight of 1 lets the hours column take the width left after the day column.
				hoursView.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT, 1f));
				hoursView.setPadding(16, 0, 0, 0);
				hoursView.setText(hours.getValue());

				row.addView(dayView);
				row.addView(hoursView);

				mOpeningHours.addView(row);

			}

		}
	}

	private void loadContactPageFromCache() {
        ContactTemplateInstanceFindByAccountIdRequest contactRequest = new ContactTemplateInstanceFindByAccountIdRequest(((MeinClubApplication)getActivity().getApplication()).getAccountId());
		// With a one-second expiry, a cached page older than one second is treated as expired and
		// reloaded from the network.
		spiceManager.getFromCacheAndLoadFromNetworkIfExpired(contactRequest,
				CACHE_KEY_CONTACTPAGE, DurationInMillis.ONE_SECOND,
				new UpdateContactPageRequestListener());
	}

	private void loadContactPageFromServer() {
		spiceManager
				.execute(new ContactTemplateInstanceFindByAccountIdRequest(((MeinClubApplication)getActivity().getApplication()).getAccountId()),
						CACHE_KEY_CONTACTPAGE,
						DurationInMillis.ONE_SECOND * 3600 * 24 * 28,
						new GetContactPageRequestListener(true));
	}

	public void showView(int viewId) {
		// Requires the fragment's view to exist; getView returns null before onCreateView finishes
		// or after the view is destroyed.
		View view = getView().findViewById(viewId);
		view.setVisibility(View.VISIBLE);
	}

	private class UpdateContactPageRequestListener implements
			RequestListener<TemplateInstanceDto> {

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			// Any failure of the cache-or-network load falls back to a server fetch.
			loadContactPageFromServer();
		}

		@Override
		public void onRequestSuccess(TemplateInstanceDto model) {
			// A null result means no page was available, so the page is fetched from the server
			// instead.
			if (model == null) {
				loadContactPageFromServer();
				return;
			}

			updateContactPage(model);
		}

	}

	private class GetContactPageRequestListener implements
			RequestListener<TemplateInstanceDto> {

		private final boolean retryIfNetworkUnavailable;

		public GetContactPageRequestListener(final Boolean retry) {
			this.retryIfNetworkUnavailable = retry;
		}

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			// A failed server fetch is only logged, and the page keeps whatever it last showed.
			Ln.e(spiceException);
		}

		@Override
		public void onRequestSuccess(TemplateInstanceDto model) {
			if (model != null) {
				updateContactPage(model);
			}
		}

	}

}
