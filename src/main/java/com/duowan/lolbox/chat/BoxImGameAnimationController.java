/*
 * Drives the dice and rock-paper-scissors animations in chat messages so each one runs only for
 * its own span of time, even if the message view is shown again mid-animation. Each public method
 * reads the result from the message content, gives it to the view and passes it to animation.
 * animation marks the message played through ImClient and keeps each message's end time in
 * leftTimes, so a later showing only runs the time left.
 */
package com.duowan.lolbox.chat;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.message.GameCyclesMessage;
import com.duowan.imbox.message.GameDiceMessage;
import com.duowan.lolbox.view.BoxImGameFingerGuessingView;
import com.duowan.lolbox.view.BoxImGameShakeDiceView;
import com.duowan.lolbox.view.BoxImGameView;

import java.util.HashMap;

/**
 * 游戏类消息动画控制器
 */
public class BoxImGameAnimationController {

    /** 骰子游戏默认播放时长 */
    private static final long DICE_ANIMATION_DURATION = 3000;

    /** 石头剪刀布游戏默认播放时长 */
    private static final long MORA_ANIMATION_DURATION = (long) (1000 * 2.5);

    /**  hashmap记录每条消息动画的结束时间*/
    private HashMap<Long, Long> leftTimes = new HashMap<Long, Long>();

    /*
     * 骰子游戏动画
     */
    public void diceAnimation(MessageItem info, BoxImGameShakeDiceView gameDiceView) {
        // The cast assumes the item holds a dice message; a null content is skipped. The result is
        // set before animation so that both start and showResult end on it.
        GameDiceMessage message = (GameDiceMessage) info.msgContent;
        if (message != null) {
            gameDiceView.setResult(message.number);
            animation(message.isPlayed, info, DICE_ANIMATION_DURATION, message.number, gameDiceView);
        }
    }

    /**
     * 石头剪刀布游戏动画
     */
    public void moraAnimation(MessageItem info, BoxImGameFingerGuessingView gameMoraView) {
        GameCyclesMessage message = (GameCyclesMessage) info.msgContent;
        if (message != null) {
            gameMoraView.setResult(message.shape.value);
            // The shape's numeric value is used as the result.
            animation(message.isPlayed, info, MORA_ANIMATION_DURATION, message.shape.value, gameMoraView);
        }
    }

    /**
     * 显示游戏动画，再次显示同一条消息时按记录的结束时间继续播放剩余部分
     * 
     * @param isPlayed 是否播放过，如果播放过，就直接显示结果图片
     * @param info 消息
     * @param duration 动画播放时长
     * @param result 游戏结果
     * @param boxImGameView 游戏动画视图
     */
    private void animation(boolean isPlayed, MessageItem info, long duration, int result,
            com.duowan.lolbox.view.BoxImGameView boxImGameView) {
        // 播放过直接显示图片
        if (isPlayed) {
            boxImGameView.showResult();
        } else {
            // 记录为已播放
            ImClient.setGameMessagePlayed(info.msgType, info.msgid);

            long startTime = System.currentTimeMillis();
            long endTime = startTime + duration;
            // Only the first showing stores an end time; later ones reuse it. Example: a message
            // first shown at t = 1000 ms with 3000 ms stores 4000. Shown again at 2500, it runs
            // the 1500 ms left. At 4200 the time left is -200, so the result shows at once.
            if (leftTimes.containsKey(info.msgid)) {
                endTime = leftTimes.get(info.msgid);
            } else {
                leftTimes.put(info.msgid, endTime);
            }
            long leftTime = endTime - startTime;
            if (leftTime > 0) {
                boxImGameView.start(leftTime);
            } else {
                boxImGameView.showResult();
            }
        }
    }
}
