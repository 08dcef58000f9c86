/*
 * Supplies the default ErrorUI: every create call returns a new DialogsErrorUI.
 */
package com.ixvoza.android.utils.di;

public final class DefaultErrorUIFactory implements ErrorUICreator {
    @Override
    public ErrorUI create() {
        return new DialogsErrorUI();
    }
}
