// Stand-in for the Hyphenate chat SDK's EMConversation: the messages exchanged with one user, in
// the order they were sent.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String mConversationId;
    private final List<EMMessage> mMessages = new ArrayList<>();

    EMConversation(String conversationId) {
        mConversationId = conversationId;
    }

    /**
     * The conversation's own list: it grows as messages are sent.
     */
    public List<EMMessage> getAllMessages() {
        return mMessages;
    }

    public String conversationId() {
        return mConversationId;
    }

    void addMessage(EMMessage message) {
        mMessages.add(message);
    }
}
