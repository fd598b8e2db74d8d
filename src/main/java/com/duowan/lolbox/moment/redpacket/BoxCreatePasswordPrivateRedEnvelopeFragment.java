/*
 * Collects a yuanbao amount, a packet count, a password and optional text for a password red
 * envelope, then sends it into an IM chat or posts it as a moment, depending on the from_where
 * argument. createFragment packs the arguments, and onCreateView then runs initView, initData and
 * initListener in that order. Text watchers clamp the numeric inputs and enable the send button
 * only while all three required fields are filled. A send click validates the input, fetches
 * balance and ticket count in one request, then confirms and sends, offers a ticket exchange, or
 * offers a recharge. Bar choices arrive over EventBus and set barId, which the moment post uses
 * unless the checkbox is cleared.
 */
package com.duowan.lolbox.moment.redpacket;

import MDW.BarInfo;
import MDW.CreateChatRedEnvlpRsp;
import MDW.GetAccountBalanceRsp;
import MDW.GetHeziTicketRsp;
import MDW.LocationInf;
import MDW.PostMomentRsp;
import MDW.PostRedEnvlpInfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxProgressView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.message.MessageFactory;
import com.duowan.imbox.wup.WupMaster;
import com.duowan.imbox.wup.proto.ProDoStat;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.BoxBarSelectActivity;
import com.duowan.lolbox.bind.BoxProfileBindPhoneActivity;
import com.duowan.lolbox.event.BoxBarSelectEvent;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProCreateChatRedEnvelope;
import com.duowan.lolbox.protocolwrapper.ProGetAccountBalance;
import com.duowan.lolbox.protocolwrapper.ProGetHeziTicket;
import com.duowan.lolbox.protocolwrapper.ProPostMoment;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.LocationUtil;
import com.duowan.lolbox.ybstore.YbRechargeActivity;
import com.duowan.lolbox.ybstore.YbstoreTotalBenefitActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 发送私密红包
 */
public class BoxCreatePasswordPrivateRedEnvelopeFragment extends BoxBaseFragment implements View.OnClickListener {

	
	private View mRootView ;
	
	/**
	 * Argument key for the envelope type; initData falls back to 2 when the key is absent.
	 */
	public static final String EXTRA_RED_ENVELOPE_TYPE = "red_envelope_type";
	
	private TextView  btnSetYuanbao;
	private EditText yuanbaoCountEt;
	private EditText redEnvelopeCountEt;
	private EditText redEnvelopePasswordEt;
	private EditText redEnvelopeContentEt;
	
	
	private TextView redEnvelopeTips ;
	
	/**
	 * Read from the arguments in initData. With 0 the bar panel and content field stay and a
	 * moment is posted; with 1 a chat envelope is created instead.
	 */
	private int fromWhere=0 ; // 0:from moment; 1:from im
	/**
	 * Per the comments in initData, 2 is an ordinary password envelope and 3 a private one; other
	 * values set neither label.
	 */
	private int redEnvelopeType ;
	/**
	 * Passed to the server unchanged; createChatRedEnvelope also uses it to route the local
	 * message, 3 to a group and 2 to a room.
	 */
	private int chatTypeRedEnvlp;
	private long chatId;
	
	
	
	protected LinearLayout postMomentToBarLl;//选择公会
	protected CheckBox sureSelectBarCb; //是否要发到公会里
	protected TextView postHintTv;
	protected TextView selectedBarTv; 
	protected TextView selectBarHintTv;
	protected TextView privateBarHintTv;
	protected ImageView isFirstUserBarFlagIv;
	
	/**
	 * -1 means no bar. changeBarPanel sets it, and postRedEnvelopeMoment sends -1 in its place
	 * when the checkbox is unchecked.
	 */
	private long barId = -1;
	
	/**
	 * Whole-string match of one or more characters from the CJK ideograph range, ASCII letters or
	 * digits, so an empty password, spaces or punctuation all fail.
	 */
	private Pattern passwordPattern = Pattern.compile("^[\u4e00-\u9fa5a-zA-Z0-9]+$");
	
	

	/**
	 * Caps the yuanbao amount at 10000. Typing "10001" replaces the text with "10000"; setText
	 * fires this watcher again with "10000", which passes the check, so the clamp does not recurse
	 * further.
	 */
	private TextWatcher yuanbaoTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			String finalString = s.toString();
			if(!TextUtils.isEmpty(finalString)){
				int yuanbao = Integer.parseInt(finalString);
				if(yuanbao > 10000){
					yuanbaoCountEt.setText("10000");
					// setText resets the cursor, so it is put back at the end of the inserted
					// text, capped at the new length: for start 4 and count 1 that is 5, within
					// the length of "10000".
					int pos = start + count;
					yuanbaoCountEt.setSelection(pos > yuanbaoCountEt.length() ? yuanbaoCountEt.length() : pos);
				}
			}
			
			// Runs on every change, including the clamped one, so the button label shows the
			// capped amount.
			changeBtnState();
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
		
		@Override
		public void afterTextChanged(Editable s) { }
	};
	
	/**
	 * Same clamp as the yuanbao watcher, with a cap of 1000 packets.
	 */
	private TextWatcher redEnvelopeCountTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			String finalString = s.toString();
			if(!TextUtils.isEmpty(finalString)){
				int redEnvelope = Integer.parseInt(finalString);
				if(redEnvelope > 1000){
					redEnvelopeCountEt.setText("1000");
					int pos = start + count;
					redEnvelopeCountEt.setSelection(pos > redEnvelopeCountEt.length() ? redEnvelopeCountEt.length() : pos);
				}
			}
			
			changeBtnState();
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
		
		@Override
		public void afterTextChanged(Editable s) { }
	};
	
	/**
	 * The password gets no clamping; only the button state depends on it, refreshed after each
	 * edit.
	 */
	private TextWatcher passwordTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) { }
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
		
		@Override
		public void afterTextChanged(Editable s) { 
			changeBtnState();
		}
	};
	
	/**
	 * The button is enabled only when amount, count and password are all non-empty; the content
	 * text is optional. When enabled the label shows the amount, for example "塞元宝（50元宝）".
	 */
	private void changeBtnState(){
		btnSetYuanbao.setEnabled(yuanbaoCountEt.getText().length() > 0 && 
				 redEnvelopeCountEt.getText().length() > 0 && redEnvelopePasswordEt.getText().length() > 0);
		String hint = "塞元宝";
		hint += btnSetYuanbao.isEnabled() ? "（"+ yuanbaoCountEt.getText() +"元宝）" : "";
		btnSetYuanbao.setText(hint ) ;
	}
	
	View currFocus;
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here so onEventMainThread receives bar selections; onDestroy unregisters it.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * @param fromWhere 0:from moment ; 1:from im
	 * */
	public static BoxCreatePasswordPrivateRedEnvelopeFragment createFragment(int fromWhere, int chatTypeRedEnvlp, int redEnvelopeType, 
			long chatId, BarInfo barInfo) {
		
		// bar_info may be null, in which case changeBarPanel leaves the panel as the layout
		// defines it.
		BoxCreatePasswordPrivateRedEnvelopeFragment commandRedEnvelopeFragment = new BoxCreatePasswordPrivateRedEnvelopeFragment();
		Bundle data = new Bundle();
		data.putInt("from_where", fromWhere);
		data.putInt("chat_type", chatTypeRedEnvlp);
		data.putInt(EXTRA_RED_ENVELOPE_TYPE, redEnvelopeType);
		data.putLong("chat_id", chatId);
		data.putSerializable("bar_info", barInfo);
		
		commandRedEnvelopeFragment.setArguments(data ) ;
		return commandRedEnvelopeFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// mRootView must be set before initData, which looks up the validity tip through it.
		mRootView = inflater.inflate(R.layout.box_create_command_red_envelope_fragment, null);
		
		initView(mRootView);
		initData();
		initListener();
		
		return mRootView;
	}
	
	@Override
	public void initView(View view) {
		
		btnSetYuanbao = (TextView) view.findViewById(R.id.btn_set_yaunbao);
		redEnvelopeTips = (TextView) view.findViewById(R.id.red_envelope_tips);
		yuanbaoCountEt = (EditText) view.findViewById(R.id.yuanbao_count_et);
		redEnvelopeCountEt = (EditText) view.findViewById(R.id.red_envelope_count_et);
		redEnvelopePasswordEt = (EditText) view.findViewById(R.id.red_envelope_password_et);
		redEnvelopeContentEt = (EditText) view.findViewById(R.id.red_envelope_content_et);
		postMomentToBarLl = (LinearLayout) view.findViewById(R.id.post_moment_to_bar_ll);
		sureSelectBarCb = (CheckBox)view.findViewById(R.id.post_moment_to_bar_sure_select_cb);
		postHintTv = (TextView)view.findViewById(R.id.post_moment_to_bar_post_hint_tv);
		selectedBarTv = (TextView)view.findViewById(R.id.post_moment_to_bar_selected_bar_tv);
		selectBarHintTv = (TextView)view.findViewById(R.id.post_moment_to_bar_select_bar_hint_tv);
		privateBarHintTv = (TextView)view.findViewById(R.id.post_moment_to_bar_private_bar_tv);
		isFirstUserBarFlagIv = (ImageView)view.findViewById(R.id.post_moment_new_flag_iv);
		
		// initData runs after this and hides the panel again when fromWhere is 1.
		postMomentToBarLl.setVisibility(fromWhere == 0 ? View.VISIBLE : View.GONE);
		
		// Starts input on the password field.
		redEnvelopePasswordEt.requestFocus();
		
	}
	
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// The null check covers calls that arrive before onCreateView has set the field.
		if(isVisibleToUser){
			if(redEnvelopePasswordEt != null){
				redEnvelopePasswordEt.requestFocus();
			}
		}
	}

	

	@Override
	public void initData() {
		
		// Expects the arguments set by createFragment; each key has a default when it is absent.
		Bundle data = getArguments();
		fromWhere = data.getInt("from_where", 0);
		chatTypeRedEnvlp = data.getInt("chat_type", 0);
		redEnvelopeType = data.getInt(EXTRA_RED_ENVELOPE_TYPE, 2);
		chatId = data.getLong("chat_id", 0);
		
		BarInfo barInfo = (BarInfo)data.getSerializable("bar_info");
		
		
		if(redEnvelopeType == 2){  // 普通口令红包
			
			redEnvelopeTips.setText("普通口令");
			mRootView.findViewById(R.id.time_validity_tips).setVisibility(View.GONE);
		}else if(redEnvelopeType == 3){ // 私密口令红包
			redEnvelopeTips.setText("私密口令");
			mRootView.findViewById(R.id.time_validity_tips).setVisibility(View.VISIBLE);
		}
		
		// The IM flow hides the bar panel and the content field, since a chat envelope carries no
		// moment text.
		if(fromWhere == 1){
			postMomentToBarLl.setVisibility(View.GONE);
			redEnvelopeContentEt.setVisibility(View.GONE);
		}
		
		// Applies the bar passed in at creation, if there is one.
		changeBarPanel(barInfo);
	}
	
	@Override
	public void initListener() {
		
		postMomentToBarLl.setOnClickListener(this);
		btnSetYuanbao.setOnClickListener(this);
		yuanbaoCountEt.addTextChangedListener(yuanbaoTextWatcher);
		redEnvelopeCountEt.addTextChangedListener(redEnvelopeCountTextWatcher);
		redEnvelopePasswordEt.addTextChangedListener(passwordTextWatcher);
	}
	
	public void onEventMainThread(BoxBarSelectEvent event) {
		
		// Any registered instance of this fragment gets the event, so only the one whose type
		// matches the host activity's current envelope type applies it. The cast requires that
		// host activity.
		BoxCreatePasswordPrivateRedEnvelopeActivity parent = (BoxCreatePasswordPrivateRedEnvelopeActivity)getActivity();
		if(parent.getCurrentFragmentRedEnvlpType() == redEnvelopeType){
			if (event != null && event.barInfo != null) {
				BarInfo barInfo = event.barInfo;
				changeBarPanel(barInfo);
			}
		}
	}
	
	/**
	 * A null bar leaves the panel and barId unchanged. A bar state of 3 also shows the private-bar
	 * hint.
	 */
	private void changeBarPanel(BarInfo barInfo){
		
		if (barInfo != null) {
			sureSelectBarCb.setVisibility(View.VISIBLE);
			sureSelectBarCb.setChecked(true);
			postHintTv.setText("发布到：");
			selectedBarTv.setText(TextUtils.isEmpty(barInfo.sName) ? "" : barInfo.sName);
			selectBarHintTv.setVisibility(View.VISIBLE);
			privateBarHintTv.setVisibility(barInfo.iBarState == 3 ? View.VISIBLE : View.GONE);
			barId = barInfo.lBarId;
		}
	}
	
	
	@Override
	public void onClick(View v) {
		
		if(v == postMomentToBarLl){
			
			// Clears the first-selection flag and hides the new marker before opening the bar
			// picker; the choice comes back as a BoxBarSelectEvent.
			PreferenceService.getInstance().setIsFirstSelectBar(false);
			isFirstUserBarFlagIv.setVisibility(View.GONE);
			
			Intent intent = new Intent(getActivity(), BoxBarSelectActivity.class);
			startActivity(intent);
		}else if(v == btnSetYuanbao){
			
			// Checks run in order: password pattern first, then the amount-to-count rule. Both
			// numeric fields are non-empty here because the button is only enabled in that state.
			String password = redEnvelopePasswordEt.getText().toString();
			if(!passwordPattern.matcher(password).matches()){
				BoxToast.error("口令仅允许汉字、数字、字母");
				return;
			}
			
			String redEnvlpNumStr = redEnvelopeCountEt.getText().toString();
			int redEnvlpNum = Integer.parseInt(redEnvlpNumStr);
			
			String ybCntStr = yuanbaoCountEt.getText().toString();
			int ybCnt = Integer.parseInt(ybCntStr);
			
			//元宝数不能小于红包数
			if(ybCnt < redEnvlpNum){
				// For example, 5 packets with 3 yuanbao are rejected, while 5 packets with 5
				// yuanbao pass.
				BoxToast.error("元宝数需大于等于红包数");
				return;
			}

			// The balance is checked over the network before any confirmation dialog appears.
			getAccountBalance(password, redEnvlpNum, ybCnt);
		}
	}
	
	/**
	 * Asks for confirmation showing the amount; any button index other than 1 sends.
	 */
	private void sureSend(final String password, final int redEnvlpNum, final int ybCnt){
		new BoxAlertDialog(getActivity()).setTitle("确定发出吗？").setMessage(ybCnt+"元宝").setOnClickListener(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if (which != 1) {

					// fromWhere 1 creates a chat envelope and 0 posts a moment; any other value
					// sends nothing.
					if(fromWhere == 1){
						
						createChatRedEnvelope(password, redEnvlpNum, ybCnt, chatTypeRedEnvlp, chatId);
						
						if(redEnvelopeType == 2){
		    	  			MobclickAgent.onEvent(getActivity(), "chat_redenvlp_send_click");
		    	  		} else {
		    	  			MobclickAgent.onEvent(getActivity(), "chat_redenvlp_send_click");
		    	  		}
						
					}else if(fromWhere == 0){
						
						// Envelope payload attached to the moment post; the type comes from the
						// fragment's arguments.
						PostRedEnvlpInfo redEnvlpInfo=new PostRedEnvlpInfo();
						redEnvlpInfo.iNum = redEnvlpNum;
						redEnvlpInfo.iType = redEnvelopeType;
						redEnvlpInfo.sPassword = password;
						redEnvlpInfo.iYbCnt = ybCnt;
						
						String content = redEnvelopeContentEt.getText().toString();
						
						// An empty content field is replaced by a default text.
						if(TextUtils.isEmpty(content)){
							content="发红包攒人品";
						}
						
						if(redEnvelopeType == 2){
	    	  			MobclickAgent.onEvent(getActivity(), "moment_redenvlp_send_click");
	    	  		} else {
	    	  			MobclickAgent.onEvent(getActivity(), "moment_redenvlp_send_click");
	    	  		}
						
						postRedEnvelopeMoment(content, redEnvlpInfo);
					}
				}
			}
		}).show();
	}

	/**
	 * 
	 * @param password 口令
	 * @param redEnvlpNum 红包个数
	 * @param ybCnt 元宝数
	 */
	private void getAccountBalance(final String password, final int redEnvlpNum, final int ybCnt) {
		// Both requests go out in one packet, and the callback reads each result from the same
		// response.
		final ProGetAccountBalance proGetAccountBalance=new ProGetAccountBalance();
		final ProGetHeziTicket proGetHeziTicket=new ProGetHeziTicket();
		
		ProtocolWrapperCallback proCb=new ProtocolWrapperCallback() {
			
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				// Skips all handling once the fragment is detached.
				if(getActivity()!= null){
				GetAccountBalanceRsp balanceRsp = proGetAccountBalance.getHandleResult(dataFrom);
				GetHeziTicketRsp ticketRsp = proGetHeziTicket.getHandleResult(dataFrom);

					// If either result is missing, a network error toast is shown and nothing is
					// sent.
					if (balanceRsp != null && ticketRsp != null) {
						int balance = balanceRsp.iAccountBalance;
						int heziTicket = ticketRsp.iAvailableTicket;
						// Case choice for a cost of 100: balance 100 confirms the send; balance 60
						// with 50 tickets totals 110, above 100, and offers an exchange; balance
						// 60 with 40 tickets totals exactly 100 and goes to recharge.
						if (balance >= ybCnt) {
							sureSend(password, redEnvlpNum, ybCnt);
						} else if (balance + heziTicket > ybCnt) {
							String msg = "元宝余额不足，但可使用盒子券兑换元宝，是否前往兑换？";
							BoxAlertDialog dialog = new BoxAlertDialog(getActivity());
							dialog.setMessage(msg);
							dialog.setOkBtnText("兑换");
							// The ticket response is handed to the benefit screen as the
							// "ticket_balance" extra.
							final GetHeziTicketRsp finalTicketRsp = ticketRsp;
							dialog.setOnClickListener(new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Button index 0 opens the exchange screen; other clicks only
									// close the dialog.
									if (which == 0) {
										Intent intent = new Intent(getActivity(), YbstoreTotalBenefitActivity.class);
										intent.putExtra("ticket_balance", finalTicketRsp);
										startActivity(intent);
									}
								}
							});
							dialog.show();
						} else {
							toRecharge();
						}
					} else {
						BoxToast.error(R.string.box_net_error);
					}
				}
			}
		};
			// ONLY_NET keeps a cached balance from deciding whether the send goes ahead.
			RequestManager.postUniPacket(proCb, true, CachePolicy.ONLY_NET, proGetAccountBalance,proGetHeziTicket);
	}
	
	/**
	 * Offers a recharge screen when the balance and tickets together do not exceed the cost.
	 */
	private void toRecharge() {
		new BoxAlertDialog(getActivity()).setTitle("元宝余额不足").setOkBtnText("充值").setOnClickListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					startActivity(new Intent(getActivity(), YbRechargeActivity.class));
				}
			}
		}).show();
	}
	
  	/**
     * fromIM发布口令红包
     * @param password 口令
     * @param envlpNum 红包个数
     * @param ybCnt 元宝数
     * @param chatType 聊天类型
     * @param chatId 会话id
     */
    private void createChatRedEnvelope(final String password,final int envlpNum,final int ybCnt, final int chatType, final long chatId) {
    	// The progress view stays up until the callback dismisses it, which it does before every
    	// branch.
    	final BoxProgressView bpv = new BoxProgressView(getActivity());
        bpv.show("发送红包中");

        // The envelope type comes from the fragment's field rather than from a parameter.
        final ProCreateChatRedEnvelope createChatRedEnvelope = new ProCreateChatRedEnvelope(password,redEnvelopeType,envlpNum, ybCnt, chatType, chatId);
        ProtocolWrapperCallback cb = new ProtocolWrapperCallback() {
            
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                bpv.dismiss();
                CreateChatRedEnvlpRsp rsp = createChatRedEnvelope.getHandleResult(dataFrom);
                Integer pkgCode = createChatRedEnvelope.getResponsePacketCode(dataFrom);
                // Success needs both a response and packet code 0. A local message carrying the
                // new envelope id and the password is then added to the conversation: a group
                // message for chat type 3, a room message for 2, and none for other types.
                if(rsp != null && pkgCode != null && pkgCode == 0){
                	BoxToast.success("发送红包成功！");
                	if (chatType == 3) {
						if (redEnvelopeType == 2) {
							ImClient.simulateSendGroupMessage(chatId, MessageFactory.createRedEnvelopePasswordMessage(rsp.lRedEnvlpId, password));
						} else if (redEnvelopeType == 3) {
							ImClient.simulateSendGroupMessage(chatId, MessageFactory.createRedEnvelopePrivateMessage(rsp.lRedEnvlpId, password));
						}
					} else if (chatType == 2) {
						if (redEnvelopeType == 2) {
							ImClient.simulateSendRoomMessage(chatId, MessageFactory.createRedEnvelopePasswordMessage(rsp.lRedEnvlpId, password));
						} else if (redEnvelopeType == 3) {
							ImClient.simulateSendRoomMessage(chatId, MessageFactory.createRedEnvelopePrivateMessage(rsp.lRedEnvlpId, password));
						}
					}
                	
                	// Closes the host screen after success, if the fragment is still attached.
                	if (getActivity() != null) {
                		getActivity().finish();
                	}
                }else if(pkgCode != null && pkgCode == -101){
                	showBinderDialog();
                }
                else{
                	BoxToast.error("发送红包失败！");
                }
            }
        };
        RequestManager.postUniPacket(cb, CachePolicy.ONLY_NET, createChatRedEnvelope);
    }
	
	/**发布口令红包moment*/
	private void postRedEnvelopeMoment(final String content,final PostRedEnvlpInfo redEnvlpInfo) {
		// The post waits for the location lookup, so the progress view covers both steps.
		final BoxProgressView bpv = new BoxProgressView(getActivity());
        bpv.show("发送红包中");

		LocationUtil.LocationListener locationListener = new LocationUtil.LocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				LocationInf locationInf;
				// A failed lookup sends coordinates (0, 0) instead of blocking the post.
				if (LocationUtil.isGetLocSuccess(location)) {
					locationInf = new LocationInf(location.getLongitude(), location.getLatitude());
				} else {
					locationInf = new LocationInf(0d, 0d);
				}
				// barId is read when the location arrives, so a bar chosen before then is used.
				long finalBarId=barId;
				if(sureSelectBarCb.isChecked()==false){
					finalBarId=-1;
				}
				final ProPostMoment postMoment = new ProPostMoment(content, locationInf,finalBarId,redEnvlpInfo);
			    ProtocolWrapperCallback cb = new ProtocolWrapperCallback() {
			        @Override
			        public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {

			        	bpv.dismiss();
			            PostMomentRsp postMomentRsp = postMoment.getHandleResult(dataFrom);
			            Integer packetCode = postMoment.getResponsePacketCode(dataFrom);
			            // On success the server message, or a default, is shown, the screen
			            // closes, and a POST moment event carries the converted moment to other
			            // subscribers.
			            if (postMomentRsp != null && packetCode != null && packetCode == 0) {
			            	BoxToast.success(TextUtils.isEmpty(postMomentRsp.sMessage) ? "发送红包成功！" : postMomentRsp.sMessage);
			            	
			            	if (getActivity() != null ) {
			            		getActivity().finish();
							}
			            	
			                BoxMomentEvent momentEvent = new BoxMomentEvent();
			                momentEvent.boxMoment = MomentModel.momentInf2BoxMoment(postMomentRsp.tMoment, null);
			                momentEvent.opType = BoxMomentEvent.MomentOpType.POST;
			                EventBus.getDefault().post(momentEvent);
			                

			            }else {
			            	String message="";
			            	if(postMomentRsp!=null && postMomentRsp.sMessage!=null){
			            		message = postMomentRsp.sMessage;
			            	}
			            	// Code -117 removes barId from the user's recent bars, then falls
			            	// through to the error handling below.
			            	if(packetCode != null && packetCode==-117){
	            				MomentModel momentModel = AppModel.getInstance().getMomentModel();
								momentModel.removeRecentBar(barId,AppModel.getInstance().getYyuid());
			            	}
			            	// Code -101 shows the binding dialog in place of a toast, and no
			            	// failure stat is sent.
			            	if(packetCode != null && packetCode == -101){
			                	showBinderDialog();
			                }
			            	else{
			            		// A server message takes priority over the code-specific texts.
			            		if(!TextUtils.isEmpty(message)){
					            	BoxToast.error(message);
					            }else if(packetCode==null){
					            	BoxToast.error("发布失败！");
					            }else if(packetCode==-112){
					            	BoxToast.error("发布失败，内容包含敏感词汇!");
					            }else if(packetCode==-115){
					            	BoxToast.error("发布失败，发布频率太快了!");
					            }else if(packetCode==-116){
				            		BoxToast.error("由于您违反了社区规则，您暂时无权发布动态。");
				            	}else if (packetCode==-1000){
					                 BoxToast.error(R.string.box_net_error);
					            }else if (packetCode==-101){
				            		 BoxToast.error("登录已失效，请重新登录！");
				            	}else if (packetCode==-1001){
				            		 BoxToast.error("服务器出错，请稍后重试！");
				            	}else{
					                 BoxToast.error("发布失败！");
					            }
								// Reports the failure with its code; a missing code is sent as the
								// text "null" by String.valueOf.
								HashMap<String, String> data = new HashMap<String, String>();
								data.put("event","PublishMomentFailed");
								data.put("ret",String.valueOf(packetCode));
								ProDoStat proDoStat = new ProDoStat(data);
								WupMaster.postPacket(proDoStat);
			            	}
			            }
			        }
			    };
			    RequestManager.postUniPacket(cb, CachePolicy.ONLY_NET, postMoment);
			}
		};
		// Starting the location lookup is what triggers the whole post.
		LocationUtil.getInstance().getLocation(locationListener);
	}
	
	/**
	 * Button index 0 opens phone binding, tagged with the create-envelope page constant.
	 */
	private void showBinderDialog(){
		BoxAlertDialog dialog = new BoxAlertDialog(getActivity());
		dialog.setMessage("涉及元宝变动，为保证账号安全，需进行手机的绑定");
		dialog.setOkBtnText("去绑定");
		dialog.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					ActivityNavigationUtil.toBoxProfileBindPhoneActivity(getActivity(),BoxProfileBindPhoneActivity.PRE_PAGE_CREATE_HB,0,1,false);
				}
			}
		});
		dialog.show();
	}

}
