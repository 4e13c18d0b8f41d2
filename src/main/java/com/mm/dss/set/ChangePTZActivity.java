/*
 * Lets the user pick the PTZ step from a single-choice list built from the settings_ptz_steps
 * string array. onCreate ticks the row whose text equals the stored KEY_PTZ value. A row click
 * writes that row's number back to AppConfig and closes the screen; the title's left icon closes
 * it without saving.
 */
package com.mm.dss.set;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mm.dss.application.AppConfig;
import com.mm.dss.mobile.R;
import com.mm.dss.view.CommonTitle;

/**
 * Chooses the PTZ step (KEY_PTZ, 5 when never set). Title click id 0 closes the screen.
 */
public class ChangePTZActivity extends Activity implements AdapterView.OnItemClickListener, CommonTitle.OnTitleClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_ptz_activity);
		((CommonTitle) findViewById(R.id.title)).setOnTitleClickListener(this);
		ListView list = (ListView) findViewById(R.id.ptz_list);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.settings_ptz_steps,
				android.R.layout.simple_list_item_single_choice);
		list.setAdapter(adapter);
		// Rows are matched by their text, so the stored int must be spelled exactly as an entry of
		// the array; for example, the default 5 ticks the row "5".
		list.setItemChecked(adapter.getPosition(String.valueOf(AppConfig.getInt("KEY_PTZ", 5))), true);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The row text is parsed as an int, so every entry of settings_ptz_steps must be a plain
		// integer or this throws NumberFormatException.
		AppConfig.putInt("KEY_PTZ", Integer.parseInt(parent.getItemAtPosition(position).toString()));
		finish();
	}

	@Override
	public void onCommonTitleClick(int id)
	{
		if (id == 0)
		{
			finish();
		}
	}
}
