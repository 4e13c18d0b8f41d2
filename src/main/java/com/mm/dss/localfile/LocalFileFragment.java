/*
 * Rebuilds the file list on every resume and sorts the paths by the time in their names, newest
 * first. Each file shows as a two-line row of time and kind. `mPaths` keeps the same order as the
 * rows, so `onItemClick` maps a position straight to its file, and the extension decides whether
 * the file plays or shows as a picture.
 */
package com.mm.dss.localfile;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.mm.dss.application.EventId;
import com.mm.dss.common.baseclass.BaseFragment;
import com.mm.dss.entity.FilePlayBackVo;
import com.mm.dss.mobile.R;
import com.mm.dss.util.FileUtils;
import com.mm.dss.util.TimeUtils;
import com.mm.dss.view.CommonTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DSS mobile <br>
 * 文件管理: the recordings and snapshots the players saved, newest first, each with the time it was
 * taken; a recording opens in FilePlayBackActivity, a snapshot shows in a dialog.
 */
public class LocalFileFragment extends BaseFragment implements CommonTitle.OnTitleClickListener,
		AdapterView.OnItemClickListener {
	private ListView mList;
	/**
	 * Paths in row order: adapter row i is built from `mPaths.get(i)`.
	 */
	private final ArrayList<String> mPaths = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.local_file_fragment, container, false);
		((CommonTitle) layout.findViewById(R.id.title)).setOnTitleClickListener(this);
		mList = (ListView) layout.findViewById(R.id.local_file_list);
		// The empty view shows in place of the list when no file is found.
		mList.setEmptyView(layout.findViewById(R.id.local_file_empty));
		mList.setOnItemClickListener(this);
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read again each time, so files saved while away show up.
		mPaths.clear();
		// Both calls append to `mPaths`, recordings first; the sort below then mixes the two kinds
		// by time.
		FileUtils.getFilePath(LocalFileManager.getRecordFolder(), mPaths, LocalFileManager.RECORD_END);
		FileUtils.getFilePath(LocalFileManager.getSnapFolder(), mPaths, LocalFileManager.SNAP_END);
		Collections.sort(mPaths, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				// Comparing rhs to lhs reverses the natural String order, so the rows run from the
				// greatest date string down.
				return TimeUtils.getDateFromPath(rhs).compareTo(TimeUtils.getDateFromPath(lhs));
			}
		});
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String path : mPaths) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("date", TimeUtils.getDateFromPath(path));
			// The kind comes from the extension alone: anything not ending in `RECORD_END` is
			// labelled a snapshot.
			row.put("kind", getString(isRecord(path) ? R.string.file_manager_record : R.string.file_manager_snapshot));
			rows.add(row);
		}
		mList.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
				new String[] { "date", "kind" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	private boolean isRecord(String path) {
		return path.endsWith(LocalFileManager.RECORD_END);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Valid because `mPaths` and the adapter rows are rebuilt together in `onResume`.
		String path = mPaths.get(position);
		if (isRecord(path)) {
			Intent intent = new Intent(getActivity(), FilePlayBackActivity.class);
			intent.putExtra("vo", new FilePlayBackVo(path));
			startActivity(intent);
		} else {
			ImageView picture = new ImageView(getActivity());
			// `decodeFile` returns null for a file it cannot decode, which leaves the dialog's
			// picture empty.
			picture.setImageBitmap(BitmapFactory.decodeFile(path));
			new AlertDialog.Builder(getActivity()).setView(picture).setPositiveButton(R.string.common_confirm, null).show();
		}
	}

	@Override
	public void onCommonTitleClick(int id) {
		// Only the left title icon is handled; it asks the host activity to show the menu.
		if (id == 0) { // 菜单
			sendToActivity(EventId.EVENT_SHOW_MENU, null);
		}
	}
}
