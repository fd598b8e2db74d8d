/*
 * Shows a screen for sending one IM-type gift, presented as a letter, to the user whose id arrives
 * in the starting Intent, with an optional postscript. On create it sends a single batched request
 * for the gift list, the account balance and the ticket balance. The first gift in the list fills
 * the labels and becomes the gift to send. The two balances stay -1 until a network reply sets
 * them. Sending checks the postscript and the balances, may ask to cover a shortfall with tickets,
 * then calls the gift model; on success it adds local chat messages and closes.
 */
package com.duowan.lolbox.chat;

import MDW.EGiftType;
import MDW.GetAccountBalanceRsp;
import MDW.GetHeziTicketRsp;
import MDW.GiftDesc;
import MDW.SendGiftRsp;
import MDW.UserId;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.message.GiftMessage;
import com.duowan.imbox.message.GiftNotifyMessage;
import com.duowan.imbox.message.MessageFactory;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.BoxLoadingDialog;
import com.duowan.lolbox.dialog.LolBoxAlertDialog;
import com.duowan.lolbox.dialog.LolBoxDialog;
import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetAccountBalance;
import com.duowan.lolbox.protocolwrapper.ProGetGiftList;
import com.duowan.lolbox.protocolwrapper.ProGetHeziTicket;
import com.duowan.lolbox.video.StringUtils;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.ybstore.giftsys.BoxGiftSendDialog;

import java.util.ArrayList;
import java.util.Set;

/**
 * 送交友信
 * 
 */
public class BoxImGiftLetterActivity extends Activity implements View.OnClickListener {

	/**
	 * Intent extra holding the receiver's id as a long; without it the screen closes at once.
	 */
	public static final String KEY_RECEIVE_YYUID = "receive_yyuid";
	/**
	 * Upper limit for the postscript, enforced both while typing and again before sending.
	 */
	protected static final int MSG_MAXLEN = 40;
	private TitleView titleView;
	private TextView treasureTv, charmTv, closnessTv, ticketTv;
	private EditText postscriptEt;
	private Button sendBtn;
	private long receiveYyuid;
	private GiftDesc giftDesc;
	/**
	 * -1 marks "not loaded yet"; sendGift() refuses to send while either field is still negative.
	 */
	private int accountBalance = -1, availableTicket = -1;
	/**
	 * Set from the ticket response and used to convert tickets into the same unit as
	 * accountBalance when checking affordability.
	 */
	private double exchangeYbRate = 0;
	private InputMethodManager imm;
	private LoadingView loadingView;
	private BoxLoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_im_letter_activity);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		final Intent intent = getIntent();
		if (intent != null) {
			// Defaults to -1 so a missing extra falls through to finish(); 0 is still accepted as
			// a valid id.
			receiveYyuid = intent.getLongExtra(KEY_RECEIVE_YYUID, -1);
			if (receiveYyuid >= 0) {
				initView();
				initData();
				return;
			}
		}
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch-down that reaches the activity hides the soft keyboard opened for the
		// postscript field.
		if (imm.isActive() && event.getAction() == MotionEvent.ACTION_DOWN) {
			imm.hideSoftInputFromWindow(postscriptEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	private void initView() {
		titleView = (TitleView) findViewById(R.id.title_view);
		treasureTv = (TextView) findViewById(R.id.treasure_tv);
		charmTv = (TextView) findViewById(R.id.charm_tv);
		closnessTv = (TextView) findViewById(R.id.closness_tv);
		ticketTv = (TextView) findViewById(R.id.ticket_tv);
		postscriptEt = (EditText) findViewById(R.id.postscript_et);
		// The watcher needs postscriptEt already assigned, because it reads and rewrites that
		// field directly.
		postscriptEt.addTextChangedListener(postscriptTextWatcher);
		sendBtn = (Button) findViewById(R.id.send_btn);

		// The loading view is attached to the activity root once and starts visible until
		// initData() gets a network reply.
		if (loadingView == null) {
			loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.VISIBLE);
		}
		loadingDialog = new BoxLoadingDialog(this);
		loadingDialog.setMessage("正在发送交友信");

		titleView.setTitle("交友信");
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
	}

	/**
	 * Stores the gift for sending and shows each reward label only when its value is positive, so
	 * a zero or negative field hides its line.
	 */
	private void refreshUI(GiftDesc giftDesc) {
		this.giftDesc = giftDesc;
		if (giftDesc.iCost > 0) {
			treasureTv.setVisibility(View.VISIBLE);
			treasureTv.setText("价值" + giftDesc.iCost + "元宝");
		} else {
			treasureTv.setVisibility(View.GONE);
		}
		if (giftDesc.iAddCloseness > 0) {
			closnessTv.setVisibility(View.VISIBLE);
			closnessTv.setText("亲密度+" + giftDesc.iAddCloseness);
		} else {
			closnessTv.setVisibility(View.GONE);
		}
		if (giftDesc.iAddCharm > 0) {
			charmTv.setVisibility(View.VISIBLE);
			charmTv.setText("TA的魅力值+" + giftDesc.iAddCharm);
		} else {
			charmTv.setVisibility(View.GONE);
		}
		if (giftDesc.iAddHeziTicket > 0) {
			ticketTv.setVisibility(View.VISIBLE);
			ticketTv.setText("TA的饭盒劵+" + giftDesc.iAddHeziTicket);
		} else {
			ticketTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Caching and network results may both reach the same callback, distinguished by dataFrom.
	 */
	private void initData() {
		showLoadingView();
		final ProGetAccountBalance proGetAccountBalance = new ProGetAccountBalance();
		final ProGetHeziTicket proGetHeziTicket = new ProGetHeziTicket();
		// Only IM-type gifts are requested; the callback uses just the first entry of the result.
		final ProGetGiftList proGetGiftList = new ProGetGiftList(EGiftType.E_GIFT_TYPE_IM.value());
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom,
					Set<ProtocolWrapper<?>> protocolWrappers) {
				// Applied for both cached and network data, so a cached gift list can fill the
				// screen before the network reply.
				ArrayList<GiftDesc> giftDescs = proGetGiftList.getHandleResult(dataFrom);
				if (giftDescs != null && giftDescs.size() > 0) {
					giftDesc = giftDescs.get(0);
					refreshUI(giftDesc);
				}
				// Balances and the loading view are handled only for the network reply, because
				// stale cached balances must not enable sending.
				if (dataFrom == DataFrom.NET) {
					hideLoadingView();
					if (code == ResponseCode.NETWORK_ERROR) {
						BoxToast.error("网络不给力");
					} else {
						GetAccountBalanceRsp rsp1 = proGetAccountBalance.getHandleResult(dataFrom);
						GetHeziTicketRsp rsp2 = proGetHeziTicket.getHandleResult(dataFrom);
						// Both responses must be present; if either is null the balances remain -1
						// and sending stays blocked.
						if (rsp1 != null && rsp2 != null) {
							accountBalance = rsp1.iAccountBalance;
							availableTicket = rsp2.iAvailableTicket;
							exchangeYbRate = rsp2.dExchangeYbRate;
						} else {
							BoxToast.error("获取数据失败");
						}
					}
				}
			}

		}, CachePolicy.CACHE_NET, proGetAccountBalance, proGetHeziTicket, proGetGiftList);
	}

	/**
	 * Disabling sendBtn here, together with the isEnabled() check in sendGift(String, int), keeps
	 * a second tap from sending twice.
	 */
	private void showLoadingDialog() {
		sendBtn.setEnabled(false);
		if (loadingDialog != null && !isFinishing()) {
			loadingDialog.show();
		}
	}

	private void hideLoadingDialog() {
		sendBtn.setEnabled(true);
		if (loadingView != null && !isFinishing()) {
			loadingDialog.dismiss();
		}
	}

	private void showLoadingView() {
		if (loadingView != null && !isFinishing()) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	private void hideLoadingView() {
		if (loadingView != null && !isFinishing()) {
			loadingView.setVisibility(View.GONE);
		}
	}

	private TextWatcher postscriptTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		// Timestamp of the last length-limit toast, used to throttle repeated warnings.
		private long lastTime = 0;

		@Override
		public void afterTextChanged(Editable s) {
			// setText() below would fire this watcher again, so it is removed during the rewrite
			// and re-added afterwards to avoid recursion.
			postscriptEt.removeTextChangedListener(postscriptTextWatcher);
			try {
				Editable editable = postscriptEt.getText();
				if (editable != null) {
					int len = editable.length();
					if (len > MSG_MAXLEN) {
						// truncate to the max length and keep the selection inside the new text
						int selStartIndex = postscriptEt.getSelectionStart();
						int selEndIndex = postscriptEt.getSelectionEnd();
						CharSequence str = editable.subSequence(0, MSG_MAXLEN);
						postscriptEt.setText(str);
						// Example: pasting until the text is 45 long with the cursor at 45 leaves
						// 40 characters and moves the cursor to 40, since a selection past the new
						// end would be out of range.
						if (selStartIndex >= MSG_MAXLEN) {
							selStartIndex = MSG_MAXLEN;
						}
						if (selEndIndex >= MSG_MAXLEN) {
							selEndIndex = MSG_MAXLEN;
						}
						// A reversed selection is swapped so setSelection gets start less than or
						// equal to end.
						if (selStartIndex > selEndIndex) {
							int mid = selStartIndex;
							selStartIndex = selEndIndex;
							selEndIndex = mid;
						}
						postscriptEt.setSelection(selStartIndex, selEndIndex);
						showToastDelayed("最大只能输入" + MSG_MAXLEN + "个字");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			postscriptEt.addTextChangedListener(postscriptTextWatcher);
		}

		// Shows the toast at most once per 5000 ms, so continued typing past the limit does not
		// stack toasts.
		private void showToastDelayed(String msg) {
			if (System.currentTimeMillis() - lastTime > 5000) {
				lastTime = System.currentTimeMillis();
				BoxToast.error(msg);
			}
		}
	};

	protected void sendGift() {
		// Blocks sending until a gift and both network balances have loaded.
		if (this.giftDesc == null || accountBalance < 0 || availableTicket < 0) {
			BoxToast.error("数据加载失败，请检查网络");
			return;
		}
		String postscript = postscriptEt.getText().toString().trim();
		// Measured with BoxGiftSendDialog.countWords on the trimmed text rather than the raw
		// length the watcher uses.
		if (BoxGiftSendDialog.countWords(postscript) > MSG_MAXLEN) {
			BoxToast.error("留言字数最多为" + MSG_MAXLEN + "个字");
		} else if (giftDesc.iCost > accountBalance) {
			final String script = postscript;
			// Combined purchasing power; for example, a balance of 10 plus 50 tickets at rate 0.5
			// gives 35. A gift costing 30 then shows the confirm dialog, while one costing 40 gets
			// the recharge toast.
			final double banlance = accountBalance + availableTicket * exchangeYbRate;
			final String evterexTicket = getResources().getString(R.string.box_evterex_ticket_name);
			if (giftDesc.iCost <= banlance) {
				final String msg = "你的元宝余额不足购买。你"
						+ evterexTicket
						+ "余额为%1$s,不足部分是不是用"
						+ evterexTicket
						+ "余额购买？";
				LolBoxDialog alertDialog = new LolBoxAlertDialog.Builder(this).create();
				// %1$s is filled with the ticket count, so the prompt shows the available tickets.
				alertDialog.setMessage(String.format(msg, availableTicket));
				alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A flag value of 1 asks the server to cover the shortfall with tickets;
						// the direct path below passes 0.
						sendGift(script, 1);
					}
				});
				alertDialog.show();
			} else {
				BoxToast.error("元宝和" + evterexTicket + "数量不足，请充值");
			}
		} else {
			sendGift(postscript, 0);
		}
	};

	protected void sendGift(final String postscript, int useHeziTicket) {

		// Returns silently while a send is in flight, because the button stays disabled until the
		// response arrives.
		if (sendBtn.isEnabled()) {
			sendBtn.setEnabled(false);
			showLoadingDialog();

			UserId userId = ImClient.getUserId();
			AppModel.getInstance().getYbStoreGiftModel()
					.sendGiftToSomeone(userId, receiveYyuid, giftDesc.lGiftId, 1, postscript, useHeziTicket, -1,
							new UICallback<SendGiftRsp>() {
								@Override
								public void onResponse(final int code, final SendGiftRsp rsp) {
									// The model callback may arrive off the UI thread, so all view
									// and toast work is posted to the UI thread.
									CallbackInUI.post(new Runnable() {
										@Override
										public void run() {
											hideLoadingDialog();
											sendBtn.setEnabled(true);
											if (code == 0) {
												if (rsp != null && !StringUtils.isEmpty(rsp.sMsg)) {
													BoxToast.success(rsp.sMsg);
												} else {
													BoxToast.success("交友信发送成功");
												}
												
												// Adds a local copy of the sent gift to the
												// conversation using the same gift fields and
												// postscript that were sent.
												final GiftMessage giftMessage = MessageFactory.createGiftMessage(giftDesc.sName, 1,
														giftDesc.iAddCharm, giftDesc.iAddHeziTicket, giftDesc.iAddCloseness, giftDesc.sIcon, postscript);
												ImClient.simulateSendSingleMessage(receiveYyuid, giftMessage);
												
												// The "delivered" notice is posted 1.5 seconds later
												// so it appears after the gift message. It runs even
												// though finish() below closes this screen first.
												TaskExecutor.uiHandler().postDelayed(new Runnable() {
													@Override
													public void run() {
														final GiftNotifyMessage giftNotifyMessage = MessageFactory.createGiftNotifyMessage("'"+giftDesc.sName+"'x1 已成功送达");
														ImClient.simulateSendSingleMessage(receiveYyuid, giftNotifyMessage);
													}
												}, 1500);
												
												finish();
											} else if (code == -117) {
												BoxToast.error("对方设置了限制，您暂时无法送礼物！");
											} else if (rsp != null && !StringUtils.isEmpty(rsp.sMsg)) {
												BoxToast.error(rsp.sMsg);
											} else {
												BoxToast.error("礼物发送失败");
											}
										}
									});
								}
							});
		}
	}

	/**
	 * The title's left view closes the screen, and a view equal to sendBtn starts the checks in
	 * sendGift().
	 */
	@Override
	public void onClick(View v) {
		if (v == titleView.getLeftView()) {
			finish();
		} else if (v == sendBtn) {
			sendGift();
		}
	}

}
