package com.duowan.lolbox.videoeditor.bean;

import MDW.ChartletRes;

/**
 * Text setting of a text sticker offered by the server (or built in).
 */
public class ChartletConfig extends ChartletTextSetting {

    public ChartletConfig(ChartletTextSetting s) {
        super(s.widthRange, s.heightRange, s.xOffset, s.yOffset, s.textColor, s.textSize, s.textSpacing, s.type);
    }

    public ChartletConfig(ChartletRes res) {
        super((float) res.dWidthEditRange, (float) res.dHeightEditRange, (float) res.dxOffset, (float) res.dyOffset,
                (int) res.lTxtColor, res.iTxtSize, res.iTxtSpacing, res.iTxtStyle);
    }
}
