/*
 * Shows two gender options, marks the one passed in the starting intent and returns the user's
 * choice. Tapping an option sets result RESULT_CODE with RESULT_SELECT_GENDER set to 0 for male or
 * 1 for female, then closes. The back button closes without setting a result.
 */
package com.yy.mobile.ui.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yy.mobile.ui.BaseActivity;
import com.garvato.yylive.R;

/**
 * 选择性别页面
 */
public class SelectGenderActivity extends BaseActivity {

    public static final int SELECT_MALE = 0;
    public static final int SELECT_FEMALE = 1;
    public static final String KEY_SET_CURRENT_GENDER = "key_set_current_gender";
    public static final int RESULT_CODE = 3;
    public static final String RESULT_SELECT_GENDER = "result_select_gender";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gender_select);

        Intent i = getIntent();
        String title = getString(R.string.str_title_select_gender);
        // A missing extra or intent counts as male; any value other than SELECT_MALE, unknown ones
        // included, marks the female row.
        int settedGender = SELECT_MALE;
        if (i != null) {
            settedGender = i.getIntExtra(KEY_SET_CURRENT_GENDER, SELECT_MALE);
        }

        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte(title);
        titleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (settedGender == SELECT_MALE) {
            findViewById(R.id.iv_arrow1).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_arrow2).setVisibility(View.VISIBLE);
        }

        View tvMale = findViewById(R.id.male);
        tvMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // 0 and 1 equal SELECT_MALE and SELECT_FEMALE, and the result code is RESULT_CODE
                // rather than RESULT_OK.
                i.putExtra(RESULT_SELECT_GENDER, 0);
                setResult(RESULT_CODE, i);
                finish();
            }
        });

        View tvFemale = findViewById(R.id.female);
        tvFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra(RESULT_SELECT_GENDER, 1);
                setResult(RESULT_CODE, i);
                finish();
            }
        });
    }
}
