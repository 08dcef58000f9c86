/*
 * Walks a complaint through its whole life on a postpay line, with the backend's shared state
 * changed beforehand to steer the app. The first test opens the form from the support dialog,
 * checks that the send button is enabled only once a description is typed, and sends the
 * complaint. It then finds the complaint in the tracking list, opens its details, and adds a
 * message. The second test puts a complaint without a note straight into the backend's list and
 * opens it. type() sets a field and idles the looper, so that text watchers run before any check.
 */
package com.ixvoza.android.features.complaints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.User;
import com.ixvoza.android.features.home.view.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.util.List;

/**
 * Complaints: a postpay line whose account manager has no e-mail is offered the complaint
 * form from the 24/7 dialog's e-mail button. With an empty description the send button stays off
 * and nothing is sent; a complaint sent is kept by the server (its answer is shown), listed by the "ComplaintTracking"
 * screen, opens its details, and a message written to its case owner is kept on it.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UnrootedPhone.class, qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ComplaintsTest {

    @Test
    public void complaintRaisedIsTrackedAndAMessageOnItIsKept() throws Exception {
        HomeActivity home = (HomeActivity) User.logsInAs("0692222222", FirstRun.PASSWORD).screen();
        // The account is changed on the backend before the dialog opens, so the dialog reads the
        // new values when it loads.
        AppHost.backend().getState().account("355692222222").managerEmail = "";
        AppHost.backend().getState().account("355692222222").managerName = "Blerta Kola";
        // A live reference to the server's list: later waits poll its size, and the index 0 reads
        // assume the list starts empty.
        List<JsonObject> kept = AppHost.backend().getState().complaints;

        home.getSideMenuHelper().openByKey("24/7");
        assertTrue("support dialog", AppHost.waitFor(() -> AppHost.shownDialog() != null));
        Dialog dialog = AppHost.shownDialog();
        // Waiting for the manager's name shows the dialog has its account data before the e-mail
        // button is pressed.
        assertTrue("account manager", AppHost.waitFor(() -> AppHost.texts(dialog).contains("Blerta Kola")));
        dialog.findViewById(AppHost.id("email_btn")).performClick();
        assertTrue("complaint form", AppHost.waitFor(() -> "RaiseComplaintFragment".equals(AppHost.topFragment(home))));

        type(home, "etEmailBox", "besnik.leka@example.com");
        // An e-mail on its own is not enough: the button stays disabled until the description
        // field has text.
        assertFalse("no description, no sending", home.findViewById(AppHost.id("raiseComplaintSendBtn")).isEnabled());
        type(home, "etMessageBox", "No signal at home since Monday");
        assertTrue(home.findViewById(AppHost.id("raiseComplaintSendBtn")).isEnabled());
        assertEquals("nothing sent yet", 0, kept.size());
        home.findViewById(AppHost.id("raiseComplaintSendBtn")).performClick();
        assertTrue("the server keeps the complaint", AppHost.waitFor(() -> kept.size() == 1));
        assertEquals("No signal at home since Monday", kept.get(0).get("desc").getAsString());
        // The id is made by the server and read from id[0].value; the confirmation text below has
        // to quote it.
        String id = kept.get(0).getAsJsonArray("id").get(0).getAsJsonObject().get("value").getAsString();
        assertTrue("the server's answer shown", AppHost.waitFor(() -> AppHost.texts(home.getWindow().getDecorView(), true).contains("Your complaint " + id + " was registered")));

        // The answer is shown only for a while; home must be back on top before the tracking key
        // is opened.
        assertTrue("home once the answer goes", AppHost.waitFor(() -> "HomeRNFragment".equals(AppHost.topFragment(home))));
        home.getSideMenuHelper().openByKey("ComplaintTracking");
        // The adapter check matters because the next lines read getAdapter() and would throw on a
        // list that has not been given one yet.
        assertTrue("tracking list", AppHost.waitFor(() -> "ComplaintTrackingFragment".equals(AppHost.topFragment(home))
                && ((RecyclerView) home.findViewById(AppHost.id("complaints_list"))).getAdapter() != null));
        RecyclerView list = home.findViewById(AppHost.id("complaints_list"));
        assertEquals(1, list.getAdapter().getItemCount());
        // Gives the row up to 3 s to be laid out; the result is not asserted, and the click below
        // would throw if the row were still missing.
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null, 3_000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue("details", AppHost.waitFor(() -> "ComplaintTrackingDetailsFragment".equals(AppHost.topFragment(home))));
        AppHost.screenshot(home, new File("target/complaint-details.png"));

        View owner = home.findViewById(AppHost.id("btn2"));
        // Checking the label confirms that btn2 is the case-owner button on this details layout.
        assertEquals("Write to case owner", ((android.widget.Button) owner).getText().toString());
        owner.performClick();
        assertTrue("message form", AppHost.waitFor(() -> "CustomerComplaintFragment".equals(AppHost.topFragment(home))));
        type(home, "etMessageBox", "Still no signal");
        home.findViewById(AppHost.id("customerComplaintSendBtn")).performClick();
        // The message is added to the existing complaint under "messages"; the size check below
        // shows that no second complaint was made.
        assertTrue("the server keeps the message on the complaint", AppHost.waitFor(() -> kept.get(0).has("messages")));
        assertEquals("Still no signal", kept.get(0).getAsJsonArray("messages").get(0).getAsJsonObject().get("desc").getAsString());
        assertEquals("one complaint still", 1, kept.size());
        assertTrue("back on the details", AppHost.waitFor(() -> "ComplaintTrackingDetailsFragment".equals(AppHost.topFragment(home))));
    }

    /** A complaint lodged at a shop carries no note; its details open all the same. */
    @Test
    public void aComplaintWithoutANoteOpensItsDetails() throws Exception {
        HomeActivity home = (HomeActivity) User.logsInAs("0692222222", FirstRun.PASSWORD).screen();
        String now = AppHost.backend().getState().now();
        // The relatedParty entry names the logged-in line as Customer, which ties the complaint to
        // it. The timestamps use the backend's own clock. The JSON has no "desc", and that missing
        // field is the case under test.
        AppHost.backend().getState().complaints.add(JsonParser.parseString("{\"id\":[{\"value\":\"CI-90\"}],"
                + "\"name\":\"Complaint at the shop\",\"status\":\"open\",\"created\":{\"value\":\"" + now + "\"},"
                + "\"lastModified\":{\"value\":\"" + now + "\"},\"relatedParty\":[{\"id\":[{\"value\":\"355692222222\"}],\"role\":\"Customer\"}]}").getAsJsonObject());

        home.getSideMenuHelper().openByKey("ComplaintTracking");
        assertTrue("tracking list", AppHost.waitFor(() -> "ComplaintTrackingFragment".equals(AppHost.topFragment(home))
                && ((RecyclerView) home.findViewById(AppHost.id("complaints_list"))).getAdapter() != null));
        RecyclerView list = home.findViewById(AppHost.id("complaints_list"));
        // Waits up to 3 s for the first row to be laid out before it is clicked.
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null, 3_000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue("details", AppHost.waitFor(() -> "ComplaintTrackingDetailsFragment".equals(AppHost.topFragment(home))));
        // The name is the only text the entry has, so finding it proves the details screen was
        // filled in.
        assertTrue(AppHost.texts(home.getWindow().getDecorView(), true).contains("Complaint at the shop"));
    }

    private static void type(HomeActivity home, String field, String text) {
        ((EditText) home.findViewById(AppHost.id(field))).setText(text);
        // Idling lets the field's watchers run, such as the one that enables the send button.
        AppHost.idle();
    }
}
