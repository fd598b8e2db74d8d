/*
 * Stand-in for PickImage (com.vansuita.pickimage): the settings and result of picking a picture from the camera or the gallery.
 */
package com.vansuita.pickimage.listeners;

import com.vansuita.pickimage.bean.PickResult;

public interface IPickResult {
    void onPickResult(PickResult r);
}
