/*
 * Hosts up to four child sections in one container and shows a loading text until the children
 * report in through update. The network coverage section is left out when the argument asks for
 * it. The call log chart is left out without READ_CALL_LOG. When the number of reports equals the
 * number of sections added, the loading text is hidden, the container is shown, and the parent
 * Observer is told in turn.
 */
package com.lorrania.netperform.fragments.v2;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrania.commonutils.logger.VFLog;
import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.R;
import com.lorrania.netperform.common.v2.BaseFragment;
import com.lorrania.netperform.utils.FragmentUtils;
import com.lorrania.netperform.utils.PermissionsUtil;

import java.util.Observable;
import java.util.Observer;

public class NetworkUsageDetailsFragment extends BaseFragment implements Observer {

    // region Constants

    private static final String TAG = "NetworkUsageDetails";

    /**
     * For the bundle
     */
    private static final String HIDE_NETWORK_COVERAGE_KEY = "hideCoverage";

    /**
     * Fragments number
     */
    private static final Integer MAX_SECTIONS_COUNT = 4;

    // endregion

    // region Fields

    private TextView loadingTextView;
    private LinearLayout networkUsageDetailsContainerLinearLayout;

    /**
     * Counts the children that have reported. It is compared with getSectionCount to decide when
     * to reveal the container.
     */
    private int loadedSectionsCount = 0;

    private boolean hideNetworkCoverage;
    private boolean hideCallLog;

    /**
     * Sometimes in list one fragment may be not available
     */
    private Integer getSectionCount() {
        // Must match the number of sections added in onViewCreated. With both flags set, 4 - 1 - 1
        // = 2, the two sections that are always added.
        Integer count = MAX_SECTIONS_COUNT;
        if (hideNetworkCoverage) count--;
        if (hideCallLog) count--;
        VFLog.i(TAG, "getSectionCount = " + count);
        return count;
    }

    // endregion

    // region Static


    /**
     * Creates new instance of NetworkUsage
     *
     * @return new NetworkUsageDetailsFragment
     */
    public static NetworkUsageDetailsFragment newInstance(boolean hideNetworkCoverage) {
        VFLog.i(TAG, "newInstance");
        NetworkUsageDetailsFragment fragment = new NetworkUsageDetailsFragment();

        Bundle args = new Bundle();
        args.putBoolean(HIDE_NETWORK_COVERAGE_KEY, hideNetworkCoverage);
        fragment.setArguments(args);

        return fragment;
    }

    // endregion

    // region BaseFragment

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        VFLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
            this.hideNetworkCoverage = getArguments().getBoolean(HIDE_NETWORK_COVERAGE_KEY);

        // Recomputed on each onCreate from the current permission state, so the section list
        // follows a granted or revoked call log permission.
        hideCallLog = !PermissionsUtil.isPermissionGranted(getContext(), Manifest.permission.READ_CALL_LOG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        VFLog.i(TAG, "onCreateView");

        // Reset on each view creation, so reports from an earlier view never count toward the new
        // one.
        loadedSectionsCount = 0;
        View view = inflater.inflate(R.layout.fragment_network_usage_details, parent, false);
        loadingTextView = view.findViewById(R.id.loadingTextView);
        networkUsageDetailsContainerLinearLayout = view.findViewById(R.id.networkUsageDetailsContainer);

        loadingTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_loading"));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        VFLog.i(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // When the child manager already holds a section in the container, adding again would
        // stack duplicate sections, so nothing is added.
        if (getChildFragmentManager().findFragmentById(R.id.networkUsageDetailsContainer) != null) return;
        if (!hideNetworkCoverage) {
            FragmentUtils.addFragment(getChildFragmentManager(), R.id.networkUsageDetailsContainer, NetworkCovergeFragment.newInstance(), null);
        }
        if (!hideCallLog) {
            FragmentUtils.addFragment(getChildFragmentManager(), R.id.networkUsageDetailsContainer, MonthlyChartFragment.newInstance((short) 2, false), null);
        }
        // These two sections are added unconditionally, matching the two that getSectionCount
        // never subtracts.
        FragmentUtils.addFragment(getChildFragmentManager(), R.id.networkUsageDetailsContainer, MonthlyChartFragment.newInstance((short) 1, false), null);
        // Only this child gets a tag, its class name, so it can be found by tag in the child
        // fragment manager.
        FragmentUtils.addFragment(getChildFragmentManager(), R.id.networkUsageDetailsContainer, TopTenAppsFragment.newInstance("mobile"), TopTenAppsFragment.class.getName());
    }

    // endregion

    // region Observer

    @Override
    public void update(Observable observable, Object o) {
        // The counter is reset each time the view is created, and the reveal fires only on an exact match, so extra
        // reports past the count do nothing. The Integer is unboxed, so == compares values.
        loadedSectionsCount++;
        VFLog.i(TAG, "update = " + loadedSectionsCount);
        if (loadedSectionsCount == getSectionCount()) {
            loadingTextView.setVisibility(View.GONE);
            networkUsageDetailsContainerLinearLayout.setVisibility(View.VISIBLE);
            // Passes readiness one level up, the same way the children report to this fragment.
            if (getParentFragment() != null && getParentFragment() instanceof Observer) {
                ((Observer) getParentFragment()).update(null, null);
            }
        }
    }

    // endregion
}
