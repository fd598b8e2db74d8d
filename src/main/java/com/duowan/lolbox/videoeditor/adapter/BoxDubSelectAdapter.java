/*
 * Lists local music tracks for dubbing a video: tapping a row selects it and starts playback, and
 * the selected row reveals an AudioCutView for choosing which part of the track to use. Playback
 * is left to the OnMediaPlayer callback; the adapter only records the choice in selectPos, hasShow
 * and each MusicItem's recoreTime, then redraws. The callback takes milliseconds while the cut
 * view works in whole seconds, so values are scaled by 1000 at each crossing.
 */
package com.duowan.lolbox.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.videoeditor.bean.MusicItem;
import com.duowan.lolbox.view.AudioCutView;

import java.util.List;

public class BoxDubSelectAdapter extends BaseAdapter {
    
    /**
     * Callbacks the host implements to drive playback; all times are in milliseconds.
     */
    public interface OnMediaPlayer {
        public void onSeekTo(int startTime, int interceptionTime);
        public void onStart(String path, int startTime);
        public void onPause();
        public void onMediaClick(int position);
    }
    
    public Context context;
    public List<MusicItem> list;

    /**
     * Index of the expanded row, or -1 when no row is expanded.
     */
    public int selectPos = -1;
    public LayoutInflater inflater;
    public OnMediaPlayer onMediaPlayer;
    /**
     * When true, the row at selectPos is drawn collapsed. A second tap on the selected row sets
     * this flag and clears selectPos.
     */
    public boolean hasShow = false;
    /**
     * Length of the video in milliseconds; the cut view receives it in seconds.
     */
    public int videoDuration;
    
    public BoxDubSelectAdapter(Context context, int videoDuration, List<MusicItem> list, OnMediaPlayer onMediaPlayer) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.onMediaPlayer = onMediaPlayer;
        this.videoDuration= videoDuration;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MusicItem musicItem = list.get(position);
        final ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.box_dub_select_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.title_tv);
            holder.duration = (TextView) convertView.findViewById(R.id.duration_tv);
            holder.selectIv = (ImageView) convertView.findViewById(R.id.select_iv);
            holder.audioCutView = (AudioCutView) convertView.findViewById(R.id.audio_cut_view);
            holder.rubSelectRL = (RelativeLayout) convertView.findViewById(R.id.dub_select_rl);
            holder.lineView = convertView.findViewById(R.id.line_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.title.setText(musicItem.title);
        holder.duration.setText(timeTran(musicItem.duration));
        // Both lengths are truncated to whole seconds, e.g. a 185,400 ms track and a 15,000 ms
        // video give 185 and 15.
        holder.audioCutView.setAudioDuration((int)(musicItem.duration / 1000), videoDuration / 1000);
        // The seek listener reads the track back from this tag.
        holder.audioCutView.setTag(musicItem);
        //初始化滚动条的监听
        holder.audioCutView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Expects {start, length} in seconds; any other result is ignored.
                int[] ls = holder.audioCutView.getAudioCutDuration();
                if(ls == null || ls.length != 2) {
                    return;
                }
                int startTime = ls[0];
                int interceptionTime = ls[1];
                MusicItem musicItem = (MusicItem) holder.audioCutView.getTag();
                // Keeping the start in milliseconds on the item lets the next onStart resume from
                // it and lets getView restore the slider. For example, {12, 15} stores 12000 and
                // calls onSeekTo(12000, 15000).
                musicItem.recoreTime = startTime * 1000;
                
                onMediaPlayer.onSeekTo(startTime * 1000, interceptionTime * 1000);
                
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        
        // The click handler reads the row index from this tag.
        holder.rubSelectRL.setTag(position);
        holder.rubSelectRL.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                MusicItem musicItem = list.get(pos);
                // Tapping the selected row flips hasShow. Turning it on pauses playback and clears
                // the selection; turning it off restarts playback from the saved start. Tapping
                // any other row expands it and starts its track.
                if(pos == selectPos) {
                    hasShow = !hasShow;
                    if(hasShow) {
                        selectPos = -1;
                        onMediaPlayer.onPause();
                    } else {
                        selectPos = pos;
                        onMediaPlayer.onStart(musicItem.path, (int) musicItem.recoreTime);
                        onMediaPlayer.onMediaClick(pos);
                    }
                } else {
                    hasShow = false;
                    selectPos = pos;
                    onMediaPlayer.onStart(musicItem.path, (int) musicItem.recoreTime);
                    onMediaPlayer.onMediaClick(pos);
                }
                // Redrawing every row moves the expanded state to the new selection.
                notifyDataSetChanged();
            }
        });
        
        // Only the selected, non-collapsed row shows the cut view and check mark, with the slider
        // set back to the saved start in seconds; every other row shows just the divider.
        if(position == selectPos) {
            if(hasShow) {
                holder.audioCutView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.VISIBLE);
                holder.selectIv.setVisibility(View.INVISIBLE);
            } else {
                holder.audioCutView.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.GONE);
                holder.selectIv.setVisibility(View.VISIBLE);
                holder.audioCutView.setCurrTime((int)(musicItem.recoreTime/1000));
            }
        } else {
            holder.audioCutView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.selectIv.setVisibility(View.INVISIBLE);
        }
        
        return convertView;
    }
    
    /**
     * Formats milliseconds as mm:ss with seconds truncated, e.g. 75,500 gives 01:15 and 9,000
     * gives 00:09. Zero or less gives 00:00, and 100 minutes or more widens the minute field, e.g.
     * 6,000,000 gives 100:00.
     */
    private String timeTran(long time){
        String result = "";
        if(time <= 0) {
            result = "00:00";
        } else {
            time = time / 1000;
            if(time < 60) {
                if(time < 10) {
                    result = "00:0" + String.valueOf(time);
                } else {
                    result = "00:" + String.valueOf(time);
                }
            } else {
                long min = time / 60;
                long second = time % 60;
                String minStr = min < 10 ? "0" + min : "" + min;
                String secondStr = second < 10 ? "0" + second : "" + second;
                result = minStr + ":" + secondStr;
            }
        }
        return result;
    }
    
    class ViewHolder {
        TextView title;
        TextView duration;
        ImageView selectIv;
        AudioCutView audioCutView;
        RelativeLayout rubSelectRL;
        View lineView;
    }
}
