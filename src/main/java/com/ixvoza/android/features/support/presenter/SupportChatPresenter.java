/*
 * Decides how to open support chat from the shared static CordovaHelper.chatStatus. subscribe
 * starts an agent availability request and passes this presenter as a WeakReference listener.
 * openChatIfAvailable maps the current status to a view action. The two statuses that allow chat
 * go through openChat, which checks the overlay permission first.
 */
package com.ixvoza.android.features.support.presenter;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.support.SupportInterfaces;
import com.ixvoza.android.features.support.helper.CordovaHelper;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;

import java.lang.ref.WeakReference;

public class SupportChatPresenter implements SupportInterfaces.SupportChatPresenter, ServiceListener.AgentAvailabilityListener {
    private SupportInterfaces.SupportChatView view;
    private Context context;

    public SupportChatPresenter(SupportInterfaces.SupportChatView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Settings.canDrawOverlays exists only from API 23, hence the version check. Without the
     * permission the view gets showChatAvailable; otherwise, and on older versions, the chat
     * language is saved before closeChat.
     */
    private void openChat() {
        // From Android 6.0 on the overlay permission is checked before the chat is opened
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                view.showChatAvailable();
            } else {
                CordovaHelper.saveChatLanguage(context);
                view.closeChat();
            }
        } else {
            CordovaHelper.saveChatLanguage(context);
            view.closeChat();
        }
    }

    public void subscribe() {
        Service.getAgentAvailability(new WeakReference<ServiceListener.AgentAvailabilityListener>(this));
    }

    /**
     * NO_AGENTS goes straight to view.openChat without the overlay check. BUSY and AVAILABLE use
     * the checked path, and any other status value causes no action.
     */
    public void openChatIfAvailable() {
        if (CordovaHelper.chatStatus == CordovaHelper.ChatStatus.CHAT_STATUS_NOT_AVAILABLE_NOW) {
            view.showChatUnavailable();
        } else if (CordovaHelper.chatStatus == CordovaHelper.ChatStatus.CHAT_STATUS_NO_AGENTS) {
            view.openChat();
        } else if (CordovaHelper.chatStatus == CordovaHelper.ChatStatus.CHAT_STATUS_AGENTS_BUSY ||
                CordovaHelper.chatStatus == CordovaHelper.ChatStatus.CHAT_STATUS_AGENTS_AVAILABLE) {
            openChat();
        }
    }

    @Override
    public void onAgentAvailabilityError(ErrorModel errorModel) {

    }

    @Override
    public void onConnectionError(String error) {

    }

    @Override
    public void onServerErrorMessage(String appStatusCode, String error) {

    }

    @Override
    public void onServerFailure(String error) {

    }

    @Override
    public void onClientErrorMessage(String appStatusCode, String error) {

    }

    @Override
    public void onClientFailure(String error) {

    }

    @Override
    public void onGenericError(String error) {

    }

    @Override
    public void onTimeoutError(String error) {

    }

    @Override
    public Context getContext() {
        return null;
    }
}
