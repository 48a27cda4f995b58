package com.orange.embedded.callback;

import com.orange.embedded.pa.dto.LogoutResult;

public interface PeldeRiaLogoutCallback {

	/**
	 * Receives the outcome of a logout request.
	 */
	void onLoginOut(LogoutResult result);
}
