/*
 * Keeps recent shared numbers in Preferences under one key as Gson JSON, newest first, with
 * addRecent capping the list at three entries. addRecent loads the list, drops a matching entry,
 * trims the list, adds the new item and re-sorts before saving.
 */
package com.ixvoza.android.features.sharing.helper;

import com.google.gson.Gson;
import com.ixvoza.android.features.sharing.business.RecentShareItemsList;
import com.ixvoza.android.features.sharing.business.RecentSharedItem;
import com.ixvoza.android.utils.Preferences;

import java.util.Collections;

public class RecentSharedNumbersHelper {

    public static void addRecent(RecentSharedItem item) {
        if (item != null) {
            boolean hasItem = false;
            int position = 0;
            RecentShareItemsList history = loadHistory();

            for (RecentSharedItem recentItem : history.getItems()) {
                // Matching is by substring: an entry whose number contains the new number counts
                // as the same, and only the first such entry is removed.
                if (recentItem.getNumber().contains(item.getNumber())) {
                    hasItem = true;
                    break;
                }
                position++;
            }

            if (hasItem) {
                history.getItems().remove(position);
            }

            // This runs after any duplicate removal, so a repeated number never drops a second
            // entry. Example: with [A 300, B 200, C 100] and a new D 400, C (the oldest, at the
            // end) is removed, D is added, and the sort gives [D, A, B].
            if (history.getItems().size() >= 3) {
                history.getItems().remove(history.getItems().size() - 1);
            }
            history.getItems().add(item);
            Collections.sort(history.getItems());
            saveHistory(history);
        }
    }

    public static RecentShareItemsList loadHistory() {
        try {
            String cache = Preferences.getString("RECENT_SHARED_MSISDNS_HISTORY");
            RecentShareItemsList history = new Gson().fromJson(cache, RecentShareItemsList.class);
            // Missing or unreadable JSON, or any exception, yields a new empty list, so callers
            // never get null.
            return history != null ? history : new RecentShareItemsList();
        } catch (Exception e) {
            return new RecentShareItemsList();
        }
    }

    public static void saveHistory(RecentShareItemsList history) {
        if (history != null) {
            Preferences.putString("RECENT_SHARED_MSISDNS_HISTORY", new Gson().toJson(history));
        }
    }
}
