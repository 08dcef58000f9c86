/*
 * Wraps a null base context through its protected constructor and declares nothing else.
 */
package com.ixvoza.android.utils;

import android.content.ContextWrapper;

public class AppSignatureHelper extends ContextWrapper {
    protected AppSignatureHelper() {
        super(null);

    }
}
