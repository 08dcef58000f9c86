/*
 * Walks a new line through registration from the login screen, then checks the result against the
 * backend over HTTP. The PIN is not guessed: account reads it from the backend's record for the
 * line, so the test types whatever the server sent. Once the app reaches home, login posts the new
 * password to the credential check endpoint, which counts as success only on HTTP 200.
 * AppHost.shutdown after the test stops that backend.
 */
package com.ixvoza.android.features.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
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
     * Used twice: typed into both password fields, then sent to the server's credential check to
     * show it was stored.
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

        // The backend keys accounts by the number in international form. The typed 0692222222
        // drops its leading 0 and gains 355, giving 355692222222.
        String pin = account("355692222222").get("pin").getAsString();
        // Field names count from 1 while i counts from 0, so digit i goes into pin_txt(i+1).
        for (int i = 0; i < pin.length(); i++) {
            // one digit at a time, as a person types: each field's digit is taken 200 ms after its edit
            user.type("pin_txt" + (i + 1), pin.substring(i, i + 1));
            AppHost.waitFor(() -> false, 500);
        }
        assertTrue("continue is enabled with the server's PIN", user.screen().findViewById(AppHost.id("btnContinue")).isEnabled());
        user.taps("btnContinue").goesOn();
        assertEquals("SetPasswordActivity", user.screenName());

        user.type("password", NEW_PASSWORD).type("confirmPassword", NEW_PASSWORD).type("editSecurityAnswer", "Tirana");
        // The wait always runs its full 1,000 ms, giving the save button's state time to follow
        // the three typed fields.
        AppHost.waitFor(() -> false, 1_000);
        assertTrue("save is enabled", user.screen().findViewById(AppHost.id("btnSavePassword")).isEnabled());
        user.taps("btnSavePassword").goesOn();
        assertEquals("HomeActivity", user.screenName());

        // The server holds the new password: logging in with it from a fresh login works.
        assertTrue(login("355692222222", NEW_PASSWORD));
    }

    /**
     * Fetches the backend's record for one account as JSON; the test reads its pin field.
     */
    private static JsonObject account(String msisdn) throws Exception {
        URL url = new URL(AppHost.backend().getUrl() + "/backend/accounts/" + msisdn);
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /**
     * POSTs the number and password to the credential check endpoint and returns true only when
     * the server answers 200; any other status gives false.
     */
    private static boolean login(String msisdn, String password) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(AppHost.backend().getUrl()
                + "/changeAuthenticationCredentialAPI2/v2/authenticationCredential/check").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The body nests both values under details, as usernameText and passwordText.
        c.getOutputStream().write(("{\"details\":{\"usernameText\":\"" + msisdn + "\",\"passwordText\":\"" + password + "\"}}")
                .getBytes(StandardCharsets.UTF_8));
        return c.getResponseCode() == 200;
    }
}
