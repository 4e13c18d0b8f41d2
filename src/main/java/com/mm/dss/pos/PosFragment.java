/*
 * Runs a POS receipt search screen. onCreateView wires the fields and the channel label. search
 * gathers the selected channels (falling back to every POS channel), the key words and the time
 * strings, and runs DataAdapterImpl.searchPosMessage in a progress task. On success, the page
 * number, the total and mMessages are replaced together, and showPage then derives the page label
 * and the prev/next state from them. Channel choice is kept as flags on GroupTreeManager's
 * ChannelInfoExt objects, which the dialog edits in place.
 */
package com.mm.dss.pos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.PosMessageInfo;
import com.mm.dss.application.EventId;
import com.mm.dss.common.baseclass.BaseFragment;
import com.mm.dss.common.baseclass.ProgressRoboAsyncTask;
import com.mm.dss.groupTree.GroupTreeManager;
import com.mm.dss.groupTree.entity.ChannelInfoExt;
import com.mm.dss.mobile.R;
import com.mm.dss.pos.priview.PosPreviewActivity;
import com.mm.dss.view.CommonTitle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * POS section: searches receipts by POS channel (all of them when none is chosen), key words and a
 * time span ("yyyy-MM-dd HH:mm:ss", today by default), shows them a page at a time and opens one
 * in PosPreviewActivity.
 */
public class PosFragment extends BaseFragment implements View.OnClickListener, CommonTitle.OnTitleClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Rows requested per search; also the divisor showPage uses to count pages.
     */
    private static final int PAGE_SIZE = 20;

    private TextView mChannels, mPage, mEmpty;
    private EditText mKeyWords, mStartTime, mEndTime;
    private View mPrev, mNext;
    private ListView mList;
    /**
     * Receipts of the page shown; the adapter reads this list directly, so each refill is followed
     * by notifyDataSetChanged.
     */
    private final ArrayList<PosMessageInfo> mMessages = new ArrayList<PosMessageInfo>();
    private final PosListAdapter mAdapter = new PosListAdapter();
    /**
     * Current page, starting at 1; it changes only when a search succeeds, so a failed prev/next
     * keeps the old page.
     */
    private int mPageNum = 1;
    /**
     * Receipts found by the last search on all its pages.
     */
    private int mTotalCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root's layout params are not applied.
        View v = inflater.inflate(R.layout.pos_fragment, null);
        ((CommonTitle) v.findViewById(R.id.pos_title)).setOnTitleClickListener(this);
        mChannels = (TextView) v.findViewById(R.id.pos_channels);
        mKeyWords = (EditText) v.findViewById(R.id.pos_keywords);
        mStartTime = (EditText) v.findViewById(R.id.pos_start_time);
        mEndTime = (EditText) v.findViewById(R.id.pos_end_time);
        mList = (ListView) v.findViewById(R.id.pos_list);
        mEmpty = (TextView) v.findViewById(R.id.pos_empty);
        mPage = (TextView) v.findViewById(R.id.pos_page);
        mPrev = v.findViewById(R.id.pos_prev);
        mNext = v.findViewById(R.id.pos_next);

        // The date comes from the device clock and default time zone; the times are appended as
        // text, so each field already holds the format search sends unchanged.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        mStartTime.setText(today + " 00:00:00");
        mEndTime.setText(today + " 23:59:59");
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
        // Registers this fragment for the channel label, search, prev and next; onClick tells them
        // apart by id.
        setOnClickListener(this, mChannels, v.findViewById(R.id.pos_search), mPrev, mNext);
        showChannels();
        // Before any search mPageNum is 1 and mTotalCount is 0, so the label reads 1/1 and both
        // arrows start disabled.
        showPage();
        return v;
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Only the title element with id 0 is handled; it asks the host activity to show the menu.
        if (id == 0) {
            sendToActivity(EventId.EVENT_SHOW_MENU, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pos_channels:
                chooseChannels();
                break;
            case R.id.pos_search:
                // A new search starts on page 1 without a known total.
                mTotalCount = 0;
                search(1);
                break;
            case R.id.pos_prev:
                // Prev and next keep mTotalCount, so the known total goes with the new page
                // number; showPage disables them at the ends, which keeps the page within range.
                search(mPageNum - 1);
                break;
            case R.id.pos_next:
                search(mPageNum + 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), PosPreviewActivity.class);
        // position indexes mMessages directly, since the shown list adds no header rows.
        intent.putExtra("KEY_SEARCH_RESULT_PRIVIEW_INFO", mMessages.get(position));
        startActivity(intent);
    }

    private void chooseChannels() {
        // The dialog writes straight into these objects' selected flags, so the choice persists
        // and search picks it up through getSelectedPosChannelList.
        final ArrayList<ChannelInfoExt> channels = GroupTreeManager.getInstance().getPosChannelList();
        if (channels.isEmpty()) {
            showToast(R.string.pos_no_channel);
            return;
        }
        String[] names = new String[channels.size()];
        // Seeded from the stored flags, so the dialog reopens with the previous choice ticked.
        boolean[] checked = new boolean[channels.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = channels.get(i).getSzName();
            checked[i] = channels.get(i).isSelected();
        }
        new AlertDialog.Builder(getActivity()).setTitle(R.string.pos_channels)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        channels.get(which).setSelected(isChecked);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Refreshes the label on every dismissal (OK, back or outside tap),
                        // because each tick has already been stored.
                        showChannels();
                    }
                })
                .setPositiveButton(android.R.string.ok, null).show();
    }

    private void showChannels() {
        StringBuilder names = new StringBuilder();
        for (ChannelInfoExt channel : GroupTreeManager.getInstance().getSelectedPosChannelList()) {
            // The label uses ", " between names, while search joins with a bare comma.
            names.append(names.length() > 0 ? ", " : "").append(channel.getSzName());
        }
        // With nothing selected, the label shows the all-channels text, matching search's fallback
        // to every POS channel.
        mChannels.setText(names.length() > 0 ? names.toString() : getString(R.string.pos_channels_all));
    }

    private void search(final int pageNum) {
        ArrayList<ChannelInfoExt> channels = GroupTreeManager.getInstance().getSelectedPosChannelList();
        // No selection means searching every POS channel rather than none.
        if (channels.isEmpty()) {
            channels = GroupTreeManager.getInstance().getPosChannelList();
        }
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (ChannelInfoExt channel : channels) {
            // Ids and names are joined in the same order: channels A (id 3) and B (id 7) give
            // "3,7" and "A,B".
            ids.append(ids.length() > 0 ? "," : "").append(channel.getSzId());
            names.append(names.length() > 0 ? "," : "").append(channel.getSzName());
        }
        final String channelIds = ids.toString(), channelNames = names.toString();
        final String keyWords = mKeyWords.getText().toString().trim();
        final String startTime = mStartTime.getText().toString().trim();
        final String endTime = mEndTime.getText().toString().trim();
        // Inputs are copied into finals, so the background call uses the values as they were at
        // the tap, even if the fields change while it runs.
        final int totalCount = mTotalCount;

        new ProgressRoboAsyncTask<ArrayList<PosMessageInfo>>(getActivity()) {
            @Override
            public ArrayList<PosMessageInfo> call() throws Exception {
                return DataAdapterImpl.getInstance().searchPosMessage(channelIds, channelNames, keyWords,
                        startTime, endTime, pageNum, PAGE_SIZE, totalCount);
            }

            @Override
            protected void onSuccess(ArrayList<PosMessageInfo> result) throws Exception {
                super.onSuccess(result);
                // A null result counts as failure and leaves the page, total and list as they
                // were.
                if (result == null) {
                    showToast(R.string.pos_search_failed);
                    return;
                }
                mPageNum = pageNum;
                // The total is read from the first row; an empty page sets it to 0, which makes
                // showPage count one page.
                mTotalCount = result.isEmpty() ? 0 : result.get(0).getTotalCount();
                mMessages.clear();
                mMessages.addAll(result);
                mAdapter.notifyDataSetChanged();
                // The empty-state text shows only when the page came back with no rows.
                mEmpty.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
                showPage();
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                // A thrown error shows the same toast as a null result and also leaves the state
                // unchanged.
                showToast(R.string.pos_search_failed);
            }
        }.execute();
    }

    /**
     * "page/pages": 45 receipts make 3 pages of 20.
     */
    private void showPage() {
        // Rounds up, with at least one page: 40 receipts give 59 / 20 = 2 pages, and 41 give 60 /
        // 20 = 3.
        int pages = Math.max(1, (mTotalCount + PAGE_SIZE - 1) / PAGE_SIZE);
        mPage.setText(mPageNum + "/" + pages);
        mPrev.setEnabled(mPageNum > 1);
        // Next is enabled only while pages remain after the current one.
        mNext.setEnabled(mPageNum < pages);
    }

    private class PosListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions; nothing relies on stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows and inflates the platform two-line layout only when none is
            // given.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2,
                        parent, false);
            }
            // The top line shows the receipt time and channel name, and the bottom line the code
            // and amount, each pair two spaces apart.
            PosMessageInfo info = mMessages.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(info.getReceiptTime() + "  "
                    + info.getChannelName());
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(info.getReceiptCode() + "  "
                    + info.getReceiptAmount());
            return convertView;
        }
    }
}
