/*
 * Listens for lamp-list core events as a singleton. Each list adds the times of its monthly-pay
 * lamps to a running count. The first nonzero count starts a 5-second window. When it closes,
 * missing lamps up to 7 are added as timed machine notifications. The static count and window flag
 * are shared between the event handler and the delayed task, and both are reset when the window
 * ends. destory unregisters this object, after which getInstance builds and registers a new one.
 */
package com.yy.mobile.ui.likelampmachine;

import com.yy.mobile.ui.likelamp.core.ILikeLampClient;
import com.yy.mobile.ui.likelamp.core.ILikeLampCore;
import com.yy.mobile.ui.likelamp.core.LikeLampInfo;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.mobilelive.IMobileLiveCore;

import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 助力灯控制类
 */
public class LikeLampMachineControl {

    /**
     * Created at class load, which also registers it with ICoreManager through the constructor.
     */
    private static LikeLampMachineControl instance = new LikeLampMachineControl();
    //记录此次刷新之间的助力灯条数：
    private static int lampSize = 0;
    //记录是否正在统计助力灯条数
    private static volatile boolean isLampSizeCount = false;

    private Random random = new Random();

    /**
     * Source string of the most recent monthly-pay lamp; it is the key into the lamp config map
     * when topping up.
     */
    private String lastMonthStr = "";

    private LikeLampMachineControl() {
        ICoreManager.addClient(this);
    }

    public static LikeLampMachineControl getInstance() {
        if (instance == null) {
            instance = new LikeLampMachineControl();
        }
        return instance;
    }

    public void destory() {
        instance = null;
        ICoreManager.removeClient(this);
    }

    @CoreEvent(coreClientClass = ILikeLampClient.class)
    public void onRecieveLampList(List<LikeLampInfo> likeLampInfos) {
        if (likeLampInfos != null && likeLampInfos.size() > 0) {
            for (LikeLampInfo infos : likeLampInfos) {
                // Only entries whose isMonthPayLamp is "1" count, each adding its times.
                if ("1".equals(infos.isMonthPayLamp)) {
                    lampSize += infos.times;
                    lastMonthStr = infos.sourceStr;
                }
            }
            MLog.debug(this, "now size is:" + lampSize);
            // Only the first nonzero count opens a window; later lists within it only add.
            // Example: lists carrying 2 and then 3 monthly lamps give lampSize 5, so 2 machine
            // lamps are added.
            if (!isLampSizeCount && lampSize != 0) {
                isLampSizeCount = true;
                //5秒后，监听助力灯条数，补差额
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // At 7 or more nothing is added; either way, the window then closes.
                        if (lampSize < 7) {
                            addLikeLampMachine(lastMonthStr, 7 - lampSize);
                        }
                        lampSize = 0;
                        isLampSizeCount = false;
                    }
                }, 5000);
            }
        }
    }

    private void addLikeLampMachine(String sourceStr, int size) {

        Map<String, String> configMap = ICoreManager.getCore(ILikeLampCore.class).getLampConfigMap();
        // Adds lamps only if the source has a configured URL and at least 2 viewers are online.
        if (configMap != null && configMap.get(sourceStr) != null) {
            final String url = configMap.get(sourceStr);
            long onLineCount = ICoreManager.getCore(IMobileLiveCore.class).getCurrentOnlineCount();
            if (onLineCount >= 2) {
                MLog.debug("LikeLampMachineControl+addmachine", sourceStr + ":" + size);
                int totalTime = 5000;
                // Spacing is 5000/size, capped at 1600 and then halved. Example: size 2 gives
                // 2500, then 1600, then 800; size 7 gives 714, then 357.
                int perTime = totalTime / size;
                perTime = perTime > 1600 ? 1600 : perTime;
                perTime = perTime / 2;
                int resultTime = 0;
                for (int i = 0; i < size; i++) {
                    // nextInt(500) − 100 adds −100 to 399 ms of jitter; delays add up, so
                    // notifications fire in order over time.
                    resultTime += perTime + random.nextInt(500) - 100;
                    MLog.debug(this, "result is :" + resultTime);
                    ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Each notification sends the configured URL to ILikeLampClient
                            // listeners through addLampByMachineAuto.
                            ICoreManager.notifyClients(ILikeLampClient.class, "addLampByMachineAuto", url);
                        }
                    }, resultTime);
                }
            }
        }
    }
}
