/*
 * Binds a list of Video items to rows of the video_list_item layout and turns each row's button
 * into either a play or a download action. getView reuses row views through a DataWrapper kept in
 * the view tag. It then asks VideoPlayHandler whether the video is already stored locally. If so
 * the button plays it; otherwise the button reports the click, builds a DownEntity from the Video
 * and starts a download through VideoHandler, asking first when no external storage is present.
 * The list is shared with the caller and changed in place by the add and clear methods, and
 * lastTime is shared by all rows to space out the download hint.
 */
package com.duowan.lolbox.adapter;

import MDW.ERankType;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.download.HoloAlertDialog;
import com.duowan.lolbox.download.HoloDialog;
import com.duowan.lolbox.download.VideoHandler;
import com.duowan.lolbox.download.VideoPlayHandler;
import com.duowan.lolbox.download.db.DownloadProvider;
import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.download.system.SysDownConfig;
import com.duowan.lolbox.download.utils.DownToast;
import com.duowan.lolbox.entity.Video;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.protocolwrapper.ProUpdateScoreRankLite;
import com.duowan.lolbox.video.StringUtils;
import com.duowan.lolbox.view.DuoWanToast;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 视频列表适配器
 */
public class VideoAdapter extends BaseAdapter {

    private Context mContext;
    private List<Video> data;
    private LayoutInflater layoutInflater;
    /**
     * lastTime holds when the download hint toast was last shown and starts at 0; currentTime is
     * the time of the latest download click.
     */
    private long lastTime,currentTime;
    private VideoPlayHandler videoPlayHandler;

    
    public VideoAdapter(List<Video> data, Context context) {
        mContext = context;
        this.data = data;
        videoPlayHandler = new VideoPlayHandler(mContext);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        //下载模块特定的初始化
        if(!SysDownConfig.isInit || SysDownConfig.getContext() == null || SysDownConfig.getSQLiteHelper() == null)
        	SysDownConfig.init(mContext.getApplicationContext());
        
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataWrapper dataWrapper;
        // Child views are looked up only when a row is first inflated; recycled rows get them back
        // from the tag and skip findViewById.
        if (convertView == null) {
            dataWrapper = new DataWrapper();
            convertView = layoutInflater.inflate(R.layout.video_list_item, null);
            dataWrapper.videoTitle = (TextView) convertView.findViewById(R.id.videoTitle);
            dataWrapper.videoPubDate = (TextView) convertView.findViewById(R.id.videoPubDate);
            dataWrapper.videoOther = (TextView) convertView.findViewById(R.id.videoOther);
            dataWrapper.videoImg = (ImageView) convertView.findViewById(R.id.videoImg);
            dataWrapper.videoDownBtn = (Button) convertView.findViewById(R.id.video_down);
            dataWrapper.videoRankFlag = (TextView)convertView.findViewById(R.id.video_rank_tv);
            dataWrapper.videoRecommd = (TextView)convertView.findViewById(R.id.video_recommd_tv);
            dataWrapper.videoAmountPlay = (TextView)convertView.findViewById(R.id.video_play_count_tv);

            convertView.setTag(dataWrapper);
        } else {
            dataWrapper = (DataWrapper) convertView.getTag();
        }
        final Video video = data.get(position);
        String title = video.videoTitle;
        dataWrapper.videoTitle.setText(title);

        if (video.videoUploadedDate != null && !"".equals(video.videoUploadedDate))
            dataWrapper.videoPubDate.setText(video.videoUploadedDate);
        
        // The Video travels with the button as its tag, so the click handlers read the row's
        // current item from the clicked view rather than from this binding.
        dataWrapper.videoDownBtn.setTag(video);
        // A non-empty path from checkDownFile means a local copy exists, which selects play mode;
        // an empty one selects download mode.
        String localPath = videoPlayHandler.checkDownFile(video.videoId);
        if (!StringUtils.isEmpty(localPath)){    //本地有文件，要进入播放模式
        	dataWrapper.videoDownBtn.setBackgroundResource(R.drawable.dl_play_icon);
        	dataWrapper.videoDownBtn.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			Video video = (Video) v.getTag();
        			if (video == null){
        				// Toasts are shown only while the context is an Activity that is not
        				// finishing.
        				if (mContext != null && mContext instanceof Activity && !((Activity)mContext).isFinishing())				
        					DuoWanToast.makeDuoWanErrorToast(mContext, "视频无效", Toast.LENGTH_SHORT).show();
        				return;
        			}
        			// The file is looked up again at click time, and if it is no longer found the
        			// click does nothing.
        			String localPath = videoPlayHandler.checkDownFile(video.videoId);
        			if (StringUtils.isEmpty(localPath))
        				return; 
        			if (mContext != null && mContext instanceof Activity && !((Activity)mContext).isFinishing())				
        				DuoWanToast.makeText(mContext, "播放本地缓存视频", Toast.LENGTH_SHORT).show();
        			videoPlayHandler.play(video.videoId);
        		}
        	});
        }else{ //本地没文件，进入下载模式
        	dataWrapper.videoDownBtn.setBackgroundResource(R.drawable.dl_down_icon);
        	dataWrapper.videoDownBtn.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					try {
						// Each download click is first reported to the score ranking service and
						// to analytics before the download is prepared.
						ProUpdateScoreRankLite pro = new ProUpdateScoreRankLite("download_from_list",1,20,0,null);
		                RequestManager.postUniPacket(null, pro);               
		                MobclickAgent.onEvent(mContext, "video_download_btn_click");
						Video video = (Video) v.getTag();
						AppModel.getInstance().getComModel().reportScore(video.videoId, 1, ERankType.RANK_TYPE_VIDEO, null);
                        // The hint toast is throttled to once per 5 seconds across all rows: with
                        // lastTime at 0 the first click always shows it, a click 3000 ms later
                        // shows nothing, and a click 6000 ms after the shown one shows it again.
                        currentTime = System.currentTimeMillis();
                        if(currentTime - lastTime > 5000){
                        	int topOffset = mContext.getResources().getDimensionPixelSize(R.dimen.lolbox_titleview_height);
                        	DownToast.makeDownToast(mContext, topOffset, "发现→“设置”→“通用”里可管理视频下载", Toast.LENGTH_LONG).show();
                        	lastTime = currentTime;
                        }
                        //下载的封装数据，都从Video取
						final DownEntity downEntity = new DownEntity();
						// The entity is filled only from the Video, and the page URL is derived as
						// the video id followed by _pageurl.
						downEntity.downId = video.videoId;
						downEntity.pageUrl = video.videoId+"_pageurl";
						downEntity.downProvider = video.videoFrom;
						downEntity.downTitle = video.videoTitle;
						downEntity.downSegTotalNum = 1;
						downEntity.downImgUrl = video.videoImageSrc;
						// A single segment entry that matches downSegTotalNum; for the id abc this
						// gives [{"seg_num":1,"vid":"abc"}].
						downEntity.down_ids = "[{\"seg_num\":1,\"vid\":\""+video.videoId+"\"}]";
						
						// With external storage mounted and its directory present the download
						// starts at once; otherwise the user must confirm in a dialog before the
						// same steps run.
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)
								&& Environment.getExternalStorageDirectory()
										.exists()){
							// The status is set to 0 before the network check, and set to 2 either
							// when checkNetworkAndDL returns false or when it runs the given
							// Runnable.
							DownloadProvider.setDLVideoStatus(downEntity,0);
							boolean isConn = VideoHandler.checkNetworkAndDL(mContext, downEntity, null, new Runnable() {					
								@Override
								public void run() {
									DownloadProvider.setDLVideoStatus(downEntity,2);	
								}
							});				
							if(!isConn)DownloadProvider.setDLVideoStatus(downEntity,2);
						}else{
							final HoloDialog adialog = new HoloAlertDialog.Builder(mContext)
					          .setMessage("由于你的手机没有外置存储卡，下载到手机内存可能会占用较多空间，还可能引起播放出错问题，是否继续下载？").create();
					        adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					          @Override
					          public void onClick(DialogInterface dialog, int which) {
					            adialog.cancel();
					            DownloadProvider.setDLVideoStatus(downEntity,0);
								boolean isConn = VideoHandler.checkNetworkAndDL(mContext, downEntity, null, new Runnable() {					
									@Override
									public void run() {
										DownloadProvider.setDLVideoStatus(downEntity,2);	
									}
								});				
								if(!isConn)DownloadProvider.setDLVideoStatus(downEntity,2);
					          }
					        });
					        adialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					          @Override
					          public void onClick(DialogInterface dialog, int which) {
					            adialog.cancel();
					          }
					        });
					        adialog.show();
						}
						
					} catch (Exception e) {
						// Any exception thrown during the click, such as from a missing tag, is
						// printed and the click is dropped.
						e.printStackTrace();
					}		
				}        		
        	});
        }
        
        dataWrapper.videoOther.setText(video.videoDuration);

        DWImageloader.getInstance().displayTempImage(video.videoImageSrc, dataWrapper.videoImg);
        try {
            if (!StringUtils.isEmpty(video.videoTopLeftFlag)) {
                dataWrapper.videoRankFlag.setVisibility(View.VISIBLE);
                dataWrapper.videoRankFlag.setText(video.videoTopLeftFlag);
                // Integer.valueOf throws on a non-numeric flag; the catch below then skips the
                // rest of this row's settings, so the text stays shown without a rank colour.
                int rankFlag = Integer.valueOf(video.videoTopLeftFlag);
                // Ranks 1 to 3 each get their own colour; other numbers set no background here.
                if (rankFlag == 1) {
                    dataWrapper.videoRankFlag.setBackgroundColor(mContext.getResources().getColor(R.color.video_rank_1));

                } else if (rankFlag == 2) {
                    dataWrapper.videoRankFlag.setBackgroundColor(mContext.getResources().getColor(R.color.video_rank_2));

                } else if (rankFlag == 3) {
                    dataWrapper.videoRankFlag.setBackgroundColor(mContext.getResources().getColor(R.color.video_rank_3));
                }
            } else {
                dataWrapper.videoRankFlag.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(video.videoRecommd)) {
                // Only the value 1 shows the recommend badge.
                int recommd = Integer.valueOf(video.videoRecommd);
                if (recommd == 1) {
                    dataWrapper.videoRecommd.setVisibility(View.VISIBLE);
                } else {
                    dataWrapper.videoRecommd.setVisibility(View.GONE);
                }

            }
            if (!StringUtils.isEmpty(video.videoAmountPlay)) {
                // The play-count view is checked for null, so a row layout without that view is
                // tolerated.
                if (dataWrapper.videoAmountPlay != null) {
                    dataWrapper.videoAmountPlay.setVisibility(View.VISIBLE);
                    dataWrapper.videoAmountPlay.setText(video.videoAmountPlay);

                }
            } else {
                if (dataWrapper.videoAmountPlay != null)
                    dataWrapper.videoAmountPlay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
    
    /**
     * Adds to the shared list without redrawing; callers must call notifyDataSetChanged for the
     * list view to update.
     */
    public void addVideoItem(Video ve){
        data.add(ve);
    }
    
    public void addVideoItems(List<Video> ve){
        data.addAll(ve);
    }
    
    public void clear(){
    	data.clear();
    }

    /**
     * Holds the child views of one row, found once at inflation and reused whenever the row is
     * recycled.
     */
    private final class DataWrapper {
        public TextView videoTitle;
        public TextView videoPubDate;
        public TextView videoDesc;
        public TextView videoOther;
        public TextView videoRankFlag;
        public TextView videoRecommd;
        public TextView videoAmountPlay;
        public ImageView videoImg;
        public Button videoDownBtn;
    }

}
