// Stand-in for the Hyphenate EaseUI library's EaseConstant: intent extra keys and chat type
// values shared with the chat screens.
package com.hyphenate.easeui;

public class EaseConstant {
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final int CHATTYPE_SINGLE = 1;
}
