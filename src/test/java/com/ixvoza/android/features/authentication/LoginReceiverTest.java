/*
 * Runs the app to its home screen with FirstRun, then asks the React bridge's RNReward module for
 * a token, which makes the app log in again. The test counts ACTION_LOGIN_RECEIVER_SUCCESS
 * broadcasts before and after. It checks that a LoginReceiver is registered for that action while
 * home is resumed and not after a pause. It also checks that home's fragment, its activity state
 * and the started activities are unchanged. broadcasts and listens read the application shadow's
 * records of sent intents and registered receivers.
 */
package com.ixvoza.android.features.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.authentication.helper.LoginReceiver;
import com.ixvoza.android.react.RNReward;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The login broadcast: a login with a listener that has a context sends
 * ACTION_LOGIN_RECEIVER_SUCCESS (service/dxl/Service), and the home screen listens for it with a
 * LoginReceiver while resumed. Its onReceive has an empty body in the first commit, so the running
 * app takes the broadcast and stays as it is.
 */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = UnrootedPhone.class)
public class LoginReceiverTest {

    private static final String ACTION = "ACTION_LOGIN_RECEIVER_SUCCESS";

    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void theDashboardsSilentLoginIsBroadcastToHomeWhichStaysAsItIs() {
        ActivityController<? extends Activity> home = FirstRun.toHome();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue("home listens while resumed", listens(app));
        // Recorded before the token request, so the fragment shown afterwards can be compared with
        // it.
        String shown = AppHost.topFragment(home.get());
        // A count rather than a flag, because the earlier login may already have sent the same
        // action; exactly one more means this one login.
        long sent = broadcasts(app);

        // The React dashboard asks for the token: the app logs in again and broadcasts it.
        List<Object[]> answers = new ArrayList<>();
        RNReward bridge = (RNReward) ((BaseActivity) home.get()).getReactInstanceManager().getCurrentReactContext()
                .getCatalystInstance().getNativeModule("RNReward");
        // The callback keeps whatever the module answers; the test only checks that an answer
        // arrives, within the 15_000 limit.
        bridge.getToken(answers::add);
        assertTrue("logged in again", AppHost.waitFor(() -> !answers.isEmpty(), 15_000));
        assertEquals("the login was broadcast", sent + 1, broadcasts(app));
        assertTrue("home's LoginReceiver takes it", app.getReceiversForIntent(new Intent(ACTION)).stream()
                .anyMatch(r -> r instanceof LoginReceiver));

        // The condition is never true, so this waits out the whole 1_000 limit and gives the
        // receiver time to act before the screen is compared.
        AppHost.waitFor(() -> false, 1_000);
        assertEquals("home shows what it showed", shown, AppHost.topFragment(home.get()));
        assertFalse(home.get().isFinishing());
        // A null from nextStarted is taken to mean no new screen was started.
        assertNull("no screen follows", AppHost.nextStarted());

        // After the pause, the shadow's list of registered receivers must no longer hold home's
        // LoginReceiver.
        home.pause();
        assertFalse("home stops listening when paused", listens(app));
    }

    private static long broadcasts(ShadowApplication app) {
        // Counts every recorded broadcast with the action since the application started, not only
        // the ones sent in this test.
        return app.getBroadcastIntents().stream().filter(i -> ACTION.equals(i.getAction())).count();
    }

    private static boolean listens(ShadowApplication app) {
        return app.getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof LoginReceiver && w.intentFilter.hasAction(ACTION));
    }
}
