/*
 * Callbacks for the register flow: one for the registration result and one for the automatic login
 * that follows it.
 */
package com.torlador.app.control.login;

public interface RegisterCallView {

    public void loginCall(boolean success,Object obj);

    public void RegisterCall(boolean success,Object obj);
}
