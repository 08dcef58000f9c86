/*
 * A single visibility callback; true means shown, false means hidden.
 */
package com.lorrania.commonui.interfaces;

/**
 * Host told when one of its fragments becomes visible or hidden.
 */
public interface VFOnFragmentCreated {

    void notifyFragmentStatus(boolean isVisible);
}
