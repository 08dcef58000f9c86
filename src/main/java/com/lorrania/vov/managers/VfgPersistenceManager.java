/*
 * Stores, expires and deletes a user's message pairs by reading the whole stored list, changing it
 * in memory and writing the whole list back. Every public read first purges pairs whose primary
 * message has passed its auto-expire time, so expiry happens lazily on access, not on a timer.
 * Deletion can match by campaign id, by message id, or by a message whose campaign id picks which
 * of the two to compare, and each removes only the first matching pair. The constructor
 * initializes VFPreferences with the given name, and every later read and write goes through it.
 */
package com.lorrania.vov.managers;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrania.securestorage.VFPreferences;
import com.lorrania.vov.interfaces.VovPersistenceManagerInterface;
import com.lorrania.vov.model.VovMessagePair;
import com.lorrania.vov.model.VovStandardMessage;
import com.lorrania.vov.utils.TimeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Keeps one list of message pairs per user, stored as a Gson JSON array in VFPreferences under
 * COMPONENT_NAME with the userId as key.
 */
class VfgPersistenceManager implements VovPersistenceManagerInterface {

    /**
     * Group name shared by every user's list; the userId is the key inside this group, so each
     * user has exactly one stored JSON array.
     */
    private static final String COMPONENT_NAME = "VOV";

    VfgPersistenceManager(Context context, String sharedPreferencesName) {
        VFPreferences.initialize(context, sharedPreferencesName);
    }

    /**
     * Computes each pair's expiry as the primary message's receive time plus its autoExpire
     * minutes converted by TimeUtils, and drops pairs whose expiry is already before now.
     */
    private void deleteExpiredMessages(String userId) {
        ArrayList<VovMessagePair> messagePairArrayList = getPersistedMessages(userId);
        if (messagePairArrayList == null) {
            return;
        }
        // Pairs are collected first and removed afterwards because removing from the list while
        // the for-each loop iterates it would throw ConcurrentModificationException.
        ArrayList<VovMessagePair> messagesToDeleteList = new ArrayList<>();
        // The current time is taken once so every pair is compared against the same instant;
        // dateReceived is reused as scratch for each pair's expiry.
        Calendar cal = Calendar.getInstance();
        Calendar dateReceived = Calendar.getInstance();
        for (VovMessagePair messagePair : messagePairArrayList) {
            // A negative autoExpire marks a message that never expires.
            if (messagePair.getPrimary().getAutoExpire() < 0) {
                continue;
            }
            dateReceived.setTimeInMillis(messagePair.getPrimary().getDateReceived() + TimeUtils.convertMinutesToMillis(messagePair.getPrimary().getAutoExpire()));
            if (dateReceived.before(cal)) {
                messagesToDeleteList.add(messagePair);
            }
        }
        // The list is rewritten only when something expired, so ordinary reads do not cause a
        // write.
        if (!messagesToDeleteList.isEmpty()) {
            messagePairArrayList.removeAll(messagesToDeleteList);
            saveMessagesToPersistence(userId, messagePairArrayList);
        }
    }

    /**
     * A null list leaves whatever is already stored untouched.
     */
    private void saveMessagesToPersistence(String userId, ArrayList<VovMessagePair> messagePairArrayList) {
        if (messagePairArrayList == null) {
            return;
        }
        String persistenceString = new Gson().toJson(messagePairArrayList);
        VFPreferences.putString(COMPONENT_NAME, userId, persistenceString);
    }

    @Override
    public void addMessageToPersistence(String userId, VovMessagePair messagePair) {
        // No duplicate check and no expiry purge happen here, so adding the same pair twice stores
        // it twice.
        ArrayList<VovMessagePair> messagePairArrayList = getPersistedMessages(userId);
        if (messagePairArrayList == null) {
            messagePairArrayList = new ArrayList<>();
        }
        messagePairArrayList.add(messagePair);
        saveMessagesToPersistence(userId, messagePairArrayList);
    }

    @Override
    public void deleteMessageFromPersistenceIfExist(String userId, VovMessagePair messagePair) {
        if (messagePair != null) {
            deleteMessageFromPersistenceIfExist(userId, messagePair.getPrimary());
        }
    }

    /**
     * Returns null when nothing was ever stored for the user, but an empty list after
     * removePersistedMessages. The pair's campaign info is copied onto each returned message;
     * because these are freshly deserialized objects, that change is not saved.
     */
    @Override
    public ArrayList<VovStandardMessage> getPersistedMessages(String userId, boolean primary) {
        // Purging before reading keeps expired pairs out of the result.
        deleteExpiredMessages(userId);
        ArrayList<VovMessagePair> messagePairArrayList = getPersistedMessages(userId);
        if (messagePairArrayList == null) {
            return null;
        }
        ArrayList<VovStandardMessage> messageArrayList = new ArrayList<>();
        for (VovMessagePair pair : messagePairArrayList) {
            if (primary) {
                VovStandardMessage primaryMessage = pair.getPrimary();
                primaryMessage.setCampaignInfo(pair.getInfo());
                messageArrayList.add(primaryMessage);
            } else {
                VovStandardMessage secondaryMessage = pair.getSecondary();
                secondaryMessage.setCampaignInfo(pair.getInfo());
                messageArrayList.add(secondaryMessage);
            }
        }
        return messageArrayList;
    }

    /**
     * Same expiry purge as the message read, but returns the pairs themselves instead of one side
     * of each.
     */
    public ArrayList<VovMessagePair> getPersistedPairs(String userId) {
        deleteExpiredMessages(userId);
        return getPersistedMessages(userId);
    }

    @Override
    public void removePersistedMessages(String userId) {
        // Writing an empty JSON array instead of removing the key means later reads get an empty
        // list rather than null.
        ArrayList<VovMessagePair> messagePairArrayList = new ArrayList<>();
        String persistenceString = new Gson().toJson(messagePairArrayList);
        VFPreferences.putString(COMPONENT_NAME, userId, persistenceString);
    }

    /**
     * Matching is left to findPairByMessage, so a real campaign id takes precedence over the
     * message id.
     */
    private void deleteMessageFromPersistenceIfExist(String userId, VovStandardMessage message) {

        if (message == null) {
            return;
        }

        ArrayList<VovMessagePair> messagePairArrayList = getPersistedMessages(userId);
        if (messagePairArrayList == null) {
            return;
        }
        VovMessagePair toDeletePair = findPairByMessage(messagePairArrayList, message);

        if (toDeletePair != null) {
            messagePairArrayList.remove(toDeletePair);
            saveMessagesToPersistence(userId, messagePairArrayList);
        }

    }

    /**
     * Compares only the primary message's campaign id; a null campaignId deletes nothing.
     */
    @Override
    public void deleteMessageFromPersistenceIfExist(String userId, String campaignId) {
        if (campaignId == null) {
            return;
        }
        ArrayList<VovMessagePair> messagePairArrayList = getPersistedMessages(userId);
        if (messagePairArrayList == null) {
            return;
        }

        VovMessagePair toDeletePair = null;
        for (VovMessagePair pair : messagePairArrayList) {
            String recordCampaignId = pair.getPrimary().getCampaignId();
            if (campaignId.equals(recordCampaignId)) {
                toDeletePair = pair;
                break;
            }
        }
        if (toDeletePair != null) {
            messagePairArrayList.remove(toDeletePair);
            saveMessagesToPersistence(userId, messagePairArrayList);
        }
    }

    /**
     * Raw read with no expiry purge, returning null when the key is absent. Each call deserializes
     * a new list, so callers change a private copy until they pass it to
     * saveMessagesToPersistence.
     */
    private ArrayList<VovMessagePair> getPersistedMessages(String userId) {
        ArrayList<VovMessagePair> pairs = null;
        String persistenceString = VFPreferences.getString(COMPONENT_NAME, userId, null);
        Gson gson = new Gson();
        if (persistenceString != null) {
            // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
            // build VovMessagePair objects instead of generic maps.
            Type messagePairArrayListType = new TypeToken<ArrayList<VovMessagePair>>() {
            }.getType();
            pairs = gson.fromJson(persistenceString, messagePairArrayListType);
        }
        return pairs;
    }

    /**
     * Matches on the primary message's id and removes only the first pair with that id.
     */
    @Override
    public void deleteMessageFromPersistenceIfExist(String userId, int messageId) {

        ArrayList<VovMessagePair> messagePairArrayList = getPersistedMessages(userId);
        if (messagePairArrayList == null) {
            return;
        }
        VovMessagePair toDeletePair = null;
        for (VovMessagePair p : messagePairArrayList) {
            if (messageId == p.getPrimary().getMessageId()) {
                toDeletePair = p;
                break;
            }
        }

        if (toDeletePair != null) {
            messagePairArrayList.remove(toDeletePair);
            saveMessagesToPersistence(userId, messagePairArrayList);
        }
    }

    /**
     * A campaign id that is non-empty and not "0" is matched against each primary's campaign id;
     * otherwise the message ids are compared. For example, campaign id "42" finds a pair whose
     * primary has campaign id "42" even if message ids differ, while "" or "0" falls back to the
     * message id. The branch depends only on the message, so every pair is tested the same way.
     */
    private VovMessagePair findPairByMessage(ArrayList<VovMessagePair> messagePairArrayList, VovStandardMessage message) {
        VovMessagePair toReturn = null;
        for (VovMessagePair messagePair : messagePairArrayList) {
            if (!TextUtils.isEmpty(message.getCampaignId()) && !message.getCampaignId().equals("0")) {
                if (message.getCampaignId().equals(messagePair.getPrimary().getCampaignId())) {
                    toReturn = messagePair;
                    break;
                }
            } else if (messagePair.getPrimary().getMessageId() == message.getMessageId()) {
                toReturn = messagePair;
                break;
            }
        }
        return toReturn;
    }

}
