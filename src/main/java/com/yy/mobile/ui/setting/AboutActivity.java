/*
 * Shows the about screen: the installed version, a link that opens the policy page in a browser,
 * and a button that runs the inherited update check. It also holds a hidden unlock. Views wired to
 * onClickButton feed their tag strings into handleInput, which keeps a running buffer. Once the
 * buffer's last four characters match the current clock time, read as a four-digit HHmm string, it
 * opens LogActivity.
 */
package com.yy.mobile.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.AppMetaDataUtil;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.VersionUtil;
import com.garvato.core.UriProvider;
import com.garvato.yylive.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutActivity extends UpdateActivity {
    private TextView mNewVersionTip;
    private View btnCheck;
    private SimpleTitleBar mTitleBar;
    /**
     * Holds every tag received so far, joined together; only its last four characters are ever
     * compared, and it is reset only after a match.
     */
    private String mInputString;

    private View mPolicyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initTitleBar();
        mPolicyView = findViewById(R.id.policy);
        mPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel ID is appended as the URL fragment after "#", so the page receives
                // it without a query string.
                Uri uri = Uri.parse( UriProvider.ABOUT_POLICY_URL + "#" + AppMetaDataUtil.getChannelID(AboutActivity.this.getContext()));
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });
        TextView versionTextView = (TextView) findViewById(R.id.version);
        VersionUtil.Ver ver = VersionUtil.getLocalVer(getContext());

        versionTextView.setText(getString(R.string.str_about_version_str_prefix) + ver.aboutDisplayName(this));

        btnCheck = findViewById(R.id.btn_check_new_version);
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkUpdate();
            }
        });
        mNewVersionTip = (TextView)findViewById(R.id.text_new_version);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    private void initTitleBar(){
        mTitleBar = ((SimpleTitleBar)findViewById(R.id.title_bar));
        mTitleBar.setTitlte(getString(R.string.str_about));
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });

    }

    /**
     * Click handler bound from outside this class, for example from the layout; the view's tag
     * must be a String or the cast throws.
     */
    public void onClickButton(View v){
        String obj = (String) v.getTag();
        handleInput(obj);
    }

    private String getCurrentTime(){
        SimpleDateFormat formatter = CommonUtils.getSimpleDateFormat("HH:mm");
        // 获取当前时间
        Date curDate = new Date(System.currentTimeMillis());

        // Always yields four digits, because HH and mm are zero-padded: 09:05 becomes "0905", so
        // charAt(0..3) in handleInput stays in range.
        return formatter.format(curDate).replace(":", "");
    }


    private void handleInput(String inputString)
    {
        if (TextUtils.isEmpty(inputString))
        {
            return;
        }

        if (mInputString == null)
        {
            mInputString = new String();
        }

        mInputString += inputString;

        int length = 4;
        int inputLength = mInputString.length();

        if (inputLength < length)
        {
            return;
        }

        String currentTime = getCurrentTime();

        boolean isCorrect = true;

        // Takes only the newest four characters, so earlier wrong presses never block a later
        // match.
        String subString = mInputString.substring(inputLength - length, inputLength);

        // Example at 10:35, where the time string is "1035": input ending "1935" matches, because
        // '1', '3' and '5' agree and the position holding '0' accepts the '9'; input ending "1036"
        // fails on the last digit.
        for(int i=0; i<subString.length(); i++)
        {
            char c1 = subString.charAt(i);
            char c2 = currentTime.charAt(i);

            // a '0' digit in the current time matches any input digit
            if(c2 == '0')
            {
                continue;
            }

            if (c1 == c2)
            {
                continue;
            }

            isCorrect = false;

            break;
        }

        if (isCorrect)
        {
            goLog();

            // Clearing the buffer means the next unlock needs four fresh inputs.
            mInputString =  "";
        }
    }

    private void goLog()
    {
        Intent intent = new Intent(this, LogActivity.class);
        startActivity(intent);
    }

}
