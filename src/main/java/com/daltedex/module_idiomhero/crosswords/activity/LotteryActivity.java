package com.daltedex.module_idiomhero.crosswords.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.IdiomHeroApplication;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.InfoFlowAdHelper;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.GamePlayManager;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.view.HPTabView;
import com.daltedex.module_idiomhero.crosswords.view.LuckPanView;
import com.daltedex.module_idiomhero.utils.IntentUtils;

/**
 * The lottery: a wheel spun with chances (pref have_exchange_count) that gives pieces of two
 * phones, six tasks that each give one chance once (cj_* prefs), a video for one more, the
 * exchange of a phone whose pieces are complete, the rules page and an icon ad. The stamina strip
 * on top pays for the level that a task sends the player to.
 */
public class LotteryActivity extends FullScreenBaseAppCompatActivity implements LuckPanView.OnSpinListener,
        IVideoRewardCallback {
    static final String URL_GUIZE = IdiomHeroApplication.getServerUrl() + "/idiom_master/lottery_rule.html";
    /**
     * The pieces that a phone's exchange takes.
     */
    static final int PIECES_NEEDED = 10;
    /**
     * The wheel's sectors: the phone whose piece each gives, or null for none.
     */
    private static final String[] PAN_PRIZES = {"mate30", null, "iphone11", null, "mate30", null, "iphone11", null};
    private static final int[] TASK_BUTTONS = {R.id.btn_paint1_exchange, R.id.btn_paint2_exchange,
            R.id.btn_paint4_exchange, R.id.btn_paint7_exchange, R.id.btn_paint10_exchange, R.id.btn_8_exchange};
    private static final String[] TASK_KEYS = {"cj_level5", "cj_star30", "cj_level29", "cj_star45", "cj_level39", "cj_star99"};
    private static final int[] TASK_TARGETS = {5, 30, 29, 45, 39, 99};

    InfoFlowAdHelper mIconAdHelper;
    View mIconAdContainer;
    ImageView mIconAdImage;
    int haveExchangeCount;
    LuckPanView luckPan;
    int currentUserHp;
    UserHpModel mHpModel;
    int mCurrentLevel;
    ScrollView mScrollView;
    View mMoreLinearLayout;
    private HPTabView mHpTabView;
    private RewardVideoAdHelper mVideoAdHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        mScrollView = findViewById(R.id.lottery_scroll);
        mMoreLinearLayout = findViewById(R.id.lottery_more_section);
        haveExchangeCount = PrefUtil.getKeyInt("have_exchange_count", 0);
        luckPan = findViewById(R.id.lottery_pan);
        String[] prizes = new String[PAN_PRIZES.length];
        for (int i = 0; i < prizes.length; i++) {
            prizes[i] = PAN_PRIZES[i] == null ? getString(R.string.lottery_pan_none)
                    : getString(R.string.lottery_piece, getString(phoneName(PAN_PRIZES[i])));
        }
        luckPan.setPrizes(prizes);
        luckPan.setOnSpinListener(this);
        luckPan.updateActionButton(haveExchangeCount);
        View.OnClickListener task = new LotteryActivity$5(this);
        for (int id : TASK_BUTTONS) {
            findViewById(id).setOnClickListener(task);
        }
        findViewById(R.id.lottery_more).setOnClickListener(new LotteryActivity$7(this));
        findViewById(R.id.lottery_task_hint).setOnClickListener(new LotteryActivity$8(this));
        findViewById(R.id.lottery_exchanged_mate30).setOnClickListener(new LotteryActivity$11(this));
        findViewById(R.id.lottery_exchanged_iphone11).setOnClickListener(new LotteryActivity$12(this));
        findViewById(R.id.lottery_close).setOnClickListener(new LotteryActivity$13(this));
        findViewById(R.id.lottery_rule).setOnClickListener(new LotteryActivity$14(this));
        findViewById(R.id.lottery_exchange_mate30).setOnClickListener(new LotteryActivity$15(this));
        findViewById(R.id.lottery_exchange_iphone11).setOnClickListener(new LotteryActivity$16(this));
        findViewById(R.id.lottery_video).setOnClickListener(new LotteryActivity$17(this));
        mVideoAdHelper = new RewardVideoAdHelper(this, AdConstants.AD_LOTTERY_PAN_TU);
        mVideoAdHelper.setCallback(this);
        mHpTabView = findViewById(R.id.lottery_hp);
        mHpTabView.bindActivity(this, true, () -> {
            mHpModel = mHpTabView.getUserHpModel();
            currentUserHp = mHpModel.cur_hp;
        });
        mIconAdContainer = findViewById(R.id.lottery_icon_ad);
        mIconAdImage = findViewById(R.id.lottery_icon_ad_image);
        mIconAdHelper = new InfoFlowAdHelper(this, AdConstants.AD_LOTTERY_NAGA_ICON_TU);
        mIconAdHelper.setCallback(new LotteryActivity$1(this));
        mIconAdHelper.fetchAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        render();
    }

    /**
     * The tasks from the level passed and the stars won, the phones from their pieces; levels may
     * have been passed and phones exchanged while away.
     */
    private void render() {
        mCurrentLevel = PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0);
        int stars = PrefUtil.getKeyInt(GamePlayManager.KEY_STAR_COUNT, 0);
        for (int i = 0; i < TASK_BUTTONS.length; i++) {
            int progress = TASK_KEYS[i].startsWith("cj_level") ? mCurrentLevel : stars;
            Button button = findViewById(TASK_BUTTONS[i]);
            boolean claimed = PrefUtil.getKeyBoolean(TASK_KEYS[i], false);
            button.setEnabled(!claimed);
            button.setText(claimed ? "已领取" : progress >= TASK_TARGETS[i] ? "领取"
                    : progress == 0 ? "去完成" : progress + "/" + TASK_TARGETS[i]);
        }
        renderPhone("mate30", R.id.lottery_pieces_mate30, R.id.lottery_exchange_mate30, R.id.lottery_exchanged_mate30);
        renderPhone("iphone11", R.id.lottery_pieces_iphone11, R.id.lottery_exchange_iphone11, R.id.lottery_exchanged_iphone11);
    }

    private void renderPhone(String type, int piecesId, int exchangeId, int exchangedId) {
        ((TextView) findViewById(piecesId)).setText(getString(R.string.lottery_phone_pieces,
                getString(phoneName(type)), pieces(type), PIECES_NEEDED));
        boolean exchanged = PrefUtil.getKeyBoolean("lottery_exchanged_" + type, false);
        findViewById(exchangeId).setVisibility(exchanged ? View.GONE : View.VISIBLE);
        findViewById(exchangedId).setVisibility(exchanged ? View.VISIBLE : View.GONE);
    }

    static int phoneName(String type) {
        return "mate30".equals(type) ? R.string.lottery_phone_mate30 : R.string.lottery_phone_iphone11;
    }

    static int pieces(String type) {
        return PrefUtil.getKeyInt("lottery_pieces_" + type, 0);
    }

    /**
     * Opens the phone's exchange once its pieces are complete.
     */
    void clickExchangeBtn(String type) {
        if (pieces(type) < PIECES_NEEDED) {
            Toast.makeText(this, getString(R.string.lottery_pieces_short, PIECES_NEEDED), Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(this, LotteryExchangeActivity.class).putExtra("type", type));
    }

    /**
     * A video for one more chance.
     */
    void showVideoAd(View v) {
        if (IdiomHeroEntry.shouldShowAd()) {
            mVideoAdHelper.startRewardAD();
        } else {
            onVideoClosed();
        }
    }

    /**
     * Spends a point of stamina on the game server, then opens the level.
     */
    void consumeHP(final int level, final View view) {
        mHpTabView.useUserHp(new ApiService.ObserverCallBack<UserHpModel>() {
            @Override
            public void onNext(UserHpModel userHpModel) {
                IntentUtils.goToPlay(LotteryActivity.this, level, view);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void setChances(int chances) {
        haveExchangeCount = chances;
        PrefUtil.setKey("have_exchange_count", chances);
        luckPan.updateActionButton(chances);
    }

    @Override
    public boolean onSpinStart() {
        if (haveExchangeCount <= 0) {
            Toast.makeText(this, R.string.lottery_no_chance, Toast.LENGTH_SHORT).show();
            return false;
        }
        setChances(haveExchangeCount - 1);
        return true;
    }

    @Override
    public void onSpinEnd(int index) {
        String type = PAN_PRIZES[index];
        if (type == null) {
            Toast.makeText(this, R.string.lottery_pan_none, Toast.LENGTH_SHORT).show();
            return;
        }
        PrefUtil.setKey("lottery_pieces_" + type, pieces(type) + 1);
        Toast.makeText(this, getString(R.string.lottery_won, getString(phoneName(type))), Toast.LENGTH_SHORT).show();
        render();
    }

    @Override
    public void onVideoClosed() {
        setChances(haveExchangeCount + 1);
        Toast.makeText(this, "收获1次抽手机机会", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoFull() {
    }

    @Override
    public void onVideoFailed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIconAdHelper.onDestroy();
        mVideoAdHelper.onDestroy();
    }
}
