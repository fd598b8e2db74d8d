/*
 * Shows a list of newly received gift records, one row per record, with the gift, its charm and
 * treasure or ticket gain, the sender, the send time and an optional postscript. The adapter is
 * also the click listener for every row and dispatches taps by view id to the charm ranking
 * screen, the wallet, the sender's profile or a reply flow. The reply flow runs in order: onClick
 * shows the shared loading overlay, getOtherUserProfile fetches the sender's profile from the
 * network, and showAddFollowDialog asks for the follow relation and then informs, offers a follow,
 * or opens a chat. The list mutators do not notify the list view, so callers must call
 * notifyDataSetChanged after them.
 */
package com.duowan.lolbox.ybstore.adapter;

import MDW.EFollowType;
import MDW.EPublicAccountType;
import MDW.ModFollowRsp;
import MDW.RSGiftRecord;
import MDW.UserId;
import MDW.UserProfile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.LolBoxAlertDialog;
import com.duowan.lolbox.dialog.LolBoxDialog;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.MUICallback;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.player.CharmRankActivity;
import com.duowan.lolbox.protocolwrapper.ProGetUserInfo;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.TimeUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 你收到的礼物adapter
 * 
 */
public class GiftNewAdapter extends BaseAdapter implements View.OnClickListener{
	
	/**
	 * Overlay shared by the reply flow: shown in onClick, hidden when the profile fetch fails or
	 * when the follow-relation answer arrives.
	 */
	private LoadingView loadingView = null;
	
	/**
	 * Used to inflate rows, start screens and host dialogs and toasts.
	 */
	private Activity activity = null;
	/**
	 * Backing list owned by the adapter; it is never null, and the mutators copy entries into it
	 * rather than keeping the caller's list.
	 */
	private List<RSGiftRecord> newGiftRecord = new ArrayList<RSGiftRecord>();
	
	/**
	 * Attaches the overlay to the activity's root once, hidden, so it can cover the screen later
	 * during the reply flow.
	 */
	public GiftNewAdapter(Activity act) {
		this.activity = act;
		
		if (loadingView == null) {
			loadingView = new LoadingView(act, null);
			loadingView.attachToRoot(act);
			loadingView.setVisibility(View.GONE);
		}
	}
    @Override
    public int getCount() {
        return newGiftRecord.size();
    }

    @Override
    public Object getItem(int position) {
        return newGiftRecord.get(position);
    }

    /**
     * Ids are positions, so they are not stable: insertNewGiftRecord shifts every existing row's
     * id by one.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled through a ViewHolder kept in the view's tag, so any view whose content
     * varies by record has to be set or reset on every bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        final RSGiftRecord item = newGiftRecord.get(position);
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // The row is inflated without a parent, and the child lookups are done only here and
            // then cached in the holder.
            convertView = (LinearLayout) inflater.inflate(R.layout.ybstore_gift_new_item_ll, null);
            holder = new ViewHolder();
            holder.giftIconIv = (ImageView) convertView.findViewById(R.id.gift_icon_iv);
            holder.giftNameTv = (TextView) convertView.findViewById(R.id.gift_name_tv);      
            holder.addCharmTv = (TextView) convertView.findViewById(R.id.add_charm_tv);
            holder.charmRankTv = (TextView) convertView.findViewById(R.id.charm_rank_tv);
            holder.addTreasure = (TextView) convertView.findViewById(R.id.add_treasure_tv);
            holder.treasureShopTv = (TextView) convertView.findViewById(R.id.treasure_shop_tv);
            holder.senderIconIv = (ImageView) convertView.findViewById(R.id.sender_icon_iv);
            holder.senderNameTv = (TextView) convertView.findViewById(R.id.sender_name_tv);
            holder.sendTimeTv = (TextView) convertView.findViewById(R.id.send_time_tv);
            holder.postScriptTv = (TextView) convertView.findViewById(R.id.post_script_tv);
            holder.wrapperRl01 = (RelativeLayout) convertView.findViewById(R.id.wrapper_rl01);
            holder.wrapperRl2 = (RelativeLayout) convertView.findViewById(R.id.wrapper_rl2);
            holder.stampReplyTv = (TextView) convertView.findViewById(R.id.stamp_reply_tv);
            holder.stampHeaderTv = (TextView) convertView.findViewById(R.id.stamp_header_tv);
            convertView.setTag(holder);
        }

        // The gift icon is loaded only when a URL is present.
        if (item.sGiftIcon != null && item.sGiftIcon.length() > 0) {
            DWImageloader.getInstance().displayImage(item.sGiftIcon, holder.giftIconIv);
        }
        // For a gift named "Rose" with count 3 this reads "Rose × 3".
        holder.giftNameTv.setText(item.sGiftName + " × " + item.iGiftCount);
        holder.addCharmTv.setText("魅力 + "+item.iAddCharm);
        // Every row shares this adapter as its listener; onClick tells the targets apart by view
        // id.
        holder.charmRankTv.setOnClickListener(this);
    	holder.stampHeaderTv.setText("TA通过"+item.sGiftName+"给您带来了一句话：");
    	// Treasure takes precedence over ticket: a record with both gains shows the treasure icon.
    	// Both branches show the text from sAddTreasure.
    	if(item.iAddTreasure !=0){
    		holder.addTreasure.setVisibility(View.VISIBLE);
    		holder.treasureShopTv.setVisibility(View.VISIBLE);
    		
    		holder.addTreasure.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gift_addtreasure, 0, 0, 0);
    	    holder.addTreasure.setText(item.sAddTreasure);
    	    holder.treasureShopTv.setOnClickListener(this);
    	}else if(item.iAddHeziTicket !=0){
    		holder.addTreasure.setVisibility(View.VISIBLE);
    		holder.treasureShopTv.setVisibility(View.VISIBLE);
    		
    		holder.addTreasure.setCompoundDrawablesWithIntrinsicBounds(R.drawable.finance_gift_hezi_ticket_icon, 0, 0, 0);
    	    holder.addTreasure.setText(item.sAddTreasure);
    	    holder.treasureShopTv.setOnClickListener(this);
    	}else{
    		holder.addTreasure.setVisibility(View.GONE);
    		holder.treasureShopTv.setVisibility(View.GONE);
    		holder.treasureShopTv.setOnClickListener(null);
    	}
        // With an empty icon URL the avatar is cleared; the icon's tag and listener always follow
        // the current sender.
        if (item.senderBrief != null) {
            if (item.senderBrief.sIconUrl != null && item.senderBrief.sIconUrl.length() > 0) {
                DWImageloader.getInstance().displayImage(item.senderBrief.sIconUrl, holder.senderIconIv);
            } else {
                holder.senderIconIv.setImageDrawable(null);
            }
            holder.senderIconIv.setTag(item.senderBrief.yyuid);
            holder.senderIconIv.setOnClickListener(this);
            if (item.senderBrief.sNickName != null) {
                holder.senderNameTv.setText(item.senderBrief.sNickName);
                holder.senderNameTv.setTag(item.senderBrief.yyuid);
                holder.senderNameTv.setOnClickListener(this);
            }
        }
        // The send time is scaled by 1000 before formatting; the long literal makes the product a
        // long, so a value such as 1,500,000,000 times 1000 does not overflow int.
        holder.sendTimeTv.setText(TimeUtil.momentTimeFormat(item.iSendTime * 1000l));
        // The reply button receives the sender's uid as its tag; onClick reads that tag back
        // before starting the reply flow.
        if (item.sPostscript != null && item.sPostscript.length() > 0) {
        	holder.wrapperRl2.setVisibility(View.VISIBLE);
            holder.postScriptTv.setText(item.sPostscript);
            if(item.senderBrief != null){
            	holder.stampReplyTv.setTag(item.senderBrief.yyuid);
            }
            holder.stampReplyTv.setOnClickListener(this);
        }else {
        	holder.wrapperRl2.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so that getView does not repeat the findViewById calls for
     * recycled rows.
     */
    private class ViewHolder {

        public ImageView giftIconIv = null;
        public TextView giftNameTv = null;
        public TextView addCharmTv = null;
        public TextView charmRankTv = null;
        public TextView addTreasure = null;
        public TextView treasureShopTv = null;
        public ImageView senderIconIv = null;
        public TextView senderNameTv = null;
        public TextView sendTimeTv = null;
        public TextView postScriptTv = null;
        public RelativeLayout wrapperRl01 = null;
        public RelativeLayout wrapperRl2 = null;
        public TextView stampReplyTv = null;
        public TextView stampHeaderTv = null;
    }

    /**
     * Replaces the contents of the list; a null or empty argument leaves the list empty.
     */
    public void setNewGiftRecord(List<RSGiftRecord> newGiftRecord) {
        this.newGiftRecord.clear();
        if (newGiftRecord != null && newGiftRecord.size() > 0) {
            this.newGiftRecord.addAll(newGiftRecord);
        }
    }
    
    /**
     * Adds records at the end; a null or empty list is ignored.
     */
    public void appendNewGiftRecord(List<RSGiftRecord> newGiftRecord) {
        if (newGiftRecord != null && newGiftRecord.size() > 0) {
            this.newGiftRecord.addAll(newGiftRecord);
        }
    }
    
    /**
     * Puts the record at the top of the list; a null record is ignored.
     */
    public void insertNewGiftRecord(RSGiftRecord newGiftRecord) {
        if (newGiftRecord != null) {
            this.newGiftRecord.add(0, newGiftRecord);
        }
    }
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.charm_rank_tv){
			Intent intent = new Intent(activity,CharmRankActivity.class);
			activity.startActivity(intent);
		}else if(v.getId() == R.id.treasure_shop_tv){
			ActivityNavigationUtil.toEvterexWalletActivity(activity);
		}else if(v.getId() == R.id.sender_icon_iv|| v.getId() == R.id.sender_name_tv){
			// The cast relies on getView having set the tag from the sender's uid; a view without
			// a tag does nothing.
			Long yyUid = v.getTag()==null?null:(Long)v.getTag();
			if(yyUid !=null){
				ActivityNavigationUtil.toFriendProfile(activity, yyUid, 0);
			}
		}else if(v.getId() == R.id.stamp_reply_tv){
			// The overlay is shown only once a uid is known, since only then is a request made
			// that will hide it.
			MobclickAgent.onEvent(activity, "new_gift_and_give_reply");
			Long yyUid = v.getTag()==null?null:(Long)v.getTag();
			if(yyUid !=null){
				loadingView.setVisibility(View.VISIBLE);
				getOtherUserProfile(yyUid);
			}
		}
	}
	/**
	 * Posts a single network-only request. The callback reads the result through the wrapper: a
	 * profile passes to showAddFollowDialog, which keeps the overlay up until the relation answer
	 * arrives. With no profile, the overlay is hidden and a timeout toast is shown.
	 */
	private void getOtherUserProfile(final long yyuid){
    	final ProGetUserInfo proGetUserInfo = new ProGetUserInfo(yyuid);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode rescode, DataFrom dataFrom,
					Set<ProtocolWrapper<?>> requests) {
				UserProfile bUserProfile = proGetUserInfo.getHandleResult(dataFrom);
				if (null != bUserProfile) {
					showAddFollowDialog(bUserProfile);
				} else {
					loadingView.setVisibility(View.GONE);
					DuoWanToast.makeDuoWanErrorToast(activity, "请求TA的信息超时", Toast.LENGTH_SHORT).show();
				}
			}
		}, CachePolicy.ONLY_NET, proGetUserInfo);
	}
	
	/**
	 * The relation answer is a bit mask. If E_FANS is missing, an information dialog with a single
	 * button is shown. If E_FANS is set and E_FOLLOW is missing, a follow button is offered. If
	 * both are set and E_FRIENDS is also set, a chat opens. Status -101 gives a login-expired
	 * toast, and other nonzero statuses give a network-error toast.
	 */
	private void showAddFollowDialog(final UserProfile userProfile) {
	    final UserId userId = AppModel.getInstance().getMomentModel().getUserId();
	    AppModel.getInstance().getFollowModel().getRelation(userProfile.tUserBase.yyuid, new MUICallback<Integer>() {
            @Override
            public void onResponse(DataFrom from, int status, final Integer rsp) {
                // Hiding the overlay first means that every path below, including the silent
                // returns, leaves it hidden.
                loadingView.setVisibility(View.GONE);
                if (status == 0) {
                    // Only a network answer with a real relation acts here; a non-network, null or
                    // -1 answer ends with no dialog.
                    if (from != DataFrom.NET || rsp == null || rsp == -1) {
                        return;
                    }
                    // The dialog is built before the user id check, so with no logged-in user id
                    // it is created but never shown.
                    final LolBoxDialog dialog = new LolBoxAlertDialog.Builder(activity).create();
                    if (userId == null || rsp == null) {
                        return;
                    }
                    if ((rsp & EFollowType.E_FANS.value()) == 0) {
                        dialog.setMessage("TA还没关注您，你们暂时无法聊天。");
                        dialog.setNegativeButtonVisiable(false);
                        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else if ((rsp & EFollowType.E_FOLLOW.value()) == 0) {
                        dialog.setMessage("TA已经关注了您，马上关注TA你们就可以开始聊天了！");
                        dialog.setPositiveButton("马上关注TA", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // A sender counts as VIP when iVipType is non-negative and not
                                // EAllOrNone; VIP senders are followed with the ALLOW push flag,
                                // and all others with DEFAULT.
                                boolean isVip = false;
                                if (userProfile.tUserBase.iVipType != EPublicAccountType.EAllOrNone.value()
                                        && userProfile.tUserBase.iVipType >= 0) {
                                    isVip = true;
                                }
                                FollowModel.MsgPushFlag flag = isVip ? FollowModel.MsgPushFlag.ALLOW
                                        : FollowModel.MsgPushFlag.DEFAULT;
                                // On failure, the server's hint is shown if it is non-empty;
                                // otherwise a generic failure text is shown.
                                UserClient.addFollow(userProfile, flag.getValue(), 0, new ImClient.ImCallback2<Boolean, ModFollowRsp>() {

                                    @Override
                                    public void onCallback(Boolean value1, ModFollowRsp value2) {
                                        if (value1) {
                                            BoxToast.success("关注成功");
                                        } else {
                                            BoxToast.error( value2 != null && !TextUtils.isEmpty(value2.sFailHint) ? value2.sFailHint
                                                    : "关注失败");
                                        }
                                    }
                                });
                            }
                        });
                        dialog.show();
                    } else if ((rsp & EFollowType.E_FRIENDS.value()) != 0) {
                        ActivityNavigationUtil.toChat(activity, userProfile.tUserBase.yyuid);
                    }
                } else if (status == -101) {
                    DuoWanToast.makeDuoWanErrorToast(activity, "登录已失效，请重新登录！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    DuoWanToast.makeDuoWanErrorToast(activity, "您的网络连接有误",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
     
    }
}
