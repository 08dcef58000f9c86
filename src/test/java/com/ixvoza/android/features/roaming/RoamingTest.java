package com.ixvoza.android.features.roaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.features.home.view.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.ixvoza.android.AppRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

import backend.BackendState;

/**
 * Issue 9, roaming: from the side menu's "Roaming" key, the line's roaming options and data cap as
 * the server holds them; picking another data cap and confirming it in the verify dialog sends the
 * data cap order, and the server keeps the new cap.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UnrootedPhone.class, qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DataCapOrderTest {

    @Test
    public void dataCapPickedAndConfirmedIsOrderedOnTheServer() throws Exception {
        HomeActivity home = (HomeActivity) FirstRun.toHome().get();
        BackendState.Account account = AppHost.backend().getState().find("355691111111");
        assertEquals("cap_50", account.dataCap);

        home.getSideMenuHelper().openByKey("Roaming");
        assertTrue("roaming options shown", AppHost.waitFor(() -> "RoamingFragment".equals(AppHost.topFragment(home))
                && row(home.getWindow().getDecorView(), "cap_100") != null));
        row(home.getWindow().getDecorView(), "cap_100").findViewById(AppHost.id("imageRadioButton")).performClick();
        AppHost.idle();

        DialogFragment verify = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog_verify_bundle");
        assertNotNull("verify dialog", verify);
        verify.getDialog().findViewById(AppHost.id("btnBundleActivate")).performClick();

        assertTrue("server holds the new cap", AppHost.waitFor(() -> "cap_100".equals(account.dataCap)));
        AppHost.screenshot(home, new File("target/issue9-roaming-datacap.png"));
    }

    /** The list row (the option name's parent) whose option name is the given text. */
    static View row(View v, String name) {
        if (v instanceof TextView && v.isShown() && v.getId() == AppHost.id("optionName")
                && name.contentEquals(((TextView) v).getText())) {
            return (View) v.getParent();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = row(((ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
