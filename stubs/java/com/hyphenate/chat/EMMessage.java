// Stand-in for the Hyphenate chat SDK's EMMessage: a message with sender, receiver, time and body.
package com.hyphenate.chat;

public class EMMessage {

    private String mFrom;
    private final String mTo;
    private long mMsgTime;
    private final EMMessageBody mBody;

    EMMessage(String from, String to, long msgTime, EMMessageBody body) {
        mFrom = from;
        mTo = to;
        mMsgTime = msgTime;
        mBody = body;
    }

    /**
     * Sets only sender, receiver, time and body, without the SDK message's direction, status and
     * chat type.
     */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), to, System.currentTimeMillis(),
                new EMTextMessageBody(content));
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    public EMMessageBody getBody() {
        return mBody;
    }

    void setFrom(String from) {
        mFrom = from;
    }

    void setMsgTime(long msgTime) {
        mMsgTime = msgTime;
    }
}
