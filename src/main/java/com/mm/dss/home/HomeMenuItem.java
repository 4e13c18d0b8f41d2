/*
 * Compound menu entry that inflates its own icon, marker and label and fills them from the
 * itemSrc, itemText and itemSelected XML attributes. Selection is shown by the icon's selected
 * state and by switching the label between a large and a small text size.
 */
package com.mm.dss.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.dss.mobile.R;

public class HomeMenuItem extends LinearLayout {

    private static final String TAG = "HomeMenuItem";
    ImageView selectIV;
    ImageView iconIV;
    TextView textTV;

    ScaleAnimation animation = null;
    
    public HomeMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated into this view itself, so the children are found with this view's findViewById.
        LayoutInflater.from(context).inflate(R.layout.home_menu_item, this);

        selectIV = (ImageView) findViewById(R.id.select);
        iconIV = (ImageView) findViewById(R.id.icon);
        textTV = (TextView) findViewById(R.id.text);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeMenuItem);
        // -1 means no background was given, so the layout's own is kept.
        int resDrawableBg = typedArray.getResourceId(R.styleable.HomeMenuItem_itemSrc, -1);
        if (resDrawableBg != -1) {
            iconIV.setBackgroundResource(resDrawableBg);
        }

        String itemText = typedArray.getString(R.styleable.HomeMenuItem_itemText);
        textTV.setText(itemText);

        boolean isSelected = typedArray.getBoolean(R.styleable.HomeMenuItem_itemSelected, false);
        setItemSelected(isSelected);
        // Returns the attribute array to the framework; it must not be read after this.
        typedArray.recycle();
    }

    /**
     * Sizes come from getDimensionPixelSize, already in pixels, so COMPLEX_UNIT_PX keeps them from
     * being scaled a second time.
     */
    public void setItemSelected(boolean isSelected) {

        if (isSelected) {
            iconIV.setSelected(true);
            textTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimensionPixelSize(R.dimen.left_menu_text_size_large));
        } else {
            textTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimensionPixelSize(R.dimen.left_menu_text_size_small));
            iconIV.setSelected(false);
        }
    }
}
