/*
 * Runs the watch-a-video task on the benefit page: onViewCreated builds a progress presenter and a
 * rewarded-video helper, then asks the presenter for the current count. A tap on the watch button
 * passes a fast-click check and a network check, then starts the video. Closing the video calls
 * onAdFinished, which claims the prize at most once per start through getBenefitPrize. The
 * rewardClick flag is shared by doWatch and onAdFinished. Requests go into mCompositeSubscription,
 * which exists only between onCreateView and onDestroyView.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.benefit.BenefitConstant;
import com.daltedex.module_idiomhero.benefit.BenefitUtil;
import com.daltedex.module_idiomhero.benefit.TaskWatchAdBasePresenter;
import com.daltedex.module_idiomhero.benefit.TaskWatchAdPresenterV3;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.crosswords.dialog.AdLoadingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.GetBenefitPrizeDialog;
import com.daltedex.module_idiomhero.crosswords.livedata.PieceChangeEvent;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.utils.NetworkUtil;
import com.daltedex.permission.utils.callershow.RxBus;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class TaskFragmentB extends Fragment implements View.OnClickListener {

    /**
     * Preference key holding the server timestamp of the latest claim response. It is written
     * whether or not that response carried a prize.
     */
    private static final String LAST_GET_PIECE_TIME = "last_task_piece_time";

    public static TaskFragmentB newInstance() {
        return new TaskFragmentB();
    }

    private TextView mWatchProgressTv;
    private TextView mWatchBtn;
    /**
     * Created in onViewCreated, and mWatchAdDataListener receives its results. getBenefitPrize
     * calls addCount on it after a successful watch claim.
     */
    private TaskWatchAdPresenterV3 mWatchPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_benefit_task_b, null);
        // Created here, before onViewCreated starts anything, so getBenefitPrize always has a
        // container to add to while the view exists.
        mCompositeSubscription = new CompositeSubscription();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is a field initializer, so it already exists here, and the presenter must
        // exist before fetchData calls query.
        mWatchPresenter = new TaskWatchAdPresenterV3(mWatchAdDataListener);
        View watchContainer = view.findViewById(R.id.watch_ad_container);
        mWatchProgressTv = watchContainer.findViewById(R.id.watch_progress_tv);
        mWatchBtn = watchContainer.findViewById(R.id.watch_action_btn);
        mWatchBtn.setOnClickListener(this);

        // The helper has to be ready before the button is usable, because doWatch calls
        // startRewardAD on it directly.
        initAd(AdConstants.BENEFIT_TASK_WATCH_AD);

        fetchData();
    }

    private void fetchData() {
        mWatchPresenter.query();
    }

    private RewardVideoAdHelper mRewardAdHelper;

    /**
     * Each call replaces the helper and its callback. Only onVideoClosed leads to a claim, so
     * finishing playback alone grants nothing until the video is closed. The full and failed cases
     * only show a centred toast.
     */
    public void initAd(int adType) {
        mRewardAdHelper = new RewardVideoAdHelper(getContext(), adType);
        mRewardAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoClosed() {
                onAdFinished();
            }

            @Override
            public void onVideoFull() {
                ToastUtil.showMessageInCenter(getContext(), "视频广告超出限制了，请明天再来吧～");
            }

            @Override
            public void onVideoFailed() {
                ToastUtil.showMessageInCenter(getContext(), "加载视频广告失败，请稍候重试～");
            }
        });
    }

    /**
     * Presenter results: onResult hides the progress text and hands both counts to
     * renderWatchViewV2, and onFailed shows the presenter's message.
     */
    private TaskWatchAdBasePresenter.TaskWatchAdDataCalback mWatchAdDataListener = new TaskWatchAdBasePresenter.TaskWatchAdDataCalback() {
        @Override
        public void onResult(int rewardCount, int currentCount) {
            mWatchProgressTv.setVisibility(View.INVISIBLE);
            renderWatchViewV2(rewardCount, currentCount);
        }

        @Override
        public void onFailed(String msg) {
            ToastUtil.showMessageInCenter(getContext(), msg);
        }


        private void renderWatchViewV2(int rewardCount, int currentCount) {
        }
    };


    /**
     * The first call after doWatch clears rewardClick goes on to claim. Any later close callback
     * returns here until the next doWatch.
     */
    private void onAdFinished() {
        if (rewardClick) {
            return;
        }
        rewardClick = true;

        getBenefitPrize("view_v2_mix_phone");


    }

    /**
     * Clearing the composite unsubscribes a claim that is still in flight, so its onNext and
     * onError are not delivered afterwards. The field is then null, so getBenefitPrize must not
     * run after this point.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRewardAdHelper != null) {
            mRewardAdHelper.onDestroy();
            mRewardAdHelper = null;
        }
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
        // A claim still pending gets no answer now, so its loading dialog goes here.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Re-queries the presenter. It is also called after every claim that returns a prize.
     */
    public void refresh() {
        fetchData();
    }


    /**
     * doWatch sets this to false before each video and onAdFinished sets it to true on its first
     * call, so one video gives at most one claim.
     */
    private boolean rewardClick; //广告点击，只上传一次送数据
    /**
     * Holds the dialog of the most recent claim. Both callbacks dismiss it, and so does
     * onDestroyView.
     */
    private AdLoadingDialog loadingDialog;
    private CompositeSubscription mCompositeSubscription;

    /**
     * The type is sent as the request's "type" parameter and passed on to recordReward. Only
     * "view_v2_mix_phone" advances the presenter's count.
     */
    private void getBenefitPrize(String type) {

        loadingDialog = new AdLoadingDialog(getContext());
        // The dialog cannot be cancelled by touch, so the user waits for onNext or onError to
        // close it.
        loadingDialog.setDialogTouchUnCancelable();
        loadingDialog.show();

        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        Subscription subscription = ApiService.getInstance().getBenefitLotteryReward(param, new
                ApiService.ObserverCallBack<BaseResponse<BenefitLotteryResult>>() {
            @Override
            public void onNext(BaseResponse<BenefitLotteryResult> response) {

                // The dialog is dismissed before the context check, so it closes even when the
                // fragment has already been detached.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // A null context means the fragment is detached, so none of the toasts or dialogs
                // below are shown.
                if (getContext() == null) {
                    return;
                }

                // Success needs a non-null response, the success code and a non-null result.
                // Anything else falls through to the generic network toast.
                if (response != null && response.resultCode == BaseResponse.CODE_SUCCESS && response.result != null) {
                    if (response.result.hasReward()) {
                        BenefitUtil.recordReward(response.result.list, type);
                        if (TextUtils.equals(type, "view_v2_mix_phone")) {
                            mWatchPresenter.addCount();
                        }
                        GetBenefitPrizeDialog dialog = new GetBenefitPrizeDialog(getContext(), response.result.list);
                        dialog.show();

                        // A BenefitCenterActivity host reloads its own data. Any other host only
                        // shows a toast.
                        if (getActivity() instanceof BenefitCenterActivity) {
                            ((BenefitCenterActivity) getActivity()).fetchData();
                        } else {
                            ToastUtil.showMessage(getContext(),"成功领取，请退出当前页面再进来刷新下");
                        }
                        // Tells RxBus subscribers that piece counts changed, so other screens can
                        // update.
                        RxBus.getIns().post(new PieceChangeEvent());

                        refresh();

                    } else {
                        // With no prize, the server's reason is shown only when it is non-empty.
                        // Otherwise the user sees nothing.
                        if (!TextUtils.isEmpty(response.result.reason)) {
                            ToastUtil.showMessage(getContext(), response.result.reason);
                        }
                    }
                    // Stored for every successful response, including those without a prize.
                    PrefUtil.setKey(LAST_GET_PIECE_TIME, response.timestamp);
                } else {
                    ToastUtil.showMessage(getContext(), "网络异常，请稍候重试～");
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
        // Tracked here so onDestroyView can cancel the request.
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onClick(View v) {
        // Checks run in this order: fast click, then connectivity, then the view id. A rejected
        // tap never reaches doWatch.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (!NetworkUtil.isConnected(getContext())) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            return;
        }
        if (v.getId() == R.id.watch_action_btn) {
            doWatch(v);
        }
    }

    private void doWatch(View view) {
        // In MOCK mode the claim runs at once, with no video, no reset of rewardClick and no stat
        // event.
        if (BenefitConstant.MOCK) {
            onAdFinished();
            return;
        }
        // Reset before the video starts so that its close callback is allowed to claim.
        rewardClick = false; //重置状态
        mRewardAdHelper.startRewardAD();

        Map<String, Object> param = new HashMap<>();
        param.put("event", "task_watch_video_click");
        // Records the count the presenter reports as the next one, read before any claim advances
        // it.
        param.put("count", mWatchPresenter.getNextCount());
        StatRecorder.record("path_benefit_center", param);
    }

}
