package com.duowan.social;

/** A share completed from SocialActivity; id is the view of the target chosen. */
public class CallbackEvent {
    public int id;
}
