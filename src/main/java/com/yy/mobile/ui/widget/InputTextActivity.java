/*
 * Lets the user edit one piece of text and hand it back to the caller, with behaviour chosen by
 * the mode string passed under KEY_SET_ONLY_SIGN. onCreate reads the launch extras and sets up the
 * title bar, editor and tip line; the title-bar save button then calls ResultNewIntent.
 * ResultNewIntent validates the text for the current mode and either finishes with a result code
 * and RESULT_INPUT_TEXT or, in "ARTIST" mode, shows a progress dialog. Mode "SIGNATURE" limits
 * length through mTextWatcher and calculateLength, where ASCII counts as half; other modes use a
 * plain LengthFilter. artistName keeps the last accepted artist name, and onDestroy closes any
 * dialog still showing.
 */
package com.yy.mobile.ui.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.garvato.core.CoreManager;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;
import com.garvato.core.utils.StringUtils;
import com.garvato.yylive.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputTextActivity extends BaseActivity {
    public static final String KEY_ARTIST_UID = "key_artist_uid";
    public static final String KEY_ARTIST_NAME = "key_artist_name";
    public static final String KEY_ARTIST_NAME_DATA = "key_artist_name_date";
    public static final String KEY_SET_TITLE = "key_set_title";
    public static final String KEY_SET_ONLY_SIGN = "key_set_only_sign";
    public static final String KEY_SET_SINGLE_LINE = "key_set_single_line";
    public static final String KEY_SET_MAX_TEXT_NUM = "key_set_max_text_num";
    public static final String KEY_SET_LINES = "key_set_lines";
    public static final String KEY_SET_TEXT = "key_set_text";
    public static final String KEY_TIPS_TEXT = "key_tips_text";
    public static final String RESULT_INPUT_TEXT = "result_input_text";
    /**
     * Result codes given to setResult: RESULT_CODE for "NICKNAME" or no mode, RESYLT_ADD_CODE for
     * "SIGNATURE", RESULT_REMARKS_CODE for "ADDREMARKS"; MAX_COUNT is the default for maxTextNum.
     */
    public static final int RESULT_CODE = 2;
    public static final int RESYLT_ADD_CODE = 4;
    public static final int MAX_COUNT = 20;
    public static final int RESULT_REMARKS_CODE = 5;

    private EditText mEtInputText;

    private TextView tipsText;


    /**
     * Mode selector read from KEY_SET_ONLY_SIGN and compared against "SIGNATURE", "NICKNAME",
     * "ADDREMARKS" and "ARTIST"; it is null when the extra is absent.
     */
    private String only_sign = "";
    private boolean isArtistName = false;
    private DialogManager dialogManager;
    /**
     * Copied from KEY_ARTIST_NAME_DATA only when non-zero; a value of 1 together with isArtistName
     * makes the screen read-only in onCreate.
     */
    private int artistNameDate;
    public String strUid = "";
    /**
     * Starts as the KEY_SET_TEXT extra and is replaced by each artist name that passes every
     * check, so saving the same text again is rejected as unchanged.
     */
    public String artistName = "";
    private String cacheInputText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_input_text_activity);
        String title = null;
        boolean isSingleLine = false;
        int maxTextNum = MAX_COUNT;
        int lines = 100;
        String strInputText = "";
        String tipsStr = "";

        Intent intent = getIntent();
        // Replaced by the KEY_SET_TITLE extra whenever the activity has an intent.
        title = getString(R.string.str_input_text_activity_title);

        if (intent != null) {
            strUid = intent.getStringExtra(KEY_ARTIST_UID);
            title = intent.getStringExtra(KEY_SET_TITLE);

            only_sign = intent.getStringExtra(KEY_SET_ONLY_SIGN);
            isArtistName = intent.getBooleanExtra(KEY_ARTIST_NAME, false);

            isSingleLine = intent.getBooleanExtra(KEY_SET_SINGLE_LINE, false);
            maxTextNum = intent.getIntExtra(KEY_SET_MAX_TEXT_NUM, MAX_COUNT);
            lines = intent.getIntExtra(KEY_SET_LINES, 100);
            // Only a non-empty KEY_SET_TEXT replaces the empty default, and it also becomes the
            // baseline for the artist-name unchanged check.
            if (!StringUtils.isEmptyString(intent.getStringExtra(KEY_SET_TEXT))) {
                strInputText = intent.getStringExtra(KEY_SET_TEXT);
                artistName = strInputText;
            }
            tipsStr = intent.getStringExtra(KEY_TIPS_TEXT);
            if (intent.getIntExtra(KEY_ARTIST_NAME_DATA, 0) != 0) {
                artistNameDate = intent.getIntExtra(KEY_ARTIST_NAME_DATA, 0);
            }
        }
        SimpleTitleBar mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitlte(title);

        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View extraView = getLayoutInflater().inflate(R.layout.layout_titlebar_right_text_extra, null);
        final TextView extraText = (TextView) extraView.findViewById(R.id.tv_right_button);
        extraText.setText("保存");
        extraView.findViewById(R.id.tv_right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Newlines are removed in every mode except "SIGNATURE", including when no mode is
                // set, before ResultNewIntent reads the text.
                if (!"SIGNATURE".equals(only_sign)) {
                    mEtInputText.setText(mEtInputText.getText().toString().replaceAll("\n", ""));
                }
                ResultNewIntent();
            }
        });
        mTitleBar.setRightView(extraView);

        mEtInputText = (EditText) findViewById(R.id.edt_input_text);
        // Signature mode uses mTextWatcher's weighted limit of 20 instead of a character cap;
        // every other mode caps raw chars at maxTextNum.
        if (only_sign != null && only_sign.equals("SIGNATURE")) {
            mEtInputText.addTextChangedListener(mTextWatcher);
        } else {
            mEtInputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTextNum)});
        }
        mEtInputText.setLines(lines);
        mEtInputText.setSingleLine(isSingleLine);
        mEtInputText.setText(strInputText);
        mEtInputText.setSelection(mEtInputText.length());

        // The window resizes for the soft keyboard instead of panning, so the layout shrinks to
        // fit above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        tipsText = (TextView) findViewById(R.id.tips_text);
        if (!StringUtils.isEmptyString(tipsStr)) {
            tipsText.setText(tipsStr);
            tipsText.setVisibility(View.VISIBLE);
        }

        // When this holds, the save button is hidden and the editor disabled, so ResultNewIntent
        // cannot be reached from this screen.
        if (isArtistName && artistNameDate == 1) {
            extraText.setVisibility(View.GONE);
            mEtInputText.setEnabled(false);
        }
    }

    /**
     * After each change, if calculateLength exceeds 20, chars are dropped from the end until it
     * fits, the text is replaced and the cursor is restored. setText fires this watcher again, but
     * the trimmed text weighs at most 20, so the second pass does nothing.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        private int editStart;

        private int editEnd;

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            Editable editable = mEtInputText.getText();
            long len = calculateLength(editable.toString());
            // Example: 41 ASCII chars weigh 20.5, which rounds to 21, so one char is cut, leaving
            // 40 chars weighing exactly 20.
            if (len > 20) {

                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                // 截取新字符串
                while (calculateLength(str) > 20) {
                    // Cuts from the end wherever the cursor was, so text typed in the middle can
                    // push out the tail.
                    str = str.substring(0, str.length() - 1);
                }
                mEtInputText.setText(str);
                editable = mEtInputText.getText();

                // 新字符串的长度
                int newLen = editable.length();
                // The old cursor may lie past the shortened text; clamping keeps the selection in
                // range.
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                // 设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);

                Toast.makeText(InputTextActivity.this, "最多只能输入20个字!", Toast.LENGTH_SHORT).show();
            }

        }

        public void afterTextChanged(Editable s) {

        }

    };

    /**
     * 计算输入内容的字数，一个汉字=两个英文字母，一个中文标点=两个英文标点
     */
    private long calculateLength(CharSequence c) {
        // Chars with code 1 to 126 add 0.5 and all others, including 0 and 127, add 1; the sum is
        // rounded half up, so "abc" gives 1.5, which rounds to 2, and "ab中" gives 2.
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len += 1;
            }
        }
        return Math.round(len);
    }



    /**
     * 结果返回
     */
    public void ResultNewIntent() {
        MLog.debug(this,"ly--ResultNewIntent="+only_sign);
        // A null mode returns the text with RESULT_CODE and no checks; a non-null mode other than
        // the four handled ones does nothing.
        if(only_sign != null){
            if (only_sign.equals("SIGNATURE")) {
                String txt = mEtInputText.getText().toString().trim();
                MLog.debug(this, "zs-- ResultNewIntent " + txt);
                // A high-sensitivity word blocks the save with a toast and keeps the activity
                // open; nickname and artist modes repeat this check.
                if (CoreManager.getCore(ISensitiveWordsCore.class).containHighSensitiveWord(txt)) {
                    MLog.info("containHighSensitiveWord", txt);
                    toast(R.string.str_forbid_save_with_sensitive_word);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(RESULT_INPUT_TEXT, txt);
                setResult(RESYLT_ADD_CODE, intent);
                finish();
            } else if(only_sign.equals("NICKNAME")) {
                String txt = mEtInputText.getText().toString().trim();

                if (BlankUtil.isBlank(txt)) {
                    Toast.makeText(this,"昵称不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (CoreManager.getCore(ISensitiveWordsCore.class).containHighSensitiveWord(txt)) {
                    MLog.info("containHighSensitiveWord", txt);
                    toast(R.string.str_forbid_save_with_sensitive_word);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(RESULT_INPUT_TEXT, txt);
                setResult(RESULT_CODE, intent);
                finish();
            }else if(only_sign.equals("ADDREMARKS")) {
                // Remarks are returned without blank, sensitive-word or length checks, so an empty
                // string can be returned.
                String txt = mEtInputText.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra(RESULT_INPUT_TEXT, txt);
                setResult(RESULT_REMARKS_CODE, intent);
                finish();
            } else if (only_sign.equals("ARTIST")) {
                // When checkNetToast returns false, the artist save stops before any validation.
                if (!checkNetToast()) {
                    return;
                }
                String txt = mEtInputText.getText().toString().trim();
                if (BlankUtil.isBlank(txt)) {
                    Toast.makeText(this,"艺名不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The comparison uses the trimmed text, so adding only leading or trailing spaces
                // still counts as unchanged.
                if (txt.equals(artistName)) {
                    Toast.makeText(this,"艺名没有修改",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (CoreManager.getCore(ISensitiveWordsCore.class).containHighSensitiveWord(txt)) {
                    MLog.info("isArtistName containHighSensitiveWord", txt);
                    toast(R.string.str_forbid_save_with_sensitive_word);
                    return;
                }
                if (!validateUserName(txt)) {
                    MLog.info("isArtistName validateUserName", txt);
                    Toast.makeText(this,"艺名不能包含非法字符",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Weighted by getCharacterNum: 5 CJK chars give 10 and pass, 6 give 12 and fail,
                // and 11 ASCII chars also fail.
                if (getCharacterNum(txt) > 10) {
                    MLog.info("getCharacterNum", txt);
                    Toast.makeText(this,"修改艺名不能超过10个字符，一个中文等于两个字符",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Recorded before the dialog opens, so a second tap with the same text hits the
                // unchanged check; this branch sets no result and does not finish.
                artistName = txt;

                if (dialogManager == null) {
                    dialogManager = getDialogManager();
                }
                // Prevents stacking a second progress dialog on repeated taps.
                if (!dialogManager.isDialogShowing()) {
                    dialogManager.showProgressDialog(this, "正在保存", false);
                }

            }
        } else {
            String txt = mEtInputText.getText().toString().trim();
            Intent intent = new Intent();
            intent.putExtra(RESULT_INPUT_TEXT, txt);
            setResult(RESULT_CODE, intent);
            finish();
        }

    }

    /**
     * The whole string must match, and + makes an empty string fail; the nested [0-9] adds nothing
     * beyond \w, and spaces or other punctuation, as in "a b" or "a.b", are rejected.
     */
    public static boolean validateUserName(String userName) {
        // 字母、数字、下划线、连接符、汉字及全角字母。
        String validateStr = "^[\\w\\-－＿[0-9]一-龻Ａ-Ｚａ-ｚ]+$";
        return matcher(validateStr, userName);
    }

    /**
     * <p>字符串的正则表达式匹配</p>
     *
     * @param reg    正则表达式
     * @param string 要匹配的字符串
     * @return true 匹配成功
     */
    private static boolean matcher(String reg, String string) {
        // The pattern is compiled on every call; matches() requires the entire input to match, not
        // a substring.
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(string);
        return matcher.matches();
    }

    /**
     * 对艺名的审核失败进行错误提示
     */
    private void showFailToast(int result) {
        // Codes 1 to 8 each have their own message resource; any other value, including 0 and
        // negatives, shows the default message.
        switch (result) {
            case 1:
                Toast.makeText(this, getString(R.string.arist_fail1_tips), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, getString(R.string.arist_fail2_tips), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, getString(R.string.arist_fail3_tips), Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(this, getString(R.string.arist_fail4_tips), Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(this, getString(R.string.arist_fail5_tips), Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(this, getString(R.string.arist_fail6_tips), Toast.LENGTH_SHORT).show();
                break;
            case 7:
                Toast.makeText(this, getString(R.string.arist_fail7_tips), Toast.LENGTH_SHORT).show();
                break;
            case 8:
                Toast.makeText(this, getString(R.string.arist_fail8_tips), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, getString(R.string.arist_fail_default_tips), Toast.LENGTH_SHORT).show();
                break;
        }

    }

    public static int getCharacterNum(final String  content) {
        // Each char at or above 128 counts twice, so "ab中" gives 3 + 1 = 4; null gives 0, which
        // also keeps getChineseNum from receiving null.
        return null == content ? 0 : (content.length() + getChineseNum(content)) ;
    }

    public static int getChineseNum(String s) {
        int num = 0;
        char[] myChar = s.toCharArray();
        for (int i = 0; i < myChar.length; i++) {
            // Casting to byte keeps the low 8 bits and casting back sign-extends, so chars 0 to
            // 127 come back unchanged while any char from 128 up differs and is counted, for
            // example 233 becomes byte -23 and then char 0xFFE9.
            if ((char) (byte) myChar[i] != myChar[i]) {
                num++;
            }
        }
        return num;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides and dismisses the saving dialog opened in artist mode so it does not stay attached
        // to the destroyed activity.
        if (dialogManager != null && dialogManager.isDialogShowing()) {
            dialogManager.hideProgressDialog();
            dialogManager.dismissDialog();
        }
    }
}
