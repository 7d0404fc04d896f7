/*
 * Lazily created, process-wide registry of LoginCallbackNotify listeners; LoginControl calls
 * notifyLoginStatusChange after a successful login, which calls onLoginStatusChange on each
 * registered listener in the order they were added.
 */
package com.torlador.app.control.login;

import android.util.Log;

import com.torlador.app.view.fragment.LoginCallbackNotify;

import java.util.ArrayList;
import java.util.List;

public class LoginStatuesManager {

    private List<LoginCallbackNotify> mListener = new ArrayList<>();
    private static LoginStatuesManager mInstance;

    public static LoginStatuesManager getInstance() {
        if(mInstance == null) {
            mInstance= new LoginStatuesManager();
        }
        return mInstance;
    }

    /**
     * Adding the same listener twice has no effect, so it is notified at most once per change.
     */
    public void addListener(LoginCallbackNotify callback) {
        if(!mListener.contains(callback))
            mListener.add(callback);
    }

    public void removeListener(LoginCallbackNotify callbackNotify) {
        mListener.remove(callbackNotify);
    }

    public void notifyLoginStatusChange() {
        for (LoginCallbackNotify callbackNotify: mListener
             ) {
            Log.d("OrderFragment", "notifyLoginStatusChange .... ");
            callbackNotify.onLoginStatusChange();
        }
    }
}
