/*
 * Runs the lottery screen, whose state lives in prefs: the spin chances, each phone's piece count,
 * each task's claimed flag and each phone's exchanged flag. render rebuilds the task buttons and
 * phone rows from those prefs on every resume. LuckPanView calls onSpinStart, which spends a
 * chance or refuses, then onSpinEnd with the sector index, which adds a piece. Chances come from
 * claiming a finished task and from the reward video. A task that is not yet finished instead
 * spends stamina through HPTabView and opens the next level.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.IdiomHeroApplication;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.InfoFlowAdHelper;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.GamePlayManager;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.view.HPTabView;
import com.daltedex.module_idiomhero.crosswords.view.LuckPanView;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.DensityUtil;
import com.daltedex.module_idiomhero.utils.IntentUtils;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

/**
 * The lottery: a wheel spun with chances (pref have_exchange_count) that gives pieces of two
 * phones, six tasks that each give one chance once (cj_* prefs), a video for one more, the
 * exchange of a phone whose pieces are complete, the rules page and an icon ad. The stamina strip
 * on top pays for the level that a task sends the player to.
 */
public class LotteryActivity extends FullScreenBaseAppCompatActivity implements LuckPanView.OnSpinListener,
        IVideoRewardCallback {
    /**
     * Built once, when the class loads, from the server address; RuleClickListener opens it in the
     * web activity.
     */
    static final String URL_GUIZE = IdiomHeroApplication.getServerUrl() + "/idiom_master/lottery_rule.html";
    /**
     * The pieces that a phone's exchange takes.
     */
    static final int PIECES_NEEDED = 10;
    /**
     * The wheel's sectors: the phone whose piece each gives, or null for none.
     */
    private static final String[] PAN_PRIZES = {"mate30", null, "iphone11", null, "mate30", null, "iphone11", null};
    /**
     * TASK_BUTTONS, TASK_KEYS and TASK_TARGETS are parallel arrays. Index i pairs a button with
     * its claimed-flag pref key and its target, e.g. index 1 is btn_paint2_exchange, cj_star30 and
     * 30 stars.
     */
    private static final int[] TASK_BUTTONS = {R.id.btn_paint1_exchange, R.id.btn_paint2_exchange,
            R.id.btn_paint4_exchange, R.id.btn_paint7_exchange, R.id.btn_paint10_exchange, R.id.btn_8_exchange};
    private static final String[] TASK_KEYS = {"cj_level5", "cj_star30", "cj_level29", "cj_star45", "cj_level39", "cj_star99"};
    /**
     * render measures keys starting with cj_level against the finished level and the rest against
     * stars, so each target is in the unit of its key.
     */
    private static final int[] TASK_TARGETS = {5, 30, 29, 45, 39, 99};

    InfoFlowAdHelper mIconAdHelper;
    View mIconAdContainer;
    ImageView mIconAdImage;
    /**
     * In-memory copy of the have_exchange_count pref. setChances and TaskClickListener write every
     * change back to the pref and to the wheel's button.
     */
    int haveExchangeCount;
    LuckPanView luckPan;
    /**
     * Set only when the HP tab's load callback runs; until then it is 0, so a task tap goes to
     * AddHpDialog.
     */
    int currentUserHp;
    /**
     * Set by the same HP tab callback as currentUserHp, and handed to AddHpDialog.
     */
    UserHpModel mHpModel;
    /**
     * Refreshed by render; task taps open level mCurrentLevel + 1.
     */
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
        // Labels are built in PAN_PRIZES order, so the index that onSpinEnd receives maps back to
        // the same sector; e.g. index 0 gets the mate30 piece label and index 1 the "none" label.
        String[] prizes = new String[PAN_PRIZES.length];
        for (int i = 0; i < prizes.length; i++) {
            prizes[i] = PAN_PRIZES[i] == null ? getString(R.string.lottery_pan_none)
                    : getString(R.string.lottery_piece, getString(phoneName(PAN_PRIZES[i])));
        }
        luckPan.setPrizes(prizes);
        luckPan.setOnSpinListener(this);
        luckPan.updateActionButton(haveExchangeCount);
        // One listener serves all six task buttons and tells them apart by their text and id.
        View.OnClickListener task = new TaskClickListener(this);
        for (int id : TASK_BUTTONS) {
            findViewById(id).setOnClickListener(task);
        }
        findViewById(R.id.lottery_more).setOnClickListener(new ShowMoreClickListener(this));
        findViewById(R.id.lottery_task_hint).setOnClickListener(new TaskHintClickListener(this));
        findViewById(R.id.lottery_exchanged_mate30).setOnClickListener(new ExchangedMate30ClickListener(this));
        findViewById(R.id.lottery_exchanged_iphone11).setOnClickListener(new ExchangedIphone11ClickListener(this));
        findViewById(R.id.lottery_close).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.lottery_rule).setOnClickListener(new RuleClickListener(this));
        findViewById(R.id.lottery_exchange_mate30).setOnClickListener(new ExchangeMate30ClickListener(this));
        findViewById(R.id.lottery_exchange_iphone11).setOnClickListener(new ExchangeIphone11ClickListener(this));
        findViewById(R.id.lottery_video).setOnClickListener(new VideoClickListener(this));
        // The helper reports back through this activity's IVideoRewardCallback methods, of which
        // only onVideoClosed grants anything.
        mVideoAdHelper = new RewardVideoAdHelper(this, AdConstants.AD_LOTTERY_PAN_TU);
        mVideoAdHelper.setCallback(this);
        mHpTabView = findViewById(R.id.lottery_hp);
        // Runs once the HP tab has loaded the user's stamina, copying the model and its cur_hp for
        // TaskClickListener's stamina check.
        mHpTabView.bindActivity(this, true, () -> {
            mHpModel = mHpTabView.getUserHpModel();
            currentUserHp = mHpModel.cur_hp;
        });
        mIconAdContainer = findViewById(R.id.lottery_icon_ad);
        mIconAdImage = findViewById(R.id.lottery_icon_ad_image);
        mIconAdHelper = new InfoFlowAdHelper(this, AdConstants.AD_LOTTERY_NAGA_ICON_TU);
        mIconAdHelper.setCallback(new IconAdCallback(this));
        // Fetch starts at create; the container stays hidden until IconAdCallback receives an ad.
        mIconAdHelper.fetchAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rendering on each resume shows levels passed and exchanges made in other screens once
        // the player returns.
        render();
    }

    /**
     * The tasks from the level passed and the stars won, the phones from their pieces; levels may
     * have been passed and phones exchanged while away.
     */
    private void render() {
        // Both values are written by the game elsewhere and default to 0 when never set.
        mCurrentLevel = PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0);
        int stars = PrefUtil.getKeyInt(GamePlayManager.KEY_STAR_COUNT, 0);
        for (int i = 0; i < TASK_BUTTONS.length; i++) {
            // E.g. for cj_level29 at level 12 the text is 12/29. At level 0 it is the go-complete
            // label, and at 29 or more it is the claim label that TaskClickListener checks for.
            int progress = TASK_KEYS[i].startsWith("cj_level") ? mCurrentLevel : stars;
            Button button = findViewById(TASK_BUTTONS[i]);
            boolean claimed = PrefUtil.getKeyBoolean(TASK_KEYS[i], false);
            // A claimed task stays disabled, so its chance can be taken only once per pref flag.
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
        // The exchanged flag shows exactly one of the two views: the exchange button or the
        // exchanged entry.
        boolean exchanged = PrefUtil.getKeyBoolean("lottery_exchanged_" + type, false);
        findViewById(exchangeId).setVisibility(exchanged ? View.GONE : View.VISIBLE);
        findViewById(exchangedId).setVisibility(exchanged ? View.VISIBLE : View.GONE);
    }

    /**
     * Any type other than mate30 gets the iphone11 name.
     */
    static int phoneName(String type) {
        return "mate30".equals(type) ? R.string.lottery_phone_mate30 : R.string.lottery_phone_iphone11;
    }

    static int pieces(String type) {
        // Pieces are counted per phone type under lottery_pieces_<type>, starting at 0.
        return PrefUtil.getKeyInt("lottery_pieces_" + type, 0);
    }

    /**
     * Opens the phone's exchange once its pieces are complete.
     */
    void clickExchangeBtn(String type) {
        // E.g. with 9 pieces and PIECES_NEEDED 10, a toast naming 10 is shown and no screen opens.
        if (pieces(type) < PIECES_NEEDED) {
            Toast.makeText(this, getString(R.string.lottery_pieces_short, PIECES_NEEDED), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the type is passed here; the exchanged listeners also pass exchanged = 1.
        startActivity(new Intent(this, LotteryExchangeActivity.class).putExtra("type", type));
    }

    /**
     * A video for one more chance.
     */
    void showVideoAd(View v) {
        // When ads are off, the chance is granted at once through onVideoClosed, just as if a
        // video had been closed.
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
        // The level opens only on onNext; onError does nothing, so a failed stamina request leaves
        // the player on this screen.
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

    /**
     * Keeps the field, the pref and the wheel's button in step; every spin and video chance goes
     * through here.
     */
    private void setChances(int chances) {
        haveExchangeCount = chances;
        PrefUtil.setKey("have_exchange_count", chances);
        luckPan.updateActionButton(chances);
    }

    @Override
    public boolean onSpinStart() {
        // The chance is spent when a spin starts, not when it ends. false is returned only when
        // none are left.
        if (haveExchangeCount <= 0) {
            Toast.makeText(this, R.string.lottery_no_chance, Toast.LENGTH_SHORT).show();
            return false;
        }
        setChances(haveExchangeCount - 1);
        return true;
    }

    @Override
    public void onSpinEnd(int index) {
        // Odd indices hold null and give nothing. E.g. index 2 is iphone11, which raises
        // lottery_pieces_iphone11 by one.
        String type = PAN_PRIZES[index];
        if (type == null) {
            Toast.makeText(this, R.string.lottery_pan_none, Toast.LENGTH_SHORT).show();
            return;
        }
        // The count is read and then written back plus one; render then refreshes the piece text
        // and buttons.
        PrefUtil.setKey("lottery_pieces_" + type, pieces(type) + 1);
        Toast.makeText(this, getString(R.string.lottery_won, getString(phoneName(type))), Toast.LENGTH_SHORT).show();
        render();
    }

    @Override
    public void onVideoClosed() {
        // Every close adds one chance; the complete, full and failed callbacks below do nothing.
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
        // Both ad helpers are released together with the screen.
        mIconAdHelper.onDestroy();
        mVideoAdHelper.onDestroy();
    }

    /**
     * Shows the lottery's icon ad, reports its exposure and hands its click on. A video ad shows its
     * icon too.
     */
    static class IconAdCallback implements InfoFlowAdHelper.ICallback {
        /**
         * A static nested class reaching into the activity's fields through this reference.
         */
        final LotteryActivity activity;

        IconAdCallback(LotteryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onImageSuccess(AD ad) {
            // The ad can arrive after the screen has finished; in that case nothing is shown or
            // reported.
            if (!ContextUtil.activityIsAlive(this.activity)) {
                return;
            }
            this.activity.mIconAdContainer.setVisibility(View.VISIBLE);
            Glide.with(this.activity).load(ad.getIconUrl()).into(this.activity.mIconAdImage);
            // Exposure is reported on the container that was just made visible.
            this.activity.mIconAdHelper.expose(this.activity.mIconAdContainer, ad);
            // Each new ad gets its own listener, replacing the one set for the previous ad.
            this.activity.mIconAdContainer.setOnClickListener(new IconAdClickListener(this, ad));
        }

        @Override
        public void onVideoSuccess(AD ad, View view) {
            // Handled as an image ad, so only the ad's icon URL is shown.
            onImageSuccess(ad);
        }
    }

    static class IconAdClickListener implements View.OnClickListener {
        final AD ad;
        final IconAdCallback callback;

        IconAdClickListener(IconAdCallback callback, AD ad) {
            this.callback = callback;
            this.ad = ad;
        }

        @Override
        public void onClick(View v) {
            // The click is reported first, then the next ad is fetched; its arrival swaps the
            // image and the listener through onImageSuccess.
            this.callback.activity.mIconAdHelper.click(this.callback.activity.mIconAdContainer, this.ad);
            this.callback.activity.mIconAdHelper.fetchAd();
        }
    }

    static class TaskClickListener implements View.OnClickListener {
        final LotteryActivity activity;

        TaskClickListener(LotteryActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            // Safe only because just the TASK_BUTTONS views, all Buttons, are given this listener.
            Button btn = (Button) view;
            // Matches the claim label that render gives a task whose target is reached.
            if (btn.getText().equals("领取")) {
                btn.setText("已领取");
                btn.setEnabled(false);
                // The same steps as setChances, written out: count, pref and wheel button.
                this.activity.haveExchangeCount += 1;
                PrefUtil.setKey("have_exchange_count", this.activity.haveExchangeCount);
                this.activity.luckPan.updateActionButton(this.activity.haveExchangeCount);
                int id = btn.getId();
                // The id-to-key pairs here mirror the TASK_BUTTONS and TASK_KEYS arrays.
                if (id == R.id.btn_paint1_exchange) {
                    PrefUtil.setKey("cj_level5", true);
                } else if (id == R.id.btn_paint2_exchange) {
                    PrefUtil.setKey("cj_star30", true);
                } else if (id == R.id.btn_paint4_exchange) {
                    PrefUtil.setKey("cj_level29", true);
                } else if (id == R.id.btn_paint7_exchange) {
                    PrefUtil.setKey("cj_star45", true);
                } else if (id == R.id.btn_paint10_exchange) {
                    PrefUtil.setKey("cj_level39", true);
                } else if (id == R.id.btn_8_exchange) {
                    PrefUtil.setKey("cj_star99", true);
                }
                // The return skips the HP and stat logic below.
                Toast.makeText(this.activity, "收获1次抽手机机会", Toast.LENGTH_SHORT).show();
                return;
            }
            // With no stamina or no network, AddHpDialog is shown. Its onAddHp then spends stamina
            // and opens the next level, as the direct path does.
            if (this.activity.currentUserHp <= 0 || !NetworkUtil.isConnected(this.activity)) {
                if (ContextUtil.activityIsAlive(this.activity)) {
                    AddHpDialog dialog = new AddHpDialog(this.activity, this.activity.mHpModel);
                    dialog.setCallback(new AddHpDialog.IAddHpCallback() {
                        public void onAddHp() {
                            // The level is read when the callback runs, not when the dialog
                            // opened.
                            TaskClickListener.this.activity.consumeHP(TaskClickListener.this.activity.mCurrentLevel + 1, view);
                        }
                    });
                    dialog.show();
                }
            } else {
                this.activity.consumeHP(this.activity.mCurrentLevel + 1, view);
            }
            // The stat is recorded after the level launch starts. The go-complete label, meaning
            // progress 0, records a GO key, and a progress text such as 12/29 records a PROGRESS
            // key.
            int id = btn.getId();
            if (btn.getText().equals("去完成")) {
                if (id == R.id.btn_paint1_exchange) {
                    StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_LEVEL5_GO", 1);
                } else if (id == R.id.btn_paint2_exchange) {
                    StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_STAR30_GO", 1);
                } else if (id == R.id.btn_paint4_exchange) {
                    StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_LEVEL29_GO", 1);
                } else if (id == R.id.btn_paint7_exchange) {
                    StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_STAR45_GO", 1);
                } else if (id == R.id.btn_paint10_exchange) {
                    StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_LEVEL39_GO", 1);
                } else if (id == R.id.btn_8_exchange) {
                    StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_STAR99_GO", 1);
                }
            } else if (id == R.id.btn_paint1_exchange) {
                StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_LEVEL5_PROGRESS", 1);
            } else if (id == R.id.btn_paint2_exchange) {
                StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_STAR30_PROGRESS", 1);
            } else if (id == R.id.btn_paint4_exchange) {
                StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_LEVEL29_PROGRESS", 1);
            } else if (id == R.id.btn_paint7_exchange) {
                StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_STAR45_PROGRESS", 1);
            } else if (id == R.id.btn_paint10_exchange) {
                StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_LEVEL39_PROGRESS", 1);
            } else if (id == R.id.btn_8_exchange) {
                StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_STAR99_PROGRESS", 1);
            }
        }
    }

    static class ShowMoreClickListener implements View.OnClickListener {
        final LotteryActivity activity;

        ShowMoreClickListener(LotteryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            StatRecorder.record(StatConstants.MATRIX_PATH, "key_show_more_click", Integer.valueOf(1));
            // Scrolls so that the more section sits 30 dp below the top; dp2px turns the 30 into
            // pixels.
            this.activity.mScrollView.scrollTo(0, this.activity.mMoreLinearLayout.getTop() - DensityUtil.dp2px(30.0f));
        }
    }

    static class TaskHintClickListener implements View.OnClickListener {
        final LotteryActivity activity;

        TaskHintClickListener(LotteryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // The same scroll as ShowMoreClickListener, without the stat.
            this.activity.mScrollView.scrollTo(0, this.activity.mMoreLinearLayout.getTop() - DensityUtil.dp2px(30.0f));
        }
    }

    static class ExchangedMate30ClickListener implements View.OnClickListener {
        final LotteryActivity activity;

        ExchangedMate30ClickListener(LotteryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(this.activity, LotteryExchangeActivity.class);
            // exchanged = 1 goes along with the type for the already-exchanged phone.
            intent.putExtra("exchanged", 1);
            intent.putExtra("type", "mate30");
            this.activity.startActivity(intent);
        }
    }

    static class ExchangedIphone11ClickListener implements View.OnClickListener {
        final LotteryActivity activity;

        ExchangedIphone11ClickListener(LotteryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(this.activity, LotteryExchangeActivity.class);
            intent.putExtra("exchanged", 1);
            intent.putExtra("type", "iphone11");
            this.activity.startActivity(intent);
        }
    }

    static class CloseClickListener implements View.OnClickListener {
        final LotteryActivity activity;

        CloseClickListener(LotteryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.finish();
        }
    }

    static class RuleClickListener implements View.OnClickListener {
        final LotteryActivity activity;

        RuleClickListener(LotteryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            StatRecorder.record(StatConstants.MATRIX_PATH, "lottery_activity_rule", Integer.valueOf(1));
            // Opens the rules page built in URL_GUIZE.
            IdiomHeroEntry.launchWebActivity(LotteryActivity.URL_GUIZE);
        }
    }

    static class ExchangeMate30ClickListener implements View.OnClickListener {
        final LotteryActivity activity;

        ExchangeMate30ClickListener(LotteryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // After the stat is recorded, clickExchangeBtn decides between the toast and the
            // exchange screen.
            StatRecorder.record(StatConstants.MATRIX_PATH, "lottery_activity_exchange", Integer.valueOf(1));
            this.activity.clickExchangeBtn("mate30");
        }
    }

    static class ExchangeIphone11ClickListener implements View.OnClickListener {
        final LotteryActivity activity;

        ExchangeIphone11ClickListener(LotteryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.clickExchangeBtn("iphone11");
        }
    }

    static class VideoClickListener implements View.OnClickListener {
        final LotteryActivity activity;

        VideoClickListener(LotteryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The tapped view is passed on to showVideoAd.
            this.activity.showVideoAd(v);
        }
    }
}
