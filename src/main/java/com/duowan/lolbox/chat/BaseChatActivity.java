/*
 * Abstract chat screen that builds the shared input area and message list, leaving delivery and
 * storage to subclasses through its abstract hooks. initChatViews assigns every view field and
 * registers the profile listener, so a subclass must call it in onCreate before any handler here
 * runs. Every send path (sendText, sendPicture, sendVoice, sendMatchInfo) ends in sendMessage, so
 * a subclass can intercept at either level. A long press on a row opens a reused MenuDialog, and
 * the chosen option returns through onMenuItemClick. Picture sending is a chain through
 * onActivityResult: a camera or album result opens the picker activity, and the picker's result is
 * sent as an image message.
 */
package com.duowan.lolbox.chat;

import MDW.PlayerInfo;
import MDW.UserProfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.MatchInfoText;
import com.duowan.lolbox.chat.richtext.RichTextFilterFactory;
import com.duowan.lolbox.chat.richtext.RichTextFilters;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.chat.richtext.SmilyInputHelper;
import com.duowan.lolbox.chat.richtext.SmilesIconSet.SmileItem;
import com.duowan.lolbox.dialog.AlertDialogBuilder;
import com.duowan.lolbox.dialog.MenuDialog;
import com.duowan.lolbox.dialog.MenuOption;
import com.duowan.lolbox.dialog.OnMenuItemClickListener;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.UserModel;
import com.duowan.lolbox.model.UserProfileModel;
import com.duowan.lolbox.utils.FileUtils;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.lolbox.utils.PictureHelper;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.view.ToastHelper;
import com.duowan.mobile.im.format.MessageFormatter;
import com.duowan.mobile.im.im.ImService;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.ServiceListener;
import com.duowan.mobile.service.ServiceRegistry;
import com.duowan.mobile.utils.StringCodec;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class BaseChatActivity extends Activity implements View.OnClickListener, OnMenuItemClickListener, SmilePanel.OnSmileClickListenser {
	/**
	 * Passes profile-change events to onUserProfileChanged; initChatViews registers it and
	 * onDestroy unregisters it.
	 */
	private ServiceListener userInfoListener = new UserInfoListener(this);
	protected TitleView titleView;  
	/**文字输入*/
	protected EditText inputEdit;
	protected Button sendButton;
	/**表情助手类*/
	protected SmilyInputHelper smilyHelper;
	/**切换语音和文字输入*/
	protected TextView voiceHintView;
	protected ImageView voiceToggleButton, smilyButton, faceButton;
	public ListView listView = null;//列表
	protected LinearLayout smilyPanelContainer = null;
	protected SmilePanel smilyPanel=null;//表情面板
	protected LinearLayout cameraButtonLayout = null, albumButtonLayout = null, matchButtonLayout = null, profileButtonLayout = null;//拍照按钮、导入按钮、分享对战按钮、查看牌手资料按钮
    protected UserModel userModel = null;//用户管理类 存储登录用户资料 如头像、名称、游戏内信息
    protected ChatMember selfUser = null;//登录用户
    public List<ChatMessageItem> messageItems = new ArrayList<ChatMessageItem>();//消息列表
    public ChatMessageAdapter chatAdapter = null;//消息列表适配器
    protected MenuDialog itemMenuDialog = null;//列表单个条目被长按的弹出菜单
    protected ImService imService = null;//IM 服务类
    protected VoiceRecordContorler voiceRecorder = null;//语音录制和播放控制器
    /**
     * True between onResume and onPause; exposed through isPageResumed.
     */
    protected boolean resumed = false;
    /**
     * Given to ChatMessageAdapter as the handler for clicks on rich text inside messages.
     */
    protected final RichTextFilterFactory.IRichTextFilterListener smilyClickListener = new RichTextClickHandler(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 初始化UI视图
	 */
	protected final boolean initChatViews(){
		userModel = AccountManager.getInstance().getUserModel();
		if (userModel.getUserIdCopy() == null || userModel.getUserBase() == null) {//如果用户未登录
			ToastHelper.makeText(getString(R.string.message_user_offline), Toast.LENGTH_LONG).show();
			finish();
			return false;
		}
		// The logged-in user as a chat member; it is used as the sender of outgoing messages.
		selfUser = new ChatMember(userModel.getUserIdCopy().getYyuid(), userModel.getUserBase().sNickName, userModel.getUserBase().sIconUrl);
		setContentView(R.layout.base_chat_layout);
        
        titleView = (TitleView)findViewById(R.id.conversation_title);//标题
        titleView.addLeftView(R.drawable.header_btn_icon_back, this); // 添加返回按钮
        titleView.addRightView(R.drawable.comm_head_btn_selector, this); // 添加右边查看资料按钮
		sendButton = (Button) findViewById(R.id.conversation_send_button);//发送按钮
		sendButton.setOnClickListener(this);
		inputEdit = (EditText) findViewById(R.id.conversation_edittext);//文字输入
        smilyHelper = new SmilyInputHelper(inputEdit, SmilyFilter.IconSize.Small);
        smilyHelper.setFilter(RichTextFilters.getInstance());
        smilyHelper.setFlags(3);
        inputEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        inputEdit.setOnEditorActionListener(new InputEditorActionListener(this));//输入框事件监听
		inputEdit.setOnClickListener(this);
		inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});//单条消息最多500个字
		inputEdit.addTextChangedListener(new InputTextWatcher(this));//输入框字样监听
		voiceHintView = (TextView) findViewById(R.id.conversation_voice_hint);
		voiceRecorder = new VoiceRecordContorler(this, voiceHintView);//初始化语音录音控制器
		voiceRecorder.setListener(new VoiceRecordListener(this));//设置监听，当提示语音播放或录制结束时，做一些操作
		smilyButton = (ImageView) findViewById(R.id.conversation_smily_button);//表情按钮
		smilyButton.setOnClickListener(this);
		faceButton = (ImageView) findViewById(R.id.conversation_face_button);//+按钮
		faceButton.setOnClickListener(this);
		smilyPanelContainer = (LinearLayout) findViewById(R.id.conversation_smily_container);//点击+后滑出的 摄像、相册等小按钮的布局view
		smilyPanel = (SmilePanel) findViewById(R.id.conversation_smily_panel);//表情布局
		smilyPanel.setOnSmileClickListenser(this);
		cameraButtonLayout = (LinearLayout) findViewById(R.id.conversation_camera_layout);
		albumButtonLayout = (LinearLayout) findViewById(R.id.conversation_album_layout);
		matchButtonLayout = (LinearLayout) findViewById(R.id.conversation_match_layout);//分享对战布局
		profileButtonLayout = (LinearLayout) findViewById(R.id.conversation_profile_layout);//牌手资料布局
		cameraButtonLayout.setOnClickListener(this);
		albumButtonLayout.setOnClickListener(this);
		matchButtonLayout.setOnClickListener(this);
		profileButtonLayout.setOnClickListener(this);
		voiceToggleButton = (ImageView) findViewById(R.id.conversation_voice_toggle_button);//键盘->语音 图标
        voiceToggleButton.setOnClickListener(this);
		// This handle is the one onDestroy releases.
		imService = (ImService) ServiceRegistry.getInstance().getService(ImService.class);
		chatAdapter = new ChatMessageAdapter(this, messageItems, smilyClickListener);//初始化消息列表适配器
		listView = (ListView) findViewById(R.id.conversation_chat_list);//消息列表
		listView.setOnScrollListener(new ChatScrollListener(this));
		listView.setAdapter(chatAdapter);
		
		EventBus.register(UserProfileModel.class, userInfoListener);
		return true;
    }
	
	/**
	 * 获取消息被长按的条目，弹出菜单
	 */
	public final void onItemLongClick(int position) {
		if (position == -1) {
			return;
		}
		
		/**如果弹出菜单为空，则初始化弹出菜单*/
		if (itemMenuDialog == null) {
			itemMenuDialog = new MenuDialog(this);
		}
		
		ChatMessageItem item = (ChatMessageItem)chatAdapter.getItem(position - listView.getHeaderViewsCount());
		if (item != null) {
			boolean needCopy = true;
			// Message types 7, 8, 9 and 12 get no Copy entry; every other type does.
			switch (item.type) {
			case 7:
			case 8:
			case 9:
			case 12:
				needCopy = false;
				break;
			}
			
			ArrayList menuItems = new ArrayList();
			// Option 3 appears only for the user's own message in state -3, and onMenuItemClick
			// routes it to onMessageAction.
			if (item.isSelf() && item.getState() == -3) {
				menuItems.add(new MenuOption(3, getString(R.string.message_menu_unfollow)));
			}
			if (needCopy) {
				menuItems.add(new MenuOption(1, getString(R.string.message_menu_copy)));//复制
			}
			
			menuItems.add(new MenuOption(2, getString(R.string.message_menu_delete)));//删除消息
			itemMenuDialog.setTitle(item.sender.getName());
			itemMenuDialog.setOnMenuItemClickListener(this);
			// The item is passed as the dialog's data so that onMenuItemClick receives it back.
			itemMenuDialog.setItems(menuItems, item);
			itemMenuDialog.show();
		}
	}
	
	/**
	 * Requires a bound player with a non-empty name. Server name, player name and uZDL (turned
	 * into a string) are formatted by MatchInfoText and sent as an ordinary message. Otherwise a
	 * dialog states the requirement.
	 */
	protected void sendMatchInfo() {
		PlayerInfo playerInfo = userModel.getPlayerInfo();
		if (playerInfo != null && !StringCodec.isEmpty(playerInfo.sPlayerName)) {
			sendMessage(new MatchInfoText(playerInfo.sServerName, playerInfo.sPlayerName, "" + playerInfo.uZDL).content);
		} else {
			AlertDialogBuilder.create(this, 0, R.string.match_share_requirement).show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.unregister(userInfoListener);
		
		// 销毁voice录制机和播放机
		if(voiceRecorder != null) {
			voiceRecorder.release();
		}
		
		if (null != imService) {
			imService.release();
		}
		
		SmilyInputHelper.release(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	/**
	 * 页面是否处于前台
	 */
	public final boolean isPageResumed() {
		return resumed;
	}

	/**切换输入模式，语音和文本*/
	private void toggleInputMode(){
		if(inputEdit.getVisibility() == View.VISIBLE){
			// 语音
			inputEdit.setVisibility(View.GONE);
			voiceHintView.setVisibility(View.VISIBLE);
			voiceToggleButton.setImageResource(R.drawable.conversation_icon_keyboard);
			hideSoftKeyboard();
			hideSmilyPanels();
		}else{
			// 输入
			inputEdit.setVisibility(View.VISIBLE);
			voiceHintView.setVisibility(View.GONE);
			voiceToggleButton.setImageResource(R.drawable.conversation_icon_voice);
			inputEdit.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(inputEdit, 0);
			scrollToBottom();
		}
	}
	
	/**
	 * 发送文本消息
	 */
	protected void sendText(String message) {
		sendMessage(message);
	}
	
	/**
	 * 发送图片消息
	 */
	protected void sendPicture(String filePath) {
		sendMessage(filePath);
	}
	
	/**
	 * 发送音频消息
	 */
	protected void sendVoice(String fileName) {
		sendMessage(fileName);
	}
	
	@Override
	public void onClick(View view) {
		// While a voice recording is running, every click is ignored, so a tap cannot change the
		// mode or close the screen mid-recording.
		if(voiceRecorder != null && voiceRecorder.isRecording()){
			return;
		}
		
		if(view == titleView.getLeftView()){
			finish();
		}else if(view == titleView.getRightView()){
			openUserProfile();
		}else if(view == sendButton){
			sendInputText();
		}else if(view == voiceToggleButton){
			toggleInputMode();
			scrollToBottom();
		}else if (view == faceButton) {
			// The + button swaps the smiley panel for the action container and returns to text
			// mode if voice mode was on, but keeps the keyboard hidden.
			if(smilyPanel.getVisibility() == View.VISIBLE){
				smilyPanel.setVisibility(View.GONE);
			}
			if(smilyPanelContainer.getVisibility() != View.VISIBLE){
				smilyPanelContainer.setVisibility(View.VISIBLE);
			}
			if(inputEdit.getVisibility() != View.VISIBLE){
				toggleInputMode();
			}
			hideSoftKeyboard();
			scrollToBottom();
		}else if(view == smilyButton){
			// Text mode is restored by hand here instead of through toggleInputMode, so the soft
			// keyboard is not brought up over the smiley panel.
			if(inputEdit.getVisibility() != View.VISIBLE){
				inputEdit.setVisibility(View.VISIBLE);
				voiceHintView.setVisibility(View.GONE);
				voiceToggleButton.setImageResource(R.drawable.conversation_icon_voice);
			}
			smilyPanel.setVisibility(View.VISIBLE);
			smilyPanelContainer.setVisibility(View.GONE);
			hideSoftKeyboard();
			scrollToBottom();//	 切换到表情时的处理
		}else if(view == albumButtonLayout){
			PictureHelper.pickPicture(BaseChatActivity.this);
		}else if(view == cameraButtonLayout){
			// The old temp file is deleted first. The request 1 branch of onActivityResult reads
			// this same fixed path, so it then only sees the new capture.
			File file = FileUtils.getFile(this, "picture_taker_temp.jpg");
			file.delete();
			PictureHelper.takePicture(file, this);
		}else if(view == matchButtonLayout){//分享对战  
			sendMatchInfo();
		}else if(view == profileButtonLayout){//个人资料
			LoginRouter.openPlayerInfo(BaseChatActivity.this);
		}else if (view == inputEdit){
			hideSmilyPanels();
			scrollToBottom();
		}else if(view == listView){ // 点击列表是，要收起键盘
			this.hideSoftKeyboard();
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back first closes an open panel; default back handling runs only when neither panel is
		// showing.
		if(keyCode == KeyEvent.KEYCODE_BACK && hideSmilyPanels()) {
			return true;
		}
		
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * 收起+及表情面板
	 */
	private boolean hideSmilyPanels() {
		// 隐藏操作面板
		if(smilyPanelContainer.getVisibility() != View.GONE){
			smilyPanelContainer.setVisibility(View.GONE);
			return true;
		}else if(smilyPanel.getVisibility() != View.GONE){
			smilyPanel.setVisibility(View.GONE);
			return true;
		}
		return false;
	}
	
	/**
	 * 输入发送过程：处理发送消息
	 */
	protected final void sendInputText(){
		// The text is trimmed, so whitespace-only input sends nothing and stays in the box. The
		// box is cleared only after sendText returns.
		String text = inputEdit.getText().toString().trim();
		if(text.length() > 0){
			sendText(text);
			inputEdit.getText().clear();
		}
	}
	
	/**
	 * 键盘处理
	 */
	private void hideSoftKeyboard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);               
        if(imm.isActive()){
            try {
            	if (getCurrentFocus() != null) {
            		imm.hideSoftInputFromWindow( getCurrentFocus().getWindowToken() , InputMethodManager.HIDE_NOT_ALWAYS);
            	} else {
            		imm.hideSoftInputFromWindow( inputEdit.getWindowToken() , InputMethodManager.HIDE_NOT_ALWAYS);
            	}
            } catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 滑动到底部
	 */
	private void scrollToBottom(){
		// Skipped until initChatViews has set the list and the adapter; the scroll itself runs 100
		// ms later through the application handler rather than at once.
		if(listView != null && chatAdapter != null){
			LolBoxApplication.getHandler().postDelayed(new ScrollToBottomTask(this), 100);
		}
	}
	
	/**
	 * 表情滑动选中回调
	 */
	@Override
	public void onClick(SmileItem smily) {
		// Inserts the smiley's text at the selection start; a selected range is kept, and the text
		// goes in before it.
		final int pos = inputEdit.getSelectionStart();
		inputEdit.getText().insert(pos, smily.mText);
	}
	
	/**
	 * The picker's outcome comes back to onActivityResult as request 11.
	 */
	private void openPicturePicker(String path) {
		Intent intent = new Intent(this, BoxChatPickPictureActivity.class);
		intent.putExtra("picPath", path);
		startActivityForResult(intent, 11);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Request 2 is an album Uri, 1 is the camera temp file, 11 is
		// the picker's chosen image and 1001 is a calendar pick. Every result still reaches super.
		switch(resultCode) {
		case Activity.RESULT_OK:
			// 选取照片事件
	    	if (requestCode == 2 && data != null) {
	    		Uri selectedImageUri = data.getData();
	    		String picturePath;
				// From API 19 the Uri is resolved by PictureHelper; older versions use FileUtils.
				if(Build.VERSION.SDK_INT >= 19) {
					picturePath = PictureHelper.getPathFromUri(this, selectedImageUri);//api 19时的处理
				} else {
					picturePath = FileUtils.getPathFromUri(this, selectedImageUri);
				}
	    		openPicturePicker(picturePath);//打开图片选择器
	    	} else if (requestCode == 1) {
	    	    // This branch does not read data; it takes the photo from the temp path deleted
	    	    // and reused when the camera was launched.
	    	    final File file = FileUtils.getFile(this, "picture_taker_temp.jpg");
	    	    PictureHelper.handleCapturedPicture(this, file);
	    	    openPicturePicker(file.getPath());
	    	} else if (requestCode == 11 && data != null) {
	    		Uri uri = data.getData();
	    	    String path = FileUtils.getPathFromUriString(uri.toString());
	    	    // An empty resolved path sends nothing.
	    	    if (!StringCodec.isEmpty(path)) {
	    	    	sendPicture(MessageFormatter.buildImageMessage(path));
	    	    }
	    	} else if (requestCode == 1001 && data != null) {
	    		onCalendarPicked((Calendar) data.getSerializableExtra("calendar"), 
	    				data.getStringExtra("message"));
	    	}
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onMenuItemClick(MenuOption item, Object data) {
		// The ids match onItemLongClick: 3 goes to onMessageAction, 1 copies the message text to
		// the clipboard, and 2 asks for confirmation before deleting.
		ChatMessageItem messageItem = (ChatMessageItem)data;
		if (messageItem != null) {
			switch (item.getId()) {
			case 3:
				onMessageAction(messageItem);
				break;
			case 1:
				ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
				cmb.setText(messageItem.getText());
				break;
			case 2:
				AlertDialogBuilder builder = new AlertDialogBuilder(this, 0);
	            builder.setMessage(R.string.message_dialog_delete);
	            builder.setPositiveButton(getString(R.string.message_menu_delete), new DeleteMessageClickListener(this, messageItem));
	            builder.show();
				break;
			}
		}
	}

	protected abstract void openUserProfile();

	public abstract void deleteMessage(ChatMessageItem item);

	/**
	 * Every send path ends here; text, image messages, voice file names and match info all arrive
	 * as one string.
	 */
	public abstract void sendMessage(String msg);

	protected abstract void loadMoreHistory();

	public abstract void onMessageAction(ChatMessageItem messageItem);
	
	public abstract void onCalendarPicked(Calendar calendar, String todo);
	
	/**
	 * Called by UserInfoListener for every profile-change event, whichever user it concerns.
	 */
	protected abstract void onUserProfileChanged(UserProfile userProfile);
}
