/*
 * Binds a list of Video items into rows showing title, upload date, duration, thumbnail, rank
 * badge, recommend tag and play count. Each row has a button that plays a downloaded copy or
 * starts a download. One VideoPlayHandler is used both when a row is bound, to choose the button's
 * icon, and when the button is clicked. A download reports a score, may show a hint toast, builds
 * a DownEntity and passes it to VideoHandler.checkNetworkAndDL. When external storage is not
 * mounted, a dialog asks first. The list is the caller's own, and addVideoItem and clear change it
 * in place.
 */
package com.duowan.lolbox.video.dwvideo;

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
import com.duowan.lolbox.video.StringUtils;
import com.duowan.lolbox.view.DuoWanToast;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 推荐视频列表数据适配器
 */
public class VideoListAdapter extends BaseAdapter {
    private List<Video> data;

    private LayoutInflater layoutInflater;
    private Context mContext;
    private VideoPlayHandler videoPlayHandler ;
    /**
     * Time in ms when the download hint toast was last shown; it starts at 0, so the first click
     * always shows it.
     */
    private long lastTime;
    private long currentTime;

    public VideoListAdapter(List<Video> data,Context context) {
    	this.mContext = context;
    	this.data  = data;
    	this.videoPlayHandler = new VideoPlayHandler(mContext);
        this.layoutInflater   = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Sets up the download config with the application context if it was never set up or lost
        // its context or database helper, so the download calls below have it ready.
        if(!SysDownConfig.isInit || SysDownConfig.getContext() == null || SysDownConfig.getSQLiteHelper() == null){
            SysDownConfig.init(mContext.getApplicationContext());
        }
    }

    public int getCount() {
        // A null list counts as empty here; getItem and getView still assume it is non-null.
        if(data==null) {
            return 0;
        }
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DataWrapper dataWrapper = null;
        // The first bind inflates the row and keeps its views in a DataWrapper tag; later binds
        // reuse those views.
        if (convertView == null) {
            dataWrapper = new DataWrapper();
            convertView  = layoutInflater.inflate(R.layout.video_list_item, null);
            dataWrapper.videoTitle = (TextView) convertView.findViewById(R.id.videoTitle);
            dataWrapper.videoPubDate = (TextView) convertView.findViewById(R.id.videoPubDate);
            dataWrapper.videoOther = (TextView) convertView.findViewById(R.id.videoOther);
            dataWrapper.videoImg      = (ImageView)convertView.findViewById(R.id.videoImg);
            dataWrapper.videoDownBtn  = (Button) convertView.findViewById(R.id.video_down);
            dataWrapper.videoRankFlag = (TextView)convertView.findViewById(R.id.video_rank_tv);
            dataWrapper.videoRecommd = (TextView)convertView.findViewById(R.id.video_recommd_tv);
            dataWrapper.videoAmountPlay = (TextView)convertView.findViewById(R.id.video_play_count_tv);
            convertView.setTag(dataWrapper);
        } else {
            dataWrapper = (DataWrapper) convertView.getTag();
        }

        Video video = data.get(position);
        String title = video.videoTitle;
        dataWrapper.videoTitle.setText(title);
        if (video.videoUploadedDate != null && !"".equals(video.videoUploadedDate)) {
            dataWrapper.videoPubDate.setText(video.videoUploadedDate);
        }
        // The button carries its row's Video, and both click listeners read it back from the view
        // at click time, so a recycled button always acts on the row it now shows.
        dataWrapper.videoDownBtn.setTag(video);
        // A non-empty local path means a downloaded copy exists; the button then shows the play
        // icon and plays that copy, and otherwise it shows the download icon.
        String localPath = videoPlayHandler.checkDownFile(video.videoId);
        if(!StringUtils.isEmpty(localPath)){
        	dataWrapper.videoDownBtn.setBackgroundResource(R.drawable.dl_play_icon);
        	dataWrapper.videoDownBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Video video = (Video)v.getTag() ;
                    if(video == null){
                    	if(mContext != null && mContext instanceof Activity && !((Activity)mContext).isFinishing()){
                    		DuoWanToast.makeDuoWanErrorToast(mContext, "视频无效", Toast.LENGTH_SHORT).show();
                    	}
                    	return ;
                    }
                    // Checked again at click time, and nothing happens if the file is no longer
                    // found.
                    String localPath = videoPlayHandler.checkDownFile(video.videoId);
                	if(!StringUtils.isEmpty(localPath)){
                		if(mContext != null && mContext instanceof Activity && !((Activity)mContext).isFinishing()){
                			DuoWanToast.makeText(mContext, "播放本地缓存视频", Toast.LENGTH_SHORT).show();
                		}
                		videoPlayHandler.play(video.videoId);
                		return;
                	}
                }
            });
        }else{
        	 dataWrapper.videoDownBtn.setBackgroundResource(R.drawable.dl_down_icon);
        	 dataWrapper.videoDownBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						// Everything in this handler runs inside one try, so any exception is
						// printed and the rest of the click is skipped.
						MobclickAgent.onEvent(mContext, "video_download_btn_click");
						
						Video video = (Video)v.getTag() ;
						AppModel.getInstance().getComModel().reportScore(video.videoId, 1, ERankType.RANK_TYPE_VIDEO, null);
						
						//同一个提示在5秒内只允许发布一次
						currentTime  =  System.currentTimeMillis() ;
						// Shows the hint at most once every 5000 ms across all rows. For example,
						// clicks at t, t+3000 and t+6000 show it at t and t+6000, since 3000 is
						// not over 5000 but 6000 is.
						if((currentTime - lastTime) > 5 * 1000){
							int yOffset = mContext.getResources().getDimensionPixelSize(R.dimen.lolbox_titleview_height);
							DownToast.makeDownToast(mContext, yOffset, "发现→“设置”→“通用”里可管理视频下载", Toast.LENGTH_LONG).show();
							lastTime = currentTime;
						}
	                    
	                    final DownEntity downEntity = new DownEntity();
	                    downEntity.downId = video.videoId;
	                    downEntity.pageUrl = video.videoId+"_pageurl";
	                    downEntity.downProvider = video.videoFrom;
	                    downEntity.downTitle = video.videoTitle;
	                    downEntity.downSegTotalNum = 1;
	                    downEntity.downImgUrl = video.videoImageSrc;
	                    // Describes a single segment, which matches downSegTotalNum of 1; for
	                    // videoId abc the string is [{"seg_num":1,"vid":"abc"}].
	                    downEntity.down_ids = "[{\"seg_num\":1,\"vid\":\""+video.videoId+"\"}]";
	                    // This is the value that stays, replacing the videoFrom set a few lines
	                    // above.
	                    downEntity.downProvider = "duowan";
	                    
	                    //判断SD卡是否为mounted状态
	                    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Environment.getExternalStorageDirectory().exists()){
		                    // Status is set to 0 before the request and to 2 if checkNetworkAndDL
		                    // returns false or runs the Runnable it is given.
		                    DownloadProvider.setDLVideoStatus(downEntity, 0);
		                    boolean isConn = VideoHandler.checkNetworkAndDL(mContext,downEntity,null,new Runnable(){
								@Override
								public void run() {
									DownloadProvider.setDLVideoStatus(downEntity, 2);
								}
							});
		                    if(!isConn)
		                    	DownloadProvider.setDLVideoStatus(downEntity, 2);
	                    }
	                    else
	                    {
	                    	// With no external storage, the user must confirm; confirming runs the
	                    	// same status and download steps as the mounted case, and cancelling
	                    	// only closes the dialog.
	                    	final HoloDialog adialog = new HoloAlertDialog.Builder(mContext)
	                    	.setMessage("由于你的手机没有外置存储卡，下载到手机内存可能会占用较多空间，还可能引起播放出错问题，是否继续下载？").create();
	                    	adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									adialog.cancel();
				                    DownloadProvider.setDLVideoStatus(downEntity, 0);
				                    boolean isConn = VideoHandler.checkNetworkAndDL(mContext,downEntity,null,new Runnable(){
										@Override
										public void run() {
											DownloadProvider.setDLVideoStatus(downEntity, 2);
										}
									});
				                    if(!isConn)
				                    	DownloadProvider.setDLVideoStatus(downEntity, 2);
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
					}catch(Exception e){
						e.printStackTrace();
					}
				}
            });
        }
        dataWrapper.videoOther.setText(video.videoDuration);
        DWImageloader.getInstance().displayTempImage(video.videoImageSrc, dataWrapper.videoImg);
        // Integer.valueOf throws NumberFormatException on a non-numeric rank or recommend value;
        // the catch then skips every step below it, including the play count.
        try{
	        if(!StringUtils.isEmpty(video.videoTopLeftFlag)){
	        	dataWrapper.videoRankFlag.setVisibility(View.VISIBLE);
	        	dataWrapper.videoRankFlag.setText(video.videoTopLeftFlag);
	        	// Only ranks 1 to 3 get a color; any other number keeps the background the
	        	// recycled row already had.
	        	int rankFlag = Integer.valueOf(video.videoTopLeftFlag);
	        	if(rankFlag == 1){
	        		dataWrapper.videoRankFlag.setBackgroundColor(mContext.getResources().getColor(R.color.video_rank_1));
	        	}else if(rankFlag == 2){
	        		dataWrapper.videoRankFlag.setBackgroundColor(mContext.getResources().getColor(R.color.video_rank_2));
	        	}else if(rankFlag ==3){
	        		dataWrapper.videoRankFlag.setBackgroundColor(mContext.getResources().getColor(R.color.video_rank_3));
	        	}
	        }else{
	        	dataWrapper.videoRankFlag.setVisibility(View.GONE);
	        }
	        // An empty recommend value leaves the tag's visibility as the recycled row had it.
	        if(!StringUtils.isEmpty(video.videoRecommd)){
	        	if(Integer.valueOf(video.videoRecommd) == 1){
	        		//是推荐.
	        		dataWrapper.videoRecommd.setVisibility(View.VISIBLE);
	        	}else{
	        		//不是推荐
	        		dataWrapper.videoRecommd.setVisibility(View.GONE);
	        	}
	        }
	        if(!StringUtils.isEmpty(video.videoAmountPlay)){
	        	// findViewById returns null when the layout has no such view, so the play count is
	        	// updated only if the view exists.
	        	if(dataWrapper.videoAmountPlay != null){
	        		dataWrapper.videoAmountPlay.setVisibility(View.VISIBLE);
	        		dataWrapper.videoAmountPlay.setText(video.videoAmountPlay);
	        	}
	        }else{
	        	if(dataWrapper.videoAmountPlay != null){
	        		dataWrapper.videoAmountPlay.setVisibility(View.GONE);
	        	}
	        }
        }catch(Exception e){
        	e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Changes the shared list without notifying; callers must call notifyDataSetChanged for the
     * list view to show the change.
     */
    public void addVideoItem(Video item) {
        data.add(item);
    }

    public void clear() {
        data.clear();
    }

    /**
     * Holds a row's views so getView looks them up only once per inflated row; videoDesc is never
     * assigned.
     */
    private final class DataWrapper {

        public TextView videoTitle;
        public TextView videoAmountPlay;
        public TextView videoPubDate;
        public TextView videoOther;
        public ImageView videoImg;
        public TextView videoDesc;
        public Button videoDownBtn;

        public TextView videoRankFlag;
        public TextView videoRecommd;
    }
}
