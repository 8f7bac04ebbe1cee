/*
 * Shows the activity list passed in as the "news" argument as an expandable list, with one row per
 * course not flagged inactive and buttons to add a weekly calendar event, share, dial the club or
 * open a details link. When the view is created, the account and the contact page are requested
 * through the SpiceManager, which is started in onStart and asked to stop in onStop. The account
 * name is pushed into every row click listener through ActivityListAdapter.onAccountChanged, and
 * the contact page supplies the club address used as the event location. If either cached lookup
 * fails or returns null, the account is fetched from the network. The mCalendar field is shared:
 * getView reassigns it for each row, and the calendar button reuses it.
 */
package de.elvotix.meinclub.templates;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.octo.android.robospice.HessianSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;

import de.elvotix.meinclub.MeinClubApplication;
import de.elvotix.meinclub.R;
import de.elvotix.meinclub.remote.request.AccountFindByIdRequest;
import de.elvotix.meinclub.remote.request.ContactTemplateInstanceFindByAccountIdRequest;
import de.elvotix.meinclub.templates.helper.TemplateHelper;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import roboguice.util.temp.Ln;

import tv.px.common.AppConstants;
import tv.px.common.AppUtils;
import tv.px.dto.AccountDto;
import tv.px.dto.ComponentDto;
import tv.px.dto.ComponentLinkDto;
import tv.px.dto.ComponentTextDto;
import tv.px.dto.ComponentTimeDto;
import tv.px.dto.TemplateInstanceDto;

public class TimeTablePageFragment extends Fragment{
    /**
     * Started in onStart and asked to stop in onStop; all three load methods issue their requests
     * through it.
     */
    private final SpiceManager spiceManager = new SpiceManager(HessianSpiceService.class);
    /**
     * Cache keys for the account and the contact page; loadAccountFromCache and
     * loadAccountFromServer share the account key, so both work on the same cached entry.
     */
    private static final String CACHE_KEY_ACCOUNT = "MEINCLUB_ACCOUNT";
    private static final String CACHE_KEY_CONTACTPAGE = "MEINCLUB_CONTACT";

    private ListView mListView;

    /**
     * Reassigned to a fresh Calendar on every getView call, then reused by the calendar button's
     * click handler, which overwrites its fields before reading them.
     */
    private Calendar mCalendar;

    /**
     * Set only by updateClubAddress once the contact page has loaded; until then it is null, so a
     * calendar event created earlier gets a null location.
     */
    private String mClubAddress;

    /**
     * Must be assigned in onCreateView before the account requests are issued, because both
     * account listeners call onAccountChanged on it.
     */
    private ActivityListAdapter mActivityListAdapter;

    public TimeTablePageFragment() {
    }

    /**
     * Handles the cached contact-page lookup: a non-null page updates the club address, while a
     * failure or a null page triggers a network fetch of the account, not of the contact page.
     */
    private class UpdateContactRequestListener implements RequestListener<TemplateInstanceDto> {

        @Override
        public void onRequestFailure(SpiceException e) {
            loadAccountFromServer();
        }

        @Override
        public void onRequestSuccess(final TemplateInstanceDto templateInstanceDto) {
            if (templateInstanceDto == null) {
                loadAccountFromServer();
            } else {
                updateClubAddress(templateInstanceDto);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(
                R.layout.fragment_time_table_page, null);
        mListView = (ListView) view.findViewById(android.R.id.list);
        final List<ComponentDto> activities = getActivitiesFromModel();

        mActivityListAdapter = new ActivityListAdapter(getActivity(), activities);
        // Wraps the row adapter so that the toggle_button view in each row expands and collapses
        // that row's expandable view.
        SlideExpandableListAdapter adapter = new SlideExpandableListAdapter(
                mActivityListAdapter,
                R.id.toggle_button,
                R.id.expandable, 0);
        mListView.setAdapter(adapter);

        // Both lookups run only after the adapter is set, since their listeners write into
        // mActivityListAdapter and mClubAddress.
        loadAccountFromCache();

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
        // Only a started manager is asked to stop.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    /**
     * Reads the component stored under "news" by newInstance and returns its children in the key
     * order AppUtils.getSortedElements gives, skipping each course whose inactive indicator holds
     * exactly "true". For example, an indicator of "false" or "TRUE", or no indicator at all,
     * keeps the course; only "true" drops it.
     */
    public List<ComponentDto> getActivitiesFromModel() {
        final List<ComponentDto> activities = Lists.newArrayList();
        final ComponentDto activityList = (ComponentDto)getArguments().get("news");
        ComponentTextDto indicator;
        for (String activityId : AppUtils.getSortedElements(activityList.getChildren().keySet())) {
            final ComponentDto activity = activityList.getChild(activityId);
            // Inaktive Kurse werden nicht angezeigt (auch nicht ausgegraut)
            indicator = (ComponentTextDto)activity.getChild(AppConstants.TimeTable.ATTR_INDICATOR_INACTIVE.get());
            if  (indicator != null) {
                if(!indicator.getValue().equals("true")) {
                    activities.add(activity);
                }
            }
            else {
                activities.add(activity);
            }
        }
        return activities;
    }

    /**
     * Factory to use instead of the constructor: getActivitiesFromModel expects the activity list
     * under the "news" argument set here.
     */
    public static TimeTablePageFragment newInstance(final ComponentDto activityList) {
        final TimeTablePageFragment fragment = new TimeTablePageFragment();
        final Bundle args = new Bundle();
        args.putSerializable("news", activityList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds one course component per row and recycles row views through a ViewHolder that also
     * keeps the row's click listener. Every listener created is kept in onClickListeners, so an
     * account name arriving later reaches all of them.
     */
    private class ActivityListAdapter extends ArrayAdapter<ComponentDto> {

        private class ViewHolder {
            TextView kursname;
            ImageView virtualIndicator;
            TextView description;
            TextView timeBegin;
            TextView timeEnd;
            Button btn_info;
            Button btn_share;
            Button btn_calendar;
            Button btn_call;
            ActivityListAdapterOnClickListener listener;
        }

        private final LayoutInflater layoutInflater;
        /**
         * Empty until onAccountChanged runs; listeners created before that start with the empty
         * name.
         */
        private String accountName = "";

        public ActivityListAdapter(Context context, List<ComponentDto> dtoList) {
            super(context, 0, dtoList);
            layoutInflater = LayoutInflater.from(getContext());
        }

        /**
         * One instance per inflated row, shared by its four buttons. onClick dispatches on the
         * clicked view's id, and getView overwrites the course fields whenever the row is recycled
         * for another course.
         */
        private class ActivityListAdapterOnClickListener implements View.OnClickListener{

            private String kursName;
            private String kursDescription;
            private String accountName;
            private String phone;
            private String appName;
            private int weekdayNo;
            private Time timeBegin;
            private Time timeEnd;

            public ActivityListAdapterOnClickListener(String kursName, String kursDescription, String accountName,String phone, String appName,
                                                      int weekdayNo, Time timeBegin, Time timeEnd) {
                this.kursName = kursName;
                this.kursDescription = kursDescription;
                this.accountName = accountName;
				this.phone = phone;
                this.appName = appName;
                this.weekdayNo = weekdayNo;
                this.timeBegin = timeBegin;
                this.timeEnd = timeEnd;
            }

            @Override
            public void onClick(View view) {
                Intent intent;
                // only act on certain button-types
                switch (view.getId()) {
                    // Builds an event-edit intent for a weekly recurring event on the next
                    // occurrence of the course's weekday. The times are the stored begin and end
                    // shifted back one hour, the same shift getView applies to the displayed
                    // times.
                    case R.id.btn_calendar:
                        intent = new Intent(Intent.ACTION_EDIT);

                        intent.setType("vnd.android.cursor.item/event");
                        // mCalendar still holds whatever getView last left in it; setTime replaces
                        // that value, so no other row's time carries over.
                        mCalendar.setTime(timeBegin);
                        mCalendar.add(Calendar.HOUR, -1);
                        // Calculate recurring Event Date
                        // get the date of the event-time next week (allows user to correct)
                        Calendar cal = Calendar.getInstance();
                        final int calYear = cal.get(Calendar.YEAR);
                        final int calMonth = cal.get(Calendar.MONTH);
                        int calDay = cal.get(Calendar.DAY_OF_MONTH);
                        final int calDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                        // Moves today's day of the month forward to the course weekday, using
                        // Calendar's numbering of Sunday=1 to Saturday=7; on the same weekday,
                        // today is kept. Example: today is Wednesday (4) and the course is on
                        // Monday (2); since 4 > 2, calDay grows by 7 - (4 - 2) = 5, giving next
                        // Monday.
                        if (calDayOfWeek < weekdayNo) {
                            calDay = calDay + (weekdayNo - calDayOfWeek);
                        } else if (calDayOfWeek > weekdayNo) {
                            calDay = calDay + (7 - (calDayOfWeek - weekdayNo));
                        }

                        // Only the date fields are replaced; the hour and minute from the shifted
                        // begin time stay. A calDay beyond the month's length, such as 33, rolls
                        // into the next month because Calendar is lenient by default.
                        mCalendar.set(Calendar.YEAR, calYear);
                        mCalendar.set(Calendar.MONTH, calMonth);
                        mCalendar.set(Calendar.DAY_OF_MONTH, calDay);
                        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                                mCalendar.getTimeInMillis());
                        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
                        intent.putExtra(Events.RRULE, "FREQ=WEEKLY");

                        // The end gets the same one-hour shift and the same date as the begin, so
                        // both fall on one day.
                        mCalendar.setTime(timeEnd);
                        mCalendar.add(Calendar.HOUR, -1);
                        mCalendar.set(Calendar.YEAR, calYear);
                        mCalendar.set(Calendar.MONTH, calMonth);
                        mCalendar.set(Calendar.DAY_OF_MONTH, calDay);
                        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME,
                                mCalendar.getTimeInMillis());

                        // With a description, the title joins name and description with " / ",
                        // e.g. name Yoga and description Beginners gives "Yoga / Beginners".
                        // Without one, only the name is used and no description extra is set.
                        if(this.kursDescription != null) {
                            intent.putExtra(Events.TITLE, this.kursName + " / " +
                                    this.kursDescription);
                            intent.putExtra(Events.DESCRIPTION,
                                    this.kursDescription);
                        }
                        else {
                            intent.putExtra(Events.TITLE, this.kursName);
                        }
                        intent.putExtra(Events.HAS_ALARM, true);
                        intent.putExtra(Events.EVENT_LOCATION, mClubAddress);
                        getActivity().startActivity(intent);

                        return;

                    case R.id.btn_details:
                        // getView sets this tag only when the course has a details link; without
                        // one, the button is disabled and not clickable.
                        ComponentLinkDto linkDto = (ComponentLinkDto) view.getTag();
                        showLinkDetails(linkDto);
                        return;

                    case R.id.btn_share:
                        // Shares a plain-text recommendation naming the course and the account
                        // name this listener last received, which is still empty if the account
                        // has not loaded yet.
                        Intent share_intent = new Intent(Intent.ACTION_SEND);
                        share_intent.setType("text/plain");
                        String share_subject = "Empfehlung";
                        String share_body = "Hallo! Ich möchte dir "
                                + "den Kurs " + kursName
                                + " im Club " + accountName +
                                " empfehlen! "
                                + "[Shared with " + this.appName + "]";

                        share_intent.putExtra(Intent.EXTRA_SUBJECT,
                                share_subject);
                        share_intent.putExtra(Intent.EXTRA_TEXT, share_body);

                        getActivity().startActivity(
                                Intent.createChooser(
                                        share_intent,
                                        getActivity()
                                                .getText(R.string.timetable_share_via)));
                        return;
                    case R.id.btn_call:
                        // Opens the dialer prefilled with the phone number taken from
                        // TimeTableActivity when the row was created; the user still has to start
                        // the call.
                        intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:"+phone));
                        getActivity().startActivity(intent);
                        return;
                    default:

                }
            }

            /**
             * Called from onAccountChanged for every listener, so share texts use the current
             * account name.
             */
            public void onAccountNameChanged(String accountName) {
                this.accountName = accountName;
            }
        }

        private List<ActivityListAdapterOnClickListener> onClickListeners = new ArrayList();

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            final ComponentDto dto = getItem(position);
            // The weekday text is read from the course's grandparent component and mapped to
            // Calendar's day constants; any text other than the seven German day names falls back
            // to SUNDAY.
            final String componentWochentag = ((ComponentTextDto) dto.getParent().getParent().getChild(AppConstants.TimeTable.ATTR_TEXT_WEEKDAY.get())).getValue();
            int kalenderWochentag;
            switch (componentWochentag) {
                case "Montag" : kalenderWochentag = Calendar.MONDAY; break;
                case "Dienstag" : kalenderWochentag = Calendar.TUESDAY; break;
                case "Mittwoch" : kalenderWochentag = Calendar.WEDNESDAY; break;
                case "Donnerstag" : kalenderWochentag = Calendar.THURSDAY; break;
                case "Freitag" : kalenderWochentag = Calendar.FRIDAY; break;
                case "Samstag" : kalenderWochentag = Calendar.SATURDAY; break;
                case "Sonntag" : kalenderWochentag = Calendar.SUNDAY; break;
                default: kalenderWochentag = Calendar.SUNDAY;
            }

            ComponentTextDto componentNamedto = (ComponentTextDto) dto
                    .getChild(AppConstants.TimeTable.ATTR_TEXT_NAME.get());

            // A missing extra text is replaced by a new empty component, so getValue can be called
            // on it below.
            ComponentTextDto componentExtradto = (ComponentTextDto) dto
                    .getChild(AppConstants.TimeTable.ATTR_TEXT_EXTRA.get());
            if(componentExtradto == null) {
                componentExtradto = new ComponentTextDto();
            }
            // Defaults to a new component when the course has no virtual indicator, so the checks
            // further down can read its value.
            ComponentTextDto componentVirtualdto = new ComponentTextDto();
            if(dto.getChild(AppConstants.TimeTable.ATTR_INDICATOR_VIRTUAL.get()) != null) {
                componentVirtualdto = (ComponentTextDto)dto.getChild(AppConstants.TimeTable.ATTR_INDICATOR_VIRTUAL.get());
                if((componentVirtualdto.getValue() != null) && (componentExtradto == null)){
                    componentExtradto.setValue("virtueller Kurs");
                }
            }

            // The casts and getValue calls require both a start and an end time child to be
            // present.
            Time componentTimeBegin  = ((ComponentTimeDto) dto
                    .getChild(AppConstants.TimeTable.ATTR_TIME_START.get())).getValue();
            Time componentTimeEnd  = ((ComponentTimeDto) dto
                    .getChild(AppConstants.TimeTable.ATTR_TIME_END.get())).getValue();

            // Both times are shown one hour earlier than stored, as hours without a leading zero
            // and two-digit minutes: a stored 18:30 is shown as "17:30", and 09:05 as "8:05".
            mCalendar = Calendar.getInstance();
            mCalendar.setTime(componentTimeBegin);
            mCalendar.add(Calendar.HOUR, -1);
            SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
            String timeFrom = sdf.format(mCalendar.getTime());

            mCalendar.setTime(componentTimeEnd);
            mCalendar.add(Calendar.HOUR, -1);
            String timeTo = sdf.format(mCalendar.getTime());

            final ComponentLinkDto linkDto = (ComponentLinkDto) dto.getChild(AppConstants.TimeTable.ATTR_LINK_DETAILS.get());

            final ViewHolder viewHolder;
            // The click listener is created together with a new row view; a recycled row's listener
            // gets the values of the course it shows now.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                // Read only when a row view is created; the cast requires the hosting activity to
                // be a TimeTableActivity.
                final String strAppname = getActivity().getText(R.string.app_name).toString();
                final String strPhone = ((TimeTableActivity)getActivity()).getPhone();

                // Allow onclick to  bind to click-Listener
                final ActivityListAdapterOnClickListener activityListAdapterOnClickListener = new ActivityListAdapterOnClickListener(
                                        componentNamedto.getValue(), componentExtradto.getValue(),
                                        accountName, strPhone, strAppname,
                                        kalenderWochentag, componentTimeBegin, componentTimeEnd);
                // Registered so onAccountChanged can push a later account name into this listener.
                onClickListeners.add(activityListAdapterOnClickListener);

                convertView = layoutInflater.inflate(R.layout.time_table_list_item, null);
                viewHolder.kursname =  (TextView) convertView.findViewById(R.id.kurs_name);
                viewHolder.virtualIndicator = (ImageView) convertView.findViewById(R.id.virtual_indicator);
                viewHolder.description = (TextView) convertView.findViewById(R.id.kurs_desc);
                viewHolder.timeBegin = (TextView) convertView.findViewById(R.id.time_begin);
                viewHolder.timeEnd = (TextView) convertView.findViewById(R.id.time_end);
                viewHolder.btn_info = (Button) convertView.findViewById(R.id.btn_details);
                viewHolder.btn_info.setOnClickListener(activityListAdapterOnClickListener);
                viewHolder.btn_share = (Button) convertView.findViewById(R.id.btn_share);
                viewHolder.btn_share.setOnClickListener(activityListAdapterOnClickListener);
                viewHolder.btn_calendar = (Button) convertView.findViewById(R.id.btn_calendar);
                viewHolder.btn_calendar.setOnClickListener(activityListAdapterOnClickListener);
                viewHolder.btn_call = (Button) convertView.findViewById(R.id.btn_call);
                viewHolder.btn_call.setOnClickListener(activityListAdapterOnClickListener);
                viewHolder.listener = activityListAdapterOnClickListener;

                convertView.setTag(viewHolder);
            } else {
                // accountName, phone and appName are left as they are, since they do not depend on
                // the course.
                viewHolder = (ViewHolder) convertView.getTag();
                viewHolder.listener.kursName = componentNamedto.getValue();
                viewHolder.listener.kursDescription = componentExtradto.getValue();
                viewHolder.listener.weekdayNo = kalenderWochentag;
                viewHolder.listener.timeBegin = componentTimeBegin;
                viewHolder.listener.timeEnd = componentTimeEnd;
            }

            // set texts
            viewHolder.kursname.setText(componentNamedto.getValue());
            viewHolder.description.setText((componentExtradto != null) ? componentExtradto.getValue() : null);
            // A virtual indicator whose value is exactly "true" shows the icon and replaces the
            // description with "virtueller Kurs"; any other value hides the icon and keeps the
            // description.
            if ((componentVirtualdto.getValue() != null) && (componentVirtualdto.getValue().equals("true"))) {
                viewHolder.virtualIndicator.setVisibility(View.VISIBLE);
                viewHolder.description.setText("virtueller Kurs");
            }
            else {
                viewHolder.virtualIndicator.setVisibility(View.GONE);
            }
            viewHolder.timeBegin.setText(timeFrom);
            viewHolder.timeEnd.setText(timeTo);

            // Both branches set clickable and enabled explicitly, because a recycled row may come
            // from a course with the opposite link state.
            if (linkDto != null) {
                viewHolder.btn_info.setClickable(true);
                viewHolder.btn_info.setEnabled(true);
                viewHolder.btn_info.setTag(linkDto);
            }
            else {
                viewHolder.btn_info.setClickable(false);
                viewHolder.btn_info.setEnabled(false);
                viewHolder.btn_info.setTextAppearance(getContext(), R.style.ButtonStyleDeactivated);
            }
            return convertView;
        }

        /**
         * Called from the account request listeners; it updates the listeners that already exist,
         * and rows created afterwards start with the same name.
         */
        public void onAccountChanged(AccountDto account) {
            accountName = account.getName();
            for (final ActivityListAdapterOnClickListener onClickListener: onClickListeners) {
                onClickListener.onAccountNameChanged(accountName);
            }

        }
    }

    /**
     * Hands opening the link to TemplateHelper, with the hosting activity as context.
     */
    private void showLinkDetails(final ComponentLinkDto linkDto) {
        TemplateHelper.getInstance().gotoLink(getActivity(), linkDto);
    }

    /**
     * Returns the cached account when it is younger than one second and otherwise loads it from
     * the network; a failure or null result falls back to loadAccountFromServer.
     */
    private void loadAccountFromCache() {
        spiceManager.getFromCacheAndLoadFromNetworkIfExpired(
                new AccountFindByIdRequest(((MeinClubApplication)getActivity().getApplication()).getAccountId()),
                CACHE_KEY_ACCOUNT,
                DurationInMillis.ONE_SECOND,
                new UpdateAccountRequestListener()
        );
    }

    /**
     * Always goes to the network; 28 days is the cache lifetime passed with this request.
     */
    private void loadAccountFromServer() {
        // The result is stored under the same key the cached lookup reads; on success, the
        // listener passes a non-null account to the adapter.
        spiceManager.execute(new AccountFindByIdRequest(((MeinClubApplication)getActivity().getApplication()).getAccountId()),
                CACHE_KEY_ACCOUNT,
                DurationInMillis.ONE_DAY * 28,
                new GetAccountRequestListener(true)
        );
    }

    /**
     * Uses the same one-second cache age as the account lookup; a successful result only affects
     * mClubAddress.
     */
    private void loadContactPageFromCache() {
        spiceManager.getFromCacheAndLoadFromNetworkIfExpired(
                new ContactTemplateInstanceFindByAccountIdRequest(((MeinClubApplication) getActivity().getApplication()).getAccountId()),
                CACHE_KEY_CONTACTPAGE,
                DurationInMillis.ONE_SECOND,
                new UpdateContactRequestListener()
        );
    }

    private void updateClubAddress(TemplateInstanceDto contactPage) {
        // Leaves mClubAddress unchanged when the page has no address component.
        if (contactPage.hasComponent(AppConstants.ContactPage.ATTR_TEXT_ADDRESS.get())) {
            mClubAddress = ((ComponentTextDto) contactPage.getComponent(AppConstants.ContactPage.ATTR_TEXT_ADDRESS.get())).getValue();
        }
    }

    /**
     * Handles the cached account lookup: a non-null account goes straight to the adapter, while a
     * failure or a null result triggers the network fetch.
     */
    private class UpdateAccountRequestListener implements RequestListener<AccountDto> {

        @Override
        public void onRequestFailure(SpiceException e) {
            loadAccountFromServer();
        }

        @Override
        public void onRequestSuccess(final AccountDto account) {
            if (account == null) {
                loadAccountFromServer();
            } else {
                mActivityListAdapter.onAccountChanged(account);
            }
        }
    }
    /**
     * Handles the network account fetch: failures are logged with Ln, and a null account leaves
     * the adapter unchanged.
     */
    private class GetAccountRequestListener implements RequestListener<AccountDto> {

        private final boolean retryIfNetworkUnavailable;

        public GetAccountRequestListener(final Boolean retry) {
            this.retryIfNetworkUnavailable = retry;
        }

        @Override
        public void onRequestFailure(SpiceException e) {
            Ln.e(e);
            if (retryIfNetworkUnavailable) {
            }
        }

        @Override
        public void onRequestSuccess(final AccountDto account) {
            if (account != null) {
                mActivityListAdapter.onAccountChanged(account);
            }
        }
    }
}
