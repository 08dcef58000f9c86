/*
 * Supplies the default ProgressUI: every create call returns a new DialogsProgressUI.
 */
package com.ixvoza.android.utils.di;

public final class DefaultProgressUIFactory implements ProgressUICreator {
    @Override
    public ProgressUI create() {
        return new DialogsProgressUI();
    }
}
