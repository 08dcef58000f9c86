/*
 * Lets the user crop a profile photo into a circle and save it as a PNG in app-private storage.
 * newInstance passes a starting image path and a mode. onResume loads that path into the crop view
 * once and reads the mode, which decides whether retake opens the gallery (2) or the camera (any
 * other value). Camera and gallery results return through onActivityResult under request codes 1
 * and 2. Both leave the new image in a cache file whose URI is held in imageUri, then reload it
 * into the crop view. Saving sends analytics events, writes the cropped bitmap and goes back, and
 * onDestroy tries to delete the cached image.
 */
package com.ixvoza.android.features.settings.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.isseiaoki.simplecropview.CropImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.OkHttp3Downloader;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.smapi.OmnitureTags;
import com.ixvoza.android.utils.smapi.TealiumHelper;
import com.ixvoza.lib.seclibng.MetricsAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.OkHttpClient;

public class FragmentSettingsChangeProfileImage extends BaseFragment implements View.OnClickListener {

	CropImageView cropView;
	TextView dragHint;
	Button retakeButton;
	Button saveButton;

	/**
	 * The image currently shown. It stays null until onResume or a result sets it, and onResume
	 * only loads the argument while it is null, so a later resume does not overwrite a new photo.
	 */
	String imagePath = null;
	/**
	 * A "file:" URI for the latest temp file from createImageFile; both result branches load from
	 * it.
	 */
	String imageUri = null;

	/**
	 * The value 2 makes retake open the gallery; any other value, including the default 1, opens
	 * the camera.
	 */
	int imageMode = 1;

	private File createImageFile() throws IOException {
		File storageDir = activity.getCacheDir();
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		// createTempFile appends random digits after the prefix, so two calls within the same
		// second still get distinct files. The method also sets imageUri as a side effect, and the
		// camera result depends on that.
		File image = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
		imageUri = "file:" + image.getAbsolutePath();
		return image;
	}

	private void deleteCachedImage() {
		if (imagePath != null) {
			// Failures to delete are swallowed, since this also runs from onDestroy.
			try {
				File cachedFile = new File(activity.getCacheDir(), imagePath);
				cachedFile.delete();
			}
			catch (Exception e) {
			}
		}
	}

	private void openCamera() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// resolveActivity returns null when no installed app can handle image capture.
		if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
			File photoFile = null;
			try {
				photoFile = createImageFile();
				// ownerOnly false makes the file writable by all users, not just this app. If
				// creation fails, photoFile stays null and the camera is not started.
				photoFile.setWritable(true, false);
			}
			catch (IOException ex) {
			}
			if (photoFile != null) {
				// Before Android N a plain file URI is passed. From N on, a FileProvider content
				// URI under the authority packageName + ".provider" is used, because sharing file
				// URIs with other apps is rejected there.
				Uri photoURI = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(photoFile) : FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", photoFile);
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				// Request code 1 routes the result to the camera branch of onActivityResult.
				startActivityForResult(takePictureIntent, 1);
			}
		} else {
			resolveString(LaunchProperties.settingsPage, "settings_camera_app_unavailbale");
		}
	}

	private void retakePhoto() {
		// Retake reuses the source the image came from. With no camera feature, an error dialog is
		// shown instead.
		if (imageMode == 2) {
			openGallery();
		} else {

			if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
				openCamera();
			} else {
				Dialogs.showErrorMessage(activity,
						resolveString(LaunchProperties.settingsPage, "settings_camera_unavailbale"));
			}
		}
	}

	private void saveCroppedImage() {


		// Send Tealium events for the TNPS survey
		HashMap<String,Object> eventData = new HashMap<>();
		eventData.put("event_name", "TNPS Core Suvrey – AL– ManageAccountApp");
		eventData.put("screen_name", "TNPS Core Suvrey – AL– ManageAccountApp");
		eventData.put("app_language", Utils.getLanguage());

		TealiumHelper.trackView("TNPS Core Suvrey – AL– ManageAccountApp", eventData);
		TealiumHelper.trackEvent("TNPS Core Suvrey – AL– ManageAccountApp", eventData);
		Utils.logPair("TEALIUM_COM", "Event sent for Qualtrics");



		// CIRCLE crop mode, set in setupViews, shapes the returned bitmap.
		Bitmap croppedImage = cropView.getCroppedBitmap();
		String userName = Utils.getCachedNationalNumber();
		// A blank cached number gives the file name "ProfileImages_"; the number 123 would give
		// "ProfileImages_123".
		userName = Utils.isBlank(userName) ? "" : userName;
		FileOutputStream fos = null;
		try {
			String imageName = "ProfileImages_" + userName;
			File image = new File(activity.getFilesDir(), imageName);
			if (image.exists()) {
				image.delete();
			}
			fos = activity.openFileOutput(imageName, Context.MODE_PRIVATE);
			// The quality argument is ignored for PNG, which is lossless.
			croppedImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		}
		catch (Exception e) {
			Utils.logException(e);
		}
		finally {
			try {
				if (fos != null) {
					fos.close();
				}
			}
			catch (Exception e) {
				Utils.logException(e);
			}
		}
		// This runs even if writing failed, so the user always leaves the screen; errors are only
		// logged.
		activity.onBackPressed();
	}

	private void applyTexts() {
		dragHint.setText(resolveString(LaunchProperties.settingsPage, "settings_image_cropper_drag_photo_edit_profile_body"));
		saveButton.setText(resolveString(LaunchProperties.settingsPage, "settings_image_cropper_save_button"));
		retakeButton.setText(resolveString(LaunchProperties.settingsPage, "settings_image_cropper_upload_another_button"));
	}

	@Override
	public void initViews() {
	}

	/**
	 * The cast requires the host to be a HomeActivity with a toolbar helper.
	 */
	private void setupViews(View rootView) {

		((HomeActivity) activity).getToolbarHelper().setupBackButton(rootView.findViewById(R.id.back), activity);

		dragHint = (TextView) rootView.findViewById(R.id.txtDrag);
		cropView = (CropImageView) rootView.findViewById(R.id.cropView);
		// Guides and handles are hidden, so the user only drags the photo under a fixed circular
		// crop.
		cropView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
		cropView.setHandleShowMode(CropImageView.ShowMode.NOT_SHOW);
		cropView.setCropMode(CropImageView.CropMode.CIRCLE);
		cropView.setOverlayColor(ContextCompat.getColor(activity, R.color.drawer_child_white));
		cropView.setFrameColor(android.R.color.transparent);

		retakeButton = (Button) rootView.findViewById(R.id.retakePhoto);
		saveButton = (Button) rootView.findViewById(R.id.savePhoto);

		// Both buttons share this fragment's onClick, which switches on the view id.
		saveButton.setOnClickListener(this);
		retakeButton.setOnClickListener(this);

		applyTexts();
	}

	public static FragmentSettingsChangeProfileImage newInstance(String imagePath, int imageMode) {
		FragmentSettingsChangeProfileImage fragment = new FragmentSettingsChangeProfileImage();
		Bundle bundle = new Bundle();
		bundle.putString("TAG_IMAGE_PATH", imagePath);
		bundle.putInt("TAG_IMAGE_MODE", imageMode);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public String getScreenName() {
		return resolveString(LaunchProperties.settingsPage, "settings_page_title");
	}

	@Override
	public boolean consumesBackPress() {
		// Back always returns to the edit profile screen and reports the press as consumed.
		activity.replaceFragment(FragmentSettingsEditProfile.newInstance());
		return true;
	}

	public void openGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			startActivityForResult(intent, 2);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera has written into the file behind imageUri. The drawable is cleared first, and
		// both caches are skipped, so the reused URI shows the new photo and not a cached one.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			cropView.setImageDrawable(null);
			Utils.createPicasso(activity)
					.load(imageUri)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.centerInside()
					.resize(400, 400)
					.into(cropView, new Callback() {
						@Override
						public void onSuccess() {
							Utils.logDebug("SUCCESS");
						}

						@Override
						public void onError() {
							Utils.logDebug("ERROR");
						}
					});
			// imagePath is set as soon as loading starts, not when Picasso reports success.
			imagePath = imageUri;

		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			// The previous cached image is removed before the picked image is copied into a new
			// temp file.
			deleteCachedImage();
			InputStream is = null;
			try {
				is = activity.getContentResolver().openInputStream(data.getData());
				// createImageFile replaces imageUri with the new file. The stream is then copied
				// in 4096-byte chunks until read returns -1.
				File newImage = createImageFile();
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(newImage);
					int length;
					int bufferSize = 4096;
					byte[] buffer = new byte[bufferSize];
					while ((length = is.read(buffer)) != -1) {
						fos.write(buffer, 0, length);
					}
					fos.flush();
					// The image is loaded from the local copy, not the picker URI, so imagePath
					// and imageUri both point at a file this app owns.
					cropView.setImageDrawable(null);
					Utils.createPicasso(activity)
							.load(imageUri)
							.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
							.centerInside()
							.resize(400, 400)
							.into(cropView, new Callback() {
								@Override
								public void onSuccess() {
									Utils.logDebug("SUCCESS");
								}

								@Override
								public void onError() {
									Utils.logDebug("ERROR");
								}
							});
					imagePath = imageUri;
				}
				catch (Exception e) {
					Utils.logException(e);
				}
				finally {
					try {
						if (fos != null) {
							fos.close();
						}
					}
					catch (Exception e) {
						Utils.logException(e);
					}
				}
			}
			catch (Exception e) {
				Utils.logException(e);
			}
			finally {
				try {
					if (is != null) {
						is.close();
					}
				}
				catch (Exception e) {
					Utils.logException(e);
				}
			}
		}
	}

	private static JoinPoint.StaticPart onClickJoinPoint;

	static {
		initJoinPoints();
	}

	@Override
	public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
		MetricsAspect.aspectOf().trackClick(joinPoint);
		// Ids other than the two buttons are ignored after the click is tracked.
		switch (v.getId()) {
			case R.id.retakePhoto:
				retakePhoto();
				break;
			case R.id.savePhoto:
				saveCroppedImage();
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_settings_change_profile_image, container, false);
		// Views are bound here, so cropView exists before onResume and onActivityResult use it.
		setupViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		deleteCachedImage();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
        // getArguments is dereferenced without a null check below, so the fragment must come from
        // newInstance.
        OmnitureTags.trackPageView(218);
		((TextView) getView().findViewById(al.myvodafone.android.R.id.headerTitle)).setText(resolveString(LaunchProperties.settingsPage, "settings_page_title"));
		if (imagePath == null && getArguments().containsKey("TAG_IMAGE_PATH")) {
			imagePath = getArguments().getString("TAG_IMAGE_PATH");
			// Unlike the result handlers, this builds a fresh Picasso instance with an
			// OkHttp-backed downloader for the starting path.
			OkHttpClient client = new OkHttpClient();
			new Picasso.Builder(activity)
					.downloader(new OkHttp3Downloader(client))
					.build()
					.load(imagePath)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.centerInside()
					.resize(400, 400)
					.into(cropView);
		}
		// The mode is reread on every resume, so it always matches the arguments.
		if (getArguments().containsKey("TAG_IMAGE_MODE")) {
			imageMode = getArguments().getInt("TAG_IMAGE_MODE");
		}
	}

	// Join point describing onClick for the metrics aspect
	private static void initJoinPoints() {
		Factory factory = new Factory("FragmentSettingsChangeProfileImage.java", FragmentSettingsChangeProfileImage.class);
		onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixvoza.android.features.settings.view.FragmentSettingsChangeProfileImage", "android.view.View", "v", "", "void"), 157);
	}
}
