/*
 * List adapter for user rankings whose items may be VictoryRankUser or UserProfile objects.
 * getView inflates or recycles a row with a RankViewHolder, and setValue branches on the item
 * type. Both types go through setProfile for the rank badge, name and avatar, then fill the score
 * column in their own way. Subclasses override getView and setProfile to change the layout and add
 * fields. When a VictoryRankUser has no avatar URL, its game avatar is loaded and turned gray with
 * convertToBlackWhite before being shown.
 */
package com.duowan.lolbox.hero.adapter;

import MDW.UserProfile;
import MDW.VictoryRankUser;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.view.AvatarView;
import com.calbero.universalimageloader.core.assist.FailReason;
import com.calbero.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class BoxRankListAdapter extends BaseAdapter {
	/**
	 * Items are checked by type in setValue; null entries or entries of other types leave a
	 * recycled row's views as they were.
	 */
	private ArrayList<? extends Object> users;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Picks the score column text for VictoryRankUser rows: dan and victory points when true, the
	 * plain score when false.
	 */
	private boolean isFromVictoryRank = false; 

	public BoxRankListAdapter(ArrayList<? extends Object> users, Context context) {
		this.users = users;
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	public void setIsFromVictoryRank(boolean isFromVictoryRank) {
		this.isFromVictoryRank = isFromVictoryRank;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list never asks getItem or getView for a row.
		return users == null ? 0 : users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object obj = users.get(position);
		RankViewHolder holder;
		if (convertView == null) {
			holder = new RankViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.box_rank_list_item, null);
			holder.rankIv = (ImageView) convertView.findViewById(R.id.rank_iv);
			holder.rankTv = (TextView) convertView.findViewById(R.id.rank_tv);
			holder.avatarIv = (AvatarView) convertView.findViewById(R.id.user_pic_iv);
			holder.nickNameTv = (TextView) convertView.findViewById(R.id.nick_name_tv);
			holder.playerNameTv = (TextView) convertView.findViewById(R.id.playname_tv);
			holder.zdlTv = (TextView) convertView.findViewById(R.id.zdl_tv);
			convertView.setTag(holder);
		} else {
			holder = (RankViewHolder) convertView.getTag();
		}
		if (obj != null) {
			setValue(obj, position, holder);
		}
		return convertView;
	}
    /**
     * Positions 0 to 2 show the rank1 to rank3 images; later positions show the one-based number
     * as text, e.g. position 3 shows "4". Both views' visibility is set each time because a
     * recycled row may have shown the other one.
     */
    protected void setProfile(UserProfile profile, int position,
            RankViewHolder holder) {
        int resid = -1;
        if (position == 0) {
            resid = R.drawable.rank1;
        } else if (position == 1) {
            resid = R.drawable.rank2;
        } else if (position == 2) {
            resid = R.drawable.rank3;
        }
        if (resid == -1) {
            holder.rankIv.setVisibility(View.GONE);
            holder.rankTv.setVisibility(View.VISIBLE);
            holder.rankTv.setText("" + (position + 1));
        } else {
            holder.rankIv.setVisibility(View.VISIBLE);
            holder.rankTv.setVisibility(View.GONE);
            holder.rankIv.setImageResource(resid);
        }
        if (profile != null) {
            if (profile.tUserBase != null) {
            	// The remark name wins over the nickname whenever it is not empty.
            	String nickName = profile.tUserBase.sNameRemark;
                if(TextUtils.isEmpty(nickName)) {
                	nickName = profile.tUserBase.sNickName;
                }
                holder.nickNameTv.setText(nickName);
                holder.avatarIv.setIcon(profile.tUserBase.sIconUrl, profile.tUserBase.iAuthType, profile.tUserBase.sAuthIconUrl, profile.tUserBase.iLevel);
            }
            if (profile.tPlayerInfo != null) {
            	holder.playerNameTv.setText(TextUtils.isEmpty(profile.tPlayerInfo.sPlayerName)?"":profile.tPlayerInfo.sPlayerName);
            }
        }
    }

	/**
	 * Package-private so subclasses in this package can call it from their own getView; an item of
	 * neither type leaves the holder untouched.
	 */
	void setValue(Object obj, int position, RankViewHolder holder) {
		if (obj instanceof VictoryRankUser) {
			VictoryRankUser victoryUser = (VictoryRankUser) obj;
			if (victoryUser != null) {
				setProfile(victoryUser.tUserProfile, position, holder);
				if(isFromVictoryRank) {
					setVictorySomeValue(victoryUser, holder);
				}
				else{
					holder.zdlTv.setText(TextUtils.isEmpty(victoryUser.sScore) ? "" : victoryUser.sScore);
				}
			    // A missing profile, missing user base or empty icon URL all count as having no
			    // box avatar. The listener acts only on completion, showing a gray copy, or the
			    // original bitmap if no copy was made.
			    if(victoryUser.tUserProfile == null || victoryUser.tUserProfile.tUserBase == null || TextUtils.isEmpty(victoryUser.tUserProfile.tUserBase.sIconUrl)) {
                    // 没有盒子头像时显示黑白的游戏头像
                    DWImageloader.getInstance().displayGameAvatarImage(victoryUser.sGameIconUrl, holder.avatarIv.getUserIconView(), new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if(loadedImage != null) {
                                Bitmap bitmap = convertToBlackWhite(loadedImage);
                                if(bitmap != null) {
                                    holder.avatarIv.getUserIconView().setImageBitmap(bitmap);
                                }
                                else {
                                    holder.avatarIv.getUserIconView().setImageBitmap(loadedImage);
                                }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            
                        }
                        
                    });
                }
			}
		} else if (obj instanceof UserProfile) {
			UserProfile profile = (UserProfile) obj;
			if (profile != null) {
				setProfile(profile, position, holder);
				if (profile.tUserBase != null) {
					// setUserIcon is called after setProfile has already called setIcon with the
					// same URL, so it is the last icon call for UserProfile rows.
					holder.avatarIv.setUserIcon(profile.tUserBase.sIconUrl);
				}
				if (profile.tPlayerInfo != null) {
					// Appending "" turns the number into a String, so the CharSequence form of
					// setText is used and the value is shown as text.
					holder.zdlTv.setText(profile.tPlayerInfo.uZDL + "");
				}
			}
		}
	}
	
	/*
	 * 段位和胜点都有时显示"段位/胜点"
	 */
	public void setVictorySomeValue(VictoryRankUser victoryUser, RankViewHolder holder) {
		// If either value is empty, zdlTv is cleared so no text from an earlier row that used
		// this view remains.
		if(!TextUtils.isEmpty(victoryUser.sDan) && !TextUtils.isEmpty(victoryUser.sVictoryPoint)) {
			holder.zdlTv.setText(String.format("%s/%s", victoryUser.sDan, victoryUser.sVictoryPoint));
		} else {
			holder.zdlTv.setText("");
		}
	}
    
    /**
     * 将彩色图转换为黑白图
     * 
     * @param bmp 位图
     * @return 返回转换好的位图
     */
    public Bitmap convertToBlackWhite(Bitmap bmp) {
        int width = bmp.getWidth(); // 获取位图的宽
        int height = bmp.getHeight(); // 获取位图的高
        int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组

        // With stride width the array is filled row by row, so pixel (j, i) sits at index width *
        // i + j, which the loop below uses.
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        int alpha = 0xFF << 24;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];

                // Masking before shifting keeps each channel in 0 to 255 even when the pixel's top
                // bit is set.
                int red = ((grey  & 0x00FF0000 ) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);

                // A weighted sum of the channels, truncated: red 200, green 100, blue 50 give 60 +
                // 59 + 5.5 = 124.5, stored as 124. The source alpha is dropped and every output
                // pixel is fully opaque.
                grey = (int)((float) red * 0.3 + (float)green * 0.59 + (float)blue * 0.11);
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                pixels[width * i + j] = grey;
            }
        }
        // RGB_565 stores no alpha and fewer bits per channel, so the grays are rounded when
        // written into the new bitmap.
        Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);   
        newBmp.setPixels(pixels, 0, width, 0, 0, width, height);   
        return newBmp;
    }

	/**
	 * One per row view, stored as the view's tag so recycled rows skip findViewById.
	 * playerServerTv is looked up only by the hero master layout and stays null in rows built by
	 * this class.
	 */
	class RankViewHolder {
		ImageView rankIv;
		TextView rankTv;
		AvatarView avatarIv;
		TextView nickNameTv;
		TextView zdlTv;
		TextView playerNameTv;
		TextView playerServerTv;
	}
}
