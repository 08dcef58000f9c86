package com.lorrania.commonui.interfaces;

import androidx.annotation.StringRes;

/**
 * Lets a screen switch between its content and a loading indicator, and set the indicator's
 * message by resource or text.
 */
public interface VfgLoadingInterface {

    /**
     * Sets the message to be shown with the loading indicator
     * @param messageId The message identifier
     */
    void setLoadingMessage(@StringRes int messageId);

    /**
     * Will show the vfLoading view and hide the other content of this frame
     */
    void showLoadingView();

    /**
     * Will hide the vfLoading view and show the other content of this frame
     */
    void hideLoadingView();

    /**
     * Sets the message to be shown with the loading indicator
     * @param message The message to be set
     */
    void setLoadingMessage(String message);
}
