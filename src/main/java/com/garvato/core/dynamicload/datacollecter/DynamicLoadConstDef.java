/*
 * Directory names that form the tree <filesDir>/dynamicload/sotest/download used for downloaded
 * libraries, plus one library name.
 */
package com.garvato.core.dynamicload.datacollecter;

/**
 * Description: dynamicload const def <br/>
 */
public class DynamicLoadConstDef {

    public static final String DYNAMICLOAD_DIR_NAME = "dynamicload";

    public static final String TEST_SO_DYNAMICLOAD_DIR_NAME = "sotest";
    public static final String TEST_SO_DYNAMICLOAD_DOWNLOAD_DIR_NAME = "download";

    public static class SoName {
        public static final String LOAD_TEST_SO = "stackblur";
    }
}
