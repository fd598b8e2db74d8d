/*
 * Lets the user type the answer to a friend-request verification question and save it through
 * IImFriendCore. onCreate reads the question from the launching intent, builds the title bar with
 * its complete button, finds the views, then wires the listeners. That order matters because
 * initListener uses rightView from initTitleBar and the views from initView. onResume refills the
 * switch and the answer from the core, and the switch writes its state back on each toggle. The
 * complete button stores the question and answer, then returns RESULT_CODE_2 to the caller.
 */
package com.yy.mobile.ui.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.switchbutton.Switch;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.garvato.core.CoreManager;
import com.garvato.core.im.IImFriendCore;
import com.garvato.yylive.R;

public class DeatailAnswerQuestionActivity extends BaseActivity {

    private SimpleTitleBar mTitleBar;
    /**
     * Question text from the SETQUESTIONTITLE extra. It is shown above the input and sent to the
     * core together with the answer.
     */
    public String question;
    private EditText mEditText;
    private TextView set_name_title;
    private Switch mSettingBtn;
    private TextView rightView;

    /**
     * Intent extra key under which the caller passes the question string.
     */
    public static final String SETQUESTIONTITLE = "SETQUESTIONTITLE";
    /**
     * Longest answer mTextWatcher lets through, and the number shown in its warning toast.
     */
    public static final int MAX_COUNT = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfriend_set_question);
        // getExtras() is used without a check, so the launching intent must carry an extras bundle
        // holding this key.
        question = getIntent().getExtras().getString(SETQUESTIONTITLE);
        initTitleBar();
        initView();
        initListener();
    }

    private void initTitleBar() {
        mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitlte(getString(R.string.str_add_verification));
        // The back button only finishes the activity: nothing typed is saved and no result is set.
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The complete button is a separate text view inflated into the title bar's right slot.
        // Its click handler is attached later in initListener.
        View rootTitleView = getLayoutInflater().inflate(R.layout.layout_titlebar_right_text_extra, null);
        rightView = (TextView) rootTitleView.findViewById(R.id.tv_right_button);
        rightView.setText(getString(R.string.str_add_complent));
        mTitleBar.setRightView(rootTitleView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MLog.debug(this, "zs -- getIsNeedReverify " + CoreManager.getCore(IImFriendCore.class).getIsNeedReverify());
        // Runs each time the screen comes back, so the switch and the answer are refilled from the
        // core's stored values. A blank stored answer leaves the field's current text alone.
        mSettingBtn.setChecked(CoreManager.getCore(IImFriendCore.class).getIsNeedReverify());
        if (!BlankUtil.isBlank(CoreManager.getCore(IImFriendCore.class).getAnswer())) {
            mEditText.setText(CoreManager.getCore(IImFriendCore.class).getAnswer());
            // Puts the cursor after the restored answer.
            mEditText.setSelection(mEditText.length());
        }
    }

    private void initView() {
        set_name_title = (TextView) findViewById(R.id.set_name_title);
        mSettingBtn = (Switch) findViewById(R.id.set_switch);
        mEditText = (EditText) findViewById(R.id.et_answer_question);
        set_name_title.setText(question);
        mEditText.setSelection(mEditText.length());
    }

    private void initListener() {
        rightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only the exact empty string is rejected, so an answer made only of spaces passes
                // and is saved as is.
                if (!mEditText.getText().toString().equals("")) {
                    // With the switch on, the pair goes through setTwoAddFriendVerify, otherwise
                    // through setAddBuddyQuestionLimit. Either way the caller then receives
                    // RESULT_CODE_2.
                    if (mSettingBtn.isChecked()) {
                        CoreManager.getCore(IImFriendCore.class).setTwoAddFriendVerify(question, mEditText.getText().toString());
                    } else {
                        CoreManager.getCore(IImFriendCore.class).setAddBuddyQuestionLimit(question, mEditText.getText().toString());
                    }
                    setResult(AddFriendSettingActivity.RESULT_CODE_2);
                    finish();
                } else {
                    Toast.makeText(DeatailAnswerQuestionActivity.this, "设置答案不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mSettingBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The reverify flag is written to the core as soon as the switch moves, whether or
                // not complete is pressed afterwards.
                CoreManager.getCore(IImFriendCore.class).setNeedReverify(isChecked);
            }
        });

        mEditText.addTextChangedListener(mTextWatcher);
    }

    /**
     * Caps the answer at MAX_COUNT (15) characters; temp holds the text as it was before the edit,
     * and the length is checked on the text after the edit.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Cursor position after the edit, used to pick which characters to cut.
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();
            // When the text grows past 15, the extra characters before the cursor are removed, e.g.
            // typing a 16th character at the end with the cursor at 16 deletes the range 15..16.
            if (s.length() > MAX_COUNT) {
                Toast.makeText(DeatailAnswerQuestionActivity.this, "最多只能输入" + MAX_COUNT + "个字!", Toast.LENGTH_SHORT).show();
                int excess = s.length() - MAX_COUNT;
                // Math.max keeps the range inside the text when the cursor is nearer the start
                // than the excess, e.g. cursor 1 with excess 2 deletes 0..2. Pasting 4 characters
                // at position 1 of a 13-character answer gives length 17, cursor 5 and excess 2.
                // So 3..5 is removed and the cursor lands at 3.
                int deleteStart = Math.max(0, editStart - excess);
                s.delete(deleteStart, deleteStart + excess);
                int tempSelection = deleteStart;
                // s.delete and setText both re-enter this watcher, but the length is then 15, so
                // the branch is skipped. setText moves the cursor, which is why tempSelection is
                // saved first.
                mEditText.setText(s);
                mEditText.setSelection(tempSelection);
            }
        }
    };
}
