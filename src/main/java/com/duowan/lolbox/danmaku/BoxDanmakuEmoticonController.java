/*
 * Builds a popup that shows emoticon packets as tabbed pages below an anchor view, and fills it
 * from a network request. The constructor inflates the popup around a BoxDanmakuPagerAdapter that
 * shares the emoticonPackets list, then requests the packet list. The response callback appends
 * usable packets to that same list and notifies the adapter and the tab indicator. show rebuilds
 * the popup when the screen orientation differs from the one recorded at build time, so the grids
 * are created again with the other column count. Taps on grid items reach the select listener
 * passed in, and the close icon dismisses the popup before calling the shut-down listener.
 */
package com.duowan.lolbox.danmaku;

import MDW.EmoticonPacket;
import MDW.GetEmoticonPacketListRsp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.duowan.lolbox.LolboxFileCacheUtil;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.pagerview.TabPageIndicator;
import com.duowan.lolbox.protocolwrapper.ProGetEmoticonPacketList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BoxDanmakuEmoticonController implements View.OnClickListener {
    private Context mContext;
    private TabPageIndicator indicator;
    private ViewPager viewPager;
    private PopupWindow popupWindow;
    private View mContentView;
    /**
     * Each pager adapter this class creates holds this same list object, so packets added when the
     * request completes show up after a notify.
     */
    private List<EmoticonPacket> emoticonPackets = new ArrayList<EmoticonPacket>();
    private BoxDanmakuPagerAdapter adapter;
    private BoxDanmakuPagerAdapter.ISelectDanmaListener onSelectDanmuListener;
    /**
     * Orientation at the time the popup was last built; show compares it with the current one.
     */
    private boolean isLandscape ;
    private View.OnClickListener onShutDownListener;
    public BoxDanmakuEmoticonController(Context context, BoxDanmakuPagerAdapter.ISelectDanmaListener iDanmaListener,View.OnClickListener onShutDownListener) {
        this.mContext = context;
        this.onSelectDanmuListener = iDanmaListener;
        this.onShutDownListener = onShutDownListener;
        this.isLandscape = isLandscape(context);
        createPop();
        getDanmuPacketList();
    }
    public boolean isLandscape(Context context){
        // The display counts as landscape when it is wider than it is tall; the metrics come from
        // mContext, and the argument is not read.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
         int widht = dm.widthPixels;
         int height = dm.heightPixels;
       return widht >  height;
    }
    public PopupWindow createPop() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.box_danmu_pop_layout, null);
        popupWindow = new PopupWindow(mContentView);
        viewPager = (ViewPager) mContentView.findViewById(R.id.danmu_view_pager);
        ImageView shutDownIv = (ImageView) mContentView.findViewById(R.id.danmu_shut_down_iv);
        shutDownIv.setOnClickListener(this);
        indicator = (TabPageIndicator) mContentView.findViewById(R.id.danmu_tab_indicator);
        adapter = new BoxDanmakuPagerAdapter(mContext, emoticonPackets, onSelectDanmuListener);
        // Keeps at least two pages off-screen, or every page when there are more, so built grids
        // and their adapters stay alive while swiping.
        viewPager.setOffscreenPageLimit(Math.max(2, emoticonPackets.size()));
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(mContentView);
        popupWindow.setOutsideTouchable(true);
        // The popup does not take focus, so key input stays with the window below it.
        popupWindow.setFocusable(false);
        return popupWindow;
    }

    public void clearSelectData(){
        if(adapter != null){
            adapter.clearSelectDataRefresh();
        }
    }

    public boolean isShow() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void show(View view) {
        // Column counts are set only when pages are created, so after a rotation the old popup is
        // dismissed and a new one built; the flag then flips to match.
        if(isLandscape == isLandscape(mContext)){
            showAtLocation(view);
        }else {
            popupWindow.dismiss();
             popupWindow = createPop();

            showAtLocation(view);
            isLandscape = !isLandscape;

        }
	}

    public void showAtLocation(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        // The height runs from the anchor's bottom edge to the bottom of the display; for example,
        // a 1920 px display with the anchor top at 1200 and a 120 px anchor height gives 600 px.
        int h = dm.heightPixels - (location[1] + view.getMeasuredHeight());
        popupWindow.setWidth(w);
        popupWindow.setHeight(h);
        // The popup spans the full display width and sits directly below the anchor.
        popupWindow.showAsDropDown(view);
    }
	public void dismiss() {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
                popupWindow.dismiss();
			}
		}
	}

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.danmu_shut_down_iv){
            dismiss();
            // The popup is closed before the caller's listener runs.
            onShutDownListener.onClick(v);
        }
    }
    public void getDanmuPacketList(){
        // The list is emptied before the request, so calling this again rebuilds the list instead
        // of adding duplicates.
        emoticonPackets.clear();
        final ProGetEmoticonPacketList proGetEmoticonPacketList = new ProGetEmoticonPacketList();
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode respCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> wrappers) {
              if(respCode == ResponseCode.SUCCESS){
                  GetEmoticonPacketListRsp getEmoticonPacketListRsp = proGetEmoticonPacketList.getHandleResult(dataFrom);
                  if(getEmoticonPacketListRsp != null){
                     // A failed response, a null body or an empty list leaves the packet list
                     // empty.
                     if(getEmoticonPacketListRsp.vPicList != null && getEmoticonPacketListRsp.vPicList.size() > 0){
                         handleData(getEmoticonPacketListRsp.vPicList);
                     }
                  }

              }
            }
            private void handleData(ArrayList<EmoticonPacket> vPicList){
                for(int i = 0; i < vPicList.size(); i++){
                    EmoticonPacket emoticonPacket = vPicList.get(i);
                    // A packet is kept only if it has a zip URL and its unpacked folder, named by
                    // sEmocFlag, already exists in the unzip cache directory; other packets are
                    // dropped.
                    if(emoticonPacket != null && !TextUtils.isEmpty(emoticonPacket.sZipUrl)) {
                        if (isFileExist(emoticonPacket)) {
                            emoticonPackets.add(emoticonPacket);
                        }
                    }
                }
                // The off-screen limit is raised to the new page count before the adapters are
                // notified.
                viewPager.setOffscreenPageLimit(Math.max(2, emoticonPackets.size()));

                adapter.notifyDataSetChanged();
                // The indicator is notified after the adapter, because the adapter's notify
                // recomputes the tab titles that the indicator reads.
                indicator.notifyDataSetChanged();
            }
            private boolean isFileExist(EmoticonPacket emoticonPacket){
                File dir = LolboxFileCacheUtil.getInstance().getDanmuUnZipPacket();
                return (emoticonPacket != null && !TextUtils.isEmpty(emoticonPacket.sEmocFlag) && new File(dir,emoticonPacket.sEmocFlag).exists());
            }

        },CachePolicy.NET_PRIORITY,proGetEmoticonPacketList);
    }

}
