/*
 * Base fragment for status pages: keeps a reload click listener that subclasses can read as
 * mLoadListener, and shows a short "network unavailable" toast using the application context.
 */
package com.yy.mobile.ui.common;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.yy.mobile.config.BasicConfig;

public abstract class AbsStatusFragment extends Fragment implements IStatusFragment {
    protected View.OnClickListener mLoadListener;

    @Override
    public void setListener(View.OnClickListener listener){
        mLoadListener=listener;
    }

    /***
     * 无网络时提示
     */
    public void checkNetToast(){
        Toast.makeText(BasicConfig.getInstance().getAppContext(),"网络不可用",Toast.LENGTH_SHORT).show();
    }
}
