/*
 * Shows bar notification messages in a list and lets the user answer join applications (type 10)
 * and invitations (type 12) from the row itself. getView reuses rows through a ViewHolder,
 * setValue stores the row's message as the tag of each clickable view, and setListener sends those
 * clicks to this adapter's onClick, which reads the tag back to find the message. Agree and refuse
 * send a decision request through RequestManager. On success the callback switches the row to its
 * result text and writes the outcome into the message's result field, which setValue reads on
 * later binds. A result of -1 is treated as undecided, 0 as agreed and 1 as refused.
 */
package com.duowan.lolbox.bar.adapter;

import MDW.ApplyBarMsgResultRsp;
import MDW.UserBase;
import MDW.UserProfile;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.db.BarNotifyMessage;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.BoxBarNotifyMessageActivity;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProDecideApplyJoinBar;
import com.duowan.lolbox.protocolwrapper.ProDecideInviteJoinBar;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.LevelStartView;

import java.util.List;
import java.util.Set;

public class BoxBarNotifyMessageAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Held by reference: the adapter reads the caller's list but never adds or removes items.
	 */
	private List<BarNotifyMessage> msgs;
	private LayoutInflater inflater;
	/**
	 * Cast to Activity in setValue and to BoxBarNotifyMessageActivity in onClick, so it must be
	 * that activity for those casts to succeed.
	 */
	private Context context;

	public BoxBarNotifyMessageAdapter(Context context, List<BarNotifyMessage> msgs) {
		this.inflater = LayoutInflater.from(context);
		this.msgs = msgs;
		this.context = context;
	}

	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public Object getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id changes whenever items before it are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BarNotifyMessage message = msgs.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			// The holder is stored as the row's tag, so a recycled convertView skips the
			// findViewById lookups.
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.box_bar_message_item, null);
			viewHolder.avatarView = (AvatarView) convertView.findViewById(R.id.bar_message_avatar);
			viewHolder.levelStartView = (LevelStartView) convertView.findViewById(R.id.bar_message_level_lsv);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.bar_message_name_tv);
			viewHolder.contentTv = (TextView) convertView.findViewById(R.id.bar_message_content_tv);
			viewHolder.barNameTv = (TextView) convertView.findViewById(R.id.bar_message_bar_name_tv);
			viewHolder.agreenTv = (TextView) convertView.findViewById(R.id.bar_message_agreen_tv);
			viewHolder.refuseTv = (TextView) convertView.findViewById(R.id.bar_message_refuse_tv);
			viewHolder.resultTv = (TextView) convertView.findViewById(R.id.bar_message_result_tv);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both run on every bind because a recycled row still carries the tags and state of the
		// message it showed before.
		this.setValue(viewHolder, message);
		this.setListener(viewHolder);
		return convertView;
	}

	private void setListener(ViewHolder viewHolder) {
		viewHolder.agreenTv.setOnClickListener(this);
		viewHolder.refuseTv.setOnClickListener(this);
		viewHolder.avatarView.setOnClickListener(this);
		viewHolder.barNameTv.setOnClickListener(this);
	}

	private void setValue(ViewHolder viewHolder, BarNotifyMessage message) {

		// The tags are set before the null check, so a null message leaves null tags and onClick
		// then ignores clicks on that row.
		viewHolder.agreenTv.setTag(message);
		viewHolder.refuseTv.setTag(message);
		viewHolder.avatarView.setTag(message);
		viewHolder.barNameTv.setTag(message);

		if (message != null) {
			UserProfile userProfile = message.userProfile;

			// When the sender's profile or base info is missing, the avatar, name and level keep
			// whatever the reused row showed.
			if (userProfile != null && userProfile.tUserBase != null) {
				if (!TextUtils.isEmpty(userProfile.tUserBase.sIconUrl)) {
					viewHolder.avatarView.setUserIcon(userProfile.tUserBase.sIconUrl);
				}
				viewHolder.nameTv.setText(TextUtils.isEmpty(userProfile.tUserBase.sNickName) ? "" : userProfile.tUserBase.sNickName);
				viewHolder.levelStartView.setLevel(userProfile.tUserBase.iLevel);
			}

			viewHolder.barNameTv.setText(TextUtils.isEmpty(message.barName) ? "" : message.barName);
			String result = "";
			
			// 根据结果选择是否显示同意拒绝
			if (message.result == 0 || message.result == 1) {
				viewHolder.agreenTv.setVisibility(View.GONE);
				viewHolder.refuseTv.setVisibility(View.GONE);
				viewHolder.resultTv.setVisibility(View.VISIBLE);
				if (message.result == 0) {
					result = "已同意";
				} else if (message.result == 1) {
					result = "已拒绝";
				}
				viewHolder.resultTv.setText(result);

			} else if (message.result == -1) {
				// -1 is the undecided state, which shows both buttons and hides the label; a
				// result outside -1..1 leaves all three views as the reused row had them.
				viewHolder.agreenTv.setVisibility(View.VISIBLE);
				viewHolder.refuseTv.setVisibility(View.VISIBLE);
				viewHolder.resultTv.setVisibility(View.GONE);
			}
			String content = "";
			// 按消息类型处理
			if (message.type == 10) {
				// Type 10 is an application to join a bar; the agree button gets the orange
				// selector only while undecided.
				content = "申请加入盒吧 : ";
				viewHolder.barNameTv.setTextColor(((Activity) context).getResources().getColor(R.color.color_999999));
				if(message.result == -1){
					viewHolder.agreenTv.setBackgroundResource(R.drawable.box_orange_selector);
				}
			} else if (message.type == 11) {
				// Type 11 answers the user's own application; the label is hidden again after the
				// result branch, so the outcome is carried only by the content text.
				viewHolder.resultTv.setVisibility(View.GONE);
				viewHolder.barNameTv.setTextColor(((Activity) context).getResources().getColor(R.color.color_759fd9));
				if (message.result == 0) {
					content = "同意了你的申请 : ";
				} else if (message.result == 1) {
					content = "拒绝了你的申请: ";
				}
				
			} else if (message.type == 12) {
				// Type 12 is an invitation to the user, with the green agree selector while
				// undecided.
				content = "邀请你加入盒吧 :";
				viewHolder.barNameTv.setTextColor(((Activity) context).getResources().getColor(R.color.color_759fd9));
				if(message.result == -1){
					viewHolder.agreenTv.setBackgroundResource(R.drawable.box_green_selector);
				}
			} else if (message.type == 13) {
				// Type 13 answers the user's invitation and, like type 11, shows its outcome only
				// through the content text.
				viewHolder.resultTv.setVisibility(View.GONE);
				viewHolder.barNameTv.setTextColor(((Activity) context).getResources().getColor(R.color.color_999999));
				if (message.result == 0) {
					content = "同意了你的邀请 : ";
				} else if (message.result == 1) {
					content = "拒绝了你的邀请 : ";
				}
			}
			// 有描述时优先显示描述
			viewHolder.contentTv.setText(TextUtils.isEmpty(message.desc) ? content : message.desc);
			
		}
	}
	@Override
	public void onClick(View v) {
		// Agree passes 0 and refuse passes 1 as the decision; only types 10 and 12 send a request,
		// and clicks on other types do nothing.
		if (v.getId() == R.id.bar_message_agreen_tv) {
			Object obj = v.getTag();

			if (obj != null) {
				BarNotifyMessage message = (BarNotifyMessage) obj;
				if (message.type == 10) {
					this.dealWithJoinBar(v, 0, message);
				} else if (message.type == 12) {
					this.dealWithInviteBar(v, 0, message);
				}
			}
		} else if (v.getId() == R.id.bar_message_refuse_tv) {
			Object obj = v.getTag();

			if (obj != null) {
				BarNotifyMessage message = (BarNotifyMessage) obj;
				if (message.type == 10) {
					this.dealWithJoinBar(v, 1, message);
				} else if (message.type == 12) {
					this.dealWithInviteBar(v, 1, message);
				}
			}
		} else if (v.getId() == R.id.bar_message_avatar) {
			Object obj = v.getTag();

			if (obj != null) {
				BarNotifyMessage message = (BarNotifyMessage) obj;
				if (message.userProfile != null && message.userProfile.tUserBase != null) {
					UserBase tUserBase = message.userProfile.tUserBase;
					// Opens the sender's moment list; this cast needs the adapter to be created
					// with a BoxBarNotifyMessageActivity.
					ActivityNavigationUtil.toSomeoneMomentList((BoxBarNotifyMessageActivity) context, tUserBase);
				}
			}
		} else if (v.getId() == R.id.bar_message_bar_name_tv) {
			Object obj = v.getTag();

			if (obj != null) {
				BarNotifyMessage message = (BarNotifyMessage) obj;
				// The bar name opens the bar profile only for types 11 and 12, and only when
				// sender info is present.
				if ((message.type == 12 || message.type == 11) && message.userProfile != null && message.userProfile.tUserBase != null) {
					ActivityNavigationUtil.toBoxBarProfileNewActivity(context, message.barId);
				}
			}

		}
	}

	/**
	 * Builds the request from the bar id, the applicant's yyuid, the decision and the message id,
	 * so msg.userProfile and its tUserBase must be non-null; it goes to the network only, with no
	 * cache.
	 */
	private void dealWithJoinBar(final View v, final int result, final BarNotifyMessage msg) {
		final ProDecideApplyJoinBar proDecideApplyJoinBard = new ProDecideApplyJoinBar(msg.barId, msg.userProfile.tUserBase.yyuid, result, msg.id);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> wrappers) {
				if (responseCode == ResponseCode.SUCCESS) {
					// A null decoded response gives neither a toast nor a UI change.
					ApplyBarMsgResultRsp tRsp = proDecideApplyJoinBard.getHandleResult(dataFrom);

					if (tRsp != null) {
						BoxToast.success("操作成功");
						int response = tRsp.iResult;

						// 点击结果以后更新结果的ui
						Object obj = v.getParent();
						// The clicked button's parent must be the RelativeLayout that holds both
						// buttons and the result label, or the cast fails.
						if (obj != null) {
							RelativeLayout rl = (RelativeLayout) obj;
							TextView agreenTv = (TextView) rl.findViewById(R.id.bar_message_agreen_tv);
							TextView refuseTv = (TextView) rl.findViewById(R.id.bar_message_refuse_tv);
							TextView resultTv = (TextView) rl.findViewById(R.id.bar_message_result_tv);
							agreenTv.setVisibility(View.GONE);
							refuseTv.setVisibility(View.GONE);
							resultTv.setVisibility(View.VISIBLE);
							// The shown outcome follows the server's iResult, not the button
							// pressed: 0 maps to agreed and any other value to refused. Storing it
							// in msg.result keeps the row correct when it is rebound.
							if (response == 0) {
								resultTv.setText("已同意");
								msg.result = 0;
							} else {
								resultTv.setText("已拒绝");
								msg.result = 1;
							}
						}
					}
				} else if (responseCode == ResponseCode.NETWORK_ERROR) {
					BoxToast.error(R.string.box_net_error);
				} else {
					BoxToast.error("操作失败");
				}
			}

		}, CachePolicy.ONLY_NET, proDecideApplyJoinBard);
	}

	/**
	 * Answers an invitation, with the message id passed first; the same non-null sender
	 * requirement applies.
	 */
	private void dealWithInviteBar(final View v, final int result, final BarNotifyMessage msg) {
		final ProDecideInviteJoinBar proDecideInviteJoinBar = new ProDecideInviteJoinBar(msg.id, msg.barId, msg.userProfile.tUserBase.yyuid, result);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> wrappers) {
				if (responseCode == ResponseCode.NETWORK_ERROR) {
					BoxToast.error(R.string.box_net_error);
				} else if (responseCode == ResponseCode.SUCCESS) {
					// Transport success is split by the packet code: 0 accepts and shows the
					// server text or a default, and any other code shows the server text or a
					// failure default.
					Integer code = proDecideInviteJoinBar.getResponsePacketCode(dataFrom);
					String rsp = proDecideInviteJoinBar.getHandleResult(dataFrom);
					if (code == 0) {
						if (TextUtils.isEmpty(rsp))
							rsp = "操作成功";
						BoxToast.success(rsp);
						// 点击结果以后更新结果的ui

						Object obj = v.getParent();
						if (obj != null) {
							RelativeLayout rl = (RelativeLayout) obj;
							TextView agreenTv = (TextView) rl.findViewById(R.id.bar_message_agreen_tv);
							TextView refuseTv = (TextView) rl.findViewById(R.id.bar_message_refuse_tv);
							TextView resultTv = (TextView) rl.findViewById(R.id.bar_message_result_tv);
							agreenTv.setVisibility(View.GONE);
							refuseTv.setVisibility(View.GONE);
							resultTv.setVisibility(View.VISIBLE);
							// The outcome here comes from the button pressed, because this
							// response only yields a message string.
							if (result == 0) {
								resultTv.setText("已同意");
								msg.result = 0;
							} else {
								resultTv.setText("已拒绝");
								msg.result = 1;
							}
						}

					} else {
						if (TextUtils.isEmpty(rsp))
							rsp = "操作失败";
						BoxToast.error(rsp);
					}

				}
			}
		}, CachePolicy.ONLY_NET, proDecideInviteJoinBar);

	}

	/**
	 * Caches one row's child views; one instance is attached to each inflated row as its tag.
	 */
	class ViewHolder {
		AvatarView avatarView;
		LevelStartView levelStartView;
		TextView contentTv;
		TextView nameTv;
		TextView barNameTv;
		TextView agreenTv;
		TextView refuseTv;
		TextView resultTv;
	}

}
