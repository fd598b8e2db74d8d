/*
 * Builds a two-layer container view. On activity creation it marks the live component as active,
 * records the top channel id for statistics, and creates the configured modules by reflection from
 * com.yy.live.module. Resume, pause, state saving and orientation changes are then passed to the
 * loaded modules in load order. onCreateView must run before onActivityCreated, because the module
 * context captures mTopView and mBottomView. onDestroy disposes the modules, clears the list and
 * resets the shared flag.
 */
package com.yy.live.livetemplate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.yy.live.basic.DataHolder;
import com.yy.live.basic.ELAbsModule;
import com.yy.live.basic.ELModudleConfig;
import com.yy.live.basic.ELModudleContext;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间的模块组件：提供顶层和底层两个容器，按配置的模块名创建com.yy.live.module下的模块，
 * 并把组件的生命周期和横竖屏切换转给各个模块。
 */
public class LiveComponent extends Component {
    private static final String TAG = "LiveComponent";
    private static final String MODULE_PACKAGE = "com.yy.live.module.";

    /**
     * 直播间统计事件带的属性，key1为当前频道的顶级频道号
     */
    public static final Property HIIDO_CHANNEL_PROPERTY = new Property();

    /**
     * Set only through newInstance; when it or its names are null, loadModudles creates nothing.
     */
    private ELModudleConfig.Modudles mModudles;
    private ELModudleContext mModudleContext;
    /**
     * Modules in config order, and the only modules that receive lifecycle callbacks.
     */
    private final List<ELAbsModule> mModudleList = new ArrayList<ELAbsModule>();
    private RelativeLayout mTopView;
    private RelativeLayout mBottomView;

    /**
     * 用主界面设置的模块配置，未设置时用默认配置
     */
    public static LiveComponent newInstance() {
        return newInstance(ELModudleConfig.elModules != null ? ELModudleConfig.elModules : new ELModudleConfig.Modudles());
    }

    public static LiveComponent newInstance(ELModudleConfig.Modudles modudles) {
        LiveComponent component = new LiveComponent();
        component.mModudles = modudles;
        return component;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        mBottomView = new RelativeLayout(getActivity());
        mTopView = new RelativeLayout(getActivity());
        // 模块按id往这两层里加fragment
        mBottomView.setId(View.generateViewId());
        mTopView.setId(View.generateViewId());
        // 底层先加，顶层盖在上面
        root.addView(mBottomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(mTopView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A static flag shared with other code; it is set here and cleared again in onDestroy.
        DataHolder.isInLiveComponent = true;
        // Both getters are checked for null. When either is null, key1 keeps whatever it held
        // before, because HIIDO_CHANNEL_PROPERTY is static and shared by every instance.
        if (ICoreManager.getChannelLinkCore() != null && ICoreManager.getChannelLinkCore().getCurrentChannelInfo() != null) {
            HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid));
        }
        // The argument order fixes the indexes: getView(0) is the top layer and getView(1) the
        // bottom one. savedInstanceState is null on a first creation.
        mModudleContext = new ELModudleContext(this, savedInstanceState, mTopView, mBottomView);
        loadModudles();
    }

    /**
     * 按配置顺序创建并初始化模块；找不到或创建失败的模块记日志后跳过。
     */
    private void loadModudles() {
        if (mModudles == null || mModudles.names == null) {
            return;
        }
        for (String name : mModudles.names) {
            try {
                // A name such as "a.B" resolves to com.yy.live.module.a.B. The class needs a
                // no-argument constructor that newInstance can reach.
                Class<?> clazz = Class.forName(MODULE_PACKAGE + name);
                ELAbsModule modudle = (ELAbsModule) clazz.newInstance();
                mModudleContext.addModudle(name, modudle);
                mModudleList.add(modudle);
                // The module is registered in the context and the list before init. So during init
                // it can look itself up, and a module whose init throws stays registered and still
                // gets lifecycle calls.
                modudle.init(mModudleContext, name);
            } catch (Throwable e) {
                MLog.error(TAG, "load module " + name + " failed: " + e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (ELAbsModule modudle : mModudleList) {
            modudle.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (ELAbsModule modudle : mModudleList) {
            modudle.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (ELAbsModule modudle : mModudleList) {
            modudle.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        for (ELAbsModule modudle : mModudleList) {
            modudle.onOrientationChanges(isLandscape);
        }
    }

    @Override
    public void onDestroy() {
        // Each dispose is guarded, so one failing module does not stop the others from being
        // disposed or the flag from being reset.
        for (ELAbsModule modudle : mModudleList) {
            try {
                modudle.onDispose();
            } catch (Throwable e) {
                MLog.error(TAG, "dispose module " + modudle.getName() + " failed: " + e);
            }
        }
        // After clearing, later lifecycle callbacks reach no module, although the context's
        // registry still holds them.
        mModudleList.clear();
        DataHolder.isInLiveComponent = false;
        super.onDestroy();
    }
}
