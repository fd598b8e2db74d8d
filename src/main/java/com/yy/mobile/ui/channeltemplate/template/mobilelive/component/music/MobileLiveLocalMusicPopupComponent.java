/*
 * Shows a full-screen dialog listing audio files found on the device. When the view is built, an
 * adapter is attached and queryLocalMusic reads MediaStore external audio sorted by title on a
 * scheduled task. Each row is kept only if it is flagged as music, exists on disk, ends in .mp3 or
 * .aac, is not already held by the music core, and is at least 2 MiB. The finished list is posted
 * to the UI thread, which either shows the empty state or hides the status layer. The reload
 * button clears the list, shows loading and runs the same scan again.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music;

import android.app.Dialog;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.IMobileLiveMusicCore;
import com.garvato.core.mobilelive.MobileLiveMusicInfo;
import com.garvato.core.shenqu.ShenquUtils;
import com.garvato.yylive.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MobileLiveLocalMusicPopupComponent extends BasePopupComponent{

    private ListView mLvLocalMusic;
    private LocalMusicAdapter mLocalMusicAdapter;
    private View mRootView;
    private SimpleTitleBar mTitleBar;
    private StatusLayout mSlLocalMusic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Landscape uses the full-screen style, any other orientation the translucent style.
        if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fullscreen_micgragment);
        }else {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.translucent_micgragment);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog= super.onCreateDialog(savedInstanceState);

        // The title feature is requested before any content is set; requesting it after content
        // exists throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);
        // Dimming is cleared, so with the transparent background whatever lies behind the dialog
        // stays visible.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // MATCH_PARENT in both directions makes the dialog window cover the whole screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView =inflater.inflate(R.layout.popup_component_local_music, container, false);

        initTitleBar();
        mLvLocalMusic = (ListView) mRootView.findViewById(R.id.lv_local_music);

        mLocalMusicAdapter = new LocalMusicAdapter(getContext());
        mLvLocalMusic.setAdapter(mLocalMusicAdapter);
        // The first scan starts as soon as the list exists; rows arrive asynchronously, after
        // onActivityCreated has usually already run.
        queryLocalMusic();
        mRootView.findViewById(R.id.bt_reget_music_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null empties the visible list, so old rows are not shown while loading.
                mLocalMusicAdapter.updateMusicInfos(null);
                showLoading();
                queryLocalMusic();
            }
        });
        return mRootView;
    }

    private void initTitleBar() {

        mTitleBar = (SimpleTitleBar) mRootView.findViewById(R.id.stb_local_music);
        mTitleBar.setTitlte(getString(R.string.str_mobilelive_local_music));
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void queryLocalMusic() {
        // The scan is posted as a scheduled task with zero delay instead of running inline; its
        // result returns to the UI thread through runOnUiThread below.
        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
            @Override
            public void run() {
                // A new list is built on each run and handed to the adapter whole at the end.
                final List<MobileLiveMusicInfo> mMobileLiveMusicInfos = new ArrayList<MobileLiveMusicInfo>();
                String sortOrder = MediaStore.Audio.Media.TITLE +" asc";
                // A null projection returns all columns, and each column index is looked up by
                // name for every row.
                Cursor cs = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        null, null, null, sortOrder);
                // A null cursor leaves the list empty, which leads to the empty-state screen.
                if (cs != null) {
                    while (cs.moveToNext()) {
                        MobileLiveMusicInfo model = new MobileLiveMusicInfo();
                        long music_id = cs.getLong(cs.getColumnIndex(MediaStore.Audio.Media._ID));
                        String music_name = cs.getString(cs.getColumnIndex(MediaStore.Audio.Media.TITLE));
                        String music_singer = cs.getString(cs.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                        String music_path = cs.getString(cs.getColumnIndex(MediaStore.Audio.Media.DATA));
                        long music_duration =cs.getLong(cs.getColumnIndex(MediaStore.Audio.Media.DURATION));
                        int music_is_music =cs.getInt(cs.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));

                        // The MediaStore id is prefixed, e.g. row id 42 becomes "local_id_42".
                        model.setId("local_id_"+music_id);
                        model.setMusicName(music_name);
                        model.setSinger(music_singer);
                        model.setMusicFilePath(music_path);
                        // MediaStore reports DURATION in milliseconds; it is narrowed to int here.
                        model.setMusicLength((int)music_duration);
                        // The filters run from cheapest to costliest: the IS_MUSIC flag, file
                        // existence, extension, the core lookup, then the file size.
                        if (music_is_music != 0&&ShenquUtils.isExistsFile(music_path)){
                            if (musicFilter(music_path)){
                                // Tracks the music core already holds under this id and path are
                                // left out of the local list.
                                if (!CoreManager.getCore(IMobileLiveMusicCore.class).isContainMobileLiveInfoWithPath(model.getId(),music_path)){
                                    File file = new File(music_path);
                                    if (file.exists() && file.isFile()) {
                                        // The threshold is 2 * 1024 * 1024 = 2,097,152 bytes, so a
                                        // 2,000,000-byte file is dropped and a 3,000,000-byte file
                                        // is kept with its size recorded.
                                        if(file.length()>=2 * 1024 * 1024L){
                                            model.setSize(file.length());
                                            mMobileLiveMusicInfos.add(model);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    cs.close();
                }


                // Adapter and status views may only be touched on the main thread, so the result
                // is posted there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLocalMusicAdapter.updateMusicInfos(mMobileLiveMusicInfos);
                        // The list is never null at this point, so the size check alone picks
                        // between the empty state and hiding the status.
                        if (mMobileLiveMusicInfos == null || mMobileLiveMusicInfos.size() == 0){
                            showNoData(R.drawable.icon_neirongkong,R.string.string_local_music_empty);
                        }else {
                            hideStatus();
                        }
                    }
                });
            }
        },0);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // If the scan has not delivered rows yet, the empty state shows first and is replaced by
        // hideStatus when the result arrives.
        if (mLocalMusicAdapter == null||mLocalMusicAdapter.getCount()==0){
            showNoData(R.drawable.icon_neirongkong,R.string.string_local_music_empty);
        }
    }

    /**
     * The extension check ignores case: "Song.MP3" passes, while "a.flac", null and "" return
     * false.
     */
    private boolean musicFilter(String filepath){
        if(filepath!=null&&filepath.length()>0) {
            String path = filepath.toLowerCase();
            if(path.endsWith(".mp3")||path.endsWith(".aac")){
                return true;
            }
        }
        return false;
    }
}
