/*
 * Calls the service layer's API methods with listeners that record each callback, and compares the
 * results with the backend replacement's data. Most tests use the backend that AppHost boots
 * before each test. Some point the app at a one-answer HttpServer from answering instead, to drive
 * error paths: an error body sent with status 200, an empty 204, and a callback-wrapped body that
 * is not valid JSON. Tests that start their own server stop it in a finally block.
 */
package com.ixvoza.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.authentication.helper.LoginServiceHelper;
import com.ixvoza.android.features.dxl.authentication.business.LoginModel;
import com.ixvoza.android.features.home.business.HomeDataModel;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.splash.helper.SplashServiceHelper;
import com.ixvoza.android.service.model.ResponseNode;
import com.ixvoza.android.service.responses.GetBundlesResponse;
import com.ixvoza.android.service.responses.GetStoresResponse;
import com.ixvoza.android.service.responses.PreferenceListResponse;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The service layer's API families answered by the backend replacement through Service and its
 * listeners, each checked against what the server holds.
 */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ServiceTest {

    /**
     * One prepaid account number that every test uses, passed in several argument positions.
     */
    private static final String PREPAID = "355691111111";

    /**
     * Runs before every test, so each one starts with a freshly booted AppHost.
     */
    @Before
    public void boot() {
        AppHost.boot();
    }

    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void accountBalanceAndUsageAreTheServers() {
        // first() is compared with listener method names and arg(n) is cast to result types, so
        // each test reads which callback ran and with what arguments.
        Answers<ServiceListener.GetBalancesListener> answer = new Answers<>(ServiceListener.GetBalancesListener.class);
        Service.getServiceBalances(PREPAID, PREPAID, "msisdn", "myaccount", answer.ref());
        assertEquals("onGetBalancesResult", answer.first());
        HomeDataModel home = (HomeDataModel) answer.arg(0);
        assertEquals("1000 ALL", home.getTitle());
        // Used 3100 of a total of 5120, as the backend holds them for the first usage item.
        assertEquals(3100, home.getUsageItems().get(0).getUsed().intValue());
        assertEquals(5120, home.getUsageItems().get(0).getTotal().intValue());
    }

    @Test
    public void bundlesLoyaltyStoresAndGdprPreferencesAnswer() {
        Answers<ServiceListener.BundlesListener> bundles = new Answers<>(ServiceListener.BundlesListener.class);
        // Only the number is given; the other three arguments are empty strings.
        Service.getBundles(PREPAID, "", "", "", bundles.ref());
        assertEquals("onBundlesResponse", bundles.first());
        List<String> names = new ArrayList<>();
        for (GetBundlesResponse b : (GetBundlesResponse[]) bundles.arg(0)) {
            names.add(b.getName().getValue());
        }
        assertTrue(names.toString(), names.contains("Data 1 GB") && names.contains("Smart M"));

        Answers<ServiceListener.LoyaltyListener> loyalty = new Answers<>(ServiceListener.LoyaltyListener.class);
        Service.getLoyaltyPoints(PREPAID, loyalty.ref());
        assertEquals("onLoyaltyResult", loyalty.first());
        assertEquals("1200", ((com.ixvoza.android.features.loyalty.business.LoyaltyData) loyalty.arg(0)).getBalance());

        Answers<ServiceListener.GetStoresListListener> stores = new Answers<>(ServiceListener.GetStoresListListener.class);
        // Filtering on the city "Durres" must return exactly one store.
        Service.getStoresList("", "Durres", stores.ref());
        assertEquals("onGetStoresListResponse", stores.first());
        GetStoresResponse[] found = (GetStoresResponse[]) stores.arg(0);
        assertEquals(1, found.length);
        assertEquals("Store Durres", found[0].getName().getValue());

        Answers<ServiceListener.GdprPreferencesList> gdpr = new Answers<>(ServiceListener.GdprPreferencesList.class);
        Service.getPreferencesList(PREPAID, gdpr.ref());
        assertEquals("onGdprPreferencesResponse", gdpr.first());
        assertEquals("Privacy profile of Arta Hoxha", ((PreferenceListResponse[]) gdpr.arg(0))[0].getName());
    }

    @Test
    public void launchPropertiesFromTheServerAreKeptWithTheirHash() {
        // LP_HASH starts blank, so the non-blank value checked below can only come from this
        // request.
        assertTrue(Utils.isBlank(Preferences.getString("LP_HASH")));
        Answers<SplashServiceHelper.LaunchPropertiesListener> answer = new Answers<>(SplashServiceHelper.LaunchPropertiesListener.class);
        Service.requestLaunchProperties("", "", "5.2.0", answer.ref(), false);
        // The callback name is not checked; the test only looks at what was stored.
        answer.first();
        assertFalse(Utils.isBlank(Preferences.getString("LP_HASH")));
        // The stored hash must equal the hash in the config the LaunchProperties instance now
        // holds.
        assertEquals(LaunchProperties.getInstance().getResponse().getConfig().getHash(), Preferences.getString("LP_HASH"));
    }

    @Test
    public void dxlSignInIssuesATokenAndARefusalReachesTheListenerAsTheServersError() {
        Answers<com.ixvoza.android.service.dxl.ServiceListener.LoginCredentialsListener> ok =
                new Answers<>(com.ixvoza.android.service.dxl.ServiceListener.LoginCredentialsListener.class);
        com.ixvoza.android.service.dxl.Service.loginCredentials(LoginServiceHelper.createLoginModelContainer(
                LoginServiceHelper.LoginType.LOGIN_TYPE_NORMAL, PREPAID, "Secret123"), ok.ref(), true);
        assertEquals("onLoginSuccess", ok.first());
        // The access token must be the one the backend state holds for this account.
        assertEquals(AppHost.backend().getState().find(PREPAID).token, ((LoginModel) ok.arg(0)).getAccessToken());

        // 401 from the server: ErrorModel hands its status to the client callback with the server's message.
        Answers<com.ixvoza.android.service.dxl.ServiceListener.LoginCredentialsListener> refused =
                new Answers<>(com.ixvoza.android.service.dxl.ServiceListener.LoginCredentialsListener.class);
        com.ixvoza.android.service.dxl.Service.loginCredentials(LoginServiceHelper.createLoginModelContainer(
                LoginServiceHelper.LoginType.LOGIN_TYPE_NORMAL, PREPAID, "wrong-password"), refused.ref(), true);
        assertEquals("onClientErrorMessage", refused.first());
        // The server's message arrives as the callback's second argument.
        assertEquals("Wrong username or password", refused.arg(1));
    }

    @Test
    public void anErrorAnsweredWithStatus200ReachesTheListenerWithTheServersMessage() throws Exception {
        // Status 200 with an error-codes body, so the error must be found in the body rather than
        // the status.
        HttpServer server = answering(200, "{\"error-codes\":[{\"$\":\"NO_POINTS\"}],\"message\":\"No points for this line\"}");
        try {
            Answers<ServiceListener.LoyaltyListener> loyalty = new Answers<>(ServiceListener.LoyaltyListener.class);
            Service.getLoyaltyPoints(PREPAID, loyalty.ref());
            // The recorder's toString is the failure message, showing what arrived if a different
            // callback ran.
            assertEquals(loyalty.toString(), "onLoyaltyError", loyalty.first());
            assertEquals("No points for this line", ((ErrorModel) loyalty.arg(0)).getMessage());
        } finally {
            // stop(0) closes the server at once. Being in finally, it also runs when an assertion
            // fails.
            server.stop(0);
        }
    }

    @Test
    public void aCodedValuesLanguageAndLocaleIdsAreKeptAsTheServerNamesThem() throws Exception {
        // The coded value has its text under "$" and its language and locale ids as "@"
        // attributes.
        HttpServer server = answering(200, "[{\"name\":{\"$\":\"Store Durres\"},"
                + "\"type\":{\"$\":\"shop\",\"@language-id\":\"sq\",\"@language-locale-id\":\"sq-AL\"}}]");
        try {
            Answers<ServiceListener.GetStoresListListener> stores = new Answers<>(ServiceListener.GetStoresListListener.class);
            Service.getStoresList("", "Durres", stores.ref());
            assertEquals(stores.toString(), "onGetStoresListResponse", stores.first());
            GetStoresResponse store = ((GetStoresResponse[]) stores.arg(0))[0];
            assertEquals("sq", store.getType().getLanguageId());
            assertEquals("sq-AL", store.getType().getLanguageLocaleId());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aCodedValueBuiltWithAllItsDetailsKeepsItsLocaleId() {
        // The second and third constructor arguments are the language and locale ids; the
        // remaining eight are empty.
        ResponseNode node = new ResponseNode("Question", "sq", "sq-AL", "", "", "", "", "", "", "", "");
        assertEquals("sq", node.getLanguageId());
        assertEquals("sq-AL", node.getLanguageLocaleId());
    }

    @Test
    public void aSignInAnsweredWith204WithoutABodyIsAGenericError() throws Exception {
        // An empty body makes answering send length -1, so the reply has no body.
        HttpServer server = answering(204, "");
        try {
            Answers<com.ixvoza.android.service.dxl.ServiceListener.LoginCredentialsListener> login =
                    new Answers<>(com.ixvoza.android.service.dxl.ServiceListener.LoginCredentialsListener.class);
            com.ixvoza.android.service.dxl.Service.loginCredentials(LoginServiceHelper.createLoginModelContainer(
                    LoginServiceHelper.LoginType.LOGIN_TYPE_NORMAL, PREPAID, "Secret123"), login.ref(), true);
            assertEquals(login.toString(), "onGenericError", login.first());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anAgentAvailabilityErrorNotWrappedInACallbackReachesTheListener() throws Exception {
        // The error object is sent bare, not inside a callback wrapper.
        HttpServer server = answering(200, "{\"error-codes\":[{\"$\":\"NO_AGENTS\"}],\"message\":\"No agents online\"}");
        try {
            Answers<ServiceListener.AgentAvailabilityListener> agents = new Answers<>(ServiceListener.AgentAvailabilityListener.class);
            Service.getAgentAvailability(agents.ref());
            assertEquals(agents.toString(), "onAgentAvailabilityError", agents.first());
            assertEquals("No agents online", ((ErrorModel) agents.arg(0)).getMessage());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anAgentAvailabilityCallbackWrappingNoJsonIsAGenericError() throws Exception {
        // The body is wrapped in cb( ) but holds no valid JSON, since "agents" has no value.
        HttpServer server = answering(200, "cb({\"agents\": })");
        try {
            Answers<ServiceListener.AgentAvailabilityListener> agents = new Answers<>(ServiceListener.AgentAvailabilityListener.class);
            Service.getAgentAvailability(agents.ref());
            assertEquals(agents.toString(), "onGenericError", agents.first());
        } finally {
            server.stop(0);
        }
    }

    /** Points the app at a server that answers every request with this status and body. */
    private static HttpServer answering(int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Binds to loopback. Port 0 lets the system choose a free port, and a backlog of 0 means
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The "/" context matches every path, so any request the app makes gets the same answer.
        server.createContext("/", ex -> {
            ex.getResponseHeaders().set("Content-Type", "application/json");
            // In HttpServer, a length of -1 means no body and 0 would mean a chunked body. So ""
            // sends -1 and a 12-byte body sends 12.
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        System.setProperty("backend.url", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }
}
