/*
 * Builds share requests for moments and news and hands them to SocialActivity. Each public entry
 * point records an analytics event, then picks a title, link and image. The image is a cached
 * picture file or, failing that, a screenshot of the activity window. Every path ends in the
 * widest startShare overload, which fills the intent extras and embeds a second intent, aimed at
 * MomentPostActivityNew, as a serialized URI for the custom "share to moment" entry. Exceptions
 * are caught, printed and shown to the user as error toasts.
 */
package com.duowan.lolbox.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.moment.MomentPostActivityNew;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.DWStringFilter;
import com.duowan.lolbox.utils.EncryptUtils;
import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.social.ShareObject;
import com.duowan.social.SocialActivity;
import com.calbero.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class ShareUtils {
    /**
     * Values stored in ShareObject.shareContentType: 1 is set for short-video moments and 2 for
     * news shares.
     */
    public final static int SHARE_CONTENT_TYPE_NORMAL_MOMENT = 0;
    public final static int SHARE_CONTENT_TYPE_SV_MOMENT = 1;
    public final static int SHARE_CONTENT_TYPE_NEWS_MOMENT = 2;

    /**
     * Opens the moment composer directly with the same extras and moment_type 2 that startShare
     * puts in its nested intent when a URL is present.
     */
    public static void shareToBoxMomentForGameLive(Activity activity, String sText, String sUrl,String sPic) {
        Intent intent = new Intent(activity, MomentPostActivityNew.class);
        intent.putExtra("share_pic", sPic);
        intent.putExtra("share_content", sText);
        intent.putExtra("share_uri", sUrl);
        intent.putExtra("moment_type", 2);
        activity.startActivity(intent);
    }

    /**
     * Shares a moment through startShare with an empty dialog title and empty content. For video
     * moments the image is the first picture at real size, taken from the disk cache or else from
     * a screenshot. Other moments always use a screenshot. A null moment records the analytics
     * event and does nothing else.
     */
    public static void shareMoment(Activity act, BoxMoment moment) {

        try {
            MobclickAgent.onEvent(act, "share");
            if (moment != null) {
                if (moment.viewType == BoxMoment.BoxMomentViewType.VIDEO) {
                    ArrayList<String> pics = moment.getPic_list();
                    if (pics != null && pics.size() > 0) {
                        String url = pics.get(0);
                        url = PictureUploader.converImageUrl4RealSize(url);

                        // The disk cache lookup gives a local file path for the full-size image;
                        // when it is null or the file is absent, a screenshot of the decor view is
                        // used instead.
                        String path = ImageLoader.getInstance().getDiskCacheFilePath("../temp/images", url);

                        File f = null;
                        if (path != null) {
                            f = new File(path);
                        }

                        if (f == null || !f.exists()) {
                            View view = act.getWindow().getDecorView();
                            f = CommonUtil.getScreenHot(view);
                            if (f == null || !f.exists()) {
                                BoxToast.error("截图失败，请重试");
                                return;
                            }
                        }

                        String sNewsTitle;
                        // Title priority: the video's own share title, then the first topic
                        // wrapped in # marks, then fixed text.
                        if(moment.videoInf != null && !TextUtils.isEmpty(moment.videoInf.sShareOutTitle)){
                            sNewsTitle = moment.videoInf.sShareOutTitle;
                        } else if(moment.topics != null && moment.topics.size() > 0){
                            sNewsTitle = "全网最赚钱的小视频#" + moment.topics.get(0) + "#来自多玩饭盒-能赚钱的小视频分享社区";
                        }else {
                            sNewsTitle = "全网最赚钱的小视频，来自多玩饭盒-能赚钱的小视频分享社区";
                        }
                        // Here the raw yyuid goes into the link; the non-video branch sends an
                        // encrypted form instead.
                        String sUrl = "http://share.example/unsupport.php?lolboxAction=toMicrovideoDetail&momentId=" + moment.getMomId() + "&yyuid=" + ImClient.getYYuid();
                        ShareObject shareObject = new ShareObject();
                        shareObject.shareType = ShareObject.ShareType.Video;
                        if (moment.videoInf != null) {
                            // Duration priority: the stored iDuration when it is non-zero, then
                            // the local file measured with MediaPlayer when it exists, then
                            // targetUrl. When videoInf is null, shareVideoDuration is left unset.
                            if(moment.videoInf.iDuration != 0){
                                shareObject.shareVideoDuration = moment.videoInf.iDuration;
                            }else {
                                if(!TextUtils.isEmpty(moment.filePath) && new File(moment.filePath).exists()){
                                    shareObject.shareVideoDuration = getVideoDuration(act,moment.filePath);
                                }else {
                                    shareObject.shareVideoDuration = getVideoDuration(act,moment.targetUrl);
                                }
                            }
                        }

                        ShareUtils.startShare(act, "", DWStringFilter.filterSmileAndImageContent(sNewsTitle), "", sUrl, f.getAbsolutePath(), moment.momId, shareObject);
                    }
                    // A video moment with no pictures returns here without sharing and without a
                    // toast.
                    return;
                } else {
                    View view = act.getWindow().getDecorView();
                    File f = CommonUtil.getScreenHot(view);
                    // Only null is checked here, unlike the video branch, which also checks
                    // exists().
                    if (f == null) {
                        BoxToast.error("截图失败，请重试", Toast.LENGTH_SHORT);
                    } else {
                        String yyuid = "-1";
                        // When ImClient.getYYuid() is not positive, the uid sent is "-1".
                        if (ImClient.getYYuid() > 0) {
                            yyuid = ImClient.getYYuid() + "";
                        }
                        long momId = 0;
                        momId = moment.momId;
                        String text = "多玩饭盒动态: " + moment.momContent;

                        // The uid is encrypted and hex-encoded before it is placed in the link's
                        // uid parameter.
                        byte[] encryBytes = EncryptUtils.encrypt(yyuid.getBytes("utf-8"));
                        String enStr = String.format("http://share.example/unsupport.php?lolboxAction=toMoment&momentId=%s&uid=%s", momId, EncryptUtils.bytesToHexString(encryBytes));

                        ShareUtils.startShare(act, "", DWStringFilter.filterSmileAndImageContent(text), "", enStr, f.getAbsolutePath(), momId);

                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including UnsupportedEncodingException from getBytes, ends in a generic
            // error toast.
            e.printStackTrace();
            BoxToast.error("分享失败");
        }
    }

    /**
     * 分享一张纯图片,。
     * @param act
     * @param picUrl
     */
    public static void shareJustImage(Activity act, String picUrl) {
        // The empty URL sends startShare into its non-link branch (moment_type 1), with momId 0
        // and the picture URL as the image.
        ShareUtils.startShare(act, "...", "...", "...", "", picUrl, 0);
    }

    public static void startShare(final Activity act, final String dialogTitle, final String title, final String content, final String url, final String image) {
        // Defaults momId to 0; the next overload then defaults shareObject to null.
        startShare(act, dialogTitle, title, content, url, image, 0);
    }


    public static void startShare(final Activity act, final String dialogTitle, final String title, final String content, final String url, final String image, long momId) {
        startShare(act,dialogTitle,title,content,url,image,momId,null);
    }

    /**
     * Fills SocialActivity's extras for title, content, url, image and dialog title. It adds a
     * custom entry whose icon, label and target come from the nested intent built below.
     * shareObject may be null.
     */
    public static void startShare(final Activity act, final String dialogTitle, final String title, final String content, final String url, final String image, long momId,ShareObject shareObject) {
        try {
            Intent shareIntent = new Intent(act, SocialActivity.class);
            shareIntent.putExtra("com.duowan.social.args.share_tile", title);
            shareIntent.putExtra("com.duowan.social.args.share_content", content);
            shareIntent.putExtra("com.duowan.social.args.share_url", url);
            shareIntent.putExtra("com.duowan.social.args.image_url", image);
            shareIntent.putExtra("com.duowan.social.args.social_title", dialogTitle);

            shareIntent.putExtra("com.duowan.social.args.social_more_type", 2);

            shareIntent.putExtra("com.duowan.social.args.custom_img", R.drawable.share_box);
            shareIntent.putExtra("com.duowan.social.args.custom_txt", "分享到动态");
            shareIntent.putExtra("share_moment_id", momId);
            shareIntent.putExtra("share_object", shareObject);

            // A non-empty URL makes a link moment (moment_type 2) that also carries share_uri and
            // share_moment_id. An empty or null URL falls to the plain picture/text moment below.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(act, MomentPostActivityNew.class);
                // A link containing "_share.php" has that part replaced by ".php". The news link
                // from share(...docId...) has no underscore, so it stays unchanged, contains
                // "newsDetailShare" after index 0, and gets "&from=box" appended.
                String uri = url.replace("_share.php" , ".php");  //retrive real url
                if (uri != null && uri.indexOf("newsDetailShare") > 0) {
                    uri = uri + "&from=box";//分享内容页。
                }

                intent.putExtra("share_uri", uri);
                intent.putExtra("share_pic", image);
                intent.putExtra("share_content", content);
                intent.putExtra("share_title", title);
                intent.putExtra("moment_type", 2);
                intent.putExtra("share_moment_id", momId);
                intent.putExtra("com.duowan.social.args.social_title", dialogTitle);

                // toUri(0) turns the composer intent into a string extra that SocialActivity can
                // parse back into an intent.
                shareIntent.putExtra("com.duowan.social.args.custom_uri", intent.toUri(0));
            } else {
                Intent intent = new Intent(act, MomentPostActivityNew.class);
                intent.putExtra("share_pic", image);
                intent.putExtra("share_content", content);
                intent.putExtra("share_title", title);
                // Without a URL the composer gets moment_type 1 and audio_or_text_type 1, and
                // neither share_uri nor share_moment_id.
                intent.putExtra("moment_type", 1);
                intent.putExtra("audio_or_text_type", 1);

                intent.putExtra("com.duowan.social.args.social_title", dialogTitle);
                shareIntent.putExtra("com.duowan.social.args.custom_uri", intent.toUri(0));
            }


            act.startActivity(shareIntent);
        } catch (Throwable th) {
            // Every Throwable is caught and printed. The toast appears only for
            // NoSuchFieldException or on SDK_INT 20 and above.
            if (th instanceof NoSuchFieldException || Build.VERSION.SDK_INT >= 20) {
                Toast.makeText(act, "SDK6.0暂时不支持些功能哦", Toast.LENGTH_SHORT).show();
            }
            th.printStackTrace();
        }
    }

    /**
     * 获取视频时长
     * mediaPath 可以是本地文件路径，URL资源
     * @param context
     * @param mediaPath
     * @return  视频时长：毫秒
     */
    public static int getVideoDuration(Context context,String mediaPath){
        MediaPlayer mMediaPlayer = null;
        int duration = 0;
        try {
            // Accepts a file path or URL parsed as a Uri. If create returns null, the resulting
            // NullPointerException is caught and 0 is returned, so 0 means the duration could not
            // be read.
            mMediaPlayer = MediaPlayer.create(context, Uri.parse(mediaPath));
            duration = mMediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            // The player is stopped and released even when getDuration fails, with its own catch
            // so cleanup errors do not escape.
            if(mMediaPlayer != null){
                try {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return duration;
    }

    /**
     * Shares a moment with author details in a ShareObject. The image is the cached file path of
     * the first picture; when that is empty, the screenshot path goes into shareObject.screenShot
     * and the image argument stays null.
     */
    public static void share(final Activity act, BoxMoment moment) {
        try {
            MobclickAgent.onEvent(act, "share");
            if (moment == null) {
                return;
            }

            ShareObject shareObject = new ShareObject();
            shareObject.nickname = moment.nickName;
            // The avatar is passed as a local disk cache path, not a URL.
            shareObject.avatar = ImageLoader.getInstance().getDiskCacheFilePath("../avatar", moment.avatar);
            String text = moment.momContent;
            String url = null;
            if (moment.pics != null && moment.pics.size() > 0) {
                url = moment.pics.get(0);
                url = PictureUploader.converImageUrl4RealSize(url);
                url = ImageLoader.getInstance().getDiskCacheFilePath("../temp/images", url);
            }

            // Covers a moment with no pictures as well as a lookup that returned null or an empty
            // path.
            if (TextUtils.isEmpty(url)) {
                View view = act.getWindow().getDecorView();
                File f = CommonUtil.getScreenHot(view);
                if (f == null) {
                    BoxToast.error("截图失败,请重试", Toast.LENGTH_SHORT);
                    return;
                }
                shareObject.screenShot = f.getAbsolutePath();
            }

            if (moment.viewType == BoxMoment.BoxMomentViewType.VIDEO) {
                shareObject.shareType = ShareObject.ShareType.Video;
                if (moment.videoInf != null) {
                    if(moment.videoInf.iDuration != 0){
                        shareObject.shareVideoDuration = moment.videoInf.iDuration;
                    }else {
                        if(!TextUtils.isEmpty(moment.filePath) && new File(moment.filePath).exists()){
                            shareObject.shareVideoDuration = getVideoDuration(act,moment.filePath);
                        }else {
                            shareObject.shareVideoDuration = getVideoDuration(act,moment.targetUrl);
                        }
                    }
                }
                shareObject.shareContentType = SHARE_CONTENT_TYPE_SV_MOMENT;
                String sc = "http://share.example/unsupport.php?lolboxAction=toMicrovideoDetail&momentId=" + moment.getMomId() +"&yyuid=" + ImClient.getYYuid();
                // Video shares pass null title and null image, relying on shareObject for the
                // screenshot and duration.
                ShareUtils.startShare(act, "", null, DWStringFilter.filterSmileAndImageContent(text), sc, null, moment.momId, shareObject);
            } else {
                //调整文字的长度。

                if (!TextUtils.isEmpty(text)) {
                    text = text.trim();
                    int len = text.length();
                    // Trimmed text over 20 characters is cut: a 25-character text becomes its
                    // first 20 characters plus "... ". An 8-character text just gains a trailing
                    // space. Empty or null text is left as is.
                    if (len > 20) {
                        text = text.substring(0, 20);
                        text = text + "... ";
                    } else {
                        text = text + " ";
                    }
                }
                shareObject.shareType = ShareObject.ShareType.Normal;
                String yyuid = "-1";
                if (ImClient.getYYuid() > 0) {
                    yyuid = ImClient.getYYuid() + "";
                }
                byte[] encryBytes = EncryptUtils.encrypt(yyuid.getBytes("utf-8"));
                String sUrl = String.format("http://share.example/unsupport.php?lolboxAction=toMoment&momentId=%s&uid=%s", moment.momId, EncryptUtils.bytesToHexString(encryBytes));
                // url may be null here when the screenshot was used, which only sets the image
                // extra to null.
                ShareUtils.startShare(act, "", null, DWStringFilter.filterSmileAndImageContent(text), sUrl, url, moment.momId, shareObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BoxToast.error("分享失败");
        }

    }

    /**
     * Shares a news item. Two analytics events are recorded, and a screenshot is always taken and
     * used as both shareObject.screenShot and the image. An empty title is replaced by fixed text,
     * and the link is built from docId, while momId is passed through for the composer.
     */
    public static void share(final Activity act, long momId, String title, String sContent,long docId, String avatar) {
        try {
            MobclickAgent.onEvent(act, "share");
            MobclickAgent.onEvent(act, "share_news_detail_btn_click");

            ShareObject shareObject = new ShareObject();
            shareObject.shareContentType = SHARE_CONTENT_TYPE_NEWS_MOMENT;
            shareObject.shareType = ShareObject.ShareType.Normal;
            View view = act.getWindow().getDecorView();
            File f = CommonUtil.getScreenHot(view);
            if (f == null) {
                BoxToast.error("截图失败,请重试", Toast.LENGTH_SHORT);
                return;
            }
            shareObject.screenShot = f.getAbsolutePath();
            shareObject.avatar = ImageLoader.getInstance().getDiskCacheFilePath("../avatar", avatar);

            String url = "http://share.example/newsDetailShare.php?&newsId=" + docId + "&lolboxAction=toNewsDetail";
            ShareUtils.startShare(act, "", TextUtils.isEmpty(title)?"资讯动态":title, sContent, url, shareObject.screenShot, momId, shareObject);
        } catch (Exception e) {
            e.printStackTrace();
            BoxToast.error("分享失败");
        }
    }
}
