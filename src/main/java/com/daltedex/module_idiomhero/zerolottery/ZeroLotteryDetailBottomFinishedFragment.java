/*
 * Shows one bottom button under a prize's detail page whose label and click action depend on a
 * prize status. The status first comes from the arguments Bundle written by newInstance, and bind
 * can later replace it with the status of a ZeroLotteryPrizeInfo. onCreateView, bind and onClick
 * all read the same mStatus field, and onCreateView prefers a prize that was bound earlier. Clicks
 * either open the lottery home or, for status 5, the exchange page for the bound prize.
 */
package com.daltedex.module_idiomhero.zerolottery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.ZeroLotteryActivity;
import com.daltedex.module_idiomhero.crosswords.activity.ZeroLotteryExchangeActivity;
import com.daltedex.module_idiomhero.zerolottery.model.ZeroLotteryPrizeInfo;

import java.util.HashMap;
import java.util.Map;

public class ZeroLotteryDetailBottomFinishedFragment extends Fragment implements View.OnClickListener {

    /**
     * Maps each status to the button label; statuses 3 and 6 share a label, and any status not in
     * the map, such as 1, gets the fallback label in both onCreateView and bind.
     */
    private static final Map<Integer, String> CONTENT_MAP;

    static {
        // Double-brace initialization makes an anonymous HashMap subclass that is filled once here
        // and only read afterwards.
        CONTENT_MAP = new HashMap<Integer, String>() {
            {
                put(2, "待开奖，参与其他抽奖");
                put(3, "参与其他抽奖");
                put(5, "填写领奖信息");
                put(4, "活动已结束");
                put(6, "参与其他抽奖");
            }
        };
    }
    /**
     * Arguments key that newInstance writes and onCreateView reads back.
     */
    public static final String EXTRA_STATUS = "extra_status";
    private TextView mBottomTv;
    /**
     * Stays null until bind runs; the status 5 click branch needs it for the prize id and title.
     */
    private ZeroLotteryPrizeInfo mPrizeInfo;
    private int mStatus;

    /**
     * The status goes into the arguments Bundle rather than a field, so the framework keeps it
     * when it recreates the fragment.
     */
    public static ZeroLotteryDetailBottomFinishedFragment newInstance(int status) {
        ZeroLotteryDetailBottomFinishedFragment fragment = new ZeroLotteryDetailBottomFinishedFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zld_bottom_layout, container, false);
        mBottomTv = view.findViewById(R.id.bottom_tv);
        mBottomTv.setOnClickListener(this);
        // Until a bind, the button follows the status given to newInstance; a bind that came
        // before the view shows now.
        if (mPrizeInfo != null) {
            bind(mPrizeInfo);
        } else if (getArguments() != null) {
            mStatus = getArguments().getInt(EXTRA_STATUS);
            mBottomTv.setText(CONTENT_MAP.containsKey(mStatus) ? CONTENT_MAP.get(mStatus) : "未知状态");
            // Status 4 is the only status that leaves the button unselected, the same rule bind
            // uses.
            mBottomTv.setSelected(mStatus != 4);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Status and prize are stored even when detached, so later clicks act on the latest status.
     * The label changes only while a context and the view exist.
     */
    public void bind(ZeroLotteryPrizeInfo prizeInfo) {
        mPrizeInfo = prizeInfo;
        mStatus = prizeInfo.status;
        if (getContext() == null || mBottomTv == null) {
            return;
        }
        if (CONTENT_MAP.containsKey(mStatus)) {
            mBottomTv.setText(CONTENT_MAP.get(mStatus));
        } else {
            mBottomTv.setText("未知状态");
        }
        mBottomTv.setSelected(mStatus != 4);
    }

    /**
     * Statuses 2, 3, 4 and 6 log their own event and open the lottery home. Status 5 opens the
     * exchange page once a bind has given the prize. Before any bind, mStatus is the status given
     * to newInstance.
     */
    @Override
    public void onClick(View view) {
        // Status 1, any unmapped status, and status 5 before a bind match no branch, so the click
        // does nothing for them.
        if (mStatus == 2) {
            StatRecorder.recordEvent("path_zero_lottery", "detail_page_bottom_waiting_button_click");
            gotoZeroHomePage();
        } else if (mStatus == 3) {
            StatRecorder.recordEvent("path_zero_lottery", "detail_page_bottom_other_button_click");
            gotoZeroHomePage();
        } else if (mStatus == 5 && mPrizeInfo != null) {
            StatRecorder.recordEvent("path_zero_lottery", "detail_page_bottom_goto_exchange_button_click");
            // Uses the id and title of the most recently bound prize.
            ZeroLotteryExchangeActivity.StartZeroLotteryExchangeActivity(getActivity(), mPrizeInfo.prizeId, mPrizeInfo.title);
        } else if (mStatus == 4) {
            StatRecorder.recordEvent("path_zero_lottery", "detail_page_bottom_finish_button_click");
            gotoZeroHomePage();
        } else if (mStatus == 6) {
            StatRecorder.recordEvent("path_zero_lottery", "detail_page_bottom_other_exchanged_button_click");
            gotoZeroHomePage();
        }
    }


    private void gotoZeroHomePage(){
        ZeroLotteryActivity.start(getActivity());
    }
}
