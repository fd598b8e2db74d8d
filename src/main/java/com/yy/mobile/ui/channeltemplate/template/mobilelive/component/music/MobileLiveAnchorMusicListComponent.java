/*
 * Popup component that lists the anchor's chosen songs. onCreateView fills the adapter from the
 * music core's cached list and starts a database query. List changes arrive through
 * onAnchorMusicListChangeNotify, which reloads the adapter and switches between the list and the
 * empty view. A long press offers deletion through a confirmation dialog, unless the song is the
 * one MusicManager reports as current. Stop and play-error events refresh the rows or show a
 * toast, and onDestroy releases the adapter.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.dialog.ButtonItem;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.db.DbManager;
import com.garvato.core.lyric.MusicManager;
import com.garvato.core.mobilelive.IMobileLiveMusicCore;
import com.garvato.core.mobilelive.IMobileLiveMusicDb;
import com.garvato.core.mobilelive.IMobileliveMusicClient;
import com.garvato.core.mobilelive.MobileLiveMusicInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class MobileLiveAnchorMusicListComponent extends BasePopupComponent {
    private View mRootView;
    private ListView mLvMusicList;
    private AnchorMusicListAdapter mAnchorMusicListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.component_anchor_music_list, container, false);
        mLvMusicList = (ListView) mRootView.findViewById(R.id.lv_anchor_music_list);
        mAnchorMusicListAdapter = new AnchorMusicListAdapter(this);
        mLvMusicList.setAdapter(mAnchorMusicListAdapter);
        // The cached list is shown at once, and the database query is started afterwards.
        mAnchorMusicListAdapter.setMusicList(CoreManager.getCore(IMobileLiveMusicCore.class).getMobileLiveMusicInfos());
        DbManager.getDb(IMobileLiveMusicDb.class).queryMobileLiveMusicInfos();
        mLvMusicList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final MobileLiveMusicInfo mobileLiveMusicInfo = mAnchorMusicListAdapter.getItem(position);
                // Each branch returns true, which consumes the long press so no ordinary item
                // click follows it.
                if (mobileLiveMusicInfo == null) {
                    return true;
                }
                // The current id is null-checked before equals. The current song cannot be
                // deleted; the user only gets a toast naming it.
                if (MusicManager.getInstance().getCurrentMusicId() != null && MusicManager.getInstance().getCurrentMusicId().equals(mobileLiveMusicInfo.getId())) {
                    toast(getResources().getString(R.string.string_music_playing_can_not_delete, mobileLiveMusicInfo.getMusicName()));
                    return true;
                }
                DialogLinkManager dialogLinkManager = new DialogLinkManager(getContext());
                ButtonItem buttonItem = new ButtonItem("删除", new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        // The check is repeated on confirmation because the current song may have
                        // changed while the dialog was open.
                        if (MusicManager.getInstance().getCurrentMusicId() != null && MusicManager.getInstance().getCurrentMusicId().equals(mobileLiveMusicInfo.getId())) {
                            toast(getResources().getString(R.string.string_music_playing_can_not_delete, mobileLiveMusicInfo.getMusicName()));
                            return;
                        }

                        // The item captured at long click is deleted, so it is the item that was
                        // confirmed.
                        CoreManager.getCore(IMobileLiveMusicCore.class)
                                .deleteMusic(mobileLiveMusicInfo);
                    }
                });
                List<ButtonItem> mButtonItems = new ArrayList<ButtonItem>();
                mButtonItems.add(buttonItem);
                // The dialog title quotes the song name, and the dialog offers the single delete
                // button plus a cancel label.
                dialogLinkManager.showCommonPopupDialog("是否要删除歌曲“" + mAnchorMusicListAdapter.getItem(position).getMusicName() + "”", mButtonItems, "取消", true, true);
                return true;
            }
        });
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The empty view is shown when the core list is null or empty at activity creation;
        // otherwise the rows bound in onCreateView stay visible.
        if (CoreManager.getCore(IMobileLiveMusicCore.class).getMobileLiveMusicInfos() == null
                || CoreManager.getCore(IMobileLiveMusicCore.class).getMobileLiveMusicInfos().size() == 0) {
            showNoDataLandScape(getView(), R.drawable.icon_neirongkong, getString(R.string.string_empty_music_list));
        }
    }

    @CoreEvent(coreClientClass = IMobileliveMusicClient.class)
    public void onAnchorMusicListChangeNotify(List<MobileLiveMusicInfo> musicInfoList) {
        // The adapter is updated before the emptiness check so that an empty result also clears
        // old rows; hideStatus runs only when at least one song remains.
        mAnchorMusicListAdapter.setMusicList(musicInfoList);
        if (musicInfoList == null || musicInfoList.size() == 0) {
            showNoDataLandScape(getView(), R.drawable.icon_neirongkong, getString(R.string.string_empty_music_list));
            return;
        }
        hideStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the field to null after releasing the adapter means a later onDestroy call skips
        // the release.
        if (mAnchorMusicListAdapter != null) {
            mAnchorMusicListAdapter.destory();
            mAnchorMusicListAdapter = null;
        }
    }

    @CoreEvent(coreClientClass = IMobileliveMusicClient.class)
    public void onMusicStop(String id) {
        MLog.info(this, "onMusicStop id:" + id);
        // notifyDataSetInvalidated tells the ListView its current data is no longer valid, rather
        // than just asking it to rebind rows.
        mAnchorMusicListAdapter.notifyDataSetInvalidated();
    }

    @CoreEvent(coreClientClass = IMobileliveMusicClient.class)
    public void onMusicPlayErrorByFileIsNotExist(String id) {
        MLog.info(this, "onMusicPlayErrorByFileIsNotExist id:" + id);
        Toast.makeText(getActivity(), R.string.string_play_music_error, Toast.LENGTH_LONG).show();
        // After a missing-file error the rows are rebound as well as toasted, whereas
        // onMusicPlayError only shows the toast.
        mAnchorMusicListAdapter.notifyDataSetChanged();
    }

    @CoreEvent(coreClientClass = IMobileliveMusicClient.class)
    public void onMusicPlayError(String id) {
        MLog.info(this, "onMusicPlayError id:" + id);
        Toast.makeText(getActivity(), R.string.string_play_music_error, Toast.LENGTH_LONG).show();
    }
}
