/*
 * A single back-press hook; here false, not true, means the press was consumed.
 */
package com.lorrania.commonui.interfaces;

/**
 * A fragment that handles the back press first. Returning false consumes the press; true lets the
 * host go on with its own back handling.
 */
public interface VFOnBackPressedInterface {

    boolean onBackPressed();
}
