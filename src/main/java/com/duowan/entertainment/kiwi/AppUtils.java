package com.duowan.entertainment.kiwi;

/** The live-game helpers (network, keyboard, toasts), as the channel screens name them. */
public class AppUtils extends com.duowan.kiwihelper.AppUtils {
}
