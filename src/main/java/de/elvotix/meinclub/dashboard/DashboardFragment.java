package de.elvotix.meinclub.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.octo.android.robospice.HessianSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import de.elvotix.meinclub.MeinClubApplication;
import de.elvotix.meinclub.MenuFragment;
import de.elvotix.meinclub.R;
import de.elvotix.meinclub.common.BitmapHelper;
import de.elvotix.meinclub.remote.request.TemplateInstanceCheckNavigationRequest;
import de.elvotix.meinclub.remote.request.TemplateInstanceGetNavigationRequest;
import de.elvotix.meinclub.templates.BaseTemplateActivity;
import de.elvotix.meinclub.templates.helper.TemplateHelper;
import roboguice.util.temp.Ln;
import tv.px.dto.TemplateInstanceDto;

/**
 * The first screen: a tile for each template instance of the club. The cached navigation shows
 * at once; the server is then asked whether it changed, and only then is it loaded anew.
 */
public class DashboardFragment extends MenuFragment implements AdapterView.OnItemClickListener {

    private final SpiceManager spiceManager = new SpiceManager(HessianSpiceService.class);

    private GridView mGridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        mGridView = (GridView) view.findViewById(R.id.gridview);
        mGridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        spiceManager.start(getActivity());
        spiceManager.getFromCache(TemplateInstanceDto[].class, getCacheKey(), DurationInMillis.ALWAYS_RETURNED,
                new LoadFromCacheRequestListener());
    }

    @Override
    public void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TemplateInstanceDto templateInstance = (TemplateInstanceDto) parent.getItemAtPosition(position);
        try {
            Intent intent = new Intent(getActivity(), TemplateHelper.getTemplateClass(templateInstance));
            intent.putExtra(BaseTemplateActivity.EXTRA_KEY_TEMPLATE_INSTANCE_ID, templateInstance.getId());
            intent.putExtra(BaseTemplateActivity.EXTRA_KEY_TEMPLATE_INSTANCE_NAME, templateInstance.getName());
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            Ln.w(e, "No screen for template %s", templateInstance.getClassName());
        }
    }

    private Long getAccountId() {
        return ((MeinClubApplication) getActivity().getApplication()).getAccountId();
    }

    private String getCacheKey() {
        return "NAVIGATION_" + getAccountId();
    }

    private void loadFromNetwork() {
        spiceManager.execute(new TemplateInstanceGetNavigationRequest(getAccountId()), getCacheKey(),
                DurationInMillis.ALWAYS_EXPIRED, new LoadFromNetworkRequestListener());
    }

    /**
     * Sends the ids and versions of the cached navigation; any instance the server answers with
     * has changed.
     */
    private void checkForChanges(TemplateInstanceDto[] templateInstances) {
        List<Long> ids = new ArrayList<Long>();
        List<Integer> versions = new ArrayList<Integer>();
        for (TemplateInstanceDto templateInstance : templateInstances) {
            ids.add(templateInstance.getId());
            versions.add(templateInstance.getChanges());
        }
        spiceManager.execute(new TemplateInstanceCheckNavigationRequest(ids, versions, getAccountId()),
                new RequestListener<TemplateInstanceDto[]>() {
                    @Override
                    public void onRequestFailure(SpiceException e) {
                        Ln.i(e);
                    }

                    @Override
                    public void onRequestSuccess(TemplateInstanceDto[] changed) {
                        if (changed != null && changed.length > 0) {
                            loadFromNetwork();
                        }
                    }
                });
    }

    private void showTiles(TemplateInstanceDto[] templateInstances) {
        TemplateHelper.getInstance().setTemplateInstances(templateInstances);
        if (getActivity() != null) {
            mGridView.setAdapter(new TileAdapter(getActivity(), templateInstances));
        }
    }

    private class LoadFromCacheRequestListener implements RequestListener<TemplateInstanceDto[]> {
        @Override
        public void onRequestFailure(SpiceException e) {
            loadFromNetwork();
        }

        @Override
        public void onRequestSuccess(TemplateInstanceDto[] cached) {
            if (cached == null) {
                loadFromNetwork();
            } else {
                showTiles(cached);
                checkForChanges(cached);
            }
        }
    }

    private class LoadFromNetworkRequestListener implements RequestListener<TemplateInstanceDto[]> {
        @Override
        public void onRequestFailure(SpiceException e) {
            Ln.i(e);
        }

        @Override
        public void onRequestSuccess(TemplateInstanceDto[] templateInstances) {
            showTiles(templateInstances);
        }
    }

    private static class TileAdapter extends ArrayAdapter<TemplateInstanceDto> {

        TileAdapter(Context context, TemplateInstanceDto[] templateInstances) {
            super(context, R.layout.navigation_grid_item, templateInstances);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.navigation_grid_item, parent, false);
            TemplateInstanceDto templateInstance = getItem(position);
            ((TextView) view.findViewById(R.id.grid_item_name)).setText(templateInstance.getName());
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            icon.setImageBitmap(templateInstance.getNavigationTile() == null ? null
                    : BitmapHelper.decodeByteArray(templateInstance.getNavigationTile()));
            return view;
        }
    }
}
