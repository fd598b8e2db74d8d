// Stand-in for the hiido statistics SDK's ActAdditionListener: the fields to add to the reports of one kind.
package com.yy.hiidostatis.defs.listener;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.defs.obj.Act;

public abstract class ActAdditionListener implements ActListener {
    private final Act mAct;

    public ActAdditionListener(Act act) {
        mAct = act;
    }

    @Override
    public Act getAct() {
        return mAct;
    }

    public abstract StatisContent getContent();
}
