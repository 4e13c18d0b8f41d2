/*
 * Shows the settings screen, sends every row's click through one onClick switch, and reloads the
 * shown values from AppConfig each time the fragment resumes. The PTZ value defaults to 5 and the
 * push switch defaults to on. The push row flips the stored flag and saves it before updating the
 * icon. Password change starts ChangePasswordActivity for a result under MODIFY_PASSWORD, and a
 * RESULT_OK reply logs out through the host activity, the same event the logout row sends. The
 * remaining rows open the version, PTZ, introduction and help screens.
 */
package com.mm.dss.set;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.dss.application.AppConfig;
import com.mm.dss.application.EventId;
import com.mm.dss.common.baseclass.BaseFragment;
import com.mm.dss.login.WelcomeActivity;
import com.mm.dss.mobile.R;
import com.mm.dss.view.CommonTitle;

public class SettingsFragment extends BaseFragment implements View.OnClickListener, CommonTitle.OnTitleClickListener
{
	/**
	 * Request code matched in onActivityResult; any other code, or a result other than RESULT_OK,
	 * is ignored.
	 */
	private final static int MODIFY_PASSWORD = 0x64;

	private TextView mLogout, mChangePassword;
	private LinearLayout mChangePTZ;
	private TextView mPTZValue, mVersionValue;
	private CommonTitle mTitle;
	private ImageView mPushToggle;
	private TextView mIntroduction;
	private LinearLayout mVersionInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// With a null parent the root view's layout parameters from the XML are not applied.
		View v = inflater.inflate(R.layout.settings_fragment, null);
		mTitle = (CommonTitle) v.findViewById(R.id.settings_title);
		mLogout = (TextView) v.findViewById(R.id.settings_logout);
		mChangePassword = (TextView) v.findViewById(R.id.settings_change_password);
		mChangePTZ = (LinearLayout) v.findViewById(R.id.settings_change_ptz);
		mPTZValue = (TextView) v.findViewById(R.id.settings_ptz);
		mPushToggle = (ImageView) v.findViewById(R.id.settings_push_switcher);
		mIntroduction = (TextView) v.findViewById(R.id.about_introduction);
		mVersionInfo = (LinearLayout) v.findViewById(R.id.about_version);
		mVersionValue = (TextView) v.findViewById(R.id.about_version_value);

		mTitle.setOnTitleClickListener(this);
		mLogout.setOnClickListener(this);
		mChangePassword.setOnClickListener(this);
		mChangePTZ.setOnClickListener(this);
		mPushToggle.setOnClickListener(this);
		mIntroduction.setOnClickListener(this);
		mVersionInfo.setOnClickListener(this);
		v.findViewById(R.id.about_help).setOnClickListener(this);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == MODIFY_PASSWORD && resultCode == Activity.RESULT_OK)
		{
			logout();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloading on every resume picks up a PTZ value changed in ChangePTZActivity once the
		// user comes back.
		update();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.about_introduction:
				gotoNewIntroduction();
				break;
			case R.id.about_help:
				gotoHelp();
				break;
			case R.id.about_version:
				Intent intent = new Intent(getActivity(), VersionInfoActivity.class);
				startActivity(intent);
				break;
			case R.id.settings_change_password:
				gotoChangePassword();
				break;
			case R.id.settings_change_ptz:
				gotoChangePTZ();
				break;
			case R.id.settings_push_switcher:
				changePushState();
				break;
			case R.id.settings_logout:
				logout();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCommonTitleClick(int id)
	{
		switch (id)
		{
			case 0:
				// Title id 0 opens the menu through the host activity; logout uses EVENT_LOGOUT.
				sendToActivity(EventId.EVENT_SHOW_MENU, null);
				break;
			default:
				break;
		}
	}

	private void update()
	{
		// These string keys must match the ones used wherever the settings are written; 5 and true
		// apply when nothing is stored yet.
		int ptz = AppConfig.getInt("KEY_PTZ", 5);
		mPTZValue.setText(String.valueOf(ptz));

		boolean push = AppConfig.getBoolean("KEY_IS_PUSH_OPEN", true);
		mPushToggle.setSelected(push);

		try
		{
			PackageManager pm = getActivity().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
			// The label is the resource string followed directly by versionName, with no separator
			// added here.
			mVersionValue.setText(getString(R.string.settings_current_version) + pi.versionName);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// If the package lookup fails, the version text keeps whatever it showed before.
			e.printStackTrace();
		}
	}

	private void logout()
	{
		// Logout is handed to the host activity; the fragment clears no state itself.
		sendToActivity(EventId.EVENT_LOGOUT, null);
	}

	private void gotoChangePassword()
	{
		Intent i = new Intent(getActivity(), ChangePasswordActivity.class);
		startActivityForResult(i, MODIFY_PASSWORD);
	}

	private void gotoChangePTZ()
	{
		Intent i = new Intent(getActivity(), ChangePTZActivity.class);
		startActivity(i);
	}

	private void changePushState()
	{
		// Reads the stored value, not the icon's selected state, so storage decides the new value:
		// stored true becomes false, is saved, and the icon shows unselected.
		boolean push = AppConfig.getBoolean("KEY_IS_PUSH_OPEN", true);
		if (push)
		{
			push = false;
		}
		else
		{
			push = true;
		}
		AppConfig.putBoolean("KEY_IS_PUSH_OPEN", push);
		mPushToggle.setSelected(push);
	}

	private void gotoNewIntroduction()
	{
		Intent intent = new Intent(getActivity(), WelcomeActivity.class);
		// WelcomeActivity receives KEY_FROM_HELP set to true; how it reacts is decided there.
		intent.putExtra("KEY_FROM_HELP", true);
		startActivity(intent);
	}

	private void gotoHelp()
	{
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		// Uses WebViewActivity's own public constants as extra keys so sender and receiver agree.
		intent.putExtra(WebViewActivity.TITLE, getString(R.string.settings_about_help));
		intent.putExtra(WebViewActivity.URL, "www.baidu.com");
		startActivity(intent);
	}
}
