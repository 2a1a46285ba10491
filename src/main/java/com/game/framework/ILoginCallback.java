/*
 * Login outcome, one method for success and one for failure, each with a code and message.
 */
package com.game.framework;

public interface ILoginCallback {
    void onSuccessed(int retCode, String retMsg);

    void onFailed(int retCode, String retMsg);
}
