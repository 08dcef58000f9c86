/*
 * Activity hosting the notification inbox. onCreate shows the inbox list with no animation or back
 * stack and registers a receiver that closes the activity on "UA_ACTION_CLOSE_INBOX"; onDestroy
 * removes it. onResume refreshes the time-of-day background, opens the details of a rich push
 * message when the current intent asks for one, and registers the push receiver; onPause removes
 * that receiver, so it listens only while the activity is in the foreground. Message clicks from
 * the list arrive through OnMessageClickListener and open a details fragment with animation on the
 * back stack, so back returns to the list.
 */
package com.ixvoza.android.features.notifications;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrania.notifications.model.NotificationRichPushMessage;
import com.lorrania.notifications.model.NotificationsDataProvider;
import com.ixvoza.android.R;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.urban.UrbanHelper;

/**
 * Activity that shows the notification inbox and its message details.
 */
public class UrbanInbox extends AppCompatActivity implements OnMessageClickListener {

    private ImageView insideBgView;

    /**
     * Registered in onResume and unregistered in onPause. It sets a result code, which only means
     * something to the sender of an ordered broadcast.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts that arrive while the activity is finishing are ignored and their result
            // code is left alone.
            if (!isFinishing()) {
                if (intent.getAction().equals("UA_HANDLE_PUSH")) {
                    try {
                        UrbanHelper.sendLegacyBannerEvent();
                        // RESULT_OK reports that the banner event was sent; RESULT_CANCELED is set
                        // if sending throws.
                        setResultCode(Activity.RESULT_OK);
                    } catch (Exception e) {
                        setResultCode(Activity.RESULT_CANCELED);
                    }
                }
            }
        }
    };

    /**
     * Blank or null ids are dropped. Otherwise the message is fetched from the library's data
     * provider and shown with animation on the back stack.
     */
    private void showMessageDetails(String messageId) {
        if (!Utils.isBlank(messageId)) {
            showFragment(VFGRInboxDetailsFragment.newInstance(NotificationsDataProvider.getInstance().getMessage(messageId), messageId), true, true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void showFragment(final Fragment fragment, final boolean animate, final boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Four animations cover entering and leaving on push and the reverse pair when the back
        // stack is popped.
        if (animate) {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        if (addToBackStack) {
            // Replaces whatever fills R.id.frame; with the back stack entry, back restores the
            // previous fragment.
            transaction.replace(R.id.frame, fragment).addToBackStack(null).commit();
        } else {
            transaction.replace(R.id.frame, fragment).commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urban_inbox);
        insideBgView = (ImageView) findViewById(R.id.insideBG);
        if (null != insideBgView) {
            // The background depends on whether it is night; onResume sets it again so it changes
            // when the time passes that boundary.
            insideBgView.setImageResource(Utils.getBackgroundResource(Utils.isNotNightTime(), true));
        }
        // The first screen has no back stack entry, so back from the list closes the activity.
        showFragment(InboxFragment.newInstance(), false, false);
        try {
            // Any registration failure is swallowed, which means the close action may simply not
            // work.
            registerReceiver(closeInboxReceiver, new IntentFilter("UA_ACTION_CLOSE_INBOX"));
        } catch (Exception ignore) {
        }
    }

    BroadcastReceiver closeInboxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("UA_ACTION_CLOSE_INBOX".equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(closeInboxReceiver);
        } catch (Exception e) {
            Utils.logException(e);
        }
        super.onDestroy();
    }

    @Override
    public void onMessageClick(NotificationRichPushMessage message) {
        showMessageDetails(message.getMessageId());
    }

    /**
     * Stores only the new intent; onResume runs next and handles it, so a rich push that arrives
     * while the activity is open is still shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The field is never reassigned, so the check always passes; an unregister error, such
            // as the receiver not being registered, is ignored.
            if (pushReceiver != null)
                unregisterReceiver(pushReceiver);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != insideBgView) {
            insideBgView.setImageResource(Utils.getBackgroundResource(Utils.isNotNightTime(), true));
        }
        FirebaseCrashlytics.getInstance().setCustomKey("LastScreen", getComponentName().flattenToString());
        // Called before the receiver is registered, on every resume, so a pending view-message
        // intent is handled whenever the screen returns.
        handleRichPushIntent(getIntent());
        try {
            registerReceiver(pushReceiver, new IntentFilter("UA_HANDLE_PUSH"));
        } catch (Exception ignore) {
        }
        UrbanHelper.sendLegacyBannerEvent();
    }

    /**
     * Handles the action to view a RichPush message whenever the activity is launched with
     * the "com.urbanairship.VIEW_RICH_PUSH_MESSAGE" intent action.
     *
     * @param intent Intent that originated this activity's launch
     */
    private void handleRichPushIntent(Intent intent) {
        // Needs the view-message action and a data Uri; the scheme-specific part of that Uri is
        // used as the message id.
        if (intent != null && intent.getData() != null && "com.urbanairship.VIEW_RICH_PUSH_MESSAGE".equals(intent.getAction())) {
            showMessageDetails(intent.getData().getSchemeSpecificPart());
            // Clears the action so that the next onResume does not open the same message again.
            getIntent().setAction("");
        }
    }
}
