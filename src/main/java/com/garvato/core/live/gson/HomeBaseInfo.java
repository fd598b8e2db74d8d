package com.garvato.core.live.gson;

import android.os.Parcelable;

/**
 * Base of a home page module: its id and the template that shows it.
 */
public abstract class HomeBaseInfo implements Parcelable {

    public int id;

    public int templateId;
}
