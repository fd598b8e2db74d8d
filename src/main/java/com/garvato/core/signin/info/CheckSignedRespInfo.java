package com.garvato.core.signin.info;

import java.io.Serializable;

/**
 * Data of the "signed today?" reply; the answer itself is the reply's result code.
 */
public class CheckSignedRespInfo implements Serializable {
}
