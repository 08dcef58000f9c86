/*
 * Drives the 24/7 support dialog for a postpay line and a prepay line, and checks the dialog's
 * texts and the complaints the backend keeps. Views are found by the texts that the launch
 * properties give for support keys (lp). tap climbs from a found text to its first clickable
 * ancestor before clicking. The prepay tests go through openIssues, which opens the dialog, checks
 * the grid tiles and enters the issue listing. They end in submit, which fills the form, waits for
 * the backend to keep the complaint and waits for the dialog to show the complaint's id.
 */
package com.ixvoza.android.features.support;

import static com.ixvoza.android.AppHost.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.User;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.splash.business.LaunchProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

/**
 * The 24/7 support dialog from the side menu's "24/7" key: a postpay line gets the tabs
 * of its account manager (the server's contact) and the FAQ (the tab opens); a prepay line gets the
 * page tree of the launch properties: grid → listing → listing → complaint form (and back), whose
 * complaint the server keeps and answers. The lost-number form, reached the same way, too.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UnrootedPhone.class, qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SupportDialogTest {

    @Test
    public void postpayLineSeesItsAccountManagerAndTheFaqTab() throws Exception {
        HomeActivity home = (HomeActivity) User.logsInAs("0692222222", FirstRun.PASSWORD).screen();
        // The manager's name is set in the backend state after login but before the dialog opens,
        // so the dialog must read it when it opens.
        AppHost.backend().getState().account("355692222222").managerName = "Blerta Kola";
        Dialog dialog = open(home);
        // The assertion message carries the dialog's texts, so a failure shows what was there
        // instead.
        assertTrue("account manager: " + AppHost.texts(dialog), AppHost.waitFor(() -> AppHost.texts(dialog).contains("Blerta Kola")));

        ViewPager pager = dialog.findViewById(AppHost.id("pager"));
        // The pager starts at tab 0, and the FAQ tab must move it to index 1.
        assertEquals(0, pager.getCurrentItem());
        View tab = find(dialog.getWindow().getDecorView(), lp("support247_bt_faqs"));
        while (!tab.isClickable()) tab = (View) tab.getParent();
        tab.performClick();
        assertTrue("faq tab", AppHost.waitFor(() -> pager.getCurrentItem() == 1));
        // A row's title is its question (the launch properties' first sub-item), not its answer.
        String question = LaunchProperties.getInstance().findPage(LaunchProperties.faqsPage).getItems().get(0).getSubItems().get(0).getValue();
        assertTrue("faq question: " + AppHost.texts(dialog), AppHost.waitFor(() -> find(dialog.getWindow().getDecorView(), question) != null));
        AppHost.screenshot(home, new File("target/support-postpay.png"));
    }

    @Test
    public void prepayLineWalksTheSupportTreeToAComplaintForm() throws Exception {
        HomeActivity home = (HomeActivity) User.logsInAs("0691111111", FirstRun.PASSWORD).screen();
        Dialog dialog = openIssues(home);
        // Using the decor view as the root makes every find search the whole dialog window.
        View root = dialog.getWindow().getDecorView();
        tap(root, lp("support247_menu_settings_offers_issue"));
        assertTrue("offers listing: " + AppHost.texts(dialog), AppHost.waitFor(() -> find(root, lp("support247_offers_other")) != null));
        tap(root, lp("support247_offers_other"));
        // The form counts as open when its submit button is shown, not just present; isShown also
        // requires every ancestor to be visible.
        assertTrue("form", AppHost.waitFor(() -> shown(root, "sup_form_submit")));

        // The back arrow leaves the form for the offers listing it came from.
        root.findViewById(AppHost.id("sup_prepay_back")).performClick();
        assertTrue("back to offers: " + AppHost.texts(dialog), AppHost.waitFor(() -> !shown(root, "sup_form_submit")
                && find(root, lp("support247_offers_purchase")) != null));
        // The same item is tapped again to reopen the form before submitting.
        tap(root, lp("support247_offers_other"));
        assertTrue("form again", AppHost.waitFor(() -> shown(root, "sup_form_submit")));

        submit(dialog, "The offer was charged twice", lp("support247_offers_other"));
        AppHost.screenshot(home, new File("target/support-prepay.png"));
    }

    @Test
    public void prepayLineReportsALostNumber() throws Exception {
        HomeActivity home = (HomeActivity) User.logsInAs("0691111111", FirstRun.PASSWORD).screen();
        Dialog dialog = openIssues(home);
        View root = dialog.getWindow().getDecorView();
        tap(root, lp("support247_menu_settings_report_issue"));
        assertTrue("report listing: " + AppHost.texts(dialog), AppHost.waitFor(() -> find(root, lp("support247_issue_lost_number")) != null));
        tap(root, lp("support247_issue_lost_number"));
        assertTrue("lost-number form", AppHost.waitFor(() -> shown(root, "sup_form_submit")));

        JsonObject complaint = submit(dialog, "My SIM card was stolen", lp("support247_issue_lost_number"));
        // The complaint's parts hold the customer account: its first id value must be the line
        // number in 355 form, and its desc the e-mail typed into the form.
        JsonObject account = complaint.getAsJsonObject("parts").getAsJsonArray("customerAccount").get(0).getAsJsonObject();
        assertEquals("355691111111", account.getAsJsonArray("id").get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("ana@mail.example", account.get("desc").getAsString());
    }

    /** Opens the 24/7 dialog of a prepay line and its "I have an issue" tile. */
    private static Dialog openIssues(HomeActivity home) {
        Dialog dialog = open(home);
        View root = dialog.getWindow().getDecorView();
        // The grid holds the root's children of the launch properties, as tiles a user can reach.
        assertTrue("grid: " + AppHost.texts(dialog), AppHost.waitFor(() -> find(root, lp("support247_menu_i_have_an_issue")) != null
                && find(root, lp("support247_menu_how_to_customize_settings")) != null && find(root, lp("support247_menu_my_complaints")) != null));
        View tile = find(root, lp("support247_menu_i_have_an_issue"));
        // A height above zero shows the tile was laid out, not only created.
        assertTrue("tile laid out", tile.getHeight() > 0);

        tap(root, lp("support247_menu_i_have_an_issue"));
        assertTrue("issue listing: " + AppHost.texts(dialog), AppHost.waitFor(() -> find(root, lp("support247_menu_settings_offers_issue")) != null
                && find(root, lp("support247_menu_title_network_issue")) != null));
        return dialog;
    }

    /** Fills and submits the form shown; the server keeps the complaint under the form's item and the dialog shows its answer. */
    private static JsonObject submit(Dialog dialog, String description, String listName) {
        // Fields are looked up from the dialog's decor view, so the form must be on screen before
        // this is called.
        View root = dialog.getWindow().getDecorView();
        ((EditText) root.findViewById(AppHost.id("sup_email_txt"))).setText("ana@mail.example");
        ((EditText) root.findViewById(AppHost.id("sup_desc_txt"))).setText(description);
        // Idling lets the text changes reach any listeners before the submit click.
        AppHost.idle();
        root.findViewById(AppHost.id("sup_form_submit")).performClick();
        // kept is the backend's live list, so the wait sees the complaint once the server adds it.
        // Exactly one complaint must be there, so each test may send only one.
        List<JsonObject> kept = AppHost.backend().getState().complaints;
        assertTrue("complaint kept", AppHost.waitFor(() -> kept.size() == 1));
        JsonObject complaint = kept.get(0);
        assertEquals(description, complaint.get("desc").getAsString());
        // The category's listName must be the launch-properties text of the item that opened the
        // form.
        assertEquals(listName, complaint.getAsJsonArray("category").get(0).getAsJsonObject().get("listName").getAsString());
        // The server's id for the complaint is what the dialog's answer text must then contain.
        String id = complaint.getAsJsonArray("id").get(0).getAsJsonObject().get("value").getAsString();
        assertTrue("server's answer: " + AppHost.texts(dialog), AppHost.waitFor(() -> AppHost.texts(dialog).contains("Your complaint " + id + " was registered")));
        return complaint;
    }

    private static void tap(View root, String text) {
        View v = find(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        AppHost.idle();
    }

    private static boolean shown(View root, String id) {
        View v = root.findViewById(AppHost.id(id));
        // A missing view counts as not shown, so the waits keep polling instead of failing on
        // null.
        return v != null && v.isShown();
    }

    private static String lp(String key) {
        // Reads the text for a key from the launch properties' support247 page; the tests then
        // locate views by that text.
        return LaunchProperties.getInstance().getPageValue(LaunchProperties.support247Page, key);
    }

    private static Dialog open(HomeActivity home) {
        // The dialog is opened through the side menu's "24/7" key, and AppHost reports it once it
        // is shown.
        home.getSideMenuHelper().openByKey("24/7");
        assertTrue("support dialog", AppHost.waitFor(() -> AppHost.shownDialog() != null));
        return AppHost.shownDialog();
    }
}
