/*
 * Supplies the default LPStrings: every create call returns a new AppLP.
 */
package com.ixvoza.android.utils.di;

public final class DefaultLPFactory implements LPCreator {
    @Override
    public LPStrings create() {
        return new AppLP();
    }
}
