/*
 * An empty final class that declares no fields or methods.
 */
package com.duowan.mobile.httpservice;

public final class YyHttpRequestWrapper 
{
}
