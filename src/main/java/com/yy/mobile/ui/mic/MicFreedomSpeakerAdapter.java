/*
 * Backs a list of free-mode speakers. setData copies the speakers and asks the user core for their
 * basic profiles, and the matching core event fills a uid-keyed cache that getView reads for
 * avatars. The constructor registers the adapter as a core client and onDestroy unregisters it,
 * clears both collections and drops the activity. Rows are recycled through a view holder, and an
 * avatar comes from the cached profile when one exists, otherwise from the speaker's own head URL.
 */
package com.yy.mobile.ui.mic;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.ui.home.BasicFaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.widget.MarqueeTextView;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.media.MicSpeaker;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MicFreedomSpeakerAdapter extends BaseAdapter
{
	private Activity mContext;
	private LayoutInflater mInflater;
	private List<MicSpeaker> mSpeakerList = new ArrayList<>();
	/**
	 * Keyed by uid and never cleared by setData, so profiles from earlier lists stay cached; a key
	 * may map to null, which getView handles.
	 */
	protected HashMap<Long, UserInfo> mUserInfos = new HashMap<>();
	
	
	public MicFreedomSpeakerAdapter(Activity ctx){
		// Registration happens at construction, so onDestroy must be called to stop core events
		// from reaching this adapter.
		ICoreManager.addClient(this);
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
	}
	
	public void setData(List<MicSpeaker> list)
	{
		// Cleared first, so a null or empty list empties the adapter and sends no profile request.
		mSpeakerList.clear();
		if(list!=null && list.size()>0){
			mSpeakerList.addAll(list);
			
			List<Long> idList = new ArrayList<>();
			for (int i = 0; i < mSpeakerList.size(); i++) {
				idList.add(Long.valueOf(mSpeakerList.get(i).uid()));
			}
			
			ICoreManager.getCore(IUserCore.class).requestBasicUserInfo(idList,false );
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Pairs ids and profiles by index, so the profile list must be at least as long as the id
	 * list. Every response is merged, not only replies to this adapter's request.
	 */
	@CoreEvent(coreClientClass = IUserClient.class)
	public void onRequestBasicUserInfo(List<Long> userIdList, List<UserInfo> userInfoList, boolean isLocalData, CoreError error, String ctx) {
		MLog.debug(this, userIdList.size()+"    "+userInfoList.size()+"  ctx =  "+ctx);
		for (int i = 0; i < userIdList.size(); i++) {
			mUserInfos.put(userIdList.get(i), userInfoList.get(i));
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mSpeakerList!=null && mSpeakerList.size()>0 ? mSpeakerList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Out-of-range positions give null, and getView then returns the recycled row unchanged.
		return mSpeakerList!=null && position>=0 && position <mSpeakerList.size() 
				? mSpeakerList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the id, so ids do not follow a speaker across setData calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		FreeModeSpeakViewHolder holder = null;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.layout_channel_video_free_speaker_item, null);
			holder = new FreeModeSpeakViewHolder();
			
			holder.icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			holder.iconParent = (ImageView) convertView.findViewById(R.id.rl_icon_parent);
			holder.mNameText = (MarqueeTextView) convertView.findViewById(R.id.tv_text);
			
			convertView.setTag(holder);
		} else {
			holder = (FreeModeSpeakViewHolder) convertView.getTag();
		}
		
		MicSpeaker speaker = (MicSpeaker) getItem(position);
		if(speaker!=null){
			
			// Prefers the cached profile's face (URL plus icon index); a missing or null profile
			// falls back to the speaker's head URL, with the same default portrait either way.
			if (mUserInfos.containsKey(speaker.uid())){
				UserInfo userInfo = mUserInfos.get(speaker.uid());
				if(userInfo!=null){

					BasicFaceHelper.loadFace(userInfo.iconUrl_100_100,
							userInfo.iconIndex,
							FaceHelperFactory.FaceType.FriendFace,
							holder.icon,
							ImageConfig.smallImageConfig(),
							R.drawable.default_portrait);


				}else{
					String url = speaker.headUrl();
					
					ImageManager.instance().loadImage(url, 
							holder.icon,
							ImageConfig.smallImageConfig(),
							R.drawable.default_portrait,
							R.drawable.default_portrait);
				}
				
			} else{
				String url = speaker.headUrl();
				
				ImageManager.instance().loadImage(url, 
						holder.icon,
						ImageConfig.smallImageConfig(),
						R.drawable.default_portrait,
						R.drawable.default_portrait);
			}
			
			// An empty nickname clears whatever text a recycled row last showed.
			if(!TextUtils.isEmpty(speaker.nickname())){
				holder.mNameText.setText(speaker.nickname());
				holder.mNameText.setTextColor(Color.WHITE);
			}else{
				holder.mNameText.setText("");
			}
			
			// The indicator view shows only while the speaker is speaking, and it is hidden
			// otherwise so a recycled row never keeps a stale indicator.
			if(speaker.isSpeaking()){
				holder.iconParent.setVisibility(View.VISIBLE);
				holder.mNameText.setTextColor(mContext.getResources().getColor(R.color.common_color_11));
			}else{
				holder.iconParent.setVisibility(View.GONE);
				holder.mNameText.setTextColor(mContext.getResources().getColor(R.color.common_color_11));
			}
		}
		
		return convertView;
	}

	/**
	 * Unregisters before clearing, so no late profile event refills the cache. mContext is null
	 * afterwards, so getView must not run after this.
	 */
	public  void onDestroy()
	{
		ICoreManager.removeClient(this);
		if(mSpeakerList!=null){
			mSpeakerList.clear();
		}
		
		if(mUserInfos!=null){
			mUserInfos.clear();
		}
		
		mContext = null;
	}
	
	/**
	 * Caches the row's view lookups so recycled rows skip findViewById.
	 */
	static class FreeModeSpeakViewHolder{
		CircleImageView icon;
		ImageView iconParent;
		MarqueeTextView mNameText;
	}
}
