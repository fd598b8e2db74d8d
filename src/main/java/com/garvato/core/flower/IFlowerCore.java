/*
 * Contract for sending flowers, querying flower info, reading current FlowerInfo, and clearing.
 */
package com.garvato.core.flower;

import com.garvato.core.IBaseCore;

public interface IFlowerCore extends IBaseCore {
    boolean sendFlower(long toUid, int flowerNum);


    void requestFlowerInfo();


    FlowerInfo getCurrentFlowerInfo();

    void clear();
}
