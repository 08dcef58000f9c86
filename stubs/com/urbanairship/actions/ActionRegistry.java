// Stand-in for Urban Airship's ActionRegistry (urbanairship-core is not served by Maven Central):
// actions by name, with Airship's default ones registered at take-off.
package com.urbanairship.actions;

import com.urbanairship.iam.actions.LandingPageAction;
import com.urbanairship.messagecenter.actions.MessageCenterAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ActionRegistry {

    private final Map<String, Entry> actionMap = new HashMap<>();

    public Entry registerAction(Action action, String... names) {
        if (names == null || names.length == 0) {
            throw new IllegalArgumentException("A name is required to register an action");
        }
        synchronized (actionMap) {
            Entry entry = new Entry(action, Arrays.asList(names));
            for (String name : names) {
                Entry old = actionMap.remove(name);
                if (old != null) {
                    old.names.remove(name);
                }
                actionMap.put(name, entry);
            }
            return entry;
        }
    }

    public Entry getEntry(String name) {
        synchronized (actionMap) {
            return actionMap.get(name);
        }
    }

    /**
     * Only four of Airship's default actions are registered here; Airship's registry also holds
     * others, such as add tags, remove tags and open external URL.
     */
    public void registerDefaultActions() {
        registerAction(new DeepLinkAction(), "deep_link_action", "^d");
        registerAction(new ShareAction(), "share_action", "^s");
        registerAction(new LandingPageAction(), "landing_page_action", "^p");
        registerAction(new MessageCenterAction(), "open_mc_action", "^mc");
    }

    public static final class Entry {

        private final List<String> names;
        private Action defaultAction;

        private Entry(Action action, List<String> names) {
            this.defaultAction = action;
            this.names = new ArrayList<>(names);
        }

        public Action getDefaultAction() {
            return defaultAction;
        }

        public void setDefaultAction(Action action) {
            this.defaultAction = action;
        }

        public List<String> getNames() {
            return new ArrayList<>(names);
        }
    }
}
