/*
 * A pager adapter that turns a list of day components into timetable page fragments, each built
 * from the day's activities child, with tab titles taken from the weekday text.
 */
package de.elvotix.meinclub.templates;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import tv.px.common.AppConstants;
import tv.px.dto.ComponentDto;
import tv.px.dto.ComponentTextDto;

public class TimeTableFragmentAdapter extends FragmentStatePagerAdapter {	

    private final List<ComponentDto> model;
    
    /**
     * Starts at the list size. setCount can change it to any value from 1 to 10.
     */
    private int mCount;

    public TimeTableFragmentAdapter(FragmentManager fm, List<ComponentDto> model) {
        super(fm);                      
        this.model = model;   
        mCount = this.model.size();
    }

    @Override
    public Fragment getItem(int position) {    	
        return TimeTablePageFragment.newInstance(this.model.get(position).getChild(AppConstants.TimeTable.ATTR_LIST_ACTIVITIES.get()));
    }        

    @Override
    public CharSequence getPageTitle(int position) {
		String weekdayString = ((ComponentTextDto)this.model.get(position).getChild(AppConstants.TimeTable.ATTR_TEXT_WEEKDAY
				.get())).getValue();
    	// The title is the first two characters, e.g. "Montag" gives "Mo". The weekday text needs
    	// at least two characters, or substring throws.
    	return weekdayString.substring(0, 2);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        // Values outside 1 to 10 are ignored silently, without refreshing the pager.
        if (count > 0 && count <= 10) {
            mCount = count;
            notifyDataSetChanged();
        }
    }

}
