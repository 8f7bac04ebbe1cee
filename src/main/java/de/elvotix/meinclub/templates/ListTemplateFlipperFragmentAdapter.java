/*
 * Builds one detail fragment per child of the model's default list component for a state-keeping
 * pager. getItem and getPageTitle both resolve a position through getListElement, which indexes
 * the sorted child keys. getItem copies the child's values into a Bundle keyed by the same
 * ListDefault attribute names that ListTemplateItemDetailFragment reads back. The page count is
 * taken once, in the constructor.
 */
package de.elvotix.meinclub.templates;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.google.common.base.Preconditions;

import tv.px.common.AppConstants.ListDefault;
import tv.px.common.AppUtils;
import tv.px.dto.ComponentDto;
import tv.px.dto.ComponentImageDto;
import tv.px.dto.ComponentTextDto;
import tv.px.dto.TemplateInstanceDto;

public class ListTemplateFlipperFragmentAdapter extends FragmentStatePagerAdapter {
	
	private final TemplateInstanceDto model;
	private final int mCount;

	public ListTemplateFlipperFragmentAdapter(final FragmentManager fm, final TemplateInstanceDto model) {
		super(fm);
		this.model = Preconditions.checkNotNull(model);
		// Fixed at construction: children added to or removed from the model later do not change
		// the count.
		mCount = model.getComponent(ListDefault.ATTR_LIST_DEFAULT.get()).getChildren().size();
	}

	@Override
	public Fragment getItem(final int position) {

		// get element number "position" from list
		ComponentDto el = getListElement(model.getComponent(ListDefault.ATTR_LIST_DEFAULT.get()), position);

		Fragment fragment = new ListTemplateItemDetailFragment();
		Bundle args = new Bundle();

		// Description and long description are required. The image, YouTube link and button fields
		// are optional and are left out of the arguments when missing, and the text fields also
		// when empty, which lets the fragment hide the YouTube and link buttons.
		ComponentTextDto desc = (ComponentTextDto) el.getChild(ListDefault.ATTR_TEXT_DESCRIPTION.get());
		args.putString(ListDefault.ATTR_TEXT_DESCRIPTION.get(), desc.getValue());

		ComponentTextDto longDesc = (ComponentTextDto) el.getChild(ListDefault.ATTR_TEXT_LONGDESCRIPTION.get());
		args.putString(ListDefault.ATTR_TEXT_LONGDESCRIPTION.get(), longDesc.getValue());
		
		ComponentImageDto img = (ComponentImageDto) el.getChildren().get(ListDefault.ATTR_IMAGE.get());
		if(img!=null){
			byte[] imageData = img.getImage().getBinaryObject();
			args.putByteArray(ListDefault.ATTR_IMAGE.get(), imageData);		
		}
		
		ComponentTextDto youtube = (ComponentTextDto) el.getChildren().get(ListDefault.ATTR_TEXT_YOUTUBE.get());
		if(youtube!=null){
			if(youtube.getValue()!=null && !youtube.getValue().equals("")){
				args.putString(ListDefault.ATTR_TEXT_YOUTUBE.get(), youtube.getValue());
			}
		}
		
		ComponentTextDto listItemButtonLink =  (ComponentTextDto) el.getChildren().get(ListDefault.ATTR_TEXT_BUTTONLINK.get());
		if(listItemButtonLink!=null){
			if(listItemButtonLink.getValue()!=null && !listItemButtonLink.getValue().equals("")){
				args.putString(ListDefault.ATTR_TEXT_BUTTONLINK.get(), listItemButtonLink.getValue());
			}
		}
		
		ComponentTextDto listItemButtonTitle =  (ComponentTextDto) el.getChildren().get(ListDefault.ATTR_TEXT_BUTTONTITLE.get());
		if(listItemButtonTitle!=null){
			if(listItemButtonTitle.getValue()!=null && !listItemButtonTitle.getValue().equals("")){
				args.putString(ListDefault.ATTR_TEXT_BUTTONTITLE.get(), listItemButtonTitle.getValue());
			}
		}

		fragment.setArguments(args);

		return fragment;
	}

	private ComponentDto getListElement(final ComponentDto component, final int position) {
		// The keys are sorted afresh on each call, so positions match the order
		// ListTemplateActivity uses for its rows.
		return component.getChild((AppUtils.getSortedElements(component.getChildren().keySet()).get(position)));
	}

	@Override
	public CharSequence getPageTitle(final int position) {
		return ((ComponentTextDto)getListElement(model.getComponents().get(ListDefault.ATTR_LIST_DEFAULT.get()), position).getChild(ListDefault.ATTR_TEXT_HEADING.get())).getValue();
	}

	@Override
	public int getCount() {
		return mCount;
	}

	/**
	 * Scans positions 0 to getCount()-1 for the child whose uid equals the given one; an unknown
	 * uid yields 0, the first page. For example, with three children whose sorted order puts the
	 * match third, the result is 2.
	 */
	public int getItemPositionForUid(final String uid) {
		final ComponentDto list = model.getComponents().get(ListDefault.ATTR_LIST_DEFAULT.get());
		for(int i = 0; i < getCount(); i++) {
			final ComponentDto component = getListElement(list, i);
			if(component.getUid().equals(uid)) {
				return i;
			}
		}

		return 0;
	}
}
