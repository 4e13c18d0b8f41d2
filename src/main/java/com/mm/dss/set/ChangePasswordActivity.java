/*
 * Collects the current password and a new one typed twice, checks them locally, and passes valid
 * input to ChangePasswordTask, which reports back through onChangePwdResult. The title bar drives
 * the flow: id 0 closes the screen and id 1 starts the change. On a zero result the new password
 * is passed to UserAccountManager and the activity finishes with RESULT_OK, so the caller can
 * react. Any other result shows a failure toast and leaves the form open for another try.
 */
package com.mm.dss.set;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.Toast;

import com.dahua.common.utils.ToastUtils;
import com.mm.dss.login.manager.UserAccountManager;
import com.mm.dss.mobile.R;
import com.mm.dss.set.task.ChangePasswordTask;
import com.mm.dss.view.CommonTitle;

public class ChangePasswordActivity extends Activity implements ChangePasswordTask.ChangePwdListener, CommonTitle.OnTitleClickListener
{
	private CommonTitle mTitle;
	private EditText mOldPwd, mNewPwd, mConfirmPwd;
	/**
	 * Saved in changePassword so the success callback forwards the same value the task was started
	 * with; edits made after submitting do not change it.
	 */
	private String mNewPwdStr;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_password_acitivity);
		mTitle = (CommonTitle) findViewById(R.id.title);
		mOldPwd = (EditText) findViewById(R.id.old_password_edit);
		mOldPwd.setTypeface(Typeface.DEFAULT);
		mOldPwd.setTransformationMethod(new PasswordTransformationMethod());
		mNewPwd = (EditText) findViewById(R.id.new_password_edit);
		mNewPwd.setTypeface(Typeface.DEFAULT);
		mNewPwd.setTransformationMethod(new PasswordTransformationMethod());
		mConfirmPwd = (EditText) findViewById(R.id.password_confirm_edit);
		mConfirmPwd.setTypeface(Typeface.DEFAULT);
		mConfirmPwd.setTransformationMethod(new PasswordTransformationMethod());
		mTitle.setOnTitleClickListener(this);
	}

	@Override
	public void onCommonTitleClick(int id)
	{
		switch (id)
		{
			case 0:
				finish();
				break;
			case 1:
				changePassword();
				break;
			default:
				break;
		}
	}

	@Override
	public void onChangePwdResult(int nRet)
	{
		// Zero means the change succeeded; every other code takes the failure branch.
		if (nRet == 0)
		{
			Toast.makeText(this, R.string.settings_pwd_modify_success, Toast.LENGTH_SHORT).show();
			// Only the new password is supplied here; the first and third arguments are passed as
			// null.
			UserAccountManager.get().changePassword(null, mNewPwdStr, null);
			setResult(Activity.RESULT_OK);
			finish();
		}
		else
		{
			Toast.makeText(this, R.string.settings_pwd_modify_faild, Toast.LENGTH_SHORT).show();
		}
	}

	private void changePassword()
	{
		String oldPwd = mOldPwd.getText().toString();
		mNewPwdStr = mNewPwd.getText().toString();
		String confirm = mConfirmPwd.getText().toString();
		if (checkInput(oldPwd, mNewPwdStr, confirm))
		{
			ChangePasswordTask task = new ChangePasswordTask(oldPwd, mNewPwdStr, this);
			task.execute();
		}
	}

	/**
	 * Checks run in order and stop at the first failure, so only one toast appears. For example,
	 * old "a", new "" and confirm "" reports the empty new password, not the empty confirmation. A
	 * password made only of spaces is not empty to TextUtils.isEmpty and passes these checks.
	 */
	private boolean checkInput(String old, String newPwd, String confirm)
	{
		boolean result = false;

		if (TextUtils.isEmpty(old))
		{
			ToastUtils.show(this, R.string.settings_pwd_current_empty_fail);
		}
		else if (TextUtils.isEmpty(newPwd))
		{
			ToastUtils.show(this, R.string.settings_pwd_latest_empty_fail);
		}
		else if (TextUtils.isEmpty(confirm))
		{
			ToastUtils.show(this, R.string.settings_pwd_confirm_empty_fail);
		}
		else if (!newPwd.equals(confirm))
		{
			ToastUtils.show(this, R.string.settings_pwd_confirm_fail);
		}
		else
		{
			result = true;
		}
		return result;
	}
}
