/*
 * Checks the weekend screen and its more-info screen. The first test opens the screen from the
 * side menu and waits until the offers recycler holds as many rows as the backend catalog. It then
 * lays the list out so it has rows to read, and compares one offer's texts and the hours countdown
 * with an end it computes from the backend's date. Last, it follows "more info" to the categories
 * list. The second test adds the more-info fragment directly with reward and web-page categories
 * set. A local texts helper joins visible text views with '|'.
 */
package com.ixvoza.android.features.vodafoneday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.vodafoneday.vodafonedaymoreinfo.VodafoneDayMoreInfoFragment;
import com.ixvoza.android.features.vodafoneday.vodafonedaymoreinfo.VodafoneDayMoreInfoListCategories;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;

/**
 * The weekend day: from the side menu's "myWeekend" key, the screen (its view model from
 * SimpleDependencyInjection) lists the offers the server sends, its countdown runs to the end the
 * server gives (Sunday 23:59:59 UTC), and "more info" opens the more-info screen with the category
 * of those offers (bundles).
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UnrootedPhone.class, qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WeekendDayTest {

    @Test
    public void showsTheServersOffersCountsDownToTheirEndAndOpensMoreInfo() throws Exception {
        HomeActivity home = (HomeActivity) FirstRun.toHome().get();
        home.getSideMenuHelper().openByKey("myWeekend");
        // The expected row count comes from the server's catalog, so the test keeps up with
        // changes to the seeded offers.
        int offers = AppHost.backend().getState().catalog.size();
        assertTrue("offers listed", AppHost.waitFor(() -> {
            // The view is looked up on each poll, because the recycler may not exist yet. The
            // instanceof check also covers the null result that gives.
            View v = home.findViewById(AppHost.id("productsRecycler"));
            return v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                    && ((RecyclerView) v).getAdapter().getItemCount() == offers;
        }));
        RecyclerView list = home.findViewById(AppHost.id("productsRecycler"));
        // 720 px is the 360dp width at xhdpi (2 px per dp). Without a measure and layout pass the
        // RecyclerView attaches no row views, and texts would find no offer text.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 4000);
        // Because texts ends each visible text with '|', this needs the offer title and its price
        // line to be next to each other in one row.
        assertTrue(texts(list), texts(list).contains("Talk 200 at half price|Until Sunday: 250 ALL|"));

        // The end is the backend's today moved to the same or next Sunday, at 23:59:59 UTC. If
        // today is Friday, that is Sunday two days later; if today is Sunday, it is the same day.
        Instant end = AppHost.backend().getState().today().with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY))
                .atTime(23, 59, 59).toInstant(ZoneOffset.UTC);
        // toHours truncates. The screen computed its value at an earlier moment than this one, so
        // an hour boundary crossed between the two reads makes them differ by one, which the check
        // allows.
        long hours = Duration.between(Instant.now(), end).toHours();
        long shown = Long.parseLong(((TextView) home.findViewById(AppHost.id("hoursText"))).getText().toString());
        assertTrue(shown + " hours shown, " + hours + " left", Math.abs(shown - hours) <= 1);

        home.findViewById(AppHost.id("moreInfoLayout")).performClick();
        assertTrue("more info", AppHost.waitFor(() -> "VodafoneDayMoreInfoFragment".equals(AppHost.topFragment(home))));
        // Exactly one visible text is expected, the bundle category.
        assertEquals("Ixvoza day category bundle|", texts(home.findViewById(AppHost.id("categoriesList"))));
        AppHost.screenshot(home, new File("target/weekend-more-info.png"));
    }

    /**
     * Offers whose action is a reward or a web page: the more-info screen, given those categories
     * as the weekend screen builds them, shows a reward row and then a web-page row.
     */
    @Test
    public void moreInfoShowsTheRewardAndWebPageCategoriesInTheirOwnRows() throws Exception {
        HomeActivity home = (HomeActivity) FirstRun.toHome().get();
        // The categories are built here instead of through the weekend screen, so both flags are
        // set at once without offers from the server.
        VodafoneDayMoreInfoListCategories categories = new VodafoneDayMoreInfoListCategories();
        categories.setReward(true);
        categories.setWebview(true);
        home.addFragment(VodafoneDayMoreInfoFragment.create(categories));
        assertTrue("more info", AppHost.waitFor(() -> "VodafoneDayMoreInfoFragment".equals(AppHost.topFragment(home))));
        assertEquals("Ixvoza day category reward|Ixvoza day category webview|", texts(home.findViewById(AppHost.id("categoriesList"))));
    }

    /**
     * Only the view's own visibility is checked. A visible text view inside a hidden parent is
     * still collected.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
