/*
 * A conversation row of the chat search list, holding an id, type, name, image and last message.
 * Of these, only lastMessage has a setter after construction.
 */
package com.ralvevex.app13828.model.chat.search.chatconversation;

import com.google.gson.annotations.SerializedName;
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage;
import com.ralvevex.app13828.model.chat.search.BaseChatSearchModel;
import com.ralvevex.app13828.recycler.adapter.chat.ChatSearchAdapter;

/**
 * A conversation of the chat history and search; lastMessage is replaced as messages arrive.
 */
public class ChatConversationModel implements BaseChatSearchModel {

    /**
     * Gson reads "0" as the support conversation with the admin and "1" as a conversation between
     * clients.
     */
    public enum Type {
        @SerializedName("0") CLIENT_TO_ADMIN,
        @SerializedName("1") CLIENT_TO_CLIENT
    }

    private String id;
    private Type type;
    private String name;
    private String imageName;
    private ChatMessage lastMessage;

    /**
     * The no-argument constructor leaves every field null.
     */
    public ChatConversationModel() {
    }

    public ChatConversationModel(String id, Type type, String name, String imageName, ChatMessage lastMessage) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.imageName = imageName;
        this.lastMessage = lastMessage;
    }

    public String getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImageName() {
        return imageName;
    }

    public ChatMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(ChatMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * Returns the conversation view type so the search adapter picks the conversation layout.
     */
    @Override
    public int getViewType() {
        return ChatSearchAdapter.CONVERSATION_VIEW_TYPE;
    }
}
