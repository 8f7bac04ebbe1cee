/*
 * Feeds a pager with one detail fragment per news item, taking the items from the template's
 * default list component once at construction, in the order AppUtils.getSortedElementsInverse
 * gives their uid keys. getItem packs each item's date, image bytes, texts and optional video link
 * into a Bundle keyed by the NewsChannel attribute names that NewsTemplateItemDetailFragment reads
 * back. getPageTitle labels each page with the item's creation date.
 */
package de.elvotix.meinclub.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.format.DateFormat;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import tv.px.common.AppConstants.NewsChannel;
import tv.px.common.AppUtils;
import tv.px.dto.ComponentDateTimeDto;
import tv.px.dto.ComponentDto;
import tv.px.dto.ComponentImageDto;
import tv.px.dto.ComponentTextDto;
import tv.px.dto.TemplateInstanceDto;

public class NewsTemplateFlipperFragmentAdapter extends FragmentStatePagerAdapter {

	/**
	 * Fixed after construction, so getCount stays the same for this adapter's lifetime.
	 */
	private final List<ComponentDto> newsList;

	public NewsTemplateFlipperFragmentAdapter(final FragmentManager fm, final TemplateInstanceDto model) {
		super(fm);
		Preconditions.checkNotNull(model);
		newsList = Lists.newArrayList();
		ComponentDto listComp = model.getComponent(NewsChannel.ATTR_LIST_DEFAULT.get());
		for (String uid : AppUtils.getSortedElementsInverse(listComp.getChildren().keySet())) {
			newsList.add(listComp.getChild(uid));
		}
	}

	@Override
	public Fragment getItem(final int position) {
		ComponentDto newsItem = newsList.get(position);
		final NewsTemplateItemDetailFragment fragment = new NewsTemplateItemDetailFragment();

		Bundle args = new Bundle();

		ComponentDateTimeDto dateTimeComp = (ComponentDateTimeDto) newsItem
				.getChild(NewsChannel.ATTR_DATETIME_CREATE.get());
		// Passed as preformatted text (day.month.four-digit year), not as a date object.
		String dateTime = DateFormat.format("dd.MM.yyyy", dateTimeComp.getValue()).toString();
		args.putString(NewsChannel.ATTR_DATETIME_CREATE.get(), dateTime);

		ComponentImageDto imageComp = (ComponentImageDto) newsItem.getChild(NewsChannel.ATTR_IMAGE.get());
		// The image is optional: without it no byte array is put, so the detail fragment finds
		// none under this key.
		if (imageComp != null) {
			byte[] image = imageComp.getImage().getBinaryObject();
			args.putByteArray(NewsChannel.ATTR_IMAGE.get(), image);
		}

		// Title, short and long message are expected on every item; a missing one fails on
		// getValue.
		ComponentTextDto title = (ComponentTextDto) newsItem.getChild(NewsChannel.ATTR_TEXT_TITLE.get());
		args.putString(NewsChannel.ATTR_TEXT_TITLE.get(), title.getValue());

		ComponentTextDto shortMessage = (ComponentTextDto) newsItem
				.getChild(NewsChannel.ATTR_TEXT_SHORTMESSAGE.get());
		args.putString(NewsChannel.ATTR_TEXT_SHORTMESSAGE.get(), shortMessage.getValue());

		ComponentTextDto longMessage = (ComponentTextDto) newsItem.getChild(NewsChannel.ATTR_TEXT_LONGMESSAGE.get());
		args.putString(NewsChannel.ATTR_TEXT_LONGMESSAGE.get(), longMessage.getValue());

		// Read from the children map and kept only when non-empty; when the key is absent the
		// detail fragment hides its video button.
		ComponentTextDto youtubeLink = (ComponentTextDto) newsItem.getChildren().get(
				NewsChannel.ATTR_TEXT_YOUTUBE.get());
		if (youtubeLink != null && StringUtils.isNotEmpty(youtubeLink.getValue())) {
			args.putString(NewsChannel.ATTR_TEXT_YOUTUBE.get(), youtubeLink.getValue());
		}

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(final int position) {
		ComponentDto newsItem = newsList.get(position);
		ComponentDateTimeDto dateTimeComp = (ComponentDateTimeDto) newsItem
				.getChild(NewsChannel.ATTR_DATETIME_CREATE.get());
		Date dateTime = dateTimeComp.getValue();
		return DateFormat.format("dd.MM.yyyy", dateTime).toString();
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

}
