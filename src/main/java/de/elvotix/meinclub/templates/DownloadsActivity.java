/*
 * Lists the files of the template's downloads component. Each row shows the file's name and type,
 * plus either a fixed icon for PDFs or a thumbnail fetched from the file's URL on a background
 * task. Tapping a row hands that URL to the system DownloadManager, which saves the file into the
 * public Downloads directory and notifies when it is done. getLinkClass maps this screen to
 * ViewFlipperActivity.
 */
package de.elvotix.meinclub.templates;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.collect.Lists;

import de.elvotix.meinclub.R;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import tv.px.common.AppConstants;
import tv.px.common.AppUtils;
import tv.px.dto.ComponentDto;
import tv.px.dto.ComponentTextDto;
import tv.px.dto.TemplateInstanceDto;

@ContentView(R.layout.activity_downloads_template)
public class DownloadsActivity extends BaseTemplateActivity {

    private static final int MEGABYTE = 1024 * 1024;

    private ListAdapter mAdapter;

    @InjectView(android.R.id.list)
    private ListView mListView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    private List<ComponentDto> getListItemsFromModel(TemplateInstanceDto model) {
        List<ComponentDto> list = Lists.newArrayList();
        ComponentDto listDownloads;
        listDownloads = model.getComponent(AppConstants.DownloadsTile.ATTR_LIST_DOWNLOADS.get());

        // Rows follow the sorted order of the component's child keys.
        for (String key : AppUtils.getSortedElements(listDownloads.getChildren().keySet())) {
            list.add(listDownloads.getChild(key));
        }

        return list;
    }

    private class ListAdapter extends ArrayAdapter<ComponentDto> {

        private final LayoutInflater layoutInflater;

        public ListAdapter(Context context, List<ComponentDto> objects) {
            super(context, 0, objects);
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            // Get the current list item as a ComponentDto
            final ComponentDto item = getItem(position);

            float density = getResources().getDisplayMetrics().density;

            // Each row child must be a ComponentTextDto; any other type throws ClassCastException
            // here.
            final ComponentTextDto type = (ComponentTextDto) item.getChild(AppConstants.DownloadsTile.ATTR_FILE_TYPE.get());
            final ComponentTextDto name = (ComponentTextDto) item.getChild(AppConstants.DownloadsTile.ATTR_FILE_NAME.get());
            final ComponentTextDto path = (ComponentTextDto) item.getChild(AppConstants.DownloadsTile.ATTR_FILE_PATH.get());


            final ViewHolder holder;

            // A recycled row reuses the holder stored in its tag, so the findViewById lookups
            // happen only once per inflated view.
            if (view != null) {
                holder = (ViewHolder) view.getTag();

            }

            else {
                holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.download_item, null);

                holder.image = (ImageView) view.findViewById(R.id.list_item_pic);
                holder.title = (TextView) view.findViewById(R.id.list_item_title);
                holder.type = (TextView) view.findViewById(R.id.list_item_desc);
                view.setTag(holder);
            }

            // The match is exact and case-sensitive. Any other type, for example "PDF" or "png",
            // is treated as an image, and its path is fetched as a bitmap.
            if (type.getValue().equals("pdf")){

                // Disowns a thumbnail still loading for the item the row showed before.
                holder.image.setTag(null);
                holder.image.setImageResource(R.drawable.file_text);
                // Padding values are raw pixels, so the icon inset does not scale with screen
                // density.
                holder.image.setPadding(12,12,12,12);

            }

            else {

                holder.image.setPadding(0,0,0,0);
                // The task marks the holder's ImageView as its own. If that row is recycled before
                // the download ends, a later task or the PDF icon owns it and the bitmap is dropped.
                new DownloadImageTask(holder.image)
                        .execute(path.getValue());

            }



            holder.title.setText(name.getValue());
            holder.type.setText(type.getValue());

            // A new listener is attached on every bind so that it captures this row's path and
            // type, not those of the item the recycled view showed earlier.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    DownloadManager.Request request = new DownloadManager.Request(
                            Uri.parse(path.getValue()));

                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                    // The file name is guessed from the URL and used both as the notification
                    // title and as the file name in the Downloads directory.
                    String filename = URLUtil.guessFileName(path.getValue(), null,
                            MimeTypeMap.getFileExtensionFromUrl(path.getValue()));
                    request.setTitle(filename);

                    // The MIME type is built from the URL's extension. For example,
                    // ".../report.pdf" gives "application/pdf" and ".../logo.png" gives
                    // "image/png". A URL with no extension leaves the suffix empty.
                    if (type.getValue().equals("pdf")){
                        request.setMimeType("application/" + MimeTypeMap.getFileExtensionFromUrl(path.getValue()));
                    }
                    else{
                        request.setMimeType("image/" + MimeTypeMap.getFileExtensionFromUrl(path.getValue()));
                    }

                    request.setDescription("MeinClub Download");
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

                    DownloadManager manager = (DownloadManager) getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
                    manager.enqueue(request);

                }
            });

            return view;
        }

        private class ViewHolder {
            ImageView image;
            ImageView icon;
            TextView title;
            TextView type;
        }
    }

    /**
     * Created on the UI thread in getView; only the stream download and decode run in the
     * background.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;

        public DownloadImageTask(ImageView imageView) {
            this.imageView = imageView;
            imageView.setTag(this);
        }

        protected Bitmap doInBackground(String... urls) {
            String imageUrl = urls[0];
            Bitmap bitmap = null;
            // try-with-resources closes the stream. Any failure is logged, and null is returned as
            // the bitmap.
            try (InputStream in = new URL(imageUrl).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            // Sets the bitmap only if no later task or PDF bind has claimed the view. A null
            // result clears the image.
            if (imageView.getTag() == this)
                imageView.setImageBitmap(result);
        }
    }
}
