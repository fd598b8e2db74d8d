/*
 * Turns live-channel messages into styled scrolling comments and feeds them to a comment view.
 * appendDanmu picks a branch by message type and builds a Spannable with nickname colour and
 * inline images for gifts, medals and role icons. It then puts a DanmuData with a priority on a
 * blocking queue, and it acts only in non-portrait orientation while the open flag is set. A
 * background thread, started lazily by init, drains that queue every 300 ms, wraps each item as a
 * BitmapGunPowder and files it into one of three lists under mDanmuLock. The view pulls from those
 * lists through the IDanmuOpenStatus callback, which calls pushDanmu with the tracks that are
 * ready. stopDanmu tears this down and clears the open flag.
 */
package com.yy.live.module.giftdanmu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.ImageRequest;
import com.yy.mobile.image.ImageResponse;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.richtext.ChannelTicketFilter;
import com.yy.mobile.richtext.EmoticonFilter;
import com.yy.mobile.richtext.RichTextManager;
import com.yy.mobile.richtext.YGroupTicketFilter;
import com.yy.mobile.ui.actmedal.core.ActMedalInfo;
import com.yy.mobile.ui.actmedal.core.IActMedalCore;
import com.yy.mobile.ui.basicgunview.IDanmukuView;
import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.BitmapGunPowder;
import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.DanmuData;
import com.yy.mobile.ui.basicgunview.newgunpower.IDanmuOpenStatus;
import com.yy.mobile.ui.streamlight.EntIdentityIconSet;
import com.yy.mobile.ui.truelove.TreasureMedal;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.flower.FlowerChinneMessage;
import com.garvato.core.gift.GiftChannelMessage;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.noble.NobleChannelMessage;
import com.garvato.core.noble.NobleHonorChangeWithoutGiftMessage;
import com.garvato.core.noble.NobleLevelUpgradeChannelMessage;
import com.garvato.core.role.RoleMobuleUtil;
import com.garvato.yylive.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发送弹幕
 */

public abstract class DanMuUtil {

    /**
     * Inflated at most once per instance by initDanmuTextView and handed to every BitmapGunPowder
     * the worker builds. clear drops it, so the next appendDanmu inflates a new one.
     */
    private TextView mDanmuTextView;

    /**
     * Gates both the worker loop and pushDanmu. init sets it true and stopDanmu sets it false.
     */
    private AtomicBoolean door = new AtomicBoolean(true);
    /**
     * Number of BitmapGunPowder items filed into the three lists and not yet taken by pushDanmu.
     * The worker increments it and pushDanmu decrements it. When it reaches 80 the worker discards
     * all three lists and restarts the count.
     */
    private AtomicInteger danmuCount = new AtomicInteger();
    /**
     * Passed to BitmapGunPowder.convert when an item is pushed to the view.
     */
    private boolean mSurfaceView = false;

    /**
     * Held weakly so this helper does not keep the view alive. getDanmuView and pushDanmu both
     * tolerate a cleared reference.
     */
    private WeakReference<IDanmukuView> mDanmuView = null;

    /**
     * Set by addMentel when the message carries an activity-medal URL. showActMedal clears it
     * again when the medal can be shown at once. While it is true the calling branch skips
     * enqueueing, because the image-load callback re-submits the message later.
     */
    private boolean isActMedal = false;
    /**
     * Maximum nickname length in characters. Longer nicknames are cut to their first 7 characters
     * before display.
     */
    private int nickLength = 7;
    /**
     * Guards priorityDanmu, normalDanmu, myDanmu and the resetting of danmuCount, which are shared
     * by the worker thread and pushDanmu.
     */
    private final Object mDanmuLock = new Object();

    public void setSurfaceView(boolean surfaceView) {
        mSurfaceView = surfaceView;
    }

    public boolean isSurfaceView() {
        return mSurfaceView;
    }

    /**
     * Worker thread created by init. Null means no worker, and appendDanmu checks for that to
     * start one.
     */
    private Thread task;
    /**
     * Handed to the comment view through getDanmuOpenStatus. The view reports which tracks can
     * take a new item, and nothing is pushed while the open flag is off.
     */
    private IDanmuOpenStatus danmuOpenStatus = new IDanmuOpenStatus() {
        @Override
        public void getGunPower(HashMap<Integer, Boolean> gunPowerPrepare) {
            if (!isOpen()) {
                MLog.info("wangke", " DanMu onsend fail");
            } else {
                pushDanmu(gunPowerPrepare);
            }
        }
    };

    public void setDanmuView(IDanmukuView danmuView) {
        mDanmuView = new WeakReference<IDanmukuView>(danmuView);
    }

    /**
     * Returns null both when no view was ever set and when the weakly held view has been
     * collected.
     */
    public IDanmukuView getDanmuView() {
        if (mDanmuView != null && mDanmuView.get() != null) {
            return mDanmuView.get();
        } else {
            return null;
        }
    }

    /**
     * appendDanmu accepts messages only while this is true. It is set through open and cleared by
     * stopDanmu.
     */
    private boolean openStatus = false;


    /**
     * Unbounded hand-off between appendDanmu (and the image-load callbacks it triggers) and the
     * worker thread. The worker's take blocks while it is empty.
     */
    private BlockingQueue<DanmuData> que;

    /**
     * Inflates the item layout without a parent only when no TextView is held yet; later calls
     * reuse it.
     */
    private void initDanmuTextView(Context context) {
        if (mDanmuTextView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.danmu_message_item, null);
            mDanmuTextView = (TextView) view.findViewById(R.id.tv_danmu_content);
        }
    }

    /**
     * Enables the air-ticket, emoticon and noble-emotion rich-text filters used by later
     * getSpannableString calls. It also loads every smile code into emotionMap, which the
     * truncation loop in appendDanmu uses to count an emoticon code as one character.
     */
    protected DanMuUtil() {
        features.add(RichTextManager.Feature.CHANNELAIRTICKET);
        features.add(RichTextManager.Feature.EMOTICON);
        features.add(RichTextManager.Feature.NOBLEGIFEMOTION);
        emotionMap.addAll(Arrays.asList(EmoticonFilter.getAllSmileCodes()));

        que = new LinkedBlockingQueue<>();
        priorityDanmu = new LinkedList<>();
        normalDanmu = new LinkedList<>();
        myDanmu = new LinkedList<>();
    }

    /**
     * Buffers filled by the worker. myDanmu holds the viewer's own items with priority above 10,
     * priorityDanmu other items with positive priority, and normalDanmu items with priority 0 or
     * below.
     */
    private LinkedList<BitmapGunPowder> priorityDanmu;
    private LinkedList<BitmapGunPowder> normalDanmu;
    private LinkedList<BitmapGunPowder> myDanmu;

    /**
     * Only the TextView is dropped; queued items and the worker thread stay as they are.
     */
    public void clear() {
        mDanmuTextView = null;
        MLog.debug(this, " clear ");
    }

    /**
     * Entry point for each channel message; nothing happens in portrait orientation or while open
     * is false. Priorities used by the branches: 0 for ordinary text and for share or subscribe
     * text; 2 for gifts, noble and flower messages; 3 for noble upgrades, honor changes and other
     * viewers' true-love text; 100 for the viewer's own ordinary text, which routes it into
     * myDanmu.
     */
    public void appendDanmu(ChannelMessage message, final Context context) {
        DanmuTextManager.init();
        initDanmuTextView(context);
        int orientation = context.getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_PORTRAIT && openStatus) {
            if (message instanceof GiftChannelMessage) {
                // For replayed gifts the nickname, cut to nickLength, is prefixed unless the text
                // already contains it. For example, nickname abcdefghij becomes abcdefg, and text
                // X becomes abcdefg X.
                if(message.isReplay && message.nickname != null){
                    String nickName = message.nickname;
                    if(nickName.length() > nickLength){
                        nickName = nickName.substring(0,nickLength);
                    }
                    if(!StringUtils.isNullOrEmpty(nickName) && !message.text.contains(nickName)){
                        message.text = nickName +" " + message.text;
                    }
                }
                // Pixel size used only for this cache lookup and preload. initGift itself draws
                // the icons at 20 dp plus one pixel.
                int mGiftMessageImageSize = (int) ResolutionUtils.convertDpToPixel(23, context) + 1;
                // The gift type comes from the last {digits} token in the text, with the braces
                // stripped; for a token {12} the type is 12. With no token the type stays 0.
                Pattern p = Pattern.compile("\\{\\d+\\}");
                Matcher m = p.matcher(message.text);
                int type = 0;
                while (m.find()) {
                    type = Integer.valueOf(message.text.substring(m.start() + 1, m.end() - 1));
                }
                String giftIconUrl = GiftConfigParser.getInstance().getGiftIconPath(type);
                // If the icon is cached the gift is built at once. Otherwise it is loaded and
                // initGift runs from the response callback. In that case nothing is enqueued here,
                // and the early return also skips the worker start at the end of this method.
                BitmapDrawable giftDrawable = ImageManager.instance().getCachedImage(giftIconUrl, new ImageConfig(mGiftMessageImageSize, mGiftMessageImageSize));
                if (giftDrawable == null) {
                    ImageManager.instance().loadImage(giftIconUrl, new RecycleImageView(context), new ImageConfig(mGiftMessageImageSize, mGiftMessageImageSize), 0, 0, ImageManager.instance().getCache(), new ResponseListener() {
                        @Override
                        public void onResponse(Object response) {
                            if (response instanceof ImageResponse) {
                                ImageResponse imageResponse = (ImageResponse) response;
                                if (imageResponse != null && imageResponse.bitmapDrawable != null) {
                                    Bitmap giftBmp = imageResponse.bitmapDrawable.getBitmap();
                                    if (giftBmp != null) {
                                        initGift((GiftChannelMessage) message, context);
                                    }
                                }
                            }
                        }
                    }, null);
                    return;
                } else {
                    initGift((GiftChannelMessage) message, context);
                }
            } else if (message instanceof NobleChannelMessage) {
                NobleChannelMessage msg = (NobleChannelMessage) message;
                // The full-width colon joins nickname and text before emoticon and ticket codes
                // are turned into images.
                String tmp = msg.nickname + "：" + msg.text;
                Spannable spannable = DanmuTextManager.getSpannableString(context, tmp, features);
                spannable = addMentel(message, spannable, context);

                spannable = setSpanColor(message, spannable, Color.parseColor("#ffda81"), Color.parseColor("#7bf0d6"));

                // Skipped when addMentel started an activity-medal load; that load's callback
                // re-submits the message.
                if (!isActMedal) {
                    addGunPowder(spannable, 2, Color.parseColor("#7bf0d6"), 0, CoreManager.getAuthCore().getUserId() == message.uid, -1, "", message.isReplay, false,false);
                }
            } else if (message instanceof FlowerChinneMessage) {
                Spannable spannable = onAppendFlowerChinneMessage(context, (FlowerChinneMessage) message);
                spannable = addMentel(message, spannable, context);

                spannable = setSpanColor(message, spannable, Color.parseColor("#ffda81"), Color.parseColor("#ffda81"));
                if (!isActMedal) {
                    addGunPowder(spannable, 2, Color.parseColor("#ffda81"), 0, CoreManager.getAuthCore().getUserId() == message.uid, -1, "", message.isReplay, true,false);
                }
            } else if (message instanceof NobleLevelUpgradeChannelMessage) {
                // Reset because this branch does not call addMentel, so a value left by an earlier
                // message would otherwise suppress this one.
                isActMedal = false;
                Spannable spannable = onAppendNobleLevelUpgradeChannelMessage(context, (NobleLevelUpgradeChannelMessage) message);
                spannable = setSpanColor(message, spannable, Color.parseColor("#ffda81"), Color.parseColor("#7bf0d6"));
                if (!isActMedal) {
                    addGunPowder(spannable, 3, Color.parseColor("#7bf0d6"), 0, CoreManager.getAuthCore().getUserId() == message.uid, -1, "", message.isReplay, false,false);
                }
            } else if (message instanceof NobleHonorChangeWithoutGiftMessage) {
                NobleHonorChangeWithoutGiftMessage nobleHonorChangeWithoutGiftMessage = (NobleHonorChangeWithoutGiftMessage) message;
                isActMedal = false;
                String source;
                // Any source other than PC is shown as the mobile client.
                if (nobleHonorChangeWithoutGiftMessage.source.equals("PC")) {
                    source = "PC";
                } else {
                    source = "手机端";
                }
                // Types 1 and 2 state a first login or first gift today, and type 5 adds the total
                // login days. Type 6 adds the spend only when there is no monthly big payment and
                // the spend is positive. Other types, and type 6 when neither condition holds,
                // keep the incoming text.
                switch (nobleHonorChangeWithoutGiftMessage.messageType) {
                    case 1:
                        nobleHonorChangeWithoutGiftMessage.text = ("今天首次" + source + "登录，涨荣耀值" + nobleHonorChangeWithoutGiftMessage.increaseHonor);
                        break;
                    case 2:
                        nobleHonorChangeWithoutGiftMessage.text = ("今天首次" + source + "送礼，涨荣耀值" + nobleHonorChangeWithoutGiftMessage.increaseHonor);
                        break;
                    case 5:
                        nobleHonorChangeWithoutGiftMessage.text = ("累计登录" + nobleHonorChangeWithoutGiftMessage.logionDaySum + "天，今天首次" + source + "登录，涨荣耀值" +
                                nobleHonorChangeWithoutGiftMessage.increaseHonor);
                        break;
                    case 6:
                        // 消费额只在没有月度大额消费且消费额大于0时展示
                        if (nobleHonorChangeWithoutGiftMessage.bigpayMonth <= 0 && nobleHonorChangeWithoutGiftMessage.allMoney > 0) {
                            nobleHonorChangeWithoutGiftMessage.text = ("消费额" + nobleHonorChangeWithoutGiftMessage.allMoney + "，今天首次" + source + "送礼，涨荣耀值" + nobleHonorChangeWithoutGiftMessage.increaseHonor);
                        } else if (nobleHonorChangeWithoutGiftMessage.bigpayMonth > 0) {
                            nobleHonorChangeWithoutGiftMessage.text = ("今天首次" + source + "送礼，涨荣耀值" + nobleHonorChangeWithoutGiftMessage.increaseHonor);
                        }
                        break;
                }
                // The leading noble placeholder is covered by the noble-level icon below, so it
                // never shows as text.
                nobleHonorChangeWithoutGiftMessage.text = ("noble" + nobleHonorChangeWithoutGiftMessage.nickname + " " + nobleHonorChangeWithoutGiftMessage.text);
                final Spannable spannable = RichTextManager.getInstance().getSpannableString(context, nobleHonorChangeWithoutGiftMessage.text, features);
                // Only the first occurrence of 荣耀值, three characters long, is replaced by the
                // honor icon.
                int start = nobleHonorChangeWithoutGiftMessage.text.indexOf("荣耀值");
                if (start >= 0) {
                    Drawable nobleDrawable = context.getResources().getDrawable(R.drawable.ic_nobel_honor);
                    nobleDrawable.setBounds(0, 0, nobleDrawable.getIntrinsicWidth(), nobleDrawable.getIntrinsicHeight());
                    spannable.setSpan(new CustomImageSpan(nobleDrawable, 2.0F), start, start + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                int resId = EntIdentityIconSet.getIconResId(nobleHonorChangeWithoutGiftMessage.nobleLevel);
                // The noble icon is scaled to 18 by 18 dp and gets 6 dp of spacing in its span.
                final Drawable nobleDrawable = getFixedSizedNobleImage(resId, 18, 18, context);
                nobleDrawable.setBounds(0, 0, nobleDrawable.getIntrinsicWidth(), nobleDrawable.getIntrinsicHeight());
                spannable.setSpan(new CustomImageSpan(nobleDrawable, 2, 0, ResolutionUtils.convertDpToPixel(6, context)), 0, "noble".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Spannable spannable1 = setSpanColor(message, spannable, Color.parseColor("#ffda81"), Color.parseColor("#7bf0d6"));
                if (!isActMedal) {
                    // Queued directly rather than through addGunPowder, so only the span, priority
                    // 3, own-message flag and replay flag are set on the item.
                    que.add(new DanmuData(spannable1, 3, message.uid == CoreManager.getAuthCore().getUserId(), message.isReplay));
                }
            } else if (message.channel_message_type.equals(ChannelMessage.ChannelMsgType.SHARE_MESSAGE_TYPE)
                    || message.channel_message_type.equals(ChannelMessage.ChannelMsgType.SUBSCRIBE_MESSAGE_TYPE)) {
                // A message that already carries a prepared spannable keeps its text; otherwise
                // the nickname is prefixed.
                if (message.spannable == null) {
                    message.text = (message.nickname + " " + message.text);
                }
                Spannable spannable = new SpannableStringBuilder(message.text);
                spannable = addMentel(message, spannable, context);
                spannable = setSpanColor(message, spannable, Color.parseColor("#ffda81"), Color.parseColor("#ffda81"));
                if (!isActMedal) {
                    // Unlike the other branches, the plain text is passed as the content string.
                    addGunPowder(spannable, 0, Color.parseColor("#ffda81"), 0, CoreManager.getAuthCore().getUserId() == message.uid, -1, spannable.toString(), message.isReplay, false,false);
                }
            } else {
                // A prepared spannable, such as the one an activity-medal load stores before
                // re-submitting the message, is queued unchanged with priority 0 and background
                // -1. This path skips every decoration below.
                if (message.spannable != null) {
                    DanmuData data = new DanmuData(message.spannable, 0, false, message.isReplay);
                    data.backGround = -1;
                    que.add(data);
                    if (task == null) {
                        init(context);
                    }
                    return;
                }
                boolean isAir = false;
                if(message.nickname != null && message.nickname.length() > nickLength){
                    message.nickname = message.nickname.substring(0,nickLength);
                }
                if(message.nickname != null){
                    message.text = (message.nickname + " " + message.text);
                }
                // Fallback used only when message.text ends up empty; every non-empty path below
                // replaces it.
                Spannable spannable = new SpannableStringBuilder("a");
                spannable = ((SpannableStringBuilder) spannable).append(message.nickname != null ? message.nickname : "").append(" ").append(message.text);
                if (!TextUtils.isEmpty(message.text) && message.text != null) {
                    // Group-ticket messages are dropped entirely. Channel-ticket messages are
                    // rendered with their ticket images and marked as air messages.
                    if (YGroupTicketFilter.isYGroupTicketMessage(message.text)) {
                        return;
                    }
                    if (ChannelTicketFilter.isChannelTicketMessage(message.text)) {
                        spannable = DanmuTextManager.getSpannableString(context, message.text, features);
                        isAir = true;
                    } else {
                        // Texts over 30 characters are cut to 20 units, where a 4- or 5-character
                        // emoticon code found in emotionMap counts as one unit, and then ... is
                        // appended. Example: 40 plain characters reach count 20 at index 20,
                        // giving the first 20 characters plus ..., 23 in all.
                        if (message.text.length() > 30) {
                            int i = 0;
                            String tmp = message.text;
                            int count = 0;
                            // 截断到最多20个字符，表情代码按一个字符计
                            for (i = 0; i < tmp.length() - 5; i++) {
                                if (count >= 20) {
                                    tmp = tmp.substring(0, i);
                                    break;
                                }
                                if (tmp.charAt(i) == '/') {
                                    String shortCode = tmp.substring(i, i + 4);
                                    if (emotionMap.contains(shortCode)) {
                                        i = i + 3;
                                        count++;
                                    } else {
                                        String longCode = tmp.substring(i, i + 5);
                                        if (emotionMap.contains(longCode)) {
                                            i = i + 4;
                                            count++;
                                        }
                                    }
                                } else {
                                    count++;
                                }
                            }
                            // If the limit was never reached, for instance because emoticon codes
                            // kept the count low, the text is cut where the loop stopped. That
                            // drops a tail of at most 5 characters.
                            if (count < 20) {
                                tmp = tmp.substring(0, i);
                            }
                            tmp = tmp + "...";
                            message.text = tmp;
                        }
                        spannable = DanmuTextManager.getSpannableString(context, message.text, features);
                    }
                }
                // Air messages use one colour for nickname and text and carry their text as the
                // content string.
                if (isAir) {
                    spannable = addMentel(message, spannable, context);
                    spannable = setSpanColor(message, spannable, Color.parseColor("#ffda81"), Color.parseColor("#ffda81"));
                    if (!isActMedal) {
                        addGunPowder(spannable, 0, Color.parseColor("#ffda81"), 0, CoreManager.getAuthCore().getUserId() == message.uid, -1, message.text, message.isReplay, false,isAir);
                    }
                } else {
                    spannable = addMentel(message, spannable, context);
                    if (!isActMedal) {
                        // Other viewers' text gets priority 3 if it is of true-love type, else 0.
                        // The viewer's own text gets priority 100 so addDanmu files it in myDanmu,
                        // which pushDanmu drains first on track 2.
                        if (CoreManager.getAuthCore().getUserId() != message.uid) {
                            if (message.channel_message_type.equals(ChannelMessage.ChannelMsgType.TURE_LOVE_TYPE)) {
                                spannable = setSpanColor(message, spannable, Color.parseColor("#ffda81"), Color.parseColor("#7bf0d6"));
                                addGunPowder(spannable, 3, Color.parseColor("#7bf0d6"), 0, CoreManager.getAuthCore().getUserId() == message.uid, -1, "", message.isReplay, false,false);
                            } else {
                                spannable = setSpanColor(message, spannable, Color.parseColor("#ffda81"), Color.parseColor("#ffffff"));
                                addGunPowder(spannable, 0, Color.parseColor("#ffffff"), 0, CoreManager.getAuthCore().getUserId() == message.uid, -1, "", message.isReplay, false,false);
                            }
                        } else {
                            spannable = setSpanColor(message, spannable, Color.parseColor("#ffda81"), Color.parseColor("#ffffff"));
                            addGunPowder(spannable, 100, Color.parseColor("#ffffff"), 0, CoreManager.getAuthCore().getUserId() == message.uid, -1, "", message.isReplay, false,false);
                        }
                    }
                }
            }

            // Started lazily by the first accepted message, and again after stopDanmu has set task
            // to null.
            if (task == null) {
                init(context);
            }
        }
    }

    /**
     * Prefixes the true-love medal and admin-role icons, inserts the activity-medal placeholder
     * after the nickname, and resolves the activity medal. Each icon is a placeholder word covered
     * by a CustomImageSpan. Because each prefix is prepended in turn, the role icon ends up left
     * of the true-love medal. It also sets isActMedal, which callers read right after it returns.
     */
    private Spannable addMentel(ChannelMessage message, Spannable spannable, final Context context) {
        int iconSize = (int) ResolutionUtils.convertDpToPixel(18, context);
        if (!FP.empty(message.trueloveMedal) && message.trueLoveLevel > 0) {
            SpannableStringBuilder s = new SpannableStringBuilder("{zhenai}");

            Drawable medalDrawable = null;
            // CBA messages use the special medal drawable.
            if (message.isCBA) {
                medalDrawable = TreasureMedal.instance().getSpecialMedalDrawable(message.trueLoveLevel, message.trueloveMedal, context);
            } else {
                medalDrawable = TreasureMedal.instance().getMedalDrawable(message.trueLoveLevel, message.trueloveMedal, context);
            }
            medalDrawable.setBounds(0, 0, medalDrawable.getIntrinsicWidth(), medalDrawable.getIntrinsicHeight());
            s.setSpan(new CustomImageSpan(medalDrawable, 2, 0, ResolutionUtils.convertDpToPixel(6, context)), 0, "{zhenai}".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable = s.append(spannable);
        }
        // The role icon is drawn 16 dp square, with 5 dp spacing when a true-love level is present
        // and 6 dp otherwise.
        if (ICoreManagerBase.getChannelLinkCore().getChannelAdminRoles(message.uid) != null) {
            SpannableStringBuilder s = new SpannableStringBuilder("[role]");
            Drawable roleDrawable = RoleMobuleUtil.getModuleDrawable(message.uid);
            if (null != roleDrawable) {
                int size = (int) ResolutionUtils.convertDpToPixel(16, context);
                roleDrawable.setBounds(0, 0, size, size);
                if(message.trueLoveLevel > 0){
                    s.setSpan(new CustomImageSpan(roleDrawable, 2, 0, ResolutionUtils.convertDpToPixel(5, context)), 0, "[role]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    s.setSpan(new CustomImageSpan(roleDrawable, 2, 0, ResolutionUtils.convertDpToPixel(6, context)), 0, "[role]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            spannable = s.append(spannable);
        }

        {
            //去除贵族图标展示
            message.nobleLevel = 0;
        }
        if (message.nobleLevel > 0) {
            if (ICoreManager.getChannelLinkCore().getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.Ent_Type || message.isReplay) {
                SpannableStringBuilder s = new SpannableStringBuilder("{noble}");

                int resId = EntIdentityIconSet.getIconResId(message.nobleLevel);
                final Drawable nobleDrawable = getFixedSizedNobleImage(resId, 18, 18, context);
                nobleDrawable.setBounds(0, 0, iconSize, iconSize);
                if(message.trueLoveLevel > 0 || message.nobleLevel > 0){
                    s.setSpan(new CustomImageSpan(nobleDrawable, 2, 0, ResolutionUtils.convertDpToPixel(5, context)), 0, "{noble}".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    s.setSpan(new CustomImageSpan(nobleDrawable, 2, 0, ResolutionUtils.convertDpToPixel(6, context)), 0, "{noble}".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                spannable = s.append(spannable);
            }
        }

        // [knight] is inserted right after the first occurrence of the nickname; if the nickname
        // is not found, nothing is inserted.
        if (message.actMedalInfo != null
                && !StringUtils.isNullOrEmpty(message.actMedalInfo.url)) {
            // 在昵称后插入勋章占位文本
            SpannableStringBuilder knightSpan = new SpannableStringBuilder("[knight]");
            SpannableStringBuilder tmp = new SpannableStringBuilder(spannable);
            String nick = message.nickname;
            String text = spannable.toString();
            int l = text.indexOf(nick);
            if (l > -1)
                tmp.insert(nick.length() + l, knightSpan);
            spannable = tmp;
        }
        // Reset on every call so the flag reflects only the current message.
        isActMedal = false;
        if (message.actMedalInfo != null
                && !StringUtils.isNullOrEmpty(message.actMedalInfo.url)) {
            isActMedal = true;
            spannable = showActMedal(context, message, spannable);
        }
        return spannable;
    }

    /**
     * @param message       数据消息
     * @param spannable     显示字符串
     * @param nicknameColor 昵称颜色
     * @param textColor     文字颜色
     * @return 已经修改颜色的字符串
     */
    public Spannable setSpanColor(ChannelMessage message, Spannable spannable, int nicknameColor, int textColor) {
        // The whole text gets textColor first, then the first occurrence of the nickname gets
        // nicknameColor. If the nickname is absent from the text, only the text colour is applied.
        if (spannable == null) {
            return null;
        }
        spannable.setSpan(new ForegroundColorSpan(textColor), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(message.nickname)) {
            int idx = spannable.toString().indexOf(message.nickname);
            if (idx < 0 || idx >= spannable.length()) {
                return spannable;
            }
            spannable.setSpan(new ForegroundColorSpan(nicknameColor), idx, idx + message.nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Always returns the medal-composed text at once. When the medal image is not cached and no
     * earlier load has failed, it also starts a load and leaves isActMedal true so the caller
     * skips enqueueing. On success or failure the callback stores the composed text in
     * message.spannable and re-runs appendDanmu. After a failure the url is emptied.
     */
    private Spannable showActMedal(final Context context, final ChannelMessage message, final Spannable spannable) {
        SpannableStringBuilder sp = new SpannableStringBuilder(spannable);
        final String url = message.actMedalInfo.url;
        // The medal size comes from the activity-medal core using the application context, not the
        // passed context.
        int height = ICoreManager.getCore(IActMedalCore.class).getMedalHeight(BasicConfig.getInstance().getAppContext());
        int width = ICoreManager.getCore(IActMedalCore.class).getMedalWidth(BasicConfig.getInstance().getAppContext());
        Drawable cachedDrawable = ImageManager.instance().getDrawableFromCache(url, ImageConfig.smallImageConfig());
        if (cachedDrawable == null) {
            if (!ActMedalInfo.isFailedLoadMedalImage) {
                ActMedalInfo.isFailedLoadMedalImage = false;
                ImageManager.instance().loadImage(url, new RecycleImageView(context), ImageConfig.smallImageConfig(), 0, 0, ImageManager.instance().getCache(), new ResponseListener() {

                    @Override
                    public void onResponse(Object response) {
                        if (response instanceof ImageResponse) {
                            ImageResponse imageResponse = (ImageResponse) response;
                            if (imageResponse != null && imageResponse.bitmapDrawable != null) {
                                Bitmap bitmap = imageResponse.bitmapDrawable.getBitmap();
                                if (bitmap != null) {
                                    message.spannable = message.actMedalInfo.getMedalMessage(context, message, sp, R.drawable.xunzhang_default_bitmap, width, height);
                                    isActMedal = false;
                                    appendDanmu(message, context);
                                }
                            }
                        }

                    }

                }, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        // Recording the failure makes later messages with uncached medals take the
                        // immediate path instead of starting another load.
                        ActMedalInfo.isFailedLoadMedalImage = true;
                        message.spannable = message.actMedalInfo.getMedalMessage(context, message, sp, R.drawable.xunzhang_default_bitmap, width, height);
                        message.actMedalInfo.url = "";
                        isActMedal = false;
                        appendDanmu(message, context);
                    }
                });
            } else {
                isActMedal = false;
            }
        } else {
            isActMedal = false;
        }
        return message.actMedalInfo.getMedalMessage(context, message, sp, R.drawable.xunzhang_default_bitmap, width, height);
    }

    /**
     * Wraps a styled text and its display settings in a DanmuData and puts it on the hand-off
     * queue. When more than 200 items are waiting, the worker, queue and lists are reset first and
     * the open flag is turned back on. The new item then lands in an empty queue, and a later
     * appendDanmu starts a fresh worker.
     */
    private void addGunPowder(Spannable span, int priority, int color, int lineNum, boolean isMe, int backGround, String contend, boolean isReplay, boolean isGiftMessage,boolean isAir) {
        if (que.size() > 200) {
            stopDanmu();
            open(true);
        }
        DanmuData data = new DanmuData(span, priority, color, lineNum, isMe);
        data.priority = priority;
        data.contend = contend;
        data.backGround = backGround;
        data.isReplay = isReplay;
        data.isGiftMessage = isGiftMessage;
        data.isAir = isAir;
        que.add(data);
    }

    /**
     * Starts the worker thread. Each pass takes one item, blocking while the queue is empty,
     * converts it into a BitmapGunPowder, files it, then sleeps 300 ms. So at most about three
     * items per second move into the lists. stopDanmu ends the thread by interrupting it, which
     * surfaces as InterruptedException from take or sleep.
     */
    private void init(final Context context) {
        task = new Thread() {

            @Override
            public void run() {
                try {
                    while (door.get()) {

                        DanmuData tmp = que.take();
                        if (tmp != null) {
                            BitmapGunPowder tmpPowder = new BitmapGunPowder(tmp.priority, tmp.backGround, tmp.contend, context, mDanmuTextView);
                            tmpPowder.span = tmp.span;
                            tmpPowder.textColor = tmp.textColor;
                            tmpPowder.mTextSize = tmp.textSize;
                            tmpPowder.isme = tmp.mIsMySelf;
                            tmpPowder.isReplay = tmp.isReplay;
                            tmpPowder.isGiftMessage = tmp.isGiftMessage;
                            tmpPowder.isAir = tmp.isAir;
                            synchronized (mDanmuLock) {
                                // When 80 items are buffered but not yet shown, all three lists
                                // are replaced, dropping their items, and counting restarts. This
                                // bounds the backlog when the view consumes slowly.
                                if (danmuCount.get() >= 80) {
                                    priorityDanmu = new LinkedList<>();
                                    normalDanmu = new LinkedList<>();
                                    myDanmu = new LinkedList<>();
                                    danmuCount.set(0);
                                }
                                danmuCount.incrementAndGet();
                                addDanmu(tmpPowder);
                            }
                        }

                        Thread.sleep(300);
                    }
                } catch (InterruptedException e) {
                    MLog.info("wangke", "DanMu thread end normal");
                } catch (Throwable t) {
                    MLog.info("wangke", "DanMu thread end error" + t.toString());
                }
            }
        };
        // Set before start so that a door cleared by an earlier stopDanmu does not end the new
        // loop at once.
        door.set(true);
        task.start();
    }

    /**
     * Own items go to myDanmu only above priority 10, which here means the 100 used for own plain
     * text. An own gift at priority 2 goes to priorityDanmu.
     */
    private void addDanmu(BitmapGunPowder bitmapGunPowder) {
        if(bitmapGunPowder.isme && bitmapGunPowder.priority > 10){
            myDanmu.add(bitmapGunPowder);
        } else if (bitmapGunPowder.priority > 0) {
            priorityDanmu.add(bitmapGunPowder);
        } else {
            normalDanmu.add(bitmapGunPowder);
        }
    }

    public IDanmuOpenStatus getDanmuOpenStatus() {
        return danmuOpenStatus;
    }

    /**
     * Walks track indexes from size-1 down to 0, expecting keys 0 through size-1 in the map. Track
     * 2 serves myDanmu first, then priorityDanmu, then normalDanmu; every other ready track takes
     * only normalDanmu. Example: with {0:true, 1:false, 2:true}, track 2 gets an own item if one
     * waits and track 0 gets the oldest normal item. Each item is converted to a bitmap on the
     * calling thread and counted off even if no bitmap results or the view is gone.
     */
    private void pushDanmu(HashMap<Integer, Boolean> gunPowderPrepare) {
        synchronized (mDanmuLock) {
            if (door.get()) {
                for (int i = gunPowderPrepare.size() - 1; i >= 0; i--) {
                    if (gunPowderPrepare.get(i)) {
                        BitmapGunPowder tmp = null;
                        if(i==2){
                            if(myDanmu.size() != 0){
                                tmp = myDanmu.poll();
                            } else {
                                if (priorityDanmu.size() != 0){
                                    tmp = priorityDanmu.poll();
                                }
                                else{
                                    tmp = normalDanmu.poll();
                                }
                            }
                        }else{
                            tmp = normalDanmu.poll();
                        }
                        if (tmp != null) {
                            tmp.convert(isSurfaceView());
                            if (tmp.bitmap != null) {
                                if (mDanmuView != null && mDanmuView.get() != null)
                                    mDanmuView.get().sendGunPower(tmp, i);
                            }
                            danmuCount.decrementAndGet();
                        }
                    }
                }
            }
        }
    }


    /**
     * Scales the bitmap to cover drawableRect while keeping its aspect ratio, centres the
     * overflow, then shifts both axes by 2 px. Example: rect 100x50 and bitmap 200x200; 50*200 is
     * not greater than 100*200, so scale = 100/200 = 0.5 and dy = (50 - 100) * 0.5 = -25. The int
     * cast truncates -24.5 to -24, giving a translation of (2, -22).
     */
    protected void updateShaderMatrix(BitmapShader bitmapShader, int bitmapWidth, int bitmapHeight, Rect drawableRect) {
        Matrix mShaderMatrix = new Matrix();
        float dx = 0;
        float dy = 0;
        mShaderMatrix.set(null);
        float scale;
        if (drawableRect.height() * bitmapWidth > drawableRect.width() * bitmapHeight) {
            scale = (float) drawableRect.height() / (float) bitmapHeight;
            dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = (float) drawableRect.width() / (float) bitmapWidth;
            dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
        }
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate((int) (dx + 0.5f) + 2, (int) (dy + 0.5f) + 2);
        bitmapShader.setLocalMatrix(mShaderMatrix);
    }

    /**
     * Interrupts and forgets the worker, empties the hand-off queue and replaces the three lists.
     * It then clears the open flag, so appendDanmu and the view callback ignore further work until
     * open(true) is called.
     */
    public void stopDanmu() {
        danmuCount = new AtomicInteger();
        door.set(false);
        if (task != null) {
            task.interrupt();
        }
        task = null;
        que.clear();
        priorityDanmu = new LinkedList<>();
        normalDanmu = new LinkedList<>();
        myDanmu = new LinkedList<>();
        openStatus = false;
    }

    /**
     * Builds the gift text with each {digits} token covered by its gift icon at width by height
     * pixels. A load is started for every non-empty icon URL. The span uses the cached icon if
     * present, else a loading bitmap decoded from loadingImgResId and cached under the key resId,
     * width, colon, height, for example 1234561:61 for id 12345 at 61x61. Returns null for empty
     * text; otherwise loadMedal may then cover the first character.
     */
    public SpannableString getSpannableString(final Context context, final int nobleImgResId, int loadingImgResId, int defaultXZ, final int width, final int height, GiftChannelMessage message) {
        SpannableString sp;
        if (FP.empty(message.text))
            return null;
        sp = new SpannableString(message.text);
        Pattern p = Pattern.compile("\\{\\d+\\}");
        Matcher m = p.matcher(message.text);
        BitmapDrawable giftDrawable = null;
        while (m.find()) {
            int type = Integer.valueOf(message.text.substring(m.start() + 1, m.end() - 1));
            String giftIconUrl = GiftConfigParser.getInstance().getGiftIconPath(type);
            if (!FP.empty(giftIconUrl)) {
                ImageManager.instance().loadImage(giftIconUrl, new RecycleImageView(context), new ImageConfig(width, height), loadingImgResId);
            }
            giftDrawable = ImageManager.instance().getCachedImage(giftIconUrl, new ImageConfig(width, height));
            if (giftDrawable == null) {
                giftDrawable = ImageManager.instance().getBitmapFromMemCache(loadingImgResId + "" + width + ":" + height);
                if (giftDrawable == null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inSampleSize = ImageRequest.calculateInSampleSize(options, width, height);
                    options.inJustDecodeBounds = false;
                    giftDrawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), loadingImgResId, options));
                    ImageManager.instance().addBitmapToCache(loadingImgResId + "" + width + ":" + height, giftDrawable);

                }

            }
            giftDrawable.setBounds(0, 0, width, height);
            sp.setSpan(new CustomImageSpan(giftDrawable, 2.0F), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        loadMedal(context, sp, defaultXZ, width, height, message.medalUrl);
        return sp;

    }

    /**
     * Covers the first character of sp with the medal image at 50.5 by 21.5 dp; width and height
     * only size the fallback from defalutImgResId. Does nothing when medalUrl is empty. A
     * full-size load is started first, but the span uses only what is already cached.
     */
    public void loadMedal(final Context context, final SpannableString sp, int defalutImgResId, int width, int height, final String medalUrl) {
        if (!FP.empty(medalUrl)) {
            ImageManager.instance().loadImage(medalUrl, new RecycleImageView(context), ImageConfig.fullImageConfig(), defalutImgResId);
            BitmapDrawable medalDrawable = ImageManager.instance().getCachedImage(medalUrl, ImageConfig.fullImageConfig());
            if (medalDrawable == null) {
                medalDrawable = ImageManager.instance().getBitmapDrawableFromResource(width, height, defalutImgResId);
            }

            int newWtich = (int) ResolutionUtils.convertDpToPixel(50.5f, context);
            int newHeight = (int) ResolutionUtils.convertDpToPixel(21.5f, context);
            medalDrawable.setBounds(0, 0, newWtich, newHeight);
            sp.setSpan(new CustomImageSpan(medalDrawable, 2.0F), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Gift icons here are 20 dp plus one pixel. For combo gifts, the characters between the last X
     * and the last 组 are enlarged to 19 dip; for text ending in X10组 that is the 10. This relies
     * on the text containing both, with X before 组.
     */
    public void initGift(GiftChannelMessage message, Context context) {
        int mGiftMessageImageSize = (int) ResolutionUtils.convertDpToPixel(20, context) + 1;
        Spannable spannable = getSpannableString(context, 0, R.drawable.ic_default_gift, R.drawable.xunzhang_default_bitmap, mGiftMessageImageSize, mGiftMessageImageSize, message);
        if (message.type == GiftChannelMessage.GiftType.ComboGift) {
            int x = message.text.lastIndexOf("X");
            int zu = message.text.lastIndexOf("组");
            spannable.setSpan(new AbsoluteSizeSpan(19, true), x + 1, zu, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannable = addMentel(message, spannable, context);
        spannable = setSpanColor(message, spannable, Color.parseColor("#ffda81"), Color.parseColor("#7bf0d6"));
        // Gifts go in at priority 2 and are flagged as gift messages.
        if (!isActMedal ) {
            addGunPowder(spannable, 2, Color.parseColor("#7bf0d6"), 0, CoreManager.getAuthCore().getUserId() == message.uid, -1, "", message.isReplay, true,false);
        }

    }

    /**
     * Scales a drawable resource to w by h dp. The result is cached under the resource id followed
     * by both pixel sizes with no separator, for example 123456060. The unscaled drawable is
     * returned only when no scaled one exists, which here happens only when baseImage is null, so
     * the result can be null.
     */
    public Drawable getFixedSizedNobleImage(int resouse, int w, int h, Context context) {
        BitmapDrawable baseImage = ImageManager.instance().getBitmapDrawableFromResource(resouse, ImageConfig.fullImageConfig());
        BitmapDrawable reSize = null;
        int tw = (int) ResolutionUtils.convertDpToPixel(w, context);
        int th = (int) ResolutionUtils.convertDpToPixel(h, context);
        if (baseImage != null) {
            reSize = ImageManager.instance().getBitmapFromMemCache(resouse + "" + tw + th);
            if(reSize == null){
                Bitmap bitmap = Bitmap.createScaledBitmap(baseImage.getBitmap(), tw, th, true);
                reSize = new BitmapDrawable(context.getResources(), bitmap);
                ImageManager.instance().addBitmapToCache(resouse + "" + tw + th,reSize);
            }
            reSize.setBounds(0, 0, reSize.getIntrinsicWidth(), reSize.getIntrinsicHeight());
        }
        if (reSize == null)
            return baseImage;
        return reSize;
    }

    private Spannable onAppendNobleLevelUpgradeChannelMessage(Context context, NobleLevelUpgradeChannelMessage msg) {
        // The message builds its own text around the resolved noble icon.
        int resNobleIcon = EntIdentityIconSet.getIconResId(msg.nobleLevel, 46);
        return msg.getSpannableString(context, resNobleIcon);
    }


    /**
     * Builds the nickname, 送, and a placeholder word that a 20 dp icon replaces; the icon is
     * icon_xiao_hua_rose when isTrueLoveLv is set. Nicknames are cut to nickLength and written
     * back into the message. If the nickname itself contains the placeholder, no icon span is set.
     * Colours are applied before the image span, with nickname and text sharing one colour.
     */
    private Spannable onAppendFlowerChinneMessage(Context context, FlowerChinneMessage msg) {
        StringBuilder sb = new StringBuilder();
        if (!FP.empty(msg.nickname)) {
            if(msg.nickname.length() > nickLength){
                msg.nickname = msg.nickname.substring(0,nickLength);
            }
            sb.append(msg.nickname);
            sb.append(" 送 ");
        }
        int res = R.drawable.icon_xiao_hua;
        if (msg.isTrueLoveLv) {
            res = R.drawable.icon_xiao_hua_rose;
        }
        String replaceStr = "REPLACE_IMGE_FLAG";
        sb.append(replaceStr);

        Spannable s = new SpannableString(sb.toString());
        s = setSpanColor(msg, s, Color.parseColor("#ffda81"), Color.parseColor("#ffda81"));
        Pattern p = Pattern.compile(replaceStr);
        Matcher m = p.matcher(sb);
        while (m.find()) {
            if (msg.nickname == null || !msg.nickname.contains(replaceStr)) {
                int mGiftMessageImageSize = (int) ResolutionUtils.convertDpToPixel(20, context);
                Drawable giftDrawable = ImageManager.instance().getBitmapDrawableFromResource(mGiftMessageImageSize, mGiftMessageImageSize, res);
                giftDrawable.setBounds(0, 0, mGiftMessageImageSize, mGiftMessageImageSize);
                CustomImageSpan imageSpan = new CustomImageSpan(giftDrawable, 2.0F);
                s.setSpan(imageSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return s;
    }

    public boolean isOpen() {
        return openStatus;
    }

    /**
     * Only sets the flag. It neither starts the worker nor restores anything stopDanmu cleared.
     */
    public void open(boolean open) {
        this.openStatus = open;
    }



    /**
     * Rich-text filters passed to every getSpannableString call here; filled in the constructor.
     */
    private List<RichTextManager.Feature> features = new ArrayList<>();
    /**
     * Every known smile code, used only when long text is truncated so that an emoticon code
     * counts as one character.
     */
    private HashSet<String> emotionMap = new HashSet<String>(500);

}
