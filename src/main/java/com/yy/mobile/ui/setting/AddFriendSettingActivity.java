/*
 * Lets the user pick one of four add-friend strategies, each shown as a row with a check-mark
 * image, and turn the receiving of say-hi messages on or off. Current values come from
 * IImFriendCore in onResume and from IImFriendClient callbacks, and setVertity and setBgVisibile
 * turn a tactics number into the marked row. Rows 1 and 2 send their choice at once and row 4
 * opens the question screen. The score typed for row 3 is saved only when the user leaves through
 * the title-bar back button or the back key, where the flags isjifenSend and zeroSend decide
 * whether it is saved, reset to 1 or ignored. The switch sends each change to IImMineMessageCore
 * under a fresh task id, and the matching IMineMessageClient reply either caches the new value or
 * moves the switch back.
 */
package com.yy.mobile.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.switchbutton.Switch;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.im.IImFriendClient;
import com.garvato.core.im.IImFriendCore;
import com.garvato.core.im.IImMineMessageCore;
import com.garvato.core.im.IMineMessageClient;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.Map;

public class AddFriendSettingActivity extends BaseActivity {

    private static final String TAG = AddFriendSettingActivity.class.getSimpleName();

    /**
     * Strategy rows, matched by index to the tactics values 1 to 4 and to the check images
     * iv_mark_blue1 to iv_mark_blue4.
     */
    private LinearLayout add_friend_strategy_01;
    private LinearLayout add_friend_strategy_02;
    private LinearLayout add_friend_strategy_03;
    private RelativeLayout add_friend_strategy_04;

    private ImageView iv_mark_blue1;
    private ImageView iv_mark_blue2;
    private ImageView iv_mark_blue3;
    private ImageView iv_mark_blue4;
    private TextView question_title;
    private EditText edit_jifen;
    /**
     * True while the score strategy (tactics 3) is the one being edited. setBgVisibile(3), a touch
     * on the score field and typing two or more characters set it, and the other rows clear it.
     * The back handlers save the typed score only when it is true.
     */
    private boolean isjifenSend = false;
    /**
     * True after the score field was emptied or left as a lone 0. The next back press then forces
     * the score to 1, saves it and shows a tip instead of closing. Clicks on rows 1, 2 and 4 clear
     * it, and so does typing a valid number.
     */
    private boolean zeroSend = false;
    private SimpleTitleBar mTitleBar;
    /**
     * REQUEST_CODE_1 is passed when row 4 opens the question setting screen.
     */
    public static int REQUEST_CODE_1 = 1;
    public static int REQUEST_CODE_2 = 2;
    public static int RESULT_CODE_1 = 11;
    public static int RESULT_CODE_2 = 22;

    private Switch mReceivSayHi;  // 是否接收打招呼消息
    /**
     * Id of the latest say-hi switch update. Replies are compared against its int value, so only
     * the newest request updates the cache or moves the switch back. It stays null until the
     * switch is first toggled.
     */
    private Long updateUserMsgSettingStateTaskId;

    private boolean isInitSetGreetMsgState = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfriend_verification);
        // Order matters: the layout must be inflated before initView looks up views, and
        // initListener attaches listeners to those views, the switch included.
        initTitleBar();
        initView();
        initListener();
    }

    private void initTitleBar() {
        mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitlte(getString(R.string.str_setting_privacy));
        // An empty or 0 score is replaced by 1, saved and a tip shown, while the screen stays
        // open. A score in 1..99999 under the active score strategy is saved before closing. Every
        // other case just closes.
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            public void onClick(View v) {
                hideIME(edit_jifen);
                // Example: the user cleared the field, so afterTextChanged set zeroSend. The field
                // goes back to 1, 1 is saved and finish is not called, so a second press is needed
                // to leave.
                if (zeroSend) {
                    zeroSend = false;
                    edit_jifen.setText(String.valueOf(1));
                    CoreManager.getCore(IImFriendCore.class).setAddBuddyScoreLimit(1);
                    Toast.makeText(AddFriendSettingActivity.this, R.string.jifen_settting_tip, Toast.LENGTH_SHORT).show();
                } else if (isjifenSend && BlankUtil.isBlank(edit_jifen.getText())) {
                    edit_jifen.setText(String.valueOf(1));
                    CoreManager.getCore(IImFriendCore.class).setAddBuddyScoreLimit(1);
                    Toast.makeText(AddFriendSettingActivity.this, R.string.jifen_settting_tip, Toast.LENGTH_SHORT).show();
                } else if (!BlankUtil.isBlank(edit_jifen.getText()) && isjifenSend && (StringUtils.safeParseInt(edit_jifen.getText().toString()) > 0
                        && StringUtils.safeParseInt(edit_jifen.getText().toString()) <= 99999)) {
                    isjifenSend = false;
                    CoreManager.getCore(IImFriendCore.class).setAddBuddyScoreLimit(Integer.valueOf(edit_jifen.getText().toString()));
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int tactics = CoreManager.getCore(IImFriendCore.class).getTactics() ;
        int score = CoreManager.getCore(IImFriendCore.class).getScore();
        String question = CoreManager.getCore(IImFriendCore.class).getQuestion();
        setVertity(tactics,question,score);
    }

    private void initView() {
        add_friend_strategy_01 = (LinearLayout) findViewById(R.id.add_friend_strategy_01);
        add_friend_strategy_02 = (LinearLayout) findViewById(R.id.add_friend_strategy_02);
        add_friend_strategy_03 = (LinearLayout) findViewById(R.id.add_friend_strategy_03);
        add_friend_strategy_04 = (RelativeLayout) findViewById(R.id.add_friend_strategy_04);

        iv_mark_blue1 = (ImageView) findViewById(R.id.iv_mark_blue1);
        iv_mark_blue2 = (ImageView) findViewById(R.id.iv_mark_blue2);
        iv_mark_blue3 = (ImageView) findViewById(R.id.iv_mark_blue3);
        iv_mark_blue4 = (ImageView) findViewById(R.id.iv_mark_blue4);

        question_title = (TextView) findViewById(R.id.question_title);

        edit_jifen = (EditText) findViewById(R.id.edit_jifen);
        // Sets a default score of 1 with the cursor at the end. No text watcher is attached yet,
        // so this does not touch zeroSend.
        edit_jifen.setText(String.valueOf(1));
        edit_jifen.setSelection(edit_jifen.getText().length());

        // Marks the row for the stored tactics before onResume runs. A value outside 1..4 falls to
        // the default case, which marks row 1.
        setBgVisibile(CoreManager.getCore(IImFriendCore.class).getTactics());

        mReceivSayHi = (Switch) findViewById(R.id.switch_setting_privacy_receive_sayhi);
    }

    private void initListener() {
        // Touching the score field selects the score row without a tap on the row itself.
        // Returning false lets the EditText still handle the touch, so the cursor and keyboard
        // behave as usual.
        edit_jifen.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isjifenSend = true;
                setBgVisibile(3);
                return false;
            }

        });

        edit_jifen.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher removes itself while it rewrites the text, because each setText
                // would otherwise call afterTextChanged again. It adds itself back at the end.
                edit_jifen.removeTextChangedListener(this);
                String text = s.toString();
                int len = s.toString().length();
                // By operator precedence this reads as (a lone 0) or (empty). In both cases the
                // field is cleared and zeroSend records that the back handlers must restore 1.
                if (len == 1 && text.equals("0") || len == 0) {
                    zeroSend = true;
                    edit_jifen.setText(String.valueOf(""));
                }
                // A single non-zero digit, such as 5, is written back unchanged and the cursor
                // moves to its end. This also clears zeroSend.
                if (!StringUtils.isNullOrEmpty(s.toString()) && len == 1 && !text.equals("0")) {
                    zeroSend = false;
                    int number = Integer.valueOf(s.toString());
                    String numberText = String.valueOf(number);
                    edit_jifen.setText(numberText);
                    edit_jifen.setSelection(numberText.length());
                }
                // Two or more characters are parsed as an int to strip leading zeros. For 007 the
                // parsed 7 has length 1, not 3, so the field is rewritten to 7. For 120 the
                // lengths match and the text is left alone.
                if (!StringUtils.isNullOrEmpty(s.toString()) && len > 1) {
                    zeroSend = false;
                    isjifenSend = true;
                    int number = Integer.valueOf(s.toString());
                    String numberText = String.valueOf(number);
                    if (numberText.length() != len) {
                        edit_jifen.setText(numberText);
                        edit_jifen.setSelection(numberText.length());
                    }
                }
                edit_jifen.addTextChangedListener(this);
            }
        });

        // Rows 1 and 2 save their strategy at once and clear zeroSend, so a pending empty score no
        // longer holds the screen open on back.
        add_friend_strategy_01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                zeroSend = false;
                setBgVisibile(1);
                CoreManager.getCore(IImFriendCore.class).setAddBuddyNeedVerify();
            }
        });

        add_friend_strategy_02.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                zeroSend = false;
                setBgVisibile(2);
                CoreManager.getCore(IImFriendCore.class).setAddBuddyRejectVerify();
            }
        });

        // The score row only marks itself and focuses the field. Nothing is sent until the user
        // leaves, and zeroSend is left as it was.
        add_friend_strategy_03.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setBgVisibile(3);

            }
        });

        // Row 4 opens the question setting screen. The stored question is read again in onResume
        // when this screen comes back.
        add_friend_strategy_04.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                zeroSend = false;

                setBgVisibile(4);

                NavigationUtils.toAddFriendQuestionSetting(AddFriendSettingActivity.this.getContext(),REQUEST_CODE_1);


            }
        });

        mReceivSayHi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle gets a new id: the current time in milliseconds plus 4. Both the
                // sending side and the reply check use intValue, which keeps the low 32 bits, so
                // the two values match.
                updateUserMsgSettingStateTaskId = System.currentTimeMillis() + 4;
                MLog.info(TAG, "[onCheckedChanged] mReceivSayHi isChecked=" + isChecked + ", taskId=" + updateUserMsgSettingStateTaskId.intValue());
                if (isChecked) {
                    CoreManager.getCore(IImMineMessageCore.class).updateUserMsgSettingServerState(
                            updateUserMsgSettingStateTaskId.intValue(), "RECEIVE_SAY_HELLO_MSG_SETTING_SWITCH", true);
                } else {
                    CoreManager.getCore(IImMineMessageCore.class).updateUserMsgSettingServerState(
                            updateUserMsgSettingStateTaskId.intValue(), "RECEIVE_SAY_HELLO_MSG_SETTING_SWITCH", false);
                }

                // Reports the new state to the statistics core, with a different event id for on
                // and off and key1 set to 1 or 0.
                Property property = new Property();
                if( isChecked ) {
                    property.putString("key1", "1");
                    CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51409", "0002", property);
                } else {
                    property.putString("key1", "0");
                    CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51408", "0002", property);
                }
            }
        });
        // The switch starts from IImMineMessageCore's stored state for this key, the same value
        // used for the rollback in onUpdateUserMsgSettingState.
        mReceivSayHi.setChecked(CoreManager.getCore(IImMineMessageCore.class).getUserMsgSettingState(
                "RECEIVE_SAY_HELLO_MSG_SETTING_SWITCH"));

    }




    /**
     * Both focusable flags are set before requestFocus so the field can take focus in touch mode.
     * Passing false clears focus and hides the soft keyboard instead.
     */
    public void setFocus(boolean flag) {
        if (flag) {
            edit_jifen.setFocusable(true);
            edit_jifen.setFocusableInTouchMode(true);
            edit_jifen.requestFocus();
            showIME(edit_jifen);
        } else {
            edit_jifen.clearFocus();
            hideIME(edit_jifen);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows the true check image on exactly one row and the false image on the other three, and
     * sets isjifenSend to whether row 3 is chosen. Only row 3 focuses the field and raises the
     * keyboard. Any other position acts like 1 but leaves isjifenSend unchanged. Nothing is sent
     * to the core here.
     */
    private void setBgVisibile(int position) {
        switch (position) {
            case 1:
                iv_mark_blue1.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_true));
                iv_mark_blue2.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                iv_mark_blue3.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                iv_mark_blue4.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                isjifenSend = false;
                setFocus(false);
                break;
            case 2:
                iv_mark_blue1.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                iv_mark_blue2.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_true));
                iv_mark_blue3.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                iv_mark_blue4.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                isjifenSend = false;
                setFocus(false);
                break;

            case 3:
                iv_mark_blue1.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                iv_mark_blue2.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                iv_mark_blue3.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_true));
                iv_mark_blue4.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                isjifenSend = true;
                setFocus(true);
                break;

            case 4:
                iv_mark_blue1.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                iv_mark_blue2.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                iv_mark_blue3.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                iv_mark_blue4.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_true));
                isjifenSend = false;
                setFocus(false);
                break;
            default:
                iv_mark_blue1.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_true));
                iv_mark_blue2.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                iv_mark_blue3.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                iv_mark_blue4.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                setFocus(false);
                break;
        }
    }


    /**
     * Reply to a fetch of the user's verification settings. It is applied only on code 200,
     * through setVertity.
     */
    @CoreEvent(coreClientClass = IImFriendClient.class)
    public void requestMyAddFriendVerity(int resCode,
                                         int tactics,String question,String answer,int score,boolean isNeedReVerify) {
        if (resCode == 200){
            MLog.debug(this,"zs --tactics "+tactics);
            setVertity(tactics,question,score);
        }
    }

    /**
     * Reply after a strategy change. On code 200 it marks the row and fills the score or question
     * the same way setVertity does, except that the cursor of the score field is not moved.
     */
    @CoreEvent(coreClientClass = IImFriendClient.class)
    public void setAddFriendVerity(int resCode,
                                         int tactics,String question,String answer,int score,boolean isNeedReVerify) {
        if (resCode == 200) {
            if (tactics == 1) {
                setBgVisibile(1);
            } else if (tactics == 2) {
                setBgVisibile(2);
            } else if (tactics == 3) {
                setBgVisibile(3);
                if ( score > 0 && score <= 99999) {
                    edit_jifen.setText(String.valueOf(score));
                } else {
                    edit_jifen.setText(String.valueOf(1));
                }
            } else if (tactics == 4) {
                if ( !BlankUtil.isBlank(question)) {
                    question_title.setText(question);
                }
                setBgVisibile(4);
            }
        }
    }

    /**
     * Maps a tactics value to the screen: 1 and 2 only move the mark, 3 also fills the score
     * field, and 4 also shows the question if one is set. Other values leave the screen untouched.
     */
    public void setVertity(int tactics,String question,int score) {
        if (tactics == 1) {
            setBgVisibile(1);
        } else if (tactics == 2) {
            setBgVisibile(2);
        } else if (tactics == 3) {
            setBgVisibile(3);
            // Scores outside 1..99999 are shown as 1. For example, 0 and 100000 both display 1,
            // while 250 displays 250.
            if ( score > 0 && score <= 99999) {
                edit_jifen.setText(String.valueOf(score));
            } else {
                edit_jifen.setText(String.valueOf(1));
            }
            edit_jifen.setSelection(edit_jifen.getText().length());
        } else if (tactics == 4) {
            if ( !BlankUtil.isBlank(question)) {
                question_title.setText(question);
            }
            setBgVisibile(4);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (zeroSend) {
                zeroSend = false;
                edit_jifen.setText(String.valueOf(1));
                CoreManager.getCore(IImFriendCore.class).setAddBuddyScoreLimit(1);
                Toast.makeText(AddFriendSettingActivity.this, R.string.jifen_settting_tip, Toast.LENGTH_SHORT).show();
                return false;
            } else if (isjifenSend && BlankUtil.isBlank(edit_jifen.getText())) {
                edit_jifen.setText(String.valueOf(1));
                CoreManager.getCore(IImFriendCore.class).setAddBuddyScoreLimit(1);
                Toast.makeText(AddFriendSettingActivity.this, R.string.jifen_settting_tip, Toast.LENGTH_SHORT).show();
                return false;
            } else if (!BlankUtil.isBlank(edit_jifen.getText()) && isjifenSend && StringUtils.safeParseInt(edit_jifen.getText().toString()) > 0
                    && StringUtils.safeParseInt(edit_jifen.getText().toString()) <= 99999) {
                isjifenSend = false;
                CoreManager.getCore(IImFriendCore.class).setAddBuddyScoreLimit(StringUtils.safeParseInt(edit_jifen.getText().toString()));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reply to a settings fetch. The say-hi value is applied only on resCode 0 and only when the
     * uid is the signed-in user's. taskId is logged but not compared.
     */
    @CoreEvent(coreClientClass = IMineMessageClient.class)
    public void onRequestUserMsgSettingState(int taskId,
                                             long uid,
                                             int resCode,
                                             Map<String, Boolean> msgSettings) {
        MLog.info(this, "[onRequestUserMsgSettingState] taskId=" + taskId + ", uid=" + uid
                + ", resCode=" + resCode + ", msgSettings=" + msgSettings);

        if (resCode == 0 && uid == CoreManager.getAuthCore().getUserId()) {
            // 检查收陌生人开关
            Boolean isEnable = msgSettings.get("RECEIVE_SAY_HELLO_MSG_SETTING_SWITCH");
            mReceivSayHi.setChecked(isEnable);
        }
    }

    /**
     * Reply to a switch update. On success for the newest task, the core cache takes the switch's
     * current position. On failure for the newest task, the switch goes back to the cached value.
     * Replies for older task ids or for other users change nothing.
     */
    @CoreEvent(coreClientClass = IMineMessageClient.class)
    public void onUpdateUserMsgSettingState(int taskId,
                                            long uid,
                                            int resCode) {
        MLog.info(this, "[onUpdateUserMsgSettingState] taskId=" + taskId + ", uid=" + uid + ", resCode=" + resCode);
        if (uid == CoreManager.getAuthCore().getUserId()) {
            if (resCode == 0) {
                if (taskId == updateUserMsgSettingStateTaskId.intValue()) {
                    CoreManager.getCore(IImMineMessageCore.class).
                            updateUserMsgSettingsCache("RECEIVE_SAY_HELLO_MSG_SETTING_SWITCH",
                                    mReceivSayHi.isChecked());
                }
            } else {
                if (taskId == updateUserMsgSettingStateTaskId.intValue()) {
                    mReceivSayHi.setChecked(CoreManager.getCore(IImMineMessageCore.class).
                            getUserMsgSettingState("RECEIVE_SAY_HELLO_MSG_SETTING_SWITCH"));
                }
            }
        }
    }

}
