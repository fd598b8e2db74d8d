/*
 * Marker interface extending IBaseCore; it adds no methods of its own.
 */
package com.garvato.core.pcu;

import com.garvato.core.IBaseCore;

public interface IMediaVideoPcuCore extends IBaseCore {

}
