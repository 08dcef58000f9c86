/*
 * Orders messages by up to three tiers switched on in the constructor: business priority, then
 * message type, then receive time. A pair falls through to the next tier only when the current one
 * cannot separate it. The public type-priority fields feed the type tier and are read only on its
 * first use, so callers must set them before sorting. A pair that no enabled tier separates
 * compares as equal.
 */
package com.lorrania.vov;

import com.lorrania.vov.model.VovMessage;
import com.lorrania.vov.model.VovMessageType;
import com.lorrania.vov.model.VovStandardMessage;
import com.lorrania.vov.model.VovWelcomeMessage;

import java.util.Comparator;

class SortingComparator implements Comparator<VovMessage> {
    private boolean typeEnabled = false;
    private boolean businessPriorityEnabled = false;
    private boolean timestampEnabled = false;
    /**
     * Cached on the first type comparison; it stays fixed afterwards unless reset to null.
     */
    public VovMessageType highestPriorityMessageType = null;
    public int campaignMessagesPriority = -1;
    public int eventDrivenMessagesPriority = -1;

    public SortingComparator(boolean businessPriorityEnabled, boolean typeEnabled, boolean timestampEnabled) {
        this.businessPriorityEnabled = businessPriorityEnabled;
        this.typeEnabled = typeEnabled;
        this.timestampEnabled = timestampEnabled;
    }

    private boolean checkIfWelcomeMessage(VovMessage o1, VovMessage o2) {
        return o1 instanceof VovWelcomeMessage || o2 instanceof VovWelcomeMessage;
    }

    private int compareByPriority(VovMessage o1, VovMessage o2) {
        // Gives descending order: o1 priority 3 and o2 priority 5 return 2, so the higher priority
        // sorts first.
        return o2.getPriority() - o1.getPriority();
    }

    private int compareByTimestamp(VovMessage o1, VovMessage o2) {
        if (checkIfWelcomeMessage(o1, o2)) {
            // In this tier, welcome messages sort after the others: a welcome o1 returns 1, and a
            // welcome o2 returns -1.
            return getWelcomeMessagePriority(o1, o2);
        }
        if (o2 instanceof VovStandardMessage && o1 instanceof VovStandardMessage) {
            // The arguments are reversed so the newest dateReceived comes first.
            return Long.compare(((VovStandardMessage) o2).getDateReceived(), ((VovStandardMessage) o1).getDateReceived());
        }
        return 0;
    }

    private int compareByType(VovMessage o1, VovMessage o2) {
        if (typeEnabled && highestPriorityMessageType == null) {
            // A tie, including both fields left at -1, selects EVENT_DRIVEN.
            if(campaignMessagesPriority > eventDrivenMessagesPriority) {
                highestPriorityMessageType = VovMessageType.CAMPAIGN;
            } else {
                highestPriorityMessageType = VovMessageType.EVENT_DRIVEN;
            }
        }
        // Only reached when the types differ, so 1 puts the preferred o2 first and -1 puts o1
        // first.
        return o2.getType() == highestPriorityMessageType ? 1 : -1;
    }

    private int getWelcomeMessagePriority(VovMessage o1, VovMessage o2) {
        return o1 instanceof VovWelcomeMessage ? 1 : o2 instanceof VovWelcomeMessage ? -1 : 0;
    }

    @Override
    public int compare(VovMessage o1, VovMessage o2) {
        if (businessPriorityEnabled && o1.getPriority() != o2.getPriority()) {
            return compareByPriority(o1, o2);
        } else if (typeEnabled && !o1.getType().equals(o2.getType())) {
            return compareByType(o1, o2);
        } else if (timestampEnabled) {
            return compareByTimestamp(o1, o2);
        }
        return 0;
    }
}
