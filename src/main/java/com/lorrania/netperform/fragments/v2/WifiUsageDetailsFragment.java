/*
 * Hosts a monthly chart and the Wi-Fi top-ten list as child fragments and shows a loading text
 * until both report in. Each child signals readiness by calling update on this fragment, which
 * counts the calls. When the count reaches SECTIONS_COUNT, the loading text is hidden, the
 * container is shown, and the signal is passed on to this fragment's own parent if it is an
 * Observer. onResume resets the count and the loading state, so the children must report again
 * after every resume.
 */
package com.lorrania.netperform.fragments.v2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.R;
import com.lorrania.netperform.common.v2.BaseFragment;
import com.lorrania.netperform.utils.FragmentUtils;

import java.util.Observable;
import java.util.Observer;

public class WifiUsageDetailsFragment extends BaseFragment implements Observer {

    /**
     * Number of update calls needed before the content is revealed; it equals the two children
     * added in onViewCreated.
     */
    private static final int SECTIONS_COUNT = 2;

    private int loadedSectionsCount = 0;
    private View rootView;

    private TextView loadingTextView;
    private LinearLayout wifiUsageDetailsContainerLinearLayout;


    public static WifiUsageDetailsFragment newInstance() {

        Bundle args = new Bundle();

        WifiUsageDetailsFragment fragment = new WifiUsageDetailsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wifi_usage_details, container, false);
        loadingTextView = rootView.findViewById(R.id.loadingTextView);
        wifiUsageDetailsContainerLinearLayout = rootView.findViewById(R.id.wifiUsageDetailsContainer);

        loadingTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_loading"));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadedSectionsCount = 0;
        loadingTextView.setVisibility(View.VISIBLE);
        wifiUsageDetailsContainerLinearLayout.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Children are added only when the container holds none, so a view recreated with restored
        // child fragments does not get a second copy of each.
        if (getChildFragmentManager().findFragmentById(R.id.wifiUsageDetailsContainer) == null) {
            FragmentUtils.addFragment(getChildFragmentManager(), R.id.wifiUsageDetailsContainer, MonthlyChartFragment.newInstance((short) 1, true), null);
            FragmentUtils.addFragment(getChildFragmentManager(), R.id.wifiUsageDetailsContainer, TopTenAppsFragment.newInstance("wifi"), TopTenAppsFragment.class.getName());
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        loadedSectionsCount++;
        // Equality rather than >= makes the reveal and the upward notification happen once per
        // cycle: after resume the first call gives 1, the second gives 2 and reveals, and a third
        // gives 3 and does nothing.
        if (loadedSectionsCount == SECTIONS_COUNT) {
            loadingTextView.setVisibility(View.GONE);
            wifiUsageDetailsContainerLinearLayout.setVisibility(View.VISIBLE);

            if (getParentFragment() != null && getParentFragment() instanceof Observer) {
                ((Observer) getParentFragment()).update(null,null);
            }
        }
    }
}
