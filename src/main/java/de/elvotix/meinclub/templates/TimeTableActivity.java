/*
 * Shows a weekly timetable as swipeable pages, one per day, with a tab indicator. Day components
 * come from the model's days list in sorted key order, and the adapter builds one page fragment
 * per day. The current weekday's tab is selected at the end.
 */
package de.elvotix.meinclub.templates;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.common.collect.Lists;
import com.viewpagerindicator.TabPageIndicator;

import de.elvotix.meinclub.R;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import roboguice.inject.ContentView;

import tv.px.common.AppConstants;
import tv.px.common.AppUtils;
import tv.px.dto.ComponentDto;
import tv.px.dto.ComponentTextDto;
import tv.px.dto.TemplateInstanceDto;

@ContentView(R.layout.activity_time_table)
public class TimeTableActivity extends BaseTemplateActivity {
	
    private FragmentStatePagerAdapter mAdapter;
    private ViewPager mViewPager;
    
    private String mPhone;
    private TabPageIndicator mIndicator;
	
	@Override
	protected void initializeTemplate() {
		 // The phone component must exist, since its value is read without a null check. getPhone
		 // exposes the value.
		 mPhone = ((ComponentTextDto)model.getComponent(AppConstants.TimeTable.ATTR_TEXT_PHONE.get())).getValue();		
		 mViewPager = (ViewPager)findViewById(R.id.pager);
	     mAdapter = new TimeTableFragmentAdapter(getSupportFragmentManager(), getTimeTableItemsFromModel(model));	     
	     mViewPager.setAdapter(mAdapter);	
	     mIndicator = (TabPageIndicator)findViewById(R.id.indicator);
	     mIndicator.setViewPager(mViewPager);	     
	     mViewPager.setVisibility(View.VISIBLE);
	     mIndicator.setVisibility(View.VISIBLE);
	     
	     Calendar cal = Calendar.getInstance(Locale.GERMANY);
	     // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (d+5)%7 maps Monday (2) to 0 and
	     // Sunday (1) to 6. This assumes the pages start on Monday.
	     int currentDay = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
	     mIndicator.setCurrentItem(currentDay);
	}

	private List<ComponentDto> getTimeTableItemsFromModel(TemplateInstanceDto model) {
		List<ComponentDto> result = Lists.newArrayList();
		ComponentDto timetableItems = model.getComponent(AppConstants.TimeTable.ATTR_LIST_DAYS.get());
		// The order of the pages is the order that AppUtils.getSortedElements gives to the child
		// keys.
		for (String key : AppUtils.getSortedElements(timetableItems.getChildren().keySet())) {
			result.add(timetableItems.getChild(key));
		}
		return result;
	}

	public String getPhone() {
		return mPhone;
	}	

}
