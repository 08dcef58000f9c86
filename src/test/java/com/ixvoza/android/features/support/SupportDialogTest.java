package com.ixvoza.android.features.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.User;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.splash.business.LaunchProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

/**
 * Issue 11, the 24/7 support dialog from the side menu's "24/7" key: a postpay line gets the tabs
 * of its account manager (the server's contact) and the FAQ (the tab opens). The prepay page tree
 * is not covered: under the test host its grid page gets no height in the dialog (see the status).
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UnrootedPhone.class, qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SupportDialogTest {

    @Test
    public void postpayLineSeesItsAccountManagerAndTheFaqTab() throws Exception {
        HomeActivity home = (HomeActivity) User.logsInAs("0692222222", FirstRun.PASSWORD).screen();
        Dialog dialog = open(home);
        assertTrue("account manager: " + texts(dialog), AppHost.waitFor(() -> texts(dialog).contains("Elira Dema")));

        ViewPager pager = dialog.findViewById(AppHost.id("pager"));
        assertEquals(0, pager.getCurrentItem());
        View tab = find(dialog.getWindow().getDecorView(), lp("support247_bt_faqs"));
        while (!tab.isClickable()) tab = (View) tab.getParent();
        tab.performClick();
        assertTrue("faq tab", AppHost.waitFor(() -> pager.getCurrentItem() == 1));
        AppHost.screenshot(home, new File("target/issue11-support-postpay.png"));
    }

    private static String lp(String key) {
        return LaunchProperties.getInstance().getPageValue(LaunchProperties.support247Page, key);
    }

    private static Dialog open(HomeActivity home) {
        home.getSideMenuHelper().openByKey("24/7");
        assertTrue("support dialog", AppHost.waitFor(() -> AppHost.shownDialog() != null));
        return AppHost.shownDialog();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String texts(Dialog dialog) {
        return AppHost.texts(dialog);
    }
}
