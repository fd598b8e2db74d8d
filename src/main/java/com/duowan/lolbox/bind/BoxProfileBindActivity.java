/*
 * Shows and changes the phone and QQ bindings of one user. initData picks the user id, loads the
 * bind info from the network and restores any saved QQ session, and only a successful load makes
 * the two rows clickable. Clicking a bound item opens a shared confirm dialog, and
 * mIsActionOnPhone tells the dialog handler which item was meant. Binding QQ goes through Tencent
 * login, then a user-info request, then bindQQ; phone changes are made on another page and come
 * back as a BoxBindPhoneEvent. mBindInfo holds the state that setBindData draws, and mIsQqBound
 * decides what a QQ click does.
 */
package com.duowan.lolbox.bind;

import MDW.BindInfo;
import MDW.BindQQRsp;
import MDW.GetUserBindInfoRsp;
import MDW.QQInfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.BoxBindPhoneEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProBindQQ;
import com.duowan.lolbox.protocolwrapper.ProGetUserBindInfo;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.social.Social;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.Set;

import org.json.JSONObject;

/**
 * 帐号绑定页面
 */
public class BoxProfileBindActivity extends BoxBaseActivity implements View.OnClickListener,
    DialogInterface.OnClickListener {

  public static final String TAG = BoxProfileBindActivity.class.getSimpleName();

  /**
   * 要绑定帐号的用户yyuid对应的参数名
   */
  public static final String EXTRA_YYUID = "yyuid";

  /**
   * 要绑定帐号的用户yyuid
   */
  private long mYyuid;

  /**
   * 绑定帐号信息
   */
  private BindInfo mBindInfo = new BindInfo();

  /**
   * 是否成功地绑定了QQ
   */
  private boolean mIsQqBound = false;

  private LinearLayout mPhoneLayout;
  private TextView mPhoneTv;
  private LinearLayout mQqLayout;
  private TextView mQqNicknameTv;
  private TextView mDescriptionTv;

  /**
   * 解除绑定对话框
   */
  private BoxAlertDialog mDialog;

  /**
   * 是否点的是手机项
   */
  private boolean mIsActionOnPhone = false;

  /**
   * Stays null when initData finishes the activity for lack of a user id, which is why
   * onActivityResult and onDestroy check it.
   */
  private Tencent mTencent;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.box_profile_bind_activity);
    // Registered before initData, and unregistered in onDestroy, so phone bind events posted while
    // the page is open are received.
    EventBus.getDefault().register(this);
    initView();
    initData();
    initListener();
  }

  @Override
  protected void initView() {
    mPhoneLayout = (LinearLayout) findView(R.id.box_profile_bind_phone_layout);
    mPhoneTv = (TextView) findView(R.id.box_profile_bind_phone_tv);
    mQqLayout = (LinearLayout) findView(R.id.box_profile_bind_qq_layout);
    mQqNicknameTv = (TextView) findView(R.id.box_profile_bind_qq_nickname_tv);
    mDescriptionTv = (TextView) findView(R.id.box_profile_bind_description_tv);


    // The span colors characters 28 to 32 of the description from the layout; setSpan throws if
    // that text is shorter than 33 characters.
    SpannableString ss = new SpannableString(mDescriptionTv.getText());
    ss.setSpan(new ForegroundColorSpan(0xffFBAD3E), 28, 33, 0);
    mDescriptionTv.setText(ss);

    // One dialog serves both unbind prompts; onClick sets its title each time before showing it.
    mDialog = new BoxAlertDialog(this);
    mDialog.setOkBtnText("解除绑定");
  }

  @Override
  protected void initData() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null && bundle.containsKey(EXTRA_YYUID)) {
      mYyuid = bundle.getLong(EXTRA_YYUID);
    }
    // A missing or non-positive extra falls back to the id of the logged-in user, and if that is
    // not positive either, the page closes without loading anything.
    if (mYyuid <= 0) {
      mYyuid = ImClient.getYYuid();
    }
    if (mYyuid <= 0) {
      finish();
    } else {
      ProGetUserBindInfo proGetUserBindInfo = new ProGetUserBindInfo();
      proGetUserBindInfo.mYyuid = mYyuid;
      RequestManager.postUniPacket(new ProtocolWrapperCallback() {
        @Override
        public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
          // Responses that arrive after the activity is destroyed are dropped, so no view is
          // touched.
          if (!isActivityDestroyed()) {
            if (code == ResponseCode.SUCCESS) {
              GetUserBindInfoRsp rsp = proGetUserBindInfo.getHandleResult(dataFrom);
              if (rsp != null) {
                // The server's BindInfo replaces the empty default, and setBindData redraws both
                // rows and sets mIsQqBound from it.
                mBindInfo = rsp.tBindInfo;
                setBindData();
              }
              mPhoneLayout.setClickable(true);
              mQqLayout.setClickable(true);
            } else if (code == ResponseCode.FAIL) {
              BoxToast.text(R.string.box_net_error);
            }
          }
        }
      }, true, CachePolicy.ONLY_NET, proGetUserBindInfo);

      // Restores the QQ open id and token saved by an earlier login, so isSessionValid in onClick
      // can see a previous session.
      mTencent = Tencent.createInstance(Social.QQ.APP_KEY, this);
      Pair<String, String> idToken = PreferenceService.getInstance().getQqIdAndToken();
      if (!TextUtils.isEmpty(idToken.first)) {
        mTencent.setOpenId(idToken.first);
      }
      if (!TextUtils.isEmpty(idToken.second)) {
        mTencent.setAccessToken(idToken.second, "7776000");
      }
    }

  }

  @Override
  protected void initListener() {
    mPhoneLayout.setOnClickListener(this);
    mQqLayout.setOnClickListener(this);
    mDialog.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (v == mPhoneLayout) {
      mIsActionOnPhone = true;
      // A positive number means the phone is bound, so the click asks to unbind. Otherwise the
      // bind page opens with no number and the value 1, while the unbind path in the dialog
      // handler passes the current number and 2.
      if (mBindInfo.lPhoneNum > 0) {
        mDialog.setTitle("确认解除手机绑定?");
        mDialog.show();
      } else {
        ActivityNavigationUtil.toBoxProfileBindPhoneActivity(this,
            BoxProfileBindPhoneActivity.PRE_PAGE_PROFILE_BIND, 0, 1, false);
      }
    } else if (v == mQqLayout) {
      mIsActionOnPhone = false;
      // The QQ row stays unclickable until a Tencent callback or a dialog answer turns it back on,
      // so a second tap cannot start a second login.
      v.setClickable(false);
      if (mIsQqBound) {
        mDialog.setTitle("确认解除QQ绑定?");
        mDialog.show();
      } else {
        if (mTencent.isSessionValid()) {
          mTencent.logout(this);
        }
        // The result comes back to mTencentListener, passed through onActivityResult.
        mTencent.login(this, "all", mTencentListener);
      }
    }
  }

  /**
   * Shared by login and by the user-info request. onComplete tells the two apart by the JSON keys:
   * access_token for a login result, nickname for user info.
   */
  private IUiListener mTencentListener = new IUiListener() {

    @Override
    public void onCancel() {
      BoxLog.d(TAG, "onCancel");
      BoxToast.error("绑定取消");
      mQqLayout.setClickable(true);
    }

    @Override
    public void onComplete(Object response) {
      BoxLog.d(TAG, "onComplete current thread " + Thread.currentThread());
      Log.i(TAG, "onComplete");
      try {
        JSONObject jo = new JSONObject(response.toString());
        // Any ret other than 0 is ignored, and so is JSON with neither key. A missing key throws
        // and lands in the catch block.
        if (jo.getInt("ret") == 0) {
          if (jo.has("access_token")) {
            if (mBindInfo.tQQInfo == null) {
              mBindInfo.tQQInfo = new QQInfo();
            }
            mBindInfo.tQQInfo.sThirdId = jo.getString("openid");
            mBindInfo.tQQInfo.sThirdToken = jo.getString("access_token");
            // The new open id and token are saved to preferences, so initData can restore them
            // next time.
            PreferenceService.getInstance().setQqIdAndToken(mBindInfo.tQQInfo.sThirdId, mBindInfo.tQQInfo.sThirdToken);
            mTencent.setOpenId(mBindInfo.tQQInfo.sThirdId);
            mTencent.setAccessToken(mBindInfo.tQQInfo.sThirdToken, jo.getString("expires_in"));
            UserInfo userInfo = new UserInfo(BoxProfileBindActivity.this, mTencent.getQQToken());
            // Passing this same listener means the user-info result arrives in onComplete again
            // and takes the nickname branch.
            userInfo.getUserInfo(this);
          } else if (jo.has("nickname")) {
            if (mBindInfo.tQQInfo == null) {
              mBindInfo.tQQInfo = new QQInfo();
            }
            mBindInfo.tQQInfo.sNickName = jo.getString("nickname");
            mBindInfo.tQQInfo.sIconUrl = jo.getString("figureurl_qq_1");

            // Only once the nickname and icon are filled in is the bind request sent, carrying the
            // token from the earlier login.
            bindQQ(1);
          }
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
      // Runs after both the login and the user-info callbacks, so the row is clickable again
      // before the bind request returns.
      mQqLayout.setClickable(true);
    }

    @Override
    public void onError(UiError uiError) {
      BoxToast.text(uiError.errorMessage);
      mQqLayout.setClickable(true);
    }
  };

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Hands the login result to mTencentListener.
    if (mTencent != null) {
      Tencent.handleResultData(data, mTencentListener);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  private void setBindData() {
    if (mBindInfo.lPhoneNum > 0) {
      mPhoneTv.setText(String.valueOf(mBindInfo.lPhoneNum));
    } else {
      mPhoneTv.setText("未绑定");
    }
    // QQ counts as bound only when the info has a non-empty token, so a QQInfo holding just a
    // nickname shows 未绑定.
    if (mBindInfo.tQQInfo != null && !TextUtils.isEmpty(mBindInfo.tQQInfo.sThirdToken)) {
      mIsQqBound = true;
      mQqNicknameTv.setText(mBindInfo.tQQInfo.sNickName);
    } else {
      mIsQqBound = false;
      mQqNicknameTv.setText("未绑定");
    }
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Any dialog answer turns both rows back on, undoing the QQ row's disabling in onClick.
    mPhoneLayout.setClickable(true);
    mQqLayout.setClickable(true);
    // Button 0 is taken as confirmation; mIsActionOnPhone picks the phone unbind page or a QQ
    // logout followed by an unbind request.
    if (which == 0) {
      if (mIsActionOnPhone) {
        ActivityNavigationUtil.toBoxProfileBindPhoneActivity(this,
            BoxProfileBindPhoneActivity.PRE_PAGE_PROFILE_BIND, mBindInfo.lPhoneNum, 2, false);
      } else {
        mTencent.logout(this);
        bindQQ(2);
      }

    }

  }

  /**
   * opType 1 binds the QQ account in mBindInfo.tQQInfo, and opType 2 unbinds it. Local QQ data is
   * cleared when an unbind gets packet code 0 or a bind does not.
   */
  private void bindQQ(final int opType) {
    final ProBindQQ proBindQQ = new ProBindQQ();
    proBindQQ.mOpType = opType;
    proBindQQ.mQqInfo = mBindInfo.tQQInfo;
    RequestManager.postUniPacket(new ProtocolWrapperCallback() {
      @Override
      public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
        if (!isActivityDestroyed()) {
          if (code == ResponseCode.SUCCESS) {
            BindQQRsp rsp = proBindQQ.getHandleResult(dataFrom);
            if (rsp != null) {
              if (!TextUtils.isEmpty(rsp.sMsg)) {
                BoxToast.text(rsp.sMsg);
              }
              // For an unbind with packet code 0, setBindData then shows QQ as 未绑定; for a failed
              // bind, tQQInfo is cleared so the half-filled login data does not show as bound.
              Integer packetCode = proBindQQ.getResponsePacketCode(dataFrom);
              if (packetCode != null && packetCode.intValue() == 0) {
                if (opType == 2) { // 成功地解绑了QQ，清除本地QQ信息
                  mBindInfo.tQQInfo = null;
                }
              } else if (opType == 1) {
                mBindInfo.tQQInfo = null;
              }
            }
            // setBindData runs on every successful response, even a null result, so mIsQqBound
            // matches mBindInfo before the next QQ click.
            setBindData();
          } else if (code == ResponseCode.FAIL) {
            BoxToast.error(R.string.box_net_error);
          }
        }
      }
    }, true, CachePolicy.ONLY_NET, proBindQQ);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The Tencent session is logged out whenever the page closes, but the open id and token saved
    // in preferences are kept.
    if (mTencent != null) {
      mTencent.logout(this);
    }
    EventBus.getDefault().unregister(this);
  }

  /**
   * The event arrives on the main thread, so views can be updated here. Op type 1 stores the new
   * number and 2 clears it, and any other value is ignored. Updating mBindInfo makes the next
   * phone click choose between the dialog and the bind page correctly.
   */
  public void onEventMainThread(BoxBindPhoneEvent event) {
    if (event.mOpType == 1) {
      mBindInfo.lPhoneNum = event.mPhone;
      mPhoneTv.setText(String.valueOf(event.mPhone));
    } else if (event.mOpType == 2) {
      mBindInfo.lPhoneNum = 0;
      mPhoneTv.setText("未绑定");
    }
  }
}
