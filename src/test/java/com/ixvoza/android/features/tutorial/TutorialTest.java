/*
 * Drives the tutorial from the home screen's side menu with real clicks and a synthetic drag, and
 * checks every page against the tutorialPage launch properties. The single test moves from page 0
 * to page 1 with the next button and from page 1 to page 2 with swipeLeft, then clicks the last
 * page's button. assertPage reads the pager position, the header on the activity, the body inside
 * the page view and the tip counter. lp resolves each expected text from the same properties the
 * screen reads, so the test follows the configured copy rather than fixed strings.
 */
package com.ixvoza.android.features.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The tutorial from the side menu's "tutorial" key: three pages of tips over a mock-up
 * of the home screen, gone through with next and a swipe; the last page's button closes it and
 * opens the home screen afresh.
 */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = UnrootedPhone.class)
public class TutorialTest {

    @After
    public void stopBackend() {
        // Runs after every test, failing ones included, so the backend AppHost started never
        // outlives the test that used it.
        AppHost.shutdown();
    }

    @Test
    public void threePagesByNextAndSwipeThenTheLastButtonReturnsHome() {
        HomeActivity home = (HomeActivity) FirstRun.toHome().get();
        home.getSideMenuHelper().openByKey("tutorial");
        // The side menu swaps fragments asynchronously, and without this wait the pager lookup
        // below could find nothing; the assertion fails after five seconds.
        assertTrue(AppHost.waitFor(() -> "FragmentTutorial".equals(AppHost.topFragment(home)), 5_000));
        ViewPager pager = home.findViewById(AppHost.id("viewPager"));
        // Three pages exactly, which is why the tip counter must end in " 3" and why position 2 is
        // the last page.
        assertEquals(3, pager.getAdapter().getCount());
        assertPage(home, 0, "tutorial_lb_bubble_header", "tutorial_lb_bubble_body");

        home.findViewById(AppHost.id("next_btn")).performClick();
        // idle runs the work the click queued, so the pager and header have moved before
        // assertPage reads them.
        AppHost.idle();
        assertPage(home, 1, "tutorial_lb_2nd_bubble_header", "tutorial_lb_2nd_bubble_body");

        // The pager moves to a page on the frames a device draws (its computeScroll); Robolectric
        // draws none, so the test runs the frame that ends the scroll before the finger lands.
        AppHost.waitFor(() -> false, 1_000);
        // The waitFor above has a condition that never holds, so it is only a one-second pause
        // that lets the page change's scroll time run out before computeScroll settles it.
        pager.computeScroll();
        swipeLeft(pager);
        // After ACTION_UP the pager may need several passes to settle, so up to three seconds are
        // allowed for currentItem to reach 2.
        assertTrue("swiped to the last page", AppHost.waitFor(() -> pager.getCurrentItem() == 2, 3_000));
        assertPage(home, 2, "tutorial_lb_3rd_bubble_header", "tutorial_lb_3rd_bubble_body");
        TextView next = home.findViewById(AppHost.id("next_btn"));
        // On the last page the next button's text becomes the close label, so the click below
        // closes the tutorial instead of paging.
        assertEquals("the last page's button closes", lp("tutorial_bt_1st_bubble_close"), next.getText().toString());
        // INVISIBLE rather than GONE: the close button keeps its place in the layout but cannot be
        // seen.
        assertEquals(View.INVISIBLE, home.findViewById(AppHost.id("close_btn")).getVisibility());

        next.performClick();
        AppHost.idle();
        // nextStarted gives the intent the activity started, or null if nothing was started.
        Intent started = AppHost.nextStarted();
        assertNotNull("home opened afresh", started);
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        // Together with the intent above, this requires a new HomeActivity rather than the
        // tutorial fragment simply being popped.
        assertTrue("the tutorial's screen closes", home.isFinishing());
    }

    /**
     * Checks one page. The header is a single view on the activity whose text changes with the
     * page, while the body is looked up inside the page view itself. The tip line must contain the
     * 1-based page number and end in " 3": position 1 needs a "2" in the text.
     */
    private static void assertPage(HomeActivity home, int position, String header, String body) {
        ViewPager pager = home.findViewById(AppHost.id("viewPager"));
        assertEquals(position, pager.getCurrentItem());
        assertEquals(lp(header), ((TextView) home.findViewById(AppHost.id("bubble_header"))).getText().toString());
        // findViewWithTag depends on the adapter tagging each page view with its Integer position;
        // a page that was never instantiated gives null and the next line throws.
        View page = pager.findViewWithTag(position);
        assertEquals(lp(body), ((TextView) page.findViewById(AppHost.id("main_tutorial_txt"))).getText().toString());
        String tip = ((TextView) home.findViewById(AppHost.id("tip_of_txt"))).getText().toString();
        assertTrue(tip, tip.contains(String.valueOf(position + 1)) && tip.endsWith(" 3"));
    }

    /**
     * Looks up a key in the tutorialPage group of the launch properties, the same source the
     * screen draws its texts from.
     */
    private static String lp(String key) {
        return Utils.getLaunchProperty(LaunchProperties.tutorialPage, key);
    }

    /** A finger's quick drag from right to left across the pager. */
    private static void swipeLeft(ViewPager pager) {
        // Every event carries this down time, which makes them one gesture rather than separate
        // touches.
        long down = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // The drag starts at 80% and ends at 10% of the width, covering 70% of the pager: on a 720
        // px pager it runs from 576 to 72.
        float from = pager.getWidth() * 0.8f;
        float to = pager.getWidth() * 0.1f;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        // Five moves 10 ms apart in equal steps of 14% of the width, so on 720 px the finger
        // passes 475.2, 374.4, 273.6, 172.8 and 72.
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
        }
        // The finger lifts 10 ms after the last move, at the last move's position, so the release
        // adds no further movement.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, to, y, 0));
        // Lets the pager's settle work queued by the release run before the caller checks the
        // page.
        AppHost.idle();
    }
}
