/*
 * Full-screen popup where the user picks a date, a playback source and, optionally, a channel,
 * each on its own page of a JazzyViewPager. The pager is kept in step with a row of tab buttons in
 * both directions. All page layouts are inflated once in the constructor, and InnerAdapter hands
 * them to the pager. The playback button passes the wheels' current indexes to the
 * OnSetDateListener. The source index is saved to shared preferences on every change and restored
 * the next time the popup is built.
 */
package com.mm.dss.playback.picker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dahua.common.utils.DisplayUtil;
import com.dahua.common.widget.jazzyviewpager.JazzyViewPager;
import com.dahua.common.widget.jazzyviewpager.OutlineContainer;
import com.dahua.common.widget.wheelview.NumericWheelAdapter;
import com.dahua.common.widget.wheelview.OnWheelChangedListener;
import com.dahua.common.widget.wheelview.StringWheelAdapter;
import com.dahua.common.widget.wheelview.WheelView;
import com.mm.dss.mobile.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class PlayBackDatePicker extends PopupWindow implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	Context mContext;
	RelativeLayout mSetDateRlt;
	Button mTabDate;
	Button mTabSource;
	Button mTabChannel;
	JazzyViewPager mViewPager;
	Button mPlayBack;

	View mRoot;
	OnSetDateListener mListener;

	/**
	 * Indexed by the TAB_* constants, which are also the pager positions.
	 */
	Button[] mTabs;

	private static final int TAB_DATE = 0;
	private static final int TAB_SOURCE = 1;
	private static final int TAB_CHANNEL = 2;

	View mSourceLayout;
	View mDateLayout;
	View mChannelLayout;

	WheelView mYear;
	WheelView mMonth;
	WheelView mDay;
	WheelView mSource;
	WheelView mChannel;

	/**
	 * Decides whether the channel tab is visible and whether the pager has 3 pages or 2.
	 */
	private boolean hasChannelTab;
	private List<String> mChannels;
	/**
	 * Starts at 0, which is TAB_DATE.
	 */
	private int mCurrentIndex;

	public static PlayBackDatePicker createGroupListInstance(Context context,
			OnSetDateListener listener) {
		// The group-list variant has no channel tab, and mChannels stays null.
		PlayBackDatePicker picker = new PlayBackDatePicker(context, false, null);
		picker.mListener = listener;

		return picker;
	}

	public static PlayBackDatePicker createGisInstance(Context context,
			List<String> channels, OnSetDateListener listener) {
		PlayBackDatePicker picker = new PlayBackDatePicker(context, true, channels);
		picker.mListener = listener;
		return picker;
	}

	private PlayBackDatePicker(Context context, boolean hasChannelTab,
			List<String> channels) {
		// The fields are assigned before initLayout, because inflateChannelLayout reads mChannels
		// and initLayout reads hasChannelTab.
		super(context);
		this.mContext = context;
		this.hasChannelTab = hasChannelTab;
		this.mChannels = channels;

		mRoot = LayoutInflater.from(context).inflate(
				R.layout.play_back_date_picker, null);

		initLayout();

		setContentView(mRoot);
		setHeight(android.view.ViewGroup.LayoutParams.FILL_PARENT);
		setWidth(android.view.ViewGroup.LayoutParams.FILL_PARENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFocusable(true);
		setOutsideTouchable(true);
		mRoot.findViewById(R.id.group_list_setdate_llt).setOnClickListener(
				this);
	}

	private void initLayout() {
		mSetDateRlt = (RelativeLayout) mRoot
				.findViewById(R.id.group_list_setdate_rlt);
		// Tapping this area dismisses the popup.
		mSetDateRlt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dismiss();
			}
		});

		mTabDate = (Button) mRoot.findViewById(R.id.tab_time_btn);
		mTabSource = (Button) mRoot.findViewById(R.id.tab_source_btn);
		mTabChannel = (Button) mRoot.findViewById(R.id.tab_channel_btn);

		mTabs = new Button[] { mTabDate, mTabSource, mTabChannel };

		mDateLayout = inflateDateLayout();
		mSourceLayout = inflateSourceLayout();
		mChannelLayout = inflateChannelLayout();

		mViewPager = (JazzyViewPager) mRoot.findViewById(R.id.content);
		mViewPager.setAdapter(new InnerAdapter());
		mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.FlipHorizontal);
		mViewPager.setOnPageChangeListener(this);
		mPlayBack = (Button) mRoot.findViewById(R.id.playback_btn);

		mTabDate.setOnClickListener(this);
		mTabSource.setOnClickListener(this);
		mTabChannel.setOnClickListener(this);
		mPlayBack.setOnClickListener(this);

		// mCurrentIndex is already 0 here, so only the date tab is marked selected.
		switchTab(TAB_DATE);

		if (hasChannelTab) {
			mTabChannel.setVisibility(View.VISIBLE);
			// The source tab gets a middle-tab or right-edge background, depending on whether the
			// channel tab follows it.
			mTabSource.setBackgroundResource(R.drawable.map_body_midtab_selector);
		} else {
			mTabChannel.setVisibility(View.GONE);
			mTabSource.setBackgroundResource(R.drawable.map_body_righttab_selector);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_time_btn:
			switchTab(TAB_DATE);
			break;

		case R.id.tab_source_btn:
			switchTab(TAB_SOURCE);
			break;

		case R.id.tab_channel_btn:
			switchTab(TAB_CHANNEL);
			break;
		case R.id.playback_btn:
			startPlayBack();
			break;
		}
	}

	private void startPlayBack() {
		if (mListener != null) {
			// Raw wheel indexes are passed. The year index equals the year, the month is 0-based,
			// and the day is day-of-month minus 1. For example, day 5 of the third month arrives
			// as month 2, day 4. The channel index is read even when the channel tab is hidden.
			mListener.onDateSelected(mYear.getCurrentItem(),
					mMonth.getCurrentItem(), mDay.getCurrentItem(),
					mSource.getCurrentItem(), mChannel.getCurrentItem());
		}
	}

	private void switchTab(int index) {
		// The old tab is deselected only when it differs, so re-selecting the same tab keeps it
		// highlighted.
		if (index != mCurrentIndex) {
			mTabs[mCurrentIndex].setSelected(false);
		}

		mCurrentIndex = index;

		mTabs[mCurrentIndex].setSelected(true);
		// If this changes the page, onPageSelected calls switchTab again with the same index,
		// which only re-marks it selected, so no loop arises.
		mViewPager.setCurrentItem(index);
	}

	private View inflateChannelLayout() {

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.play_back_date_picker_one_wheel, null);

		float scale = DisplayUtil.getScreenDensity(mContext);
		int width = 175;
        // The text size scales with density. For example, density 2.0 gives (175*2/5 - 30)*0.8 =
        // 32, and density 1.5 gives 18.
        int pixs = (int) ((width * scale / 5.0f - 30) * 0.8);

        mChannel = (WheelView) view.findViewById(R.id.wheel);

        StringWheelAdapter adp = new StringWheelAdapter(mChannels);
        mChannel.setAdapter(adp);
        mChannel.setTextSize(pixs);
        mChannel.setCyclic(false);
        // The channel wheel always opens on the first entry.
        mChannel.setCurrentItem(0);

        return view;
	}

	private View inflateSourceLayout() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.play_back_date_picker_one_wheel, null);

		float scale = DisplayUtil.getScreenDensity(mContext);
		int width = 175;
        int pixs = (int) ((width * scale / 5.0f - 30) * 0.8);

        String[]array=mContext.getResources().getStringArray(R.array.playback_source);
        List<String> data = Arrays.asList(array);

        mSource = (WheelView) view.findViewById(R.id.wheel);

        StringWheelAdapter adp = new StringWheelAdapter(data);
        mSource.setAdapter(adp);
        mSource.setTextSize(pixs);
        mSource.setCyclic(false);

        // Index 1 is set before the listener is attached and is then replaced by the stored index,
        // which defaults to 0.
        mSource.setCurrentItem(1);
        mSource.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The current index is stored under "CurrItem" in the "CurrentItem" preferences;
				// commit writes synchronously.
				int currItem = mSource.getCurrentItem() ;
				SharedPreferences preferences = mContext.getSharedPreferences("CurrentItem", Context.MODE_PRIVATE);
	            SharedPreferences.Editor editor = preferences.edit();
	            editor.putInt("CurrItem", currItem) ;
	            editor.commit() ;
			}

        });

        SharedPreferences preferences = mContext.getSharedPreferences("CurrentItem", Context.MODE_PRIVATE);
        int currItem = preferences.getInt("CurrItem", 0) ;
        mSource.setCurrentItem(currItem);
        return view;
	}

	private View inflateDateLayout() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.play_back_date_picker_three_wheel, null);
		Calendar now = Calendar.getInstance();
		float scale = DisplayUtil.getScreenDensity(mContext);
		int width = 175;
		int pixs = (int) ((width * scale / 5.0f - 30) * 0.8);

		// year
		mYear = (WheelView) view.findViewById(R.id.year);
		// The range starts at 0, so the item index equals the year value and the current year can
		// be selected directly.
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(0,
				10000);
		mYear.setAdapter(yearAdapter);
		mYear.setTextSize(pixs);
		mYear.setCyclic(true);
		mYear.setCurrentItem(now.get(Calendar.YEAR));

		// month
		mMonth = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(1, 12);
		mMonth.setAdapter(monthAdapter);
		mMonth.setTextSize(pixs);
		mMonth.setCyclic(true);
		// The wheel displays 1 to 12 while its index is 0-based, so index 0 appears as 1.
		mMonth.setCurrentItem(now.get(Calendar.MONTH));

		// day
		Calendar calendar = Calendar.getInstance();
		// Initially the day wheel matches the length of the current month.
		int endDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		mDay = (WheelView) view.findViewById(R.id.day);
		NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, endDay,
				"%02d");
		mDay.setAdapter(dayAdapter);
		mDay.setTextSize(pixs);
		mDay.setCyclic(true);
		// The day index is the day of the month minus 1.
		mDay.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);

		// 设置监听事件
		OnWheelChangedListener dayCountListener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The selected day is captured before the adapter is replaced, so it can be
				// clamped afterwards.
				int dayIndex = mDay.getCurrentItem();
				Calendar monthStart = Calendar.getInstance();
				// start from day 1 so that switching month does not roll over into the next one
				monthStart.set(Calendar.DAY_OF_MONTH, 1);
				// The month wheel uses Calendar.MONTH numbering, and February's length follows
				// mYear's year.
				monthStart.set(Calendar.YEAR, mYear.getCurrentItem());
				monthStart.set(Calendar.MONTH, mMonth.getCurrentItem());
				// The count follows the chosen month and year, for example 28 or 29 for the second
				// month depending on the year.
				int endDay = monthStart.getActualMaximum(Calendar.DAY_OF_MONTH);
				mDay.setAdapter(new NumericWheelAdapter(1, endDay, "%02d"));
				// Clamps to the last valid day. For example, index 30 (day 31) moved to a 30-day
				// month gives endDay 30, and since 30 > 29 the index becomes 29 (day 30).
				if (dayIndex > endDay - 1) {
					mDay.setCurrentItem(endDay - 1);
				}
			}

		};
		// Year changes also recount the days, because a month's length can depend on the year.
		mMonth.addChangingListener(dayCountListener);
		mYear.addChangingListener(dayCountListener);

		return view;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// Swiping between pages keeps the tab highlight in step.
		switchTab(index);
	}

	public interface OnSetDateListener {
		public void onDateSelected(int year, int month, int day, int method,
				int channel);
	}

	class InnerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// With 2 pages, the channel page at position 2 is never created.
			return hasChannelTab ? 3 : 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object arg1) {

			// JazzyViewPager can wrap pages in an OutlineContainer, so the wrapped child is
			// compared instead.
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == arg1;
			} else {
				return view == arg1;
			}

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			switch (position) {
			case TAB_DATE:
				view = mDateLayout;
				break;

			case TAB_SOURCE:
				view = mSourceLayout;
				break;

			// Position 2 falls to the default case.
			default:
				view = mChannelLayout;
			}

			container.addView(view);

			// Registers the view so that findViewFromObject can locate it again in destroyItem.
			mViewPager.setObjectForPosition(view, position);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object view) {
			// Removes the page by position; the view itself stays in its field and is added again
			// on the next instantiateItem.
			container.removeView(mViewPager.findViewFromObject(position));
		}

	}

}
