/*
 * Builds a vertical layout of a custom pager above a dots indicator and keeps both in step with
 * one message list. Pages are found by tags equal to their position as a string, with the welcome
 * page at "0", and every change to the list is followed by an adapter refresh and updateDots. The
 * pager reports scrolls and visibility requests back through the VovScrollListener methods, which
 * move the dot selection, show or hide the dots and turn swiping on or off.
 */
package com.lorrania.vov;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorrania.vov.model.VovMessage;
import com.lorrania.vov.model.VovStandardMessage;

import java.util.List;

/**
 * The home screen's campaign cards: a pager of messages (welcome first) with a row of dots under
 * it. The list handed to {@link #viewVovMessages} is shown as it is; its owner changes it and calls
 * {@link #onDataChanged}.
 */
public class VovView extends LinearLayout implements VovViewPager.VovScrollListener {

    /** The pager shows at most this many pages; the last page shows the last message. */
    private static final int MAX_DISPLAYED_MESSAGES = 5;

    private final VovViewPager viewPager;
    private final VovDotsLayout dotsLayout;
    private final AnimationUtil animationUtil;
    private VovPagerAdapter adapter;
    private List<? extends VovMessage> messages;

    public VovView(Context context) {
        this(context, null);
    }

    public VovView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Animates the children's appearance changes, such as the dots becoming visible.
        setLayoutTransition(new LayoutTransition());
        animationUtil = new AnimationUtil(getResources());

        viewPager = new VovViewPager(context);
        // A generated id keeps the pager's id unique within the hierarchy.
        viewPager.setId(View.generateViewId());
        viewPager.setVovScrollListener(this);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dotsLayout = new VovDotsLayout(context);
        // INVISIBLE rather than GONE keeps the dots' height reserved, so the cards do not shift
        // when the dots appear.
        dotsLayout.setVisibility(INVISIBLE);
        addView(dotsLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the given messages, from the first page.
     */
    public void viewVovMessages(List<? extends VovMessage> vovMessages) {
        messages = vovMessages;
        // The adapter caps the pages at MAX_DISPLAYED_MESSAGES, and every later refresh and
        // removal goes through this adapter.
        adapter = new VovPagerAdapter(vovMessages, getContext(), MAX_DISPLAYED_MESSAGES);
        viewPager.setAdapter(adapter);
        updateDots();
    }

    /**
     * Rebuilds the pages after the message list changed.
     *
     * @param animate whether the first message enters with its animation
     */
    public void onDataChanged(boolean animate) {
        // There is nothing to refresh before viewVovMessages has created the adapter.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        updateDots();
        // With a single page only the welcome is shown, so there is no message to animate.
        if (animate && adapter.getCount() > 1) {
            // Posted so the pager lays out the rebuilt pages before the lookup; run at once, the
            // page tagged "1" might not exist yet.
            post(new Runnable() {
                @Override
                public void run() {
                    View firstMessage = viewPager.findViewWithTag("1");
                    if (firstMessage != null) {
                        animationUtil.getPageEntranceAnimatorSet(firstMessage).start();
                    }
                }
            });
        }
    }

    /**
     * Plays the entrance of the welcome bubble shown on the first page.
     */
    public void animateWelcomeScreen() {
        View welcome = viewPager.findViewWithTag("0");
        if (welcome != null) {
            animationUtil.getBubbleAnimatorSet(welcome).start();
        }
    }

    /**
     * Takes a message out of the cards. A swiped-away card plays its dismiss animation first.
     */
    public void removeVovMessage(final VovStandardMessage message, boolean isSwipe) {
        // Ignored before any messages are shown, or when the message is not in the list, for
        // example because it was already removed.
        if (adapter == null || messages == null || !messages.contains(message)) {
            return;
        }
        // The page tag is the message's index in the list, so this relies on the pages being
        // tagged in list order.
        View page = viewPager.findViewWithTag(String.valueOf(messages.indexOf(message)));
        // Without a swipe, or when the page is not currently built, the message is removed at once
        // without animation.
        if (isSwipe && page != null) {
            Animator dismiss = animationUtil.getPageDismissAnimatorSet(page);
            dismiss.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs when the dismiss animation ends, by which time the list may have
                    // changed.
                    removePage(message);
                }
            });
            dismiss.start();
        } else {
            removePage(message);
        }
    }

    private void removePage(VovStandardMessage message) {
        // Rechecked because the message may have left the list during the dismiss animation; the
        // refresh below runs either way.
        if (messages.contains(message)) {
            adapter.removeMessage(message);
        }
        adapter.notifyDataSetChanged();
        updateDots();
    }

    private void updateDots() {
        // The dot count always follows the adapter's page count.
        dotsLayout.setDotsCount(adapter.getCount());
        if (adapter.getCount() > 1) {
            // Clamped because removing the last page can leave the current item past the end: with
            // 4 pages left and item 4 current, dot 3 is selected. With one page or none, no dot is
            // marked.
            dotsLayout.markAsSelected(Math.min(viewPager.getCurrentItem(), adapter.getCount() - 1));
        }
    }

    @Override
    public void scrollToDot(int position) {
        dotsLayout.markAsSelected(position);
    }

    @Override
    public boolean removeCurrentItem() {
        // Reports false to the pager on every call.
        return false;
    }

    @Override
    public void animateMessageEntrance(int currentItem, int lastMessageIndex, boolean isLastMessageRemoved) {
        // Only the current item is used to find the page that gets the entrance animation.
        View page = viewPager.findViewWithTag(String.valueOf(currentItem));
        if (page != null) {
            animationUtil.getPageEntranceAnimatorSet(page).start();
        }
    }

    @Override
    public void setDotsVisibility(int visibility) {
        // A request with one page or none is ignored, so the dots are not revealed for a lone
        // card.
        if (adapter != null && adapter.getCount() > 1) {
            dotsLayout.setVisibility(visibility);
        }
    }

    @Override
    public void setPagerAccessible(boolean permit) {
        // Turns swiping between cards on or off.
        viewPager.setScrollingEnabled(permit);
    }
}
