/*
 * Drives the settings' edit-profile screen as a logged-in user and checks what other screens show
 * afterwards. Both tests start with editProfile, which opens the side menu's settings and then the
 * profile entry, and waits for the edit screen. The first test types a name and saves it. The
 * second fakes a gallery app and a stored PNG on the Robolectric phone, picks that picture, saves
 * the crop and reads the saved file back. isBlue judges a shown drawable by its centre pixel only,
 * so a scaled or circular crop of the blue picture still passes, and the @After hook stops the
 * backend after every test.
 */
package com.ixvoza.android.features.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.User;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Editing the profile (issues 8 and 22), from the side menu's settings: a friendly name saved there is
 * the name the account screen shows for the customer's number; a picture picked from the phone's
 * gallery is cropped, saved and shown by edit profile and my account.
 */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = UnrootedPhone.class)
public class EditProfileTest {

    @After
    public void stopBackend() {
        // JUnit runs this after every test whether it passed or failed, so each test's backend is
        // shut down before the next one logs in.
        AppHost.shutdown();
    }

    @Test
    public void aFriendlyNameSavedInTheProfileIsTheNameMyAccountShows() {
        User user = User.logsInAs("0691111111", "Secret123");
        HomeActivity home = editProfile(user);

        // The name is checked on a different screen, so a name kept only in the edit form would
        // fail the assertion below.
        user.type("friendlyName", "Arta Home").taps("saveBtn");

        home.getSideMenuHelper().openByKey("myaccount");
        // waitFor polls until the account fragment is on top, and asserting its result makes a
        // timeout fail here rather than at the text lookup.
        assertTrue(AppHost.waitFor(() -> "FragmentMyAccountPrepay".equals(AppHost.topFragment(home))));
        assertEquals("Arta Home", ((TextView) home.findViewById(AppHost.id("profile_name"))).getText().toString());
    }

    /**
     * NATIVE graphics mode gives bitmaps real pixels, so the colour checks on the picture, the
     * crop and the shown icons read actual values.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPicturePickedFromTheGalleryIsCroppedSavedAndShown() throws Exception {
        User user = User.logsInAs("0691111111", "Secret123");
        // The phone: a gallery that picks image/* content, a blue 300x200 picture in it, the camera
        // permission granted before (the screen asks for it before any picker).
        Application app = RuntimeEnvironment.getApplication();
        ComponentName gallery = new ComponentName("phone.gallery", "phone.gallery.PickActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter picks = new IntentFilter(Intent.ACTION_GET_CONTENT, "image/*");
        picks.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, picks);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The picture is 300x200 and solid blue. Because it is wider than tall, the square check
        // on the crop means something, and because every pixel is blue, isBlue passes wherever the
        // centre lands after scaling.
        Bitmap blue = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        blue.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The shadow content resolver hands these PNG bytes back when the app opens the picture's
        // content URI.
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));

        HomeActivity home = editProfile(user);
        user.taps("profile_icon");
        // The profile icon opens a dialog, and its album button is what starts the gallery pick.
        AppHost.shownDialog().findViewById(AppHost.id("album")).performClick();
        AppHost.idle();
        // Other activities may have been started for result before the picker, so started intents
        // are drained until the GET_CONTENT one, which is the intent the result must answer.
        Intent asked;
        do {
            asked = shadowOf(home).getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_GET_CONTENT.equals(asked.getAction()));
        // Answers that intent as a gallery would, with RESULT_OK and the picture's URI as data.
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picture));

        // Both conditions must hold together: the crop screen is on top and its crop view shows
        // the picked picture, judged by its blue centre.
        assertTrue("crop screen on the picture", AppHost.waitFor(() -> "FragmentSettingsChangeProfileImage".equals(AppHost.topFragment(home))
                && isBlue(((ImageView) home.findViewById(AppHost.id("cropView"))).getDrawable())));
        user.taps("savePhoto");
        Bitmap saved;
        // The saved crop is a private app file named after the cached national number; it is
        // opened and decoded here.
        try (FileInputStream in = app.openFileInput("ProfileImages_" + Utils.getCachedNationalNumber())) {
            saved = BitmapFactory.decodeStream(in);
        }
        // A 300x200 picture cropped to a circle must come out square, with a transparent pixel at
        // (0,0), since that corner lies outside the circle.
        assertTrue("cropped to a circle", saved.getWidth() == saved.getHeight() && saved.getPixel(0, 0) == Color.TRANSPARENT);

        // After the save, the edit screen must be back on top and its own icon must show the new
        // picture.
        assertTrue("edit profile shows it", AppHost.waitFor(() -> "FragmentSettingsEditProfile".equals(AppHost.topFragment(home))
                && isBlue(((ImageView) home.findViewById(AppHost.id("profile_icon"))).getDrawable())));
        home.getSideMenuHelper().openByKey("myaccount");
        assertTrue("my account shows it", AppHost.waitFor(() -> "FragmentMyAccountPrepay".equals(AppHost.topFragment(home))
                && isBlue(((ImageView) home.findViewById(AppHost.id("profile_icon"))).getDrawable())));
        // A condition that never holds turns waitFor into a plain pause for the given time before
        // the screenshot.
        AppHost.waitFor(() -> false, 500); // Picasso's fade-in
        AppHost.screenshot(home, new File("target/profile-picture.png"));
    }

    /**
     * Shared start of both tests. It returns the same HomeActivity that later steps search for
     * views, after waiting for each fragment in turn.
     */
    private static HomeActivity editProfile(User user) {
        HomeActivity home = (HomeActivity) user.screen();
        home.getSideMenuHelper().openByKey("settings");
        assertTrue(AppHost.waitFor(() -> "FragmentSettingsIntro".equals(AppHost.topFragment(home))));
        user.taps("settings_profile");
        assertTrue(AppHost.waitFor(() -> "FragmentSettingsEditProfile".equals(AppHost.topFragment(home))));
        return home;
    }

    private static boolean isBlue(Drawable drawable) {
        // A drawable that is not a bitmap, or has no bitmap, counts as not blue, so waitFor keeps
        // polling instead of failing.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Only the centre pixel is read, for example (150,100) for a 300x200 bitmap, so a circular
        // crop's transparent corners never affect the result.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == Color.BLUE;
    }
}
