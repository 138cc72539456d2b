// Stand-in for the Hyphenate EaseUI library's EaseUser: a chat user identified by username.
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String mUsername;

    public EaseUser(String username) {
        mUsername = username;
    }

    public String getUsername() {
        return mUsername;
    }
}
