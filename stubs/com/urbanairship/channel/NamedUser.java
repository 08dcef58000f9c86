// Stand-in for Urban Airship's NamedUser (urbanairship-core is not served by Maven Central): the
// id is kept on the device (a blank or null id clears it); nothing is sent to Airship.
package com.urbanairship.channel;

import android.content.SharedPreferences;

public class NamedUser {

    private static final String NAMED_USER_ID_KEY = "com.urbanairship.nameduser.NAMED_USER_ID_KEY";

    private final SharedPreferences preferences;

    public NamedUser(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getId() {
        return preferences.getString(NAMED_USER_ID_KEY, null);
    }

    public void setId(String namedUserId) {
        String id = namedUserId == null ? null : namedUserId.trim();
        if (id == null || id.isEmpty()) {
            preferences.edit().remove(NAMED_USER_ID_KEY).apply();
        } else {
            preferences.edit().putString(NAMED_USER_ID_KEY, id).apply();
        }
    }
}
