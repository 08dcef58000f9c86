/*
 * Declares storage operations for campaign message pairs, each grouped under a target id string.
 * Messages can be added, deleted by message id, by pair or by campaign id, read back, or cleared
 * for a target.
 */
package com.lorrania.vov.interfaces;

import com.lorrania.vov.model.VovMessagePair;
import com.lorrania.vov.model.VovStandardMessage;

import java.util.ArrayList;

public interface VovPersistenceManagerInterface {

    void addMessageToPersistence(String targetId, VovMessagePair vovMessages);

    void deleteMessageFromPersistenceIfExist(String targetId, int messageId);

    void deleteMessageFromPersistenceIfExist(String targetId, VovMessagePair vovMessages);

    void deleteMessageFromPersistenceIfExist(String targetId, String campaignId);

    ArrayList<VovStandardMessage> getPersistedMessages(String targetId, boolean isPrimary);

    void removePersistedMessages(String targetId);
}
