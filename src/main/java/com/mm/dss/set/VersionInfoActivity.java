/*
 * Shows the installed package's versionName after a label and closes when the title bar reports id
 * 0. initView must run before showVersion, because showVersion writes into the TextView that
 * initView looks up.
 */
package com.mm.dss.set;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.mm.dss.mobile.R;
import com.mm.dss.view.CommonTitle;

public class VersionInfoActivity extends Activity implements CommonTitle.OnTitleClickListener
{
	CommonTitle mTitle;
	TextView mVersinText;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initView();
		showVersion();
	}

	@Override
	public void onCommonTitleClick(int id)
	{
		switch (id)
		{
			case 0:
				finish();
				break;
			default:
				break;
		}
	}

	private void initView()
	{
		setContentView(R.layout.settings_version_activity);
		mTitle = (CommonTitle) findViewById(R.id.title);
		mVersinText = (TextView) findViewById(R.id.version);
		mTitle.setOnTitleClickListener(this);
	}

	private void showVersion()
	{
		try
		{
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			// If the lookup throws, the text view keeps its text from the layout.
			mVersinText.setText(new StringBuilder(getString(R.string.settings_current_version)).append(pi.versionName).toString());
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

	}
}
