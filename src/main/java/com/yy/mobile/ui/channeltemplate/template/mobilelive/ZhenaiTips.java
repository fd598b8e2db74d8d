/*
 * Shows a one-time guide bubble in a PopupWindow next to the view R.id.zhen_ai inside a parent the
 * caller supplies. showDelayed stores the context and parent, and after the delay initAndShow
 * inflates the bubble, places it through showWindow and schedules destroy five seconds later.
 * destroy clears the handler's pending tasks and closes the window. isFirstKaiBo is a separate
 * static check kept in CommonPref.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.ICoreManager;
import com.garvato.yylive.R;

/**
 * 手机直播引导气泡
 */
public class ZhenaiTips {
    private static final String KAIBO ="KAI_BO_FRIST";
    private Handler handler = new SafeDispatchHandler();
    private PopupWindow tipWindow;
    private View rootView;
    private Context context;
    private ViewGroup parent;

    public static boolean isFirstKaiBo() {
        long uid = ICoreManager.getAuthCore().getUserId();
        boolean isFirst;
        // The key is KAIBO + uid + "new", so uid 42 gives "KAI_BO_FRIST42new". The value -1 means
        // the key is absent.
        int times = CommonPref.instance().getInt(KAIBO+uid+"new",-1);
        if (times == -1) {
            isFirst = true;
            // Writing 1 here makes every later call for this uid return false, so calling the
            // check uses up the first-time state.
            CommonPref.instance().putInt(KAIBO+uid+"new",1);
        }else{
            isFirst = false;
        }
        return isFirst;

    }

    /**
     * <p>延时提示</p>
     * @param delayTime delayTime
     * @param context   context
     * @param parent    parent
     */
    public void showDelayed(long delayTime, Context context, ViewGroup parent) {
        // Both are kept for initAndShow, which runs later on the handler. parent must contain
        // R.id.zhen_ai.
        this.context = context;
        this.parent = parent;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initAndShow();
            }
        }, delayTime);
    }

    /**
     * <p>销毁所有的引导提示</p>
     */
    public void destroy() {
        // Passing null removes every pending task, including a delayed show that has not run yet
        // and the five-second auto-close.
        handler.removeCallbacksAndMessages(null);
        dismiss();
    }

    /**
     * <p>初始化并显示提示</p>
     */
    private void initAndShow() {
        rootView = LayoutInflater.from(context).inflate(R.layout.treasure_tip_controller, parent, false);
        ((TextView)rootView.findViewById(R.id.treasure_new_tv1)).setText("打造您的珍爱团，领取超级巨星认证!");
        tipWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        showWindow(rootView);
        //5秒后消失
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        }, 5000);
    }

    /**
     * <p>指定位置显示提示</p>
     * @param target target
     */
    private void showWindow(View target) {
        View Zhenai = parent.findViewById(R.id.zhen_ai);
        int[] arr = new int[2];
        Zhenai.getLocationOnScreen(arr);
        // Offsets count from the screen's top-left corner: 2dp right of and 32dp below the view's
        // on-screen origin.
        tipWindow.showAtLocation(Zhenai,
                Gravity.TOP | Gravity.LEFT,arr[0] + (int)convertDpToPixel(2,context), arr[1] + (int)convertDpToPixel(32,context));
    }

    /**
     * <p>移除提示</p>
     */
    private void dismiss() {
        // tipWindow stays null until initAndShow has run, for example when destroy is called
        // before the delayed show fires.
        if (null != tipWindow) {
            tipWindow.dismiss();
        }
    }

    private static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the scale factor, so at 480 dpi 32dp gives 96px and 2dp gives 6px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }
}
