package com.mm.dss.gis.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mm.dss.mobile.R;

/**
 * Two-state switch image; its owner sets the state on each click.
 */
public class SwitchButton extends ImageView {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setButtonOn() {
		setImageResource(R.drawable.gis_switch_on);
	}

	public void setButtonOff() {
		setImageResource(R.drawable.gis_switch_off);
	}
}
