/*
 * Opens the share-app screen from the side menu of a first-run home screen, compares three of its
 * texts with the server's values, and saves a screenshot. text is a small helper that looks up a
 * TextView by its resource name through AppHost.id and returns its text as a String.
 */
package com.ixvoza.android.features.shareapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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

import java.io.File;

/**
 * Share the app: the side menu's "shareApp" key opens ShareAppFragment, which shows the
 * texts of the launch properties' VodafoneShare page that the server sent. The screen makes no
 * request (its presenter is empty and its confirm button has no listener).
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UnrootedPhone.class, qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShareAppTest {

    @Test
    public void menuKeyOpensTheScreenWithTheServersTexts() throws Exception {
        HomeActivity home = (HomeActivity) FirstRun.toHome().get();
        home.getSideMenuHelper().openByKey("shareApp");
        // The fragment must be on top before any text is read; otherwise the lookups below could
        // find no view.
        assertTrue("share-app screen", AppHost.waitFor(() -> "ShareAppFragment".equals(AppHost.topFragment(home))));
        assertEquals("ShareApp header text", text(home, "header_txt"));
        assertEquals("ShareApp main text", text(home, "main_txt"));
        assertEquals("ShareApp confirm", text(home, "buttonConfirm"));
        // The screenshot under target/ records how the screen looked; nothing asserts on it.
        AppHost.screenshot(home, new File("target/share-app.png"));
    }

    private static String text(HomeActivity home, String id) {
        // The cast accepts any TextView subclass, buttons included. An id with no view on screen
        // gives a NullPointerException here.
        return ((TextView) home.findViewById(AppHost.id(id))).getText().toString();
    }
}
