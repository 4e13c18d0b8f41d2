/*
 * Shows the drawables of `PAGES` as swipeable pages in a `ViewPager`, each an `ImageView` made
 * when the pager asks for it and removed when the pager drops it.
 */
package com.mm.dss.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mm.dss.mobile.R;

/**
 * Introduction pages. Opened from the settings (KEY_FROM_HELP) it goes back there, else on to
 * the login screen.
 */
public class WelcomeActivity extends Activity implements View.OnClickListener {
    /**
     * Page order follows this array; `getCount` and `instantiateItem` both read it, so a drawable
     * added here becomes a page.
     */
    private static final int[] PAGES = { R.drawable.welcome_page1, R.drawable.welcome_page2, R.drawable.welcome_page3 };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        ViewPager pager = (ViewPager) findViewById(R.id.welcome_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a fresh `ImageView`, added to the container and returned as the key
                // that `isViewFromObject` compares with.
                ImageView page = new ImageView(WelcomeActivity.this);
                page.setImageResource(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that `instantiateItem` returned for this position.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        findViewById(R.id.welcome_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Login opens only when the extra is absent or false; `finish` runs on either path, which
        // returns to the caller when opened from help.
        if (!getIntent().getBooleanExtra("KEY_FROM_HELP", false)) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
