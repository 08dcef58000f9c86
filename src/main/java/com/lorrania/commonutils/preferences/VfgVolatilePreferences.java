/*
 * Keeps preferences in a process-wide in-memory map, so nothing survives a process restart. Each
 * value is keyed by a section and a key joined with '#'. Typed getters fall back to the caller's
 * default when a value is absent, null or of another boxed type. Every put or remove notifies the
 * registered listeners in registration order, after the map has changed.
 */
package com.lorrania.commonutils.preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VfgVolatilePreferences {
    private static final String DELIMITER = "#";
	/**
	 * Shared by every caller; a listener registered twice is notified twice, and
	 * unregisterListener removes one occurrence at a time.
	 */
	private static ArrayList<OnVfgVolatilePreferenceChangeListener> listeners = new ArrayList<>();
    private static Map<String, Object> volatilePreferences = new HashMap<>();

    /**
     * Package-private reset that drops both the stored values and all listeners.
     */
    static void clear() {
        volatilePreferences.clear();
        listeners.clear();
    }

    public static boolean contains(String section, String key) {
        return volatilePreferences.containsKey(getMapKey(section, key));
    }

    public static Object get(String section, String key, Object defValue) {
        Object obj = volatilePreferences.get(getMapKey(section, key));
        // A stored null is treated like a missing entry here, although contains still returns true
        // for it.
        if (obj == null) {
            return defValue;
        }
        return obj;
    }

    public static boolean getBoolean(String section, String key, boolean defValue) {
        try {
            return (boolean) get(section, key, defValue);
        } catch (ClassCastException exp) {
            return defValue;
        }
    }

    public static float getFloat(String section, String key, float defValue) {
        try {
            return (float) get(section, key, defValue);
        } catch (ClassCastException exp) {
            return defValue;
        }
    }

    public static int getInt(String section, String key, int defValue) {
        try {
            // The cast unboxes only an Integer, so a stored Long 5L throws ClassCastException and
            // the default is returned; the float, long and boolean getters behave the same way.
            return (int) get(section, key, defValue);
        } catch (ClassCastException exp) {
            return defValue;
        }
    }

    public static long getLong(String section, String key, long defValue) {
        try {
            return (long) get(section, key, defValue);
        } catch (ClassCastException exp) {
            return defValue;
        }
    }

    private static String getMapKey(String section, String key) {
        // Section "ui" and key "theme" give the map key "ui#theme".
        return section + DELIMITER + key;
    }

    public static String getString(String section, String key, String defValue) {
        // Any stored object is turned into text, so a stored Integer 5 comes back as "5".
        return get(section, key, defValue).toString();
    }

	private static void notifyListeners(String section, String key) {
		for (OnVfgVolatilePreferenceChangeListener listener : listeners) {
			listener.onVolatilePreferenceChange(section, key);
		}
	}
	
    public static void put(String section, String key, Object value) {
        volatilePreferences.put(getMapKey(section, key), value);
		notifyListeners(section, key);
    }

	public static void registerListener(OnVfgVolatilePreferenceChangeListener listener) {
		listeners.add(listener);
	}

    public static void remove(String section, String key) {
        volatilePreferences.remove(getMapKey(section, key));
        // Listeners are notified even when no entry existed for the key.
        notifyListeners(section, key);
    }

	public static void unregisterListener(OnVfgVolatilePreferenceChangeListener listener) {
		listeners.remove(listener);
	}
}
