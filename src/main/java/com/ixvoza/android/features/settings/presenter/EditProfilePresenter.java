/*
 * Drives the edit-profile screen. It gets a new profile photo from the camera or the gallery,
 * copies it to a cache file and hands that path to the view. It also shows the stored photo and
 * name for the current number and saves a new friendly name. handleAction dispatches the screen's
 * actions. The camera and gallery intents return through handleActivityResult with request codes 1
 * and 2, and the imagePath set around each launch is what the view then receives.
 * prepareProfileFile sets photoFile, which the delete action depends on.
 */
package com.ixvoza.android.features.settings.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.settings.SettingsInterfaces;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EditProfilePresenter extends BasePresenter implements SettingsInterfaces.ChangeProfileIntroPresenter {

    private SettingsInterfaces.ChangeProfileIntroView view;
    private Context activityContext;
    /**
     * A "file:" string for the last cache image created. It is set before the camera launches and
     * before a gallery copy starts.
     */
    String imagePath;
    /**
     * Profile image file for the current number. It is null until prepareProfileFile runs, and
     * until then delete does nothing.
     */
    File photoFile;

    public EditProfilePresenter(Context activityContext, SettingsInterfaces.ChangeProfileIntroView view) {
        this.activityContext = activityContext;
        this.view = view;
    }

    /**
     * Uses request code 2. If no app can handle the intent, nothing happens and the view is not
     * told.
     */
    public void launchGallery() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        if (i.resolveActivity(activityContext.getPackageManager()) != null) {
            view.launchImageIntent(i, 2);
        }
    }

    /**
     * Code 1 is the camera: its output file was set through EXTRA_OUTPUT, so only imagePath is
     * passed on. Code 2 is the gallery: the picked content is copied into a new cache file so the
     * view gets a local path. Any other code, or a result that is not RESULT_OK, is ignored.
     */
    public void handleActivityResult(int requestId, int resultCode, Intent intent) {
        if (requestId == 1 && resultCode == Activity.RESULT_OK) {
            if (view != null)
                view.openChangeProfileImage(imagePath, requestId);
        } else if (requestId == 2 && resultCode == Activity.RESULT_OK) {
            InputStream input = null;
            OutputStream output = null;
            try {
                // A null intent makes getData throw, and the outer catch logs it.
                input = activityContext.getContentResolver().openInputStream(intent.getData());
                File f = createCacheImageFile(activityContext);
                // Set before copying, so if the copy fails imagePath still names the new, possibly
                // partial file.
                imagePath = "file:" + f.getAbsolutePath();
                try {
                    output = new FileOutputStream(f);
                    // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                    output.flush();
                    if (view != null)
                        view.openChangeProfileImage(imagePath, requestId);
                } catch (Exception e) {
                    Utils.logException(e);
                } finally {
                    if (output != null) {
                        // close can throw IOException, which the outer catch logs.
                        output.close();
                    }
                }

            } catch (Exception e) {
                Utils.logException(e);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {
                        Utils.logException(e);
                    }
                }
            }
        }
    }

    /**
     * The destination file is created before the intent so the camera has a place to write. If
     * creation fails, nothing is launched and no message is shown.
     */
    private void launchCamera() {
        Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        if (i.resolveActivity(activityContext.getPackageManager()) != null) {
            File photoFile = null;
            try {
                File f = createCacheImageFile(activityContext);
                // The second argument false grants write permission to all users, not only the
                // owner.
                f.setWritable(true, false);
                imagePath = "file:" + f.getAbsolutePath();
                photoFile = f;
            } catch (IOException e) {
                Utils.logException(e);
            }
            if (photoFile != null) {
                Uri uri = null;
                // Below Android N a plain file URI is passed. From N on, the file is shared
                // through the FileProvider whose authority is the package name plus ".provider".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    uri = Uri.fromFile(photoFile);
                } else {
                    uri = FileProvider.getUriForFile(activityContext, activityContext.getPackageName() + ".provider", photoFile);
                }
                i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                view.launchImageIntent(i, 1);
            }
        } else {
            if (view != null) {
                view.showNoCameraApp();
            }
        }
    }

    private static File createCacheImageFile(Context context) throws IOException {
        return createTempImageFile(context.getCacheDir());
    }

    private static File createTempImageFile(File dir) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg", /* suffix */
                dir      /* directory */
        );
        return image;
    }

    public void prepareProfileFile() {
        String msisdn = Utils.getCachedNationalNumber();
        // A blank cached number becomes an empty string before it is used as the name key and
        // file-name suffix.
        if (Utils.isBlank(msisdn))
            msisdn = "";
        // Both the cache key and the file name are built from the same number, so each number has
        // its own profile image.
        // The friendly name saved for the number; the screen shows it with the photo.
        String friendlyName = CacheManager.getProfileName(msisdn);
        String currentPhotoPath = "ProfileImages_" + msisdn;
        // In internal files storage; the File may not exist yet, and the view receives it either
        // way.
        photoFile = new File(this.activityContext.getFilesDir(), currentPhotoPath);
        notifyProfileImage(msisdn, friendlyName, photoFile);


    }


    public void notifyProfileImage(String msisdn, String friendlyName, File imgFile) {
        if (view != null)
            view.showPhotoFile(msisdn, friendlyName, imgFile);
    }

    /**
     * Saves the friendly name typed on the screen (the photo itself is the file ProfileImages_
     * of the number). It is written to both Preferences and CacheManager, so every screen that
     * reads CacheManager.getProfileName shows it.
     */
    public void saveProfileImage(String msisdn, String friendlyName) {
        Preferences.setFriendlyName(msisdn, friendlyName);
        CacheManager.putCachedPreference(msisdn, friendlyName);
        // After saving, the view returns to the settings intro.
        notifyProfileChanged();
    }

    public void notifyProfileChanged() {
        if (view != null)
            view.showSettingsIntro();

    }


    public void handleAction(int action) {
        // Any action other than 2, 3 or 4 is ignored.
        switch (action) {
            case 2://camera
                // The camera is used only if the device has a camera. Otherwise the view says that
                // no camera is available.
                if (activityContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY))
                    launchCamera();
                else if (view != null) view.showNoCamera();
                break;
            case 3://gallery
                launchGallery();
                break;

            case 4://delete
                // Deletes only an existing file. onPhotoRemoved is called without checking what
                // delete returned.
                if (photoFile != null && photoFile.exists()) {
                    photoFile.delete();
                    view.onPhotoRemoved();
                }
                break;
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRefresh() {

    }
}
