/*
 * Answers each localize call by looking the page and key up in the launch properties through
 * Utils, with nothing cached here.
 */
package com.ixvoza.android.utils.di;

import com.ixvoza.android.utils.Utils;

/**
 * LPStrings backed by the app's launch properties: the text of one key on one page.
 */
public final class AppLP implements LPStrings {

    @Override
    public String localize(String page, String key) {
        return Utils.getLaunchProperty(page, key);
    }
}
