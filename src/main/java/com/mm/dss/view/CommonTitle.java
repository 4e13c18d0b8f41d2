package com.mm.dss.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.dss.mobile.R;

/**
 * Title bar of the screens: an icon on the left, the title and an icon on the right. In a layout,
 * android:text gives the title, android:drawableLeft and android:drawableRight the icons; a side
 * without an icon stays hidden. Clicks report 0 for the left icon, 1 for the right one and 2 for
 * the title.
 */
public class CommonTitle extends LinearLayout implements View.OnClickListener {

	public interface OnTitleClickListener {
		void onCommonTitleClick(int id);
	}

	private ImageView mLeft;
	private ImageView mRight;
	private TextView mText;
	private OnTitleClickListener mListener;

	public CommonTitle(Context context) {
		this(context, null);
	}

	public CommonTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.common_title, this);
		setBackgroundResource(R.color.common_title_bg);
		mLeft = (ImageView) findViewById(R.id.common_title_left);
		mRight = (ImageView) findViewById(R.id.common_title_right);
		mText = (TextView) findViewById(R.id.common_title_text);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitle);
		mText.setText(a.getText(R.styleable.CommonTitle_android_text));
		setIcon(mLeft, a.getResourceId(R.styleable.CommonTitle_android_drawableLeft, 0));
		setIcon(mRight, a.getResourceId(R.styleable.CommonTitle_android_drawableRight, 0));
		a.recycle();
		mLeft.setOnClickListener(this);
		mRight.setOnClickListener(this);
		mText.setOnClickListener(this);
	}

	private void setIcon(ImageView view, int resId) {
		view.setImageResource(resId);
		view.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
	}

	public void setText(int resId) {
		mText.setText(resId);
	}

	public void setTitle(CharSequence title) {
		mText.setText(title);
	}

	public void setLeftIcon(int resId) {
		setIcon(mLeft, resId);
	}

	public void setRightVisible(int visibility) {
		mRight.setVisibility(visibility);
	}

	public void setOnTitleClickListener(OnTitleClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			mListener.onCommonTitleClick(v == mLeft ? 0 : v == mRight ? 1 : 2);
		}
	}
}
