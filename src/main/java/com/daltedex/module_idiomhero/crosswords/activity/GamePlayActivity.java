/*
 * Hosts one level of the idiom puzzle: initView reads the level from the intent and binds the
 * layout, then a GamePlayManager loads that level and drives the word and answer grids, calling
 * back through gamePlayListener to hide the guide and update the combo display. mTimerHandler is
 * handed to the manager's timer and turns what=1 messages into the timer text; the timer starts
 * when the start dialog is dismissed, or on resume when no dialog is showing, and pauses in
 * onPause. Hint props are shown from a stored count, refilled by a reward video or a direct award.
 * onNewIntent repeats this setup for a newly delivered level.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.GamePlayListener;
import com.daltedex.module_idiomhero.crosswords.GamePlayManager;
import com.daltedex.module_idiomhero.crosswords.dialog.GameStartDialog;
import com.daltedex.module_idiomhero.crosswords.layout.WordMapGridLayout;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.crosswords.utils.BenefitHelper;
import com.daltedex.module_idiomhero.crosswords.view.TimeProgressbar;
import com.daltedex.module_idiomhero.manager.GamePropsCountHelper;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.DateUtil;
import com.daltedex.module_idiomhero.utils.IntentUtils;

public class GamePlayActivity extends FullScreenBaseAppCompatActivity {

    private static final String TAG = "GamePlay";

    /**
     * Intent extra holding the level number; initView falls back to 1 when it is absent.
     */
    public static final String EXTRA_LEVEL = "EXTRA_LEVEL";
    private Handler mTimerHandler;
    private TextView mTimerTextView;
    private WordMapGridLayout mGameLand;
    private GridView mAnswerGrid;
    private int mLevel;
    /**
     * Package-private so HintPropClickListener can fill an answer; it is set to null in onDestroy,
     * so callbacks that run later must check it.
     */
    GamePlayManager mGameManager;
    private ImageView mBackBtn;
    private boolean initSuccess;
    private Dialog mTargetDialog;
    private TextView mGuideMessage;
    /**
     * Package-private so HintPropClickListener can start a reward video when no hint prop is left.
     */
    RewardVideoAdHelper mVideoAdHelper;
    /**
     * Hint prop button; HintPropClickListener disables it for 800 ms on each tap.
     */
    RelativeLayout mHintProp;
    private TextView mHintCount;
    private ImageView mHintIconIv;

    private ConstraintLayout mCombCl;
    private ImageView mCombIdiomIv;
    private ImageView mCombCountIv;
    private TimeProgressbar mProgressBar;
    /**
     * The combo countdown currently running, if any; cancelled and replaced on every combo update.
     */
    private ValueAnimator mProgressBarAnimator;

    /**
     * Combo title images, picked by combo count in bands: counts 1-2, 3-4, 5-7, 8-10, 11-12 and
     * 13-16 map to indexes 0 to 5.
     */
    private int[] mComboIdiom = {
            R.drawable.idiom_combo_lj,
            R.drawable.idiom_combo_ygzq,
            R.drawable.idiom_combo_srpz,
            R.drawable.idiom_combo_mylz,
            R.drawable.idiom_combo_xyls,
            R.drawable.idiom_combo_hcll,
    };
    /**
     * Combo count images; a combo count n from 1 to 16 uses index n-1, so the array must keep 16
     * entries in that order.
     */
    private int[] mComboCount = {
            R.drawable.idiom_combo_1,
            R.drawable.idiom_combo_2,
            R.drawable.idiom_combo_3,
            R.drawable.idiom_combo_4,
            R.drawable.idiom_combo_5,
            R.drawable.idiom_combo_6,
            R.drawable.idiom_combo_7,
            R.drawable.idiom_combo_8,
            R.drawable.idiom_combo_9,
            R.drawable.idiom_combo_10,
            R.drawable.idiom_combo_11,
            R.drawable.idiom_combo_12,
            R.drawable.idiom_combo_13,
            R.drawable.idiom_combo_14,
            R.drawable.idiom_combo_15,
            R.drawable.idiom_combo_16,
    };

    /**
     * Callbacks from the manager: hideGuide only hides the guide text and leaves the hint prop's
     * visibility unchanged, while onComboUpdate passes the new combo count to updateCombo.
     */
    private GamePlayListener gamePlayListener = new GamePlayListener() {
        @Override
        public void hideGuide() {
            if (mGuideMessage != null) {
                mGuideMessage.setVisibility(View.GONE);
            }
        }

        @Override
        public void onComboUpdate(int level) {
            updateCombo(level);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData because it sets mLevel from the intent and binds
        // mGameLand and mAnswerGrid, which the manager is then given.
        initView();

        // Bound to the main looper so the timer text is always written on the UI thread, whichever
        // thread sends the message.
        mTimerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only what=1 is handled; any other code just reaches the base handler.
                switch (msg.what) {
                    case 1: {
                        // msg.obj must be a boxed Long, or this cast throws ClassCastException;
                        // the text is skipped once the activity is no longer alive.
                        long time = (long) msg.obj;
                        if (ContextUtil.activityIsAlive(GamePlayActivity.this) && mTimerTextView != null) {
                            mTimerTextView.setText(DateUtil.getTimerTextForGame(time));
                        }
                        break;
                    }
                }
                super.handleMessage(msg);
            }
        };
        mGameManager = new GamePlayManager(this);
        // If initData returns false the grids stay unbound and no listener is set, yet the sound,
        // statistic and start dialog below still run.
        initSuccess = mGameManager.initData(mLevel);
        if (initSuccess) {
            mGameManager.initGameLand(mGameLand);
            mGameManager.initAnswerGrid(mAnswerGrid);
            mGameManager.setGamePlayListener(gamePlayListener);
        }

        SoundManager.getSoundManager().playEnterGame();
        StatRecorder.record(StatConstants.MATRIX_PATH, "key_show_game_page", 1);

        // Only a non-null true value clears the word grid and hides the timer; since it reads the
        // fields at that moment, after onNewIntent it acts on the rebuilt views.
        LiveEventBus.get().with("msg_finish_level", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    if (mGameLand != null) {
                        mGameLand.removeAllViews();
                    }
                    mTimerTextView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Created once per activity instance, not again in onNewIntent, and released in onDestroy.
        mVideoAdHelper = new RewardVideoAdHelper(this, AdConstants.AD_ADD_PROP_REWARD_TU);
        mVideoAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFull() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoFailed() {

            }

            // Only closing the video grants stock; the full, complete and failed callbacks do
            // nothing.
            @Override
            public void onVideoClosed() {
                // Grants hint prop stock, then redraws the count so the button shows the new total
                // at once.
                GamePropsCountHelper.getInstance().sendAwardProp(1, 101);
                renderHintProp();
            }
        });
        // The start dialog is built only when the promotion level map exists; its fourth argument
        // tells whether this level is a key in that map. Without a dialog the timer is started
        // from onResume instead.
        if (mGameManager != null && TitleManager.getInstance().getPromotionLevelArr() != null) {
            mTargetDialog = new GameStartDialog(this, mGameManager.getPassLimit(), true,
                    TitleManager.getInstance().getPromotionLevelArr().containsKey(mLevel), mLevel);
            if (ContextUtil.activityIsAlive(this) && mTargetDialog != null) {
                mTargetDialog.show();
                // Dismissal is what starts the timer here, because the onResume that follows
                // onCreate finds this dialog showing and skips the start.
                mTargetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mTimerHandler != null && mGameManager != null) {
                            mGameManager.startGameTimer(mTimerHandler);
                        }
                    }
                });
            }
        }
        BenefitHelper.setBackFromLevel(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips while the start dialog is showing so the clock does not run behind it; for
        // example, the first resume after onCreate finds the dialog up, so the timer waits for its
        // dismiss listener.
        if (mTargetDialog == null || !mTargetDialog.isShowing()) {
            if (mTimerHandler != null && mGameManager != null) {
                mGameManager.startGameTimer(mTimerHandler);
            }
        }
        SoundManager.getSoundManager().playDonePageBgm();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the manager's clock while the screen is not in the foreground; onResume starts it
        // again.
        if (mTimerHandler != null && mGameManager != null) {
            mGameManager.pauseTimer();
            // Drops what=1 messages already queued so no timer text is written after the pause.
            mTimerHandler.removeMessages(1);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initView, which reads the level from getIntent(); otherwise
        // the previous level would be loaded again.
        setIntent(intent);
        // Replaces the content view and every bound view; the LiveEventBus observer and the reward
        // video helper from onCreate are kept rather than created again.
        initView();
        mGameManager = new GamePlayManager(this);
        initSuccess = mGameManager.initData(mLevel);
        if (initSuccess) {
            mGameManager.initGameLand(mGameLand);
            mGameManager.initAnswerGrid(mAnswerGrid);
            mGameManager.setGamePlayListener(gamePlayListener);
        }
        SoundManager.getSoundManager().playEnterGame();
        StatRecorder.record(StatConstants.MATRIX_PATH, "key_show_game_page", 1);

        // The onResume that follows onNewIntent also sees this new dialog showing, so the timer
        // again waits for its dismissal.
        if (mGameManager != null && TitleManager.getInstance().getPromotionLevelArr() != null) {
            mTargetDialog = new GameStartDialog(this, mGameManager.getPassLimit(), true,
                    TitleManager.getInstance().getPromotionLevelArr().containsKey(mLevel), mLevel);
            if (ContextUtil.activityIsAlive(this) && mTargetDialog != null) {
                mTargetDialog.show();
                mTargetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mTimerHandler != null && mGameManager != null) {
                            mGameManager.startGameTimer(mTimerHandler);
                        }
                    }
                });
            }
        }
    }


    @Override
    public void finish() {
        // Every finish, including the back button's, first sends the user home through IntentUtils
        // before the activity closes.
        IntentUtils.goToHome(this, true, false);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoAdHelper != null) {
            mVideoAdHelper.onDestroy();
        }
        // Clearing the reference makes the combo countdown's end callback and the hint listener
        // skip the manager after destruction.
        if (mGameManager != null) {
            mGameManager = null;
        }
    }

    private void initView() {
        // Levels above 5 also store the skin-unlock preference, each time such a level is opened.
        mLevel = getIntent().getIntExtra(EXTRA_LEVEL, 1);
        if (mLevel > 5) {
            PrefUtil.setKey("key_skin_unlock", true);
        }
        // setContentView runs on every call, so views bound before are replaced and every field
        // below must be found again after it.
        setContentView(R.layout.activity_game_play);
        mGameLand = findViewById(R.id.game_land);
        mAnswerGrid = findViewById(R.id.answer_grid);
        mTimerTextView = findViewById(R.id.level_name);
        mTimerTextView.setText(DateUtil.getTimerTextForGame(0));
        mHintProp = findViewById(R.id.hint_prop);
        mHintIconIv = findViewById(R.id.tips_icon_iv);
        mHintCount = findViewById(R.id.hint_count);
        mBackBtn = findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new BackClickListener(this));
        mGuideMessage = findViewById(R.id.guide_message);
        SpannableString ss;
        // The guide's quoted character depends on which easy-level set is in use.
        if (IdiomHeroEntry.useNew100EasyLevel()) {
            ss = new SpannableString("点击\"消\"字，补充成语");
        } else {
            ss = new SpannableString("点击\"到\"字，补充成语");
        }
        // Colours the span from 3 to 4, which is the single quoted character in either string,
        // since both place it after two characters and an opening quote.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#507DAF")), 3, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mGuideMessage.setText(ss);
        // Guide and hint prop visibility are decided before the hint count is drawn.
        showOrHideGuide();
        renderHintProp();
        mHintProp.setOnClickListener(new HintPropClickListener(this));

        mCombCl = findViewById(R.id.combo_container);
        mCombIdiomIv = findViewById(R.id.combo_idiom);
        mCombCountIv = findViewById(R.id.combo_count);
        mProgressBar = findViewById(R.id.combo_progress);

        // The combo area stays hidden until the manager reports a non-zero combo.
        mCombCl.setVisibility(View.GONE);
        mCombCountIv.setVisibility(View.GONE);
        mHintIconIv.setVisibility(View.VISIBLE);
        startHintAnimation();
    }

    /**
     * Shows the given combo count, or hides the combo area when it is zero. Example: a count of 9
     * picks title index 3 (band 8-10) and count index 8; a count above 16 shows the container but
     * keeps the images from the previous update.
     */
    private void updateCombo(int level) {
        // Listeners are removed before cancel because cancel also calls onAnimationEnd, which
        // would otherwise clear the new combo through clearCombo.
        if (mProgressBarAnimator != null) {
            mProgressBarAnimator.removeAllUpdateListeners();
            mProgressBarAnimator.removeAllListeners();
            mProgressBarAnimator.cancel();
        }
        if (level == 0) {
            mCombCl.setVisibility(View.GONE);
            mCombCountIv.setVisibility(View.GONE);
        } else {
            mCombCl.setVisibility(View.VISIBLE);
            mCombCountIv.setVisibility(View.VISIBLE);

            // Resets the bar so each new combo starts from an empty countdown.
            mProgressBar.setProgress(0);
            AnimationUtil.startScaleForCombo(mCombCountIv);

            // Compares the game level, not the combo count: only levels above 10 get a timed
            // combo, while at level 10 or below the bar is hidden and nothing here expires the
            // combo.
            if (mLevel > 10) {
                // Combo countdown; the combo is cleared when it runs out
                mProgressBar.setVisibility(View.VISIBLE);
                // Counts 0 to 100 over 5000 ms, about one progress point every 50 ms.
                mProgressBarAnimator = ValueAnimator.ofInt(0, 100);
                mProgressBarAnimator.setDuration(5000L);
                mProgressBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animatedValue = (int) animation.getAnimatedValue();
                        if (mProgressBar != null) {
                            mProgressBar.setProgress(animatedValue);
                        }
                    }
                });
                mProgressBarAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Reached only on a natural end, since updateCombo strips listeners before
                        // cancelling; the null check covers a manager cleared in onDestroy.
                        if (mGameManager != null) {
                            mGameManager.clearCombo();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                mProgressBarAnimator.start();
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
            switch (level) {
                case 1:
                case 2:
                    mCombIdiomIv.setImageResource(mComboIdiom[0]);
                    break;
                case 3:
                case 4:
                    mCombIdiomIv.setImageResource(mComboIdiom[1]);
                    break;
                case 5:
                case 6:
                case 7:
                    mCombIdiomIv.setImageResource(mComboIdiom[2]);
                    break;
                case 8:
                case 9:
                case 10:
                    mCombIdiomIv.setImageResource(mComboIdiom[3]);
                    break;
                case 11:
                case 12:
                    mCombIdiomIv.setImageResource(mComboIdiom[4]);
                    break;
                case 13:
                case 14:
                case 15:
                case 16:
                    mCombIdiomIv.setImageResource(mComboIdiom[5]);
                    break;
                // Counts above 16 fall through here and keep the title image from the previous
                // update.
                default:
                    break;
            }
            switch (level) {
                case 1:
                    mCombCountIv.setImageResource(mComboCount[0]);
                    break;
                case 2:
                    mCombCountIv.setImageResource(mComboCount[1]);
                    break;
                case 3:
                    mCombCountIv.setImageResource(mComboCount[2]);
                    break;
                case 4:
                    mCombCountIv.setImageResource(mComboCount[3]);
                    break;
                case 5:
                    mCombCountIv.setImageResource(mComboCount[4]);
                    break;
                case 6:
                    mCombCountIv.setImageResource(mComboCount[5]);
                    break;
                case 7:
                    mCombCountIv.setImageResource(mComboCount[6]);
                    break;
                case 8:
                    mCombCountIv.setImageResource(mComboCount[7]);
                    break;
                case 9:
                    mCombCountIv.setImageResource(mComboCount[8]);
                    break;
                case 10:
                    mCombCountIv.setImageResource(mComboCount[9]);
                    break;
                case 11:
                    mCombCountIv.setImageResource(mComboCount[10]);
                    break;
                case 12:
                    mCombCountIv.setImageResource(mComboCount[11]);
                    break;
                case 13:
                    mCombCountIv.setImageResource(mComboCount[12]);
                    break;
                case 14:
                    mCombCountIv.setImageResource(mComboCount[13]);
                    break;
                case 15:
                    mCombCountIv.setImageResource(mComboCount[14]);
                    break;
                case 16:
                    mCombCountIv.setImageResource(mComboCount[15]);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On level 1 the guide text replaces the hint prop until the KEY_SHOW_GUIDE_MSG preference is
     * false, and that preference defaults to true; every other level shows the hint prop.
     */
    private void showOrHideGuide() {
        if (mLevel == 1) {
            boolean guide = PrefUtil.getKeyBoolean("KEY_SHOW_GUIDE_MSG", true);
            if (guide) {
                mGuideMessage.setVisibility(View.VISIBLE);
                mHintProp.setVisibility(View.GONE);
            } else {
                mGuideMessage.setVisibility(View.GONE);
                mHintProp.setVisibility(View.VISIBLE);
            }
        } else {
            mGuideMessage.setVisibility(View.GONE);
            mHintProp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Package-private so the hint listener and the video callback can refresh the count. A stock
     * of zero or less shows "+", otherwise the count capped at 99, so 150 shows 99.
     */
    final void renderHintProp() {
        int countStorage = GamePropsCountHelper.getInstance().getPropStorage(1);
        if (mHintCount != null) {
            if (countStorage <= 0) {
                mHintCount.setText("+");
            } else {
                mHintCount.setText(String.valueOf(Math.min(countStorage, 99)));
            }
        }
    }

    /**
     * Wiggles the hint icon, then waits 2 s and repeats for as long as the activity is alive.
     */
    private void startHintAnimation() {
        // Rotates from 6 to -11 degrees about the icon's horizontal centre and bottom edge.
        RotateAnimation hintRotate = new RotateAnimation(6, -11, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        // A repeat count of 5 in reverse mode gives six 100 ms swings, 600 ms per burst.
        hintRotate.setRepeatCount(5);
        hintRotate.setDuration(100);
        hintRotate.setRepeatMode(Animation.REVERSE);
        hintRotate.setAnimationListener(new com.daltedex.dialer.base.ui.AnimationUtil.SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                mHintIconIv.clearAnimation();
                mHintIconIv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The liveness check ends the loop once the activity is gone.
                        if (ContextUtil.activityIsAlive(GamePlayActivity.this)) {
                            startHintAnimation();
                        }
                    }
                }, 2000);
            }
        });
        mHintIconIv.startAnimation(hintRotate);
    }
}
