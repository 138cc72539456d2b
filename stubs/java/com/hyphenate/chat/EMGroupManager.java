// Stand-in for the Hyphenate chat SDK's EMGroupManager: the in-memory client keeps no groups, so
// there is nothing to load.
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}
