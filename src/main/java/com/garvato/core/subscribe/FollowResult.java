package com.garvato.core.subscribe;

/**
 * The answer of a follow request as a web page is given it (as json): result 1 on success, 0 with
 * an error text on failure.
 */
public class FollowResult {
    public int result;
    public String error;
}
