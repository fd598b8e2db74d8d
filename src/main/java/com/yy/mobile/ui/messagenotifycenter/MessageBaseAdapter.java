/*
 * Builds and fills message-center list item views from template messages: it picks a layout by
 * templateId, collects the widgets into a MessageViewHolder kept as the view's tag, then binds
 * text, red dot, images and click handlers. Head icons given only by a uid are registered in
 * headIconMap and a detail user-info request is issued; the answer arrives later in
 * onRequestDetailUserInfo, which loads the avatar into each registered view whose tag still holds
 * that uid. The constructor registers the adapter as a core client and onDestroy unregisters it
 * and clears the map, so the two must be paired. Clicking an item marks it read, sends a statistic
 * and navigates, passing universalCallback to the navigation handler, which compares the latest
 * version with the local one and offers an update download or a notice.
 */
package com.yy.mobile.ui.messagenotifycenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.richtext.RichTextManager;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.GifDrawableParser;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.INavHandlerCallBack;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.download.DownLoadFileInfo;
import com.garvato.core.download.IDownLoadCore;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterCore;
import com.garvato.core.messagenotifycenter.templetmessage.BaseTemplateMessage;
import com.garvato.core.messagenotifycenter.templetmessage.TemplateMessage;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息中心适配器，负责处理不同模板消息的不同显示及点击事件
 */
public abstract class MessageBaseAdapter extends BaseAdapter {
    public static final int MES_LIST_TYPE = 1;
    public static final int MES_HOSTORY_TYPE = 2;

    /**
     * Must be set by the subclass before any view is built: inflation, rich text parsing and
     * navigation all use it, and the callback returns early when it is null or not a BaseActivity.
     */
    protected Activity mContext;
    /**
     * Rich text features applied when parsing message content and template 3 sub-content; only
     * emoticons are converted.
     */
    private List<RichTextManager.Feature> features = new ArrayList<RichTextManager.Feature>() {
        {
            add(RichTextManager.Feature.EMOTICON);
        }
    };

    /**
     * Maps a user id to head icon views waiting for that user's info; an entry lives until
     * onRequestDetailUserInfo removes it or onDestroy clears the map, and stale views in it are
     * filtered out by their tag.
     */
    private HashMap<Long, ArrayList<CircleImageView>> headIconMap = new HashMap<Long, ArrayList<CircleImageView>>();

    /**
     * 用于CircleImageView的缓存
     *
     * @param uid
     * @param imgView
     */
    private void addToHeadIconMap(long uid, CircleImageView imgView) {
        // The list is created on the first call for a uid even when imgView is null, so an entry
        // can exist with no views.
        ArrayList<CircleImageView> mList = headIconMap.get(uid);
        if (null == mList) {
            mList = new ArrayList<CircleImageView>();
            headIconMap.put(uid, mList);
        }
        if (null != imgView) {
            mList.add(imgView);
        }
    }

    /**
     * Handed to the navigation handler with a message action; when invoked it decides between
     * offering a newer version and saying the feature is not supported.
     */
    protected INavHandlerCallBack universalCallback = new INavHandlerCallBack() {
        @Override
        public void onCallback(Activity ctx, String uri, Object data) {
            MLog.info(this, "[MessageCenter].[onCallback]");
            String ver = CoreFactory.getCore(IMessageNotifyCenterCore.class).queryLatestYYVersion();
            // With no known latest version nothing is shown at all.
            if (!FP.empty(ver)) {
                try {
                    // Only when the remote version parses and is greater than the local one is the
                    // update dialog offered; otherwise the plain notice is shown, and any
                    // exception from parsing or comparing is logged and swallowed.
                    if (VersionUtil.getVerFromStr(ver)
                            .bigThan(VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()))) {
                        // The dialogs come from BaseActivity's DialogManager, so without one there
                        // is no way to prompt.
                        if (null == mContext || !(mContext instanceof BaseActivity)) {
                            return;
                        }
                        // Copied into a final local so the anonymous listener can use it in the
                        // download title.
                        final String finalVer = ver;
                        BaseActivity activity = (BaseActivity) mContext;
                        activity.getDialogManager().showOkCancelColorDialog("当前版本过低\n\n不支持此功能请更新至" + ver + "版本", "马上更新",
                                0, "暂不下载", activity.getResources().getColor(R.color.yylive_gray),
                                true, new DialogManager.OkCancelDialogListener() {
                            @Override
                            public void onCancel() {
                                // do nothing
                            }

                            @Override
                            public void onOk() {
                                String url =
                                        CoreFactory.getCore(IMessageNotifyCenterCore.class).queryDownLoadYYUrl();
                                MLog.info(this, "[MessageCenter].[onCallback].url=" + url);
                                if (!FP.empty(url)) {

                                    // The file name is taken after the last File.separatorChar,
                                    // e.g. "a/b/app.apk" gives "app.apk"; a URL without a
                                    // separator keeps the current time in milliseconds as its
                                    // name.
                                    int pos = url.lastIndexOf(File.separatorChar);
                                    String fileName = "" + System.currentTimeMillis();
                                    if (pos != -1) {
                                        fileName = url.substring(pos + 1);
                                    }
                                    DownLoadFileInfo info =
                                            new DownLoadFileInfo("手机YY " + finalVer, fileName, url, fileName,
                                                    fileName, "application/vnd.android.package-archive");
                                    // The same name serves as the display, file and path
                                    // arguments, with the APK MIME type.
                                    CoreFactory.getCore(IDownLoadCore.class).addFileToDownLoadList(info, -1);
                                }
                            }
                        });
                    } else {
                        // Reached when the latest version is not newer, so updating would not help
                        // and only an acknowledgment dialog is shown.
                        if (mContext instanceof BaseActivity) {
                            BaseActivity activity = (BaseActivity) mContext;
                            activity.getDialogManager().showOkDialog("当前版本不支持\n\n稍后请留意版本更新信息", "我知道了", 0,
                                    true, null);
                        }
                    }

                } catch (Throwable e) {
                    MLog.error(this, "[MessageCenter] convert to Ver error");
                }

            }
        }
    };

    /**
     * Registering as a core client is what routes IUserClient events to onRequestDetailUserInfo;
     * onDestroy must be called to undo it.
     */
    public MessageBaseAdapter() {
        super();
        CoreManager.addClient(this);
    }

    /**
     * 此函数为基本消息模版的实现方法。此方法比较核心，主要是根据函数传进来的参数和已经存储好的各个控件，来填充控件内容。
     */
    public View setBaseTempletMessage(final BaseTemplateMessage messageInfo, final int show_type) {
        // Inflates a new view on every call rather than reusing one, then delegates all content
        // binding to setBaseTempletMessageData.
        View v = null;
        MessageViewHolder msgViewHolder = new MessageViewHolder();
        // Layout table: 1, 10 and unknown ids use content1 with no subtitle or images; 2 adds a
        // subtitle; 3 and 5 share content3 with one image and a subtitle; 4 has one image; 6 two
        // images; 7 and 8 three; 9 four.
        switch (messageInfo.templateId) {
            case 1:
                {
                    v = LayoutInflater.from(mContext).inflate(R.layout.item_msg_center_content1, null);
                }
                break;
            case 2:
                {
                    v = LayoutInflater.from(mContext).inflate(R.layout.item_msg_center_content2, null);
                    msgViewHolder.msgSubContent = (TextView) v.findViewById(R.id.msg_content_subtitle);
                }
                break;
            case 3:
            case 5:
                {
                    v = LayoutInflater.from(mContext).inflate(R.layout.item_msg_center_content3, null);

                    // The order of imgViews matters because loadImageSet pairs the view at index i
                    // with URL i.
                    msgViewHolder.imgViews.add((RecycleImageView) v.findViewById(R.id.msg_content_img));
                    msgViewHolder.msgSubContent = (TextView) v.findViewById(R.id.msg_content_subtitle);
                }
                break;
            case 4:
                {
                    v = LayoutInflater.from(mContext).inflate(R.layout.item_msg_center_content4, null);
                    msgViewHolder.imgViews.add((RecycleImageView) v.findViewById(R.id.msg_content_img));
                }
                break;
            case 6:
                {
                    v = LayoutInflater.from(mContext).inflate(R.layout.item_msg_center_content6, null);
                    msgViewHolder.imgViews.add((RecycleImageView) v.findViewById(R.id.msg_imgs_0));
                    msgViewHolder.imgViews.add((RecycleImageView) v.findViewById(R.id.msg_imgs_1));
                }
                break;
            case 7:
                {
                    v = LayoutInflater.from(mContext).inflate(R.layout.item_msg_center_content7, null);
                    msgViewHolder.imgViews.add((RecycleImageView) v.findViewById(R.id.msg_imgs_0));
                    msgViewHolder.imgViews.add((RecycleImageView) v.findViewById(R.id.msg_imgs_1));
                    msgViewHolder.imgViews.add((RecycleImageView) v.findViewById(R.id.msg_imgs_2));
                }
                break;
            case 8:
                {
                    v = LayoutInflater.from(mContext).inflate(R.layout.item_msg_center_content8, null);
                    msgViewHolder.imgViews.add((RecycleImageView) v.findViewById(R.id.msg_imgs_0));
                    msgViewHolder.imgViews.add((RecycleImageView) v.findViewById(R.id.msg_imgs_1));
                    msgViewHolder.imgViews.add((RecycleImageView) v.findViewById(R.id.msg_imgs_2));
                }
                break;
            case 9:
                {
                    v = LayoutInflater.from(mContext).inflate(R.layout.item_msg_center_content9, null);
                    msgViewHolder.imgViews.add((RecycleImageView) v.findViewById(R.id.msg_imgs_0));
                    msgViewHolder.imgViews.add((RecycleImageView) v.findViewById(R.id.msg_imgs_1));
                    msgViewHolder.imgViews.add((RecycleImageView) v.findViewById(R.id.msg_imgs_2));
                    msgViewHolder.imgViews.add((RecycleImageView) v.findViewById(R.id.msg_imgs_3));
                }
                break;
            case 10:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_msg_center_content1, null);
                break;
            default:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_msg_center_content1, null);
                break;
        }

        // Every layout must provide these ids; a missing one leaves a null field and the setters
        // in setBaseTempletMessageData would throw a NullPointerException.
        msgViewHolder.msgHeadIcon = (CircleImageView) v.findViewById(R.id.msg_head_icon);
        msgViewHolder.msgRedhotIcon = (RecycleImageView) v.findViewById(R.id.msg_redhot_icon);
        msgViewHolder.msgTitle = (TextView) v.findViewById(R.id.msg_content_title);
        msgViewHolder.msgPubtime = (TextView) v.findViewById(R.id.msg_content_time);
        msgViewHolder.msgContent = (TextView) v.findViewById(R.id.msg_content_text);
        msgViewHolder.msgContain1 = v.findViewById(R.id.rl_bg_msg_item);

        // Stored as the tag so a caller holding the view can rebind it through
        // setBaseTempletMessageData without new lookups.
        v.setTag(msgViewHolder);

        setBaseTempletMessageData(msgViewHolder, messageInfo, show_type);

        return v;
    }

    /**
     * Binds common fields first, then the head icon, then template-specific content; a null
     * message leaves the holder untouched.
     */
    public void setBaseTempletMessageData(MessageViewHolder msgViewHolder, final BaseTemplateMessage messageInfo,
                                          int showType) {
        // 模板的公用内容设置
        if (null == messageInfo) {
            return;
        }
        // Status 1 means read: the click handler sets it to 1, which hides the red dot on the next
        // bind.
        if (messageInfo.messageStatus == 1) {
            msgViewHolder.msgRedhotIcon.setVisibility(View.GONE);
        } else {
            msgViewHolder.msgRedhotIcon.setVisibility(View.VISIBLE);
        }
        // Merged messages (isMerge 1) show the group title; all others show their own message
        // title.
        if (messageInfo.isMerge == 1) {
            msgViewHolder.msgTitle.setText(messageInfo.title);
        } else {
            msgViewHolder.msgTitle.setText(messageInfo.messageTitle);
        }

        // Content is parsed to a Spannable so emoticon codes render as images; empty content
        // leaves the text view as it is.
        if (!TextUtils.isEmpty(messageInfo.messageContent)) {
            Spannable text =
                    RichTextManager.getInstance().getSpannableString(mContext, messageInfo.messageContent,
                            features);
            msgViewHolder.msgContent.setText(text);
        }
        msgViewHolder.msgPubtime.setText(TimeUtils.getFormatTimeString(messageInfo.messageTime,
                "year/mon/day hour:min"));

        // The click order is: mark read in the core, mark the local copy, refresh the list, build
        // the bundle, send the statistic, then navigate.
        msgViewHolder.msgContain1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 修改消息的状态
                CoreFactory.getCore(IMessageNotifyCenterCore.class)
                        .updateMessageNotifyCenterStatusByMessageID(messageInfo.messageId);
                // Updating the in-memory object is what lets notifyDataSetChanged rebind the row
                // without its red dot.
                messageInfo.messageStatus = 1;
                MessageBaseAdapter.this.notifyDataSetChanged();

                Bundle bundle = new Bundle();
                bundle.putString("content", messageInfo.messageContent);
                // The detail action is only passed along when there is content for the detail page
                // to show.
                if (!FP.empty(messageInfo.messageContent)) {
                    bundle.putString("messageDetailAction", messageInfo.messageDetailAction);
                }
                bundle.putInt("messageTemplateId", messageInfo.templateId);
                Property property = new Property();
                // The classify id becomes the property key with value "1", e.g. classifyId 6 gives
                // "6" = "1", reported as event "1803"/"0007" for the current user.
                property.putString(String.valueOf(messageInfo.classifyId), "1");

                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                        CoreFactory.getCore(IAuthCore.class).getUserId(), "1803", "0007", property);
                // A message with its own action navigates there with universalCallback; otherwise
                // it opens the built-in detail page with no callback.
                if (!FP.empty(messageInfo.messageAction)) {
                    MLog.info(this, "[MessageCenter] messageAction.[uri] = " + messageInfo.messageAction);
                    NavRestHandler.getInstance().handleNavString(mContext, messageInfo.messageAction, bundle,
                            universalCallback);

                } else {
                    NavRestHandler.getInstance().handleNavString(mContext,
                            "garvato://MessageCenter/MessageDetailPage", bundle);
                    MLog.info(this, "[MessageCenter].[default uri]");
                }

            }
        });

        // Clearing the listener keeps a rebound holder from keeping the previous message's icon
        // action.
        if (TextUtils.isEmpty(messageInfo.iconAction)) {
            msgViewHolder.msgHeadIcon.setOnClickListener(null);
        } else {
            msgViewHolder.msgHeadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MLog.info(this, "[MessageCenter] iconAction.[uri] = " + messageInfo.iconAction);
                    NavigationUtils.navTo(mContext, messageInfo.iconAction);
                }
            });
        }

        // Icon precedence is URL, then uid, then the default drawable; tag 0 is an Integer, not a
        // Long, so a late user-info answer will not overwrite an icon set here.
        if (TextUtils.isEmpty(messageInfo.iconUrl) && TextUtils.isEmpty(messageInfo.iconUid)) {

            msgViewHolder.msgHeadIcon.setImageResource(R.drawable.message_item_default_icon);
            msgViewHolder.msgHeadIcon.setTag(0);

        } else if (!TextUtils.isEmpty(messageInfo.iconUrl)) {
            ImageManager
                    .instance()
                    .loadImage(messageInfo.iconUrl, msgViewHolder.msgHeadIcon, ImageConfig.fullImageConfig(),
                            R.drawable.default_portrait);
            msgViewHolder.msgHeadIcon.setTag(0);
        } else if (!TextUtils.isEmpty(messageInfo.iconUid)) {
            // An unparsable or empty uid gives 0, which is still registered in the map and tagged
            // but no request is sent; e.g. "12345" tags the view with 12345L and requests that
            // user.
            long uid = StringUtils.safeParseLong(messageInfo.iconUid);
            // 利用 HashMap存储CircleImageView信息，处理ListView的刷屏
            addToHeadIconMap(uid, msgViewHolder.msgHeadIcon);
            msgViewHolder.msgHeadIcon.setTag(uid);
            if (uid != 0) {
                CoreManager.getUserCore().requestDetailUserInfo(uid, false);
            }
        }

        // Fills the parts only some layouts have; templates 1, 10 and unknown ids need nothing
        // more.
        switch (messageInfo.templateId) {
            case 1:
                break;
            case 2:
                msgViewHolder.msgSubContent.setText(messageInfo.messageSubContent);
                break;
            case 3:
                // Template 3 takes its image from messageSubContentImage, and its sub-content goes
                // through emoticon parsing only for classify id 6.
                loadImageSet(msgViewHolder.imgViews, messageInfo.messageSubContentImage);
                if (messageInfo.classifyId == 6L
                        && null != messageInfo.messageSubContent && messageInfo.messageSubContent.length() > 0) {
                    msgViewHolder.msgSubContent.setText(RichTextManager.getInstance().getSpannableString(
                            mContext, messageInfo.messageSubContent, features));
                } else {
                    msgViewHolder.msgSubContent.setText(messageInfo.messageSubContent);
                }
                break;
            case 4:
                loadImageSet(msgViewHolder.imgViews, messageInfo.messageImage);
                break;
            case 5:
                // Template 5 shares the template 3 layout but only its image is filled, from
                // messageImage, leaving the subtitle as inflated.
                loadImageSet(msgViewHolder.imgViews, messageInfo.messageImage);
                break;
            case 6:
                loadImageSet(msgViewHolder.imgViews, messageInfo.messageImage);
                break;
            case 7:
                loadImageSet(msgViewHolder.imgViews, messageInfo.messageImage);
                break;
            case 8:
                loadImageSet(msgViewHolder.imgViews, messageInfo.messageImage);
                break;
            case 9:
                loadImageSet(msgViewHolder.imgViews, messageInfo.messageImage);
                break;
            case 10:
                break;
            default:
                break;
        }
    }

    /**
     * Holds the widgets found once per inflated view; imgViews is empty for layouts without images
     * and msgSubContent stays null where no subtitle exists.
     */
    protected class MessageViewHolder {
        // 图片都放在List里面
        List<RecycleImageView> imgViews = new ArrayList<RecycleImageView>();
        CircleImageView msgHeadIcon;
        RecycleImageView msgRedhotIcon;
        TextView msgTitle;
        TextView msgContent;
        TextView msgPubtime;
        TextView msgSubContent;
        View msgContain1;
    }

    /**
     * Loads min(views, URLs) pairs by index, e.g. 3 views and 2 URLs fill only the first two
     * views; empty or null lists load nothing.
     */
    public void loadImageSet(List<RecycleImageView> imgViewList, List<String> imgurlList) {
        if (imgViewList == null || imgViewList.size() <= 0 || imgurlList == null || imgurlList.size() <= 0) {
            return;
        }
        int setNum = 0;
        if (imgViewList.size() > imgurlList.size()) {
            setNum = imgurlList.size();
        } else {
            setNum = imgViewList.size();
        }
        for (int i = 0; i < setNum; i++) {
            String value = imgurlList.get(i);
            // The ".gif" check is case-sensitive; GIFs go through loadDrawable with a
            // GifDrawableParser so they can animate, everything else through loadImage.
            if (value.endsWith(".gif")) {
                GifDrawableParser gifParser = new GifDrawableParser(false);
                ImageManager
                        .instance()
                        .loadDrawable(value, imgViewList.get(i), ImageConfig.defaultImageConfig(),
                                R.drawable.default_live_drawable, 0, gifParser);
            } else {
                ImageManager.instance().loadImage(imgurlList.get(i), imgViewList.get(i),
                        ImageConfig.fullImageConfig(), R.drawable.default_live_drawable);
            }
        }
    }

    /**
     * 子类删除一条数据
     *
     * @param item
     */
    public abstract void deleteOneData(TemplateMessage item);

    /**
     * Stops event delivery and drops every pending head icon view so none are held after the
     * screen goes away.
     */
    public void onDestroy() {
        CoreManager.removeClient(this);
        headIconMap.clear();
    }

    /**
     * Answers the requests made during binding; only a successful answer with user info loads
     * avatars, any error is just logged.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestDetailUserInfo(long userId, UserInfo info, boolean isLocalData, CoreError error) {
        if (null == error && null != info) {
            MLog.info("msgcenter", "onRequestDetailUserInfo:UserInfo:" + info.iconUrl);
            // Removing the entry means each request is served once; a view bound again later
            // registers itself anew.
            ArrayList<CircleImageView> tmpIcons = headIconMap.remove(userId);
            if (null != tmpIcons) {
                for (CircleImageView tmpIcon : tmpIcons) {
                    if (null != tmpIcon) {
                        Object tag = tmpIcon.getTag();
                        // Only views whose tag still equals this uid get the avatar; views rebound
                        // to another user or to a URL icon are skipped.
                        if (tag instanceof Long && (Long) tag == userId) {
                            ImageManager.instance().loadImage(info.iconUrl, tmpIcon, ImageConfig.fullImageConfig(),
                                    R.drawable.default_portrait);
                        }
                    }
                }
            }

        } else {
            MLog.info("msgcenter", "onRequestDetailUserInfo:error");
        }

    }
}
