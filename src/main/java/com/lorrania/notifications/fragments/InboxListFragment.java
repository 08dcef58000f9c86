/*
 * Lists the inbox messages in a RecyclerView through InboxAdapter, which by default shows only
 * current and previous-month messages. A show-all button lifts that filter. When the list is
 * empty, an empty view with a randomly chosen shareable hint is shown instead. On first creation
 * the arguments can ask the fragment to open the details screen for a given message straight away.
 * mCurrentMessagesCount records the provider's message count at the last load, and refreshMessages
 * skips reloading while that count is unchanged unless forced. Between onResume and onPause the
 * fragment listens for new notifications, and the adapter calls back into it for clicks, deletes
 * and image-load network errors.
 */
package com.lorrania.notifications.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrania.commonui.activities.VFBaseToolbarActivity;
import com.lorrania.commonui.dialog.VFNoInternetDialog;
import com.lorrania.commonui.fragments.v2.VFBaseAnimatedFragment;
import com.lorrania.commonui.interfaces.VFBaseFragmentInterface;
import com.lorrania.commonutils.util.InternetConnectionChecker;
import com.lorrania.notifications.Notifications;
import com.lorrania.notifications.R;
import com.lorrania.notifications.adapters.InboxAdapter;
import com.lorrania.notifications.interfaces.FragmentScrollView;
import com.lorrania.notifications.interfaces.GlideErrorInterface;
import com.lorrania.notifications.interfaces.InboxAdapterInterface;
import com.lorrania.notifications.interfaces.OnNewNotificationListener;
import com.lorrania.notifications.model.NotificationRichPushMessage;
import com.lorrania.notifications.model.NotificationsDataProvider;
import com.lorrania.notifications.util.InboxAnalytics;

import java.util.Collection;
import java.util.List;
import java.util.Random;

public class InboxListFragment extends VFBaseAnimatedFragment implements InboxAdapterInterface, OnNewNotificationListener, GlideErrorInterface, VFBaseFragmentInterface {

    /**
     * Argument bundle keys shared by the factory method and onCreate.
     */
    private static final String SHOW_INBOX_DETAILS_FRAGMENT = "SHOWINBOXDETAILSFRAGMENT";
    private static final String MESSAGE = "MESSAGE";
    private static final String MESSAGE_ID = "MESSAGEID";
    /**
     * Set from the arguments in onCreate, then cleared in onViewCreated once the details screen
     * has been opened.
     */
    private boolean showInboxDetailsFragment;
    private NotificationRichPushMessage message;
    private String messageId;

    private TextView mScreenTitleTextView;
    private TextView mNoMessagesTextView;
    private TextView mHintHeaderTextView;
    private TextView mHintTextView;
    private RecyclerView mInboxRecyclerView;
    private View mScrollView, notificationContainerScrollView, mHintLayout;
    private InboxAdapter mInboxAdapter;
    private RelativeLayout mEmptyInboxView;
    private String mHintText;
    private Button mShareThisButton, mShowAllMessagesButton;
    /**
     * The provider's message count at the last (re)load. refreshMessages compares it against the
     * current provider count to decide whether to reload.
     */
    private int mCurrentMessagesCount;
    /**
     * Starts true, is set to false only by the show-all button, and is never set back for this
     * fragment instance.
     */
    private boolean mShowCurrentAndPreviousMonthsOnly = true;
    private NotificationsDataProvider mNotificationsDataProvider = NotificationsDataProvider.getInstance();
    private FragmentScrollView fragmentScrollView;

    /**
     * Provider for inbox list.
     */
    public static InboxListFragment newInstance() {
        // With no arguments, onCreate leaves the fields at their defaults, so no details screen is
        // opened.
        return new InboxListFragment();
    }

    public static InboxListFragment newInstance(boolean showInboxDetailsFragment, @Nullable NotificationRichPushMessage message, @Nullable String messageId) {
        InboxListFragment inboxListFragment = new InboxListFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_INBOX_DETAILS_FRAGMENT, showInboxDetailsFragment);
        args.putParcelable(MESSAGE, message);
        args.putString(MESSAGE_ID, messageId);
        inboxListFragment.setArguments(args);
        return inboxListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Arguments are read only on a fresh creation. After a state restore the flag stays false,
        // so the details screen is not opened a second time.
        if (bundle != null && savedInstanceState == null) {
            showInboxDetailsFragment = bundle.getBoolean(SHOW_INBOX_DETAILS_FRAGMENT);
            message = bundle.getParcelable(MESSAGE);
            messageId = bundle.getString(MESSAGE_ID);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (showInboxDetailsFragment) {
            // The flag is cleared next so a recreated view does not open the details screen again.
            InboxDetailsFragment inboxDetailsFragment = InboxDetailsFragment.newInstance(message, messageId);
            showDetailsFragment(inboxDetailsFragment);
            showInboxDetailsFragment = false;
        }
    }

    /**
     * Opens the details through a VFBaseToolbarActivity host, otherwise in place of this list in
     * its own container, on the back stack.
     */
    private void showDetailsFragment(InboxDetailsFragment detailsFragment) {
        if (getActivity() instanceof VFBaseToolbarActivity) {
            ((VFBaseToolbarActivity) getActivity()).startSecondLevelFragment(detailsFragment, true);
        } else {
            // Replaces this fragment in its own container id and adds the transaction to the back
            // stack, so pressing back pops the details and brings the list back.
            getParentFragmentManager().beginTransaction().replace(getId(), detailsFragment).addToBackStack(null).commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vfg_notification_list_fragment, container, false);
        mScrollView = rootView.findViewById(R.id.scrollView);
        mScreenTitleTextView = rootView.findViewById(R.id.screenTitleTextView);
        mScreenTitleTextView.setText(Notifications.getVfgContentManager().getStringByKey("notifications_your_messages"));
        mEmptyInboxView = rootView.findViewById(R.id.emptyInboxViewContainer);
        mHintLayout = rootView.findViewById(R.id.hintLayout);
        mHintTextView = rootView.findViewById(R.id.hintTextView);
        mNoMessagesTextView = rootView.findViewById(R.id.noMessagesTextView);
        mHintHeaderTextView = rootView.findViewById(R.id.hintHeaderTextView);
        mNoMessagesTextView.setText(Notifications.getVfgContentManager().getStringByKey("notifications_no_messages_in_inbox"));
        mHintHeaderTextView.setText(Notifications.getVfgContentManager().getStringByKey("notifications_did_you_know"));
        mShareThisButton = rootView.findViewById(R.id.shareThisButton);
        mShareThisButton.setText(Notifications.getVfgContentManager().getStringByKey("notifications_share_this"));
        mShareThisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, Notifications.getVfgContentManager().getStringByKey("notifications_did_you_know"));
                sendIntent.putExtra(Intent.EXTRA_TEXT, mHintText);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, null));
            }
        });

        mInboxRecyclerView = rootView.findViewById(R.id.inboxRecyclerView);
        mInboxRecyclerView.setHasFixedSize(true);
        // After each item animation, waits until all running animations have ended and then
        // requests a layout pass, so the list is re-laid out, for example after a row is removed.
        mInboxRecyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
                isRunning(new ItemAnimatorFinishedListener() {
                    @Override
                    public void onAnimationsFinished() {
                        mInboxRecyclerView.requestLayout();
                    }
                });
            }
        });

        LinearLayoutManager layaoutManager = new LinearLayoutManager(getContext());
        mInboxRecyclerView.setLayoutManager(layaoutManager);

        // This snapshot sets the starting count, so the refreshMessages(false) call further down
        // only reloads if the provider count has changed since.
        List<NotificationRichPushMessage> messages = mNotificationsDataProvider.getMessages();
        mCurrentMessagesCount = messages.size();
        mShowAllMessagesButton = rootView.findViewById(R.id.showAllMessagesButton);
        mShowAllMessagesButton.setText(Notifications.getVfgContentManager().getStringByKey("notifications_show_all_messages"));

        // Hides the button when not filtering, or when filtering would show as many messages as
        // there are in total. For example, 20 messages with 10 from recent months gives 10 against
        // 20, so the button stays visible. 30 messages that are all recent gives 15 (the capped
        // count) against 30, so the button also stays visible.
        if (!mShowCurrentAndPreviousMonthsOnly || getNumberOfShownMessages(messages, true) == getNumberOfShownMessages(messages, false)) {
            mShowAllMessagesButton.setVisibility(View.GONE);
        }
        mShowAllMessagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InboxAnalytics.onButtonClickEvent("Your Messages-Show all Results", "Your Message Landing Page", "Your Message Landing Page");
                // The flag is cleared before the forced refresh so that setData receives the
                // unfiltered setting.
                mShowCurrentAndPreviousMonthsOnly = false;
                view.setVisibility(View.GONE);
                refreshMessages(true);
            }
        });

        mInboxAdapter = new InboxAdapter(getActivity(), messages, mShowCurrentAndPreviousMonthsOnly, this, this);
        mInboxRecyclerView.setAdapter(mInboxAdapter);
        // Keeps the empty view in sync on full data changes and on row removals. Insertions are
        // not observed here.
        mInboxAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showEmptyInbox();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                showEmptyInbox();
            }
        });
        // Overrides the visibility chosen above, comparing the provider count with the number of
        // messages the adapter actually holds. The three calls depend on mInboxAdapter already
        // being set.
        controlShowAllButton();
        refreshMessages(false);
        showEmptyInbox();
        // analytics
        InboxAnalytics.onPageLoaded("Your Message Landing Page", "logged in");
        if (fragmentScrollView != null)
            fragmentScrollView.getFragmentScrollView(mScrollView);
        return rootView;

    }

    /**
     * Counts the messages to show; when filtering, only current / previous month ones, at most 15.
     */
    private int getNumberOfShownMessages(List<NotificationRichPushMessage> messages, boolean showCurrentAndPreviousMonthsOnly) {
        // Without the filter, every message counts.
        if (!showCurrentAndPreviousMonthsOnly) {
            return messages.size();
        }
        int messagesCount = 0;
        for (NotificationRichPushMessage message : messages) {
            if (message.isCurrentOrPreviousMonth())
                messagesCount++;
            // Counting stops at 15 matching messages. For example, 40 recent messages yield 15,
            // not 40.
            if (messagesCount >= 15) {
                break;
            }
        }
        return messagesCount;
    }

    private void controlShowAllButton() {
        // Visible only while filtering and only when the provider holds more messages than the
        // adapter shows.
        if (mShowCurrentAndPreviousMonthsOnly && mNotificationsDataProvider.getCount() > mInboxAdapter.getActualMessagesCount()) {
            mShowAllMessagesButton.setVisibility(View.VISIBLE);
        } else {
            mShowAllMessagesButton.setVisibility(View.GONE);
        }
    }

    private void refreshMessages(boolean forceRefresh) {
        // Only the count is compared, so a removal followed by an addition that leaves the count
        // the same does not trigger a reload unless forceRefresh is set.
        boolean doRefresh = mCurrentMessagesCount != mNotificationsDataProvider.getCount();
        if (forceRefresh || doRefresh) {
            List<NotificationRichPushMessage> messages = mNotificationsDataProvider.getMessages();
            mInboxAdapter.setData(messages, mShowCurrentAndPreviousMonthsOnly);
            mCurrentMessagesCount = messages.size();
            mInboxRecyclerView.requestLayout();
            controlShowAllButton();
        }
    }

    private void showEmptyInbox() {
        // An empty list always hides the show-all button, whatever controlShowAllButton decided.
        if (mInboxAdapter.getItemCount() == 0) {
            mShowAllMessagesButton.setVisibility(View.GONE);
            mEmptyInboxView.setVisibility(View.VISIBLE);

            Collection<String> hints = Notifications.getEmptyInboxHints();
            if (hints != null && hints.size() > 0) {
                // The index is drawn from 0 to size minus 1, so getElementFromCollection finds an
                // element for it.
                mHintText = getElementFromCollection(hints, new Random().nextInt(hints.size()));
                mHintTextView.setText(mHintText);
                mHintLayout.setVisibility(View.VISIBLE);
            } else {
                mHintLayout.setVisibility(View.GONE);
            }
        } else {
            mEmptyInboxView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onMessageClick(NotificationRichPushMessage clickedMessage) {
        // start InboxDetailFragment
        if (mNotificationsDataProvider.isMocking() || InternetConnectionChecker.isInternetConnectionAvailable(getActivity())) {
            InboxDetailsFragment inboxDetailsFragment = InboxDetailsFragment.newInstance(clickedMessage, clickedMessage.getMessageId());
            showDetailsFragment(inboxDetailsFragment);
            return true;
        } else {
            VFNoInternetDialog.show(getActivity());
            return false;
        }

    }

    @Override
    public void onMessageDelete(NotificationRichPushMessage notificationRichPushMessage) {
        InboxAnalytics.onButtonClickEvent(" Your Messages-Delete Message", "Your Message Landing Page", "Your Message Landing Page");

        // After the delete, the show-all button is re-evaluated against the provider's new count.
        mNotificationsDataProvider.deleteMessage(notificationRichPushMessage);
        controlShowAllButton();
    }


    /**
     * Returns the element at position pos in the collection's iteration order, and throws when pos
     * is at or beyond the size.
     */
    private <T> T getElementFromCollection(Collection<T> collection, int pos) {
        for (T t : collection) {
            // pos is decremented before each test, so pos 2 reaches 1, 0 and then -1, which
            // returns the third element.
            if (--pos < 0) {
                return t;
            }
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public void onNewNotification(String sourceAction) {
        // A new notification always reloads the list, even if the count has not changed.
        refreshMessages(true);
    }

    @Override
    public String getTitle() {
        return Notifications.getVfgContentManager().getStringByKey("notifications_your_messages");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listening is limited to the resumed state. Messages that arrive while paused are picked
        // up by refreshMessages(false) in onResume, but only if the count changed.
        mNotificationsDataProvider.removeNewNotificationListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mNotificationsDataProvider.addNewNotificationListener(this);
        refreshMessages(false);
        // clear all notifications from notification bar
        NotificationManagerCompat.from(requireContext()).cancelAll();
    }

    @Override
    public void onGlideNetworkError() {
        // Avoids stacking a second dialog when several image loads fail. The dialog is shown and
        // the screen is then left via back.
        if (!VFNoInternetDialog.isNoInternetDialogShowing()) {
            ComponentActivity activity = getActivity();
            if (activity != null) {
                VFNoInternetDialog.show(activity);
                activity.onBackPressed();
            }
        }
    }

    @Override
    public View getScrollView() {
        return mScrollView;
    }

}
