/*
 * Receives the LogoutResult when a logout completes.
 */
package com.alletec.net.callback;

import com.alletec.net.pa.dto.LogoutResult;

public interface PeldeRiaLogoutCallback {
    void onLoginOut(LogoutResult logoutResult);
}
