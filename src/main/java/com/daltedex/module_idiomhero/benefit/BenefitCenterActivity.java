/*
 * Builds the benefit screen from four sources: one sign-in query per creation, the prize list on
 * every resume, the hosted task fragment, and the magic-piece panel's taps. Results come back
 * through the callback interfaces it implements: onResult and onFailed for sign-in, onGetPrizeList
 * and onGetPrizeListFailed for prizes, and onPlayClick and onChangeClick for the panel. A sign-in
 * reward or a claimed magic piece changes the player's pieces, so both paths end in fetchData to
 * refresh the tiles.
 */
package com.daltedex.module_idiomhero.benefit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.fragment.BenefitDialogFragment;
import com.daltedex.module_idiomhero.benefit.fragment.TaskFragmentB;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeListWrapper;
import com.daltedex.module_idiomhero.benefit.model.BenefitRewardPrize;
import com.daltedex.module_idiomhero.benefit.model.SignResult;
import com.daltedex.module_idiomhero.benefit.view.HomePrizeAdapter;
import com.daltedex.module_idiomhero.benefit.view.MagicPiecesView;
import com.daltedex.module_idiomhero.benefit.view.SignProgressBar;
import com.daltedex.module_idiomhero.benefit.view.SigninRowView;
import com.daltedex.module_idiomhero.common.PrizeListPresenter;
import com.daltedex.module_idiomhero.crosswords.dialog.GetBenefitPrizeDialog;
import com.daltedex.module_idiomhero.crosswords.livedata.PieceChangeEvent;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.utils.FragmentUtil;
import com.daltedex.module_idiomhero.crosswords.view.IPrizeListView;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.MagicPieceHelper;
import com.daltedex.permission.utils.callershow.RxBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The benefit center: the 14-day sign-in, the watch-video task, the magic-piece panel and the
 * prize tiles, whose list fetchData reloads from the game server.
 */
public class BenefitCenterActivity extends FragmentActivity implements IPrizeListView, SignPresenter.SignDataCalback,
        MagicPiecesView.OnActionListener {
    /**
     * Length of the sign-in cycle: the progress bar's maximum, and the day count from which the
     * last-day reward text is used.
     */
    private static final int SIGN_DAYS = 14;
    /**
     * Sent both as the claim's type to the server and as the stat type, so both name the same
     * reward.
     */
    private static final String MAGIC_PIECE_TYPE = "magic_piece_mix_phone";
    private SigninRowView mFirstRow;
    private SigninRowView mSecondRow;
    private SignProgressBar mSignProgress;
    private MagicPiecesView mMagicPieces;
    private HomePrizeAdapter mPrizeAdapter;
    private PrizeListPresenter mPrizeListPresenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, BenefitCenterActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefit_center);
        mFirstRow = findViewById(R.id.benefit_sign_row_first);
        mSecondRow = findViewById(R.id.benefit_sign_row_second);
        mSignProgress = findViewById(R.id.benefit_sign_progress);
        mMagicPieces = findViewById(R.id.benefit_magic_pieces);
        mMagicPieces.setOnActionListener(this);
        RecyclerView prizeList = findViewById(R.id.benefit_prize_list);
        prizeList.setLayoutManager(new GridLayoutManager(this, 3));
        prizeList.setNestedScrollingEnabled(false);
        mPrizeAdapter = new HomePrizeAdapter(R.layout.item_benefit_prize);
        prizeList.setAdapter(mPrizeAdapter);
        mPrizeListPresenter = new PrizeListPresenter(this);
        // On recreation the fragment manager restores the task fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.benefit_task_container, TaskFragmentB.newInstance());
        }
        new SignPresenter(this).query();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so pieces and prizes changed elsewhere show up
        // without a restart.
        mMagicPieces.bind();
        fetchData();
    }

    /**
     * Reloads the prize list.
     */
    public void fetchData() {
        mPrizeListPresenter.fetchPrizeList();
    }

    @Override
    public void onGetPrizeList(BenefitPrizeListWrapper data) {
        mPrizeAdapter.setNewData(data.list);
    }

    @Override
    public void onGetPrizeListFailed(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    /**
     * Shows the signed days; a sign-in that just won its pieces shows them and reloads the prizes.
     */
    @Override
    public void onResult(SignResult result) {
        // The rows get 1 and 8, seven days apart, which splits the SIGN_DAYS cycle between them.
        mFirstRow.bind(result, 1);
        mSecondRow.bind(result, 8);
        mSignProgress.bind(SIGN_DAYS, result.signin);
        // A null or empty rewardList means no new prize, so no dialog and no reload; otherwise
        // only the first prize is described.
        if (result.rewardList != null && !result.rewardList.isEmpty()) {
            BenefitRewardPrize prize = result.rewardList.get(0);
            // For example signin 14 reaches SIGN_DAYS and takes the last-day text, while 13 takes
            // the ordinary one.
            String msg = result.signin >= SIGN_DAYS ? prize.generateLastSignRewardContent() : prize.generateSignRewardContent();
            BenefitDialogFragment fragment = BenefitDialogFragment.newInstance(R.drawable.benefit_sign_reward_dialog_top_ic,
                    "签到成功", msg);
            // The answer can arrive after onSaveInstanceState; commitAllowingStateLoss avoids the
            // exception a plain commit would throw then, at the cost of the dialog not being
            // restored.
            getSupportFragmentManager().beginTransaction().add(fragment, "sign_reward_dialog").commitAllowingStateLoss();
            fetchData();
        }
    }

    @Override
    public void onFailed(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    /**
     * A piece that five levels earned is claimed from the game server, the count starts again and
     * the panel and the prizes reload; otherwise levels are played from the map, so the center
     * closes.
     */
    @Override
    public void onPlayClick() {
        // Without a consumable piece there is nothing to claim, so the screen closes and the
        // player goes back to the levels.
        if (!MagicPieceHelper.getInst().canConsume()) {
            finish();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", MAGIC_PIECE_TYPE);
        ApiService.getInstance().getBenefitLotteryReward(params, new ApiService.ObserverCallBack<BaseResponse<BenefitLotteryResult>>() {
            @Override
            public void onNext(BaseResponse<BenefitLotteryResult> response) {
                // The answer may come after the activity is finished; touching its views or
                // dialogs then would fail.
                if (!ContextUtil.activityIsAlive(BenefitCenterActivity.this)) {
                    return;
                }
                // Every bad answer shape, including one without a reward, falls through to the
                // same toast as a real network error.
                if (response == null || response.resultCode != BaseResponse.CODE_SUCCESS || response.result == null || !response.result.hasReward()) {
                    onError(null);
                    return;
                }
                // The local piece is spent only after the server granted the reward, so a failed
                // claim leaves the count intact.
                MagicPieceHelper.getInst().consume();
                BenefitUtil.recordReward(response.result.list, MAGIC_PIECE_TYPE);
                new GetBenefitPrizeDialog(BenefitCenterActivity.this, response.result.list).show();
                mMagicPieces.bind();
                fetchData();
                RxBus.getIns().post(new PieceChangeEvent());
            }

            @Override
            public void onError(Throwable e) {
                // Also reached from onNext with a null Throwable, which is why e is never read.
                ToastUtil.showMessage(BenefitCenterActivity.this, "网络异常，请稍候重试～");
            }
        });
    }

    @Override
    public void onChangeClick() {
        ToastUtil.showMessageInCenter(this, "万能碎片可兑换下方任意奖品");
    }
}
