/*
 * Serializable list entry with a title and a selected flag, rendered by DingyuehaoViewProvider.
 */
package com.duowan.fanhe.following.provider;

import java.io.Serializable;

public class Dingyuehao implements Serializable {
    public String title;
    public boolean selected;
}
