/*
 * A screen for sending one gift to a receiver. It reads the gift, the receiver yyuid, the starting
 * balance and the origin from the intent, and requests the yuanbao wallet and box ticket balances.
 * It shows the gift's price and rewards, and takes a count (typed or picked from a dialog) and an
 * optional message. The send button checks the input and then either sends at once, asks to cover
 * the shortfall with box tickets, or refuses. Static helpers take the activity as an argument so
 * separate listener classes can update its fields. pendingRequests counts outstanding loads and
 * decides when the loading spinner hides.
 */
package com.duowan.lolbox.ybstore.giftsys;

import MDW.EGiftType;
import MDW.GetAccountBalanceRsp;
import MDW.GetHeziTicketRsp;
import MDW.QTYDesc;
import MDW.SendGiftRsp;
import MDW.UserId;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.ConfirmDialog;
import com.duowan.lolbox.dialog.DialogBuilder;
import com.duowan.lolbox.dialog.OptionListDialog;
import com.duowan.lolbox.dialog.ProgressDialog;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.YbStoreGiftModel;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetRequestExecutor;
import com.duowan.lolbox.protocolwrapper.HeziTicketBalanceRequest;
import com.duowan.lolbox.protocolwrapper.WalletBalanceRequest;
import com.duowan.lolbox.utils.DebugLog;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.lolbox.video.TextUtil;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.view.ToastHelper;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.ReceiveMessage;
import com.duowan.mobile.service.ServiceListener;
import com.duowan.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoxGiftSendActivity extends BoxBaseActivity implements View.OnClickListener
{
	/**
	 * Names stored as the "Extra_From" string. GiftList hides the intimacy and charm panel.
	 * Profile shows that panel and loads the accost gift list.
	 */
	public enum From
	{
		GiftList, Profile
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_box_gift_send);
		
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Registered here and unregistered in onDestroy, so send responses reach this screen only
		// while it lives.
		EventBus.register(YbStoreGiftModel.class, sendGiftCallback);
		
		topLayout = (LinearLayout) findViewById(R.id.lo_top_bar);
		titleView = (TitleView) findViewById(R.id.title_view);
		scrollView = (ScrollView) findViewById(R.id.box_gift_gain_choose_scroll);
		contentLayout = (LinearLayout) findViewById(R.id.lo_content);
		priceLayout = (LinearLayout) findViewById(R.id.lo_price);
		balanceLabel = (TextView) findViewById(R.id.tv_balance_label);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		rechargeLink = (TextView) findViewById(R.id.tv_recharge);
		profileLayout = (RelativeLayout) findViewById(R.id.lo_intimacyandauraction);
		intimacyLabel = (TextView) findViewById(R.id.tv_intimacylabel);
		charmLabel = (TextView) findViewById(R.id.tv_appealfordtalabel);
		infoLayout = (RelativeLayout) findViewById(R.id.lo_info);
		iconLayout = (LinearLayout) findViewById(R.id.lo_icon);
		giftIcon = (ImageView) findViewById(R.id.iv_giftico);
		giftNameText = (TextView) findViewById(R.id.tv_giftname);
		priceText = (TextView) findViewById(R.id.tv_price);
		intimacyText = (TextView) findViewById(R.id.tv_intimacyfortalted);
		charmText = (TextView) findViewById(R.id.tv_attractedforta);
		extraText = (TextView) findViewById(R.id.tv_extra);
		optionLayout = (LinearLayout) findViewById(R.id.lo_count);
		optionText = (TextView) findViewById(R.id.tv_count);
		giftCountInput = (EditText) findViewById(R.id.et_count);
		closeIcon = (ImageView) findViewById(R.id.iv_close);
		tipIcon = (ImageView) findViewById(R.id.tv_tips_cursor);
		giftCountLayout = (RelativeLayout) findViewById(R.id.rl_tips_count);
		messageInput = (EditText) findViewById(R.id.et_leavemessage);
		sendButton = (Button) findViewById(R.id.btn_send);
		closeIcon = (ImageView) findViewById(R.id.iv_close);
		
		titleView.setTitle("送礼物");
		titleView.addLeftView(R.drawable.btn_title_left_drawable, this);
		
		if (loadingView == null)
		{
			// 控制【菊花转】加载框是否显示的
			loadingView = new LoadingView(this, null);
			// 将【菊花转】加载框放置到最顶层
			loadingView.attachToViewGroup((ViewGroup) getWindow().getDecorView());
			// The spinner starts hidden and is shown only while counted requests are pending.
			loadingView.setVisibility(View.GONE);
		}
		
		// Shown by sendGift and dismissed in onGiftSendFinished.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在发送礼物");
		
		giftCountInput.setOnTouchListener(new CountInputTouchListener(this));
		rechargeLink.setOnClickListener(this);
		optionLayout.setOnClickListener(this);
		giftCountLayout.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		giftCountInput.setOnClickListener(this);
		messageInput.addTextChangedListener(messageWatcher);
		giftCountInput.addTextChangedListener(countWatcher);
		contentLayout.setOnTouchListener(touchListener);
		
		// Missing extras leave receiverUid and yuanbaoBalance at 0 and giftDesc at null. With a
		// null giftDesc, refreshGiftInfo shows nothing and the send button does nothing.
		from = getIntent().getStringExtra("Extra_From");
		receiverUid = getIntent().getLongExtra("extra_receive_yyuid", 0);
		yuanbaoBalance = getIntent().getIntExtra("Extra_Yb", 0);
		giftDesc = (BoxGiftDesc) getIntent().getSerializableExtra("Extra_Data");
		
		WalletBalanceRequest request_wallet = new WalletBalanceRequest();
		HeziTicketBalanceRequest request_hezi = new HeziTicketBalanceRequest();
		// The wallet and ticket requests go out in one call to a single BalanceLoadListener.
		NetRequestExecutor.execute(new BalanceLoadListener(this, request_wallet, request_hezi), true, CachePolicy.ONLY_NET,
				request_wallet, request_hezi);
		
		// A null or unknown origin matches neither branch, so the title set above stays and
		// profileLayout keeps its layout visibility.
		if (!TextUtil.isEmpty(from) && from.equals(From.GiftList.name()))
		{
			titleView.setTitle("送礼物");
			profileLayout.setVisibility(View.GONE);
		}
		else if (!TextUtil.isEmpty(from) && from.equals(From.Profile.name()))
		{
			titleView.setTitle("搭讪");
			profileLayout.setVisibility(View.VISIBLE);
			// The spinner is shown only if nothing is pending yet. The request is then counted,
			// and hideLoadingIfIdle will hide the spinner only once the count is back at 0.
			if (loadingView != null && !isFinishing() && pendingRequests.get() <= 0)
			{
				loadingView.setVisibility(View.VISIBLE);
			}
			pendingRequests.incrementAndGet();
			AppModel.getInstance().getYbStoreGiftModel().getGiftList(EGiftType.E_GIFT_TYPE_ACCOST,
					new AccostGiftListListener(this));
		}
		// Uses the balance passed in the intent; updateBalance overwrites it when the wallet
		// response arrives.
		refreshGiftInfo();
	}
	
	private TitleView titleView;
	private LinearLayout topLayout, contentLayout, priceLayout, iconLayout, optionLayout;
	private RelativeLayout profileLayout, infoLayout, giftCountLayout;
	private ScrollView scrollView;
	Button sendButton;
	private ImageView giftIcon, closeIcon, tipIcon;
	private TextView giftNameText, optionText;
	TextView priceText, charmText, intimacyText, extraText;
	private TextView balanceLabel, rechargeLink, intimacyLabel, charmLabel;
	TextView balanceText;
	EditText messageInput, giftCountInput;
	LoadingView loadingView;
	/**
	 * availableTicket and exchangeRate stay 0 until the ticket response arrives, so until then the
	 * send check can be met by yuanbao alone.
	 */
	int yuanbaoBalance, availableTicket; double exchangeRate;
	ArrayList<QTYDesc> descList;
	BoxGiftDesc giftDesc;
	long receiverUid;
	/**
	 * Display words of the quantity choices, filled by refreshGiftInfo; selectedOption is the
	 * index preselected in the dialog.
	 */
	private ArrayList<String> optionTexts = new ArrayList<String>();
	int selectedOption = 0;
	AtomicInteger pendingRequests = new AtomicInteger();
	private String from = From.GiftList.name();
	protected InputMethodManager inputMethodManager;
	protected GetHeziTicketRsp ticketRsp;
	protected GetAccountBalanceRsp balanceRsp;
	private TextWatcher messageWatcher = new MessageTextWatcher(this);
	private TextWatcher countWatcher = new CountTextWatcher(this);
	ProgressDialog progressDialog;
	private OptionListDialog optionDialog;
	
	/**
	 * Receives SendGiftRsp through EventBus and shows the returned account balance; a null
	 * response changes nothing.
	 */
	private ServiceListener sendGiftCallback = new ServiceListener() 
	{
		@ReceiveMessage(args = 2)
		public void giftSendCallback(SendGiftRsp rsp)
		{
			if (rsp != null)
			{
				BoxGiftSendActivity.this.yuanbaoBalance = rsp.iAccountBalance;
				balanceText.setText(BoxGiftSendActivity.this.yuanbaoBalance+"元宝");
			}
		}
	};
	
	// Updates the cost and reward texts for the given gift count.
	static void updateGiftAmount(BoxGiftSendActivity activity, int count)
	{
		// Each figure is scaled by count, so a price of 10 with count 3 shows "30元宝". giftDesc
		// must be non-null here.
		activity.priceText.setText(activity.giftDesc.getPrice() * count + "元宝");
		activity.intimacyText.setText("你们的亲密度 +" + activity.giftDesc.getIntimacy() * count);
		activity.charmText.setText("TA的魅力 +" + activity.giftDesc.getCharm() * count);
		// A yuanbao reward wins over a ticket reward, so at most one extra line shows.
		if (activity.giftDesc.getYuanbao() > 0)
		{
			activity.extraText.setVisibility(View.VISIBLE);
			activity.extraText.setText("TA的元宝 +" + activity.giftDesc.getYuanbao() * count);
		}
		else if (activity.giftDesc.getTicket() > 0)
		{
			activity.extraText.setVisibility(View.VISIBLE);
			activity.extraText.setText("TA的盒子券 +" + activity.giftDesc.getTicket() * count);
		}
		else
		{
			activity.extraText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Either response may be null, and only the non-null ones are applied. exchangeRate later
	 * converts tickets to yuanbao in the send check.
	 */
	static void updateBalance(BoxGiftSendActivity activity, GetAccountBalanceRsp balance, GetHeziTicketRsp ticket)
	{
		if (balance != null)
		{
			activity.yuanbaoBalance = balance.iAccountBalance;
			activity.balanceText.setText(activity.yuanbaoBalance + "元宝");
		}
		if (ticket != null)
		{
			activity.availableTicket = ticket.iAvailableTicket;
			activity.exchangeRate = ticket.dExchangeYbRate;
			DebugLog.log("BoxGiftSendActivity", "mAvailableTicket :" + activity.availableTicket);
		}
	}
	
	// Shows the toast at most once every five seconds.
	static void showThrottledToast(BoxGiftSendActivity activity, String text)
	{
		// lastToastTime starts at 0, so the first call always shows. A second call 3000 ms later
		// is dropped, and one after 6000 ms shows.
		if (System.currentTimeMillis() - activity.lastToastTime > 5000)
		{
			activity.lastToastTime = System.currentTimeMillis();
			ToastHelper.makeText(text, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Re-enables the send button that sendGift disabled. The progress dialog is dismissed only
	 * while loadingView exists and the activity isn't finishing.
	 */
	static void onGiftSendFinished(BoxGiftSendActivity activity)
	{
		activity.sendButton.setEnabled(true);
		if (activity.loadingView != null && !activity.isFinishing())
		{
			activity.progressDialog.dismiss();
		}
	}
	
	static void hideLoadingIfIdle(BoxGiftSendActivity activity)
	{
		if (activity.loadingView != null && !activity.isFinishing() && activity.pendingRequests.get() <= 0)
		{
			activity.loadingView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fills the gift panel from giftDesc and does nothing when giftDesc is null.
	 */
	final void refreshGiftInfo()
	{
		if (giftDesc != null)
		{
			balanceText.setText(yuanbaoBalance + "元宝");
			giftNameText.setText(giftDesc.getName());
			priceText.setText(giftDesc.getPriceText());
			intimacyText.setText("你们的亲密度 +" + giftDesc.getIntimacy());
			charmText.setText("TA的魅力 +" + giftDesc.getCharm());
			// A ready-made extra text is shown with the yuanbao or ticket icon. If the gift has
			// neither reward, the line is hidden even though the text exists.
			if(StringUtils.isNotEmpty(giftDesc.getExtraText()))
			{
				extraText.setVisibility(View.VISIBLE);
				extraText.setText(giftDesc.getExtraText());
				if (giftDesc.getYuanbao() > 0)
				{
					extraText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.yuanbao_icon), null, null, null);
				}
				else if (giftDesc.getTicket() > 0)
				{
					extraText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ticket_icon), null, null, null);
				}
				else
				{
					extraText.setVisibility(View.GONE);
				}
			}
			else
			{
				if(giftDesc.getYuanbao() > 0)
				{
					extraText.setVisibility(View.VISIBLE);
					extraText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.yuanbao_icon), null, null, null); 
					extraText.setText("TA的元宝 +" + giftDesc.getYuanbao());
				}
				else if(giftDesc.getTicket() > 0)
				{
					extraText.setVisibility(View.VISIBLE);
					extraText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ticket_icon), null, null, null);
					extraText.setText("TA的盒子券 +" + giftDesc.getTicket());
				}
				else
				{
					extraText.setVisibility(View.GONE);
				}
			}
			// The message box appears only for gifts that allow a message.
			if (giftDesc.getMessageLimit() > 0)
			{
				messageInput.setVisibility(View.VISIBLE);
			}
			else
			{
				messageInput.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().displayImage(giftDesc.sIcon, giftIcon);
			descList = giftDesc.getQuantityDescs();
			// The option list is replaced only when quantity choices exist; an empty or null list
			// leaves the earlier entries in place.
			if (descList!=null && descList.size() > 0)
			{
				optionTexts.clear();
				for (QTYDesc desc : descList)
				{
					optionTexts.add(desc.sShowWord);
				}
			}
		}
	}

	final void showOptionDialog()
	{
		// Without quantity choices, a toast asks for manual entry instead of opening an empty
		// dialog.
		if (optionTexts.size() > 0)
		{
			optionDialog = new OptionListDialog(BoxGiftSendActivity.this, 0);  
			optionDialog.setTitle(R.string.gift_count_option);
			optionDialog.setItems(optionTexts); 
			// OptionSelectedListener receives the user's pick; the dialog opens on the last
			// selected index.
			optionDialog.setOnItemSelectedListener(new OptionSelectedListener(this));
			optionDialog.setSelectedIndex(selectedOption);
			optionDialog.show();
		} 
		else
		{
			Toast.makeText(this, "暂无选项数据，请手动输入", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.unregister(sendGiftCallback);
	}

	long lastToastTime = 0;
	@Override
	public void onClick(View v)
	{
		// The title bar's left view acts as back.
		if (v == titleView.getLeftView())
		{
			finish();
		}
		else if (v == rechargeLink)
		{
			MobclickAgent.onEvent(this, "me_ybstore_click");
			LoginRouter.openYbStore(this);
		}
		else if (v == optionLayout)
		{
			showOptionDialog();
			// Focus is cleared and the keyboard hidden, so the dialog is not covered while the
			// count is picked.
			giftCountInput.clearFocus();
			inputMethodManager.hideSoftInputFromWindow(giftCountInput.getWindowToken(), 0);
		}
		else if (v == giftCountLayout)
		{
			Toast.makeText(this, "请手动输入礼物数量", Toast.LENGTH_SHORT).show();
			if (giftCountInput != null)
			{
				// Forces numeric entry, opens the keyboard and puts the cursor after any existing
				// text.
				giftCountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				giftCountInput.requestFocus();
				inputMethodManager.showSoftInput(giftCountInput, 0);
				if (giftCountInput.getText() != null)
				{
					giftCountInput.setSelection(giftCountInput.getText().toString().length());
				}
				else
				{
					giftCountInput.setSelection(0);
				}
			}
		}
		else if (v == sendButton)
		{
			// The checks run in order: message length, then count format, then user and gift
			// present (if either is missing, nothing happens), then parse, then count above 0,
			// then cost against balance.
			String count = null;
			String message = "";
			UserId userId = AccountManager.getInstance().getCurrentUserId();
			if (giftCountInput.getText() != null)
			{
				count = giftCountInput.getText().toString();
			}
			if (messageInput.getText() != null)
			{
				message = messageInput.getText().toString();
				// getTextLength counts ASCII characters as half, so 80 ASCII letters pass at 40
				// while 41 Chinese characters fail at 41.
				if (message != null && getTextLength(message) > 40)
				{
					ToastHelper.makeText("留言字数最多为40个字", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// isNumeric accepts only digits, so "-3" is rejected here. "0" passes and is caught
			// below, and a digit string too long for an int fails in Integer.valueOf.
			if (!(TextUtil.isEmpty(count) || !isNumeric(count)))
			{
				if (userId != null && giftDesc != null)
				{
					int giftCount;
					try
					{
						giftCount = Integer.valueOf(count);
					}
					catch (NumberFormatException e)
					{
						ToastHelper.makeText("数量为空或者非数字类型，请输入正确的数字", Toast.LENGTH_SHORT).show();
						return;
					}
					if (giftCount <= 0)
					{
						ToastHelper.makeText("数量应该大于0", Toast.LENGTH_SHORT).show();
						return;
					}
					// When yuanbao alone fall short, tickets are converted at exchangeRate.
					// Example: price 10, count 5, balance 30, 100 tickets at 0.2 gives a total of
					// 50. That is not more than 50, so the ticket confirm dialog opens.
					if (giftDesc.getPrice() * giftCount > yuanbaoBalance)
					{
						double total = yuanbaoBalance + availableTicket * exchangeRate;
						if (giftDesc.getPrice() * giftCount > total)
						{
							ToastHelper.makeText("元宝和盒子券数量不足，请充值", Toast.LENGTH_SHORT).show();
						}
						else
						{
							String msg = String.format("你的元宝余额不足购买。你盒子券余额为%1$s,不足部分是不是用盒子券余额购买？", availableTicket);
							ConfirmDialog dialog = new DialogBuilder(this).createConfirmDialog();
							dialog.setMessage(msg);
							// The confirm listener gets the checked user, count and message, so
							// the payment is made with the values confirmed here.
							dialog.setPositiveButton("确定", new TicketPayConfirmListener(this, userId, giftCount, message));
							dialog.show();
						}
					}
					else
					{
						long receiver = receiverUid;
						giftDesc.getGiftId();
						// A transferCount of 0 sends with yuanbao only.
						sendGift(userId, giftCount, message, 0);
					}
				}
			}
			else
			{
				ToastHelper.makeText("数量为空或者非数字类型，请输入正确的数字", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private View.OnTouchListener touchListener = new ContentTouchListener(this);
	protected final void sendGift(UserId userId, int giftCount, String message, int transferCount)
	{
		// The button stays disabled until onGiftSendFinished re-enables it, so the gift can't be
		// sent twice while a request is in flight.
		sendButton.setEnabled(false);
		if (progressDialog != null && !isFinishing())
		{
			progressDialog.show();
		}
		// The server takes only whether box tickets may pay the part the yuanbao lack (1) or not
		// (0); it works out how many itself.
		int useHeziTicket = transferCount > 0 ? 1 : 0;
		AppModel.getInstance().getYbStoreGiftModel().sendGiftToSomeone(userId, receiverUid, giftDesc.getGiftId(), giftCount,
				message, useHeziTicket, 0L, new GiftSendListener(this));
	}

	/**
	 * "[0-9]*" also matches the empty string, so callers check emptiness first; the pattern is
	 * compiled again on every call.
	 */
	public static boolean isNumeric(String str)
	{
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches())
		{
			return false;
		}
		return true;
	}

	// ASCII letters, digits and symbols count as half a character, other letters as one.
	private static float getTextLength(String text)
	{
		float length = 0.0F;
		try
		{									
			if (text==null||text.length()<=0)
			{				
				return 0;
			}			

			// The loop order does not change the sum. Non-ASCII letters such as Chinese characters
			// count 1, and any non-letter, Chinese punctuation included, counts 0.5. So "ab中!"
			// gives 0.5+0.5+1+0.5 = 2.5.
			for (int i = text.length()-1; i >=  0; i--)
			{
				char c = text.charAt(i);
				if ((c >= '0' && c <= '9') || (c>='a' && c<='z') ||
						(c>='A' && c<='Z'))
				{
					length += 0.5;
				}
				else if (Character.isLetter(c))
				{
					length += 1;
				}

				else
				{				
					length += 0.5;
				}
			}
		}
		catch (Exception e)
		{				
			e.printStackTrace();
			length = 0.0F;
		}
		return length;
	}
	

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean bool = false;
		// Releasing back while the spinner is visible only hides the spinner. The key is kept from
		// super's default back handling, so the screen stays open.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (loadingView != null)
				&& (loadingView.getVisibility() == View.VISIBLE))
		{
			loadingView.setVisibility(View.GONE);
		}
		else
		{
			bool = super.onKeyUp(keyCode, event);
		}
		return bool;
	}

	/**
	 * The BaseActivity hooks are left empty because all setup happens in onCreate.
	 */
	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
	}
}
