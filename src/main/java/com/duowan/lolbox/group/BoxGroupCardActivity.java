/*
 * Shows the card for one group, identified by the "group_id" extra. It loads the group info
 * through GroupClient and the member list through a UserGroupRequest; requestUserProfiles then
 * fetches their profiles for a grid. The grid lists member avatars followed by a "+" tile and, for
 * the owner, a "-" tile. Both open a member picker, and the members are reloaded from the network
 * when the picker returns. Other actions are renaming through a sub-activity, deleting and leaving
 * the group, and changing the group avatar. The avatar change runs from the camera or album
 * through cropping to an upload. onActivityResult dispatches on the request codes 1 (camera), 2
 * (album), 3 (crop), 65523 (rename), 65524 (add members) and 65525 (remove members).
 */
package com.duowan.lolbox.group;

import MDW.UserProfile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.GroupClient;
import com.duowan.imbox.db.BoxGroupInfo;
import com.duowan.imbox.db.BoxGroupMemberInfo;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.AlertDialogBuilder;
import com.duowan.lolbox.dialog.LoadingDialog;
import com.duowan.lolbox.dialog.common.AppDialogBuilder;
import com.duowan.lolbox.image.BoxImageLoader;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.RequestExecutor;
import com.duowan.lolbox.protocolwrapper.UserGroupRequest;
import com.duowan.lolbox.protocolwrapper.UserProfileRequest;
import com.duowan.lolbox.user.dialog.GroupCardDialog;
import com.duowan.lolbox.utils.FileUtil;
import com.duowan.lolbox.utils.Navigator;
import com.duowan.lolbox.utils.PhotoHelper;
import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.DuowanGridView;
import com.duowan.lolbox.view.SwitchView;
import com.duowan.lolbox.view.TitleView;
import com.calbero.universalimageloader.core.c_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 群名片页面
 */
public class BoxGroupCardActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        GroupCardDialog.GroupCardListener {
	TextView nameText;
	TitleView titleView;
	ImageView avatarImage;

	SwitchView msgSwitch;
	/**
	 * Is -1 when the intent has no "group_id".
	 */
	long groupId;
	/**
	 * Null until assigned. Name clicks are ignored while it is null, and loadGroupAvatar reads it
	 * without a check, so callers must make sure it is set.
	 */
	BoxGroupInfo groupInfo;
	GroupMemberAdapter memberAdapter;

	/**
	 * Decides whether the "-" tile exists: getCount adds two extra tiles when true and one
	 * otherwise.
	 */
	boolean isOwner = true;
    /**
     * Raw member records. Grid taps are ignored while this is null, and it builds the yyuid map
     * passed to the picker.
     */
    List<BoxGroupMemberInfo> groupMembers;
	/**
	 * Profiles shown in the grid, indexed by grid position.
	 */
	List<UserProfile> members = new ArrayList<UserProfile>();
	LoadingDialog loadingDialog;

	static void loadGroupAvatar(BoxGroupCardActivity activity) {
		BoxImageLoader.getInstance().displayGroupAvatar(activity.groupInfo.getIcon(), activity.avatarImage);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_box_group_card);

		titleView = (TitleView) findViewById(R.id.title_tv);
		nameText = (TextView) findViewById(R.id.box_group_card_btn_name_tv);
		avatarGrid = (DuowanGridView) findViewById(R.id.box_group_card_avatar_gv);
		avatarImage = (ImageView) findViewById(R.id.box_group_card_avatar_iv);
		msgSwitch = (SwitchView) findViewById(R.id.group_setting_msg_switchview);
		
		loadingDialog = new LoadingDialog(this);
		groupId = getIntent().getLongExtra("group_id", -1);

		avatarGrid.setAdapter(memberAdapter = new GroupMemberAdapter());


		// The member list is loaded network-first while the group info request runs in parallel
		// behind the loading dialog; the message switch is disabled meanwhile.
		loadGroupMembers(CachePolicy.NET_PRIORITY);
	    loadingDialog.showMessage("正在加载信息");
	    msgSwitch.setEnabled(false);
	    GroupClient.getGroupInfo(groupId, new GroupInfoCallback(this));
		
		findViewById(R.id.box_group_card_btn_name_ll).setOnClickListener(this);
		findViewById(R.id.box_group_card_btn_del_tv).setOnClickListener(this);
		findViewById(R.id.box_group_card_avatar_ll).setOnClickListener(this);
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		avatarGrid.setOnItemClickListener(this);
		msgSwitch.setOnSwitchListenser(new MsgSwitchListener(this));
	}

	@Override
    @Deprecated
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null ;
		if (id == 1) {
			dialog = new GroupCardDialog(this);
			((GroupCardDialog) dialog).setListener(this);
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	/**
	 * The cache policy is NET_PRIORITY on first load and ONLY_NET after the member pickers return.
	 */
	private void loadGroupMembers(CachePolicy policy) {
		UserGroupRequest protocolRequest = new UserGroupRequest(groupId);
		
		RequestExecutor.execute(new UserGroupCallback(this, protocolRequest), policy, protocolRequest);
	}
		
	/**
	 * Does nothing for a null or empty list, and always bypasses the cache.
	 */
	public final void requestUserProfiles(List<Long> yyuids) {
		if (yyuids == null || yyuids.size() <= 0) return;
			
		UserProfileRequest request = new UserProfileRequest(yyuids);
		
		RequestExecutor.execute(new UserProfileCallback(this, request), CachePolicy.ONLY_NET, request);
	}

	private DuowanGridView avatarGrid; // 群成员列表

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.box_group_card_btn_del_tv) {// 删除群
			AlertDialogBuilder builser = new AppDialogBuilder(this).create();
			builser.setPositiveButton(this.getResources().getString(R.string.label_sure), 
			        new DeleteGroupListener(this));
			builser.setMessage("删除并退出后，将不再接收此群聊信息");
			builser.show();
		} else if (v.getId() == R.id.box_group_card_btn_name_ll) {// 群名称
			if (groupInfo == null) return;
			
			Intent intent = new Intent(getApplicationContext(), BoxGroupNameEditActivity.class);
			intent.putExtra("groupId", groupInfo.getGroupId());
			intent.putExtra("groupName", groupInfo.getName());
			// The result comes back under request code 65523, where the displayed name is updated.
			startActivityForResult(intent, 65523);
		} else if (v.getId() == R.id.box_group_card_avatar_ll) {// 群头像
			showDialog(1);
		} else if (v == titleView.getLeftView()) {
		    finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (groupMembers == null) return;
		// Tile order is members, then "+", then "-" for the owner. With 5 members and an owner,
		// position 5 adds and position 6 removes.
		if (position == groupMembers.size()) {//增加成员
			// The map is keyed and valued by yyuid for the existing members. The picker gets mode
			// 1 for adding and mode 2 (below) for removing.
			HashMap<Long, Long> yyuids = new HashMap<Long, Long>();
			for(int i=0 ; i< groupMembers.size(); i++){
				long yy = groupMembers.get(i).getYyuid();
				yyuids.put(yy, yy);
			}
			Navigator.toGroupMemberPicker(this, 65524, yyuids,
					groupId, 1);
		} else if (isOwner && position == groupMembers.size() + 1) {// 删除成员
			HashMap<Long, Long> yyuids = new HashMap<Long, Long>();
			for(int i=0;i<groupMembers.size();i++){
				long yy = groupMembers.get(i).getYyuid();
				yyuids.put(yy, yy);
			}
			Navigator.toGroupMemberPicker(this, 65525, yyuids,
					groupId, 2);
		} else {
            // Guards against taps past the loaded profiles, for example while profiles are still
            // loading.
            if (position >= members.size()) return;
            
		    UserProfile profile = members.get(position);
		    if (profile == null || profile.tUserBase == null) return;

	        Navigator.toUserDetail(this, profile.tUserBase.yyuid);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:// 相机
			if (resultCode == RESULT_OK) {				
				// cameraPath was set by onTakePhoto, so the same file the camera wrote to is
				// resolved again here.
				File cameraFile = FileUtil.getFile(this, cameraPath);
				
				PhotoHelper.initCropUri();
				
				Uri cameraUri;
				// Cropping starts from the raw file even if adding it to the gallery fails.
				try {
					// 将临时图片保存，设置到相册
					PhotoHelper.addToGallery(this, cameraFile);
					cameraUri = Uri.fromFile(cameraFile);
				} catch (Exception e) {
					e.printStackTrace();
					cameraUri = Uri.fromFile(cameraFile);
				}
				// 裁剪
				PhotoHelper.startCrop(this, cameraUri, PhotoHelper.getCropUri());
			} 
			break;
		case 2:// 相册
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri mUri = data.getData();
					
					PhotoHelper.initCropUri();
					
					// From API 19 the album URI is turned into a file path with
					// PhotoHelper.getPath and cropping gets a file URI. Older versions crop the
					// returned URI directly.
					if (Build.VERSION.SDK_INT >= 19) 
		            {
						String path = PhotoHelper.getPath(this, mUri);
								
		                PhotoHelper.startCrop(this, Uri.fromFile(new File(path)), PhotoHelper.getCropUri());
		            } 
					else 
					{
		                // 调用系统相册截图
						PhotoHelper.startCrop(this, mUri, PhotoHelper.getCropUri());
		            }
				}
			}
			break;
		case 3:// 裁剪后
			// The extras are tried first: the bitmap is previewed at once, and the output file
			// comes from EXTRA_OUTPUT or else the prepared crop URI. The bitmap is written to that
			// file when the file is missing. Without extras, the data URI path is used instead.
			if (resultCode == RESULT_OK) {
				if (data != null) {
					File file = null;
					Bundle photobundle = data.getExtras();
					if (photobundle != null) {
						Uri newUri = null;
						Bitmap mImagePath = (Bitmap) photobundle.getParcelable("data");
						if (mImagePath != null) {  
							avatarImage.setImageBitmap(mImagePath);
						}
						newUri = (Uri)photobundle.getParcelable(MediaStore.EXTRA_OUTPUT);
						if (newUri == null) newUri = PhotoHelper.getCropUri();
						
						file = new File(newUri.getPath());
						if (!file.exists() && mImagePath != null) {
							// 当返回的 Intent 只有 bitmap 对象。没有任何地址数据
							PhotoHelper.saveBitmap(mImagePath, file);
						}
					} else if (data.getData() != null && data.getData().getPath() != null) {
						String fileAbsolutePath = data.getData().getPath();				
						file = new File(fileAbsolutePath);
					}
					
					// Uploads only a file that really exists; otherwise a toast reports the failed
					// crop save.
					if(file != null && file.exists()){
						PictureUploader.getInstance().uploadFile(file.getAbsolutePath(), new PictureUploadCallback(this));
					} else {
						BoxToast.showText("图片剪切保存失败");
					}
				}
			}
			break;
		case 65523:// 群名称
			if (resultCode == RESULT_OK) {
				if(data !=null&& data.hasExtra("new_name")) {
				    String gname = data.getStringExtra("new_name");
				    // groupInfo is non-null here because the rename screen is opened only after it
				    // is set.
				    groupInfo.setName(gname);
					nameText.setText(gname);
				}
			}
			break;
		}
		
		// Both member pickers trigger a network reload whatever the result code, including cancel.
		if(requestCode == 65525
				|| requestCode == 65524 ){
			loadGroupMembers(CachePolicy.ONLY_NET);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Set by onTakePhoto and read back when request code 1 returns.
	 */
	private String cameraPath="";
	@Override
	public final void onTakePhoto() { // 相机

		// Any failure creating the file or launching the camera shows the no-camera toast.
		try {
			cameraPath = PhotoHelper.createPhotoFileName();
			File photo = FileUtil.getFile(this, cameraPath);
			PhotoHelper.startCamera(photo, this);
		} catch (Exception e) {
			BoxToast.showRes(R.string.boxRegist_noCamera);
		}

	}

	@Override
	public final void onPickPhoto() { // 相册
		PhotoHelper.pickFromAlbum(this);
	}


	public final class GroupMemberAdapter extends BaseAdapter 
	{
		/**
		 * Tile edge in pixels: (screen width - 59dp) / 4. With 1080 px at density 3, (1080 - 177)
		 * / 4 = 225 after integer division.
		 */
		public final int  itemSize;
		c_2 displayOptions = new c_2.a_2()
		.a(R.drawable.box_chat_conversation_icon_default)
		.b(R.drawable.box_chat_conversation_icon_default)
		.c(R.drawable.box_chat_conversation_icon_default)
		.a(true).b(true).a(new com.calbero.universalimageloader.core.b.d(360)).a("../avatar").a();

		public GroupMemberAdapter() 
		{
			DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
			itemSize = (mDisplayMetrics.widthPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 59, mDisplayMetrics))/4;
		}

		@Override
		public final int getCount() {
			// For example, 3 members give 5 tiles for the owner and 4 otherwise.
			if (members == null) return 0;
			
		    return isOwner ? (members.size() + 2) : (members.size()+1);
		}

		@Override
		public final Object getItem(int position) {
			// Returns the position, not a profile; callers index members themselves.
			return position;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(final int position, View convertView, ViewGroup parent) {
			MemberViewHolder holder;
			
			// Sizes are applied only when a view is inflated, because recycled views keep their
			// layout params.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_box_group_card_menber_item, null);
				
				holder = new MemberViewHolder();
				holder.avatar = ((AvatarView) convertView.findViewById(R.id.adapter_group_card_round_iv));
				holder.nameLabel = (TextView) convertView.findViewById(R.id.adapter_group_card_name);
				
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.avatar.getLayoutParams();
				layoutParams.width = itemSize ;
				layoutParams.height = itemSize ;
				
				layoutParams = (LinearLayout.LayoutParams) holder.nameLabel.getLayoutParams();
				layoutParams.width = itemSize ;
				
				convertView.setTag(holder);
			} else {
				holder = (MemberViewHolder) convertView.getTag();
			}
			holder.avatar.setTag(null);
			
			// 最后两个都是删除和添加按钮
			if (position == members.size()) {// "+"
				// INVISIBLE rather than GONE keeps the empty label's space, so the action tiles
				// stay aligned with the avatars.
				holder.nameLabel.setVisibility(View.INVISIBLE);
				holder.avatar.setUserIcon(R.drawable.box_group_chat_add_selector);
			} else if (isOwner && position == members.size() + 1) {// "-"
				holder.nameLabel.setVisibility(View.INVISIBLE);
				holder.avatar.setUserIcon(R.drawable.box_group_chat_delete_selector);
			} else {// 实际头像
				UserProfile profile = members.get(position);
				
				holder.nameLabel.setVisibility(View.VISIBLE);
				
				// A missing profile or user base gets a null icon instead of an avatar.
				if (profile == null || profile.tUserBase == null) {
				    holder.avatar.setUserIcon(null);
				}
				else {
				    // 显示昵称
				    holder.nameLabel.setText(!TextUtils.isEmpty(profile.tUserBase.sNickName) 
				      ? profile.tUserBase.sNickName : "");
					holder.avatar.setIcon(profile.tUserBase.sIconUrl,
					        profile.tUserBase.iAuthType, profile.tUserBase.sAuthIconUrl, 
					        profile.tUserBase.iLevel, profile.tUserBase.sFrameIconUrl);
				}
			}
			
			return convertView;
		}

		final class MemberViewHolder {
			AvatarView avatar;
			TextView nameLabel;
		}

	}
}
