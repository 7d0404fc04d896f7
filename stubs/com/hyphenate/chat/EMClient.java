// Stand-in for Hyphenate's EMClient: keeps who is logged in to IM; no IM server and no messages here.
package com.hyphenate.chat;

public class EMClient {
    private static EMClient instance = new EMClient();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void login(String userName, String password, EMCallBack callback) {
        currentUser = userName;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }
}
