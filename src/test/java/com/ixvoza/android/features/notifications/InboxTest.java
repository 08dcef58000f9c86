package com.ixvoza.android.features.notifications;

import static com.ixvoza.android.AppHost.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.User;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.lorrania.notifications.adapters.InboxAdapter;
import com.lorrania.notifications.model.NotificationsDataProvider;
import com.urbanairship.messagecenter.Inbox;
import com.urbanairship.messagecenter.MessageCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;

/**
 * The notification inbox: a message that Urban Airship delivers (its stand-in's inbox)
 * is listed and counted by the inbox the side menu's "urbanInbox" key opens; deleting it removes
 * it from the Airship inbox and the empty inbox shows. Under Robolectric the details screen shows
 * the inbox's mock messages (its own test layout and sample page); a mock message opened there is
 * read.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = UnrootedPhone.class, qualifiers = "w360dp-h640dp-xhdpi")
public class InboxTest {

    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void aDeliveredMessageIsListedAndCountedAndADeletedOneLeavesTheAirshipInbox() throws Exception {
        HomeActivity home = (HomeActivity) User.logsInAs("0691111111", "Secret123").screen();
        Inbox inbox = MessageCenter.shared().getInbox();
        inbox.deliverMessage("Weekend offer", null, "https://dl.example.invalid/messages/offer.html");
        Activity screen = openInbox(home);

        View row = find(screen.getWindow().getDecorView(), "Weekend offer");
        AppHost.screenshot(screen, new File("target/inbox-list.png"));
        assertNotNull("the message is listed", row);
        assertEquals(1, inbox.getUnreadCount());
        ((View) row.getParent().getParent()).findViewById(AppHost.id("swipeDeleteAction")).performClick();
        AppHost.waitFor(() -> false, 1_000);

        assertEquals("deleted from the Airship inbox", 0, inbox.getCount());
        assertNotNull("the empty inbox shows", find(screen.getWindow().getDecorView(), "You have no messages"));
    }

    @Test
    public void aMockMessageOpensItsDetailsWithTheSamplePageAndIsRead() throws Exception {
        HomeActivity home = (HomeActivity) User.logsInAs("0691111111", "Secret123").screen();
        NotificationsDataProvider messages = NotificationsDataProvider.getInstance();
        messages.setMocking(true);
        int unread = messages.getUnreadCount();
        Activity screen = openInbox(home);

        // The mock messages are older than the last two months: the list shows them all on request.
        find(screen.getWindow().getDecorView(), "Show all messages").performClick();
        AppHost.idle();
        View row = find(screen.getWindow().getDecorView(), "Your plan has free unlimited texts to UK mobiles");
        assertNotNull("the mock message is listed", row);
        while (row.getId() != AppHost.id("contentsLayout")) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue("its details open", AppHost.waitFor(() -> "VFGRInboxDetailsFragment".equals(AppHost.topFragment(screen))
                && find(screen.getWindow().getDecorView(), "Message") != null, 5_000));
        WebView page = screen.findViewById(AppHost.id("webView"));
        assertEquals("file:///android_asset/html/inbox_details_image.html", shadowOf(page).getLastLoadedUrl());
        assertTrue("read once opened", messages.getMessage("0").isRead());
        assertEquals(unread - 1, messages.getUnreadCount());
        AppHost.screenshot(screen, new File("target/inbox-details.png"));
    }

    @Test
    public void showAllWorksWhenMessagesArriveWhileTheInboxIsOpen() throws Exception {
        HomeActivity home = (HomeActivity) User.logsInAs("0691111111", "Secret123").screen();
        Activity screen = openInbox(home);
        AppHost.idle();
        assertNotNull("the inbox starts empty", find(screen.getWindow().getDecorView(), "You have no messages"));
        NotificationsDataProvider.getInstance().setMocking(true);
        AppHost.idle();

        find(screen.getWindow().getDecorView(), "Show all messages").performClick();
        AppHost.idle();
        InboxAdapter list = (InboxAdapter) ((RecyclerView) screen.findViewById(AppHost.id("inboxRecyclerView"))).getAdapter();
        assertEquals("every message is listed", NotificationsDataProvider.getInstance().getCount(), list.getActualMessagesCount());
    }

    /**
     * A push opens a message the inbox has not fetched yet, and the user leaves the inbox before
     * the fetch answers: the answer finds no screen and is dropped.
     */
    @Test
    public void anInboxFetchThatAnswersAfterTheUserLeftIsDropped() {
        HomeActivity home = (HomeActivity) User.logsInAs("0691111111", "Secret123").screen();
        Intent push = new Intent(MessageCenter.VIEW_MESSAGE_INTENT_ACTION, Uri.parse("message:not-fetched-yet"))
                .setClassName(home, "com.ixvoza.android.features.notifications.UrbanInbox");
        // Resumed without running the main looper, so the fetch has not answered yet.
        ActivityController<UrbanInbox> screen = Robolectric.buildActivity(UrbanInbox.class, push).create().start().postCreate(null).resume();
        assertEquals("VFGRInboxDetailsFragment", AppHost.topFragment(screen.get()));

        screen.pause().stop().destroy();
        AppHost.idle();
        assertTrue(screen.get().isDestroyed());
    }

    /**
     * A push opens a message that the message center does not know even after a fetch: the details
     * go back to the list rather than wait for a page that never loads. The details take the
     * Airship path only off Robolectric's fingerprint.
     */
    @Test
    public void aMessageTheMessageCenterDoesNotKnowGoesBackToTheList() {
        HomeActivity home = (HomeActivity) User.logsInAs("0691111111", "Secret123").screen();
        Intent push = new Intent(MessageCenter.VIEW_MESSAGE_INTENT_ACTION, Uri.parse("message:unknown-id"))
                .setClassName(home, "com.ixvoza.android.features.notifications.UrbanInbox");
        ShadowBuild.setFingerprint("phone");
        ActivityController<UrbanInbox> screen = Robolectric.buildActivity(UrbanInbox.class, push).setup();
        AppHost.idle();

        assertEquals("InboxFragment", AppHost.topFragment(screen.get()));
    }

    /** The side menu's "urbanInbox" key starts the inbox screen. */
    private static Activity openInbox(HomeActivity home) {
        home.getSideMenuHelper().openByKey("urbanInbox");
        Intent next = AppHost.nextStarted();
        assertNotNull("the inbox opens", next);
        Activity screen = AppHost.open(next).get();
        assertEquals("UrbanInbox", screen.getClass().getSimpleName());
        return screen;
    }
}
