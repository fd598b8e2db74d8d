/*
 * Shows a full-screen picker of share targets and starts a share through the Social implementation
 * matching the tapped button. onCreate reads the launching Intent to style the backdrop and the
 * last "more" button, and to load an optional ShareObject. A click builds a Social, and
 * handleSocial adjusts title, content and image for the target, attaches a listener and calls
 * postShare. Results come back through onActivityResult, onNewIntent, the Weibo onResponse
 * callback or EventBus events, and each is forwarded to the current Social. The listener's
 * callbacks show a toast, and onComplete can also broadcast the share, before finishing the
 * activity.
 */
package com.duowan.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.social.sina.weibo.SWBSocial;
import com.duowan.social.system.MoreSocial;
import com.duowan.social.system.SmsSocial;
import com.duowan.social.tencent.qq.QqSocial;
import com.duowan.social.tencent.qq.QzoneSocial;
import com.duowan.social.wx.WXSocial;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import de.greenrobot.event.EventBus;

import java.net.URISyntaxException;

/**
 * 启动第三方应用进行分享的activity
 */
public class SocialActivity extends Activity implements IWeiboHandler.Response, View.OnClickListener {

    public static final String TAG = "Social";

    /**
     * Extra key carrying the shareDestTo code in broadcasts: 1 custom, 2 Weibo, 3 QQ, 4 Qzone, 5
     * WeChat, 6 WeChat moments.
     */
    public static final String SHARE_DEST_TO = "share_dest_to";

    /**
     * Passed to SWBSocial; the implementation in onClick replays the share one second after
     * onComplete fires.
     */
    public interface AuthListener {
        public void onComplete();
    }

    /**
     * Int color for the backdrop; applied only when the extra is present.
     */
    public static final String SOCIAL_ROOT_BG = "com.duowan.social.args.social_root_bg";
    public static final String SOCIAL_TITLE = "com.duowan.social.args.social_title";     //分享页面的标题
    public static final String SHARE_TITLE = "com.duowan.social.args.share_tile";    //分享的标题
    public static final String SHARE_URL = "com.duowan.social.args.share_url";      //分享的url
    public static final String SHARE_CONTENT = "com.duowan.social.args.share_content";  //分享的content
    public static final String SHARE_IMAGE_URL = "com.duowan.social.args.image_url"; //分享的图片
    public static final String SHARE_NAME = "com.duowan.social.args.name";
    public static final String SHARE_OBJECT = "share_object"; //分享主体
    public static final String SHARE_MOMENT_ID = "share_moment_id";

    public static final String SOCIAL_MORE_TYPE = "com.duowan.social.args.social_more_type";    //点击更多的栏目是"更多" 还是 "短信"
    public static final String SHARE_CUSTOM_URI = "com.duowan.social.args.custom_uri";                //使用SOCIAL_MORE_TYPE_CUSTOM，使用SHARE_CUSTOM_URI替换startAcitivty

    public static final String SHARE_CUSTOM_IMG = "com.duowan.social.args.custom_img";                //使用SOCIAL_MORE_TYPE_CUSTOM，图标使用
    public static final String SHARE_CUSTOM_TXT = "com.duowan.social.args.custom_txt";                //使用SOCIAL_MORE_TYPE_CUSTOM，文字使用


    public static final String SOCIAL_CONTRAINER_BG = "com.duowan.social.args.social_contrainer_bg";



    public static final String SHARE_CUSTOM_ACTION = "com.dowan.social.action.custom.click";        //使用SOCIAL_MORE_TYPE_CUSTOM的额外动作

    /**
     * Values for SOCIAL_MORE_TYPE. Any other value leaves the layout's default icon, and the
     * custom button then opens MoreSocial.
     */
    public static final int SOCIAL_MORE_TYPE_SMS = 1;
    public static final int SOCIAL_MORE_TYPE_CUSTOM = 2;


    /**
     * Platform chosen by the latest click; callbacks check it for null because it is cleared on
     * each click and in onDestroy.
     */
    private Social social = null;
    /**
     * Weibo auth-failure retry counter, reset by handleSocial(Social) and incremented in
     * onResponse.
     */
    private int tryCount;

    private RelativeLayout rootLayout;
    private View wxcircleLayout, wechatLayout, sinaLayout, qzoneLayout, qqLayout, customLayout;
    private TextView customTv;

    /**
     * Posted as CallbackEvent.id when a share completes.
     */
    private int clickId;    //点击的id

    /**
     * Becomes Video whenever a non-null ShareObject arrives; it is passed on only to the Weibo
     * Social.
     */
    private ShareObject.ShareType shareType = ShareObject.ShareType.Normal;

    private ShareObject shareObject = null;
    private String titleTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_activity);
        EventBus.getDefault().register(this);

        rootLayout = (RelativeLayout)findViewById(R.id.social_root_layout);

        wxcircleLayout = findViewById(R.id.socialize_wxcircle_layout);
        wechatLayout = findViewById(R.id.socialize_wechat_layout);
        sinaLayout = findViewById(R.id.socialize_sina_layout);
        qzoneLayout = findViewById(R.id.socialize_qzone_layout);
        qqLayout = findViewById(R.id.socialize_qq_layout);
        customTv = (TextView)findViewById(R.id.socialize_custom_tv);
        customLayout = findViewById(R.id.socialize_custom_layout);

        // This listener is replaced a few lines below, so a tap on the backdrop only closes the
        // picker.
        rootLayout.setOnClickListener(this);
        wxcircleLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        customLayout.setOnClickListener(this);

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent data = getIntent();
        if (data != null) {

            Log.d(TAG, data.toUri(0));

            if (data.hasExtra(SOCIAL_ROOT_BG)) {
                // The default is used only if the extra exists but is not an int.
                int bg = data.getIntExtra(SOCIAL_ROOT_BG, 0x99000000);
                rootLayout.setBackgroundColor(bg);
            }

            // The more type is also stored as the custom button's tag, which onClick reads to
            // choose between SMS, a custom Intent and MoreSocial.
            if (data.hasExtra(SOCIAL_MORE_TYPE)) {
                int moreType = data.getIntExtra(SOCIAL_MORE_TYPE, 0);
                if (moreType == SOCIAL_MORE_TYPE_SMS) {
                    customTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.share_sms, 0, 0, 0);
                    customTv.setText(R.string.socialize_sms);
                } else if(moreType == SOCIAL_MORE_TYPE_CUSTOM) {
                    // A missing icon gives resource 0, which leaves no drawable; a missing text
                    // becomes an empty label.
                    int img = data.getIntExtra(SHARE_CUSTOM_IMG, 0);
                    String txt = data.getStringExtra(SHARE_CUSTOM_TXT);
                    if (TextUtils.isEmpty(txt)) {
                        txt = "";
                    }
                    customTv.setCompoundDrawablesWithIntrinsicBounds(img, 0, 0, 0);
                    customTv.setText(txt);
                }

                customLayout.setTag(moreType);
            }

            // A present but null extra resets the share type to Normal.
            if (data.hasExtra(SHARE_OBJECT)) {
                shareObject = (ShareObject) data.getSerializableExtra(SHARE_OBJECT);
                if (shareObject != null) {
                    shareType = ShareObject.ShareType.Video;
                } else {
                    shareType = ShareObject.ShareType.Normal;
                }
            }

        }

        // Sizes the custom button's padding from screen width. Example at density 2 and width
        // 1080: padding 20, margin 40, horizontal (1080 - 120) / 6 + 20 - 40 = 140, vertical 30.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int padding = (int)(dm.density * 10 + 0.5f);
        int margin = (int)(dm.density * 20 + 0.5f);
        int horizontalPpadding = (dm.widthPixels - (padding + margin)  * 2 )/6 + padding - (int)(dm.density * 20 + 0.5f);
        int verticalPadding = (int)(dm.density * 15 + 0.5f);
        customLayout.setPadding(horizontalPpadding, verticalPadding, horizontalPpadding, verticalPadding);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "SocialActivity onActivityResult: " + requestCode + ", " + resultCode + ", " + data);
        // Platform SDKs that return through an activity result get it here; nothing happens before
        // a button is clicked.
        if (social != null) {
            social.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Logging is wrapped so a failure in toUri cannot stop the forwarding below.
        try {
            Log.e(TAG, "SocialActivity onNewIntent: " + intent + ", " + intent.toUri(0));
        } catch (Exception e) {
        }
        if (social != null) {
            social.onNewIntent(this, intent);
        }
        // Any new Intent ends the picker, whether or not a Social was waiting for it.
        finish();
    }


    /**
     * Target code for the latest click (see SHARE_DEST_TO); it is read in handleSocial to choose
     * the per-platform text and in the completion broadcast.
     */
    private int shareDestTo = 1;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing social keeps late Weibo or EventBus callbacks from reaching a
        // finished share.
        EventBus.getDefault().unregister(this);
        social = null;
    }

    @Override
    public void onClick(View v) {
        // Cleared first so an unknown view id leaves nothing for handleSocial to run.
        social = null;
        int viewId = v.getId();
        clickId = viewId;
        if (viewId == R.id.socialize_wechat_layout) {
            social = new WXSocial(this, 0);
            shareDestTo = 5;
        } else if (viewId == R.id.socialize_wxcircle_layout) {
            social = new WXSocial(this, 1);
            shareDestTo = 6;
        } else if (viewId == R.id.socialize_qq_layout) {
            social = new QqSocial(this);
            shareDestTo = 3;
        } else if (viewId == R.id.socialize_qzone_layout) {
            social = new QzoneSocial(this);
            shareDestTo = 4;
        } else if (viewId == R.id.socialize_sina_layout) {
            shareDestTo = 2;
            // The anonymous listener reads the social field when it fires, so a click on another
            // button within that second replays the newer Social instead.
            social = new SWBSocial(this, new AuthListener() {
                @Override
                public void onComplete() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleSocial(social, false);
                        }
                    }, 1000);
                }
            });
            // Only the Weibo Social receives the ShareObject and share type.
            social.setShareObject(shareObject);
            social.setShareType(shareType);
        } else if (viewId == R.id.socialize_custom_layout) {
            // With no tag the type is 0, which falls through to MoreSocial.
            Integer type = (Integer) (v.getTag() == null ? 0 : v.getTag());
            if (type == SOCIAL_MORE_TYPE_SMS) {
                social = new SmsSocial(this);
            } else if (type == SOCIAL_MORE_TYPE_CUSTOM) {
                String uri = getIntent().getStringExtra(SHARE_CUSTOM_URI);
                if (TextUtils.isEmpty(uri)) {
                    // With no custom URI the activity relaunches itself with its own Intent and
                    // closes this instance.
                    startActivity(getIntent());
                    finish();
                    return;
                }
                try {
                    Intent intent = Intent.parseUri(uri, 0);
                    long shareMomId = intent.getLongExtra(SHARE_MOMENT_ID, -1);
                    // For a "heroPage" title the share_content extra is copied into share_title.
                    if(intent != null && !TextUtils.isEmpty(intent.getStringExtra(SOCIAL_TITLE)) && intent.getStringExtra(SOCIAL_TITLE).equals("heroPage")) {
                        //heroPage分享使用content作为title
                        intent.putExtra("share_title", intent.getStringExtra("share_content"));
                    }
                    // A moment id above 0 turns the custom button into a local broadcast with
                    // destination 1 unless the ShareObject's content type is 2; otherwise the
                    // parsed Intent is started as an activity.
                    if (shareMomId > 0 && (shareObject == null || shareObject.shareContentType != 2)) {
                        shareDestTo = 1;
                        intent.putExtra(SHARE_DEST_TO, shareDestTo);
                        intent.setAction(SHARE_CUSTOM_ACTION);
                        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
                        lbm.sendBroadcast(intent);
                    } else {
                        startActivity(intent);
                    }

                } catch (URISyntaxException e) {
                    // A URI that cannot be parsed is shown as a toast; the picker still closes
                    // below.
                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                // The custom path never goes through handleSocial, so no SocialListener callbacks
                // follow.
                finish();
                return;

            } else {
                social = new MoreSocial(this);
            }
        } else {
            social = null;
        }
        handleSocial(social);
    }


    private void handleSocial(Social social) {
        // A fresh user click starts with zero Weibo retries; retries call the two-argument form
        // directly so the count is kept.
        tryCount = 0;
        handleSocial(social, true);
    }

    private void handleSocial(Social social, boolean showStart) {
        if (social != null) {
            Log.d(TAG, "start social: " + social.name(this));
            // When onPrepare returns false, Util.missClient receives the platform name and nothing
            // is shared.
            if (!social.onPrepare(this)) {
                Util.missClient(this, social.name(this));
            } else {
                // Label used in the toasts below; falls back to "分享" when titleTxt is null.
                final String s = titleTxt == null ? "分享" : titleTxt;
                Intent data = getIntent();
                String title = data.getStringExtra(SHARE_TITLE);
                String content = data.getStringExtra(SHARE_CONTENT);
                String url = data.getStringExtra(SHARE_URL);
                String image = data.getStringExtra(SHARE_IMAGE_URL);
                // Defaults to 0 here, so only a positive moment id triggers the completion
                // broadcast.
                final long shareMomId = data.getLongExtra(SHARE_MOMENT_ID, 0);

                // Sharing needs at least a title or a content; with both missing only a "not
                // ready" toast is shown.
                if (title == null && content == null) {
                    Toast.makeText(this, String.format("%s还没有准备好...", s), Toast.LENGTH_SHORT).show();
                } else {
                    String name = data.getStringExtra(SHARE_NAME);
                    social.setShareName(name);

                    // Rewrites title, content and image from the ShareObject according to its
                    // content type and shareDestTo; without a ShareObject the Intent values are
                    // used as they are.
                    if (shareObject != null) {
                        switch (shareObject.shareContentType) {
                            case 0:
                                //普通动态
                                switch (shareDestTo) {
                                    case 2: //微博
                                        if (TextUtils.isEmpty(title)) {
                                            title = "";
                                        }
                                        if (TextUtils.isEmpty(image)) {
                                            image = shareObject.screenShot;
                                        }
                                        break;
                                    case 3: //qq
                                    case 4: //qzone
                                    case 5: //微信
                                    case 6: //wx圈子
                                        // For QQ, Qzone and WeChat a normal post gets a
                                        // "<nickname>的动态" title and the avatar as image. Content
                                        // is trimmed and cut to 20 characters, e.g. a 26-character
                                        // text becomes its first 20 characters plus "...".
                                        title = shareObject.nickname + "的动态";
                                        if (!TextUtils.isEmpty(content)) {
                                            content = content.trim();
                                            if (content.length() > 20) {
                                                content = content.substring(0, 20) + "...";
                                            }
                                        }
                                        image = shareObject.avatar;
                                    // Case 6 falls into default, which only breaks, so every chat
                                    // target gets the same rewrite.
                                    default:
                                        break;
                                }
                                break;
                            case 1:
                                //视频动态
                                switch (shareDestTo) {
                                    case 2: //微博
                                        if (TextUtils.isEmpty(title)) {
                                            title = "";
                                        }
                                        break;
                                    case 3: //qq
                                    case 4: //qzone
                                    case 5: //微信
                                    case 6: //wx圈子
                                        // Video posts get a "<nickname>的短视频" title, an empty
                                        // rather than null content and the avatar as image.
                                        title = shareObject.nickname + "的短视频";
                                        if (TextUtils.isEmpty(content)) {
                                            content = "";
                                        }
                                        image = shareObject.avatar;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 2:
                                // Content type 2 uses the avatar when it is non-empty and the
                                // screenshot otherwise, for every target.
                                image = shareObject.screenShot;
                                if (!TextUtils.isEmpty(shareObject.avatar))
                                    image = shareObject.avatar;
                                break;
                        }
                    }


                    final String s1 = s;
                    // Every callback ends the activity; onComplete first posts a CallbackEvent
                    // and, for moments, the broadcast.
                    social.setListener(new Social.SocialListener() {
                        @Override
                        public void onError(String e) {
                            Toast.makeText(getApplicationContext(), String.format("启动错误(%s)", e), Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onComplete() {
                            // social here is the method parameter, not the field, so completion
                            // still reports even if the field was cleared.
                            if (social != null) {
                                String event = social.event();
                                if (!TextUtils.isEmpty(event)) {
                                    // The success toast appears only for a Social whose event() is
                                    // non-empty.
                                    Toast.makeText(getApplicationContext(), String.format("%s成功", s1), Toast.LENGTH_SHORT).show();
                                }
                                CallbackEvent callbackEvent = new CallbackEvent();
                                callbackEvent.id = clickId;//注意，点击更多，可以很多社交软件，不代表只有短信
                                EventBus.getDefault().post(callbackEvent);
                                // With a moment id and a custom URI, the parsed Intent is
                                // broadcast with the real destination code so the host app can
                                // record the share.
                                if (shareMomId > 0 && !TextUtils.isEmpty(getIntent().getStringExtra(SHARE_CUSTOM_URI))) {          //用户上报动态分享
                                    String stringExtra = getIntent().getStringExtra(SHARE_CUSTOM_URI);
                                    try{
                                        Intent intent = Intent.parseUri(stringExtra,0);
                                        intent.putExtra(SHARE_DEST_TO, shareDestTo);
                                        intent.setAction(SHARE_CUSTOM_ACTION);
                                        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SocialActivity.this);
                                        lbm.sendBroadcast(intent);
                                    }catch (URISyntaxException e){
                                        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                }
                            }
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            Toast.makeText(getApplicationContext(), String.format("%s取消", s1), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });

                    Log.d(TAG, "start social title: " + title);
                    Log.d(TAG, "start social content: " + content);
                    Log.d(TAG, "start social url: " + url);
                    Log.d(TAG, "start social image: " + image);
                    // Weibo retries pass false so the "starting" toast is not repeated.
                    if (showStart) {
                        Toast.makeText(getApplicationContext(), "启动中...", Toast.LENGTH_SHORT).show();
                    }
                    // An exception from postShare is shown with its message and closes the picker
                    // instead of leaving it open.
                    try {
                        social.postShare(this, title, content, url, image);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), String.format("启动错误(%s)", e.getMessage()), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        }
    }

    //sina resp listener
    @Override
    public void onResponse(BaseResponse baseResp) {
        Log.d(TAG, "WB onResponse: " + baseResp);

        // Weibo codes: 0 success, 1 cancel, 2 failure. Other codes are only logged.
        switch (baseResp.errCode) {
            case 0: //成功
                if (social != null) social.onComplete();
                break;
            case 1: //取消
                if (social != null) social.onCancel();
                break;
            case 2: //失败
                // An auth failure retries while ++tryCount stays below 3: counts 1 and 2 retry,
                // and the third failure reaches onError, so at most two retries follow each click.
                if (baseResp.errMsg.equals("auth faild!!!!") && ++tryCount < 3) {
                    Log.d(TAG, "try share sina." + tryCount);
                    handleSocial(social, false);
                } else {
                    if (social != null) social.onError(baseResp.errMsg);
                }
                break;
        }
    }

    /**
     * EventBus calls these on the main thread because of the onEventMainThread name. Each one
     * forwards a result posted elsewhere in the app to the current Social, if any.
     */
    public void onEventMainThread(final ComplateEvent event) {
        if (social != null) social.onComplete();
    }

    public void onEventMainThread(final CancelEvent event) {
        if (social != null) social.onCancel();
    }

    public void onEventMainThread(final ErrorEvent event) {
        if (social != null) social.onError(event.message);
    }
}
