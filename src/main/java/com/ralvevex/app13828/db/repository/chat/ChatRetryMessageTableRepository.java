/*
 * Keeps, per conversation id, a list of chat messages held for retry in the default Realm. add
 * finds or creates the RChatRetryMessageTable for that id and appends the converted message, all
 * inside one transaction. toValuesList converts a conversation's stored messages back into
 * ChatMessage objects. remove deletes a message record by its randomId. The Realm instance is
 * opened at construction and must be released with close() on the thread that opened it.
 */
package com.ralvevex.app13828.db.repository.chat;

import com.ralvevex.app13828.db.RealmUtils;
import com.ralvevex.app13828.db.model.chat.RChatMessage;
import com.ralvevex.app13828.db.model.chat.RChatRetryMessageTable;
import com.ralvevex.app13828.db.repository.OneToManyRepository;
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ChatRetryMessageTableRepository implements OneToManyRepository<String, ChatMessage> {

    private final Realm mRealm = Realm.getDefaultInstance();

    /**
     * Returns the first table whose conversationId equals the given id, or null if there is none.
     */
    private RChatRetryMessageTable findRChatRetryMessageTable(String conversatioinId) {
        return mRealm.where(RChatRetryMessageTable.class)
                .equalTo("conversationId", conversatioinId)
                .findFirst();
    }

    @Override
    public void add(final String conversatioinId, final ChatMessage chatMessage) {
        Timber.d("add, key " + conversatioinId + ", value " + chatMessage);
        // The lookup runs inside the transaction, so the existence check and the following insert
        // or append see the same state.
        mRealm.beginTransaction();
        Timber.d("add, beginTransaction called");
        final RChatRetryMessageTable existingTable = findRChatRetryMessageTable(conversatioinId);
        Timber.d("add, existingTable " + existingTable);
        if (existingTable == null) {
            final RChatRetryMessageTable rChatRetryMessageTable = new RChatRetryMessageTable();
            rChatRetryMessageTable.setConversationId(conversatioinId);
            // The new table is unmanaged, so its list and message persist only when
            // copyToRealmOrUpdate copies it in. The isManaged logs show which state each object is
            // in.
            RChatMessage rRetryChatMessage = new RChatMessage().toRealmObject(mRealm, chatMessage);
            rChatRetryMessageTable.getRetryMessages().add(rRetryChatMessage);
            Timber.d("add, execute, retryMessages isManaged " + rChatRetryMessageTable.getRetryMessages().isManaged());
            Timber.d("add, execute, rRetryMessage isManaged " + rRetryChatMessage.isManaged());
            Timber.d("add, execute, add newTable " + rChatRetryMessageTable);
            mRealm.copyToRealmOrUpdate(rChatRetryMessageTable);
        } else {
            Timber.d("existing table " + existingTable);
            // The existing table is managed, so appending to its list writes directly and becomes
            // permanent at commit.
            existingTable.getRetryMessages().add(new RChatMessage().toRealmObject(mRealm, chatMessage));
        }
        mRealm.commitTransaction();
    }

    @Override
    public void update(ChatMessage chatMessage) {

    }

    @Override
    public void remove(ChatMessage chatMessage) {
        // Deletes the first RChatMessage with a matching randomId, in its own transaction opened
        // by RealmUtils.
        RealmUtils.remove(mRealm, RChatMessage.class, "randomId", chatMessage.getRandomId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public List<ChatMessage> toValuesList(String key) {
        RChatRetryMessageTable chatRetryMessageTable = findRChatRetryMessageTable(key);
        List<ChatMessage> list = new ArrayList<>();
        // A missing conversation or a null list yields an empty list rather than null. Messages
        // come back in their stored order.
        if (chatRetryMessageTable != null && chatRetryMessageTable.getRetryMessages() != null) {
            for (RChatMessage rChatMessage : chatRetryMessageTable.getRetryMessages()) {
                list.add(rChatMessage.fromRealm(rChatMessage));
            }
        }

        return list;
    }

}
