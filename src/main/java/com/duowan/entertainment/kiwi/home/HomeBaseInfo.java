package com.duowan.entertainment.kiwi.home;

import android.os.Parcelable;

/**
 * A module of the home page: its id and type; subclasses add the content and its parcel form.
 */
public abstract class HomeBaseInfo implements Parcelable {
    public int moduleId;
    public int moduleType;
}
