/*
 * Drives a one-line scrolling revenue banner above the public chat. appendRevenueMessage files
 * each message into one of two queues: one for the signed-in user's own messages and one for
 * everyone else's. Others' messages are accepted only while fewer than MAX_COUNT of them have been
 * shown in the current INTERVAL window. startMarque posts mMarqueRun on the main looper when the
 * loop is idle, and each run shows one item (own queue first), styled by priority in parseMessage,
 * then reposts itself after a clamped dwell time. mTimerRunner ends each counting window, and
 * onDispose cancels all pending work.
 */
package com.yy.mobile.ui.publicchat;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yy.mobile.richtext.ChannelTicketFilter;
import com.yy.mobile.richtext.NewChannelAirTicketFilter;
import com.yy.mobile.ui.publicchat.core.IPublicChatBroadcastClient;
import com.yy.mobile.ui.publicchat.model.PublicChatBaseModel;
import com.yy.mobile.ui.publicchat.ui.RevenueMarqueeLayout;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.ui.widget.WhitespaceSpannable;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.NoticeMessage;
import com.garvato.yylive.R;

import java.util.Comparator;
import java.util.List;

/**
 * 公聊区滚动条
 */
public class PublicChatRevenueController extends AbstractViewController {

    /**
     * 单条滚动的最长显示时长
     */
    public final long MAX_MARQUE_DURATION = 5 * 1000;
    /**
     * Lower bound on how long one item stays before the next run; also the fixed dwell when the
     * text does not scroll.
     */
    public final long MARQUE_DURATION = 3 * 1000;
    /**
     * 速度
     */
    public final float MARQUE_SPEED = 3.5f;
    /**
     * Length in milliseconds of the counting window that starts with the first non-own item shown
     * after a reset.
     */
    public final int INTERVAL = 30 * 1000;

    /**
     * Cap on others' items shown per INTERVAL window; appendRevenueMessage also drops others'
     * messages once mCount reaches it.
     */
    public final int MAX_COUNT = 5;

    public final int NICKNAME_LENGTH_LIMIT = 13;//昵称长度限制
    private View mRootView;
    private RevenueMarqueeLayout mMarqueLayout;
    /**
     * Every mMarqueRun post and every UI change it makes go through this handler; onDispose nulls
     * it, which also turns startMarque into a no-op.
     */
    private SafeDispatchHandler mMainHandler = new SafeDispatchHandler(Looper.getMainLooper());
    /**
     * Bound to the looper of the thread that builds the controller and used for the window timer
     * mTimerRunner.
     */
    private SafeDispatchHandler mThreadHandle = new SafeDispatchHandler(Looper.myLooper());
    private final PriorityBlockingDequeue<QueueItem> mMarqueShowQueue;
    private final PriorityBlockingDequeue<QueueItem> mMySelftShowQueue;
    /**
     * Increases with each accepted message and is stored in QueueItem.order as the comparator's
     * tie-breaker; resetQueue sets it back to 0.
     */
    private int mLastInsertQueueOrder = 0;
    private PublicChatBaseModel mPublicChatModel;
    private LinearLayout mTicket;
    /**
     * True while the item on screen came from the own queue, so it neither counts toward MAX_COUNT
     * nor starts the window timer.
     */
    private boolean isShowingMySelf = false;

    /**
     * Number of others' items shown in the current window; it is zeroed by resetQueue and whenever
     * an own message is shown.
     */
    private volatile int mCount = 0; // (INTERVAL MAX_COUNT)限制 的计数器
    /**
     * True when no mMarqueRun cycle is pending, so startMarque may post one; it is set false once
     * content is shown and true again when the loop runs dry.
     */
    private volatile boolean isStop = true;

    /**
     * Registers with ICoreManager so core broadcasts can reach appendRevenueMessage; onDispose
     * removes the registration.
     */
    public PublicChatRevenueController(PublicChatBaseModel publicChatModel) {
        ICoreManager.addClient(this);
        mPublicChatModel = publicChatModel;
        mMarqueShowQueue = new PriorityBlockingDequeue<>(MAX_COUNT, mShowComparator);// 等待队列 不能大于5
        mMySelftShowQueue = new PriorityBlockingDequeue<>(100, mShowComparator);//自己的消息队列
        mLastInsertQueueOrder = 0;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Views must exist before any run: showTicketMessage, parseMessage and mMarqueRun use
        // mRootView, mTicket and mMarqueLayout without null checks beyond mTicket.
        mRootView = inflater.inflate(R.layout.layout_public_chat_revenue, container, false);
        mMarqueLayout = (RevenueMarqueeLayout) mRootView.findViewById(R.id.public_chat_revenue);
        mTicket = (LinearLayout) mRootView.findViewById(R.id.public_chat_marque_ticket_bg);
        mMarqueLayout.setSpeed(MARQUE_SPEED);
        mMarqueLayout.setMaxDuration(MAX_MARQUE_DURATION);
        // Starts with the ticket badge gone, which also sets the banner's 15dp right margin, and
        // tells listeners the banner is hidden.
        showTicketMessage(false);
        showRevenueMarque(false);// 初始隐藏
        return mRootView;
    }

    @Override
    public void create(Bundle savedInstanceState, ViewGroup container) {
        super.create(savedInstanceState, container);
    }

    /**
     * The banner must sit in a RelativeLayout because its params are cast to that type. Showing
     * the badge removes the right margin; hiding it restores 15dp.
     */
    private void showTicketMessage(boolean isShow) {
        if (mTicket != null) {
            if (isShow) {
                mTicket.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mMarqueLayout.getLayoutParams();
                lp.rightMargin = 0;
                mMarqueLayout.setLayoutParams(lp);
            } else {
                mTicket.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mMarqueLayout.getLayoutParams();
                lp.rightMargin = (int) ResolutionUtils.convertDpToPixel(15, getActivity());
                mMarqueLayout.setLayoutParams(lp);
            }
        }
    }

    /**
     * Does nothing before onCreateView has assigned mMarqueLayout.
     */
    public void setMarqueWidth(int width) {
        if (mMarqueLayout != null) {
            mMarqueLayout.setMarqueWidth(width);
        }
    }

    /**
     * Posts only while the loop is idle. removeCallbacks first means repeated appends before the
     * first run shows anything still leave a single pending run.
     */
    private void startMarque() {
        if (mMainHandler != null && isStop) {
            mMainHandler.removeCallbacks(mMarqueRun);
            mMainHandler.post(mMarqueRun);
        }
    }

    private void test(QueueItem item) {
        if (item.priority == Priority.PLANE_TURN_TABLE) {
            MLog.debug("devtester", "---------------------------飞机票------------------------");
            showTicketMessage(true);
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MLog.debug("devtester", "点击了 " + mCount);
                }
            });
        } else {
            showTicketMessage(false);
            mRootView.setOnClickListener(null);
        }
    }

    String[] contentList = new String[]{
            "0、 文本区域要足够长 够长了吗 end",
            "1、 文本区域要足够长 够长了吗 好像还没有 再加些文字呗 嗯 加了 再看看 有了 end",
            "2、 在频道47862202狂中价值150万红钻的热气球之约！~ end",
            "3、 文本区域要足够长 够长了吗 好像还没有 再加些文字呗 嗯 end",
            "4、 文本区域要足够长 够长了吗 好像还没有 end",
            "5、 再看看 end",
            "6、 未定义类型信息 优先级最低 end",
    };
    int index = 0;

    private Runnable newMessage = new Runnable() {
        @Override
        public void run() {
            index = (int) (Math.random() * 7);
            NoticeMessage msg = new NoticeMessage();
            msg.text = contentList[index];


            //如果随机到 1 则 uid 改成自己 看看效果
            if (((int) (Math.random() * 20)) == 1) {
                msg.uid = ICoreManager.getAuthCore().getUserId();
                msg.text = "自己的信息 " + msg.text;
            }

            String specialKey = "[knight]";
            msg.text = specialKey + msg.text;

            msg.spannable = new SpannableStringBuilder(msg.text);

            int lftIndex = msg.text.indexOf(specialKey);

            Drawable d = ContextCompat.getDrawable(getActivity(), R.drawable.turntable_icon);

            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            CustomImageSpan imageSpan = new CustomImageSpan(d, 2.0f);
            imageSpan.mMarginRight = ResolutionUtils.convertDpToPixel(7, getActivity());
            msg.spannable.setSpan(imageSpan, lftIndex, lftIndex + specialKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msg.spannable.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.live_common_color_9)),
                    0, msg.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Priority priority = Priority.valueOf(index);
            appendRevenueMessage(msg, priority);
            mThreadHandle.postDelayed(this, (index + 1) * 1 * 1000);
        }
    };

    /**
     * 小喇叭播放的 runnable
     */
    private Runnable mMarqueRun = new Runnable() {
        @Override
        public void run() {
            /**
             * 先看自己是否有需要显示的消息
             */
            QueueItem queueItem;
            // Own messages always win and ignore the window limit. Others' messages wait once
            // mCount has reached MAX_COUNT, and then the loop stops until a reset or an own
            // message restarts it.
            if (!mMySelftShowQueue.isEmpty()) {
                queueItem = mMySelftShowQueue.poll();
                isShowingMySelf = true;
            } else if (!mMarqueShowQueue.isEmpty() && mCount < MAX_COUNT) {
                queueItem = mMarqueShowQueue.poll();
                isShowingMySelf = false;
            } else {
                showRevenueMarque(false);
                isStop = true;
                return;
            }
            if (queueItem != null && queueItem.msg != null) {
                try {
                    // A parse failure drops this item and immediately retries with the next one
                    // instead of stopping the loop.
                    queueItem.msg.spannable = parseMessage(queueItem);
                } catch (Exception e) {
                    mMainHandler.post(this);
                    MLog.error(PublicChatRevenueController.this, "parse Marque message error.", e);
                    return;
                }
                // Runs on the freshly parsed text. A null result (for example a TRUE_LOVE item
                // with no spannable) passes through both helpers unchanged, fails the isEmpty
                // check and is skipped.
                SpannableStringBuilder marqueContent = limitNickname(queueItem.msg.spannable, queueItem.msg.nickname);
                marqueContent = setMarqueMarginLeft(marqueContent);

                MLog.info(PublicChatRevenueController.this, "show marque content = " + marqueContent);
                if (!TextUtils.isEmpty(marqueContent)) {
                    isStop = false;
                    showRevenueMarque(true);
                    mMarqueLayout.requestLayout();
                    if (queueItem.priority == Priority.PLANE_TURN_TABLE) {
                        // Plane-ticket items pass the ticket background's measured width minus
                        // 7.5dp, with true, to setText; all other priorities pass 0 and false.
                        int width = mTicket.getMeasuredWidth() - (int) ResolutionUtils.convertDpToPixel(7.5f, getActivity());
                        mMarqueLayout.setText(marqueContent, width, true);
                    } else {
                        mMarqueLayout.setText(marqueContent, 0, false);
                    }
                    if (!isShowingMySelf) {
                        mCount++;
                        // Only the first counted item of a window schedules the reset, so the
                        // window is INTERVAL long from that item rather than sliding.
                        if (mCount == 1) {
                            mThreadHandle.removeCallbacks(mTimerRunner);
                            mThreadHandle.postDelayed(mTimerRunner, INTERVAL); // 开启重置计数的任务
                        }
                    } else {
                        mCount = 0;
                        mThreadHandle.removeCallbacks(mTimerRunner);
                    }
                    // Scrolling text stays for its own duration clamped to [MARQUE_DURATION,
                    // MAX_MARQUE_DURATION]. For example, 8000 ms becomes 5000 ms, 1200 ms becomes
                    // 3000 ms and 4000 ms is kept.
                    if (mMarqueLayout.isMarque()) { // 正常显示了一次之后才进入下一个
                        long duration = mMarqueLayout.getDuration();
                        if (duration > MAX_MARQUE_DURATION) {
                            duration = MAX_MARQUE_DURATION;
                        } else if (duration < MARQUE_DURATION) {
                            duration = MARQUE_DURATION;
                        }
                        mMainHandler.postDelayed(this, duration);
                    } else {
                        mMainHandler.postDelayed(this, MARQUE_DURATION);
                    }
                } else {
                    mMainHandler.post(this);
                }
            } else {
                mMainHandler.post(this);
            }
        }
    };

    /**
     * 在内容前插入15dp的左边距
     */
    private SpannableStringBuilder setMarqueMarginLeft(SpannableStringBuilder spannable) {
        // Prepends a placeholder and covers it with a WhitespaceSpannable 15dp wide, so the
        // placeholder characters take up that blank width instead of showing. It changes the
        // passed builder in place.
        if (!TextUtils.isEmpty(spannable)) {
            String mSpace15LeftText = "<space15>";
            spannable.insert(0, mSpace15LeftText);
            spannable.setSpan(new WhitespaceSpannable(ResolutionUtils.convertDpToPixel(15, getActivity()))
                    , 0
                    , mSpace15LeftText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Clears the previous item's ticket badge and click handler first, so only a ticket message
     * parsed below can turn them back on. This method rewrites msg.text and may return null.
     */
    protected SpannableStringBuilder parseMessage(QueueItem queueItem) {
        showTicketMessage(false);
        mRootView.setOnClickListener(null);
        ChannelMessage msg = queueItem.msg;
        SpannableStringBuilder spanText = null;
        //parse 真爱
        if (queueItem.priority == Priority.TRUE_LOVE) {
            if (msg.spannable != null) {//爱恋 直接使用第三方配置
                spanText = msg.spannable;
            }
        } else if (queueItem.priority == Priority.PLANE_TURN_TABLE || queueItem.priority == Priority.TURN_TABLE) {
            // For turntable items, the first channel ticket token is cut out of the text by its
            // start/end range. The badge is then shown and the root click opens that ticket's
            // sid/subSid through the model.
            if (ChannelTicketFilter.isChannelTicketMessage(msg.text)) {
                List<NewChannelAirTicketFilter.ChannelTicketInfo> channelTicketInfos = NewChannelAirTicketFilter.parseChannelTicket(msg.text);
                if (channelTicketInfos != null && !channelTicketInfos.isEmpty()) {
                    final NewChannelAirTicketFilter.ChannelTicketInfo info = channelTicketInfos.get(0);
                    StringBuilder sb = new StringBuilder(msg.text);
                    sb.replace(info.start, info.end, "");
                    msg.text = sb.toString();
                    showTicketMessage(true);
                    mRootView.setEnabled(true);
                    mRootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPublicChatModel.airSpanClickListener.onSpanClick(info.sid,info.subSid);
                        }
                    });
                }
            }
            String nickname = msg.nickname;
            String specialKey = "[lft]";
            // Builds "[lft]nickname text". The "[lft]" marker is then covered by the turntable
            // icon span with a 7dp value, and the whole line gets the common colour.
            msg.text = specialKey + nickname + " " + msg.text;
            spanText = new SpannableStringBuilder(msg.text);

            if (getActivity() != null) {
                int lftIndex = msg.text.indexOf(specialKey);
                if (lftIndex > -1) {//需要替换

                    Drawable d = getActivity().getResources().getDrawable(R.drawable.turntable_icon);
                    if (d != null) {
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    }
                    spanText.setSpan(new CustomImageSpan(d, 2, 0, ResolutionUtils.convertDpToPixel(7, getActivity())), lftIndex, lftIndex + specialKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            int start = msg.text.indexOf(nickname);
            // The nickname is made bold only if it is found and does not end the text. With the
            // separating space after it, a found nickname always qualifies.
            if (start >= 0 && start + nickname.length() < spanText.length()) {
                spanText.setSpan(new StyleSpan(Typeface.BOLD), start, start + nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (getActivity() != null) {
                spanText.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.live_common_color_9)),
                        0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


        } else if (queueItem.priority == Priority.NOBLE) {//贵族
            spanText = parseHeaderMessage(msg);
        } else {
            if (msg.spannable != null) {
                spanText = msg.spannable; // 公告用的
            } else {//普通用户
                spanText = parseHeaderMessage(msg);
            }
        }


        return spanText;
    }

    private SpannableStringBuilder parseHeaderMessage(ChannelMessage msg) {
        // Prefixes the formatted nickname to msg.text. An existing msg.spannable is reused as is,
        // and only when it is null is a new builder made from the new text.
        msg.text = msg.getFormatNick() + " " + msg.text;
        SpannableStringBuilder ss = msg.spannable;
        if (ss == null) {
            ss = new SpannableStringBuilder(msg.text);
        }

        // Length of medals + nickname + tail; that leading range is made bold only when it is
        // shorter than the whole text.
        int nickStart = msg.medals.length() + msg.nickname.length() + msg.tail.length();

        if (nickStart >= 0 && nickStart < ss.length()) {//加粗，说明不是公告消息
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, nickStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //header icon parse
        ss.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.live_common_color_9)),
                0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (mPublicChatModel != null) {
            // The model gets the final say and may return a different builder carrying header
            // icons.
            ss = mPublicChatModel.parseMessageHeaderIcon(msg, ss);
        }

        return ss;
    }

    /**
     * 处理昵称超过13个字，截断并显示...
     */
    private SpannableStringBuilder limitNickname(SpannableStringBuilder spanText, String nick) {
        if (!TextUtils.isEmpty(nick) && !TextUtils.isEmpty(spanText)) {

            // Line separators are stripped before measuring. A nickname over 13 characters keeps
            // its first 10 plus "...", so a 16-character name becomes 13 characters. The first
            // occurrence of the original, unstripped nickname in the text is the one replaced.
            String limitNick = nick.replace(System.getProperty("line.separator"), "");
            if (limitNick.length() > NICKNAME_LENGTH_LIMIT) {
                limitNick = limitNick.substring(0, NICKNAME_LENGTH_LIMIT - 3);
                limitNick = limitNick + "...";
            }
            int index = spanText.toString().indexOf(nick);
            if (index >= 0 && index < spanText.length()) {
                spanText.replace(index, index + nick.length(), limitNick);
            }
        }
        return spanText;
    }

    private void showRevenueMarque(boolean isShow) {
        // Visibility is broadcast to IPublicChatBroadcastClient listeners rather than set on a
        // view here.
        ICoreManager.notifyClients(IPublicChatBroadcastClient.class, "onShowRevenueMarque", isShow);
    }

    /**
     * 添加一个评论区消息。
     */
    @CoreEvent(coreClientClass = IPublicChatBroadcastClient.class)
    public void appendRevenueMessage(ChannelMessage msg, Priority priority) {
        // Queues the result of getInstanceCopy, which parseMessage later rewrites; a null result
        // is ignored.
        ChannelMessage message = msg.getInstanceCopy();
        if (message != null) {
            MLog.info(PublicChatRevenueController.this, "appendRevenueMessage msg = " + message);
            // A message is treated as the user's own when its uid equals the signed-in user id.
            // Such messages are always queued; others are dropped once the window's quota is used.
            if (message.uid == ICoreManager.getAuthCore().getUserId()) {
                mLastInsertQueueOrder++;
                QueueItem queueItem = new QueueItem(message, priority, mLastInsertQueueOrder);
                mMySelftShowQueue.add(queueItem);
                startMarque();
            } else if (mCount < MAX_COUNT) {
                mLastInsertQueueOrder++;
                QueueItem queueItem = new QueueItem(message, priority, mLastInsertQueueOrder);
                mMarqueShowQueue.add(queueItem);
                startMarque();
            }
        }
    }

    /**
     * Clears only the others' queue, so own messages survive. isStop is set to true so that the
     * next append can restart the loop.
     */
    private void resetQueue() {
        mMarqueShowQueue.clear();// 带清空需强行停止
        mLastInsertQueueOrder = 0;
        mCount = 0;
        isStop = true;
    }

    /**
     * 计时结束后重置计数器
     */
    private Runnable mTimerRunner = new Runnable() {
        @Override
        public void run() {
            resetQueue();
        }
    };

    /**
     * 优先级比较 先比较优先级 之后按顺序
     */
    private final Comparator<QueueItem> mShowComparator = new Comparator<QueueItem>() {
        @Override
        public int compare(QueueItem o1, QueueItem o2) {
            // Items with a larger priority value sort ahead, and on equal values the larger order
            // sorts ahead. For example, compare(NONE, TASK) = 4 - 100 = -96, so NONE comes before
            // TASK.
            int result = (o2.priority.value() - o1.priority.value());
            if (result == 0) {
                result = o2.order - o1.order;
            }
            return result;
        }
    };

    /**
     * Queue entry pairing a message with its priority and insertion order; toString reads
     * msg.text, so msg must not be null.
     */
    public class QueueItem {
        ChannelMessage msg;
        Priority priority = Priority.NONE;
        int order = 0;

        public QueueItem(ChannelMessage msg, Priority priority, int order) {
            this.msg = msg;
            this.priority = priority;
            this.order = order;
        }

        @Override
        public String toString() {
            return "QueueItem { " +
                    "priority = " + priority +
                    "(" + priority.value() + " ) " +
                    ", order = " + order +
                    " , text = " + msg.text +
                    " }.";
        }
    }

    /**
     * The comparator only ever reads value(); declaration order plays no part in ranking.
     */
    public enum Priority {
        //按优先级顺序排序的类型描述
        PLANE_TURN_TABLE(0),//飞机票
        TURN_TABLE(1),//转盘道具
        NOBLE(2),//贵族
        TRUE_LOVE(3),//真爱
        TASK(4),//任务
        NONE(100);//其他消息

        private int value = 100;

        Priority(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Maps 0 to 4 onto the matching constants and any other int, including negatives, to NONE.
         * It overloads rather than replaces the enum's name-based valueOf.
         */
        public static Priority valueOf(int value) {
            switch (value) {
                case 0:
                    return PLANE_TURN_TABLE;
                case 1:
                    return TURN_TABLE;
                case 2:
                    return NOBLE;
                case 3:
                    return TRUE_LOVE;
                case 4:
                    return TASK;
                default:
                    return NONE;
            }
        }
    }

    /**
     * Unregisters from ICoreManager, clears the others' queue and counter, stops the layout's
     * animation and removes every pending callback. It then nulls the layout and both handlers, so
     * later startMarque calls post nothing.
     */
    public void onDispose() {

        ICoreManager.removeClient(this);
        resetQueue();
        isStop = true;
        if (mMarqueLayout != null) {
            mMarqueLayout.reserverAnimation();
        }
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(mMarqueRun);
        }
        if (mThreadHandle != null) {
            mThreadHandle.removeCallbacks(newMessage);
            mThreadHandle.removeCallbacks(mTimerRunner);
        }

        mMarqueLayout = null;
        mMainHandler = null;
        mThreadHandle = null;
    }

}
