/*
 * Collects incoming gift events for a live channel and sorts them into queues and keyed maps that
 * a display layer reads or drains. Big gifts (positive effect level) go to one of two lists
 * depending on whether the current user sent them. Small gifts (computed grade 0) are merged per
 * sender and gift type in two maps. Union, combo and gift-message records get their own queues,
 * and the union and big-gift poll methods serve the current user's queue first. Free props are
 * rebuilt from server maps, cached until gift config is available, and a one-second ticking task
 * counts down free-gift availability until reset() or free() stops it.
 */
package com.garvato.core.gift;

import android.annotation.SuppressLint;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 收到礼物消息后，先整理后到该类中。
 */
@SuppressLint("UseSparseArrays")
public class GiftContainer extends AbstractBaseCore {

    public static final String LOG_TAG = "GIFT";
    /** 以下礼物类型在构造函数中赋值 */
    public static int JIAYOU_TICKET_TYPE = 0;
    /**
     * Read as 0 until the first instance is constructed; each construction writes the same value
     * again.
     */
    static int GEILI_CARD_TYPE = 0;
    static int ZIGE_TICKET_TYPE = 0;

    public static int TING_NI_TYPE = 0;

    public static int JIAYOU_TICKET_4_TYPE = 0;

    public static int GEILI_CARD_4_TYPE = 0;

    public static int ZIGE_TICKET_4_TYPE = 0;

    public static int TING_NI_4_TYPE = 0;

    public static int TING_NI_FREE_TYPE = 0;
    /** 免费礼物可领取更新间隔（秒） */
    public static final int FREE_GIFT_AVAILABLE_INTERVAL = 300;

    /** 免费礼物被冻结时的占位值 */
    static final String FREE_GIFT_PLACE = "FFFF";

    protected static Map<Integer, Integer> giftTypeToGiftIconMap = new HashMap<Integer, Integer>();

    protected static Map<Integer, Integer> giftTypeToGiftGradeMap = new HashMap<Integer, Integer>();

    /**
     * Read by getGiftBgByGrade with keys 0 to 6. It is static, so every instance shares it; the
     * constructor does not fill it.
     */
    protected static final Map<Integer, Integer> giftGradeToGiftBgMap = new HashMap<Integer, Integer>();

    protected static final Map<Integer, Integer> giftGradeToComboSpecialGiftBgMap = new HashMap<Integer, Integer>();

    /**
     * Filled for grades 0 to 6 by the constructor from colour resources. It is static, so each new
     * instance overwrites the same seven entries.
     */
    protected static final Map<Integer, Integer> giftGradeToGiftTextColorMap = new HashMap<Integer, Integer>();

    /**
     * Big gifts sent by other users. They are appended by addBigGiftItem and drained by
     * pollFirstBigGiftItem only once myBigGifts is empty.
     */
    protected LinkedList<GiftItem> bigGifts = new LinkedList<GiftItem>();

    /**
     * Big gifts sent by the current user. pollFirstBigGiftItem takes these ahead of bigGifts.
     */
    protected LinkedList<GiftItem> myBigGifts = new LinkedList<GiftItem>();

    /**
     * Built with a limit of 100. It is read by pollFirstSmallGiftItem and getSmallGiftSize, and
     * emptied when small-gift recording is switched off.
     */
    protected LinkedList<GiftItem> smallGifts = new LimitedLinkedList<GiftItem>(100);

    /**
     * Small gifts from other users, keyed "from_uid_type". A repeat gift with the same key updates
     * the stored item instead of adding another entry. The map is built with a limit of 100.
     */
    protected LimitPutLinkHashMap<String,GiftItem> smallGiftHashMap = new LimitPutLinkHashMap<String, GiftItem>(100);

    /**
     * The current user's small gifts, keyed like smallGiftHashMap but with no size argument;
     * entries keep insertion order.
     */
    protected LinkedHashMap<String,GiftItem> smallGiftSelfHashMap = new LinkedHashMap<String, GiftItem>();

    /**
     * Union gifts sent by the current user. pollUnionGiftItem drains them before unionGifts.
     */
    protected LinkedList<UnionGiftItem> myUnionGifts = new LinkedList<UnionGiftItem>();

    protected LinkedList<UnionGiftItem> unionGifts = new LinkedList<UnionGiftItem>();

    /**
     * Appended by putComboBCQueueIfNeed and drained by pollComboBCItem in arrival order.
     */
    protected LinkedList<ComboBCItem> comboBCNotifies = new LinkedList<ComboBCItem>();

    /**自己受到的礼物的消息*/
    protected LinkedList<GiftChannelMessage> myGiftMessages = new LinkedList<GiftChannelMessage>();

    /** 包括自己的所有礼物的消息 */
    protected LinkedList<GiftChannelMessage> myAllGiftMessages = new LinkedList<GiftChannelMessage>();

    /** 我的礼物记录开关 */
    protected boolean mNeedRecordMyGiftMessages = false;
    /** 小礼物记录开关 */
    protected boolean mNeedRecordSmallGifts = false;

    /**
     * A copy-on-write list, so the for-each loops in the setters and in getFreeGift iterate a
     * snapshot while another thread replaces the contents. Writes that clear or refill it are
     * wrapped in LOCK.
     */
    protected List<GiftConfigParser.FreeGiftConfigItem> mFreeProps = new CopyOnWriteArrayList<GiftConfigParser.FreeGiftConfigItem>();

    /**
     * Positive countdown seconds collected by setFreeGiftCountDown. getFreeGiftMaxCountDown takes
     * the largest as the starting value for the ticking task.
     */
    protected ArrayList<Integer> countDouwn = new ArrayList<Integer>();

    /**
     * Static, so it is shared by every instance. It guards mFreeProps and the three free-prop
     * cache maps, which reset, setFreeGift and setFreeGiftCountDown change from different threads.
     */
    static final Object LOCK = new Object();

    //免费礼物更新检查相关
    protected int mFreeGiftAvailableInterval = FREE_GIFT_AVAILABLE_INTERVAL;
    /**
     * Each run lowers the counter by one, then tells IGiftClient listeners the new value on the
     * main thread. It reschedules itself after 1000 ms while the value is still above zero.
     * Starting from 3, listeners see 2, 1 and 0, and then the task stops.
     */
    protected Runnable mFreeGiftAvailableRunnable = new Runnable() {
        @Override
        public void run() {
            mFreeGiftAvailableInterval--;
            ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IGiftClient.class, "onFreeGiftStatusUpdate",
                    mFreeGiftAvailableInterval);
            if (mFreeGiftAvailableInterval > 0) {
                ScheduledTask.getInstance().scheduledDelayed(mFreeGiftAvailableRunnable, 1000);
            }
        }
    };

    /**
     * Callbacks for the gift display. onFlashHasData fires when the four display collections
     * together hold exactly one item. onFlashDataChange reports which collection changed.
     * onGiftType reports the current user's own sends, with true for a big gift.
     */
    public interface OnSmallGiftChangeListener {
        void onFlashHasData();
        void onFlashDataChange(GiftFlashLevel type);
        void onGiftType(boolean isBigGift, boolean isFastSend);
    }

    /**
     * May be null. Every call site checks it first, and destoryGiftFlashListener sets it back to
     * null.
     */
    private OnSmallGiftChangeListener onSmallGiftChangeListener;

    /**
     * Scheduled with no delay by setFreeGift, so preLoadGift runs on the scheduler rather than
     * inside the setter.
     */
    private Runnable load = new Runnable() {
        @Override
        public void run() {
            preLoadGift();
        }
    };

    /**
     * 初始化一些顺序和数据
     */
    public GiftContainer() {
        // The gift type numbers and the colour map are written on every construction. Building the
        // colours needs the application context from BasicConfig to be available at this point.
        JIAYOU_TICKET_TYPE = 1156;
        GEILI_CARD_TYPE = 1155;
        ZIGE_TICKET_TYPE = 1163;
        TING_NI_TYPE = 1158;
        JIAYOU_TICKET_4_TYPE = 1160;
        GEILI_CARD_4_TYPE = 1159;
        ZIGE_TICKET_4_TYPE = 1161;
        TING_NI_4_TYPE = 1162;
        TING_NI_FREE_TYPE = 5060;
        giftGradeToGiftTextColorMap.put(0, getColor(R.color.gift_grade0));
        giftGradeToGiftTextColorMap.put(1, getColor(R.color.gift_grade1));
        giftGradeToGiftTextColorMap.put(2, getColor(R.color.gift_grade2));
        giftGradeToGiftTextColorMap.put(3, getColor(R.color.gift_grade3));
        giftGradeToGiftTextColorMap.put(4, getColor(R.color.gift_grade4));
        giftGradeToGiftTextColorMap.put(5, getColor(R.color.gift_grade5));
        giftGradeToGiftTextColorMap.put(6, getColor(R.color.gift_grade6));
    }

    /**
     * Resources.getColor returns an int, which is boxed here so it can go into the Integer-valued
     * colour map.
     */
    private Integer getColor(int resId) {
        return BasicConfig.getInstance().getAppContext().getResources().getColor(resId);
    }

    /**
     * Grades outside 0..6 fall back to 0; for example, grade 9 gets the grade-0 background. The
     * map must hold an entry for the chosen grade, because the Integer is unboxed to the int
     * return.
     */
    public int getGiftBgByGrade(int grade) {
        if (grade < 0 || grade > 6)
            grade = 0;
        return giftGradeToGiftBgMap.get(grade);
    }

    /**
     * Uses the same 0..6 clamp and the same precondition as getGiftBgByGrade, but reads the combo
     * background map.
     */
    public int getGiftComboSpecialBgByGrade(int grade) {
        if (grade < 0 || grade > 6)
            grade = 0;
        return giftGradeToComboSpecialGiftBgMap.get(grade);
    }

    /**
     * Clamps like getGiftBgByGrade. The constructor fills grades 0 to 6 of this map, so every
     * clamped grade finds a colour.
     */
    public int getGiftTextColorByGrade(int grade) {
        if (grade < 0 || grade > 6)
            grade = 0;
        return giftGradeToGiftTextColorMap.get(grade);
    }

    /**
     * 根据礼物类型和数量计算礼物特效等级
     *
     * @param type
     * @param size
     * @return
     */
    public int getGradeByType(int type, int size) {
        // The base grade comes from the gift's config and is adjusted by the gift count in
        // getGradeNO.
        int grade = GiftConfigParser.getInstance().getGiftGrade(type);
        return getGradeNO(grade, size);
    }

    public void onChannelJoined() {
        reset();
    }

    /**
     * 开始免费礼物倒计时
     */
    public void startCountDown() {
        mFreeGiftAvailableInterval = getFreeGiftMaxCountDown();
        ScheduledTask.getInstance().removeCallbacks(mFreeGiftAvailableRunnable);
        ScheduledTask.getInstance().scheduledDelayed(mFreeGiftAvailableRunnable, 0);
    }


    /**
     * gradeNO为礼物特效等级
     *
     * @param grade
     * @param size
     * @return
     */
    public int getGradeNO(int grade, int size) {
        int ng = getCountGrade(size);
        // The effect level is the base grade plus the count band minus 3, floored at 0; a count
        // below 10 gives 0. For example, base 4 with 66 gifts gives 4 + 3 - 3 = 4, and base 1 with
        // 20 gifts gives -1, which becomes 0.
        return (ng == -1 || grade + ng - 3 < 0) ? 0 : grade + ng - 3;
    }


    /**
     * 按数量计算等级，数量不足10时返回-1
     *
     * @param count
     * @return
     */
    protected int getCountGrade(int count) {
        // Bands: 10 to 29 is 1, 30 to 65 is 2, 66 to 187 is 3, 188 to 519 is 4, 520 to 1313 is 5,
        // and 1314 or more is 6. Any count below 10, including zero or a negative count, keeps -1.
        int grade = -1;
        if (count >= 10) {
            if (10 <= count && count < 30)
                grade = 1;
            else if (30 <= count && count < 66)
                grade = 2;
            else if (66 <= count && count < 188)
                grade = 3;
            else if (188 <= count && count < 520)
                grade = 4;
            else if (520 <= count && count < 1314)
                grade = 5;
            else if (1314 <= count)
                grade = 6;
        }
        return grade;
    }

    /**
     * Does nothing unless recording is on. A message whose uid is the current user goes to
     * myAllGiftMessages; any other uid goes to myGiftMessages.
     */
    public synchronized void putMyGiftMessage(GiftChannelMessage msg) {
        if (msg != null && mNeedRecordMyGiftMessages) {
            if (msg.uid == ICoreManager.getCore(IAuthCore.class).getUserId()) {
                myAllGiftMessages.add(msg);
            } else {
                myGiftMessages.add(msg);
            }
        }
    }

    /**
     * 清空暂存的礼物信息，用于礼物历史记录
     */
    public void clearMyGiftMessage() {
        myGiftMessages.clear();
        myAllGiftMessages.clear();
    }

    /**
     * 设置是否记录我的礼物记录
     *
     * @param isNeeded true，记录我的礼物消息，false，不记
     */
    public void setMyGiftMessageNeedRecord(boolean isNeeded) {
        mNeedRecordMyGiftMessages = isNeeded;
    }

    /**
     * Copies the arguments into a new item and appends it with no filtering or de-duplication.
     */
    public void putComboBCQueueIfNeed(String fromNick, int type, int num, int comboNum, int level, int sid) {
        ComboBCItem item = new ComboBCItem();
        item.fromNick = fromNick;
        item.type = type;
        item.num = num;
        item.comboNum = comboNum;
        item.level = level;
        item.sid = sid;
        addComboBCItem(item);
    }

    /**
     * Routes the item by sender: the current user's union gifts go to myUnionGifts so that
     * pollUnionGiftItem serves them first.
     */
    public void putUnionQueueIfNeed(int unionId, long fromUid, long toUid, String fromName, String toName) {
        UnionGiftItem item = new UnionGiftItem();
        item.unionId = unionId;
        item.fromId = fromUid;
        item.toId = toUid;
        item.fromName = fromName;
        item.toName = toName;
        if (item.fromId == ICoreManager.getCore(IAuthCore.class).getUserId()) {
            addMyUnionGiftItem(item);
        } else {
            addUnionGiftItem(item);
        }
    }

    /**
     * Records a gift as small only when its effective grade is 0 and small-gift recording is on;
     * other calls build nothing. A first-recharge gift is forced to grade 0 whatever its count.
     * For example, a type whose config grade is 3 sent 66 times computes 3 + 3 - 3 = 3 and is
     * skipped here, while the same type sent 5 times computes 0 and is recorded.
     */
    public void putSmallGiftInQueueIfNeed(String medalUrl, long from_uid, String from_name, long to_uid, String to_name, int num, int type,
                                          String giftName, String headUrl, boolean isFastSend, int from_noble, boolean isPaid) {
        boolean isNeedCheckFCGString = true;
        boolean isFirstRecharge = false;
        GiftConfigItemBase config = GiftConfigParser.getInstance().getGiftConfigItemByType(type);
        // A free-gift config whose business is first_charge marks the gift as first-recharge
        // directly, and the name check below is then skipped.
        if (config instanceof GiftConfigParser.FreeGiftConfigItem) {
            GiftConfigParser.FreeGiftConfigItem freeGiftConfig = (GiftConfigParser.FreeGiftConfigItem) config;
            if (freeGiftConfig.business == GiftConfigParser.FreeGiftConfigItem.Business.first_charge) {
                isNeedCheckFCGString = false;
                isFirstRecharge = true;
            }
        }
        // This check dereferences giftName, so giftName must be non-null whenever the config did
        // not already decide the case.
        if (isNeedCheckFCGString && giftName.equals("fcg") && !isPaid) {
            isFirstRecharge = true;
        }

        int grade = 0;
        if (isFirstRecharge) {
            grade = 0;
        } else {
            grade = getGradeByType(type, num);
        }

        if (grade == 0 && mNeedRecordSmallGifts) {
            GiftItem giftItem = new GiftItem();
            giftItem.from_uid = from_uid;
            giftItem.from_name = from_name;
            giftItem.to_uid = to_uid;
            giftItem.to_name = to_name;
            giftItem.num = num;
            giftItem.type = type;
            giftItem.giftName = giftName;
            giftItem.grade = grade;
            giftItem.medalUrl = medalUrl;
            giftItem.headUrl = headUrl;
            giftItem.isFastSend = isFastSend;
            giftItem.from_noble = from_noble;
            giftItem.isPaid = isPaid;
            giftItem.SPECAIL_STREAMLIGHT_TYPE = isFirstRecharge ? GiftItem.FirstRechargeSLType : GiftItem.GeneralSLType;

            // The current user's gifts get LEVEL_TWO and the self map, and they report onGiftType
            // unless they are first-recharge gifts. Everyone else's gifts get LEVEL_FOUR and the
            // shared map.
            if (giftItem.from_uid == ICoreManager.getCore(IAuthCore.class).getUserId()) {
                if (giftItem.SPECAIL_STREAMLIGHT_TYPE != GiftItem.FirstRechargeSLType && onSmallGiftChangeListener!=null) {
                    onSmallGiftChangeListener.onGiftType(false,isFastSend);
                }
                giftItem.giftFlashLevel = GiftFlashLevel.LEVEL_TWO;
                addSmallGiftSelfHashMap(giftItem);
            }else {
                giftItem.giftFlashLevel = GiftFlashLevel.LEVEL_FOUR;
                addSmallGiftHashMap(giftItem);
            }

        }
    }

    /**
     * Unlike the small-gift path, the grade is taken as given from effectLv, not computed from
     * type and count. Only a positive grade is queued, so an effectLv of 0 or below drops the
     * gift.
     */
    public void putGiftInQueueIfNeeded(String medalUrl, long from_uid, String headUrl, String from_name, long to_uid, String to_name, int num, int type,
                                       String giftName, int combo, int fromNoble, int actNobleType, int effectLv, String imageUri, String sex, boolean isPaid) {
        GiftItem giftItem = new GiftItem();
        giftItem.from_uid = from_uid;
        giftItem.from_name = from_name;
        giftItem.to_uid = to_uid;
        giftItem.to_name = to_name;
        giftItem.num = num;
        giftItem.type = type;
        giftItem.giftName = giftName;
        giftItem.grade = effectLv;
        giftItem.combo = combo;
        giftItem.from_noble = fromNoble;// 设置贵族等级
        giftItem.actNobleType = actNobleType;
        giftItem.medalUrl = medalUrl;
        giftItem.imageUri = imageUri;
        giftItem.sex = sex;
        giftItem.headUrl = headUrl;
        giftItem.isPaid = isPaid;

        if (giftItem.grade > 0) {
            // The current user's big gifts report onGiftType(true, false), get LEVEL_ONE and go to
            // myBigGifts. Other users' big gifts get LEVEL_THREE and go to bigGifts.
            if (giftItem.from_uid == ICoreManager.getCore(IAuthCore.class).getUserId()) {
                if (onSmallGiftChangeListener!=null) {
                    onSmallGiftChangeListener.onGiftType(true,false);
                }
                giftItem.giftFlashLevel = GiftFlashLevel.LEVEL_ONE;
                addMyBigGiftItem(giftItem);
            }else {
                giftItem.giftFlashLevel = GiftFlashLevel.LEVEL_THREE;
                addBigGiftItem(giftItem);
            }

        }
    }


    /**
     * 清除当前所有礼物信息
     */
    public void reset() {
        // Clears the gift queues, maps and message lists. The free-prop list and its caches are
        // cleared under LOCK because setFreeGift and setFreeGiftCountDown swap them there. free()
        // then removes any pending countdown run.
        MLog.verbose(this, "reset");
        bigGifts.clear();
        myBigGifts.clear();
        smallGifts.clear();
        synchronized (LOCK) {
            mFreeProps.clear();
            mFreePropsCache.clear();
            mFreePropsCountDownCache.clear();
            mExtDataCache.clear();
        }
        myUnionGifts.clear();
        myGiftMessages.clear();
        myAllGiftMessages.clear();
        countDouwn.clear();
        smallGiftHashMap.clear();
        smallGiftSelfHashMap.clear();
        free();
    }

    /**
     * Removes the pending countdown run, so no further onFreeGiftStatusUpdate arrives until
     * startCountDown schedules it again. The counter keeps its last value.
     */
    public void free() {
        ScheduledTask.getInstance().removeCallbacks(mFreeGiftAvailableRunnable);
    }

    /**
     * 设置小礼物记录开关
     *
     * @param isNeeded                true，记录，false，不记
     */
    public void setSmallGiftsNeedRecord(boolean isNeeded){
        // Switching off also empties smallGifts. The two small-gift maps are left as they are;
        // setIsNeedPutGift(false) clears those.
        mNeedRecordSmallGifts = isNeeded;
        if(!isNeeded){
            clearSmallGifts();
        }
    }

    private synchronized void clearSmallGifts(){
        smallGifts.clear();
    }

    /**
     * Items are dropped while isNeedPutGift is false. The item is added before the count check so
     * that onFlashHasData fires when this add brings the display collections to exactly one item.
     */
    protected synchronized void addBigGiftItem(GiftItem giftItem) {
        if(isNeedPutGift){
            bigGifts.add(giftItem);
            isNeedNotifyFlashToShowSmallGift();
            if (onSmallGiftChangeListener!=null) {onSmallGiftChangeListener.onFlashDataChange(GiftFlashLevel.LEVEL_THREE);}
        }
    }

    /**
     * Follows the same order as addBigGiftItem, but targets the current user's list and reports
     * LEVEL_ONE.
     */
    protected synchronized void addMyBigGiftItem(GiftItem giftItem) {
        if(isNeedPutGift){
            myBigGifts.add(giftItem);
            isNeedNotifyFlashToShowSmallGift();
            if (onSmallGiftChangeListener!=null) {onSmallGiftChangeListener.onFlashDataChange(GiftFlashLevel.LEVEL_ONE);}
        }
    }



    protected synchronized void addComboBCItem(ComboBCItem item) {
        comboBCNotifies.add(item);
    }

    protected synchronized void addUnionGiftItem(UnionGiftItem unionGiftItem) {
        unionGifts.add(unionGiftItem);
    }

    protected synchronized void addMyUnionGiftItem(UnionGiftItem unionGiftItem) {
        myUnionGifts.add(unionGiftItem);
    }

    /**
     * 插入到大礼物队列头部
     *
     * @param giftItem
     */
    @Deprecated
    protected synchronized void addBigGiftItemAtFirst(GiftItem giftItem) {
        // Goes ahead of other users' big gifts. pollFirstBigGiftItem still returns anything in
        // myBigGifts before this item.
        bigGifts.addFirst(giftItem);
    }

    /**
     * Returns null when the queue is empty.
     */
    public synchronized ComboBCItem pollComboBCItem() {
        return comboBCNotifies.poll();
    }

    /**
     * 连续礼物列表
     *
     * @return
     */
    public synchronized UnionGiftItem pollUnionGiftItem() {
        // The current user's union gifts come first. Other users' union gifts are polled only when
        // that queue is empty, and null is returned when both queues are empty.
        UnionGiftItem unionGiftItem = myUnionGifts.poll();
        if (unionGiftItem == null)
            unionGiftItem = unionGifts.poll();
        return unionGiftItem;
    }

    public synchronized GiftItem pollFirstBigGiftItem() {
        // This gives the same priority as union gifts: myBigGifts, then bigGifts, then null.
        GiftItem giftItem = myBigGifts.poll();
        if (giftItem == null)
            giftItem = bigGifts.poll();

        return giftItem;
    }

    public synchronized GiftChannelMessage pollMyGiftMessage() {
        return myGiftMessages.poll();
    }

    public synchronized GiftChannelMessage pollMySelfGiftMessage() {
        return myAllGiftMessages.poll();
    }

    /**
     * Returns the internal list itself, so later adds and polls show through to the caller.
     */
    public synchronized LinkedList<GiftChannelMessage> getMyGiftMessages() {
        return myGiftMessages;
    }

    public synchronized LinkedList<GiftChannelMessage> getMyselfGiftMessages() {
        return myAllGiftMessages;
    }


    /**
     * Puts a message back at the head of its list. Unlike putMyGiftMessage, it ignores the
     * recording switch and needs msg to be non-null.
     */
    public void addFirst(GiftChannelMessage msg) {
        if (msg.uid == ICoreManager.getCore(IAuthCore.class).getUserId()) {
            myAllGiftMessages.addFirst(msg);
        } else {
            myGiftMessages.addFirst(msg);
        }
    }

    /**
     * Counts only other users' big gifts; myBigGifts is not included.
     */
    public synchronized int getBigGiftSize() {
        return bigGifts.size();
    }

    private synchronized void addSmallGiftItem(GiftItem giftItem) {
        smallGifts.add(giftItem);
    }

    private synchronized void addSmallGiftItemAtFirst(GiftItem giftItem) {
        smallGifts.addFirst(giftItem);
    }

    /**
     * Merges repeats by the key "from_uid_type". For example, with sender 42 and type 7, a first
     * gift of 10 is stored with firstNum 10. A second gift of 10 raises shouldShowNum to 2 and
     * adds nothing to numList. A third gift of 5 raises shouldShowNum to 3, records numList{3=5}
     * and sets num to 5.
     */
    private synchronized void addSmallGiftHashMap(GiftItem giftItem) {

        if (isNeedPutGift){
            String key = giftItem.from_uid + "_" + giftItem.type;

            if (smallGiftHashMap.containsKey(key)) {
                int number = smallGiftHashMap.get(key).num ;
                smallGiftHashMap.get(key).num = giftItem.num;
                smallGiftHashMap.get(key).shouldShowNum++;
                if(number != giftItem.num){
                    int showNum = smallGiftHashMap.get(key).shouldShowNum;
                    smallGiftHashMap.get(key).numList.put(showNum,giftItem.num);
                }

            } else {
                smallGiftHashMap.put(key, giftItem);
                if (smallGiftHashMap.get(key) != null){
                    smallGiftHashMap.get(key).firstNum = giftItem.num;
                }
            }

            isNeedNotifyFlashToShowSmallGift();
        }
    }
    /**
     * Uses the same merge as addSmallGiftHashMap. The difference is that only a new key reports
     * onFlashDataChange(LEVEL_TWO); a merge into an existing entry does not.
     */
    private synchronized void addSmallGiftSelfHashMap(GiftItem giftItem) {
        if (isNeedPutGift) {
            String key = giftItem.from_uid + "_" + giftItem.type;

            if (smallGiftSelfHashMap.containsKey(key)) {
                int number = smallGiftSelfHashMap.get(key).num;
                smallGiftSelfHashMap.get(key).num = giftItem.num;
                smallGiftSelfHashMap.get(key).shouldShowNum++;
                if(number != giftItem.num){
                    int showNum = smallGiftSelfHashMap.get(key).shouldShowNum;
                    smallGiftSelfHashMap.get(key).numList.put(showNum,giftItem.num);
                }


            } else {
                smallGiftSelfHashMap.put(key, giftItem);
                smallGiftSelfHashMap.get(key).firstNum = giftItem.num;
                if (onSmallGiftChangeListener != null) {
                    onSmallGiftChangeListener.onFlashDataChange(GiftFlashLevel.LEVEL_TWO);
                }
            }

            isNeedNotifyFlashToShowSmallGift();
        }
    }
    private void isNeedNotifyFlashToShowSmallGift(){
        // A merge into an existing key does not change a map's size. So if that key is the only
        // item in all four collections, a repeat gift fires onFlashHasData again.
        if (smallGiftHashMap.size() + smallGiftSelfHashMap.size() + bigGifts.size() + myBigGifts.size() == 1){
            if (onSmallGiftChangeListener!=null){
                onSmallGiftChangeListener.onFlashHasData();
            }
        }
    }

    /**
     * 返回小礼物并在队列中清除
     *
     * @return
     */
    public synchronized GiftItem pollFirstSmallGiftItem() {
        return smallGifts.poll();
    }

    /**
     * 获得小礼物队列大小
     *
     * @return
     */
    public synchronized int getSmallGiftSize() {
        return smallGifts.size();
    }

    /**
     * Counts list entries, whereas getFreeGiftCount sums their num fields.
     */
    public int getFreePropsCount() {
        return mFreeProps.size();
    }

    public int getFreeGiftAvailabelInterval() {
        return mFreeGiftAvailableInterval;
    }

    public int getFreeGiftMaxInterval() {
        return FREE_GIFT_AVAILABLE_INTERVAL;
    }
    public int getFreeGiftMaxCountDown(){
        // For example, countdowns of 60 and 120 give 120. An empty list gives the fixed 300-second
        // interval.
        return countDouwn.size() == 0 ? getFreeGiftMaxInterval() : Collections.max(countDouwn);
    }

    /**
     * Sorts a copy and writes it back under LOCK, then returns the live list, so each call also
     * reorders mFreeProps for later readers.
     */
    public List<GiftConfigParser.FreeGiftConfigItem> getFreeGift() {
        //sort!
        if (mFreeProps != null && mFreeProps.size() > 0) {
            List<GiftConfigParser.FreeGiftConfigItem> temp = new ArrayList<GiftConfigParser.FreeGiftConfigItem>();
            for (GiftConfigParser.FreeGiftConfigItem fi : mFreeProps) {
                temp.add(fi);
            }
            Collections.sort(temp, new Comparator<GiftConfigParser.FreeGiftConfigItem>() {

                @Override
                public int compare(GiftConfigParser.FreeGiftConfigItem lhs, GiftConfigParser.FreeGiftConfigItem rhs) {
                    // Items that are both available and flagged isCountDown sort first. Next come
                    // prepaid items, then ascending orderId, with ties broken by type. For
                    // example, two plain items with orderId 2 and types 9 and 5 come out as type
                    // 5, then type 9.
                    if (lhs.isAvaliable && lhs.isCountDown && !(rhs.isAvaliable && rhs.isCountDown))
                        return -1;
                    if (rhs.isAvaliable && rhs.isCountDown && !(lhs.isAvaliable && lhs.isCountDown))
                        return 1;
                    if (lhs instanceof GiftConfigParser.PrePaidGiftConfigItem && !(rhs instanceof GiftConfigParser.PrePaidGiftConfigItem))
                        return -1;
                    if (!(lhs instanceof GiftConfigParser.PrePaidGiftConfigItem) && (rhs instanceof GiftConfigParser.PrePaidGiftConfigItem))
                        return 1;
                    if (lhs.orderId == rhs.orderId)
                        return lhs.type.compareTo(rhs.type);
                    if (lhs.orderId >= rhs.orderId)
                        return 1;
                    else
                        return -1;
                }
            });
            MLog.debug(this, "getFreeGift sorted tmep " + temp);
            synchronized (LOCK) {
                mFreeProps.clear();
                mFreeProps.addAll(temp);
            }
        }
        return mFreeProps;
    }

    /**
     * Only the first entry whose type matches is checked. The answer then depends on whether
     * GiftConfigParser's config for that type is a prepaid item, and it is false when no entry
     * matches.
     */
    public boolean isExistPrepaidGiftItem(int type){
        if(mFreeProps!=null){
            for(GiftConfigParser.FreeGiftConfigItem freeItem:mFreeProps){
                if(freeItem.type!=null && freeItem.type.intValue()==type){
                    GiftConfigParser.FreeGiftConfigItem free = GiftConfigParser.getInstance().getFreeGiftConfigByType(type);
                    if(free instanceof GiftConfigParser.PrePaidGiftConfigItem){
                        return true;
                    }else{
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Holds the raw props map when gift config has not loaded yet. The caller's map is kept by
     * reference, and checkFreeGiftUpdate replays it.
     */
    private Map<String, String> mFreePropsCache = new HashMap<String, String>();
    /**
     * Holds the countdown map by reference; setFreeGiftCountDown fills it only while
     * mFreePropsCache holds data.
     */
    private Map<String, String> mFreePropsCountDownCache = new HashMap<String, String>();
    /**
     * Unlike the countdown map, the extra data is stored as a new HashMap built from the caller's
     * map.
     */
    private Map<String, String> mExtDataCache = new HashMap<String, String>();

    /**
     * 设置免费礼物并异步预加载礼物图标
     *
     * @param propsInfoArray
     */
    public synchronized void setFreeGift(Map<String, String> propsInfoArray) {
        // With no free-gift config yet, the input is cached and the method returns. Otherwise it
        // rebuilds mFreeProps from entries whose parsed count is positive and which have a config
        // item. Each item is the one returned by getFreeGiftConfigByType, with its num set. For
        // example, {"7":"3","8":"0"} keeps only type 7, with num 3.
        MLog.info(this, "mira, setFreeGift propsInfoArray = " + propsInfoArray);
        if (propsInfoArray != null) {
            List<GiftConfigParser.FreeGiftConfigItem> freeList = GiftConfigParser.getInstance().getFreePropsList();
            if (freeList.size() == 0) {
                //礼物配置没有拿到，此时不能解析免费礼物个数，缓存该数据
                synchronized (LOCK) {
                    mFreePropsCache = propsInfoArray;
                }
                return;
            }
            synchronized (LOCK) {
                mFreeProps.clear();
            }
            for (Map.Entry<String, String> entry : propsInfoArray.entrySet()) {
                int type = safeParseInt(entry.getKey());
                int num = safeParseInt(entry.getValue());
                MLog.info(this, "mira, get free gift: TYPE:" + type + ", NUM:" + num);
                if (num > 0) {
                    GiftConfigParser.FreeGiftConfigItem item = GiftConfigParser.getInstance().getFreeGiftConfigByType(type);
                    if (item != null) {
                        item.num = num;
                        synchronized (LOCK) {
                            mFreeProps.add(item);
                        }
                    }
                }
            }

            //异步预加载礼物图标
            ScheduledTask.getInstance().scheduledDelayed(load, 0);

            MLog.debug(this, "mira, setFreeGift: " + mFreeProps.toString());

            //清除缓存
            synchronized (LOCK) {
                // Clearing the cache after a successful parse stops checkFreeGiftUpdate from
                // replaying the same data.
                mFreePropsCache.clear();
            }
        }
    }

    private void preLoadGift() {
        // Going through getFreeGift also re-sorts mFreeProps. Each icon is loaded through
        // ImageManager into a new view that is not kept afterwards.
        List<GiftConfigParser.FreeGiftConfigItem> gifts = getFreeGift();
        for (GiftConfigParser.FreeGiftConfigItem item : gifts) {
            //item 不可能为空
            ImageManager.instance().loadImage(item.iconPath, new RecycleImageView(getContext()), ImageConfig.smallImageConfig(), 0);
        }

        List<GiftConfigParser.PaidGiftConfigItem> paids = GiftConfigParser.getInstance().getPaidPropsList();
        if (paids.size() > 0) {
            ImageManager.instance().loadImage(paids.get(0).iconPath, new RecycleImageView(getContext()), ImageConfig.smallImageConfig(), 0);
        }

        // Loads the icons of three fixed gift types, each only if GiftConfigParser has a config
        // item for it.
        int[] ids = new int[]{402, 1003, 1006};
        for (int id : ids) {
            GiftConfigItemBase itemBase = GiftConfigParser.getInstance().getGiftConfigItemByType(id);
            if (itemBase != null) {
                ImageManager.instance().loadImage(itemBase.iconPath, new RecycleImageView(getContext()), ImageConfig.smallImageConfig(), 0);
            }
        }
    }

    /**
     * An empty or null map clears the countdowns, resets every item's flags and returns without
     * starting the countdown. If no free props exist yet, the data is cached only when props are
     * also cached. Otherwise "FFFF" marks a type unavailable, and a positive number starts that
     * type's countdown. For example, {"7":"120","8":"FFFF"} sets type 7 to countDown 120 and
     * isCountDown false, marks type 8 unavailable, and starts the ticker from 120.
     */
    public void setFreeGiftCountDown(Map<String, String> countDownArray, Map<String, String> extData) {
        MLog.info(this, "mira, setFreeGift countDownArray = " + countDownArray);
        if (countDownArray == null || countDownArray.size() == 0) {
            countDouwn.clear();
            resetFreeGiftProperties();
            return;
        }
        if (mFreeProps.size() == 0) {
            //礼物配置没有拿到，此时不能解析免费礼物个数，缓存该数据
            if (!FP.empty(mFreePropsCache)) { //防止没有mFreePropsCache时添加没用的缓存
                synchronized (LOCK) {
                    mFreePropsCountDownCache = countDownArray;
                    // Copying extData requires it to be non-null at this point.
                    mExtDataCache = new HashMap<String, String>(extData);
                }
            }
            return;
        }
        countDouwn.clear();
        resetFreeGiftProperties();
        // Types with no matching free prop are passed over. Values that parse to 0 or below change
        // nothing after the reset above.
        for (Map.Entry<String, String> entry : countDownArray.entrySet()) {
            int type = safeParseInt(entry.getKey());
            String val = entry.getValue();
            if (FREE_GIFT_PLACE.equals(val)) {
                for (GiftConfigParser.FreeGiftConfigItem item : mFreeProps) {
                    if ((item != null) && (item.type != null) && (item.type == type)) {
                        item.isAvaliable = false;
                        setFreeGiftFreezeMsg(extData, item);
                        break;
                    }
                }
            } else {
                int num = safeParseInt(entry.getValue());
                MLog.info(this, "mira, get free gift: TYPE:" + type + ", NUM:" + num);
                if (num > 0) {
                    for (GiftConfigParser.FreeGiftConfigItem item : mFreeProps) {
                        if ((item != null) && (item.type != null) && (item.type == type)) {
                            item.countDown = num;
                            item.isCountDown = false;
                            item.isAvaliable = true;
                            countDouwn.add(num);
                            break;
                        }
                    }
                }
            }
        }
        MLog.debug(this, "mira, setFreeGift: " + mFreeProps.toString());

        synchronized (LOCK) {
            mFreePropsCountDownCache.clear();
            mExtDataCache.clear();
        }

        // Runs even if no positive countdown was found, in which case the ticker starts from the
        // fixed 300 seconds.
        startCountDown();
    }

    /**
     * Returns every item to available, with isCountDown true, a countdown of 0 and no freeze
     * message, before new server values are applied.
     */
    private void resetFreeGiftProperties() {
        for (GiftConfigParser.FreeGiftConfigItem item : mFreeProps){
            if (item != null) {
                item.isCountDown = true;
                item.isAvaliable = true;
                item.countDown = 0;
                item.freezeMsg = "";
            }
        }
    }

    /**
     * content has the form "type-value|type-value". For example, "7-FFFF|8-1" marks type 7
     * unavailable with its freeze message and leaves type 8 available. All items are first made
     * available with their freeze messages cleared, and segments without a "-" are skipped. Any
     * exception is logged and ends processing of the remaining segments.
     */
    public void setFreeGiftAvailable(String content, Map<String, String> detailInfo) {
        MLog.debug(this, "setFreeGiftAvailable countDownArray=" + content);
        try {
            if (!StringUtils.isEmpty(content)) {
                if (mFreeProps.size() == 0) {
                    MLog.info(this, "setFreeGiftAvailable mFreeProps size=0");
                    return;
                }
                for (GiftConfigParser.FreeGiftConfigItem item : mFreeProps) {
                    if (item != null) {
                        item.isAvaliable = true;
                        item.freezeMsg = "";
                    }
                }
                String[] ss = content.split("\\|");
                for (String s : ss) {
                    String[] sub = s.split("-");
                    if (sub.length > 1) {
                        int type = safeParseInt(sub[0]);
                        String num = sub[1];
                        boolean available = FREE_GIFT_PLACE.equals(num) ? false : true;
                        for (GiftConfigParser.FreeGiftConfigItem item : mFreeProps) {
                            if ((item != null) && (item.type != null) && (item.type == type)) {
                                item.isAvaliable = available;
                                if (!available) {
                                    setFreeGiftFreezeMsg(detailInfo, item);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            MLog.error(this, "setFreeGiftAvailable error=" + ex);
        }
    }

    /**
     * Looks up the key "freeze_" plus the type. A missing or empty message leaves freezeMsg as it
     * was, and detailInfo must be non-null.
     */
    private void setFreeGiftFreezeMsg(Map<String, String> detailInfo, GiftConfigParser.FreeGiftConfigItem item) {
        String msg = detailInfo.get("freeze_" + item.type);
        if (!StringUtils.isNullOrEmpty(msg)) {
            item.freezeMsg = msg;
        }
    }

    /**
     * Sums num over the items under LOCK, leaving out flower and bowknot items.
     */
    public int getFreeGiftCount() {
        int count = 0;
        synchronized (LOCK) {
            for (int i = 0; i < mFreeProps.size(); i++) {
                if (!(mFreeProps.get(i) instanceof GiftConfigParser.FolwerFreeGiftConfigItem // 不统计bowknot和flower
                        || mFreeProps.get(i) instanceof GiftConfigParser.BowknotFreeGiftConfigItem)) {
                    count += mFreeProps.get(i).num;
                }
            }
        }
        MLog.debug(this, "mira, getFreeGiftCount count = " + count);
        return count;
    }

    /**
     * Any parse failure returns 0; this includes null, text such as "FFFF", and numbers outside
     * the int range. Callers treat 0 as no count.
     */
    private int safeParseInt(String str) {
        int value = 0;

        try {
            value = Integer.valueOf(str);
        } catch (Exception e) {
            MLog.error(this, "parseInt error! " + e);
        }

        return value;
    }

    /**
     * 若有缓存的免费礼物数据，则重新设置免费礼物及倒计时
     */
    public void checkFreeGiftUpdate() {
        // Replays the cached countdown only after the cached props, because setFreeGiftCountDown
        // returns early while mFreeProps is empty. If config is still missing, setFreeGift simply
        // caches the same map again.
        if (!FP.empty(mFreePropsCache)) {
            MLog.info(this, "checkFreeGiftUpdate mFreePropsCache is not empty");
            setFreeGift(mFreePropsCache);
            if (!FP.empty(mFreePropsCountDownCache)) {
                setFreeGiftCountDown(mFreePropsCountDownCache, mExtDataCache);
            }
        } else {
            MLog.info(this, "checkFreeGiftUpdate mFreePropsCache is empty");
        }
    }

    public void setOnSmallGiftChangeListener(OnSmallGiftChangeListener onSmallGiftChangeListener ) {
        this.onSmallGiftChangeListener = onSmallGiftChangeListener;
    }

    /**
     * A plain holder filled by putComboBCQueueIfNeed.
     */
    public static class  ComboBCItem{
        public String fromNick = "";
        public int type;
        public int num;
        public int comboNum;
        public int level;
        public int sid;
    }

    /**
     * A plain holder filled by putUnionQueueIfNeed; fromId decides which union queue it goes to.
     */
    public static class UnionGiftItem{
        public int unionId;
        public long fromId;
        public long toId;
        public String fromName = "";
        public String toName = "";

        @Override
        public String toString() {
            return "UnionGiftItem{" +
                    "unionId=" + unionId +
                    ", fromId=" + fromId +
                    ", toId=" + toId +
                    ", fromName='" + fromName + '\'' +
                    ", toName='" + toName + '\'' +
                    '}';
        }
    }

    /**
     * One displayed gift. For small gifts, one instance stands for every repeat with the same
     * sender and type key, and its counters are updated in place.
     */
    public static class GiftItem {

        public long from_uid;

        public String from_name = "";

        public long to_uid;

        public String to_name = "";

        public int num;

        public int type;

        /**
         * Set to the count of the first gift stored under a key. It stays 1 for items that never
         * enter a small-gift map.
         */
        public int firstNum = 1;

        /**
         * Maps a show index to the new count, added only when a repeat's count differs from the
         * previous count.
         */
        public LinkedHashMap<Integer,Integer> numList = new LinkedHashMap<Integer,Integer>();

        public String giftName = "";

        public int grade;

        public int combo;

        public int from_noble;// 贵族等级

        public int actNobleType;

        public String imageUri;

        public String sex;

        //头像
        public String headUrl;

        //是否是快速发送
        public boolean isFastSend = false;

        public String key;

        public int alreadyShowNum = 0;

        /**
         * Starts at 1 and goes up by one for each repeat merged into this item.
         */
        public int shouldShowNum = 1;

        public boolean isPaid;    //付费

        /**
         * Tells the display which of the four collections the item came from.
         */
        public GiftFlashLevel giftFlashLevel;

        /**
         * Changed only through RuningStateChange.
         */
        public boolean isRunning = false;

        public String medalUrl;

        public static final int GeneralSLType = 0;
        public static final int FirstRechargeSLType = 1;
        /**
         * Set to FirstRechargeSLType for first-recharge small gifts and left at GeneralSLType for
         * all other gifts.
         */
        public int SPECAIL_STREAMLIGHT_TYPE = GeneralSLType;

        @Override
        public String toString() {
            return "GiftItem{" + "from_uid=" + from_uid + ", from_name='" + from_name + '\'' + ", to_uid=" + to_uid + ", to_name='" + to_name + '\'' + ", num=" + num + ", type=" + type + ", giftName='" + giftName + '\'' + ", grade=" + grade + ", combo=" + combo + ",imageUri="+imageUri +", headUrl="+headUrl+",sex="+sex+",isFastSend="+isFastSend+",isPaid="+isPaid+'}';
        }


    }

    /**
     * LEVEL_ONE marks the current user's big gifts, LEVEL_TWO the current user's small gifts,
     * LEVEL_THREE other users' big gifts, and LEVEL_FOUR other users' small gifts.
     */
    public enum GiftFlashLevel {
        LEVEL_ONE(1),LEVEL_TWO(2),LEVEL_THREE(3),LEVEL_FOUR(4);

        private int index;

        private GiftFlashLevel(int index) {
            this.index = index;
        }

        public int index() {
            return index;
        }

    }


    /**
     * Returns the internal map, not a copy, so callers see later merges and removals.
     */
    public synchronized LinkedHashMap<String, GiftItem> getSmallGiftSelfHashMap() {
        return smallGiftSelfHashMap;
    }

    public synchronized LinkedHashMap<String, GiftItem> getSmallGiftHashMap() {
        return smallGiftHashMap;
    }

    public synchronized LinkedList<GiftItem> getMyBigGifts() {
        return myBigGifts;
    }

    public synchronized LinkedList<GiftItem> getBigGifts(){
        return bigGifts;
    }

    /**
     * Removing a key means the next gift with that sender and type starts a new entry, with
     * shouldShowNum back to 1 and a fresh firstNum.
     */
    public synchronized void  EndStreamLight(String key ,boolean isSelf) {
        if (isSelf) {
            // These blocks lock on the map itself, and the method also holds this instance, which
            // the add and get methods use, so the two exclude each other.
            synchronized (smallGiftSelfHashMap) {
                smallGiftSelfHashMap.remove(key);
            }
        }else {
            synchronized (smallGiftHashMap) {
                smallGiftHashMap.remove(key);
            }
        }

    }

    /**
     * The key must still be in the chosen map, for example not yet removed by EndStreamLight,
     * because the entry is dereferenced without a null check.
     */
    public synchronized void RuningStateChange(String key, boolean isSelf, boolean state) {
        if (isSelf) {
            synchronized (smallGiftSelfHashMap) {
                smallGiftSelfHashMap.get(key).isRunning = state;
            }
        }else {
            synchronized (smallGiftHashMap) {
                smallGiftHashMap.get(key).isRunning = state;
            }
        }
    }

    /**
     * After this call, every listener notification in the class is skipped until a new listener is
     * set.
     */
    public void destoryGiftFlashListener() {
        onSmallGiftChangeListener = null;
    }

    /**
     * Setting false empties the four display collections, and the add methods then drop new items.
     * smallGifts and the message queues are not touched.
     */
    public synchronized void setIsNeedPutGift(boolean isNeed) {
        isNeedPutGift = isNeed;
        if (!isNeed){
            smallGiftHashMap.clear();
            smallGiftSelfHashMap.clear();
            bigGifts.clear();
            myBigGifts.clear();
        }

    }

    /**
     * Starts true; the synchronized add methods read it.
     */
    private boolean isNeedPutGift = true;
}
