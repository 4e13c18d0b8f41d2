/*
 * Searches channels by keyword and hands the chosen ones to an IOnSearchChannelListener. Typed
 * keywords are kept as a comma-terminated string under "history" in the "search_history"
 * preferences, and up to six of them are offered in the auto-complete drop-down. newInstance sets
 * the adapter and listener, and onCreateView binds the views. onActivityCreated then runs init,
 * which wires the adapter, reads the folder name and sets up auto-complete and the
 * GroupListSearchTask. An editor action on the input runs the task. onSearchSuccess keeps only
 * channels found in the local group tree and fills the adapter. In single-select mode a tapped
 * channel is reported through onSingleSelected. In multi-select mode the confirm button reports
 * the whole result list.
 */
package com.mm.dss.groupTree;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.dss.common.baseclass.BaseFragment;
import com.mm.dss.groupTree.entity.ChannelInfoExt;
import com.mm.dss.groupTree.entity.ChannelNode;
import com.mm.dss.groupTree.task.GroupListSearchTask;
import com.mm.dss.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class SearchChannelFragment extends BaseFragment implements View.OnClickListener,
        SearchChannelsAdapter.IOnSearchChannelsClick, GroupListSearchTask.IOnSearchSuccessListener {
    private ListView mSearchGroupLv = null;
    private Button mConfirmBtn = null;
    private RelativeLayout mGroupRlt = null;
    private TextView mNoDataTv = null;
    private TextView searchCancleTv = null;
    private AutoCompleteTextView mSearchAutoEt = null;
    /**
     * Set only through newInstance. onConfirmClick and onSearchSuccess use it without a null
     * check, so the fragment must be built with newInstance.
     */
    public SearchChannelsAdapter mSearchChannelAdapter = null;
    /**
     * May be null; every call through it is guarded.
     */
    IOnSearchChannelListener searchChannelListener = null;
    /**
     * Read from the "FOLER_NAME" argument in init and given to the search task. It stays null when
     * no arguments were set.
     */
    String folderName;

    /**
     * Returns a new instance of this fragment with the given adapter and listener.
     */
    public static SearchChannelFragment newInstance(SearchChannelsAdapter adapter,
            IOnSearchChannelListener searchChannelListener) {
        SearchChannelFragment fragment = new SearchChannelFragment();
        // Adapter and listener live only in fields, not in the argument bundle, so they exist only
        // on this instance.
        fragment.setSearchChannelListener(searchChannelListener);
        fragment.setSearchChannelsAdapter(adapter);
        return fragment;
    }

    private void setSearchChannelsAdapter(SearchChannelsAdapter adapter) {
        mSearchChannelAdapter = adapter;
    }

    private void setSearchChannelListener(IOnSearchChannelListener searchChannelListener) {
        this.searchChannelListener = searchChannelListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_channel_fragment, container, false);
        // Views are bound here, but init waits for onActivityCreated because it needs
        // getActivity() for preferences and for the search task.
        initView(rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView(View rootView) {
        mSearchAutoEt = (AutoCompleteTextView) rootView.findViewById(R.id.main_search_et);
        mSearchGroupLv = (ListView) rootView.findViewById(R.id.search_group_list);
        searchCancleTv = (TextView) rootView.findViewById(R.id.search_cancel);
        searchCancleTv.setOnClickListener(this);
        mConfirmBtn = (Button) rootView.findViewById(R.id.confirm_btn);
        mConfirmBtn.setOnClickListener(this);
        // The clear-history button needs no field; only its click is routed to onClick.
        rootView.findViewById(R.id.clear_history_btn).setOnClickListener(this);
        mGroupRlt = (RelativeLayout) rootView.findViewById(R.id.group_rlt);
        mNoDataTv = (TextView) rootView.findViewById(R.id.search_no_data_tv);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        if (mSearchChannelAdapter != null) {
            // Setting this fragment as listener sends taps to onSearchChannelsClick, and clearData
            // removes results left from an earlier use.
            mSearchChannelAdapter.setListner(this);
            mSearchChannelAdapter.clearData();
            mSearchGroupLv.setAdapter(mSearchChannelAdapter);
        }
        if (getArguments() != null) {
            folderName = getArguments().getString("FOLER_NAME");
        }
        // Must run after folderName is read, because initAutoComplete hands folderName to the
        // search task.
        initAutoComplete("history", mSearchAutoEt);
        // 显示软键盘
        InputMethodManager inputManager = (InputMethodManager) mSearchAutoEt.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mSearchAutoEt, 0);
    }

    /**
     * 把指定AutoCompleteTextView中内容追加到sharedPreference的搜索历史中
     *
     * @param field 读取已有历史时使用的字段名
     * @param auto  要操作的AutoCompleteTextView
     */
    private void saveHistory(String field, AutoCompleteTextView auto) {
        String text = auto.getText().toString().trim();
        // Blank or whitespace-only input is never stored.
        if ((text == null) || text.isEmpty()) {
            return;
        }
        String insertStr = text + ",";
        SharedPreferences sp = getActivity().getSharedPreferences("search_history", Context.MODE_PRIVATE);
        String longhistory = sp.getString(field, "");
        // Each entry ends with a comma, so with history "cam1,cam2," the text "cam2" matches
        // "cam2," and is not added again. The check is by substring, so "am2" would also count as
        // present.
        if (!longhistory.contains(insertStr)) {
            String old = longhistory + insertStr;
            SharedPreferences.Editor mEditor = sp.edit();
            // commit writes synchronously before returning.
            mEditor.putString("history", old).commit();
        }
    }

    /**
     * 功能：给指定AutoCompleteTextView添加保存内容，通过正则表达式来分割取值
     *
     * @param auto  要操作的AutoCompleteTextView
     */
    private void initAutoComplete(String field, AutoCompleteTextView auto) {
        // 获取存放在sharedPreference中的历史纪录
        SharedPreferences sp = getActivity().getSharedPreferences("search_history", Context.MODE_PRIVATE);
        String longhistory = sp.getString("history", "");

        // 把string的历史纪录分割取值,最终结果保存在String数组中
        String[] strs = longhistory.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.group_list_auto_complete, strs);
        // Entries are appended, so the first six are the oldest. With eight saved, entries seven
        // and eight are not offered.
        if (strs.length > 6) {
            String[] histories = new String[6];
            System.arraycopy(strs, 0, histories, 0, 6);
            adapter = new ArrayAdapter<String>(getActivity(), R.layout.group_list_auto_complete,
                    histories);// 截取前6条历史记录
        }
        // Input is capped at 32 characters.
        auto.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        // A single task instance is built here and reused for every editor action. Its results
        // come back to onSearchSuccess.
        final GroupListSearchTask task = new GroupListSearchTask(getActivity());
        task.setListener(this);
        task.setFolderName(folderName);
        auto.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty input starts no search. Returning false lets the default editor action
                // handling run as well.
                if (v.getText().length() > 0) {
                    // 如果自动完成框是展示状态，先收起再执行searchTask
                    AutoCompleteTextView autoComplete = (AutoCompleteTextView) v;
                    if (autoComplete.isShown()){
                        autoComplete.dismissDropDown();
                    }
                    task.setKeyValue(v.getText().toString());
                    task.execute();
                }
                return false;
            }
        });
        auto.setAdapter(adapter);
        // 获取焦点后自动展示自动完成框
        auto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AutoCompleteTextView autoComplete = (AutoCompleteTextView) v;
                if (hasFocus){
                    autoComplete.showDropDown();
                }
            }
        });

        // Returning false keeps normal touch handling (focus, cursor) after the drop-down is
        // shown.
        auto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AutoCompleteTextView autoComplete = (AutoCompleteTextView) v;
                autoComplete.showDropDown();
                return false;
            }
        });

    }

    /**
     * 清空SharedPreferences中保存的搜索历史
     *
     * @param auto  要操作的AutoCompleteTextView
     */
    private void clearHistory(AutoCompleteTextView auto) {
        SharedPreferences sp = getActivity().getSharedPreferences("search_history", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sp.edit();
        // clear removes every key in the "search_history" file, not just "history".
        mEditor.clear();
        mEditor.commit();
        String[] strs = new String[0];
        // An empty adapter empties the drop-down at once, without waiting for initAutoComplete to
        // run again.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.group_list_auto_complete, strs);
        auto.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_history_btn:
                onClearClick();
                break;
            case R.id.confirm_btn:
                onConfirmClick();
                break;
            case R.id.search_cancel:
                onBackPressed();// 取消操作，关闭该fragment
                break;
            default:
                break;
        }
    }

    private void onClearClick() {
        clearHistory(mSearchAutoEt);
    }

    private void onConfirmClick() {
        // The keyword is saved even when nothing is selected. The fragment closes only when the
        // adapter's search list is non-empty.
        saveHistory("history", mSearchAutoEt);
        List<ChannelInfoExt> channelInfoExts = mSearchChannelAdapter.getSearchList();
        if (channelInfoExts != null && channelInfoExts.size() > 0) {
            if (searchChannelListener != null) {
                searchChannelListener.onMultipleSelected(channelInfoExts);
            }
            onBackPressed();// 关闭该fragment
        }
    }

    @Override
    public void onSearchChannelsClick(ChannelInfoExt channelInfoExt, boolean isChecked, AdapterMode mode) {
        // 单选模式搜索通道后不应该显示键盘， 首先隐藏键盘
        InputMethodManager inputManager = (InputMethodManager) mSearchAutoEt.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(mSearchAutoEt.getWindowToken(), 0);
        }

        // 单选模式下直接回调选中的通道
        if (mode.isSingleSelected()) {
            saveHistory("history", mSearchAutoEt);
            if (searchChannelListener != null) {
                searchChannelListener.onSingleSelected(channelInfoExt);
            }
        }
    }

    // 搜索成功的回调
    @Override
    public void onSearchSuccess(boolean success, List<ChannelInfoExt> channelInfoExts) {
        List<ChannelInfoExt> tempChannelInfoExts = new ArrayList<ChannelInfoExt>();
        if (channelInfoExts != null && channelInfoExts.size() > 0) {
            for (int i = 0; i < channelInfoExts.size(); i++) {
                ChannelInfoExt channelInfo = channelInfoExts.get(i);
                // 只保留本地分组树中存在的通道
                ChannelNode channelNode = GroupTreeManager.getInstance().getChannelNodeByChannelId(
                        channelInfo.getSzId());
                // A result is kept only if the tree has a channel with the same id. The list then
                // holds the tree's ChannelInfoExt object, not the one returned by the search.
                if (channelNode != null && channelInfo.getSzId().equals(channelNode.getChannelInfo().getSzId())) {
                    channelInfo.setRight(channelNode.getChannelInfo().getRight());
                    tempChannelInfoExts.add(channelNode.getChannelInfo());
                }
            }
            if (tempChannelInfoExts.size() > 0) {
                mNoDataTv.setVisibility(View.GONE);
                mSearchGroupLv.setVisibility(View.VISIBLE);
                mSearchChannelAdapter.clearData();
                mSearchChannelAdapter.setItemList(tempChannelInfoExts);
                mSearchChannelAdapter.notifyDataSetChanged();
                // The confirm button is shown only in multi-select mode; single-select reports on
                // tap instead.
                if (mSearchChannelAdapter.getMode().isMultipleSelected()) {
                    mConfirmBtn.setVisibility(View.VISIBLE);
                } else {
                    mConfirmBtn.setVisibility(View.GONE);
                }
            } else {
                // Both this branch and the outer else show the no-data text when nothing survives,
                // whether the search returned nothing or every result was filtered out.
                mNoDataTv.setVisibility(View.VISIBLE);
                mSearchGroupLv.setVisibility(View.GONE);
                mConfirmBtn.setVisibility(View.GONE);
            }
        } else {
            mNoDataTv.setVisibility(View.VISIBLE);
            mSearchGroupLv.setVisibility(View.GONE);
            mConfirmBtn.setVisibility(View.GONE);
        }
        // 搜索成功后也需要隐藏软键盘
        InputMethodManager inputManager = (InputMethodManager) mSearchAutoEt.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mSearchAutoEt.getWindowToken(), 0);
    }

    @Override
    public void onStop() {
        // 隐藏软键盘
        InputMethodManager inputManager = (InputMethodManager) mSearchAutoEt.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(mSearchAutoEt.getWindowToken(), 0);
        }

        super.onStop();
    }

    @Override
    public boolean onBackPressed() {
        // Closing goes through the activity's back handling, so the activity decides how this
        // fragment is removed.
        getActivity().onBackPressed();// 取消操作，关闭该fragment
        return false;
    }
}
