/*
 * Stand-in for the missing part of the app's fork of Universal Image Loader
 * (com.calbero.universalimageloader): its obfuscated build's names, handing on to the stand-in.
 */
package com.calbero.universalimageloader.a.a.b;

import com.calbero.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/** Md5FileNameGenerator. */
public class c extends Md5FileNameGenerator {

    /** generate. */
    public String a(String imageUri) {
        return generate(imageUri);
    }
}
