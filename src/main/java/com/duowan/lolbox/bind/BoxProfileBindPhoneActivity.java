/*
 * Lets the user request an SMS verification code for a phone number and then submit that code to
 * bind or unbind the number. initData reads intent extras to choose the operation type and whether
 * the phone field is prefilled. The title bar's right view submits the code and the get-code
 * button requests one; both requests go network-only through RequestManager.postUniPacket, and
 * their callbacks do nothing once the activity is destroyed. A successful code request starts a
 * countdown that UiHandler drives, and any bind response cancels it.
 */
package com.duowan.lolbox.bind;

import MDW.BindPhoneRsp;
import MDW.GetVerifyCodeRsp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProBindPhone;
import com.duowan.lolbox.protocolwrapper.ProGetVerifyCode;
import com.duowan.lolbox.user.BoxExpertRecommendActivity;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.lang.ref.WeakReference;
import java.util.Set;

public class BoxProfileBindPhoneActivity extends BoxBaseActivity implements View.OnClickListener{
	private BoxActionBar mTitleView;
	private EditText mPhoneInputEt;
	private EditText mVerifyCodeInputEt;
	private Button mGetVerifyBtn;
	private TextView mMessageSendTipTv;
	private TextView mDescriptionTv;
	
	public static final String EXTRA_OP_TYPE = "extra_op_type";
	public static final String EXTRA_PHONE_NUMBER = "extra_phone_number";
	public static final String EXTRA_PRE_PAGE_TYPE = "extra_pre_page_type";
    public static final String EXTRA_YBSTORE_QQ_BOUND = "extra_ybstore_qq_bound";

	/**
	 * Values for EXTRA_PRE_PAGE_TYPE; they decide which extras initData reads, what follows a
	 * successful bind, and whether onDestroy opens another screen.
	 */
	public static int PRE_PAGE_PROFILE_BIND = 0;
	public static int PRE_PAGE_GOODS_EXCHANGE = 1;
	/* 从填写用户资料页进入，关闭时跳转达人推荐页 */
	public static int PRE_PAGE_FILL_USER_INFO = 2;
    public static int PRE_PAGE_CREATE_HB = 3;

    /**
     * Sent with both requests; 1 titles the screen for binding, 2 with a positive phone number
     * titles it for unbinding, and it stays 0 when neither branch in initData sets it.
     */
    private int mOpType;

    /**
     * Sent with the bind request; it comes from the intent or from the parsed input in
     * getVerifyCode, not from the field at submit time.
     */
    private long mPhoneNumber;
    /**
     * Seconds left on the get-code button; reset to 60 per code request and decremented once per
     * handler tick.
     */
    private int mDuration = 60;

    private static final int MSG_WHAT_TIME_COUNT_DOWN = 0;

    private UiHandler mHandler;

    /**
     * -1 means the extra was missing, which makes initData close the screen.
     */
    private int mPrePageType = -1;
    private boolean mIsYbstoreQqBound = false;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_profile_bind_phone_activity);
		initView();
		initData();
		initListener();
	}
	@Override
	protected void initView() {
		mTitleView = findView(R.id.title_view);
		mPhoneInputEt = findView(R.id.phone_input_et);
		mVerifyCodeInputEt = findView(R.id.verify_code_input_et);
		mGetVerifyBtn = findView(R.id.get_verify_code_btn);
		mMessageSendTipTv = findView(R.id.message_send_tip_tv);
        mDescriptionTv = findView(R.id.box_profile_bind_description_tv);
        SpannableString spannableString = new SpannableString(mDescriptionTv.getText());
        // Colors characters 28 to 32 (end exclusive) with the same color the get-code button uses
        // when enabled; the layout text must have at least 33 characters or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(-283330), 28, 33, 0);
        mDescriptionTv.setText(spannableString);
	}
	@Override
	protected void initData() {
        mPrePageType = getIntent().getIntExtra(EXTRA_PRE_PAGE_TYPE, -1);
        // Returning right after finish skips the rest of setup, so mHandler is never created in
        // this case.
        if(mPrePageType < 0) {
            BoxToast.text("请填写跳转类型");
            this.finish();
            return;
        }
        if(mPrePageType == PRE_PAGE_PROFILE_BIND || mPrePageType == PRE_PAGE_CREATE_HB) {
            mOpType = getIntent().getIntExtra(EXTRA_OP_TYPE, 0);
            mPhoneNumber = getIntent().getLongExtra(EXTRA_PHONE_NUMBER, 0);
        }else if(mPrePageType == PRE_PAGE_GOODS_EXCHANGE){
            // Goods exchange always binds, and the phone number extra is not read for it.
            mOpType = 1;
            mIsYbstoreQqBound = getIntent().getBooleanExtra(EXTRA_YBSTORE_QQ_BOUND, false);
        }
		if(mOpType == 1){
			mTitleView.setTitle("手机绑定");
		}else if(mOpType == 2){
			// Without a positive number the default title stays and the field remains editable.
			if(mPhoneNumber > 0){
				mTitleView.setTitle("手机解绑");
				mPhoneInputEt.setText(String.valueOf(mPhoneNumber));
				mPhoneInputEt.setEnabled(false);
			}
		}
        // Created here so the countdown can reach this activity only through a weak reference.
        mHandler = new UiHandler(this);
	}
	@Override
	protected void initListener() {
		mTitleView.getRightView().setOnClickListener(this);
		mGetVerifyBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if(v == mTitleView.getRightView()){
			bindPhone();
		}else if(v == mGetVerifyBtn){
			getVerifyCode();
		}
	}

	private void bindPhone(){
	    // Disabled first to block double submits; each early return and the response callback
	    // enable it again.
	    mTitleView.getRightView().setClickable(false);
		// Only the length is checked here, since the value sent is mPhoneNumber rather than this
		// text.
		if(mPhoneInputEt.getText() == null || mPhoneInputEt.getText().length() != 11){
			mTitleView.getRightView().setClickable(true);
			BoxToast.error("请输入正确的电话号码");
			return;
		}
		if(mVerifyCodeInputEt.getText() == null || mVerifyCodeInputEt.getText().toString().trim().isEmpty()){
			mTitleView.getRightView().setClickable(true);
			BoxToast.error("请输入正确的验证码");
			return;
		}
		final ProBindPhone proBindPhone = new ProBindPhone();
		proBindPhone.mOpType = mOpType;
		proBindPhone.mPhoneNum = mPhoneNumber;
		proBindPhone.mVerifyCode = mVerifyCodeInputEt.getText().toString();
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode resultCode, DataFrom from,
					Set<ProtocolWrapper<?>> protocolWrappers) {
				if(isActivityDestroyed()){
					return;
				}
                mTitleView.getRightView().setClickable(true);
                // Any bind response, success or not, stops the countdown and restores the get-code
                // button text and color.
                mHandler.removeMessages(MSG_WHAT_TIME_COUNT_DOWN);
                mGetVerifyBtn.setClickable(true);
                mGetVerifyBtn.setBackgroundColor(-283330);
                mGetVerifyBtn.setText("获取验证码");
				if(resultCode == ResponseCode.SUCCESS){
					Integer responseCode = proBindPhone.getResponsePacketCode(from);
					BindPhoneRsp bindPhoneRsp = proBindPhone.getHandleResult(from);
					// With no packet code nothing is shown and the screen stays open.
					if (responseCode == null) {
					    return;
                    }
                    if(bindPhoneRsp != null && !TextUtils.isEmpty(bindPhoneRsp.sMsg)) {
                        BoxToast.text(bindPhoneRsp.sMsg);
                    }
                    // Code 0 returns RESULT_OK and closes; only goods exchange without a bound QQ
                    // then opens the store bind page, passing 0.
                    if (responseCode == 0) {
                        setResult(RESULT_OK);
                        finish();
                        if(mPrePageType != PRE_PAGE_PROFILE_BIND && mPrePageType != PRE_PAGE_CREATE_HB){
                            if(mPrePageType == PRE_PAGE_GOODS_EXCHANGE){
                                if(!mIsYbstoreQqBound) {
                                    ActivityNavigationUtil.toYbStoreBindActivity(BoxProfileBindPhoneActivity.this, 0);
                                }
                            }
                        }
                    }
				}else if(resultCode == ResponseCode.NETWORK_ERROR){
					// Other non-success result codes show nothing.
					BoxToast.error(R.string.box_net_error);
				}
			}
		}, true, CachePolicy.ONLY_NET, proBindPhone);
	}
	private void getVerifyCode(){
		// Needs exactly 11 characters, all digits, before anything is sent.
		if(mPhoneInputEt.getText() == null || mPhoneInputEt.getText().length() != 11 || !TextUtils.isDigitsOnly(mPhoneInputEt.getText())){
			BoxToast.error("请输入正确的电话号码");
			return;
		}
		// Stays grayed and unclickable until the countdown ends or the request fails.
		mGetVerifyBtn.setClickable(false);
        mGetVerifyBtn.setBackgroundColor(Color.LTGRAY);
        mDuration = 60 ;
		// The checks above ensure 11 digits, so Long.valueOf can parse the input.
		mPhoneNumber = Long.valueOf(mPhoneInputEt.getText().toString());
		final ProGetVerifyCode proGetVerifyCode = new ProGetVerifyCode();
		proGetVerifyCode.mOpType = mOpType;
		proGetVerifyCode.mPhoneNum = mPhoneNumber;
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			
			@Override
			public void onResponse(ResponseCode resultCode, DataFrom from,
					Set<ProtocolWrapper<?>> protocolWrappers) {
				if(isActivityDestroyed()){
					return;
				}
				if(resultCode == ResponseCode.SUCCESS){
					GetVerifyCodeRsp getVerifyCodeRsp = proGetVerifyCode.getHandleResult(from);
					Integer responseCode = proGetVerifyCode.getResponsePacketCode(from);
					// Only packet code 0 starts the countdown; the first message is handled at
					// once, so the button shows 59s straight away.
					if(responseCode != null && responseCode == 0){
						mMessageSendTipTv.setText("我们已经给你的手机号码"+proGetVerifyCode.mPhoneNum+"发送了一条验证短信");
						mMessageSendTipTv.setVisibility(View.VISIBLE);
	                    mHandler.sendEmptyMessage(MSG_WHAT_TIME_COUNT_DOWN);
						return;
					}
                    if(getVerifyCodeRsp != null && !TextUtils.isEmpty(getVerifyCodeRsp.sMsg)){
                        BoxToast.text(getVerifyCodeRsp.sMsg);
                    }
				}
                // Reached on failure or a nonzero code; the countdown never started, so the text
                // is left as it was.
                mGetVerifyBtn.setClickable(true);
                mGetVerifyBtn.setBackgroundColor(-283330);
			}
		}, true, CachePolicy.ONLY_NET, proGetVerifyCode);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The -1 default means no uid, and only a positive uid opens the recommendation screen;
        // this runs on every destroy, including the finish after a successful bind.
        long yyuid = getIntent().getLongExtra("extra_yyuid", -1);
        if(mPrePageType == PRE_PAGE_FILL_USER_INFO) {
            if(yyuid > 0) {
                Intent intent = new Intent(this, BoxExpertRecommendActivity.class);
                intent.putExtra("extra_yyuid", yyuid);
                startActivity(intent);
            }
        }
    }

    private static class UiHandler extends Handler {
        /**
         * Weak so that pending delayed messages do not keep a finished activity alive.
         */
        private WeakReference<BoxProfileBindPhoneActivity> mContext;

        public UiHandler(BoxProfileBindPhoneActivity activity) {
            mContext = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, the message is dropped and no new tick is
            // queued, which ends the chain.
            if(mContext.get() == null) {
                return;
            }
            switch(msg.what) {
                case MSG_WHAT_TIME_COUNT_DOWN:
                    // Trace from 60: each tick decrements then shows the value, giving 59s down to
                    // 0s; the next tick, about 61 seconds after the start, restores the button and
                    // stops queuing.
                    if(mContext.get().mDuration <= 0) {
                        mContext.get().mGetVerifyBtn.setClickable(true);
                        mContext.get().mGetVerifyBtn.setBackgroundColor(-283330);
                        mContext.get().mGetVerifyBtn.setText("获取验证码");
                        return;
                    }
                    mContext.get().mDuration--;
                    mContext.get().mGetVerifyBtn.setText(mContext.get().mDuration + "s后失效");
                    sendEmptyMessageDelayed(MSG_WHAT_TIME_COUNT_DOWN, 1000);
                    break;
            }
        }
    }
}
