/*
 * Has no fields or behaviour, so the only thing it conveys is that an instance of this type was
 * created or posted.
 */
package com.duowan.fanhe.discover.event;

public class AddCollectionEvent {
    public AddCollectionEvent(){

    }
}
