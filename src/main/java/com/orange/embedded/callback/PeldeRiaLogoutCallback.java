/*
 * Receives a LogoutResult once logout ends, through a method named onLoginOut.
 */
package com.orange.embedded.callback;

import com.alletec.net.pa.dto.LogoutResult;

public interface PeldeRiaLogoutCallback {

	void onLoginOut(LogoutResult result);
}
