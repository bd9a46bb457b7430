/*
 * A magic-piece card. It inflates its own layout, loops a Lottie animation, and sets up two
 * buttons that forward taps to an OnActionListener and record stat events. The play button's text
 * and visibility come from MagicPieceHelper's canConsume, isAllPlay and getCurrentCount. They are
 * set once during construction and again each time bind() is called.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.lottie.LottieAnimUtils;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.utils.MagicPieceHelper;

public class MagicPiecesView extends FrameLayout {
    private TextView mTvGoPlay;
    private TextView mTvGoChange;
    private LottieAnimationView mLavPiece;
    private TextView mTextViewTip;
    private OnActionListener mOnActionListener;

    public MagicPiecesView(Context context) {
        super(context);
        initView();
    }

    public MagicPiecesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MagicPiecesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as the root adds the layout's views to this frame, so the
        // findViewById calls below can find them.
        inflate(getContext(), R.layout.layout_benefit_magic_piece, this);
        mLavPiece = findViewById(R.id.lav_piece);
        mTvGoPlay = findViewById(R.id.tv_go_play);
        mTvGoChange = findViewById(R.id.tv_go_change);
        mTextViewTip = findViewById(R.id.tv_tip);
        LottieAnimUtils.startLottieAnim(mLavPiece, "lottie/sp3_json", true);
        mTvGoPlay.setOnClickListener(v -> {
            // After every level is played and nothing is left to claim, the play tap does nothing
            // and records no event. The button is also hidden by bind in that state.
            if (MagicPieceHelper.getInst().isAllPlay() && !MagicPieceHelper.getInst().canConsume()) {
                return;
            }
            if (mOnActionListener != null) {
                mOnActionListener.onPlayClick();
            }
            StatRecorder.recordEvent("path_benefit_center", "play_go");
        });
        // The change button always notifies the listener, if one is set, and then records
        // "exchange_go".
        mTvGoChange.setOnClickListener(v -> {
            if (mOnActionListener != null) {
                mOnActionListener.onChangeClick();
            }
            StatRecorder.recordEvent("path_benefit_center", "exchange_go");
        });
        bind();
        // The "magic_show" event is recorded once each time the view is constructed, not on each
        // bind.
        StatRecorder.recordEvent("path_benefit_center", "magic_show");
    }

    /**
     * The label is "领取" when canConsume is true; otherwise it is the current count out of 5, so a
     * count of 3 shows "去闯关3/5". When every level is played and nothing can be claimed, the label
     * becomes "已通关", the button is hidden, and "magic_pass_all" is recorded.
     */
    public void bind() {
        String playString = MagicPieceHelper.getInst().canConsume() ? "领取" : String.format("去闯关%d/5",
                MagicPieceHelper.getInst().getCurrentCount());
        if (MagicPieceHelper.getInst().isAllPlay() && !MagicPieceHelper.getInst().canConsume()) {
            // 不能消耗，提示已达最高闯关数
            playString = "已通关";
            mTvGoPlay.setVisibility(GONE);
            StatRecorder.recordEvent("path_benefit_center", "magic_pass_all");
        } else if (mTvGoPlay != null) {
            mTvGoPlay.setVisibility(VISIBLE);
        }
        if (mTvGoPlay != null) {
            mTvGoPlay.setText(playString);
        }
        // The tip text always shows the level interval 5, the same as the denominator in the play
        // label.
        mTextViewTip.setText(String.format("每闯%d关，必得万能碎片（可兑换任意奖品）", 5));
    }

    public void setOnActionListener(OnActionListener listener) {
        this.mOnActionListener = listener;
    }

    public interface OnActionListener {
        void onPlayClick();

        void onChangeClick();
    }
}
