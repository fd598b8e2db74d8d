/*
 * Checked exception with no members, reported by MdwRequest for HTTP status 400 or above.
 */
package com.duowan.lolbox.net;

public class HttpResponseCodeException extends Exception {

}
