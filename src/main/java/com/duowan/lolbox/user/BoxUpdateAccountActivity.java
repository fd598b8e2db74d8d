/*
 * Membership upgrade screen that shows the signed-in user's avatar and nickname from the local
 * profile, then fetches VIP data with a network-only request and fills three areas: the status
 * line, a list of purchasable packages and a two-column grid of privileges. Tapping a package
 * price opens a confirmation dialog, then buys that package by gift id. On success the screen
 * re-fetches, marks the local profile as VIP level 1 and posts a BoxUpdateAccountEvent on
 * EventBus. A -119 result code opens a recharge prompt instead. The privilege entry with one fixed
 * label leads to privacy settings when logged in and to login otherwise.
 */
package com.duowan.lolbox.user;

import MDW.BuyGiftRsp;
import MDW.GetVipGoodsListRsp;
import MDW.GiftDesc;
import MDW.RightDesc;
import MDW.UserId;
import MDW.UserProfile;
import MDW.VipDetailInfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.boxbase.widget.ViewUtils;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.BoxSettingPrivacyActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.BoxUpdateAccountEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProBuyGift;
import com.duowan.lolbox.protocolwrapper.ProGetVipInfoList;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.ybstore.YbRechargeActivity;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

/**
 * @title 更新会员中心
 */
public class BoxUpdateAccountActivity extends BoxBaseActivity {

	AvatarView mAvatarView;
	TextView mNameTv;
	TextView mDesTv;
	ImageView mVipIconIv;
	/**
	 * Refilled on every VIP response with one row per package, each followed by a 1dp divider.
	 */
	LinearLayout mUpdateLl;
	/**
	 * Refilled on every VIP response with two-column privilege rows, each followed by a 1dp
	 * divider.
	 */
	LinearLayout mAuthorityLl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.box_update_account_activity);

		// initView must run first, because initData writes into the views it looks up.
		initView();
		initData();
		initListener();
	}

	@Override
	protected void initView() {
		mAvatarView = (AvatarView) findView(R.id.avatar_view);
		mNameTv = (TextView) findView(R.id.name_tv);
		mDesTv = (TextView) findView(R.id.account_des_tv);
		mVipIconIv = (ImageView) findView(R.id.vip_icon_iv);

		mUpdateLl = (LinearLayout) findView(R.id.account_select_layout);
		mAuthorityLl = (LinearLayout) findView(R.id.account_authority_layout);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		// The header is filled at once from local data; getData fills the rest when the response
		// arrives.
		setUserValue();
		getData();

	}

	private void setUserValue() {
		UserProfile userProfile = ImClient.getUserProfile();
		// If the profile or its base part is missing, the avatar and name keep their layout
		// defaults.
		if (userProfile != null && userProfile.tUserBase != null) {
			mAvatarView.setUserIcon(userProfile.tUserBase.sIconUrl);
			mNameTv.setText(userProfile.tUserBase.sNickName);
		}
	}

	private void getData() {
		// Kept final so the callback reads the parsed result from the same wrapper instance that
		// was sent.
		final ProGetVipInfoList proGetVipInfoList = new ProGetVipInfoList();
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {

				// Any other response code leaves the screen unchanged and shows no error.
				if (responseCode == ResponseCode.SUCCESS) {
					GetVipGoodsListRsp rsp = proGetVipInfoList.getHandleResult(dataFrom);
					setHandleResult(rsp);
				}

			}

			/**
			 * 返回数据解析
			 * 
			 * @param rsp
			 */
			private void setHandleResult(GetVipGoodsListRsp rsp) {
				if (rsp != null) {

					VipDetailInfo vipDetailInfo = rsp.tVipInfo;
					ArrayList<GiftDesc> vipDescList = rsp.vVipDescList;
					ArrayList<RightDesc> vipRightList = rsp.vVipRightList;

					// A null detail is shown as "not a member", but null or empty lists are
					// skipped, so their previous rows stay in place.
					setVipDetailInfo(vipDetailInfo);
					setVipDescList(vipDescList);
					setvipRightList(vipRightList);
				}
			}

			private void setvipRightList(ArrayList<RightDesc> vipRightList) {
				// The container is cleared only when new data exists, so a re-fetch after a
				// purchase replaces rows instead of adding duplicates.
				if (vipRightList != null && vipRightList.size() > 0) {
					mAuthorityLl.removeAllViews();

					LayoutInflater inflater = LayoutInflater.from(BoxUpdateAccountActivity.this);
					ArrayList<RightDesc> leftList = new ArrayList<RightDesc>();// 存放左侧数据
					ArrayList<RightDesc> rightList = new ArrayList<RightDesc>();// 存放右侧数据
					// 分类数据，下标为偶数放左侧，奇数放右侧
					for (int i = 0; i < vipRightList.size(); i++) {
						RightDesc rightDesc = vipRightList.get(i);

						if (i % 2 == 0) {
							leftList.add(rightDesc);
						} else {
							rightList.add(rightDesc);
						}
					}

					// One row per left entry. The left list takes the extra item when the count is
					// odd, so its size is ceil(n/2) and covers every right entry.
					for (int i = 0; i < leftList.size(); i++) {
						RightDesc rDesc = leftList.get(i);
						View parent = inflater.inflate(R.layout.box_account_authority_item, null);
						LinearLayout leftLayout = (LinearLayout) parent.findViewById(R.id.left_ll);
						LinearLayout rightLayout = (LinearLayout) parent.findViewById(R.id.right_ll);
						ImageView leftArrowIv = (ImageView) parent.findViewById(R.id.left_arrow_iv);
						ImageView rightArrowIv = (ImageView) parent.findViewById(R.id.right_arrow_iv);
						ImageView leftIconIv = (ImageView) parent.findViewById(R.id.left_icon_iv);
						ImageView rightnIconIv = (ImageView) parent.findViewById(R.id.right_icon_iv);
						TextView leftDesTv = (TextView) parent.findViewById(R.id.left_des_tv);
						TextView rightDesTv = (TextView) parent.findViewById(R.id.right_des_tv);

						if (rDesc != null) {
							DWImageloader.getInstance().displayImage(rDesc.sIconUrl, leftIconIv);
							leftDesTv.setText(rDesc.sDesc);
							// Only the privilege whose description matches this fixed label shows
							// an arrow and gets a click handler; every other one hides the arrow.
							if (rDesc.sDesc.equalsIgnoreCase("会员隐身访问")) {
								leftArrowIv.setVisibility(View.VISIBLE);

								leftLayout.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										//判断是否登录，跳转到私密设置页面
										toPrivateActivity();
									}
								});
							} else {
								leftArrowIv.setVisibility(View.GONE);
							}
						}

						// With an odd count the last row has no right entry, and its right-side
						// views keep their inflated defaults.
						if (i < rightList.size()) {

							RightDesc rightData = rightList.get(i);

							if (rightData != null) {
								DWImageloader.getInstance().displayImage(rightData.sIconUrl, rightnIconIv);
								rightDesTv.setText(rightData.sDesc);
								
								if (rightData.sDesc.equalsIgnoreCase("会员隐身访问")) {
									rightArrowIv.setVisibility(View.VISIBLE);

									rightLayout.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											//判断是否登录，跳转到私密设置页面
											toPrivateActivity();
										}
									});
								} else {
									rightArrowIv.setVisibility(View.GONE);
								}
							}
						}

						// Row first, then a divider as wide as the screen in pixels, 1dp tall, in
						// color_eeeeee.
						mAuthorityLl.addView(parent);
						View line = new View(BoxUpdateAccountActivity.this);
						int widthPix = BoxUpdateAccountActivity.this.getResources().getDisplayMetrics().widthPixels;
						line.setLayoutParams(new ViewGroup.LayoutParams(widthPix,
								(int) ViewUtils.dp2px(BoxUpdateAccountActivity.this, 1)));
						line.setBackgroundColor(BoxUpdateAccountActivity.this.getResources().getColor(
								R.color.color_eeeeee));
						mAuthorityLl.addView(line);

					}

				}

			}

			private void setVipDescList(ArrayList<GiftDesc> vipDescList) {
				if (vipDescList != null && vipDescList.size() > 0) {
					// Cleared before re-adding, so repeated responses do not stack rows.
					mUpdateLl.removeAllViews();
					LayoutInflater inflater = LayoutInflater.from(BoxUpdateAccountActivity.this);
					for (int i = 0; i < vipDescList.size(); i++) {
						GiftDesc giftDesc = vipDescList.get(i);
						if (giftDesc != null) {
							View parent = inflater.inflate(R.layout.box_update_account_item, null);
							TextView accountTv = (TextView) parent.findViewById(R.id.account_tv);
							TextView accountDesTv = (TextView) parent.findViewById(R.id.account_des_tv);
							TextView buyTv = (TextView) parent.findViewById(R.id.buy_tv);
							// 设置数据
							accountTv.setText(giftDesc.sName);
							accountDesTv.setText(giftDesc.sDesc);
							if (i > 1) {//第三项起变换字体颜色
								accountTv.setTextColor(BoxUpdateAccountActivity.this.getResources()
										.getColor(R.color.color_333333));
							}

							buyTv.setText(giftDesc.sCost);
							// The tag carries the GiftDesc, so the listener reads lGiftId from the
							// clicked view itself.
							buyTv.setTag(giftDesc);
							buyTv.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									GiftDesc data = (GiftDesc) v.getTag();
									BoxUpdateAccountActivity.this.updateAccountDialog(data.lGiftId);
								}
							});

							mUpdateLl.addView(parent);

							View line = new View(BoxUpdateAccountActivity.this);
							int widthPix = BoxUpdateAccountActivity.this.getResources().getDisplayMetrics().widthPixels;
							line.setLayoutParams(new ViewGroup.LayoutParams(widthPix,
									(int) ViewUtils.dp2px(BoxUpdateAccountActivity.this, 1)));
							line.setBackgroundColor(BoxUpdateAccountActivity.this.getResources().getColor(
									R.color.color_eeeeee));
							mUpdateLl.addView(line);
						}

					}
				}

			}

			private void setVipDetailInfo(VipDetailInfo vipDetailInfo) {
				// Any level above 0 counts as a member. lExpireTime is in seconds, so it is
				// multiplied by 1000 for the millisecond Date, and the L suffix keeps the product
				// in long arithmetic.
				if (vipDetailInfo != null && vipDetailInfo.iVipLevel > 0) {
					mVipIconIv.setVisibility(View.VISIBLE);
					mDesTv.setText("会员有效期至"
							+ new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(
									vipDetailInfo.lExpireTime * 1000L)));
				} else {
					// INVISIBLE rather than GONE keeps the icon's space, so the layout does not
					// shift between states.
					mVipIconIv.setVisibility(View.INVISIBLE);
					mDesTv.setText("未开通会员");
				}
			}
		}, CachePolicy.ONLY_NET, proGetVipInfoList);
	}

	/**
	 * 登录之后跳转到私密访问页面，否则跳转登录
	 */
	private void toPrivateActivity() {
		// Logged-in users go to privacy settings; everyone else is sent to the login flow.
		if (isLogin()) {
			Intent intent = new Intent(this, BoxSettingPrivacyActivity.class);
			startActivity(intent);
		}else{
			ActivityNavigationUtil.toLogin(this);
		}
	}
	
	/**
	 * 判断是否登录
	 * @return
	 */
	private boolean isLogin() {
		UserId user = AppModel.getInstance().getMomentModel().getUserId();
		if (user != null) {
			// A non-null id counts as logged in only when yyuid is 1 or more, so 0 and negative
			// ids mean logged out.
			if (user.yyuid < 1) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}

	}

	/**
	 * 更新弹出窗口
	 * 
	 * @param giftId
	 */
	private void updateAccountDialog(final long giftId) {
		BoxAlertDialog dialog = new BoxAlertDialog(this);
		dialog.setMessage("即将开通饭盒会员");
		dialog.setOkBtnText("开通");
		dialog.setOnClickListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Button index 0 is treated as confirm; the purchase runs and the dialog is then
				// closed.
				if (which == 0) {
					buyGood(giftId);
					dialog.dismiss();
				}
			}

		});

		dialog.show();

	}

	private void buyGood(final long giftId) {
		// Final so the callback parses the result code and the body from the same wrapper that was
		// sent.
		final ProBuyGift proBuyGift = new ProBuyGift(giftId);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				if (responseCode == ResponseCode.SUCCESS) {
					Integer code = proBuyGift.getResponsePacketCode(dataFrom);
					BuyGiftRsp buyGiftRsp = proBuyGift.getHandleResult(dataFrom);
					// msg stays null when the body is absent, and the toasts below fall back to
					// fixed texts.
					String msg = null;
					if (buyGiftRsp != null) {
						msg = buyGiftRsp.sMsg;
					}
					// Result code 0 is success: show a toast, re-fetch so the status and lists
					// reflect the purchase, update the cached profile, then notify subscribers.
					if (code.intValue() == 0) {
						if (!TextUtils.isEmpty(msg)) {
							BoxToast.success(msg);
						} else {
							BoxToast.success("开通会员成功");
						}
						//重新获取数据
						BoxUpdateAccountActivity.this.getData();

						//更新已登录用户数据
						updateLocalData();

						//发送开通会员成功
						EventBus.getDefault().post(new BoxUpdateAccountEvent());

					} else if (code == -119) {
						// This code opens the recharge prompt instead of an error toast.
						BoxUpdateAccountActivity.this.showRecharge();
					} else {
						if (!TextUtils.isEmpty(msg)) {
							BoxToast.error(msg);
						} else {
							BoxToast.error("开通会员失败");
						}
					}
				} else if (responseCode == ResponseCode.NETWORK_ERROR) {
					// Response codes other than SUCCESS and NETWORK_ERROR show nothing.
					BoxToast.error(R.string.box_net_error);
				}

			}
		}, CachePolicy.ONLY_NET, proBuyGift);
	}

	/**
	 * 显示充值弹出框
	 * 缺少元宝弹出元宝充值界面
	 */
	private void showRecharge() {
		final BoxAlertDialog rechageDialog = new BoxAlertDialog(this);
		rechageDialog.setMessage("元宝余额不足，请前往充值");
		rechageDialog.setOkBtnText("去充值");
		rechageDialog.setOnClickListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0, the "去充值" button, opens the recharge screen and closes the prompt.
				if (which == 0) {
					BoxUpdateAccountActivity.this.startActivity(new Intent(BoxUpdateAccountActivity.this,
							YbRechargeActivity.class));
					dialog.dismiss();
				}
			}
		});

		rechageDialog.show();
	}

	/**
	 * 更新已登录用户数据，标记为会员
	 */
	public void updateLocalData() {
		UserProfile userProfile = UserClient.getUserInfo();
		if (userProfile != null && userProfile.tUserBase != null) {
			// Only the cached profile changes, with a fixed level of 1. The level shown on this
			// screen comes from the re-fetched server data.
			userProfile.tUserBase.iVipLevel = 1;
			UserClient.resetLocalUserInfo(userProfile);
		}

	}

}
