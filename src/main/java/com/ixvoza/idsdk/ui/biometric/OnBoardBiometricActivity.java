/*
 * Enrols biometric authentication after login. onCreate clears Const.isFromBiometricsEnable,
 * creates the "fingerprint_auth_symmetric" AES key on API 23 and later, and rebuilds an
 * AccessToken from stored preferences. It then calls checkAndAddBiometrics with the shared
 * Const.iSdkResult. Only a supported, enrolled device gets a prompt, with SetupBiometricCallback
 * as its callback. A valid success sets Const.onBoardBiometrics and starts a
 * BiometricSymmetricKeyWorker with the stored key challenge. Every other ending sends FAILURE_CODE
 * with the access token and finishes, so a registered caller still gets the token.
 */
package com.ixvoza.idsdk.ui.biometric;

import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.ixvoza.idsdk.R;
import com.ixvoza.idsdk.id.accesstoken.AccessToken;
import com.ixvoza.idsdk.id.biometric.BiometricSymmetricKeyWorker;
import com.ixvoza.idsdk.id.biometric.BiometricUtility;
import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.id.constants.ErrorCode;
import com.ixvoza.idsdk.id.exceptions.AesException;
import com.ixvoza.idsdk.id.exceptions.RsaException;
import com.ixvoza.idsdk.id.network.IApiService;
import com.ixvoza.idsdk.id.network.resbody.AccessTokenResponse;
import com.ixvoza.idsdk.id.storage.AndroidKeyStore;
import com.ixvoza.idsdk.id.storage.AppSharedPreference;
import com.ixvoza.idsdk.id.storage.ServerKeys;
import com.ixvoza.idsdk.id.utils.Biometric;
import com.ixvoza.idsdk.id.utils.ISdkResult;
import com.ixvoza.idsdk.id.utils.Result;
import com.ixvoza.idsdk.utils.Printer;

import javax.crypto.SecretKey;

public class OnBoardBiometricActivity extends AppCompatActivity {

	private Printer printer;
	private String clientId;
	private String sdkId;
	/**
	 * Built once in onCreate from stored preferences and attached to every failure result.
	 */
	private AccessToken accessToken;
	private AccessTokenResponse accessTokenResponse;
	private IApiService apiService;
	private AppSharedPreference appPref;
	private SecretKey secretKey;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onboard_biometrics);
		LottieAnimationView animationView = findViewById(R.id.animation_view);
		appPref = AppSharedPreference.getInstance(this);
		new Gson();
		new ServerKeys(this);

		printer = Printer.getInstance(this);
		// The callback is captured once here, so later changes to Const.iSdkResult do not change
		// where this screen reports.
		ISdkResult sdkResult = Const.iSdkResult;
		printer.d("OnBoardBiometricActivity setting Const.isFromBiometricsEnable = false ");
		Const.isFromBiometricsEnable = false;
		try {
			printer.d("generating biometric_auth_symmetric");
			// generate fingerprint_auth_symmetric
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				AndroidKeyStore.generateAes("fingerprint_auth_symmetric", false);
			} else {
				// Below API 23 no symmetric key is made; only the "client_setup" RSA pair is
				// generated, through the Context overload.
				AndroidKeyStore.generateRsa(this, "client_setup");
			}
		} catch (RsaException | AesException e) {
			// A key generation failure is only logged, and onboarding goes on to the prompt.
			printer.e("Error while generating keystore keys: " + e);
		}

		accessToken = new AccessToken(appPref.getAccessToken(), appPref.getAccessTokenType(), appPref.getAccessTokenSub());

		checkAndAddBiometrics(sdkResult);

	}

	// Biometrics setup
	private void checkAndAddBiometrics(ISdkResult sdkResult) {
		printer.d("checkAndAddBiometrics");
		// The checks run in order: support, then enrolment, then prompt set-up. Each failure sends
		// its own message through fail.
		if (BiometricUtility.isBiometricSupported(this)) {
			printer.d("OnBoard isBiometricSupported : true");
			if (BiometricUtility.isBiometricEnrolled(this)) {
				printer.d("OnBoard isBiometricEnrolled : true");
				try {
					// Activate biometric authentication
					Biometric biometric = new Biometric(this, "App",
							"To activate authentication with biometric data, please validate your fingerprint", "Cancel");
					// Any exception while building the Biometric or calling init falls back to
					// fail, so the caller still gets the access token without biometrics.
					biometric.init(this, new SetupBiometricCallback(biometric, sdkResult));
				} catch (Exception e) {
					printer.d("OnBoard BIOMETRICS_INIT_ENCRYPTION_ERROR");
					fail(sdkResult, "Biometrics init encryption error. Returning access token");
				}
			} else {
				printer.d("OnBoard BIOMETRICS_NOT_ENROLLED_MSG");
				fail(sdkResult, "Biometrics is not enrolled. Returning access token");
			}
		} else {
			printer.d("OnBoard BIOMETRICS_NOT_SUPPORTED_MSG");
			fail(sdkResult, "Biometrics is not supported. Returning access token");
		}
	}

	/**
	 * An inner class, so it can call fail, failCancelInit and finish on the enclosing activity.
	 * Each instance keeps the Biometric it checks results against and the callback it reports to.
	 */
	class SetupBiometricCallback extends BiometricPrompt.AuthenticationCallback {
		private final Biometric biometric;
		private final ISdkResult sdkResult;

		public SetupBiometricCallback(Biometric biometric, ISdkResult sdkResult) {
			this.biometric = biometric;
			this.sdkResult = sdkResult;
		}

		@Override
		public void onAuthenticationError(int errorCode, CharSequence errString) {
			super.onAuthenticationError(errorCode, errString);
			printer.d("OnBoard onAuthenticationError : " + errString);
			// Every error code, including a user cancel, ends onboarding; unlike
			// BiometricAuthScreenActivity, nothing re-shows the prompt on resume.
			failCancelInit(sdkResult, "The authentication request is cancelled. Returning access token");
		}

		@Override
		public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
			super.onAuthenticationSucceeded(result);
			printer.d("biometric success");
			if (biometric.isValidResult(result)) {
				Const.onBoardBiometrics = true;
				// On success no result is sent from here; the activity finishes right after
				// starting the worker.
				BiometricSymmetricKeyWorker biometricSymmetricKeyWorker = new BiometricSymmetricKeyWorker(OnBoardBiometricActivity.this,
						appPref.getBiometricKeyChallenge());
				biometricSymmetricKeyWorker.start();

				finish();

			} else {
				printer.d("OnBoard onAuthenticationSucceeded else : BIOMETRICS_INVALID_AUTH_MSG");
				// fail reports and finishes first, and then the prompt is cancelled.
				fail(sdkResult, "Biometric invalid auth. Returning access token");
				biometric.cancel();
			}
		}

		@Override
		public void onAuthenticationFailed() {
			// A non-matching biometric leaves the prompt open for another try, and nothing is
			// reported.
			printer.d("OnBoard onAuthenticationFailed");
			super.onAuthenticationFailed();
		}
	}

	/**
	 * Reports FAILURE_CODE with the given message and the stored access token, then finishes even
	 * when sdkResult is null.
	 */
	private void fail(ISdkResult sdkResult, String accessTokenMsg) {
		printer.d("OnBoard fail...");
		Result result = new Result();
		result.setCode(ErrorCode.FAILURE_CODE);
		result.setMessage(accessTokenMsg);
		result.setAccessToken(accessToken);
		if (sdkResult != null) {
			sdkResult.onResult(result);
		}
		finish();
	}

	/**
	 * Works like fail, except that the result message is always the fixed cancel text.
	 */
	private void failCancelInit(ISdkResult sdkResult, String accessTokenMsg) {
		printer.d("OnBoard failCancelInit...");
		Result result = new Result();
		result.setCode(ErrorCode.FAILURE_CODE);
		result.setMessage("The authentication request is cancelled");
		result.setAccessToken(accessToken);
		if (sdkResult != null) {
			sdkResult.onResult(result);
		}
		finish();
	}
}
