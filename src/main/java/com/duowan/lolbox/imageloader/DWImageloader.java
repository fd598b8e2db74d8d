/*
 * Wraps the shared ImageLoader behind a single instance that holds prebuilt DisplayImageOptions
 * presets, one for each kind of picture. Every display method forwards the uri and view to
 * ImageLoader.getInstance().displayImage, together with a preset, the caller's own options, or, in
 * the int overload, options built for that call. The presets differ in three ways: the placeholder
 * drawables for the loading, empty-uri and failure states; whether bitmaps are kept in memory; and
 * the disc cache directory, which is "../avatar", "../images" or "../temp/images". Presets are
 * built once when the instance is created and are shared by all calls.
 */
package com.duowan.lolbox.imageloader;

import android.widget.ImageView;

import com.duowan.lolbox.R;
import com.calbero.universalimageloader.core.DisplayImageOptions;
import com.calbero.universalimageloader.core.ImageLoader;
import com.calbero.universalimageloader.core.assist.ImageLoadingListener;

public class DWImageloader {
    /**
     * This preset and authImageOptions are the only ones that cache in memory as well as on disc.
     * It is used by displayAvatar and displayGameAvatarImage.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.box_chat_conversation_icon_default)
            .showImageForEmptyUri(R.drawable.box_chat_conversation_icon_default)
            .showImageOnFail(R.drawable.box_chat_conversation_icon_default).cacheInMemory(true).cacheOnDisc(true)
            .setDiscCacheDir("../avatar").build();

    /**
     * The group, player and main-tool presets follow one pattern: a single drawable for all three
     * placeholder states, disc-only caching, and the "../avatar" directory shared with
     * avatarOptions and the int overload of displayImage.
     */
    private DisplayImageOptions groupAvatarOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.box_group_icon_default).showImageForEmptyUri(R.drawable.box_group_icon_default)
            .showImageOnFail(R.drawable.box_group_icon_default).cacheInMemory(false).cacheOnDisc(true)
            .setDiscCacheDir("../avatar").build();

    /**
     * Used only by displayPlayerAvatar.
     */
    private DisplayImageOptions playerAvatarOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_player_avatar).showImageForEmptyUri(R.drawable.default_player_avatar)
            .showImageOnFail(R.drawable.default_player_avatar).cacheInMemory(false).cacheOnDisc(true)
            .setDiscCacheDir("../avatar").build();

    /**
     * Used only by displayMainToolAvatar.
     */
    private DisplayImageOptions mainToolOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.tool_menu_default_icon).showImageForEmptyUri(R.drawable.tool_menu_default_icon)
            .showImageOnFail(R.drawable.tool_menu_default_icon).cacheInMemory(false).cacheOnDisc(true)
            .setDiscCacheDir("../avatar").build();

    /**
     * Unlike its neighbours, this preset sets no stub image. box_bar_icon is applied only for an
     * empty uri or a failed load.
     */
    private DisplayImageOptions barAvatarOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.box_bar_icon).showImageOnFail(R.drawable.box_bar_icon)
            .cacheInMemory(false).cacheOnDisc(true).setDiscCacheDir("../avatar").build();

    /**
     * Uses the "../temp/images" directory, the same one read back by the fragment's share image
     * path. It is used by both displayTempImage overloads.
     */
    private DisplayImageOptions tempImageOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.loading_img).showImageForEmptyUri(R.drawable.loading_img)
            .showImageOnFail(R.drawable.loading_img).cacheInMemory(false).cacheOnDisc(true)
            .setDiscCacheDir("../temp/images").build();

    /**
     * Caches into "../images". It is shared by the two-argument displayImage and by the listener
     * overload.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading_img)
            .showImageForEmptyUri(R.drawable.loading_img).showImageOnFail(R.drawable.loading_img).cacheInMemory(false)
            .cacheOnDisc(true).setDiscCacheDir("../images").build();

    /**
     * Sets no stub image, uses a transparent drawable on empty uri or failure, and keeps bitmaps
     * in memory.
     */
    private DisplayImageOptions authImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisc(true).showImageForEmptyUri(R.drawable.transparen_img)
            .showImageOnFail(R.drawable.transparen_img).setDiscCacheDir("../temp/images").build();

    // 模仿资讯默认图的自定义背景色
    private DisplayImageOptions newDefaultBgImgOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
            .cacheOnDisc(false).showStubImage(R.drawable.image_loading_bg_deep)
            .showImageForEmptyUri(R.drawable.image_loading_bg_deep).showImageOnFail(R.drawable.image_loading_bg_deep)
            .setDiscCacheDir("../images").build();

    // 此种配置下显示的图片不会有默认图，
    private DisplayImageOptions imageNoDefaultOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
            .cacheOnDisc(true).setDiscCacheDir("../temp/images").build();

    /**
     * This preset and the two after it use loading_img only while loading, then switch to their
     * own drawable for an empty uri or a failure.
     */
    private DisplayImageOptions momentFullScreenOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.loading_img).showImageForEmptyUri(R.drawable.box_video_moment_full_screen_bg)
            .showImageOnFail(R.drawable.box_video_moment_full_screen_bg).cacheInMemory(false).cacheOnDisc(true)
            .setDiscCacheDir("../temp/images").build();

    private DisplayImageOptions momentLiveOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.loading_img).showImageForEmptyUri(R.drawable.box_live_default_cover_icon)
            .showImageOnFail(R.drawable.box_live_default_cover_icon).cacheInMemory(false).cacheOnDisc(true)
            .setDiscCacheDir("../temp/images").build();

    private DisplayImageOptions barEntraOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.loading_img).showImageForEmptyUri(R.drawable.box_bar_entrance_icon)
            .showImageOnFail(R.drawable.box_bar_entrance_icon).cacheInMemory(false).cacheOnDisc(true)
            .setDiscCacheDir("../temp/images").build();

    /**
     * This preset and the red-envelope presets below it use one drawable for all three states and
     * cache on disc into "../temp/images".
     */
    private DisplayImageOptions barProfileBgOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.box_bar_default_bg).showImageForEmptyUri(R.drawable.box_bar_default_bg)
            .showImageOnFail(R.drawable.box_bar_default_bg).cacheInMemory(false).cacheOnDisc(true)
            .setDiscCacheDir("../temp/images").build();

    private DisplayImageOptions redEnvlpNormalBgOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.box_red_envlp_normal_bg).showImageForEmptyUri(R.drawable.box_red_envlp_normal_bg)
            .showImageOnFail(R.drawable.box_red_envlp_normal_bg).cacheInMemory(false).cacheOnDisc(true)
            .setDiscCacheDir("../temp/images").build();

    private DisplayImageOptions redEnvlpPrivateBgOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.box_red_envlp_private_bg).showImageForEmptyUri(R.drawable.box_red_envlp_private_bg)
            .showImageOnFail(R.drawable.box_red_envlp_private_bg).cacheInMemory(false).cacheOnDisc(true)
            .setDiscCacheDir("../temp/images").build();

    private DisplayImageOptions redEnvlpPasswordBgOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.box_red_envlp_password_bg).showImageForEmptyUri(R.drawable.box_red_envlp_password_bg)
            .showImageOnFail(R.drawable.box_red_envlp_password_bg).cacheInMemory(false).cacheOnDisc(true)
            .setDiscCacheDir("../temp/images").build();

    private DisplayImageOptions redEnvlpEmptyBgOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.box_red_envlp_empty_bg).showImageForEmptyUri(R.drawable.box_red_envlp_empty_bg)
            .showImageOnFail(R.drawable.box_red_envlp_empty_bg).cacheInMemory(false).cacheOnDisc(true)
            .setDiscCacheDir("../temp/images").build();

    /**
     * Paired only with displayRedEnvlpKeyImage.
     */
    private DisplayImageOptions redEnvlpKeyOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.box_red_envlp_password_pwkey_icon)
            .showImageForEmptyUri(R.drawable.box_red_envlp_password_pwkey_icon)
            .showImageOnFail(R.drawable.box_red_envlp_password_pwkey_icon).cacheInMemory(false).cacheOnDisc(true)
            .setDiscCacheDir("../temp/images").build();

    /**
     * The holder class is initialised on the first call here. JVM class initialisation runs only
     * once, even with concurrent callers, so only one instance is ever created.
     */
    public static DWImageloader getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static final DWImageloader instance = new DWImageloader();
    }

    /**
     * Private, so getInstance is the only way to obtain the object. All preset fields are built by
     * their initializers when this runs.
     */
    private DWImageloader() {
    }

    /**
     * 头像
     * 
     * @param uri
     * @param imageView
     */
    public void displayAvatar(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView, avatarOptions);
    }

    public void displayAvatar(String uri, ImageView imageView, DisplayImageOptions options) {
        // The caller's options replace any preset, so placeholders and caching depend entirely on
        // the argument.
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    public void displayGroupAvatar(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView, groupAvatarOptions);
    }

    public void displayPlayerAvatar(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView, playerAvatarOptions);
    }

    public void displayMainToolAvatar(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView, mainToolOptions);
    }

    /**
     * 图片存放暂时目录
     * 
     * @param uri
     * @param imageView
     */
    public void displayTempImage(String uri, ImageView imageView) {
        // tempImageOptions with no loading listener.
        ImageLoader.getInstance().displayImage(uri, imageView, tempImageOptions);
    }

    public void displayTempImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        // Same preset as the two-argument version, plus the caller's listener for load callbacks.
        ImageLoader.getInstance().displayImage(uri, imageView, tempImageOptions, listener);
    }

    public void displayImage(String uri, ImageView imageView) {
        // imageOptions, cached on disc in "../images".
        ImageLoader.getInstance().displayImage(uri, imageView, imageOptions);
    }

    /**
     * 显示认证小图标 的 加载参数 与displayImage 区分不同的目录.
     */
    public void displayAuthIconImage(String uri, ImageView imageView) {
        // Keeps these icons separate from the "../images" directory that displayImage uses.
        ImageLoader.getInstance().displayImage(uri, imageView, authImageOptions);
    }

    /**
     * 显示版块中心的头像
     * 
     * @param uri
     * @param imageView
     */
    public void displayBoxBarAvatar(String uri, ImageView imageView) {
        // barAvatarOptions, so no stub image is shown while loading.
        ImageLoader.getInstance().displayImage(uri, imageView, barAvatarOptions);
    }

    /**
     * 显示资讯 新默认图的逻辑
     */
    public void displayNewDefaultBgImg(String uri, ImageView imageView, DisplayImageOptions opts,
            ImageLoadingListener imageLoadingListener) {
        // Forwards the caller's options unchanged. The three-argument overload uses this method
        // with the preset newDefaultBgImgOptions.
        ImageLoader.getInstance().displayImage(uri, imageView, opts, imageLoadingListener);
    }

    /**
     * 显示资讯 新默认图默认逻辑
     */
    public void displayNewDefaultBgImg(String uri, ImageView imageView, ImageLoadingListener imageLoadingListener) {
        // newDefaultBgImgOptions is the only preset that turns off disc caching as well as memory
        // caching. It shows image_loading_bg_deep in all three placeholder states.
        displayNewDefaultBgImg(uri, imageView, newDefaultBgImgOptions, imageLoadingListener);
    }

    /* 对此参数配置不显示默认背景的图片加载 */
    public void displayNoDefaultImg(String uri, ImageView imageView) {
        // imageNoDefaultOptions sets no placeholder for any state and caches on disc in
        // "../temp/images".
        ImageLoader.getInstance().displayImage(uri, imageView, imageNoDefaultOptions);
    }

    /**
     * 显示圈子中的大视频的背景图片
     * 
     * @param uri
     * @param imageView
     */
    public void displayMomentBgImage(String uri, ImageView imageView) {
        // momentFullScreenOptions: loading_img while loading, then the full-screen video
        // background on empty uri or failure.
        ImageLoader.getInstance().displayImage(uri, imageView, momentFullScreenOptions);
    }

    /**
     * 吧入口背景图
     * 
     * @param uri
     * @param imageView
     */
    public void displayBarEntranceImg(String uri, ImageView imageView) {
        // barEntraOptions: loading_img while loading, then box_bar_entrance_icon on empty uri or
        // failure.
        ImageLoader.getInstance().displayImage(uri, imageView, barEntraOptions);
    }

    public void displayImage(String uri, ImageView imageView, int defaultDrawableId) {
        // A new options object is built on every call and never stored. For example, passing
        // R.drawable.x shows x while loading, on an empty uri and on failure, with disc-only
        // caching into "../avatar".
        DisplayImageOptions defaultChangeOptions = new DisplayImageOptions.Builder().showStubImage(defaultDrawableId)
                .showImageForEmptyUri(defaultDrawableId).showImageOnFail(defaultDrawableId).cacheInMemory(false)
                .cacheOnDisc(true).setDiscCacheDir("../avatar").build();

        ImageLoader.getInstance().displayImage(uri, imageView, defaultChangeOptions);
    }

    public void displayImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        // Same imageOptions as the two-argument overload, so results share the "../images" cache,
        // with the listener added.
        ImageLoader.getInstance().displayImage(uri, imageView, imageOptions, listener);
    }

    public void displayGameAvatarImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        // Reuses avatarOptions, including its memory caching, and adds the caller's listener.
        ImageLoader.getInstance().displayImage(uri, imageView, avatarOptions, listener);
    }

    public void displayMomentLiveImage(String uri, ImageView imageView) {
        // momentLiveOptions, falling back to box_live_default_cover_icon on empty uri or failure.
        ImageLoader.getInstance().displayImage(uri, imageView, momentLiveOptions);
    }

    public void displayBarProfileBgImage(String uri, ImageView imageView) {
        // barProfileBgOptions, with box_bar_default_bg for all three states.
        ImageLoader.getInstance().displayImage(uri, imageView, barProfileBgOptions);
    }
    
    public void displayRedEnvlpNormalBgImage(String uri, ImageView imageView){
        // Each red-envelope method here and below passes its own matching preset, which differ
        // only in drawable.
        ImageLoader.getInstance().displayImage(uri, imageView, redEnvlpNormalBgOptions);
    }
    
    public void displayRedEnvlpPrivateBgImage(String uri, ImageView imageView){
        ImageLoader.getInstance().displayImage(uri, imageView, redEnvlpPrivateBgOptions);
    }
    
    public void displayRedEnvlpPasswordBgImage(String uri, ImageView imageView){
        ImageLoader.getInstance().displayImage(uri, imageView, redEnvlpPasswordBgOptions);
    }
    
    public void displayRedEnvlpEmptyBgImage(String uri, ImageView imageView){
        ImageLoader.getInstance().displayImage(uri, imageView, redEnvlpEmptyBgOptions);
    }
    
    public void displayRedEnvlpKeyImage(String uri, ImageView imageView){
        // redEnvlpKeyOptions, cached in "../temp/images".
        ImageLoader.getInstance().displayImage(uri, imageView, redEnvlpKeyOptions);
    }
}
