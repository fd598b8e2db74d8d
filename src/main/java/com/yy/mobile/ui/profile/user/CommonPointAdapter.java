/*
 * Backs a user list with a BaseAdapter that recycles rows through a ViewHolder. Each row shows a
 * nickname, a portrait, a living badge, a fan count and an auth-V badge. Apart from the user list,
 * rows read three public maps that callers fill directly, keyed by user id. Only addData and
 * setData call notifyDataSetChanged, so after changing a map the caller must refresh the list
 * itself.
 */
package com.yy.mobile.ui.profile.user;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道-我的 关注、粉丝页面 adapter
 */
public class CommonPointAdapter extends BaseAdapter {

  private List<UserInfo> mData = new ArrayList<UserInfo>();
  private Activity context;
  /**
   * Keyed by Uint32, not Long, so getView converts userId with Uint32.toUInt before the lookup;
   * writers must use the same key type.
   */
  public Map<Uint32, Uint32> fansnumlist = new HashMap<Uint32, Uint32>();
  /**
   * Value 0 hides the badge, and 1 or 2 selects one of two drawables. A missing entry hides it,
   * and any other value leaves the view's visibility and background untouched.
   */
  public Map<Long, Uint32> authVMap = new HashMap<>();
  // key:userid  value:isLiving
  public Map<Long, Integer> isLivingmap = new HashMap<Long, Integer>();

  public CommonPointAdapter(Activity context) {
    this.context = context;
  }

  /**
   * Appends to the current rows; null or empty input adds nothing but still triggers a refresh.
   */
  public void addData(List<UserInfo> data) {
    if (data != null && data.size() > 0) {
      mData.addAll(data);
    }
    notifyDataSetChanged();
  }

  /**
   * Replaces all rows; null or empty input leaves the list empty and refreshes it.
   */
  public void setData(List<UserInfo> data) {
    mData.clear();
    if (data != null && data.size() > 0) {
      mData.addAll(data);
    }
    notifyDataSetChanged();
  }

  /**
   * Returns the backing list itself, so edits made through it appear only after the next refresh.
   */
  public List<UserInfo> getData() {
    return mData;
  }

  @Override
  public int getCount() {
    return mData.size();
  }

  @Override
  public UserInfo getItem(int position) {
    return mData.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, so they change when rows are added before an item.
    return position;
  }

  /**
   * A new row is inflated and its child views are cached in a ViewHolder set as the row's tag. A
   * recycled row reuses that holder, so every field below is reset for each user.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.layout_user_commonpoint_item, parent, false);
      holder.portraitIv = (CircleImageView) convertView.findViewById(R.id.iv_portrait_headIcon);
      holder.portraitAuthVIv = (CircleImageView) convertView.findViewById(R.id.iv_portrait_authVIcon);
      holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
      holder.fansNumTv = (TextView) convertView.findViewById(R.id.fans_num_txt);
      holder.livingFlag = (ImageView) convertView.findViewById(R.id.iv_on_live);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    UserInfo info = getItem(position);
    if (info != null) {
      // If the nickname is empty the text is cleared, so a recycled row does not keep the previous
      // user's name.
      if (!StringUtils.isEmpty(info.nickName)) {
        holder.nameTv.setText(info.nickName);
      } else {
        holder.nameTv.setText("");
      }
      FaceHelper.loadFace(info.iconUrl, info.iconIndex, FaceHelperFactory.FaceType.FriendFace, holder.portraitIv,
          ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
      // Only the value 1 shows the badge; a missing entry or any other value hides it. For
      // example, 0 gives GONE.
      if (isLivingmap.get(info.userId) != null && isLivingmap.get(info.userId) == 1) {
        holder.livingFlag.setVisibility(View.VISIBLE);
      } else {
        holder.livingFlag.setVisibility(View.GONE);
      }
      // The Long userId is converted to match the Uint32 map key; a Long key would not find the
      // entry.
      Uint32 fansNum = fansnumlist.get(Uint32.toUInt(info.userId));
      // A missing count clears the text on a recycled row.
      if (fansNum != null) {
        holder.fansNumTv.setText("粉丝数：" + fansNum);
      } else {
        holder.fansNumTv.setText("");
      }
      // Unlike the other two maps, this one is looked up with the Long userId directly.
      Uint32 anchorV = authVMap.get(info.userId);
      if (anchorV != null) {
        if (anchorV.intValue() == 0) {
          holder.portraitAuthVIv.setVisibility(View.GONE);
        } else if (anchorV.intValue() == 1) {
          holder.portraitAuthVIv.setBackgroundResource(R.drawable.common_portrait_auth_v_1);
          holder.portraitAuthVIv.setVisibility(View.VISIBLE);
        } else if (anchorV.intValue() == 2) {
          holder.portraitAuthVIv.setBackgroundResource(R.drawable.common_portrait_auth_v_10);
          holder.portraitAuthVIv.setVisibility(View.VISIBLE);
        }
      } else {
        holder.portraitAuthVIv.setVisibility(View.GONE);
      }
    }
    return convertView;
  }

  /**
   * Holds the row's child views, found once at inflation and stored as the row's tag.
   */
  class ViewHolder {
    CircleImageView portraitIv;
    CircleImageView portraitAuthVIv;
    TextView nameTv;
    ImageView livingFlag;
    TextView fansNumTv;
  }

}
