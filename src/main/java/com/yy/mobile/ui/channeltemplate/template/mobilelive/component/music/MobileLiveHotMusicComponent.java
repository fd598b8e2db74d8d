/*
 * Shows one page of hot (recommended) music inside the music popup, built on the inherited
 * paged-list behaviour. After the base class inflates rootView, the shared music_head block is
 * hidden and a header with a search button is supplied instead. requestMusicList sends a hot-list
 * query for the inherited page number mPageNo. The reply arrives later as a core event and is
 * passed to updateData together with the last-page flag. A download-success event redraws the
 * adapter so the rows can show their new state.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.ui.basicchanneltemplate.component.IPopupComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.mobilelive.IMobileLiveMusicCore;
import com.garvato.core.mobilelive.IMobileliveMusicClient;
import com.garvato.core.mobilelive.MusicInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.List;

public class MobileLiveHotMusicComponent extends BaseMusicComponent {

    /**
     * No argument Bundle is attached, so the instance carries no per-instance configuration.
     */
    public static MobileLiveHotMusicComponent newInstance(){
        MobileLiveHotMusicComponent mobileLiveHotMusicComponent = new MobileLiveHotMusicComponent();
        return mobileLiveHotMusicComponent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call is relied on to fill rootView, so it must run before rootView is used on
        // the next line.
        super.onCreateView(inflater,container,savedInstanceState);
        rootView.findViewById(R.id.music_head).setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onRefreshListener() {

    }

    @Override
    public View getHeaderView(LayoutInflater inflater) {
        // Inflated with a null parent and attachToRoot false; the head view is returned unattached
        // and placed by the caller.
        View headView = inflater.inflate(R.layout.mobile_live_music_hot_head, null, false);
        headView.findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistic (51308 / 0003) is sent on every tap, even when the search popup is
                // missing or already showing.
                CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic       (CoreManager.getCore(IAuthCore.class).getUserId(), "51308", "0003");
                // The search popup opens only when the template exists and has one registered; the
                // isAdded check stops a second tap from showing it again while it is attached.
                if (getTemplate()!=null&&getTemplate().findPopupComponent(MobileLiveSearchMusicComponent.class)!=null){
                    IPopupComponent searchMusicComponent = getTemplate().findPopupComponent(MobileLiveSearchMusicComponent.class);
                    if (searchMusicComponent!=null&&!((Fragment)searchMusicComponent).isAdded()){
                        searchMusicComponent.show(null);
                    }
                }
            }
        });

        return headView;
    }


    @Override
    public void requestMusicList() {
        CoreManager.getCore(IMobileLiveMusicCore.class).QueryHotMusicListReq(mPageNo);
    }


    @CoreEvent(coreClientClass = IMobileliveMusicClient.class)
    public void onQueryHotMusicListRsp(int result,List<MusicInfo> musicInfos,int isLastPage){
        MLog.info(this,"onQueryHotMusicListRsp result = "+result + "musicInfos = "+musicInfos);
        // Hands result, items and last-page flag unchanged to the base class's paging logic.
        updateData(result, musicInfos, isLastPage);
    }


    @CoreEvent(coreClientClass = IMobileliveMusicClient.class)
    public void onDownloadMusicSuccess(MusicInfo musicInfo,String savePath){
        // The whole list is redrawn whichever track finished, so any row showing download state
        // refreshes.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public PopupComponent getComponent() {
        // Returns itself, so the host treats this page as its own popup component.
        return this;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

}
