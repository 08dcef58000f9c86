/*
 * Holds a process-wide enabled flag in one static field. The static accessors and the companion's
 * methods read and write that same field, so either route sees changes made through the other.
 */
package com.ixvoza.android.features.vodafoneday.helper;

public final class VodafoneDayUtils {

    /**
     * Defaults to false until setEnabled is called.
     */
    private static boolean enabled;

    public static final VodafoneDayUtils.Companion companion = new VodafoneDayUtils.Companion();

    public static final boolean isEnabled() {
        return enabled;
    }

    public static final void setEnabled(boolean enabled) {
        VodafoneDayUtils.enabled = enabled;
    }

    public static final class Companion {
        public final boolean isEnabled() {
            return VodafoneDayUtils.isEnabled();
        }

        public final void setEnabled(boolean enabled) {
            VodafoneDayUtils.setEnabled(enabled);
        }

        private Companion() {
        }
    }
}
