/*
 * Callback that receives the ConnectStatus LoginTask builds after each login attempt.
 */
package com.talridex.praise;

import com.talridex.entity.ConnectStatus;

public interface LoginResultListener {
	public void setLoginResult(ConnectStatus status);
}
