package com.duowan.lolbox.model;

/**
 * The account's black list as a sender of events: screens register under this class for the
 * follow changes that a block or unblock brings (FollowUI.setBlack / setCancelBlack).
 */
public class BlackListModel {
}
