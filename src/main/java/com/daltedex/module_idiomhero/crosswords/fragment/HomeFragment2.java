/*
 * Drives the game's home screen. It inflates the layout, wires the entry icons (zero lottery,
 * benefit center, treasure box, settings, pets, lottery) and starts a game when a stage is tapped.
 * Starting a game is a chain of server calls: beginGame queries stamina, then either offers an
 * AddHpDialog whose closed video leads to addUserHp, or calls useUserHp, which on success opens
 * the level after currentLevel. The lifecycle callbacks share state: onViewCreated builds the
 * views and the piece-change subscription, onActivityCreated sets up the prize list and its
 * LiveEventBus observer, onResume shows first-run and identity dialogs and stamps mGameStartTime,
 * and onPause adds the time played to GameTimeHandler. The icon ad is refetched by a Timer task
 * and when the fragment becomes visible, and onDestroyView and onDestroy release the timer,
 * subscriptions and ad helpers.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeHistory;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeListWrapper;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.CommercialNagaIconHelper;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.common.PrizeListPresenter;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity;
import com.daltedex.module_idiomhero.crosswords.activity.ZeroLotteryActivity;
import com.daltedex.module_idiomhero.crosswords.base.IdiomheroBaseFragment;
import com.daltedex.module_idiomhero.crosswords.dialog.AdLoadingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.BenefitEntranceDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.GetBenefitPrizeDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.LoadingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.NewUserDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.PetlllustrationDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.RealNameAuthDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.SettingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.YoungScreenTimeDialog;
import com.daltedex.module_idiomhero.crosswords.handler.GameTimeHandler;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.livedata.PieceChangeEvent;
import com.daltedex.module_idiomhero.crosswords.model.PrizeInfo;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.pet.PetManager;
import com.daltedex.module_idiomhero.crosswords.pet.datasource.PetBean;
import com.daltedex.module_idiomhero.crosswords.utils.FragmentUtil;
import com.daltedex.module_idiomhero.crosswords.utils.IdCardUtil;
import com.daltedex.module_idiomhero.crosswords.view.GameStageView;
import com.daltedex.module_idiomhero.crosswords.view.IPrizeListView;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.FastClickUtils;
import com.daltedex.module_idiomhero.utils.IntentUtils;
import com.daltedex.module_idiomhero.utils.NetworkUtil;
import com.daltedex.module_idiomhero.utils.StatusBarUtil;
import com.daltedex.permission.utils.callershow.RxBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class HomeFragment2 extends IdiomheroBaseFragment implements BoxVideoDialog.OnBoxVideoClickListener, GameStageView.OnActionListener, IPrizeListView {

    /**
     * Preference key holding the time, in ms, of the last benefit-entry tap. updateHint shows the
     * benefit dot again only when that time is not today.
     */
    public static final String KEY_BENEFIT_HINT = "key_benefit_hint";
    /**
     * Last finished level, read from prefs in setupData. useUserHp opens level currentLevel + 1.
     */
    private int currentLevel;
    /**
     * Holds the RxJava 1 subscriptions for piece changes, prize history and benefit rewards.
     * onDestroyView calls clear, not unsubscribe, so the same container stays usable when a new
     * view subscribes again.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private View mRootView;
    /**
     * Runs on adTimer's own background thread, so IconAdTask hands each run over to iconHandler.
     */
    private IconAdTask adTask = new IconAdTask();
    private Timer adTimer = new Timer();
    private CommercialNagaIconHelper mIconAdHelper;
    /**
     * Set once adTask is scheduled. A TimerTask can be scheduled only once, so a later initNagaAD
     * for a new view must not schedule it again, and onFragmentVisible fetches only after this is
     * true.
     */
    private boolean readyToFetchIconAd = false;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private Handler iconHandler = new Handler();

    private ImageView mBenefitEntranceView;
    private ImageView mBenefitDot;//新功能提示
    private ImageView mZeroLotteryEntry;
    private ImageView mZeroLotteryEntryDot;
    /**
     * Package-private so that HomeFragment2$1 can disable it during a click.
     */
    ImageView mPetsEntry;
    private LoadingDialog mloadingDialog;
    private GameStageView mGameStageView;
    /**
     * True while a stamina query or stamina use is in flight. beginGame returns early while it is
     * set.
     */
    private boolean isLoading;
    /**
     * Pets from the last successful getMyPetsInfo. It is null until then and is passed to the pet
     * dialog as it is.
     */
    private List<PetBean> mPets;

    /**
     * Only a non-null true message triggers a refresh; null or false is ignored.
     */
    private Observer<Boolean> refreshMyPrizeList = message -> {
        if (message != null && message) {
            refreshPrizeList();
        }
    };
    private PrizeListPresenter mPrizeListPresenter;
    private PrizeListFragment mPrizeListFragment;
    private ImageView mLotteryEntry;

    private ImageView mCloudImg;
    private ImageView mBigBox;
    private ImageView mSettingView;

    /**
     * Set in onResume. onPause adds now minus this to the game time; for example, resuming at
     * 10000 ms and pausing at 70000 ms adds 60000 ms.
     */
    private long mGameStartTime;
    /**
     * Pending lottery-prize request. getLotteryPrize cancels it before issuing a new one, and
     * onDestroy cancels it too.
     */
    private Disposable mPrizeDisposable;

    private RewardVideoAdHelper mBoxVideoAdHelper;
    /**
     * True from onCreate until onResume has handled the first-run dialogs once for this instance.
     */
    private boolean mIsOnCreate;

    private AdLoadingDialog loadingDialog;

    private RealNameAuthDialog authDialog = null;//实名认证弹窗
    private YoungScreenTimeDialog screenTimeDialog = null;//未成年游戏时间限制弹窗

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks a new instance so the next qualifying onResume may show the new-user or benefit
        // entrance dialog.
        this.mIsOnCreate = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_home2, container, false);
        return mRootView;
    }

    /**
     * Called from onViewCreated, after mRootView is set. Every lookup expects the ids to exist in
     * fragment_home2.
     */
    private void initView() {
        mGameStageView = mRootView.findViewById(R.id.game_stage_view);
        mGameStageView.setOnActionCallback(this);
        // Sizes the spacer view to the status bar height so the content below starts under the
        // bar.
        setViewLayoutParams(mRootView.findViewById(R.id.v_status_bar), StatusBarUtil.getStatusBarHeight(getContext()));

        mZeroLotteryEntry = mRootView.findViewById(R.id.zero_lottery_entry);
        mZeroLotteryEntryDot = mRootView.findViewById(R.id.zero_lottery_entry_dot);
        // When the zero-lottery entry is hidden, its dot is hidden as well. updateHint checks
        // canShowZeroLottery again before it shows the dot.
        if (IdiomHeroEntry.canShowZeroLottery()) {
            mZeroLotteryEntry.setVisibility(View.VISIBLE);
            StatRecorder.recordEvent("path_zero_lottery", "key_zero_lottery_icon_show");
        } else {
            mZeroLotteryEntry.setVisibility(View.GONE);
            mZeroLotteryEntryDot.setVisibility(View.GONE);
        }
        mZeroLotteryEntry.setOnClickListener(view -> {
            onZeroLotteryEntryClick();
        });

        mBenefitEntranceView = mRootView.findViewById(R.id.benefit_entry);
        mBenefitDot = mRootView.findViewById(R.id.benefit_entry_dot);
        if (IdiomHeroEntry.canShowBenefit()) {
            StatRecorder.recordEvent("path_benefit_center", "key_benefit_icon_show");
            mBenefitEntranceView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            mBenefitEntranceView.setVisibility(View.INVISIBLE);
            mBenefitDot.setVisibility(View.INVISIBLE);
        }
        mBenefitEntranceView.setOnClickListener(view -> {
            // Clearing the dot and stamping the time keeps the dot hidden for the rest of today on
            // later updateHint calls.
            mBenefitDot.setVisibility(View.GONE);
            PrefUtil.setKey(KEY_BENEFIT_HINT, System.currentTimeMillis());
            SoundManager.getSoundManager().playClickEnter();
            // The stamp, sound and stats happen even offline; only opening the benefit center
            // needs a connection.
            if (NetworkUtil.isConnected(getContext())) {
                BenefitCenterActivity.start(getActivity());
                StatRecorder.recordEvent("path_benefit_map", "my_prize");
            } else {
                ToastUtil.showMessage(BaseUtil.getAppContext(), "当前无网络连接");
            }
            StatRecorder.recordEvent("path_benefit_center", "key_benefit_icon_click");
        });

        mCloudImg = mRootView.findViewById(R.id.iv_cloud);
        mBigBox = mRootView.findViewById(R.id.iv_cloud_box);
        if (IdiomHeroEntry.canShowBenefit()) {
            mBigBox.setVisibility(View.VISIBLE);
        } else {
            mBigBox.setVisibility(View.INVISIBLE);
        }
        mBigBox.setOnClickListener(view -> {
            showBigBoxDialog();
            StatRecorder.recordEvent(StatConstants.MATRIX_PATH, "key_click_treasure_box");
        });

        mSettingView = mRootView.findViewById(R.id.iv_setting);
        mSettingView.setOnClickListener(view -> {
            // Taps that FastClickUtils judges too close to the previous one are dropped before any
            // sound or dialog.
            if (FastClickUtils.getInstance().isFastDoubleClick()) {
                return;
            }
            SoundManager.getSoundManager().playClickEnter();
            SettingDialog.getInstance().show(getFragmentManager(), "home_page");
            StatRecorder.record("path_benefit_map", "benefit_set", "click");
        });

        mPetsEntry = mRootView.findViewById(R.id.pets_entry);
        // HomeFragment2$1 handles this click and ends in onPetsEntryClick.
        mPetsEntry.setOnClickListener(new HomeFragment2$1(this));
        // initNagaAD needs mRootView. getLotteryPrize shows the lottery entry only after the
        // server reports prizes, and updateHint sets both dots.
        initNagaAD();
        mLotteryEntry = mRootView.findViewById(R.id.lottery_entry);
        getLotteryPrize();
        updateHint();
    }

    /**
     * Writes the height only when it differs, which avoids a needless layout pass. The view must
     * already have layout params, which views inflated from a layout do.
     */
    public static void setViewLayoutParams(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.height != height) {
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Final and package-private so that HomeFragment2$1's click body can call it.
     */
    final void onPetsEntryClick() {
        SoundManager.getSoundManager().playClickEnter();
        StatRecorder.record("path_idiomsword_yuanbao",
                "key_click_pets_entry", 1);
        showPetDialog();
    }

    private void showPetDialog() {
        // The check reads PetManager's own list, while the dialog is built from mPets.
        if (PetManager.getInstance().getPets() == null) {
            Toast.makeText(getActivity(), "宠物数据解析错误！", Toast.LENGTH_LONG).show();
            return;
        }
        PetlllustrationDialog dialog = new PetlllustrationDialog(getContext(), mPets);
        dialog.show();
        // The listener is set after show. Each callback records the reported count and reloads the
        // pet list from the server.
        dialog.setPetIIIustration(new PetlllustrationDialog.IpetIIIustration() {
            @Override
            public void petCallbck(int count) {
                StatRecorder.record("path_idiomsword_yuanbao",
                        "key_pet_amount", count);
                getMyPetInfo();
            }
        });
    }

    /**
     * Reloads pets through PetManager. A result that arrives after the activity is gone is
     * dropped, and mPets keeps its old value.
     */
    private void getMyPetInfo() {

        PetManager.getInstance().getMyPetsInfo(new SimpleCallBack<ArrayList<PetBean>>() {

            @Override
            public void onError(CooHttpException e) {
                initPets_v2();
            }

            @Override
            public void onSuccess(ArrayList<PetBean> data) {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                mPets = data;
                initPets_v2();
            }
        });
    }

    private void initPets_v2() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // First-run dialogs wait until the identity check is off or an ID is stored, so they do
        // not stack on the real-name dialog. For example, with the check on and no ID, mIsOnCreate
        // stays true and a later resume tries again.
        String idCard = PrefUtil.getKeyString("global_identity_card", "");
        if (mIsOnCreate && (!IdiomHeroEntry.canShowAuthDialog() || !TextUtils.isEmpty(idCard))) {
            this.mIsOnCreate = false;
            // The flag is written before the request, so even if the history request fails, later
            // fresh instances go to the benefit entrance dialog instead.
            if (!PrefUtil.getKeyBoolean("first_show_new_user", false) && IdiomHeroEntry.canShowBenefit()) {
                PrefUtil.setKey("first_show_new_user", true);
                newUserShow();
            } else if(IdiomHeroEntry.canShowBenefit()){
                BenefitEntranceDialog.showBenefitEntranceDialog(getActivity(), 0);
            }
        }
        // Runs on every resume, so the identity and time-limit checks repeat each time the screen
        // returns.
        showAuthDialog();
        mGameStartTime = System.currentTimeMillis();
    }

    /**
     * Asks for the 'mix_phone' prize history. A missing or empty list means a first-time user, who
     * gets NewUserDialog; a non-empty list goes straight to the benefit entrance dialog. Bad
     * responses and errors only show a toast.
     */
    public void newUserShow() {
        mCompositeSubscription.add(ApiService.getInstance().getBenefitPrizeHistory("mix_phone", new ApiService.ObserverCallBack<BaseResponse<BenefitPrizeHistory>>() {
            @Override
            public void onNext(BaseResponse<BenefitPrizeHistory> response) {
                // Drops the result if the screen went away while the request ran.
                if (!ContextUtil.activityIsAlive(getContext())) {
                    return;
                }
                if (response == null || response.resultCode != BaseResponse.CODE_SUCCESS || response.result == null) {
                    ToastUtil.showMessage(getContext(), "网络异常,请重试");
                    return;
                }
                List<BenefitPrizeHistory.HistoryList> list = response.result.history_list;
                if (list != null && list.size() > 0) {
                    showFirstDialogShow(false);
                } else {
                    showFirstDialogShow(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtil.showMessage(BaseUtil.getAppContext(), "网络异常,请重试");
            }
        }));
    }

    /**
     * Declining NewUserDialog also leads to the benefit entrance dialog, so both paths end there.
     */
    private void showFirstDialogShow(boolean firstUser) {
        if (IdiomHeroEntry.canShowBenefit()) {
            if (firstUser) {
                NewUserDialog newUserDialog = new NewUserDialog();
                newUserDialog.setNewUserListener(new NewUserDialog.NewUserListener() {
                    @Override
                    public void onGiveUp() {
                        BenefitEntranceDialog.showBenefitEntranceDialog(getActivity(), 0);
                    }
                });
                newUserDialog.show(getChildFragmentManager(), "");
                StatRecorder.recordEvent("path_benefit_center", "new_user_dialog_show");
            } else {
                BenefitEntranceDialog.showBenefitEntranceDialog(getActivity(), 0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the music that onFragmentVisible starts.
        SoundManager.getSoundManager().stopBgm();
        GameTimeHandler.getInstance().addMoreGameTime(System.currentTimeMillis() - mGameStartTime);
    }

    /**
     * The entry keeps its layout visibility unless prize_count is above 0. For example, a count of
     * 0 or an error changes nothing.
     */
    private void getLotteryPrize() {
        DaltedexHttp.cancelSubscription(mPrizeDisposable);
        mPrizeDisposable = ApiService.getInstance().getLotteryPrize(new SimpleCallBack<PrizeInfo>() {

            @Override
            public void onError(CooHttpException e) {

            }

            @Override
            public void onSuccess(PrizeInfo data) {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                TLog.i(LotteryActivity.class, "getLotteryPrize info  = [%s]", data);
                if (data != null && data.prize_count > 0) {
                    initLotteryEntry();
                }
            }
        });
    }

    /**
     * The visibility follows canShowLottery, while the shake and the click listener are set either
     * way.
     */
    private void initLotteryEntry() {
        if (IdiomHeroEntry.canShowLottery()) {
            StatRecorder.record(StatConstants.MATRIX_PATH, "key_show_lottery_entry", 1);
            mLotteryEntry.setVisibility(View.VISIBLE);
        } else {
            mLotteryEntry.setVisibility(View.GONE);
        }
        // The shake starts 3000 ms after this call.
        mLotteryEntry.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationUtil.excShakeLotteryIcon(mLotteryEntry,getActivity());
            }
        }, 3000);
        // HomeFragment2$8 handles taps on the entry, routed through the tracer aspect.
        mLotteryEntry.setOnClickListener(new HomeFragment2$8(this));
    }

    private void showBigBoxDialog() {
        SoundManager.getSoundManager().playClickEnter();
        BoxVideoDialog.show(getChildFragmentManager(), this);
    }

    private void onZeroLotteryEntryClick() {
        SoundManager.getSoundManager().playClickEnter();
        StatRecorder.recordEvent("path_zero_lottery", "key_zero_lottery_icon_clk");
        mZeroLotteryEntryDot.setVisibility(View.GONE);
        ZeroLotteryActivity.start(getContext());
    }

    /**
     * Both dots follow the same rule. A stored time of 0 (the default) or any earlier day is not
     * today, so the dot shows and shakes 3000 ms later, while a stamp from earlier today keeps it
     * hidden.
     */
    private void updateHint() {
        long lastDay = PrefUtil.getKeyLong(KEY_BENEFIT_HINT, 0);
        if (IdiomHeroEntry.canShowBenefit() && !DateUtils.isToday(lastDay)) {
            mBenefitDot.setVisibility(View.VISIBLE);
            mBenefitDot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationUtil.excShakeLotteryDot(mBenefitDot,getActivity());
                }
            }, 3000);
        } else {
            mBenefitDot.setVisibility(View.GONE);
        }
        // onZeroLotteryEntryClick hides this dot without writing key_zero_lottery_img_dot, so the
        // next call decides again from the stored day.
        if (mZeroLotteryEntryDot != null) {
            long day = PrefUtil.getKeyLong("key_zero_lottery_img_dot", 0);
            if (IdiomHeroEntry.canShowZeroLottery() && !DateUtils.isToday(day)) {
                mZeroLotteryEntryDot.setVisibility(View.VISIBLE);
                mZeroLotteryEntryDot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnimationUtil.excShakeLotteryDot(mZeroLotteryEntryDot,getActivity());
                    }
                }, 3000);
            } else {
                mZeroLotteryEntryDot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because the views it finds are used by the rest. The
        // piece-change subscription goes into mCompositeSubscription, which onDestroyView clears,
        // so each new view subscribes again here.
        initView();
        initListener();
    }

    private void initListener() {
        // Events are moved to the main thread before refreshPrizeList runs. Errors and completion
        // are ignored.
        Subscription subscription = RxBus.getIns().toObservable(PieceChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PieceChangeEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PieceChangeEvent event) {
                        refreshPrizeList();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The prize list, its presenter and its observer exist only when benefits can show.
        // refreshPrizeList and onGetPrizeList null-check them for the other case.
        if (IdiomHeroEntry.canShowBenefit()) {
            mPrizeListFragment = new PrizeListFragment();
            // Uses replace, so the container holds only this list fragment.
            FragmentUtil.replaceFragment(getChildFragmentManager(), R.id.prize_container, mPrizeListFragment);
            mPrizeListPresenter = new PrizeListPresenter(this);
            mPrizeListPresenter.fetchPrizeList();
            addObservers();
        }
    }

    private void addObservers() {
        // Observed with this fragment as the lifecycle owner. removeObservers in onDestroy also
        // removes it by instance.
        LiveEventBus.get().with("msg_stage_refresh_prize_list", Boolean.class).observe(this, refreshMyPrizeList);
    }

    private void removeObservers() {
        LiveEventBus.get().with("msg_stage_refresh_prize_list", Boolean.class).removeObserver(refreshMyPrizeList);
    }

    @Override
    public void onGetPrizeList(BenefitPrizeListWrapper data) {
        // Null data, or data arriving while no list fragment exists, is ignored.
        if (mPrizeListFragment != null && data != null) {
            mPrizeListFragment.bindData(data.list);
        }
    }

    @Override
    public void onGetPrizeListFailed(String msg) {

    }

    @Override
    public void onStageClick(int stage) {
        SoundManager.getSoundManager().playClickEnter();
        // The click sound plays even for a tap that FastClickUtils then drops.
        if (FastClickUtils.getInstance().isFastDoubleClick()) {
            return;
        }
        beginGame();
    }

    /**
     * Creates the helper for each view and fetches an ad right away. adTask, scheduled once, then
     * repeats every 5 * 60 * 1000 = 300000 ms (5 minutes), with its first run at delay 0. After
     * onDestroy adTimer is null, so nothing is scheduled.
     */
    private void initNagaAD() {
        if (mIconAdHelper == null) {
            mIconAdHelper = new CommercialNagaIconHelper(getContext(), mRootView, AdConstants.AD_MAIN_MAP_NAGA);
            mIconAdHelper.fetchAd();
        }
        if (adTimer != null && !readyToFetchIconAd) {
            readyToFetchIconAd = true;
            adTimer.schedule(adTask, 0, 5 * 60 * 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
        if (adTask != null) {
            adTask.cancel();
            adTask = null;
        }
        // The helper can already be null here if onDestroyView ran first.
        if (mIconAdHelper != null) {
            mIconAdHelper.onDestroy();
        }
        DaltedexHttp.cancelSubscription(mPrizeDisposable);
        removeObservers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mCompositeSubscription.clear();
        // The helper holds this view; the next view gets its own.
        if (mIconAdHelper != null) {
            mIconAdHelper.onDestroy();
            mIconAdHelper = null;
        }
    }

    /**
     * BoxVideoDialog calls this when the user chooses the video. The ad starts and the box icon is
     * set visible.
     */
    @Override
    public void onBoxVideoGetClick(BoxVideoDialog boxVideoDialog) {
        showBoxVideoAd(boxVideoDialog);
        hideBoxVideoHint();
    }

    @Override
    public void onBoxVideoAbandonClick() {
        hideBoxVideoHint();
    }

    /**
     * The helper is made once and reused. cleanCallback before setCallback leaves only this
     * dialog's callback on it.
     */
    private void showBoxVideoAd(BoxVideoDialog boxVideoDialog) {
        if (mBoxVideoAdHelper == null) {
            mBoxVideoAdHelper = new RewardVideoAdHelper(getContext(), AdConstants.AD_BOX_VIDEO);
        }
        mBoxVideoAdHelper.startRewardAD();
        mBoxVideoAdHelper.cleanCallback();
        mBoxVideoAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFull() {

            }

            // The box dialog is dismissed with state loss allowed, so it does not throw if state
            // was already saved. The view_v2_mix_phone reward is then claimed.
            @Override
            public void onVideoClosed() {
                if (boxVideoDialog != null) {
                    boxVideoDialog.dismissAllowingStateLoss();
                }
                getBenefitPrize("view_v2_mix_phone");
            }

            @Override
            public void onVideoFailed() {
                if (getContext() != null) {
                    ToastUtil.showMessage(getContext(), "暂无视频，稍后再来试试吧~");
                }
            }

            @Override
            public void onVideoComplete() {

            }
        });
    }

    /**
     * Shows a loading dialog that touches cannot cancel and posts {type: type} to the reward
     * endpoint. The dialog is dismissed first on both result and error.
     */
    private void getBenefitPrize(String type) {
        if (!ContextUtil.activityIsAlive(getContext())) {
            return;
        }
        loadingDialog = new AdLoadingDialog(getContext());
        loadingDialog.setDialogTouchUnCancelable();
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        Subscription subscription = ApiService.getInstance().getBenefitLotteryReward(params, new ApiService.ObserverCallBack<BaseResponse<BenefitLotteryResult>>() {
            @Override
            public void onNext(BaseResponse<BenefitLotteryResult> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (getContext() == null) {
                    return;
                }
                if (response == null || response.resultCode != BaseResponse.CODE_SUCCESS || response.result == null) {
                    ToastUtil.showMessage(getContext(), "网络异常，请稍候重试～");
                    return;
                }
                // A reward opens GetBenefitPrizeDialog and refreshes the prize list. Otherwise a
                // non-empty reason from the server is shown, and an empty one shows nothing.
                if (response.result.hasReward()) {
                    GetBenefitPrizeDialog getBenefitPrizeDialog = new GetBenefitPrizeDialog(getContext(), response.result.list);
                    getBenefitPrizeDialog.show();
                    refreshPrizeList();
                } else if (!TextUtils.isEmpty(response.result.reason)) {
                    ToastUtil.showMessage(getContext(), response.result.reason);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (getContext() == null) {
                    return;
                }
                ToastUtil.showMessage(getContext(), "网络异常，请稍候重试～");
            }
        });

        // Added so that onDestroyView drops the callback along with the other subscriptions.
        mCompositeSubscription.add(subscription);
    }

    private void refreshPrizeList() {
        if (mPrizeListPresenter != null) {
            mPrizeListPresenter.fetchPrizeList();
        }
    }

    /**
     * run executes on the Timer's background thread, so the fetch is posted to iconHandler. It
     * happens only while the activity is alive and the fragment's isVisible flag is set.
     */
    private class IconAdTask extends TimerTask {
        @Override
        public void run() {
            iconHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (ContextUtil.activityIsAlive(getActivity()) && HomeFragment2.this.isVisible) {
                        mIconAdHelper.fetchAd();
                    }
                }
            });
        }
    }

    /**
     * Sets the box icon visible; both dialog outcomes call it.
     */
    private void hideBoxVideoHint() {
        mBigBox.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a loading dialog, then returns at isLoading if a query is already in flight. With
     * cur_hp at 0 or less, isLoading is reset and AddHpDialog offers a video whose close calls
     * addUserHp. With stamina left, useUserHp spends it.
     */
    private void beginGame() {
        mloadingDialog = new LoadingDialog();
        mloadingDialog.show(getActivity());
        if (isLoading)
            return;
        isLoading = true;

        ApiService.getInstance().queryUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException exception) {
                // Reset before the alive check, so a later tap can start again even if the screen
                // was left.
                isLoading = false;
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                mloadingDialog.dismiss();

                showNetError();
            }

            @Override
            public void onSuccess(UserHpModel userHpModel) {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                mloadingDialog.dismiss();

                // For example, cur_hp 0 means there is no stamina to spend.
                if (userHpModel.cur_hp <= 0) {
                    isLoading = false;
                    AddHpDialog dialog = new AddHpDialog(getActivity(), userHpModel);
                    dialog.setCallback(new AddHpDialog.AdCloseCallback() {
                        @Override
                        public void onVideoClosed() {
                            addUserHp(true);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                    dialog.show("stamina");
                } else {
                    // isLoading stays true until one of useUserHp's callbacks resets it.
                    useUserHp(true);
                }

            }
        });
    }

    /**
     * Reconnect restarts from beginGame's stamina query.
     */
    private void showNetError() {
        if (!ContextUtil.activityIsAlive(getActivity())) {
            return;
        }
        SoundManager.getSoundManager().playNetworkError();
        NetErrorDialog dialog = new NetErrorDialog(getActivity());
        dialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
            @Override
            public void onReconnect() {
                beginGame();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * With showLoading true, a new loading dialog is shown and dismissed in both callbacks.
     * Reconnect after an error retries with a fresh dialog.
     */
    private void useUserHp(final boolean showLoading) {
        if (showLoading) {
            mloadingDialog = new LoadingDialog();
            mloadingDialog.show(getActivity());
        }

        ApiService.getInstance().useUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException exception) {
                isLoading = false;
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                if (showLoading) {
                    mloadingDialog.dismiss();
                }
                SoundManager.getSoundManager().playNetworkError();
                NetErrorDialog dialog = new NetErrorDialog(getActivity());
                dialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
                    @Override
                    public void onReconnect() {
                        useUserHp(true);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }

            @Override
            public void onSuccess(UserHpModel userHpModel) {
                isLoading = false;
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                if (showLoading) {
                    mloadingDialog.dismiss();
                }
                // is_ok true means the stamina was spent. The level after currentLevel opens
                // (finished level 4 opens level 5), and msg_consume_hp is posted with true.
                if (userHpModel != null && userHpModel.is_ok) {
                    // A delay of 0 runs the launch on a later main-loop pass, and the activity is
                    // checked again at that time.
                    mGameStageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ContextUtil.activityIsAlive(getActivity())) {

                                IntentUtils.goToPlay(getActivity(), currentLevel + 1, mGameStageView);

                            }
                        }
                    }, 0);
                    LiveEventBus.get().with("msg_consume_hp", Boolean.class).post(true);
                } else {
                    Toast.makeText(getActivity(), "操作失败，请重试~", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Called after the AddHpDialog video closes. Success with is_ok true shows nothing here, and
     * isLoading is left as it is.
     */
    private void addUserHp(final boolean showLoading) {
        if (showLoading) {
            mloadingDialog = new LoadingDialog();
            mloadingDialog.show(getActivity());
        }

        ApiService.getInstance().addUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException exception) {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                if (showLoading) {
                    mloadingDialog.dismiss();
                }
                Toast.makeText(getActivity(), "获取体力失败,请重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(UserHpModel userHpModel) {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                if (showLoading) {
                    mloadingDialog.dismiss();
                }
                if (userHpModel == null) {
                    Toast.makeText(getActivity(), "操作失败，请重试~", Toast.LENGTH_LONG).show();
                } else if (!userHpModel.is_ok) {
                    // When is_ok is false, cur_hp of 98 or more, such as 98 or 100, gets the
                    // upper-limit toast. A lower value, such as 50, gets the generic failure
                    // toast.
                    if (userHpModel.cur_hp >= 98) {
                        Toast.makeText(getActivity(), "体力值已达到上限~", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "操作失败，请重试~", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        SoundManager.getSoundManager().playHomePageBgm();
        setupData();
        getMyPetInfo();
        updateHint();
        refreshPrizeList();
        StatRecorder.recordEvent(StatConstants.MATRIX_PATH, "key_enter_new_home");
        if (IdiomHeroEntry.shouldShowAd()) {
            if (readyToFetchIconAd && mIconAdHelper != null) {
                mIconAdHelper.fetchAd();
            }
        }
    }

    private void setupData() {
        // The default of 0 makes a new player start at level 1.
        currentLevel = PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0);
        mGameStageView.setStageStatus();
    }

    /**
     * Shows at most one dialog per call. With no stored ID, the auth dialog shows when the
     * identity check is on; when the check is off, it shows only if useLimit is non-zero and
     * isTotalTimeGameValid is false. With the ID of a non-adult, the young-time dialog shows when
     * daily time is used up or IdCardUtil.isLimitTime is true, and only if canShowYoungLimit
     * allows. The isAdded checks stop a second copy while one is attached.
     */
    private void showAuthDialog() {
        String idCard = PrefUtil.getKeyString("global_identity_card", "");
        if (TextUtils.isEmpty(idCard) && IdiomHeroEntry.canShowAuthDialog()) {
            if (authDialog != null && authDialog.isAdded()) {
                return;
            }
            authDialog = RealNameAuthDialog.newInstance(true);
            authDialog.show(getChildFragmentManager(), "real name dialog");
        } else if (TextUtils.isEmpty(idCard) && !IdiomHeroEntry.canShowAuthDialog()) {
            if (IdiomHeroEntry.useLimit() != 0 && !GameTimeHandler.getInstance().isTotalTimeGameValid()) {
                if (authDialog != null && authDialog.isAdded()) {
                    return;
                }
                authDialog = RealNameAuthDialog.newInstance(true);
                authDialog.show(getChildFragmentManager(), "real name dialog");
            }
        } else if(TextUtils.isEmpty(idCard) && !IdiomHeroEntry.canShowAuthDialog()){
            if (authDialog != null && authDialog.isAdded()) {
                return;
            }
            authDialog = RealNameAuthDialog.newInstance(false);
            authDialog.show(getChildFragmentManager(), "real name dialog");
        } else if (!TextUtils.isEmpty(idCard) && !IdCardUtil.isAdult(IdCardUtil.getBirthdayByIdCard(idCard)) && (!GameTimeHandler.getInstance().isDayGameTimeValid() || IdCardUtil.isLimitTime()) && IdiomHeroEntry.canShowYoungLimit()) {
            if (screenTimeDialog != null && screenTimeDialog.isAdded()) {
                return;
            }
            screenTimeDialog = YoungScreenTimeDialog.newInstance();
            screenTimeDialog.show(getChildFragmentManager(), "young dialog");
        }
    }
}
