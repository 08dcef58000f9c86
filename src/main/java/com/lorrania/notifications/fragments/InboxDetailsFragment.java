/*
 * Shows one inbox message in a web view, either a message-center message or, for a mock message, a
 * bundled HTML sample. newInstance stores an optional parcelable message and a message id in the
 * arguments, and onCreate reads them back. onCreateView then calls handleUAirshipNotification,
 * which resolves the message. It first looks the id up in the data provider, and if the provider
 * does not know the id it fetches the inbox asynchronously and retries. showUAirshipMessage then
 * picks one of three outcomes: load the message-center content, load the local asset, or go back
 * to the list. Real messages are marked read when their page finishes loading, while mock messages
 * are marked read at once.
 */
package com.lorrania.notifications.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import com.urbanairship.messagecenter.Inbox;
import com.urbanairship.messagecenter.Message;
import com.urbanairship.messagecenter.MessageCenter;
import com.urbanairship.messagecenter.webkit.MessageWebView;
import com.urbanairship.webkit.AirshipWebViewClient;
import com.lorrania.commonui.fragments.v2.VFBaseAnimatedFragment;
import com.lorrania.commonui.interfaces.VFBaseFragmentInterface;
import com.lorrania.commonui.widgets.VfLoading;
import com.lorrania.notifications.Notifications;
import com.lorrania.notifications.R;
import com.lorrania.notifications.interfaces.FragmentScrollView;
import com.lorrania.notifications.model.NotificationRichPushMessage;
import com.lorrania.notifications.model.NotificationsDataProvider;
import com.lorrania.notifications.util.InboxAnalytics;

/**
 * Handler for details page. It displays the message from the Urban Airship message center. For
 * mock messages, a sample HTML asset is shown on the page.
 */
@SuppressLint("SetJavaScriptEnabled")
public class InboxDetailsFragment extends VFBaseAnimatedFragment implements VFBaseFragmentInterface {

    /**
     * Argument bundle keys, written by newInstance and read back in onCreate.
     */
    private static final String MESSAGE_KEY = "inboxDetailsMessageKey";
    private static final String MESSAGE_ID = "inboxDetailsMessageId";
    private static final String SAMPLE_HTML_ASSET = "file:///android_asset/html/inbox_details_image.html";

    private ContentLoadingProgressBar mProgressBar;
    private View mScrollView, rootView;
    private TextView mScreenTitleTextView;
    private String messageId;
    private VfLoading loadingIndicator;
    private MessageWebView uaWebView;
    private FragmentScrollView fragmentScrollView;
    private NotificationRichPushMessage mMessage;

    /**
     * Test runs are detected by the build fingerprint. In that case the test layout is inflated
     * and the message web view path in showUAirshipMessage is skipped.
     */
    public static boolean isRoboUnitTest() {
        return "robolectric".equals(Build.FINGERPRINT);
    }

    /**
     * Either argument may be null. When the message is null, handleUAirshipNotification resolves
     * it from the id.
     */
    public static InboxDetailsFragment newInstance(NotificationRichPushMessage message, String uaMessageId) {
        InboxDetailsFragment inboxDetailsFragment = new InboxDetailsFragment();

        Bundle args = new Bundle();
        args.putParcelable(MESSAGE_KEY, message);
        args.putString(MESSAGE_ID, uaMessageId);
        inboxDetailsFragment.setArguments(args);

        return inboxDetailsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the arguments set by newInstance.
        mMessage = getArguments().getParcelable(MESSAGE_KEY);
        messageId = getArguments().getString(MESSAGE_ID);

        // A mock message is marked read as soon as the fragment is created, before anything is
        // shown. A real message is only marked read in onPageFinished.
        if (mMessage != null && mMessage.isMockMessage()) {
            mMessage.markAsRead();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unit-test runs and mock messages both get the test layout. Only message-center content
        // uses the regular layout.
        int layout = R.layout.vfg_notification_details_fragment;
        if (isRoboUnitTest()) {
            //Cannot test Webview without this
            layout = R.layout.vfg_notification_details_fragment_test;
        } else if (mMessage != null && mMessage.isMockMessage()) {
            layout = R.layout.vfg_notification_details_fragment_test;
        }

        rootView = inflater.inflate(layout, container, false);
        mScrollView = rootView.findViewById(R.id.baseContentContainer);
        mProgressBar = rootView.findViewById(R.id.inboxDetailsProgressBar);
        mScreenTitleTextView = rootView.findViewById(R.id.screenTitleTextView);
        mScreenTitleTextView.setText(Notifications.getVfgContentManager().getStringByKey("notifications_message_details"));

        // Must run after rootView is assigned, because the helpers it calls look up views inside
        // rootView.
        handleUAirshipNotification();

        InboxAnalytics.onPageLoaded("Your Messages Detail");

        // The scroll listener only gets the scroll view if setFragmentScrollViewListener was
        // called before the view was created.
        if (fragmentScrollView != null)
            fragmentScrollView.getFragmentScrollView(mScrollView);
        return rootView;
    }

    /**
     * Pauses the web view when the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // uaWebView is only assigned when the message-center branch of showUAirshipMessage ran, so
        // it can still be null here.
        if (uaWebView != null) {
            uaWebView.onPause();
        }
    }

    /**
     * Looks up the message by id, refreshing the inbox if it is not known yet.
     */
    private void handleUAirshipNotification() {
        // The lookup runs only when no parcelable message was passed but a non-empty id was. An
        // empty or null id falls straight through to showUAirshipMessage, which then returns to
        // the list unless the message is a mock.
        if (mMessage == null && messageId != null && !messageId.isEmpty()) {
            mMessage = NotificationsDataProvider.getInstance().getMessage(messageId);
            if (mMessage == null) {
                refreshUAirshipInbox();
                return;
            }
        }
        // The content is loaded by messageId, not by the id of mMessage.
        showUAirshipMessage(messageId);

    }

    /**
     * Refresh the inbox, open message after finish.
     */
    private void refreshUAirshipInbox() {
        // The full-screen loading indicator stands in for the progress bar while the inbox fetch
        // runs.
        loadingIndicator = rootView.findViewById(R.id.vfg_loading_indicator);
        loadingIndicator.setVisibility(View.VISIBLE);

        mProgressBar.setVisibility(View.INVISIBLE);
        MessageCenter.shared().getInbox().fetchMessages(new Inbox.FetchMessagesCallback() {
            @Override
            public void onFinished(boolean success) {
                // The user may have left the details before the fetch ended; the fragment is then
                // detached and has no screen to show the message on or go back from.
                if (getActivity() == null) {
                    return;
                }
                loadingIndicator.setVisibility(View.GONE);

                if (success) {
                    // The provider lookup is repeated after the fetch and may still return null.
                    // showUAirshipMessage then still tries the message center directly by id.
                    mMessage = NotificationsDataProvider.getInstance().getMessage(messageId);
                    showUAirshipMessage(messageId);
                } else {
                    showInboxList();
                }
            }
        });
    }

    /**
     * Redirect to the inbox list page.
     */
    private void showInboxList() {
        getActivity().onBackPressed();

    }

    /**
     * Load the Urban Airship message.
     */
    private void showUAirshipMessage(String messageId) {
        // The message-center branch runs when this is not a test run, the id is non-null, and the
        // message is either absent or not a mock. For example, a null mMessage with id "a" takes
        // this branch, a mock message takes the asset branch, and a non-mock message with a null
        // id goes back to the list.
        if (!isRoboUnitTest() && messageId != null && (mMessage == null || (mMessage != null && !mMessage.isMockMessage()))) {
            uaWebView = rootView.findViewById(R.id.webView);

            // API levels above 19 use a hardware layer, and 19 and below fall back to a software
            // layer.
            if (Build.VERSION.SDK_INT > 19) {
                uaWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                uaWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            uaWebView.getSettings().setJavaScriptEnabled(true);
            uaWebView.setWebViewClient(new AirshipWebViewClient() {
                /**
                 * If webpage has been loaded correctly, set the notification as read and show it.
                 */
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // mMessage can be null here when the data provider lacks the message even
                    // though the message center has it. In that case nothing is marked read.
                    if (mMessage != null) {
                        NotificationsDataProvider.getInstance().setAsRead(mMessage);
                    }
                    mProgressBar.hide();
                    uaWebView.setVisibility(View.VISIBLE);
                }
            });

            // This queries the message center's own inbox, independent of
            // NotificationsDataProvider.
            Message uaMessage = MessageCenter.shared().getInbox().getMessage(messageId);


            // When the id is unknown to the message center, nothing can load: back to the list.
            if (uaMessage != null) {
                uaWebView.loadMessage(uaMessage);

            } else {
                showInboxList();
            }

        } else if (mMessage != null && mMessage.isMockMessage()) {

            // No page-finished callback is set on this branch, so the mock message is marked read
            // before its asset loads.
            NotificationsDataProvider.getInstance().setAsRead(mMessage);
            WebView webview = rootView.findViewById(R.id.webView);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.loadUrl(SAMPLE_HTML_ASSET);
        } else {
            showInboxList();
        }
    }

    /**
     * Has to be called before onCreateView to take effect, since that is the only place the
     * listener is notified.
     */
    public void setFragmentScrollViewListener(FragmentScrollView fragmentScrollView) {
        this.fragmentScrollView = fragmentScrollView;
    }

    @Override
    public String getTitle() {
        // Uses the same content key as the on-screen title set in onCreateView.
        return Notifications.getVfgContentManager().getStringByKey("notifications_message_details");
    }

    @Override
    public View getScrollView() {
        return mScrollView;
    }

}
