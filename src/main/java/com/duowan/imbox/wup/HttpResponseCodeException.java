/*
 * Empty checked exception, thrown by performRequest for HTTP statuses of 400 or above.
 */
package com.duowan.imbox.wup;

public class HttpResponseCodeException extends Exception {

}
