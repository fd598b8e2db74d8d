package com.duowan.imbox;

/**
 * The logged-in account under the name some screens use.
 */
public class ImboxAccount extends UserSession {
}
