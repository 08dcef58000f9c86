/*
 * Looks a key up in the optional map first and falls back to local resources when the map gives
 * null. With no map, every lookup goes straight to the local manager, which holds the application
 * context when there is one.
 */
package com.lorrania.commonutils.content;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Strings by key: the given map (content sent by the app or mocks) first, then the string
 * resource of that name.
 */
public class VFGContentManager implements IContentManager {

    private final IContentManager dynamicContentManager;
    private final IContentManager localContentManager;

    public VFGContentManager(@NonNull Context context, @Nullable Map<String, String> contentMap) {
        dynamicContentManager = contentMap != null ? new VfgDynamicContentManager(contentMap) : null;
        // Uses the given context only when getApplicationContext returns null.
        localContentManager = new VfgLocalContentManager(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    @Override
    public String getStringByKey(String key) {
        String value = dynamicContentManager != null ? dynamicContentManager.getStringByKey(key) : null;
        return value != null ? value : localContentManager.getStringByKey(key);
    }

    @Override
    public String getStringByKey(String key, Object... args) {
        // The same arguments go to both lookups, so whichever manager answers applies them.
        String value = dynamicContentManager != null ? dynamicContentManager.getStringByKey(key, args) : null;
        return value != null ? value : localContentManager.getStringByKey(key, args);
    }
}
