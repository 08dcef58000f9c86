/*
 * Sends recharges straight through Service.recharge, built the way request() shows, and checks
 * them against the backend's live account. The first call tops up a known number and must raise
 * its balance by exactly the amount and echo it in the response. The second names a number with no
 * account and must come back through the client-error callback.
 */
package com.ixvoza.android.service;

import static org.junit.Assert.assertEquals;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.service.model.RechargeDetails;
import com.ixvoza.android.service.model.RechargeId;
import com.ixvoza.android.service.model.RechargeParts;
import com.ixvoza.android.service.model.RechargeQuantity;
import com.ixvoza.android.service.model.RechargeReceiver;
import com.ixvoza.android.service.model.RechargeRoles;
import com.ixvoza.android.service.model.RechargeSender;
import com.ixvoza.android.service.requests.RechargeRequest;
import com.ixvoza.android.service.responses.RechargeResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import java.math.BigDecimal;
import java.util.Collections;

import backend.BackendState;

/**
 * The recharge family: a recharge sent through Service.recharge, as the recharge
 * pre-confirmation builds it, raises the balance the server holds and its answer reaches the
 * listener; a recharge of a number the server does not know reaches it as the server's error.
 * (Sharing and SOS credit go through Service from their screens: VFSharingTest, SOSCreditTest.)
 */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RechargeServiceTest {

    private static final String PREPAID = "355691111111";

    @Before
    public void boot() {
        // Starts the app and backend with no screen, since the test calls Service directly.
        AppHost.boot();
    }

    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void aRechargeRaisesTheServersBalanceAndAnUnknownNumberIsTheServersError() {
        BackendState.Account account = AppHost.backend().getState().find(PREPAID);
        // Read before the call so the increase can be checked.
        BigDecimal before = account.balance;

        Answers<ServiceListener.RechargeListener> ok = new Answers<>(ServiceListener.RechargeListener.class);
        Service.recharge(request(PREPAID, "500"), ok.ref());
        assertEquals("onRechargeResponse", ok.first());
        // BigDecimal.equals also compares scale, so the new balance must be before plus 500 with
        // the same scale: 1000 becomes 1500.
        assertEquals(before.add(new BigDecimal("500")), account.balance);
        // The confirmation text comes in the response's errorMessage field and is built from the
        // balance after the recharge.
        assertEquals("Recharged 500 ALL to " + PREPAID + ". New balance: " + account.balance + " ALL",
                ((RechargeResponse) ok.arg(0)).getErrorMessage());

        Answers<ServiceListener.RechargeListener> refused = new Answers<>(ServiceListener.RechargeListener.class);
        // The sender is still the prepaid number; only the receiver is unknown to the server.
        Service.recharge(request("355690000000", "500"), refused.ref());
        assertEquals("onClientErrorMessage", refused.first());
        // The second argument of the callback carries the server's text.
        assertEquals("The request names no known account", refused.arg(1));
    }

    /** The request as RechargePreConfirmationPresenter.sendRecharge builds it. */
    private static RechargeRequest request(String receiver, String amount) {
        // Sender and receiver each hold a single RechargeId, and the parts object is left empty.
        RechargeRoles roles = new RechargeRoles(
                new RechargeSender(Collections.singletonList(new RechargeId(PREPAID))),
                new RechargeReceiver(Collections.singletonList(new RechargeId(receiver))), new RechargeParts());
        // The amount goes as a string, and the two other quantity fields are empty.
        return new RechargeRequest(new RechargeDetails(new RechargeQuantity(amount, "", "")), roles);
    }
}
