/*
 * Shows a full-width, non-cancellable dialog that unlocks a feature either through a reward video
 * or by paying coins, with artwork picked by the ad slot id. The constructor stores the slot id
 * and builds the whole view at once, and onCreate later sizes the window. Each button records a
 * stat keyed by the slot, then goes to the reward ad helper, the AdCloseCallback or the
 * IViewCloseListener. Both callbacks are optional and are set through setters.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.crosswords.listener.IViewCloseListener;
import com.daltedex.module_idiomhero.crosswords.view.StrokeGradientColorFontTextView;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.permission.utils.ResUtils;

public class FeatureUnlockDialog extends Dialog {
	/**
	 * Gets the video-closed and coin-unlock events; while null, those events are dropped.
	 */
	AdCloseCallback mCallback;
	private Context mContext;
	private StrokeGradientColorFontTextView mUnlockIv;
	IViewCloseListener mViewCloseListener;
	RewardVideoAdHelper mAdHelper;
	private View mCloseIv;
	private View mStartIv;
	private ImageView mDialogBg;
	private ImageView mLevelBg;
	private ImageView mTagBg;
	private View mVideoIcon;
	/**
	 * Ad slot id, checked against three AdConstants values to pick artwork and stat keys. Any
	 * other value keeps the layout's default art and records no stats, though it is still passed
	 * to the ad helper.
	 */
	int mTu;

	public FeatureUnlockDialog(Context context, int tu, int themeResId) {
		super(context, themeResId);
		mContext = context;
		mTu = tu;
		// Runs during construction, before onCreate, so the content view and listeners exist
		// before show(). mTu must be assigned first because init reads it.
		init();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window dialogWindow = FeatureUnlockDialog.this.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics metrics = FeatureUnlockDialog.this.getContext().getResources().getDisplayMetrics();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// The window takes the full screen width in pixels and wraps its content height, centred
		// by the gravity set above.
		lp.width = metrics.widthPixels;
		dialogWindow.setAttributes(lp);
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_feature_unlock, null);
		setContentView(view);
		// With both off, only the buttons or a closed video can dismiss the dialog.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		mCloseIv = view.findViewById(R.id.close);
		mStartIv = view.findViewById(R.id.start);
		mUnlockIv = view.findViewById(R.id.unlock);
		mDialogBg = view.findViewById(R.id.preview);
		mLevelBg = view.findViewById(R.id.require);
		mTagBg = view.findViewById(R.id.tag);
		mVideoIcon = view.findViewById(R.id.play);

		// One helper per dialog, bound to this slot id.
		mAdHelper = new RewardVideoAdHelper(mContext, mTu);
		mAdHelper.setCallback(new IVideoRewardCallback() {
			@Override
			public void onVideoComplete() {

			}

			@Override
			public void onVideoClosed() {
				// Dismisses first, which also calls onDestroy on the helper through the dismiss
				// override, and only then tells mCallback. The no-ad branch of the unlock button
				// follows the same order.
				FeatureUnlockDialog.this.dismiss();
				if (mCallback != null) {
					mCallback.onVideoClosed();
				}
			}

			@Override
			public void onVideoFailed() {
			}

			@Override
			public void onVideoFull() {
			}
		});
		mUnlockIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SoundManager.getSoundManager().playClickEnter();

				// When no ad should show, the tap counts as a finished video: the dialog closes
				// and mCallback is told at once.
				if(com.daltedex.module_idiomhero.common.IdiomHeroEntry.shouldShowAd()) {
					mAdHelper.startRewardAD();
				} else {
					dismiss();
					if (mCallback != null) {
						mCallback.onVideoClosed();
					}
				}

				// The stat is recorded after either branch, so a tap counts as an ad show even
				// when no ad was started.
				if (mTu == AdConstants.AD_WULIN_IDIOM_LEVEL_TU) {
					StatRecorder.record("path_idiomsword_unlockicon", "key_wulin_unlock_ad_show", 1);
				} else if (mTu == AdConstants.AD_GUESS_IDIOM_LEVEL_TU) {
					StatRecorder.record("path_idiomsword_unlockicon", "key_guess_unlock_ad_show", 1);
				} else if (mTu == AdConstants.AD_PET_IDIOM_LEVEL_TU) {
					StatRecorder.record("path_idiomsword_unlockicon", "key_pet_unlock_ad_show", 1);
				}
			}
		});

		mStartIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (mTu == AdConstants.AD_WULIN_IDIOM_LEVEL_TU) {
					StatRecorder.record("path_idiomsword_unlockicon", "key_wulin_unlock_game", 1);
				} else if (mTu == AdConstants.AD_GUESS_IDIOM_LEVEL_TU) {
					StatRecorder.record("path_idiomsword_unlockicon", "key_guess_unlock_game", 1);
				} else if (mTu == AdConstants.AD_PET_IDIOM_LEVEL_TU) {
					StatRecorder.record("path_idiomsword_unlockicon", "key_pet_unlock_game", 1);
				}

				if(mCallback != null) {
					// Always asks for 100 coins. The dialog stays open, so the callback decides
					// whether to dismiss it.
					mCallback.unlockByCoin(100);
				}
			}
		});

		mCloseIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (mTu == AdConstants.AD_WULIN_IDIOM_LEVEL_TU) {
					StatRecorder.record("path_idiomsword_unlockicon", "key_wulin_unlock_close_click", 1);
				} else if (mTu == AdConstants.AD_GUESS_IDIOM_LEVEL_TU) {
					StatRecorder.record("path_idiomsword_unlockicon", "key_guess_unlock_close_click", 1);
				} else if (mTu == AdConstants.AD_PET_IDIOM_LEVEL_TU) {
					StatRecorder.record("path_idiomsword_unlockicon", "key_pet_unlock_close_click", 1);
				}

				if(mViewCloseListener != null) {
					// The listener gets 0 before the dialog is dismissed.
					mViewCloseListener.onViewClose(0);
				}

				dismiss();
			}
		});


		if (mTu == AdConstants.AD_WULIN_IDIOM_LEVEL_TU) {
			mTagBg.setBackgroundResource(R.drawable.idiom_skin_tag_2);
			mDialogBg.setBackgroundResource(R.drawable.idiom_wldh_preview);
			mLevelBg.setBackgroundResource(R.drawable.idiom_wulin_require);
		} else if (mTu == AdConstants.AD_GUESS_IDIOM_LEVEL_TU) {
			mTagBg.setBackgroundResource(R.drawable.idiom_skin_tag_2);
			mDialogBg.setBackgroundResource(R.drawable.idiom_hysz_preview);
			mLevelBg.setBackgroundResource(R.drawable.idiom_guess_require_hysz);
		} else if (mTu == AdConstants.AD_PET_IDIOM_LEVEL_TU) {
			mTagBg.setBackgroundResource(R.drawable.idiom_pet_tag);
			mDialogBg.setBackgroundResource(R.drawable.idiom_skin_pet_preview);
			mLevelBg.setBackgroundResource(R.drawable.idiom_skin_pet_require);
			// The pet slot also renames the button and moves the video icon by dimen_105. The cast
			// requires the icon's parent to be a ConstraintLayout.
			mUnlockIv.setText("立即领养");
			ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mVideoIcon.getLayoutParams();
			params.setMarginStart((int) ResUtils.getDimension(R.dimen.dimen_105));
			mVideoIcon.setLayoutParams(params);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Every dismissal path, whether the close button, a closed video or the no-ad branch,
		// passes through here and calls onDestroy on the helper.
		if(mAdHelper != null) {
			mAdHelper.onDestroy();
		}
	}

	public void setCallback(AdCloseCallback callback) {
		this.mCallback = callback;
	}

	public void setNormalCallback(IViewCloseListener callback) {
		this.mViewCloseListener = callback;
	}

	/**
	 * Implemented by the caller; unlockByCoin receives the coin price.
	 */
	public interface AdCloseCallback {
		void onVideoClosed();

		void unlockByCoin(int coin);
	}
}
