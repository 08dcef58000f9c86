/*
 * Shows the user's profile photo, their number and an editable friendly name, and saves them.
 * onCreateView binds the views and their listeners, then creates an EditProfilePresenter. The
 * presenter then drives the screen through the view callbacks here, such as showPhotoFile,
 * launchImageIntent and openChangeProfileImage. Tapping the photo opens an image picker with this
 * fragment as its listener, and onOptionSelected forwards the chosen action to the presenter.
 * Camera and gallery results come back through onActivityResult. Saving sends analytics, passes
 * the number and typed name to the presenter, and emits the name to the React Native side.
 */
package com.ixvoza.android.features.settings.view;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.squareup.picasso.MemoryPolicy;
import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.settings.SettingsInterfaces;
import com.ixvoza.android.features.settings.presenter.EditProfilePresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomEditText;
import com.ixvoza.android.utils.smapi.OmnitureTags;
import com.ixvoza.android.utils.smapi.TealiumHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the values last reported by the presenter plus the name as typed; msisdn and enteredName
 * stay null until showPhotoFile runs, and the save button sends whatever they hold at that moment.
 */
public class FragmentSettingsEditProfile extends BaseFragment implements SettingsInterfaces.ChangeProfileIntroView, Dialogs.ImagePickerDialogListener {


	/**
	 * MSISDN of the current user
	 */
	String msisdn;
	/**
	 * Currently entered friendly name
	 */
	String enteredName;
	/**
	 * Resource id of the default icon of the user
	 */
	int defaultIconRes;
	/**
	 * Possible file that points to the image on the file system.
	 */
	File photoFile;


	/**
	 * Profile image holder
	 */
	ImageView profileIcon;
	/**
	 * Label that contains the msisdn
	 */
	TextView msisdnLabel;
	/**
	 * Edit field for the friendly name
	 */
	CustomEditText friendlyNameEdit;
	/**
	 * Save button
	 */
	Button saveButton;
	/**
	 * Localized text
	 */
	TextView changePhotoTitle, changePhotoBody, friendlyNameHeader;

	/**
	 * Instantiates fragment
	 *
	 * @return fragment
	 */
	public static FragmentSettingsEditProfile newInstance() {
		return new FragmentSettingsEditProfile();
	}

	@Override
	public String getScreenName() {
		// Uses the same localized title key as the settings intro screen.
		return resolveString(LaunchProperties.SETTINGS, "settings_page_title");
	}

	@Override
	public boolean consumesBackPress() {
		// Back always returns to the settings intro by replacing this fragment, and returning true
		// reports the press as handled.
		activity.replaceFragment(FragmentSettingsIntro.newInstance());
		return true;
	}

	@Override
	public void initViews() {
		// The presenter goes into the inherited field, and later calls cast it to
		// EditProfilePresenter, so it must be created here before onResume runs.
		presenter = new EditProfilePresenter(activity, this);
	}

	@Override
	public void showNoCameraApp() {
		// Both camera failure callbacks show the same localized error text.
		Dialogs.showErrorMessage(activity,resolveString(LaunchProperties.SETTINGS,"settings_camera_unavailbale"));
	}

	@Override
	public void showNoCamera() {
		Dialogs.showErrorMessage(activity,resolveString(LaunchProperties.SETTINGS,"settings_camera_unavailbale"));
	}

	@Override
	public void showSettingsIntro() {
		activity.showFragmentForced(FragmentSettingsIntro.newInstance(), false, true);
	}

	@Override
	public void launchImageIntent(Intent intent, int requestCode){
		// Request code 100 is the value matched in onRequestPermissionsResult.
		final int CAM_REQUEST_CODE = 100;
		// Any intent, whatever its requestCode, is started only when CAMERA is granted; otherwise
		// the intent is not kept, and after a grant onRequestPermissionsResult re-runs a presenter
		// action instead.
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			startActivityForResult(intent, requestCode);
		} else {
			requestPermissions(new String[]{Manifest.permission.CAMERA}, CAM_REQUEST_CODE);
		}
	}

	@Override
	public void showPhotoFile(String msisdn, String friendlyName, File photoFile) {
		this.msisdn = msisdn;
		this.enteredName = friendlyName;
		this.photoFile = photoFile;
		// The default icon id is stored here so onPhotoRemoved can fall back to it later.
		this.defaultIconRes = R.drawable.default_user_icon;

		// A file is shown only if it exists on disk. NO_CACHE makes Picasso read a file that was
		// rewritten at the same path again, instead of serving the old bitmap from memory.
		if (this.photoFile != null && this.photoFile.exists()) {
			Utils.createPicasso(activity).load(this.photoFile).memoryPolicy(MemoryPolicy.NO_CACHE).into(profileIcon);
		} else {
			profileIcon.setImageResource(this.defaultIconRes);
		}

		// Builds the label as the localized prefix, a space, then the number.
		msisdnLabel.setText(resolveString(LaunchProperties.SETTINGS,"settings_friendly_name_for") + " " + msisdn);

		// A blank name clears the field, so no earlier text is left behind.
		if (!Utils.isBlank(friendlyName)) {
			friendlyNameEdit.setText(friendlyName);
		} else {
			friendlyNameEdit.setText("");
		}
	}



	@Override
	public void openChangeProfileImage(String path, int source) {
		// Passes the path and source through unchanged to the screen that changes the profile
		// image.
		activity.showFragment(FragmentSettingsChangeProfileImage.newInstance(path, source));
	}

	@Override
	public void onPhotoRemoved() {
		profileIcon.setImageResource(defaultIconRes);
		if (activity != null && activity instanceof HomeActivity) {
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false, so the container adds the view itself.
		View vw = inflater.inflate(R.layout.fragment_settings_edit_profile, container, false);
		// Views are bound before the presenter exists, so every field is set before any presenter
		// callback can touch it.
		bindViews(vw);
		initViews();
		return vw;
	}

	private void setLocalizedTexts(){
		changePhotoTitle.setText(resolveString(LaunchProperties.SETTINGS,"settings_change_photo_header"));
		changePhotoBody.setText(resolveString(LaunchProperties.SETTINGS,"settings_change_photo_body"));

		friendlyNameHeader.setText(resolveString(LaunchProperties.SETTINGS,"settings_friendly_name_header"));
		friendlyNameEdit.setHint(resolveString(LaunchProperties.SETTINGS,"settings_friendly_name_textbox"));

		saveButton.setText(resolveString(LaunchProperties.SETTINGS,"settings_bt_save"));

	}

	/**
	 * Emits through the RCTDeviceEventEmitter of the current React context, using the host
	 * activity as a HomeActivity. If no React context is running yet, the event is dropped without
	 * error.
	 */
	private void sendEventToJs(String eventName, String data){
		HomeActivity activity = (HomeActivity) this.activity;
		ReactContext reactContext = (ReactApplicationContext) activity.getReactInstanceManager().getCurrentReactContext();
		if (reactContext != null) {
			reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
					.emit(eventName, data);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume(){
		super.onResume();
    OmnitureTags.trackPageView (22);

    // getView is non-null here because onCreateView has already returned the inflated layout.
    TextView header = (TextView) getView().findViewById(al.myvodafone.android.R.id.headerTitle);
    header.setText(resolveString(LaunchProperties.SETTINGS,"settings_page_title"));

    ((EditProfilePresenter)presenter).prepareProfileFile();

    friendlyNameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2){}
			@Override
			public void afterTextChanged(Editable editable) {
				// Keeps enteredName in step with every edit; clearing the field stores an empty
				// string, not null.
				if (editable != null) {
					enteredName = editable.toString();
				}
			}
		});
  }

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only request code 100 is handled here; every code still reaches super below.
		switch (requestCode) {
			case 100:
				// camera permission granted: retry the camera action
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					((EditProfilePresenter)presenter).handleAction(2);
				}
				break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void bindViews(View view){
		changePhotoTitle = (TextView) view.findViewById(R.id.textChangePhoto);
		changePhotoBody = (TextView) view.findViewById(R.id.clickToChangePhoto);
		friendlyNameHeader = (TextView) view.findViewById(R.id.firendlyNameHeader);
		saveButton = (Button) view.findViewById(R.id.saveBtn);

		profileIcon = (ImageView) view.findViewById(R.id.profile_icon);

		// Labels are resolved once when the views are bound and are captured by the click
		// listener, so they change only when the view is created again.
		String takePhoto = resolveString(LaunchProperties.SETTINGS, "settings_upload_a_photo_button");
		String fromGallery = resolveString(LaunchProperties.SETTINGS, "settings_photo_album_button");
		String removePhoto = resolveString(LaunchProperties.SETTINGS, "settings_delete_image");
		String cropPhotoSave = resolveString(LaunchProperties.SETTINGS, "settings_image_cropper_save_button");
		String cropPhotoUploadAnother = resolveString(LaunchProperties.SETTINGS, "settings_image_cropper_upload_another_button");
		String cancel = resolveString(LaunchProperties.SETTINGS, "settings_cancel");


		profileIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OmnitureTags.trackPageView (77);
				File photoFile = FragmentSettingsEditProfile.this.photoFile;
				// The third argument is true only when a photo file exists on disk; the same
				// labels are passed in both cases.
				if (photoFile != null && photoFile.exists()) {
					Dialogs.showImagePicker(activity, FragmentSettingsEditProfile.this, true,takePhoto,fromGallery,removePhoto,cancel,cropPhotoSave,cropPhotoUploadAnother);
				} else {
					Dialogs.showImagePicker(activity, FragmentSettingsEditProfile.this, false,takePhoto,fromGallery,removePhoto,cancel,cropPhotoSave,cropPhotoUploadAnother);
				}
			}
		});

		msisdnLabel = (TextView) view.findViewById(R.id.profile_msisdn);
		friendlyNameEdit = (CustomEditText) view.findViewById(R.id.friendlyName);

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

        // The same map is sent both as a view and as an event.
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("event_name", "TNPS Core Suvrey \u2013 AL\u2013 ManageAccountApp");
        eventMap.put("screen_name", "TNPS Core Suvrey \u2013 AL\u2013 ManageAccountApp");
        eventMap.put("app_language", Utils.getLanguage());
        TealiumHelper.trackView("TNPS Core Suvrey \u2013 AL\u2013 ManageAccountApp", eventMap);
        TealiumHelper.trackEvent("TNPS Core Suvrey \u2013 AL\u2013 ManageAccountApp", eventMap);
        Utils.logPair("TEALIUM_COM", "Event sent for Qualtrics");

				// The presenter saves only after the analytics calls, and the JS event gets the
				// same enteredName.
				OmnitureTags.trackPageView (78);
        ((EditProfilePresenter)presenter).saveProfileImage(msisdn, enteredName);
        sendEventToJs("onUserNameModule", enteredName);
			}
		});
		// Localized texts are set last, because they need every field above to be bound.
		setLocalizedTexts();
	}

	@Override
	public void onOptionSelected(DialogInterface dialog, int action) {
		((EditProfilePresenter)presenter).handleAction(action);
		// The dialog is closed only after the action has been handed to the presenter.
		dialog.cancel();
		Dialogs.dismissImagePicker();
	}
	/**
	 * Every result is forwarded to the presenter unfiltered, so request-code matching happens
	 * there.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		((EditProfilePresenter)presenter).handleActivityResult(requestCode, resultCode, data);
	}
}
