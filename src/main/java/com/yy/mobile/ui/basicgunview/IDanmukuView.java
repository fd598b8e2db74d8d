/*
 * Declares the interface of a view that shows moving messages: open and close, pause, resume and
 * destroy hooks, an open-status query answered through a callback, a click listener, sending a
 * GunNewPower onto a chosen line, tuning of speed, screen width, draw time, line spacing and line
 * count, an integer level-to-gift map, and attaching to or detaching from a parent ViewGroup.
 */
package com.yy.mobile.ui.basicgunview;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.basicgunview.newgunpower.GunNewPower;
import com.yy.mobile.ui.basicgunview.newgunpower.IDanmuClickListener;
import com.yy.mobile.ui.basicgunview.newgunpower.IDanmuOpenStatus;

import java.util.HashMap;

public interface IDanmukuView {

    void setOpenView();

    void setCloseView();

    void onPause();

    void onDestory();

    void onResume();

    void queryDanmuOpenStatus(IDanmuOpenStatus iDanmuOpenStatus);

    void setOnClickListener(IDanmuClickListener iDanmuClickListener);

    boolean onDanmuSwitch();

    void sendGunPower(GunNewPower power, int lineNumber);

    void setSpeed(float speed);

    void setScreenWidth(float width);

    void setDrawTime(int time);

    void setLineSpace(int space);

    void setLines(int lines);

    int getLines();

    HashMap<Integer, Integer> getLevelMap();

    void setLevelMap(int level, int giftID);

    void setVisibility(int visibility);

    void hideView(ViewGroup parent);

    void showView(ViewGroup totalParent, RelativeLayout.LayoutParams params);

}
