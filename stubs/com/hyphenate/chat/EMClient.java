/*
 * Stand-in for the Hyphenate IM SDK (com.hyphenate), which no registry serves. There is no IM
 * server here: login succeeds and holds the user until logout, and no messages arrive.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();

    private String user;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores the password and calls onSuccess at once; the real SDK logs in asynchronously.
     */
    public void login(String userName, String password, EMCallBack callback) {
        user = userName;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken) {
        user = null;
    }

    public boolean isLoggedInBefore() {
        return user != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public static class EMChatManager {

        public int getUnreadMessageCount() {
            return 0;
        }
    }
}
