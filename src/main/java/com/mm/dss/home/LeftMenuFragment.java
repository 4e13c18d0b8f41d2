/*
 * Builds the left menu of section items, highlights the current one and reports taps to a
 * LeftMenuListener as item ids. The current index comes from saved state, else from the arguments
 * the host sets, and is written out again on each save. Item visibility follows the AbilityManager
 * flags read when the view is built, and findViewByID maps ids back to items for highlighting.
 */
package com.mm.dss.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.dss.ability.AbilityManager;
import com.mm.dss.mobile.R;

public class LeftMenuFragment extends Fragment implements View.OnClickListener {

    private HomeMenuItem mLiveBtn;
    private HomeMenuItem mPlayBackBtn;
    private HomeMenuItem mGISBtn;
    private HomeMenuItem mFavoratesBtn;
    private HomeMenuItem mSettingsBtn;
    private HomeMenuItem mFileManagerBtn;
    private HomeMenuItem mDebugBtn;
    private HomeMenuItem mPosBtn;
    
    private View mRoot;
    
    public static final String CURRENT_INDEX = "current_index";
    /**
     * Item id of the highlighted entry; 0 (live) when neither saved state nor arguments give one.
     */
    private int mCurrentIndex;

    public static final int ITEM_LIVE = 0;
    public static final int ITEM_PLAY_BACK = 1;
    public static final int ITEM_GIS = 2;
    public static final int ITEM_FAVORITES = 3;
    public static final int ITEM_FILE_MANAGER = 4;
    public static final int ITEM_SETTINGS = 5;
    public static final int ITEM_DEBUG = 6;
    public static final int ITEM_POS = 7;

    LeftMenuListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state wins over arguments, since the arguments still hold the index from when the
        // fragment was first created.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(CURRENT_INDEX)) {
                mCurrentIndex = savedInstanceState.getInt(CURRENT_INDEX);
            }
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mCurrentIndex = bundle.getInt(LeftMenuFragment.CURRENT_INDEX);
            }
        }
        // Inflated with no parent; the fragment manager attaches the returned root.
        mRoot = inflater.inflate(R.layout.home_left_menu_fragment, null);
        mLiveBtn = (HomeMenuItem) mRoot.findViewById(R.id.menu_live);
        mPlayBackBtn = (HomeMenuItem) mRoot.findViewById(R.id.menu_play_back);
        mGISBtn = (HomeMenuItem) mRoot.findViewById(R.id.menu_gis);
        mFavoratesBtn = (HomeMenuItem) mRoot.findViewById(R.id.menu_favorites);
        mFileManagerBtn = (HomeMenuItem) mRoot.findViewById(R.id.menu_file_manager);
        mSettingsBtn = (HomeMenuItem) mRoot.findViewById(R.id.menu_settings);
        mDebugBtn = (HomeMenuItem) mRoot.findViewById(R.id.menu_debug);
        mPosBtn = (HomeMenuItem) mRoot.findViewById(R.id.menu_pos);

        mLiveBtn.setOnClickListener(this);
        mPlayBackBtn.setOnClickListener(this);
        mGISBtn.setOnClickListener(this);
        mFavoratesBtn.setOnClickListener(this);
        mFileManagerBtn.setOnClickListener(this);
        mSettingsBtn.setOnClickListener(this);
        mDebugBtn.setOnClickListener(this);
        mPosBtn.setOnClickListener(this);
        
        // Hidden before the ability loop, which never touches this item, so it stays hidden.
        mDebugBtn.setVisibility(View.GONE);
        
        // Each flag shows or hides its item; only GIS, playback, live and POS are tied to flags,
        // and any other name changes nothing.
        for (AbilityManager.MenuName name : AbilityManager.MenuName.values()) {
            boolean visibility = AbilityManager.getInstance().getAbility(name);
            setItemVisibility(name, visibility);
        }
        // Highlights the restored item; nothing needs clearing first because the view was just
        // inflated.
        setSelected(true, mCurrentIndex);

        return mRoot;
    }
    
    public void setItemVisibility(AbilityManager.MenuName name, boolean visibility) {
    	switch (name) {
		case bitmapModule:
			// Null checks make a call made before onCreateView a no-op.
			if(mGISBtn != null) {
				mGISBtn.setVisibility(visibility?View.VISIBLE:View.GONE);
			}
			break;
		case playbackModule:
			if(mPlayBackBtn != null) {
				mPlayBackBtn.setVisibility(visibility?View.VISIBLE:View.GONE);
			}
			break;
		case liveModule:
			if(mLiveBtn != null) {
				mLiveBtn.setVisibility(visibility?View.VISIBLE:View.GONE);
			}
			break;
		case PosModule:
			if(mPosBtn != null) {
				mPosBtn.setVisibility(visibility?View.VISIBLE:View.GONE);
			}
			break;
		}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setItemSelectedListener(LeftMenuListener listener) {
        mListener = listener;
    }

    public void setCurrentIndex(int index) {
        // Moves the View selected state from the old item to the new one; unlike setItemSelected
        // this leaves the label size alone.
        View old = findViewByID(mCurrentIndex);
        if(old != null) {
            old.setSelected(false);
        }
        mCurrentIndex = index;
        View current = findViewByID(mCurrentIndex);
        if(current != null) {
            current.setSelected(true);
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreateView when the fragment is recreated.
        outState.putInt(CURRENT_INDEX, mCurrentIndex);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onClick(View v) {
        // Without a listener a tap does nothing, not even move the highlight.
        if (mListener != null) {
            // Stays 0, that is live, for a view id not in the switch.
            int id = 0;

            switch (v.getId()) {
            case R.id.menu_live:
                id = ITEM_LIVE;
                break;
            case R.id.menu_play_back:
                id = ITEM_PLAY_BACK;
                break;
            case R.id.menu_pos:
                id = ITEM_POS;
                break;
            case R.id.menu_gis:
                id = ITEM_GIS;
                break;
            case R.id.menu_favorites:
                id = ITEM_FAVORITES;
                break;
            case R.id.menu_file_manager:
                id = ITEM_FILE_MANAGER;
                break;
            case R.id.menu_settings:
                id = ITEM_SETTINGS;
                break;
            case R.id.menu_debug:
                id = ITEM_DEBUG;
                break;

            default:
                break;
            }
            // The host is told first; then the highlight moves from the old item to the tapped
            // one.
            mListener.onItemSelected(id);
            
            ((HomeMenuItem)findViewByID(mCurrentIndex)).setItemSelected(false);
            mCurrentIndex = id;
            ((HomeMenuItem)findViewByID(mCurrentIndex)).setItemSelected(true);
        }
    }
    
    public void setSelected(boolean isSelected, int index) {
        ((HomeMenuItem)findViewByID(index)).setItemSelected(true);
    }

    /**
     * Unknown ids fall back to the live item, so once onCreateView has run the result is never
     * null.
     */
    private View findViewByID(int id) {
        View view;
        switch (id) {
        case ITEM_LIVE:
            view = mLiveBtn;
            break;
        case ITEM_PLAY_BACK:
            view = mPlayBackBtn;
            break;
        case ITEM_GIS:
            view = mGISBtn;
            break;
        case ITEM_FAVORITES:
            view = mFavoratesBtn;
            break;
        case ITEM_FILE_MANAGER:
        	view = mFileManagerBtn;
        	break;
        case ITEM_SETTINGS:
            view = mSettingsBtn;
            break;
        case ITEM_DEBUG:
            view = mDebugBtn;
            break;
        case ITEM_POS:
            view = mPosBtn;
            break;
        default:
            view = mLiveBtn;
            break;
        }
        return view;
    }

    /**
     * HomeActivity implements this; onItemSelected receives the ITEM_ ids above.
     */
    public interface LeftMenuListener {
        public void onItemSelected(int id);
    }
}
