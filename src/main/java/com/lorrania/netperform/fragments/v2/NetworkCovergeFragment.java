/*
 * Shows two percentages, network coverage and internet connectivity, read from the NetPerformData
 * singleton, each as a progress bar plus formatted text. Values are loaded when the view is
 * created and reloaded on the service start and stop callbacks. On Android M and later they are
 * applied only while usage access is granted. About 50 ms after view creation the fragment signals
 * its parent Observer once, which the hosting fragment counts as one loaded section.
 */
package com.lorrania.netperform.fragments.v2;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.R;
import com.lorrania.netperform.common.v2.BaseFragment;
import com.lorrania.netperform.listeners.NetperformServiceListener;
import com.lorrania.netperform.utils.PermissionsUtil;
import com.ixvoza.netperform.data.NetPerformData;

import java.util.Observer;

public class NetworkCovergeFragment extends BaseFragment implements NetperformServiceListener {

    private TextView networkCoveragePercentageTextView;
    /**
     * Wraps the whole connectivity section so it can be hidden when there is no data coverage
     * value.
     */
    private LinearLayout internetConnectivityContainerLayout;
    private TextView internetConnectivityPercentageTextView;
    private ProgressBar networkCoverageProgressBar;
    private ProgressBar internetConnectivityProgressBar;

    public static NetworkCovergeFragment newInstance(){

        NetworkCovergeFragment fragment = new NetworkCovergeFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * A non-null value is truncated to an int for both the bar and the text, so 87.9 shows as 87;
     * a null value hides the section instead of showing zero.
     */
    private void updateInternetConnectivityPercentage(Double dataCoverage){

        if(dataCoverage != null){

            internetConnectivityContainerLayout.setVisibility(View.VISIBLE);
            internetConnectivityProgressBar.setProgress(dataCoverage.intValue());
            internetConnectivityPercentageTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netPerform_percentage_mark", dataCoverage.intValue()));

        }else{

            internetConnectivityContainerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike connectivity, a null coverage keeps the section visible and shows 0 on both the bar
     * and the text.
     */
    private void updateNetworkCoveragePercentage(Double networkCoverage){

        if(networkCoverage != null){

            networkCoverageProgressBar.setProgress(networkCoverage.intValue());
            networkCoveragePercentageTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netPerform_percentage_mark", networkCoverage.intValue()));

        }else{

            networkCoverageProgressBar.setProgress(0);
            networkCoveragePercentageTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netPerform_percentage_mark", 0));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle bundle) {
        return inflater.inflate(R.layout.fragment_network_coverage, parent, false);
    }

    /**
     * Start and stop both re-read the stored values, so the display follows whatever the service
     * last recorded.
     */
    @Override
    public void onServiceStarted() {

        setNetworkCoveragePercentage();
        setInternetConnectivityPercentage();
    }

    @Override
    public void onServiceError() {

    }

    @Override
    public void onServiceStopped() {

        setNetworkCoveragePercentage();
        setInternetConnectivityPercentage();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState){

        super.onViewCreated(view, savedInstanceState);

        // The update methods write to these references, so they must be assigned before any
        // refresh reaches those methods.
        networkCoveragePercentageTextView = view.findViewById(R.id.network_coverage_percentageTextView);
        internetConnectivityContainerLayout = view.findViewById(R.id.internetConnectivityContainerLayout);
        internetConnectivityPercentageTextView = view.findViewById(R.id.internet_connectivity_percentageTextView);
        networkCoverageProgressBar = view.findViewById(R.id.networkCoverageProgressBar);
        internetConnectivityProgressBar = view.findViewById(R.id.internetConnectivityProgressBar);

        ((TextView) view.findViewById(R.id.networkCoverageTitleTextView)).setText(NetPerform.getVfgContentManager().getStringByKey("netperform_network_coverage_title"));
        ((TextView) view.findViewById(R.id.networkCoverageSubTitleTextView)).setText(NetPerform.getVfgContentManager().getStringByKey("netperform_network_coverage_sub_title"));

        ((TextView) view.findViewById(R.id.internetConnectivityTitleTextView)).setText(NetPerform.getVfgContentManager().getStringByKey("netperform_internet_connectivity_title"));
        ((TextView) view.findViewById(R.id.internetConnectivitySubTitleTextView)).setText(NetPerform.getVfgContentManager().getStringByKey("netperform_internet_connectivity_sub_title"));

        // Fills in the values right away, so the section is populated before the parent is
        // signalled below.
        setNetworkCoveragePercentage();
        setInternetConnectivityPercentage();

        // Handler() binds to the looper of the calling thread, the main thread in this lifecycle
        // method. After 50 ms a parent that implements Observer gets update(null, null), one
        // loaded section toward NetworkUsageDetailsFragment's reveal count.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if(getParentFragment() != null && getParentFragment() instanceof Observer){

                    ((Observer) getParentFragment()).update(null, null);
                }
            }
        }, 50);
    }

    public void setInternetConnectivityPercentage(){

        Double percentage = NetPerformData.getInstance().getDataCoverage();

        // On M and later, without usage access nothing is updated, and the views keep whatever the
        // layout or an earlier update set.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            if(PermissionsUtil.isUsageAccessPermissionGranted()){

                updateInternetConnectivityPercentage(percentage);
            }
        }else{

            updateInternetConnectivityPercentage(percentage);
        }
    }

    public void setNetworkCoveragePercentage(){

        Double percentage = NetPerformData.getInstance().getNetworkCoverage();

        // Same permission gate as connectivity, so both sections stay hidden or shown together
        // from M on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            if(PermissionsUtil.isUsageAccessPermissionGranted()){

                updateNetworkCoveragePercentage(percentage);
            }
        }else{

            updateNetworkCoveragePercentage(percentage);
        }
    }
}
