/*
 * Calls the mystery box and shake services directly against the backend and checks each result
 * against the server's own account, which the test reads in memory through
 * AppHost.backend().getState(). The account objects are live, so balance, points and events read
 * after a call reflect what the server did. The mystery box test relies on its two requests
 * running in order on the same day.
 */
package com.ixvoza.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.features.mysterybox.business.MysteryBoxModel;
import com.ixvoza.android.features.mysterybox.helper.MysteryBoxHelper;
import com.ixvoza.android.features.shake.business.ShakeModel;
import com.ixvoza.android.features.shake.helper.ShakeHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import java.math.BigDecimal;

import backend.BackendState;

/**
 * The promotions family through Service and its listeners (the code promotion and the
 * weekend-day offers are checked from their screens, PromotionCodeTest and WeekendDayTest): the
 * mystery box brings the prize the server drew and takes its price, a second box the same day is
 * refused and the server's message reaches the listener; a shake brings the server's prize.
 */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PromotionsServiceTest {

    private static final String PREPAID = "355691111111";

    @Before
    public void boot() {
        // Starts the app and the backend without any screen, since these tests call Service
        // directly.
        AppHost.boot();
    }

    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void mysteryBoxBringsThePrizeTheServerDrewAndASecondIsRefused() {
        BackendState.Account account = AppHost.backend().getState().find(PREPAID);
        // Kept before the call so the price can be checked as a difference.
        BigDecimal before = account.balance;

        Answers<ServiceListener.MysteryBoxListener> open = new Answers<>(ServiceListener.MysteryBoxListener.class);
        Service.requestMysteryBox(MysteryBoxHelper.buildRequest(PREPAID, "Active", "Data 1 GB", "bundle"), open.ref());
        assertEquals("onMysteryBoxResult", open.first());
        // The server's draw is found through the account's first event, whose desc names the
        // bundle; the lookup by that name must find a bundle.
        String drawn = account.events.get(0).desc;
        BackendState.Bundle prize = AppHost.backend().getState().bundle(drawn);
        assertNotNull(drawn, prize);
        String desc = ((MysteryBoxModel) open.arg(0)).getDesc();
        // The prefix ties the listener's text to the bundle actually drawn.
        assertTrue(desc, desc.startsWith("You won " + prize.name + ": "));
        // The prize must now be an active bundle on the account.
        assertNotNull(BackendState.active(account, prize.id));
        // compareTo ignores BigDecimal scale: a balance of 1000.00 before must compare equal to
        // 850 after.
        assertEquals(0, before.subtract(new BigDecimal("150")).compareTo(account.balance));

        Answers<ServiceListener.MysteryBoxListener> again = new Answers<>(ServiceListener.MysteryBoxListener.class);
        // Same request on the same day, with a fresh Answers so its callbacks are not mixed with
        // the first.
        Service.requestMysteryBox(MysteryBoxHelper.buildRequest(PREPAID, "Active", "Data 1 GB", "bundle"), again.ref());
        assertEquals("onClientErrorMessage", again.first());
        // The error text is the second argument of the callback.
        assertEquals("Today's mystery box is already open", again.arg(1));
    }

    @Test
    public void shakeBringsTheServersPrize() {
        BackendState.Account account = AppHost.backend().getState().find(PREPAID);
        int points = account.loyaltyPoints;

        Answers<ServiceListener.ShakeListener> shake = new Answers<>(ServiceListener.ShakeListener.class);
        // Only the number is filled; the other request fields are empty strings.
        Service.requestShake(ShakeHelper.buildRequest(PREPAID, "", "", ""), shake.ref());
        assertEquals("onShakeResult", shake.first());
        assertEquals("50 points", ((ShakeModel) shake.arg(0)).getName());
        // The prize named "50 points" must add exactly 50 to the server's loyalty points.
        assertEquals(points + 50, account.loyaltyPoints);
        // One shake uses one of the day's allowance.
        assertEquals(BackendState.SHAKES_PER_DAY - 1, account.shakesLeft);
    }
}
