/*
 * Registers a new number against the test backend through the User helper. It reads the PIN that
 * the backend generated from the backend's accounts endpoint, types that PIN digit by digit, sets
 * a password, and then checks with a direct HTTP login that the backend stored the password. A
 * second test stubs the start of Play services' SMS retriever with a shadow. It then sends the
 * SMS-retrieved broadcast from an installed fake Play services package, so the app's own receiver
 * fills the PIN in and moves on. The backend is shut down after each test.
 */
package com.ixvoza.android.features.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Registering from the login screen: GetPin → ValidatePin → SetPassword → home. */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = UnrootedPhone.class)
public class RegisterTest {

    /**
     * Typed into both password fields and used again by login() to show that the server kept it.
     */
    private static final String NEW_PASSWORD = "Quartz-Meadow-7319";

    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void registersWithThePinTheServerSentAndArrivesHome() throws Exception {
        User user = User.opensTheApp().waitsForSplash().acceptsTheTerms();
        assertEquals("LoginActivity", user.screenName());

        user.taps("btnRegister").goesOn();
        assertEquals("GetPinActivity", user.screenName());
        user.type("editRegisterMsisdn", "0692222222").taps("btnGetPin");
        user.goesOn();
        assertEquals("ValidatePinActivity", user.screenName());

        // The backend holds the account under the number with its country code, not under the
        // local form typed above.
        String pin = account("355692222222").get("pin").getAsString();
        // Each digit goes to its own field: for a four-digit PIN, i=0 types the first digit into
        // pin_txt1, and so on up to pin_txt4.
        for (int i = 0; i < pin.length(); i++) {
            // one digit at a time, as a person types: each field's digit is taken 200 ms after its edit
            user.type("pin_txt" + (i + 1), pin.substring(i, i + 1));
            // 500 ms is more than the 200 ms each field takes before it accepts its digit.
            AppHost.waitFor(() -> false, 500);
        }
        assertTrue("continue is enabled with the server's PIN", user.screen().findViewById(AppHost.id("btnContinue")).isEnabled());
        user.taps("btnContinue").goesOn();
        assertEquals("SetPasswordActivity", user.screenName());

        user.type("password", NEW_PASSWORD).type("confirmPassword", NEW_PASSWORD).type("editSecurityAnswer", "Tirana");
        // A full second with a condition that never holds, so the form has reacted to all three
        // entries before save's enabled state is read.
        AppHost.waitFor(() -> false, 1_000);
        assertTrue("save is enabled", user.screen().findViewById(AppHost.id("btnSavePassword")).isEnabled());
        user.taps("btnSavePassword").goesOn();
        assertEquals("HomeActivity", user.screenName());

        // The server holds the new password: logging in with it from a fresh login works.
        assertTrue(login("355692222222", NEW_PASSWORD));
    }

    /** Play services on the phone takes the app's request to wait for the SMS with its PIN. */
    @Implements(className = "com.google.android.gms.internal.auth-api-phone.zzj")
    public static class PlayServicesSmsRetriever {
        /**
         * Returns a task that has already completed with a null result, so the app's start request
         * succeeds without Play services.
         */
        @Implementation
        protected Task<Void> startSmsRetriever() {
            return Tasks.forResult(null);
        }
    }

    /**
     * A method-level shadows list replaces the class-level one, so UnrootedPhone is named again;
     * the instrumented package lets Robolectric apply the shadow to that internal class.
     */
    @Test
    @Config(shadows = {UnrootedPhone.class, PlayServicesSmsRetriever.class}, instrumentedPackages = "com.google.android.gms.internal.auth-api-phone")
    public void thePinPlayServicesReadsFromTheSmsIsFilledInAndGoesOn() throws Exception {
        User user = User.opensTheApp().waitsForSplash().acceptsTheTerms();
        user.taps("btnRegister").goesOn();
        user.type("editRegisterMsisdn", "0692222222").taps("btnGetPin");
        // An Android 14 phone, as the app targets: a receiver of another app's broadcasts must be registered as exported.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        // The property is set only while the receiver gets registered and is cleared in finally,
        // so it does not leak into other tests even if goesOn throws.
        try {
            user.goesOn();
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        assertEquals("ValidatePinActivity", user.screenName());

        // Play services hands the SMS over as it does: from its own package, which holds the retriever's send permission.
        Application app = RuntimeEnvironment.getApplication();
        // The fake Play services package lists the retriever's send permission as granted, so a
        // broadcast sent from its context carries that permission.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        gms.requestedPermissions = new String[] {"com.google.android.gms.auth.api.phone.permission.SEND"};
        gms.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        // Installing the package lets createPackageContext find it instead of throwing
        // NameNotFoundException.
        shadowOf(app.getPackageManager()).installPackage(gms);
        Context playServices = app.createPackageContext(gms.packageName, 0);
        String pin = account("355692222222").get("pin").getAsString();
        // Aimed at the app's package, the intent carries a SUCCESS status and an SMS whose text
        // begins with the PIN.
        playServices.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).setPackage(app.getPackageName())
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, pin + " is your PIN FA+9qCX9VSu"));
        user.goesOn();
        assertEquals("SetPasswordActivity", user.screenName());
    }

    /**
     * Fetches the backend's JSON record for the number; try-with-resources closes the stream, and
     * the cast fails if the body is not a JSON object.
     */
    private static JsonObject account(String msisdn) throws Exception {
        URL url = new URL(AppHost.backend().getUrl() + "/backend/accounts/" + msisdn);
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /**
     * The number and password are placed into the JSON text as they are, so they must hold no
     * quote or backslash; the values used here hold neither.
     */
    private static boolean login(String msisdn, String password) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(AppHost.backend().getUrl()
                + "/changeAuthenticationCredentialAPI2/v2/authenticationCredential/check").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"details\":{\"usernameText\":\"" + msisdn + "\",\"passwordText\":\"" + password + "\"}}")
                .getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the request and waits for the status; only 200 counts as a
        // successful login.
        return c.getResponseCode() == 200;
    }
}
