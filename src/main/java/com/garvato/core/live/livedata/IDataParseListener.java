package com.garvato.core.live.livedata;

import java.util.List;

/**
 * Answer of DataParser: the page's lines, or an error code.
 */
public interface IDataParseListener {

    void onParseResult(List<LineData> viewList, int dataLastPage);

    void onParseError(int result, int pageNo);
}
