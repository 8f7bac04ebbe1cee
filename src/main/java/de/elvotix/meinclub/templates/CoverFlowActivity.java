/*
 * Shows the template's default gallery as a grid of images. Tapping a cell opens
 * GalleryViewPagerActivity at that cell's position.
 */
package de.elvotix.meinclub.templates;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.common.collect.Lists;

import de.elvotix.meinclub.R;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import tv.px.common.AppConstants;
import tv.px.common.AppUtils;
import tv.px.dto.ComponentDto;
import tv.px.dto.TemplateInstanceDto;

@ContentView(R.layout.activity_cover_flow)
public class CoverFlowActivity extends BaseTemplateActivity {

    private GalleryGridViewAdapter galleryGridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Intent i = new Intent(getApplicationContext(), GalleryViewPagerActivity.class);
                // Copies all of this activity's extras, including the template id and name, so the
                // pager's base class passes its intent checks and loads the same instance.
                i.putExtras(getIntent());
                i.putExtra(GalleryViewPagerActivity.POSITION, position);
                startActivity(i);
            }
        });
    }

    @InjectView(R.id.gridView)
    private GridView gridView;

    protected void initializeTemplate() {
        galleryGridAdapter = new GalleryGridViewAdapter(this, getGalleryItemsFromModel(model));
        gridView.setAdapter(galleryGridAdapter);
    }

    private ArrayList<ComponentDto> getGalleryItemsFromModel(TemplateInstanceDto model) {
        ArrayList<ComponentDto> list = Lists.newArrayList();
        ComponentDto gallery = model.getComponent(AppConstants.GalleryDefault.ATTR_GALLERY_DEFAULT.get());
        // The children are ordered by their sorted keys. GalleryViewPagerActivity builds its list
        // the same way, so the clicked position points to the same image there.
        for(String key : AppUtils.getSortedElements(gallery.getChildren().keySet())) {
            list.add(gallery.getChild(key));
        }
        return list;
    }
}
