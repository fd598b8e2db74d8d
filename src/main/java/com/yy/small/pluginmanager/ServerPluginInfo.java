/*
 * PluginInfo extended with the download url, expected MD5 and rule id.
 */
package com.yy.small.pluginmanager;

public class ServerPluginInfo extends PluginInfo {
    public String url;
    public String md5;
    public String ruleId;
}
