/*
 * Pairs a local photo File with a token string; toString prints both fields.
 */
package com.garvato.core.mobilelive;

import java.io.File;

public class Photo {

    public File photoFile;
    public String token;

    @Override
    public String toString() {
        return "Photo{" + "photoFile=" + photoFile + ", token='" + token + '\'' + '}';
    }

}
