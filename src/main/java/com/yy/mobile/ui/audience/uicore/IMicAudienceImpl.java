/*
 * Tracks two flags for the mic-queue audience list, shows that list as a dialog taken from the
 * template, and relays view-adding and pre-leave requests to IMicAudienceClient listeners. The
 * relays use ICoreManager.notifyClients with a method name string, so each string must match a
 * method on the receiving clients; BasicFuncitonComponent.onPreLeaveChannel, for example, is
 * annotated to receive "onPreLeaveChannel". The constructor registers the instance as a client,
 * which is what lets the @CoreEvent method onOnlineShowState update the show flag from broadcasts.
 */
package com.yy.mobile.ui.audience.uicore;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.mic.AbstractMicOrderComponent;
import com.yy.mobile.ui.mic.uicore.IMicAndOnlineBehavior;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

/**
 * 麦序连麦观众页core
 * 继承自AbstractBaseCore, 实现IMicAudienceCore
 * 主要提供:
 * 1、显示麦序连麦观众列表页
 * 2、显示贡献列表
 * 3、判断观众页观众列表是否在线
 */
public class IMicAudienceImpl extends AbstractBaseCore implements IMicAudienceCore {
    /**
     * 麦序观众列表是否在线
     */
    private boolean mOnlineAudienceCreateSuccessed = false;

    /**
     * 麦序观众列表是否为显示状态
     */
    private boolean mOnlineShowState;

    /**
     * 构造方法
     * 添加当前类实例为ICoreManager的客户端
     */
    public IMicAudienceImpl() {
        // Without this registration onOnlineShowState would never be called, and the show flag
        // would change only inside showMicAudienceListFragment.
        ICoreManager.addClient(this);
        mOnlineAudienceCreateSuccessed = false;
        mOnlineShowState = false;
    }

    /**
     * 显示麦序观众列表功能
     * @param template
     * @param manager
     */
    @Override
    public void showMicAudienceListFragment(Template template, FragmentManager manager) {
        // Both null checks must pass before getComponent is called: the template must exist and
        // must supply an IMicAndOnlineBehavior.
        if (template != null && template.getComponentBehavior(IMicAndOnlineBehavior.class) != null) {
            DialogFragment mAudienceFragment = template.getComponentBehavior(IMicAndOnlineBehavior.class).getComponent();
            // The isAdded check stops a second call from showing a fragment that is already
            // attached. The flag is set before show, so it stays true even if show throws.
            if (mAudienceFragment != null && !mAudienceFragment.isAdded()) {
                mOnlineShowState = true;
                // Both exceptions are caught and logged, so a failed show does not stop the
                // statistic call below from running.
                try {
                    mAudienceFragment.show(manager, AbstractMicOrderComponent.TAG);
                } catch(IllegalStateException e) {
                    MLog.error(this, "showMicAudienceListFragment IllegalStateException " + e);
                } catch(Exception e) {
                    MLog.error(this, "showMicAudienceListFragment Exception " + e);
                }
                // Sent once for each call that passes the checks, whether or not show succeeded.
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(
                        CoreFactory.getCore(IAuthCore.class).getUserId(),
                        "51001",
                        "0019");
            }
        }
    }

    /**
     * 是否显示
     * @param visibility
     */
    @CoreEvent(coreClientClass = IMicAudienceClient.class)
    public void onOnlineShowState(boolean visibility) {
        mOnlineShowState = visibility;
    }

    /**
     * 添加贡献列表
     * @param v
     */
    public void addContributionListView(View v) {
        ICoreManager.notifyClients(IMicAudienceClient.class,
                "addContributionListView", v);
    }

    /**
     * 添加观众列表
     * @param v
     */
    public void addAudienceListView(View v) {
        ICoreManager.notifyClients(IMicAudienceClient.class,
                "addAudienceListView", v);
    }

    /**
     * 是否观众列表在线
     * @return
     */
    public boolean isOnlineAudienceCreateSuccessed() {
        return mOnlineAudienceCreateSuccessed;
    }

    /**
     * 设置观众列表在线状态
     * @param onlineAudienceCreateSuccessed
     */
    public void setOnlineAudienceCreateSuccessed(boolean onlineAudienceCreateSuccessed) {
        this.mOnlineAudienceCreateSuccessed = onlineAudienceCreateSuccessed;
    }

    /**
     * 离开频道
     */
    public void preLeaveChannel() {
        ICoreManager.notifyClients(IMicAudienceClient.class,
                "onPreLeaveChannel");
    }
}
