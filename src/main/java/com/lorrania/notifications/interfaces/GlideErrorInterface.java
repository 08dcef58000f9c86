/*
 * Declares one parameterless callback, onGlideNetworkError, for implementers to supply.
 */
package com.lorrania.notifications.interfaces;

public interface GlideErrorInterface {

    void onGlideNetworkError();

}
