/*
 * Shows the tutorial intro screen: a title, a body question and two buttons whose labels are
 * looked up through resolveString under the tutorialPage key. Accept asks the host activity to
 * show FragmentTutorial at page 1. Decline stores a preference flag, opens HomeActivity and
 * finishes the current activity. onCreateView binds the views before onResume runs, so the text
 * fields exist when the labels are applied. initViews creates a presenter and calls onHide on it.
 */
package com.ixvoza.android.features.tutorial.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.tutorial.TutorialInterfaces;
import com.ixvoza.android.features.tutorial.presenter.TutorialIntroPresenter;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.lib.seclibng.FragmentLifeCycle;

public class FragmentTutorialIntro extends BaseFragment implements TutorialInterfaces.View{

    private TextView titleText;
    private TextView bodyText;
    private Button acceptButton;
    private Button declineButton;

    public static FragmentTutorialIntro newInstance() {
        FragmentTutorialIntro af = new FragmentTutorialIntro();
        return af;
    }

    /**
     * The current activity is finished right after home is launched, so going back from home does
     * not return to this screen.
     */
    private void navigateHome(){
        activity.launchActivity(HomeActivity.class);
        activity.finish();
    }

    @Override
    public void initViews() {
        presenter=new TutorialIntroPresenter(activity,this);
        presenter.onHide();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        new FragmentLifeCycle(this, getLifecycle());
        View v= inflater.inflate(R.layout.fragment_tutorial_intro,container,false);

        bindViews(v);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels are set on every resume rather than once in onCreateView, so each return to this
        // fragment reads them again from resolveString.
        applyLabels();
    }

    private void applyLabels() {
        titleText.setText(resolveString(LaunchProperties.tutorialPage, "tutorial_lb_header"));
        bodyText.setText(resolveString(LaunchProperties.tutorialPage, "tutorial_lb_body_question"));
        acceptButton.setText(resolveString(LaunchProperties.tutorialPage, "tutotial_bt_show"));
        declineButton.setText(resolveString(LaunchProperties.tutorialPage, "tutorial_bt_skip"));
    }

    @Override
    public String getScreenName() {
        return null;
    }

    public void bindViews(View v) {

        titleText = (TextView) v.findViewById(R.id.textScreenTitle);
        bodyText = (TextView) v.findViewById(R.id.header_main_txt);
        acceptButton = (Button) v.findViewById(R.id.accept_btn);
        declineButton = (Button) v.findViewById(R.id.decline_btn);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showFragment(FragmentTutorial.newInstance(1));
            }
        });

        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written before navigating, so it is stored even though the activity
                // finishes straight after.
                Preferences.putBoolean("PREF_TAG_TUTORIAL_ACTIVE_2", true);
                navigateHome();
            }
        });
    }
}
