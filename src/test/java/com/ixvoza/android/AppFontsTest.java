package com.ixvoza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Typeface;

import com.lorrania.commonui.utils.TypeFaceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

/**
 * The app's fonts: VFALApplication's start replaces the platform's default typefaces with the
 * brand fonts that TypeFaceUtils loads from the assets, so every view without a font of its own
 * draws in them.
 */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppFontsTest {

    /** Each test runs as a process of its own (AppRunner); its backend stops with it. */
    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void theAppStartPutsTheBrandFontsInPlaceOfTheDefaults() {
        FirstRun.boot();
        Application app = RuntimeEnvironment.getApplication();
        Typeface regular = TypeFaceUtils.getTypeface(app, TypeFaceUtils.REGULAR);
        Typeface bold = TypeFaceUtils.getTypeface(app, TypeFaceUtils.BOLD);

        assertNotSame(regular, bold);
        assertSame(regular, Typeface.DEFAULT);
        assertSame(regular, Typeface.SANS_SERIF);
        assertSame(regular, Typeface.SERIF);
        assertSame(bold, Typeface.DEFAULT_BOLD);
    }

    /** After the start, the thin and medium weights are the system's thin and medium families. */
    @Test
    public void theThinAndMediumWeightsAreTheThinAndMediumFamilies() {
        FirstRun.boot();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("sans-serif-thin", family(TypeFaceUtils.getTypeface(app, TypeFaceUtils.THIN)));
        assertEquals("sans-serif-medium", family(TypeFaceUtils.getTypeface(app, TypeFaceUtils.MEDIUM)));
    }

    private static String family(Typeface typeface) {
        return ((ShadowLegacyTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }
}
