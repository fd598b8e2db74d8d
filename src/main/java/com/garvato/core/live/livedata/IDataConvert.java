/*
 * Two ways to turn a module's data into display rows.
 */
package com.garvato.core.live.livedata;

import java.util.List;

public interface IDataConvert {
    List<LineData> Convert();

    List<LineData> ConvertData();
}
