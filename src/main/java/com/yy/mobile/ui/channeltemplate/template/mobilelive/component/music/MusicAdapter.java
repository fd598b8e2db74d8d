/*
 * Binds music rows to a list, picking each row's action button from the music core's state for
 * that song. An already downloaded song, found under the key "server_id_" plus its id, shows a
 * playing icon if it is the current song and otherwise a play button. A song that is still
 * downloading shows its stored percentage straight away. Any other song gets a button that
 * downloads it into a folder named after its md5 under the music directory. Every holder ever
 * bound is kept in mHotMusicHolder until clearData calls removeClient on each one and drops them
 * all.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music.widget.RoundProgressbarWithProgress;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.lyric.MusicManager;
import com.garvato.core.mobilelive.IMobileLiveMusicCore;
import com.garvato.core.mobilelive.MobileLiveMusicInfo;
import com.garvato.core.mobilelive.MusicInfo;
import com.garvato.core.mobilelive.OnDownloadMusicResult;
import com.garvato.yylive.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends BaseAdapter {

    public Context mContext;
    public List<MusicInfo> mDataList;
    /**
     * Holds each distinct holder that getView has bound. Recycled views reuse their holder, so the
     * list grows only when new rows are inflated.
     */
    public List<HotMusicHolder> mHotMusicHolder;
    private Template mTemplate;

    public MusicAdapter(Context context, Template template) {
        this.mContext = context;
        this.mDataList = new ArrayList<>();
        this.mHotMusicHolder = new ArrayList<>();
        this.mTemplate = template;
    }

    /**
     * A null argument leaves both the data and the view unchanged. Otherwise the contents are
     * replaced, and the caller's list object itself is not kept.
     */
    public void setData(List<MusicInfo> momentLists) {
        if (momentLists != null) {
            mDataList.clear();
            mDataList.addAll(momentLists);
            notifyDataSetChanged();
        }
    }

    public List<MusicInfo> getData() {
        return mDataList;
    }

    /**
     * Unlike setData, this method notifies the list even when the argument is null.
     */
    public void addData(List<MusicInfo> momentLists) {
        if (momentLists != null) {
            mDataList.addAll(momentLists);
        }
        notifyDataSetChanged();
    }

    /**
     * The holders get removeClient before the list is cleared, because once they are removed from
     * mHotMusicHolder the adapter can no longer reach them.
     */
    public void clearData() {
        if (mDataList != null) {
            mDataList.clear();
        }
        if (mHotMusicHolder != null) {
            for (HotMusicHolder hotMusicHolder : mHotMusicHolder) {
                hotMusicHolder.removeClient();
            }
            mHotMusicHolder.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across data changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HotMusicHolder hotMusicHolder;
        // A new row is inflated only when there is no view to recycle. Its holder is stored in the
        // tag so that later binds can skip findViewById.
        if (view == null) {
            hotMusicHolder = new HotMusicHolder(mTemplate);
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_hot_music_item, viewGroup, false);
            hotMusicHolder.songTitle = (TextView) view.findViewById(R.id.song_title);
            hotMusicHolder.singerName = (TextView) view.findViewById(R.id.singer_name);
            hotMusicHolder.img = (ImageView) view.findViewById(R.id.img_download);
            hotMusicHolder.mRlDownloadProgress = (RelativeLayout) view.findViewById(R.id.rl_download_progress);
            hotMusicHolder.roundProgressbarWithProgress = (RoundProgressbarWithProgress) view.findViewById(R.id.roundProgressbarWithProgress);
            hotMusicHolder.mDownLoadProgress = (TextView) view.findViewById(R.id.down_load_progress);
            view.setTag(hotMusicHolder);
        } else {
            hotMusicHolder = (HotMusicHolder) view.getTag();
        }
        MusicInfo musicInfo = mDataList.get(i);
        // contains is a linear scan, so a recycled holder is not added twice.
        if(!mHotMusicHolder.contains(hotMusicHolder))
        {
            MLog.debug(this,"mHotMusicHolder add currentSize:"+mHotMusicHolder.size());
            mHotMusicHolder.add(hotMusicHolder);
        }

        hotMusicHolder.holderId = "" + musicInfo.id;
        Drawable drawable1 = null;
        // A non-zero isAccompaniable adds the accompaniment icon, sized to its own minimum bounds.
        // The zero branch clears the drawable that a recycled row might still show.
        if (musicInfo.isAccompaniable == 0) {
            hotMusicHolder.songTitle.setCompoundDrawables(null, null, null, null);
        } else {
            drawable1 = mContext.getResources().getDrawable(R.drawable.mobilelive_music_banzou);
            //将其设置为图片大小
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            hotMusicHolder.songTitle.setCompoundDrawables(null, null, drawable1, null);
        }


        if (musicInfo != null) {

            // fileSize is divided by 1024 * 1024. For example, 5,242,880 is shown as "5.00M",
            // while 157,286,400 gives 150 and, being over 100, uses zero decimals to show "150M".
            float musicFileSize = (float) musicInfo.fileSize / (1024 * 1024);
            hotMusicHolder.songTitle.setText(musicInfo.title);
            hotMusicHolder.singerName.setText(musicInfo.singerName + "·" + String.format(musicFileSize > 100 ? "%.00fM" : "%.2fM", musicFileSize));
        }
        // Every bind first resets the row to the download icon with the progress hidden, so a
        // recycled row does not keep the state of its previous song.
        hotMusicHolder.img.setImageResource(R.drawable.bg_mobile_live_music_download);
        hotMusicHolder.img.setVisibility(View.VISIBLE);
        hotMusicHolder.mRlDownloadProgress.setVisibility(View.GONE);
        if (CoreManager.getCore(IMobileLiveMusicCore.class)
                .isContainMobileLiveInfo("server_id_" + String.valueOf(musicInfo.id))) {
            if (MusicManager.getInstance().getCurrentMusicId() != null &&
                    MusicManager.getInstance().getCurrentMusicId().equals("server_id_" + musicInfo.id)) {
                // The song that is playing only gets a different icon. Any click listener left
                // from an earlier bind is cleared in this branch.
                hotMusicHolder.img.setImageResource(R.drawable.living_music_banzou);
                hotMusicHolder.img.setOnClickListener(null);
            } else {
                hotMusicHolder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.selector_anchor_play_music));
                hotMusicHolder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The music info is fetched again at click time, so a song removed after
                        // binding produces the toast instead of playback.
                        final MobileLiveMusicInfo mobileLiveMusicInfo = CoreManager.getCore(IMobileLiveMusicCore.class)
                                .getMobileLiveInfo("server_id_" + musicInfo.id);
                        if (mobileLiveMusicInfo != null && !TextUtils.isEmpty(mobileLiveMusicInfo.musicFilePath)) {
                            CoreManager.getCore(IMobileLiveMusicCore.class).playMusic(mobileLiveMusicInfo.musicId, mobileLiveMusicInfo.musicFilePath, mobileLiveMusicInfo.lyricFilePath);
                            // After playback starts, both the search popup and the music list
                            // popup are closed, and the search popup's keyboard is hidden first.
                            if (mTemplate != null && mTemplate.findPopupComponent(MobileLiveSearchMusicComponent.class) != null) {
                                ((MobileLiveSearchMusicComponent) mTemplate.findPopupComponent(MobileLiveSearchMusicComponent.class)).HideInputMethod();
                                if (mTemplate.findPopupComponent(MobileLiveSearchMusicComponent.class).isShowing()) {
                                    mTemplate.findPopupComponent(MobileLiveSearchMusicComponent.class).hide();
                                }
                            }
                            if (mTemplate != null && mTemplate.findPopupComponent(MobileLiveMusicComponent.class) != null
                                    && mTemplate.findPopupComponent(MobileLiveMusicComponent.class).isShowing()) {
                                mTemplate.findPopupComponent(MobileLiveMusicComponent.class).hide();
                            }
                        } else {
                            Toast.makeText(mContext, "抱歉，歌曲不存在", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        } else if (CoreManager.getCore(IMobileLiveMusicCore.class).getmDownloadMusicProgress().containsKey(musicInfo.id)) {
            // A download already under way shows its stored percentage right away instead of
            // starting at zero.
            int percent = CoreManager.getCore(IMobileLiveMusicCore.class).getmDownloadMusicProgress().get(musicInfo.id);
            hotMusicHolder.onDownloadMusicProgressImmediately(percent);
        } else {
            // A final copy is made so the click listener can reach this row's views.
            final HotMusicHolder holder = hotMusicHolder;
            hotMusicHolder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row switches to a progress display at 0% before the download is
                    // requested.
                    holder.img.setVisibility(View.GONE);
                    holder.mRlDownloadProgress.setVisibility(View.VISIBLE);
                    holder.roundProgressbarWithProgress.setProgress(0);
                    holder.mDownLoadProgress.setText("0%");
                    File musicDir = new File(BasicConfig.getInstance().getRootDir() + File.separator + "music");
                    // The target is music/<md5>/<md5> under the root directory, so each song gets
                    // its own folder.
                    File musicPath = new File(BasicConfig.getInstance().getRootDir() + File.separator + "music" + File.separator + musicInfo.md5);
                    String filePath = musicPath.getAbsolutePath() + File.separator + musicInfo.md5;
                    // An md5 that resolves outside the music folder, such as "../x", restores the
                    // download icon and shows the failure toast. No directory is created and no
                    // download is started in that case.
                    if (!isInsideDir(musicDir, musicPath) || !isInsideDir(musicDir, new File(filePath))) {
                        MLog.error(this, "invalid music md5: " + musicInfo.md5);
                        holder.img.setVisibility(View.VISIBLE);
                        holder.mRlDownloadProgress.setVisibility(View.GONE);
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.string_download_music_failed, musicInfo.title), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!musicPath.exists()) {
                        musicPath.mkdirs();
                    }
                    CoreManager.getCore(IMobileLiveMusicCore.class)
                            .downloadMusic(musicInfo, filePath, new OnDownloadMusicResult() {
                                @Override
                                public void onResult(int result) {
                                    // Result 100 shows the success toast, 200 shows the failure
                                    // toast, and any other code shows nothing.
                                    switch (result) {
                                        case 100:
                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.string_download_music_succeed, musicInfo.title), Toast.LENGTH_LONG).show();
                                            break;
                                        case 200:
                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.string_download_music_failed, musicInfo.title), Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                }
                            });
                }
            });
        }
        return view;
    }

    /**
     * Canonical paths resolve "." and ".." before the comparison. The separator is appended to
     * base so that "/r/musicx" is not accepted as inside "/r/music". The folder itself is not
     * counted as inside, and any IOException also returns false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
