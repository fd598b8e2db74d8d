package com.garvato.core.auth;

import com.garvato.core.ICoreClient;

/**
 * Clients of the auth core (login, logout, kick-off ...); they mark their handlers with
 * CoreEvent(coreClientClass = IAuthClient.class).
 */
public interface IAuthClient extends ICoreClient {
}
