/*
 * Lets the user pick one of four preset verification questions for friend requests. Tapping a row
 * checks its mark and opens the answer screen with that row's question text under REQUEST_CODE_2.
 * Rows 3 and 4 also store their question in IImFriendCore at that moment, while rows 1 and 2 leave
 * the stored question unchanged. On every resume, the row matching the stored question is
 * re-checked. If the answer screen reports RESULT_CODE_2, this screen returns RESULT_CODE_1 and
 * closes.
 */
package com.yy.mobile.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.im.IImFriendCore;
import com.garvato.yylive.R;

public class AddFriendQuestionActivity extends BaseActivity {
    /**
     * These are the tappable rows, one per preset question; each pairs with the mark image and
     * question TextView of the same number.
     */
    private LinearLayout add_friend_question_01;
    private LinearLayout add_friend_question_02;
    private LinearLayout add_friend_question_03;
    private LinearLayout add_friend_question_04;

    /**
     * Check marks; setBgVisibile always leaves exactly one of the four showing the checked
     * drawable.
     */
    private ImageView iv_mark_blue1;
    private ImageView iv_mark_blue2;
    private ImageView iv_mark_blue3;
    private ImageView iv_mark_blue4;

    /**
     * These hold the preset question texts, which are passed to the answer screen and compared
     * against the stored question.
     */
    private TextView my_town_name;
    private TextView my_game_position;
    private TextView my_real_name;
    private TextView my_telephone;

    private SimpleTitleBar mTitleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfriend_reduce_question);
        initTitleBar();
        initView();
        initListener();
    }

    private void initTitleBar(){
        mTitleBar = ((SimpleTitleBar)findViewById(R.id.title_bar));
        mTitleBar.setTitlte(getString(R.string.str_add_verification));

        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFriendQuestionActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MLog.debug(this,"kt -- question " + CoreManager.getCore(IImFriendCore.class).getQuestion());
        // Recomputed on each return to the screen, so the check follows whatever IImFriendCore now
        // holds, including a question that row 3 or 4 stored on click.
        setBgVisibile(equalQuestion(CoreManager.getCore(IImFriendCore.class).getQuestion()));
    }

    /**
     * Must run before initListener and onResume, since both read these fields; onCreate calls it
     * first.
     */
    private void initView() {
        add_friend_question_01 = (LinearLayout) findViewById(R.id.add_friend_question_01);
        add_friend_question_02 = (LinearLayout) findViewById(R.id.add_friend_question_02);
        add_friend_question_03 = (LinearLayout) findViewById(R.id.add_friend_question_03);
        add_friend_question_04 = (LinearLayout) findViewById(R.id.add_friend_question_04);

        iv_mark_blue1 = (ImageView) findViewById(R.id.iv_mark_blue1);
        iv_mark_blue2 = (ImageView) findViewById(R.id.iv_mark_blue2);
        iv_mark_blue3 = (ImageView) findViewById(R.id.iv_mark_blue3);
        iv_mark_blue4 = (ImageView) findViewById(R.id.iv_mark_blue4);

        my_town_name = (TextView) findViewById(R.id.my_town_name);
        my_game_position = (TextView) findViewById(R.id.my_game_position);
        my_real_name = (TextView) findViewById(R.id.my_real_name);
        my_telephone = (TextView) findViewById(R.id.my_telephone);
    }

    private void initListener() {
        add_friend_question_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mark is set before navigating, so the row already shows as checked when the
                // user comes back.
                setBgVisibile(1);
                // Rows 1 and 2 only pass their text to the answer screen; unlike rows 3 and 4,
                // they do not store it in IImFriendCore here.
                NavigationUtils.toAddDetailAnswerQuestion(getContext(),my_town_name.getText().toString(), AddFriendSettingActivity.REQUEST_CODE_2);
            }
        });


        add_friend_question_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBgVisibile(2);
                NavigationUtils.toAddDetailAnswerQuestion(getContext(),my_game_position.getText().toString(), AddFriendSettingActivity.REQUEST_CODE_2);
            }
        });


        add_friend_question_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBgVisibile(3);
                // Stores the question before opening the answer screen, so onResume checks row 3
                // even if the user backs out without answering.
                CoreManager.getCore(IImFriendCore.class).setQuestion(my_real_name.getText().toString());
                NavigationUtils.toAddDetailAnswerQuestion(getContext(),my_real_name.getText().toString(), AddFriendSettingActivity.REQUEST_CODE_2);
            }
        });


        add_friend_question_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBgVisibile(4);
                CoreManager.getCore(IImFriendCore.class).setQuestion(my_telephone.getText().toString());
                NavigationUtils.toAddDetailAnswerQuestion(getContext(),my_telephone.getText().toString(), AddFriendSettingActivity.REQUEST_CODE_2);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an answer screen opened with REQUEST_CODE_2 that returns RESULT_CODE_2 closes this
        // screen; any other result, such as a back press, leaves it open.
        if (requestCode == AddFriendSettingActivity.REQUEST_CODE_2 && resultCode == AddFriendSettingActivity.RESULT_CODE_2) {
            // Passes RESULT_CODE_1 on to the activity that started this one, then closes.
            setResult(AddFriendSettingActivity.RESULT_CODE_1); //back finish
            finish();
        }
    }

    /**
     * Any position other than 1 to 4 falls through to default, which checks row 1 just as case 1
     * does.
     */
    private void setBgVisibile(int position) {
        switch (position) {
            case 1:
                iv_mark_blue1.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_true));
                iv_mark_blue2.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                iv_mark_blue3.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                iv_mark_blue4.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                break;
            case 2:
                iv_mark_blue1.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                iv_mark_blue2.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_true));
                iv_mark_blue3.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                iv_mark_blue4.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                break;
            case 3:
                iv_mark_blue1.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                iv_mark_blue2.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                iv_mark_blue3.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_true));
                iv_mark_blue4.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                break;
            case 4:
                iv_mark_blue1.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                iv_mark_blue2.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                iv_mark_blue3.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                iv_mark_blue4.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_true));
                break;
            default:
                iv_mark_blue1.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_true));
                iv_mark_blue2.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                iv_mark_blue3.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                iv_mark_blue4.setImageDrawable(getResources().getDrawable(R.drawable.suggest_check_false));
                break;
        }
    }


    /**
     * Compares the argument against the rows in order 1 to 4 and returns the first row whose text
     * equals it. An unmatched question keeps the initial value, so row 1 is returned. Example: if
     * the stored question equals my_real_name's text, the result is 3.
     */
    public int equalQuestion(String string) {
        int index = 1;
        if (string.equals(my_town_name.getText().toString())) {
            index = 1;
        } else if (string.equals(my_game_position.getText().toString())) {
            index = 2;
        } else if (string.equals(my_real_name.getText().toString())) {
            index = 3;
        } else if (string.equals(my_telephone.getText().toString())) {
            index = 4;
        }
        return index;
    }
}
