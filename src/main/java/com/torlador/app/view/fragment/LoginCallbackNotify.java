/*
 * Callback that LoginStatuesManager listeners implement to hear about login status changes.
 */
package com.torlador.app.view.fragment;

public interface LoginCallbackNotify {
    void onLoginStatusChange();
}
