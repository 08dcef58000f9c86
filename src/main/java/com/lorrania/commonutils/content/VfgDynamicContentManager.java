/*
 * Serves strings from an in-memory key-to-text map. The variadic form treats the stored value as a
 * String.format pattern.
 */
package com.lorrania.commonutils.content;

import androidx.annotation.NonNull;

import java.util.Map;

public class VfgDynamicContentManager implements IContentManager {

    Map<String, String> map;

    VfgDynamicContentManager(@NonNull Map<String, String> map) {
        this.map = map;
    }

    @Override
    public String getStringByKey(String key) {
        String value = null;

        if (map != null)
            value = map.get(key);

        return value;
    }

    @Override
    public String getStringByKey(String key, Object... args) {

        String value = null;

        if (map != null)
            value = map.get(key);

        // A missing or empty value gives null without formatting. Arguments that don't fit the
        // pattern make String.format throw.
        if (value != null && !value.isEmpty())
            return String.format(value, args);
        else
            return null;
    }
}
