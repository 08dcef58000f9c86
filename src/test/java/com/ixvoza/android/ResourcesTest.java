/*
 * Checks that the terms layout inflates under the app's AppTheme, on a plain
 * android.app.Application so that none of the app's own start-up code runs.
 */
package com.ixvoza.android;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void termsLayoutInflatesWithTheAppCompatTheme() {
        // The layout is inflated through a wrapper carrying AppTheme, so the inflation uses that
        // theme instead of the plain Application's default.
        ContextThemeWrapper themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        View root = LayoutInflater.from(themed).inflate(R.layout.act_terms, null);
        assertNotNull(root.findViewById(R.id.appbar));
        assertNotNull(root.findViewById(R.id.toolbarTitle));
    }
}
