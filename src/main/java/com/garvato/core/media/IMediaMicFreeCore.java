/*
 * Contract for a MicSpeaker queue and a LongSparseArray of Integer values. It offers add and
 * delete calls that return a boolean result and a clear call for each collection.
 */
package com.garvato.core.media;

import android.support.v4.util.LongSparseArray;

import com.garvato.core.IBaseCore;

import java.util.LinkedList;

public interface IMediaMicFreeCore extends IBaseCore {

    void clearSpeakerLinkedList();

    boolean addUserSpeakerLinkedList();

    boolean delUserSpeakerLinkedList();

    void clearChannelSpeakListList();

    LinkedList<MicSpeaker> getQueneMicSpeaker();

    LongSparseArray<Integer> getChannelSpeakListSpeaker();

    void destroy();

}
