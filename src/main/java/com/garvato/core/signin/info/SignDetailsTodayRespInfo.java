package com.garvato.core.signin.info;

import java.io.Serializable;

/**
 * Data of the today's-sign-in-details reply; its success is the reply's result code.
 */
public class SignDetailsTodayRespInfo implements Serializable {
}
