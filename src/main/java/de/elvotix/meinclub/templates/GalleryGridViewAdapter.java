/*
 * Binds each gallery component to an image cell in a grid by decoding the component's embedded
 * image bytes each time a cell is bound. View holders are kept in each view's tag so recycled
 * cells skip their view lookups.
 */
package de.elvotix.meinclub.templates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import de.elvotix.meinclub.R;
import de.elvotix.meinclub.common.BitmapHelper;

import java.util.List;

import tv.px.dto.ComponentDto;
import tv.px.dto.ComponentImageDto;

public class GalleryGridViewAdapter extends ArrayAdapter<ComponentDto> {
    private final LayoutInflater layoutInflater;

    public GalleryGridViewAdapter(Context context, List<ComponentDto> images) {
        super(context, 0, images);
        this.layoutInflater = LayoutInflater.from(getContext());
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ComponentDto item = getItem(position);

        final ViewHolder holder;
        View view;

        if (convertView == null) {
            holder = new ViewHolder();
            // The cell is inflated against the parent for its layout params but not attached,
            // since the grid adds it itself.
            view = layoutInflater.inflate(R.layout.gallery_item, parent, false);

            holder.image = ((ImageView) view.findViewById(R.id.gallery_image));

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();

        }

        // Every item must be a ComponentImageDto, or the cast throws.
        ComponentImageDto image = (ComponentImageDto) item;
        // Decoding happens on the UI thread at every bind, including for recycled cells; nothing
        // caches the result.
        holder.image.setImageBitmap(BitmapHelper.decodeByteArray(image.getImage().getBinaryObject(), 240));

        return view;
    }

    private class ViewHolder {
        ImageView image;
    }
}
