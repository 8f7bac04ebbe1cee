/*
 * Shows the children of the model's default list component as rows with a picture, a heading and a
 * description, and opens ViewFlipperActivity when a row is tapped. initializeTemplate builds the
 * row list from the model field inherited from BaseTemplateActivity and hands it to ListAdapter.
 * ListAdapter's getView fills a recycled or new row from the item's image, heading and description
 * children. The tap listener is wired in onCreate and passes on the activity's own extras plus the
 * tapped index.
 */
package de.elvotix.meinclub.templates;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.collect.Lists;

import de.elvotix.meinclub.R;
import de.elvotix.meinclub.common.BitmapHelper;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import tv.px.common.AppConstants.ListDefault;
import tv.px.common.AppUtils;
import tv.px.dto.ComponentDto;
import tv.px.dto.ComponentImageDto;
import tv.px.dto.ComponentTextDto;
import tv.px.dto.TemplateInstanceDto;

@ContentView(R.layout.activity_list_template)
public class ListTemplateActivity extends BaseTemplateActivity {

	private ListAdapter mAdapter;

	@InjectView(android.R.id.list)
	private ListView mListView;

	private final AdapterView.OnItemClickListener showDetailsListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(ListTemplateActivity.this, ViewFlipperActivity.class);
			intent.putExtras(getIntent());
			// The index refers to the sorted child list, built the same way as in
			// ListTemplateFlipperFragmentAdapter.getListElement, so the same position names the
			// same child there.
			intent.putExtra("position", position);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mListView.setOnItemClickListener(showDetailsListener);
	}

	@Override
	protected void initializeTemplate() {
		mAdapter = new ListAdapter(this, getListItemsFromModel(model));
		mListView.setAdapter(mAdapter);
	}

	@Override
	public Class<?> getLinkClass() {
		return ViewFlipperActivity.class;
	}

	/**
	 * Rows follow the order AppUtils.getSortedElements gives the child keys, not the map's own
	 * iteration order; each key is then looked up again in the component.
	 */
	private List<ComponentDto> getListItemsFromModel(TemplateInstanceDto model) {
		List<ComponentDto> retList = Lists.newArrayList();
		ComponentDto component = model.getComponent(ListDefault.ATTR_LIST_DEFAULT.get());
		for(String key : AppUtils.getSortedElements(component.getChildren().keySet())) {
			retList.add(component.getChild(key));
		}
		return retList;
	}

	private class ListAdapter extends ArrayAdapter<ComponentDto> {

		private final LayoutInflater layoutInflater;

		public ListAdapter(final Context context, final List<ComponentDto> data) {
			super(context, 0, data);
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {

			final ComponentDto el = getItem(position);

			ViewHolder holder;
			View v;

			// A row is inflated only when no recycled view is offered. Its three views are cached
			// in a ViewHolder tag, so reusing the row skips the findViewById calls.
			if(convertView == null) {

				holder = new ViewHolder();

				v = layoutInflater.inflate(R.layout.list_item_2_line_with_pic, null);

				holder.image = (ImageView) v.findViewById(R.id.list_item_pic);
				holder.title = (TextView) v.findViewById(R.id.list_item_title);
				holder.description = (TextView) v.findViewById(R.id.list_item_desc);

				v.setTag(holder);

			} else {

				v = convertView;
				holder = (ViewHolder) v.getTag();

			}

			// Each item must carry image, heading and description children of these types; the
			// casts and getValue calls below assume all three exist.
			final ComponentImageDto image = (ComponentImageDto)el.getChild(ListDefault.ATTR_IMAGE.get());
			final ComponentTextDto heading = (ComponentTextDto)el.getChild(ListDefault.ATTR_TEXT_HEADING.get());
			final ComponentTextDto description = (ComponentTextDto)el.getChild(ListDefault.ATTR_TEXT_DESCRIPTION.get());

			holder.image.setImageBitmap(BitmapHelper.decodeByteArray(image.getImage().getBinaryObject(), 240));
			holder.title.setText(heading.getValue());
			holder.description.setText(description.getValue());

			return v;
		}

		private class ViewHolder {
			ImageView image;
			TextView title;
			TextView description;
		}
	}
}
