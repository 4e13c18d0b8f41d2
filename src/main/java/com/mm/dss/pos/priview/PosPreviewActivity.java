/*
 * Shows the receipt text of one POS message passed in the launching intent and plays the video
 * channels linked to it in a fragment, with a page counter for swiping between them. onCreate
 * binds the views and reads the message; onResume calls initData, which queries the channel list
 * with PosVideoChnSearchTask and, on success, sets the counter to 1/N and calls playVideo to put a
 * VSMediaPlaySVFragment in the video area. Swipe reports arrive through onpageNum, which moves
 * currentNum within 1..N and sets the arrow icons. posInfo, videoChannelList and currentNum are
 * the state these steps share.
 */
package com.mm.dss.pos.priview;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.business.entity.PosMessageInfo;
import com.mm.dss.common.baseclass.BaseActivity;
import com.mm.dss.common.baseclass.ITaskResultListener;
import com.mm.dss.mobile.R;
import com.mm.dss.pos.task.PosVideoChnSearchTask;
import com.mm.dss.util.Utils;
import com.mm.dss.view.CommonTitle;
import com.mm.dss.webservice.entity.PosMsgChansRequest;

import java.util.ArrayList;

/**
 * @Description 解码预览和视频播放分开的情况
 */
public class PosPreviewActivity extends BaseActivity implements CommonTitle.OnTitleClickListener,
        VSMediaPlaySVFragment.onPageSlipListener {
    public CommonTitle mTitle;
    private TextView page_num;
    private ScrollView detail_content;
    private FrameLayout video_view;
    private RelativeLayout page_num_layout;
    private ImageView page_has_left, page_has_right;
    private TextView pos_text;
    /**
     * 查询到的信息
     */
    private PosMessageInfo posInfo = null;
    /**
     * 滑页当前页码
     */
    private int currentNum = 0;
    private ArrayList<String> videoChannelList = null;
    VSMediaPlaySVFragment mediaPlaySVFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_preview_activity);

        mTitle = (CommonTitle) findViewById(R.id.title);
        mTitle.setOnTitleClickListener(PosPreviewActivity.this);

        // The orientation is checked once at creation; the fullscreen window flag is set only
        // here, while onConfigurationChanged later switches just the title visibility.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
            // 横屏时全屏显示，隐藏状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        page_num = (TextView) findViewById(R.id.page_num);
        page_has_left = (ImageView) findViewById(R.id.page_has_left);
        page_has_right = (ImageView) findViewById(R.id.page_has_right);

        page_has_left.setVisibility(View.VISIBLE);
        page_has_right.setVisibility(View.VISIBLE);

        video_view = (FrameLayout) findViewById(R.id.video_view);

        page_num_layout = (RelativeLayout) findViewById(R.id.page_num_layout);

        pos_text = (TextView) findViewById(R.id.pos_text);

        pos_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The video area and page counter are shown or hidden together, and only when
                // Utils.isFastDoubleClick() returns true; any other click changes nothing.
                if (Utils.isFastDoubleClick()) {
                    if (video_view.getVisibility() == View.VISIBLE) {
                        page_num_layout.setVisibility(View.GONE);
                        video_view.setVisibility(View.GONE);
                    } else {
                        page_num_layout.setVisibility(View.VISIBLE);
                        video_view.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        detail_content = (ScrollView) findViewById(R.id.detail_content);

        Intent intent = getIntent();
        // With a message in the intent the counter starts blank and both arrows hidden until the
        // search result in initData fills them in. Without this extra, posInfo stays null, no text
        // is set and initData starts no search.
        if (intent.hasExtra("KEY_SEARCH_RESULT_PRIVIEW_INFO")) {
            posInfo = (PosMessageInfo) intent.getSerializableExtra("KEY_SEARCH_RESULT_PRIVIEW_INFO");
            page_num.setText("");
            page_has_left.setVisibility(View.GONE);
            page_has_right.setVisibility(View.GONE);
        }

        if (posInfo != null) {
            String posInfoStr = posInfo.getReceiptInventory();
            if (posInfoStr != null) {
                // CRLF pairs are replaced before lone CRs so that each pair becomes a single
                // newline; doing the lone CRs first would leave two newlines for every pair.
                posInfoStr = posInfoStr.replaceAll("\r\n", "\n").replaceAll("\r", "\n");
                pos_text.setText(posInfoStr);
            } else {
                pos_text.setText("");
            }
        }
    }

    /**
     * Reads the size of videoChannelList, so it may only be called after a successful channel
     * search has set the list.
     */
    public void setPageNum(int num) {
        currentNum = num;
        page_num.setText(currentNum + "/" + videoChannelList.size());

    }

    @Override
    public void onCommonTitleClick(int id) {
        // Id 0 closes the screen and id 2 scrolls the receipt text back to the top; any other id
        // is ignored.
        switch (id) {
            case 0:
                finish();
                break;
            case 2:
                //回顶部
                if (Utils.isFastDoubleClick()) {
                    detail_content.scrollTo(0, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so each return to the screen repeats the channel search and, on
        // success, resets the counter to 1 and replaces the playing fragment.
        initData();
        super.onResume();
    }

    public void initData() {

        if (posInfo != null) {
            String posChannelSeq = String.valueOf(posInfo.getChannelSeq());
            String posDeviceCode = posInfo.getDeviceCode();
            String posUnitSeq = posInfo.getUnitSeq();

            PosMsgChansRequest psChansRequest = new PosMsgChansRequest();
            psChansRequest.setPosChannelSeq(posChannelSeq);
            psChansRequest.setPosDeviceCode(posDeviceCode);
            psChansRequest.setPosUnitSeq(posUnitSeq);
            PosVideoChnSearchTask chnSearchTask = new PosVideoChnSearchTask(PosPreviewActivity.this, psChansRequest);
            chnSearchTask.setResultListener(new ITaskResultListener<ArrayList<String>>() {

                @Override
                public void onSuccess(String tag, ArrayList<String> t) {
                    // A null or empty result leaves the previous list, counter and fragment
                    // untouched.
                    if (t != null && t.size() > 0) {
                        videoChannelList = t;
                        currentNum = 1;
                        page_num.setText(currentNum + "/" + videoChannelList.size());

                        // 如果该解码关联了多个通道，才显示向右的箭头
                        if (videoChannelList.size() > 1) {
                            page_has_right.setVisibility(View.VISIBLE);
                        }
                        playVideo();
                    }
                }

            });
            chnSearchTask.execute();
        }

    }

    public void playVideo() {

        mediaPlaySVFragment = new VSMediaPlaySVFragment();
        Bundle playBackBundle = new Bundle();
        playBackBundle.putSerializable(VSMediaPlaySVFragment.POS_CHANNEL_INFO, posInfo);
        // The message and the whole channel list go in as fragment arguments; currentNum is not
        // passed.
        playBackBundle.putSerializable(VSMediaPlaySVFragment.POS_VIDEO_CHANNEL_INFO, videoChannelList);
        mediaPlaySVFragment.setArguments(playBackBundle);
        // replace drops any fragment already in the video area, so repeated calls do not stack
        // players.
        getSupportFragmentManager().beginTransaction().replace(R.id.video_view, mediaPlaySVFragment).commit();

    }

    @Override
    public void onpageNum(int num) {
        changePageNumView(num);
    }

    //侧滑显示页码
    public void changePageNumView(int num) {
        // num 1 moves forward and any other value moves back, kept within 1..total. With total 3:
        // from 2, num 1 gives 3/3 and hides the right arrow; another num 1 changes nothing; num 0
        // from 2 gives 1/3 and hides the left arrow.
        if (videoChannelList != null && videoChannelList.size() > 0) {
            int total = videoChannelList.size();
            if (num == 1) {
                //向左
                if (currentNum < total - 1) {
                    currentNum++;
                    page_num.setText(currentNum + "/" + total);
                    page_has_left.setVisibility(View.VISIBLE);
                    page_has_right.setVisibility(View.VISIBLE);
                } else if (currentNum == total - 1) {
                    currentNum++;
                    page_num.setText(currentNum + "/" + total);
                    page_has_left.setVisibility(View.VISIBLE);
                    page_has_right.setVisibility(View.GONE);
                }
            } else {

                //向右
                if (currentNum > 1) {
                    if (currentNum == 2) {
                        currentNum--;
                        page_num.setText(currentNum + "/" + total);
                        page_has_left.setVisibility(View.GONE);
                        page_has_right.setVisibility(View.VISIBLE);
                    } else {
                        currentNum--;
                        page_num.setText(currentNum + "/" + total);
                        page_has_left.setVisibility(View.VISIBLE);
                        page_has_right.setVisibility(View.VISIBLE);

                    }
                }
            }
        } else {
            // Without a loaded list the counter shows 0/0 and both arrows are hidden.
            page_num.setText("0/0");
            page_has_left.setVisibility(View.GONE);
            page_has_right.setVisibility(View.GONE);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("onConfigurationChanged", newConfig.orientation + "");
        // Only the title is switched; orientation values other than landscape and portrait leave
        // it as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mTitle.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTitle.setVisibility(View.VISIBLE);
        }
    }

}
