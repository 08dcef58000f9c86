/*
 * Checks the reward entry of the side menu, starting from a home screen reached through
 * FirstRun.toHome. Once the reward fragment is on top, the React root view inside the react_view
 * container is read for two things: its component name and the launch properties it was given,
 * msisdn and screen. Back is then pressed on the activity, and the test waits for the dashboard
 * fragment to return to the top.
 */
package com.ixvoza.android.features.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.features.home.view.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Reward: the side menu's "reward" key opens FragmentReward, the React Native host that
 * starts the "VodafoneApp" component on its "More" screen for the logged-in line; back returns to
 * the dashboard.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UnrootedPhone.class, qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RewardTest {

    @Test
    public void menuKeyStartsTheReactRewardScreenForTheLine() {
        HomeActivity home = (HomeActivity) FirstRun.toHome().get();
        home.getSideMenuHelper().openByKey("reward");
        assertTrue("reward host", AppHost.waitFor(() -> "FragmentReward".equals(AppHost.topFragment(home))));
        ViewGroup container = home.findViewById(AppHost.id("react_view"));
        // The React root is taken as the container's first child; the cast fails the test if
        // anything else sits there.
        ReactRootView root = (ReactRootView) container.getChildAt(0);
        assertEquals("VodafoneApp", root.getJSModuleName());
        Bundle props = root.getAppProperties();
        // The line is passed in its international form, with 355 in place of the leading 0.
        assertEquals("355691111111", props.getString("msisdn"));
        assertEquals("More", props.getString("screen"));

        home.onBackPressed();
        assertTrue("back to the dashboard", AppHost.waitFor(() -> "HomeRNFragment".equals(AppHost.topFragment(home))));
    }
}
