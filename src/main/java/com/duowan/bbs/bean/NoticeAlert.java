/*
 * Serializable type with no fields or methods of its own.
 */
package com.duowan.bbs.bean;

import java.io.Serializable;

public class NoticeAlert implements Serializable {

}
