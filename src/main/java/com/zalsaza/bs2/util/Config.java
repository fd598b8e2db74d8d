/*
 * Host names and a port, kept as static constants and shared by the bs2 networking code.
 */
package com.zalsaza.bs2.util;

public class Config {
        public static final String BS2_HOST = "bs2.host.example";//withoutProtocol
        public static final int UD_PORT = 80;

        public static final String DL_HOST = "bs2dl.host.example";
        public static final String UL_HOST = "bs2ul.host.example";
}
