/*
 * Runs a ticket-withdrawal wizard. After the views bind, initData loads the user's binding info
 * and builds `labels`. `labels` decides how many step buttons show, and its size later decides
 * which layout the next and back actions switch to. The step layouts are shown and hidden by hand
 * from click handlers and onBackPressed, so those methods must agree on which layout counts as
 * which step. Every request uses ResponseSubscriber, so the shared progress bar tracks it, and
 * each request is registered with addSubscription.
 */
package com.duowan.fanhe.user;

import MDW.GetHeziTicketRsp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.apiservice.StateResponse;
import com.duowan.fanhe.base.ToolbarBaseActivity;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.util.Des;
import com.duowan.fanhe.util.ToastUtils;
import com.duowan.fanhe.wallet.model.YuanbaoResponse;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bind.BoxProfileBindPhoneActivity;
import com.duowan.lolbox.event.EBUpdateEvterexTicketEvent;
import com.duowan.lolbox.ybstore.UserWalletAndYbStoreActivity;
import com.duowan.mobile.service.EventNotifyCenter;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Withdrawal flow for evterex tickets: verify or bind a phone, enter an Alipay account (only when
 * none is bound), then enter a ticket count and submit. Labels decide how many steps show: 3 when
 * the Alipay step is needed, 2 otherwise.
 */
@EActivity(R.layout.evterex_user_activity_exchange_money)
public class ExchangeMoneyActivity extends ToolbarBaseActivity {

	/**
	 * Shows the available ticket count from the launch extra.
	 */
	@ViewById
	TextView quan;

	@ViewById
	ViewGroup step1layout;
	@ViewById
	ViewGroup step2layout;
	@ViewById
	ViewGroup step3layout;
	@ViewById
	FrameLayout viewSwitcher;

	@ViewById
	TextView mobileTips;
	@ViewById
	EditText mobile;
	@ViewById
	EditText code;
	@ViewById
	TextView getcode;
	@ViewById
	EditText name;
	@ViewById
	EditText account;
	@ViewById
	EditText reaccount;
	@ViewById
	TextView modifyAlipay;

	@ViewById
	EditText exchange;
	@ViewById
	TextView exchangeMoney;
	@ViewById
	TextView zfbname;

	@ViewById
	RadioGroup stepgroup;

	/**
	 * Hidden only by modifyAlipay; onBackPressed reads it as the mark that the account form was
	 * opened for editing from the final step.
	 */
	@ViewById
	View top_layout;

	@ViewById
	ProgressBar progressBar;

	/**
	 * Rebuilt on every bind-info response. Size 3 means the account step is included and size 2
	 * means it is skipped; nextAlipay, nextSubmit and onBackPressed branch on exactly these sizes.
	 */
	final ArrayList<String> labels = new ArrayList<>();

	@Extra
	GetHeziTicketRsp hezi_ticket_rsp;

	@AfterViews
	void onAfterViews() {
		// Without the ticket data there is nothing to show or compute, so the screen closes before
		// any request is made.
		if (hezi_ticket_rsp == null) {
			finish();
			return;
		}
		quan.setText(String.valueOf(hezi_ticket_rsp.iAvailableTicket));
		zfbname.getPaint().setUnderlineText(true);
		mobileTips.setMovementMethod(LinkMovementMethod.getInstance());
		exchange.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			// Live preview of the payout. Empty or unparseable text counts as 0, and the count is
			// capped at the available tickets. With 30 available, a rate of 0.1 and 50 typed, the
			// count is capped to 30 and the preview shows "3.0".
			@Override
			public void afterTextChanged(Editable s) {
				if (hezi_ticket_rsp != null) {
					long count = 0;
					try {
						count = Long.valueOf(s.toString().trim());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					if (count > hezi_ticket_rsp.iAvailableTicket) {
						count = hezi_ticket_rsp.iAvailableTicket;
					}
					exchangeMoney.setText(String.format("%.1f", count * hezi_ticket_rsp.dWithdrawRate));
				}
			}
		});
		initData();
	}

	@Bean
	ApiService apiService;

	/**
	 * Also called again from onActivityResult, so every view it touches is fully reset from the
	 * latest response rather than updated incrementally.
	 */
	private void initData() {
		addSubscription(apiService.getApi().yuanbaoGetBindInfo().subscribe(
				new ResponseSubscriber<YuanbaoResponse>() {

					@Override
					public void onDataResponse(
							final YuanbaoResponse yuanbaoResponse) {
						labels.clear();
                        // With no phone on record, the field is left editable for binding.
                        if (TextUtils.isEmpty(yuanbaoResponse.phone)) {	// 未绑定手机
                            labels.add("绑定手机");
                            mobile.setEnabled(true);
                            mobile.setText("");
                            mobileTips.setText(R.string.evterex_user_bind_phone);
                        } else {
                            labels.add("手机验证");
                            mobile.setEnabled(false);
                            mobile.setText(yuanbaoResponse.phone);
                            SpannableStringBuilder sb = new SpannableStringBuilder("手机更换？解绑手机");
                            // The span starts at index 5, so only the last four characters of the
                            // nine-character text are clickable.
                            sb.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(getActivity(), BoxProfileBindPhoneActivity.class);

                                    intent.putExtra("extra_pre_page_type", BoxProfileBindPhoneActivity.PRE_PAGE_PROFILE_BIND);
                                    intent.putExtra("extra_phone_number", Long.valueOf(yuanbaoResponse.phone));
                                    intent.putExtra("extra_op_type", 2);
                                    intent.putExtra("extra_ybstore_qq_bound", false);
                                    // onActivityResult does not check this request code; any
                                    // RESULT_OK result reloads the binding info.
                                    getActivity().startActivityForResult(intent, 1);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setUnderlineText(true);
                                }
                            }, 5, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mobileTips.setText(sb);
                        }

						name.setText(yuanbaoResponse.zfbName);
						account.setText(yuanbaoResponse.zfbAccount);
						reaccount.setText(yuanbaoResponse.zfbAccount);
						zfbname.setText(yuanbaoResponse.zfbAccount);

						// An empty account adds the middle step and hides the edit link, so the
						// user must fill the form before the final step.
						if (TextUtils.isEmpty(yuanbaoResponse.zfbAccount)) {
							labels.add("账户信息");
							modifyAlipay.setVisibility(View.GONE);
						} else {
							modifyAlipay.setVisibility(View.VISIBLE);
						}
						labels.add("提现明细");

						// Hides every step button first so a reload that drops to two labels
						// leaves no stale third button. The stepgroup and viewSwitcher must each
						// have at least labels.size() children.
						for (int i = 0; i < stepgroup.getChildCount(); i++) {
							stepgroup.getChildAt(i).setVisibility(View.GONE);
						}
						for (int i = 0; i < labels.size(); i++) {
							RadioButton button = (RadioButton) stepgroup.getChildAt(i);
							button.setText(labels.get(i));
							button.setVisibility(View.VISIBLE);

							viewSwitcher.getChildAt(i).setVisibility(View.GONE);
						}
						viewSwitcher.getChildAt(0).setVisibility(View.VISIBLE);
						((RadioButton) stepgroup.getChildAt(0)).setChecked(true);
					}
				}));
	}

	/**
	 * Kept in a field so onDestroy can cancel a running countdown.
	 */
	CountDownTimer timer;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			initData();
		}
	}

	/**
	 * Validates the phone and code, then binds the phone before moving on.
	 */
	@Click
	void nextAlipay() {
		String mobile_text = null;
		try {
			// If encoding throws, mobile_text stays null and is rejected by the empty check below,
			// just like missing input.
			mobile_text = Des.encode(mobile.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(mobile_text)) {
			mobile.requestFocus();
			ToastUtils.showToast("请输入手机号码");
			return;
		}

		String code_text = code.getText().toString().trim();
		if (TextUtils.isEmpty(code_text)) {
			code.requestFocus();
			ToastUtils.showToast("请输入验证码");
			return;
		}

		addSubscription(apiService.getApi().yuanbaoBindPhone(mobile_text, code_text).subscribe(
				new ResponseSubscriber<StateResponse>() {
					@Override
					public void onDataResponse(StateResponse stateResponse) {
						// With three labels the account step comes next; with two the flow jumps
						// straight to the final step. Button index 1 is the next step in both
						// cases.
						if (labels.size() == 3) {
							step2layout.setVisibility(View.VISIBLE);
							step1layout.setVisibility(View.GONE);
							step3layout.setVisibility(View.GONE);
						} else {
							step3layout.setVisibility(View.VISIBLE);
							step1layout.setVisibility(View.GONE);
							step2layout.setVisibility(View.GONE);
						}
						top_layout.setVisibility(View.VISIBLE);
						((RadioButton) stepgroup.getChildAt(1)).setChecked(true);
					}
				}));
	}


	/**
	 * Validates the account form, requiring both account entries to match after trimming, then
	 * moves to the final step without any request.
	 */
	@Click
	void nextSubmit() {
		String name_text = name.getText().toString().trim();
		if (TextUtils.isEmpty(name_text)) {
			name.requestFocus();
			ToastUtils.showToast("请输入支付宝认证姓名");
			return;
		}

		String account_text = account.getText().toString().trim();
		if (TextUtils.isEmpty(account_text)) {
			account.requestFocus();
			ToastUtils.showToast("请输入支付宝账户");
			return;
		}

		String reaccount_text = reaccount.getText().toString().trim();
		if (TextUtils.isEmpty(reaccount_text)) {
			reaccount.requestFocus();
			ToastUtils.showToast("请确认支付宝账户");
			return;
		}

		if (!account_text.equals(reaccount_text)) {
			reaccount.requestFocus();
			ToastUtils.showToast("支付宝账号输入不一致");
			return;
		}

		step3layout.setVisibility(View.VISIBLE);
		step1layout.setVisibility(View.GONE);
		step2layout.setVisibility(View.GONE);

		top_layout.setVisibility(View.VISIBLE);
		// Checks the last visible step button: index 2 with three labels, index 1 with two.
		if (labels.size() == 3) {
			((RadioButton) stepgroup.getChildAt(2)).setChecked(true);
		} else {
			((RadioButton) stepgroup.getChildAt(1)).setChecked(true);
		}
		// Mirrors the entered account into the final step's label.
		zfbname.setText(account_text);
	}


	@Click
	void submit(final View v) {
		if (hezi_ticket_rsp == null) {
			return;
		}
		String exchange_text = exchange.getText().toString().trim();
		if (TextUtils.isEmpty(exchange_text)) {
			exchange.requestFocus();
			ToastUtils.showToast("请输入提现的饭盒券数量");
			return;
		}
		// Unparseable text leaves count at 0, and only the upper bound against the available
		// tickets is checked.
		long count = 0;
		try {
			count = Long.valueOf(exchange_text);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (count > hezi_ticket_rsp.iAvailableTicket) {
			ToastUtils.showToast("输入的饭盒券数量错误，可用饭盒券数量：" + hezi_ticket_rsp.iAvailableTicket);
			return;
		}

		HashMap<String, String> map = new HashMap<>();
		map.put("zfbName", name.getText().toString().trim());
		map.put("zfbAccount", account.getText().toString().trim());
		map.put("confirmZfbAccount", reaccount.getText().toString().trim());
		map.put("changeTicketNum", String.valueOf(count));
		// The phone is sent as typed here, while getcode and nextAlipay send it through
		// Des.encode.
		map.put("phone", mobile.getText().toString().trim());
		// Copied to finals so the success callback can pass them to the result screen.
		final long quan = count;
		final double total = count * hezi_ticket_rsp.dWithdrawRate;

		Gson gson = new Gson();
		String json = gson.toJson(map);

		// Disabled while the request runs; re-enabled on completion or error. After success the
		// screen finishes anyway.
		v.setEnabled(false);
		addSubscription(apiService.getApi().yuanbaoChangeTicket(json).subscribe(
				new ResponseSubscriber<StateResponse>() {
					@Override
					public void onDataResponse(StateResponse stateResponse) {
						// Tells the wallet screen and EventBus listeners that the ticket balance
						// changed before opening the result screen.
						EventNotifyCenter.notifyEvent(UserWalletAndYbStoreActivity.class, 2);
						EventBus.getDefault().post(new EBUpdateEvterexTicketEvent(0));
						ExchangeMoneySuccActivity_.intent(getActivity()).quan(quan).total(total).start();
						finish();
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
						v.setEnabled(true);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						v.setEnabled(true);
					}
				}));
	}


	@Override
	public void onBackPressed() {
		// From the edit form opened by modifyAlipay, back returns to the final step. Edited fields
		// keep their text, but zfbname is not updated.
		if (top_layout.getVisibility() == View.GONE) {
			step2layout.setVisibility(View.GONE);
			step1layout.setVisibility(View.GONE);
			step3layout.setVisibility(View.VISIBLE);
			top_layout.setVisibility(View.VISIBLE);
		} else if (step3layout.getVisibility() == View.VISIBLE) {
			// With three labels, back from the final step goes to the account step; with two there
			// is no earlier step to go to, so leaving needs confirmation.
			if (labels.size() == 3) {
				step2layout.setVisibility(View.VISIBLE);
				step1layout.setVisibility(View.GONE);
				step3layout.setVisibility(View.GONE);
				((RadioButton) stepgroup.getChildAt(1)).setChecked(true);
				return;
			} else {
				new AlertDialog.Builder(this).setMessage("确定要取消饭盒券提现？").setPositiveButton("是的",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setNegativeButton("点错了", null).show();
				// the dialog decides whether to leave
				return;
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Opens the account form from the final step and hides top_layout so onBackPressed can tell
	 * this edit apart from the normal flow.
	 */
	@Click
	void modifyAlipay() {
		step3layout.setVisibility(View.GONE);
		step1layout.setVisibility(View.GONE);
		step2layout.setVisibility(View.VISIBLE);

		top_layout.setVisibility(View.GONE);
		((RadioButton) stepgroup.getChildAt(1)).setChecked(true);
	}

	/**
	 * Requests a verification code for the encoded phone. The button stays disabled until the
	 * countdown ends, or until an error re-enables it.
	 */
	@Click
	void getcode(final View v) {
		String mobile_text = null;
		try {
			mobile_text = Des.encode(mobile.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(mobile_text)) {
			mobile.requestFocus();
			ToastUtils.showToast("请输入手机号码");
			return;
		}

		v.setEnabled(false);
		addSubscription(apiService.getApi().yuanbaoGetTicketVCode(mobile_text).subscribe(
				new ResponseSubscriber<StateResponse>() {
					@Override
					public void onDataResponse(StateResponse stateResponse) {

						// Counts down 60 s in 1 s ticks, showing whole seconds left (59000 ms
						// shows "59s"). onFinish restores the label and re-enables the button.
						timer = new CountDownTimer(60000, 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
								getcode.setText(String.format("%ds", millisUntilFinished / 1000));
							}
							@Override
							public void onFinish() {
								getcode.setText("获取验证码");
								v.setEnabled(true);
							}
						};
						timer.start();

						code.requestFocus();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						v.setEnabled(true);
					}
				}));
	}

	/**
	 * Base subscriber for this screen: it shows the progress bar when a request starts and hides
	 * it on completion or error. Subclasses that override these methods call super to keep that
	 * behaviour.
	 */
	abstract class ResponseSubscriber<T> extends ResponseDataSubscriber<T> {
		@Override
		public void onStart() {
			super.onStart();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onCompleted() {
			super.onCompleted();
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onError(Throwable e) {
			super.onError(e);
			progressBar.setVisibility(View.GONE);
		}
	}
}
