/*
 * Hosts the post fragment chosen by the moment_type extra, which defaults to 1, and forwards Back
 * presses to it. On recreation, the fragment the manager restored in the container is reused
 * rather than adding a second one.
 */
package com.duowan.lolbox.moment;

import android.os.Bundle;
import android.text.TextUtils;

import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.moment.fragment.BoxMomentPostBaseFragment;
import com.duowan.lolbox.moment.fragment.BoxMomentPostInterviewFragment;
import com.duowan.lolbox.moment.fragment.BoxMomentPostMicroVideoFragment;
import com.duowan.lolbox.moment.fragment.BoxMomentPostNormalFragment;
import com.duowan.lolbox.moment.fragment.BoxMomentPostShareFragment;
import com.duowan.lolbox.moment.fragment.BoxMomentPostShareLinkFragment;

public class MomentPostActivityNew extends BoxBaseFragmentActivity
{
    public static final String EXTRA_MOMENT_TYPE = "moment_type";
    private int momentType = 1; // 动态发表方式
    /**
     * The fragment that receives back presses; after recreation it points at the restored
     * instance, not the newly built one.
     */
    BoxMomentPostBaseFragment fragment = null;
    private int audioOrText;

    @Override
    protected void onCreate(Bundle arg0)
    {
        super.onCreate(arg0);
        setContentView(R.layout.moment_post_activity_new);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView()
    {

    }

    @Override
    public void initData()
    {
        momentType = getIntent().getIntExtra(EXTRA_MOMENT_TYPE, 1);
        audioOrText = getIntent().getIntExtra("audio_or_text_type", 1);

        // 1 is normal (text or audio, with an optional shared picture), 2 share, 3 interview, 4
        // micro video and 5 share link; other values build no fragment.
        switch (momentType)
        {
            case 1:
                BoxMomentPostNormalFragment normalFragment = new BoxMomentPostNormalFragment(audioOrText);
                fragment = normalFragment;
                String imagePath = getIntent().getStringExtra("share_pic");
                // The picture is set only on the newly built fragment; when a restored fragment is
                // reused, this setup is dropped.
                if(!TextUtils.isEmpty(imagePath)){
                	normalFragment.setImage(imagePath);
                }
                break;
            case 2:
                fragment = new BoxMomentPostShareFragment();
                break;
            case 3:
                fragment = new BoxMomentPostInterviewFragment();
                break;
            case 4:
                fragment = new BoxMomentPostMicroVideoFragment();
                break;
            case 5:
                fragment = new BoxMomentPostShareLinkFragment();
                break;
            default:
                break;
        }

        // After recreation, the fragment manager already holds the previous fragment in this
        // container, so the one built above is discarded rather than added a second time.
        BoxMomentPostBaseFragment existing = (BoxMomentPostBaseFragment) getSupportFragmentManager().findFragmentById(R.id.moment_post_layout);
        if (existing != null)
        {
            fragment = existing;
        }
        else
        {
            getSupportFragmentManager().beginTransaction().add(R.id.moment_post_layout, fragment).commit();
        }
    }

    @Override
    public void initListener()
    {
    }

    @Override
    public void onBackPressed()
    {
        // When a fragment exists, Back is handed to it entirely, and the activity's own back
        // handling does not run.
        if (fragment != null)
        {
            fragment.onBackPressed();
        }
        else
        {
            super.onBackPressed();
        }
    }

}
