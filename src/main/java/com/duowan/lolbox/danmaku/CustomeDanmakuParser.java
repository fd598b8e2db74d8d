/*
 * Wraps an already built danmaku set as a parser result. The constructor attaches the parser's
 * mTimer, as it stands when the constructor runs, to each non-null item. getDanmakus returns the
 * set as given, so the data does not come from parse, which yields null.
 */
package com.duowan.lolbox.danmaku;

import java.util.Collection;
import java.util.Iterator;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class CustomeDanmakuParser extends BaseDanmakuParser {
    private IDanmakus _mDanmakus;

    public CustomeDanmakuParser(IDanmakus danmakus) {
        // A null or empty set skips the timer step and is stored as it is.
        if (danmakus != null && danmakus.size() > 0) {
            Collection<BaseDanmaku> iterator = danmakus.getCollection();
            if (iterator != null && !iterator.isEmpty()) {
                Iterator<BaseDanmaku> it = iterator.iterator();
                while (it.hasNext()) {
                    BaseDanmaku baseDanmaku = it.next();
                    if (baseDanmaku != null) {
                        baseDanmaku.setTimer(mTimer);
                    }
                }

            }
        }

        _mDanmakus = danmakus;
    }

    @Override
    protected IDanmakus parse() {
        return null;
    }

    @Override
    public IDanmakus getDanmakus() {
        return _mDanmakus;
    }
}
