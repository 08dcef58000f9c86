/*
 * Keeps a process-wide chat status, which starts at agents available, and stores the chat language
 * in the prePopulationData shared preferences.
 */
package com.ixvoza.android.features.support.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvoza.android.utils.Utils;

public class CordovaHelper {

    public static ChatStatus chatStatus = ChatStatus.CHAT_STATUS_AGENTS_AVAILABLE;

    public static void initChat() {

    }

    public enum ChatStatus {
        CHAT_STATUS_NOT_AVAILABLE_NOW, CHAT_STATUS_NO_AGENTS, CHAT_STATUS_AGENTS_BUSY, CHAT_STATUS_AGENTS_AVAILABLE
    }

    public static void resetChatStatus() {

    }

    public static void saveChatLanguage(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("prePopulationData", (Context.MODE_APPEND)).edit();
        // Only "en" is stored as is; every other language code is saved as "al". commit writes
        // synchronously before returning.
        if (Utils.getLanguage().equals("en")) {
            editor.putString("CHAT_LANG_PREF", "en");
        } else {
            editor.putString("CHAT_LANG_PREF", "al");
        }
        editor.commit();
    }

}
