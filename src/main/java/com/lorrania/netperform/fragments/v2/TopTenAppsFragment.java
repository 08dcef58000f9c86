/*
 * Shows per-app data usage for one network type in a list that does not scroll. onResume posts a
 * delayed runnable that asks NetSpeedUtil for the top apps, passing displayFilter and this
 * fragment as listener. The result arrives through onRequestFinished or onRequestFailed. Each of
 * those installs a new adapter and then tells the parent fragment, if it is an Observer, that this
 * section has loaded. onViewCreated must have set the RecyclerView before either callback runs,
 * and onDestroy cancels the stored request and any runnable still pending.
 */
package com.lorrania.netperform.fragments.v2;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.R;
import com.lorrania.netperform.adapter.TopTenAppsAdapter;
import com.lorrania.netperform.common.v2.BaseFragment;
import com.lorrania.netperform.utils.NetSpeedUtil;
import com.ixvoza.netperform.data.DataRequest;
import com.ixvoza.netperform.data.NetPerformData;
import com.ixvoza.netperform.data.TopTenAppsRequestListener;

import java.util.LinkedHashMap;
import java.util.Observer;

public class TopTenAppsFragment extends BaseFragment implements TopTenAppsRequestListener {

    /**
     * Bundle key that newInstance writes the network type under and onCreate reads it back from.
     */
    private static final String NETWORK_TYPE_KEY = "networkType";

    private Handler mHandler;
    private RecyclerView topTenAppsRecyclerView;
    private DataRequest getTopTenAppsRequest;
    private String displayFilter;

    /**
     * Created on the first resume and reused on later ones, so removeCallbacks in onDestroy
     * targets the same queue the runnable was posted to.
     */
    private void initializeHandler() {
        if (mHandler == null)
            mHandler = new Handler();
    }

    private Runnable requestContentRunnable = new Runnable() {
        @Override
        public void run() {
            // The returned request is kept so onDestroy can cancel it; each later resume
            // overwrites it with the newer request.
            getTopTenAppsRequest = NetSpeedUtil.getTopTenApps(displayFilter, TopTenAppsFragment.this);
        }
    };

    public static TopTenAppsFragment newInstance(String networkType) {

        Bundle args = new Bundle();

        TopTenAppsFragment fragment = new TopTenAppsFragment();

        args.putString(NETWORK_TYPE_KEY, networkType);
        fragment.setArguments(args);

        return fragment;
    }

    private void notifyObservers() {
        // The signal carries no data: update(null, null) only counts as one loaded section for a
        // parent such as WifiUsageDetailsFragment, which counts these calls.
        if (getParentFragment() != null && getParentFragment() instanceof Observer) {
            ((Observer) getParentFragment()).update(null, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to "mobile" when there are no arguments or the key is missing, so
        // displayFilter is never null; newInstance("wifi") yields "wifi".
        displayFilter = getArguments() != null && getArguments().getString(NETWORK_TYPE_KEY) != null ? getArguments().getString(NETWORK_TYPE_KEY) : "mobile";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_top_ten_apps, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getTopTenAppsRequest != null)
            getTopTenAppsRequest.cancelRequest();
        if (mHandler != null)
            mHandler.removeCallbacks(requestContentRunnable);
    }

    @Override
    public void onRequestFailed(NetPerformData.TopTenRequestFailedReason reason) {
        // On failure the list gets an adapter built with no data, and the parent is still notified
        // so its loading state can end.
        TopTenAppsAdapter adapter = new TopTenAppsAdapter();
        topTenAppsRecyclerView.setAdapter(adapter);
        notifyObservers();
    }

    @Override
    public void onRequestFinished(LinkedHashMap<String, Double> data) {
        TopTenAppsAdapter topTenAppsAdapter = new TopTenAppsAdapter(data);
        topTenAppsRecyclerView.setAdapter(topTenAppsAdapter);
        notifyObservers();
    }

    @Override
    public void onResume() {
        super.onResume();
        initializeHandler();
        // The request starts 50 ms after every resume rather than inline, so returning to the
        // fragment always issues a fresh request.
        mHandler.postDelayed(requestContentRunnable, 50);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView)view.findViewById(R.id.data_per_app_text_view)).setText(NetPerform.getVfgContentManager().getStringByKey("netperform_data_usage_per_app"));
        ((TextView)view.findViewById(R.id.top_ten_apps_text_view)).setText(NetPerform.getVfgContentManager().getStringByKey("netperform_top_ten_subtitle"));
        ((TextView)view.findViewById(R.id.top_ten_disclaimer_text_view)).setText(NetPerform.getVfgContentManager().getStringByKey("netperform_top_ten_disclaimer"));
        topTenAppsRecyclerView = view.findViewById(R.id.content_recycler_view);
        // Vertical scrolling is switched off so the list never scrolls on its own, independently
        // of its container.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        topTenAppsRecyclerView.setLayoutManager(layoutManager);
    }
}
