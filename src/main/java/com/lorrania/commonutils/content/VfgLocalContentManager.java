/*
 * Resolves keys against the app's own string resources. The key is turned into an id with
 * getIdentifier in the app package, then read through Context.getString, with or without format
 * arguments.
 */
package com.lorrania.commonutils.content;

import android.content.Context;

import androidx.annotation.NonNull;

public class VfgLocalContentManager implements IContentManager {

    private Context context;

    VfgLocalContentManager(@NonNull Context context) {
        this.context = context;
    }

    private String getStringResourceById(int id) {

        String value = null;

        if (context != null && id != 0) {
            value = context.getString(id);
        }

        return value;
    }


    private int getStringResourceId(String key) {

        int resourceId = 0;

        if (context != null) {
            // getIdentifier returns 0 when no string resource has this name. Both readers treat 0
            // as "not found" and return null instead of letting getString throw.
            resourceId = context.getResources().getIdentifier(key, "string", context.getPackageName());
        }


        return resourceId;
    }

    @Override
    public String getStringByKey(String key) {

        int id = getStringResourceId(key);

        return getStringResourceById(id);
    }

    private String getStringResourceById(int id, Object ... args) {

        String value = null;

        if (context != null && id != 0) {
            // getString(id, args) formats the resource text with args.
            value = context.getString(id, args);
        }

        return value;
    }

    @Override
    public String getStringByKey(String key, Object ... args) {
        int id = getStringResourceId(key);

        return getStringResourceById(id, args);
    }

}
