// Stand-in for the hiido statistics SDK's ActListener: adds fields to the reports of one kind.
package com.yy.hiidostatis.defs.listener;

import com.yy.hiidostatis.defs.obj.Act;

public interface ActListener {
    Act getAct();
}
