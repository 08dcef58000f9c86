/*
 * Serves as the abstract base for error screens: each subclass supplies a content key, and its
 * localized text becomes both the screen title and the argument of the shared warning message. A
 * button then leaves the screen.
 */
package com.lorrania.netperform.fragments.v2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.R;
import com.lorrania.netperform.common.v2.BaseFragment;

public abstract class NetPerformErrorFragment extends BaseFragment {

    public NetPerformErrorFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vfg_netperform_fragment_net_perform_error, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title is looked up once and reused for the header and inside the warning text.
        final String title = NetPerform.getVfgContentManager().getStringByKey(getTitleKey());

        ((TextView)view.findViewById(R.id.error_fragment_screen_title)).setText(title);

        notifyScrollViewUpdate((NestedScrollView) view.findViewById(R.id.error_fragment_container_scroll_view));

        ((TextView)view.findViewById(R.id.error_fragment_warning_text)).setText(
                NetPerform.getVfgContentManager().getStringByKey("netperform_error_text", title));
        ((Button)view.findViewById(R.id.error_fragment_dashboard_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pop the whole back stack, returning to the dashboard
                getFragmentManager().popBackStack((String)null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
    }

    /**
     * Called once from onViewCreated; the key it returns is passed to getStringByKey to get the
     * screen title.
     */
    protected abstract String getTitleKey();
}
