/*
 * Shows the installed version name and a button that asks VersionChecker for an update check.
 * onCreate sets the version text twice on the view found by ViewIds.version, first from
 * PackageManager and then from AppContext.getPackageInfo. The second text is the one displayed.
 */
package com.duowan.bbs.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.ViewIds;
import com.umeng.analytics.a_2;

/**
 * 关于页面
 * 
 */
public class About extends BaseActivity
{

    private Button actionButton;

    private TextView versionLabel;

    private TextView versionView;

    private AppContext appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.about);
        // The cast requires the application class to be AppContext, otherwise a ClassCastException
        // is thrown.
        appContext = (AppContext)getApplication();

        a_2.a();
        a_2.a(this, "About");

        PackageInfo info;
        try
        {
            PackageManager manager = this.getPackageManager();
            info = manager.getPackageInfo(this.getPackageName(), 0);

            versionLabel = (TextView)findViewById(ViewIds.version);

            versionLabel.setText("版本：" + info.versionName);

        }
        catch (PackageManager.NameNotFoundException e)
        {
            // A lookup failure only prints the trace; the version text is still set below from
            // AppContext.
            e.printStackTrace(System.err);
        }

        actionButton = (Button)findViewById(ViewIds.aboutButton);

        versionView = (TextView)findViewById(ViewIds.version);
        // Uses an ASCII colon, unlike the full-width colon in the text set above.
        versionView.setText("版本:" + appContext.getPackageInfo().versionName);

        actionButton.setOnClickListener(new AboutButtonListener(this));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        a_2.b(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        a_2.a(this);
    }

	/** Asks the server whether there is a newer version, telling the user either way. */
	static class AboutButtonListener implements android.view.View.OnClickListener {
		private final About about;

		AboutButtonListener(About about) {
			this.about = about;
		}

		@Override
		public void onClick(android.view.View v) {
			com.duowan.bbs.common.VersionChecker.getInstance().checkUpdate(about, true);
		}
	}
}
