// Stand-in for the Hyphenate chat SDK's EMChatManager: keeps each user's conversations in memory
// and appends sent messages to them.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

    private final EMClient mClient;
    private final Map<String, Map<String, EMConversation>> mConversationsByUser = new HashMap<>();

    EMChatManager(EMClient client) {
        mClient = client;
    }

    public synchronized void loadAllConversations() {
        currentConversations();
    }

    public synchronized EMConversation getConversation(String username) {
        Map<String, EMConversation> conversations = currentConversations();
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /**
     * Here the message only joins the current user's in-memory conversation, while the SDK also
     * stores it locally and sends it to the server.
     */
    public synchronized void sendMessage(EMMessage message) {
        message.setFrom(mClient.getCurrentUser());
        message.setMsgTime(System.currentTimeMillis());
        getConversation(message.getTo()).addMessage(message);
    }

    private Map<String, EMConversation> currentConversations() {
        String user = mClient.getCurrentUser();
        String key = user == null ? "" : user;
        Map<String, EMConversation> conversations = mConversationsByUser.get(key);
        if (conversations == null) {
            conversations = new HashMap<>();
            mConversationsByUser.put(key, conversations);
        }
        return conversations;
    }
}
