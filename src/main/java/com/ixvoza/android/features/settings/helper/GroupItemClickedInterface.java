/*
 * Callback contract for two kinds of toggle: a generic named item, carrying a value, an operation,
 * an on/off state and a flag about loading, and a roaming characteristic within a roaming item,
 * carrying its new status.
 */
package com.ixvoza.android.features.settings.helper;

import com.ixvoza.android.features.roaming.business.RoamingCharacteristicItem;
import com.ixvoza.android.features.roaming.business.RoamingItem;

/**
 * Interface for group item and switch clicks
 */
public interface GroupItemClickedInterface {
    void onItemToggled(final int value, final String name, final String operation, boolean onOff, final boolean shouldLoad);

    void onRoamingItemToggled(final RoamingItem roamingItem, final RoamingCharacteristicItem item, final boolean status);
}
