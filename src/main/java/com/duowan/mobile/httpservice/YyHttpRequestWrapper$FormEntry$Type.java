/*
 * The kinds of form entry a request can carry, from plain strings to file blocks.
 */
package com.duowan.mobile.httpservice;

public enum YyHttpRequestWrapper$FormEntry$Type
{
  String, 
  File, 
  ZipData, 
  ZipFile, 
  FileBlock, 
  FileData;
}
