/*
 * Shows a player's detail page in a web view with a JavaScript bridge, for a server name and
 * player name taken from the launching intent. It also offers favourites, sharing and a card
 * button in the action bar. onCreate runs initData before initView and initListener, because
 * initData builds currUrl and the isDefaultCollect flag that initView uses; initData finishes the
 * activity when either extra is missing. initData also starts an async user lookup, and its
 * result, mUserProfile, decides whether the card button can open the player's moment list. Sharing
 * captures the window, saves it as a PNG in the cache and passes it with a share-page URL to
 * ShareUtils.
 */
package com.duowan.lolbox.player;

import MDW.UserProfile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.DuoWanJavaScriptObject;
import com.duowan.lolbox.LolBoxAddFocusActivity;
import com.duowan.lolbox.LolBoxPlayerFocusHistoryActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.HeziUI;
import com.duowan.lolbox.utils.UrlBuider;
import com.duowan.lolbox.view.DuoWanWebView;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.wxapi.ShareUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.InvalidParameterException;

public class PlayerDetailActivity extends BoxBaseActivity implements View.OnClickListener, BoxActionBar.OnMenuItemClickListener, BoxActionBar.MenuFactory{

    private  BoxActionBar actionBar;
    DuoWanWebView webView;
    private  String shareTitle="";
    private String shareUrl="";
    private String currUrl="";
    TextView someOneCardTv;
    ImageView playerDetailMoreIv;
    /**
     * True when the viewed player matches the stored server and player name, ignoring case. The
     * right button then reads "search" instead of the card label, and onClick branches on that
     * text.
     */
    boolean isDefaultCollect = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_player_detail_activity);
        initData();
        initView();
        initListener();
    }
    
    /**
     * Stays null until searchUserByGame answers with code 0 and a profile. onClick treats null as
     * no card.
     */
    UserProfile mUserProfile;
    @Override
    protected void initView() {
        actionBar = (BoxActionBar) findViewById(R.id.action_bar);
        webView = (DuoWanWebView) findViewById(R.id.webview);
        
        // The loading overlay is shown at once and then handed to the web view client through
        // setWebViewClientByDefault.
        if(loadingView == null) {
            loadingView = new LoadingView(this, null);
            loadingView.attachToRoot(this);
        }
        loadingView.setVisibility(View.VISIBLE);
        
        webView.init();
        // Exposes DuoWanJavaScriptObject to page scripts under the name lolbox.
        webView.addJavascriptInterface(new DuoWanJavaScriptObject(webView, this), "lolbox");
        webView.setWebViewClientByDefault(loadingView, this);
        // Downloads are not handled in the app: the URL goes to whatever activity can view it.
        // This is skipped while the activity is finishing, and an error toast appears if no
        // activity can be started.
        webView.setDownloadListener(new DownloadListener(){

                @Override
                public void onDownloadStart(String url, String userAgent,
                        String contentDisposition, String mimetype,
                        long contentLength) {
                    try {
                        if (!isFinishing()) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        BoxToast.error("打开下载失败");
                    }
                }
                
        });
        // Loads the URL built in initData, which is why initData must run first.
        webView.loadUrl(currUrl);
        
        
        View rightView = LayoutInflater.from(this).inflate(R.layout.box_player_detail_ac_right_btn_layout, null);
        someOneCardTv = (TextView) rightView.findViewById(R.id.focus_list_tv);
        playerDetailMoreIv = (ImageView) rightView.findViewById(R.id.more_icon_iv);
        if(isDefaultCollect)
            someOneCardTv.setText("搜索");
        else
            someOneCardTv.setText("饭盒名片");
        actionBar.setRightView(rightView);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Both extras are required. With either one missing, the activity finishes without looking
        // up a player.
        if(intent != null && intent.getStringExtra("serverName") != null && intent.getStringExtra("playerName") != null){
            String playerName = intent.getStringExtra("playerName");
            String serverName = intent.getStringExtra("serverName");
            currUrl = UrlBuider.getPlayerDetail(serverName, playerName);
            
            // A match with the saved default server and player switches the right button to search
            // mode.
            if(serverName.equalsIgnoreCase(PreferenceService.getInstance().getServerName()) && playerName.equalsIgnoreCase(PreferenceService.getInstance().getPlayerName()))
                isDefaultCollect = true;

            // Nothing waits for this lookup, so a quick tap on the card button can still find
            // mUserProfile null.
            getData(serverName, playerName);
        }else{
            finish();
        }
    }

    @Override
    protected void initListener() {
        actionBar.setMenu(this, this);
        playerDetailMoreIv.setOnClickListener(this);
        someOneCardTv.setOnClickListener(this);
    }
    
    public void getData(String serverName, String playerName) {
        AppModel.getInstance().getFriendModel().searchUserByGame(serverName, playerName, new HeziUI.HeziUICallback<UserProfile>() {
            
            @Override
            public void onResponse(int error, UserProfile userProfile) {
                if(error == 0 && userProfile != null) {
                    mUserProfile = userProfile;
                }
                
            }
        });
    }
    
    
    /**
     * The screenshot is taken on the calling thread. On success, initShare fills shareTitle and
     * shareUrl, and sharing starts with the image path. Any exception is only logged.
     */
    public  void share(String message) {
        try {
            MobclickAgent.onEvent(this, "share");

            Toast.makeText(this, "截图中，请稍等...", Toast.LENGTH_SHORT).show();
            File file = getScreenHot(this.getWindow().getDecorView());
            if (null == file) {
                BoxToast.error("截图失败，请重试");
            }
            else {
                initShare();
                ShareUtils.startShare(this, "", shareTitle, "", shareUrl, file.getAbsolutePath());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    private void initShare() {

        shareTitle = getResources().getString(R.string.lolbox_shard_player_detail);
        
        // Swaps playerDetailNew.php for playerDetailNew_share.php in the page URL. A URL without
        // that name passes through unchanged.
        shareUrl = currUrl.replace("playerDetailNew.php", "playerDetailNew_share.php");

        MobclickAgent.onEvent(this, "share_player_detail_btn_click");

    }
    
    /**
     * Draws the view into an ARGB_8888 bitmap at its current size and writes it as a PNG under
     * cache/screenshot. Any Throwable, including the InvalidParameterException raised when the
     * file cannot be opened, shows an error toast and returns null.
     */
    private File getScreenHot(View v) {

        File file = null;
        try {
            File cache = CommonUtil.getCacheFile(this);
            File screenShot = new File(cache,"screenshot");
            if(!screenShot.exists()){
                screenShot.mkdir();
            }

            // The name uses the current time in seconds, so two captures in the same second share
            // a name and the later one replaces the earlier.
            file = new File(screenShot, "screenshot" + (System.currentTimeMillis() / 1000) + ".png");
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            v.draw(canvas);

            try {
                // 写入数据到 file
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                throw new InvalidParameterException();
            }

        }
        catch (Throwable e) {
            BoxToast.error(R.string.label_screen_shot_faild);
            e.printStackTrace();
            file = null;
        }

        return file;
    }

    @Override
    public void buildMenu(BoxActionBar actionBar, BoxActionBar.MenuBuilder builder) {
        // onMenuItemClick dispatches on these item ids 0, 1 and 2.
        builder.add(0, R.drawable.box_icon_menu_collect_list, "收藏列表");
        builder.add(1, R.drawable.box_icon_menu_collect, "添加收藏");
        builder.add(2, R.drawable.box_icon_menu_share, "分享");
    }

    @Override
    public void onMenuItemClick(BoxActionBar actionBar, MenuItem item) {
        if(item.id == 0){
            Intent intent = new Intent(PlayerDetailActivity.this, LolBoxPlayerFocusHistoryActivity.class);
            // The "from" extra is set to "Focus" for the focus history screen.
            intent.putExtra("from", "Focus");
            startActivity(intent);
        }else if(item.id == 1){
            Intent intent = new Intent(this, LolBoxAddFocusActivity.class);
            startActivity(intent);
        }else if(item.id == 2){
            share("分享");
        }
    }

    @Override
    public void onClick(View v) {
        if(v == someOneCardTv){
            // The branch follows the label set in initView, not isDefaultCollect itself.
            if(someOneCardTv.getText().toString().equals("搜索")){
                ActivityNavigationUtil.toSearchPlayerForFocus(this);
            }else {
                if(mUserProfile != null) {
                    if(mUserProfile.tUserBase != null){
                        // A card needs a profile whose base has a positive yyuid. Every other case
                        // shows the same no-card toast.
                        if(mUserProfile.tUserBase.yyuid<=0) {
                            BoxToast.error("暂无名片");
                        } else {
                            ActivityNavigationUtil.toSomeoneMomentList(this, mUserProfile.tUserBase);
                        }
                    }else {
                        BoxToast.error("暂无名片");
                    }
                }else {
                    BoxToast.error("暂无名片");
                }
            }
        }else if(v == playerDetailMoreIv){
            actionBar.showMemu(playerDetailMoreIv);
        }
        
    }

    public void refresh() {
        if(currUrl != null && !"".equals(currUrl) && webView != null) {
            // Appends the current time in seconds as r, using & when a ? appears after the first
            // character, so the web view fetches a fresh page rather than a cached one.
            if(currUrl.indexOf("?") > 0)
                webView.loadUrl(currUrl + "&r=" + System.currentTimeMillis() / 1000);
            else
                webView.loadUrl(currUrl + "?r=" + System.currentTimeMillis() / 1000);
        }
    }
    
}
