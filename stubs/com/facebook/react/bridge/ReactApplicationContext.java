// Stand-in for React Native's ReactApplicationContext: a ReactContext over the application context.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        // Falls back to the given context when it has no application context, which React Native
        // does not do.
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
