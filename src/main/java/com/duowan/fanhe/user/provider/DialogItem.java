/*
 * Serializable holder for one text row of a bottom dialog list.
 */
package com.duowan.fanhe.user.provider;

import java.io.Serializable;

public class DialogItem implements Serializable {

    public String value;
}
