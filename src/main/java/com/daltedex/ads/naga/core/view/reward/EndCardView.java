/*
 * Builds the end card and wires its interaction. bind picks one of three layouts from the ad data:
 * a web page when an end-card URL is set, a dark overlay with app details for style 1 in format
 * 16, or a light rounded card otherwise. Touch trackers keep the latest touch points in a shared
 * field, which both click listeners pass to the ActionListener callback. The call-to-action button
 * gets a single DownloadController whose listener updates its text, progress and idle flag, and
 * updateButtonStyle reads that flag. release and onDetachedFromWindow free different resources, so
 * both must run.
 */
package com.daltedex.ads.naga.core.view.reward;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.core.view.widget.AdLabel;
import com.daltedex.ads.naga.core.view.widget.NagaRoundLayout;
import com.daltedex.ads.naga.core.view.widget.ProgressButton;
import com.daltedex.ads.naga.core.view.widget.RatingBar;
import com.daltedex.ads.naga.internal.ActionTouchListener;
import com.daltedex.ads.naga.internal.AdUtils;
import com.daltedex.ads.naga.internal.AdData;
import com.daltedex.ads.naga.internal.AdDetail;
import com.daltedex.ads.naga.internal.AdRequestConfig;
import com.daltedex.ads.naga.internal.AdWebView;
import com.daltedex.ads.naga.internal.CircleProgressView;
import com.daltedex.ads.naga.internal.DownloadController;
import com.daltedex.ads.naga.internal.DownloadListener;
import com.daltedex.ads.naga.internal.ImageLoader;
import com.daltedex.ads.naga.internal.ImpressionTracker;
import com.daltedex.ads.naga.internal.JsBridge;
import com.daltedex.ads.naga.internal.JsBridgeHelper;
import com.daltedex.ads.naga.internal.VisibilityPreDrawListener;
import com.daltedex.ads.naga.internal.ViewTracker;
import com.daltedex.ads.naga.internal.ViewUtils;
import com.daltedex.ads.naga.internal.ViewWrapper;
import com.daltedex.ads.naga.internal.WebViewHolder;
import com.daltedex.ads.naga.internal.WebViewListener;

import java.util.List;

public class EndCardView extends FrameLayout {
    public Context context;
    /**
     * Set by bind. initTracker, bindDownloadButton and both click listeners read its detail, so
     * they need a bind with non-null data first.
     */
    public AdData adData;
    public AdRequestConfig adSession;
    public ActionListener callback;
    /**
     * Created once by bindDownloadButton. While it is non-null, later calls bind no other button.
     */
    public DownloadController downloadManager;
    /**
     * Created only for ctaStyle 2 in the light card layout, and stopped by release.
     */
    public CircleProgressView circleProgress;
    /**
     * Stays null for the web end card because only the native layouts create it. updateButtonStyle
     * dereferences it without a check.
     */
    public ProgressButton ctaButton;
    /**
     * Created lazily by initTracker and destroyed when the view is detached.
     */
    public ImpressionTracker impressionTracker = null;
    /**
     * Assigned only when the ad has an end-card URL. release destroys it.
     */
    public AdWebView webView;
    /**
     * Cleared by bind and set by release.
     */
    public boolean released;
    public AnimatorSet animator;
    /**
     * Replaced, not appended, on every touch event that a tracked view receives. The click
     * listeners pass whatever list is current at click time.
     */
    public List<Integer> touchPoints;

    @SuppressLint("ClickableViewAccessibility")
    public final void setTouchTracker(View view) {
        // setOnTouchListener replaces any earlier touch listener on the view. Returning false
        // leaves the touch unconsumed, so the view's own click handling still runs, and the points
        // are stored before the click listener reads them.
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                touchPoints = ViewUtils.collectTouchPoints(EndCardView.this, motionEvent);
                return false;
            }
        });
    }

    /**
     * Read from the native_clickable_area setting. 0 binds the whole card, 2 the content views,
     * and 3 both. Any other value leaves only the call-to-action button clickable.
     */
    public int clickableArea;
    /**
     * Set to true by ButtonClickListener through setClickEnabled.
     */
    public boolean clickEnabled;

    public final void bindClick(View view) {
        // Each call makes a new CardClickListener, replacing any click listener the view already
        // had.
        view.setOnClickListener(new CardClickListener(this));
    }

    public EndCardView(Context context) {
        this(context, null);
    }

    public EndCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for the views, loaders and controllers that bind creates later.
        this.context = context;
    }

    /**
     * Static setter used by ButtonClickListener. It returns the value it stored.
     */
    public static boolean setClickEnabled(EndCardView view, boolean clickEnabled) {
        view.clickEnabled = clickEnabled;
        return clickEnabled;
    }

    public static void initTrackerFor(EndCardView view) {
        // Static entry to initTracker, with the same need for bound data.
        view.initTracker();
    }

    /**
     * The inputs are stored and released is cleared before the null check. So a bind with null
     * data or detail still swaps the session and callback but adds no views. Children are added
     * without removing existing ones, so a second successful bind stacks a second layout.
     */
    public void bind(final AdRequestConfig session, final AdData data, final ActionListener callback) {
        this.adData = data;
        released = false;
        this.adSession = session;
        this.callback = callback;

        if (adData == null || adData.detail == null)
            return;
        // Read only after the null check. The value affects only the two native layouts.
        clickableArea = this.adData.settings.getInt("native_clickable_area");

        // A web end card gets a transparent background. Otherwise the background is a black scrim:
        // alpha 0xA6 (about 65%) for style 1 in format 16, and 0x80 (about 50%) for every other
        // case.
        if (!TextUtils.isEmpty(adData.detail.endCardUrl)) {
            setBackgroundColor(Color.TRANSPARENT);
        } else {
            if (adData.detail.style == 1 && adData.format == 16) {
                setBackgroundColor(0xA6000000);
            } else {
                setBackgroundColor(0x80000000);
            }
        }

        if (!TextUtils.isEmpty(adData.detail.endCardUrl)) {
            // AdWebView is configured through its fields, and init() returns the view stored in
            // webView. The touch tracker goes on the web view so touches inside the page still
            // update touchPoints.
            AdWebView endCardWebView = new AdWebView(context);
            endCardWebView.url = adData.detail.endCardUrl;
            endCardWebView.listener = new WebViewListener(this);
            webView = endCardWebView.init();
            setTouchTracker(webView);
            webView.setBackgroundColor(Color.TRANSPARENT);
            // The nagabridge JavaScript interface is added only when a session exists, because its
            // helper is built from the session.
            if (adSession != null) {
                JsBridgeHelper jsBridgeHelper = JsBridgeHelper.create(adSession, adData.detail.endCardUrl);
                JsBridge jsBridge = new JsBridge(context, webView, jsBridgeHelper);
                webView.addJavascriptInterface(jsBridge, "nagabridge");
            }
            // -1 by -1 is MATCH_PARENT in both directions, so the page fills the card.
            LayoutParams layoutParams = new LayoutParams(-1, -1);
            layoutParams.gravity = Gravity.CENTER;
            addView(webView, layoutParams);
        } else {
            if (adData.detail.style == 1 && adData.format == 16) {
                // Dark overlay layout: a centred column of icon, title, description with ad label,
                // rating row and gradient call-to-action button.
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                // -1 by -2 means full width, with height wrapping the column's content.
                LayoutParams linearParam = new LayoutParams(-1, -2);
                linearParam.gravity = Gravity.CENTER;
                addView(layout, linearParam);

                NagaRoundLayout imageContainer = new NagaRoundLayout(context);
                imageContainer.setRadius(AdUtils.dpToPxFloat(10, context));
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader imageLoader = new ImageLoader(context);
                imageLoader.url = adData.detail.iconUrl;
                imageLoader.into(imageView);

                // The icon is a fixed 72dp square, clipped by the container's 10dp corner radius.
                FrameLayout.LayoutParams imageParam = new FrameLayout.LayoutParams(AdUtils.dpToPx(72, context), AdUtils.dpToPx(72, context));
                imageContainer.addView(imageView, imageParam);
                LinearLayout.LayoutParams linearParam2 = new LinearLayout.LayoutParams(-2, -2);
                layout.addView(imageContainer, linearParam2);

                TextView appName = new TextView(context);
                appName.setTextColor(0xFFFFFFFF);
                appName.setTextSize(16);
                appName.setText(adData.detail.title);
                appName.setGravity(Gravity.CENTER);
                appName.setMaxLines(1);
                appName.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams linearParam3 = new LinearLayout.LayoutParams(-2, -2);
                linearParam3.topMargin = AdUtils.dpToPx(20, context);
                // 100dp side margins keep the one-line title narrow, so long titles end in an
                // ellipsis.
                linearParam3.leftMargin = AdUtils.dpToPx(100, context);
                linearParam3.rightMargin = AdUtils.dpToPx(100, context);
                layout.addView(appName, linearParam3);

                RelativeLayout relative = new RelativeLayout(context);
                LinearLayout.LayoutParams linearParam4 = new LinearLayout.LayoutParams(-2, -2);
                linearParam4.topMargin = AdUtils.dpToPx(16, context);
                linearParam4.leftMargin = AdUtils.dpToPx(80, context);
                linearParam4.rightMargin = AdUtils.dpToPx(80, context);
                layout.addView(relative, linearParam4);

                TextView desc = new TextView(context);
                desc.setTextColor(0xFFE8E8E8);
                desc.setTextSize(13);
                desc.setText(adData.detail.description);
                desc.setGravity(Gravity.CENTER);
                desc.setMaxLines(1);
                desc.setEllipsize(TextUtils.TruncateAt.END);
                // A generated id is needed because the label's RelativeLayout rules refer to the
                // description by id.
                desc.setId(ViewUtils.generateViewId());
                // The 30dp right padding reserves room for the ad label. The label is aligned to
                // the description's right and bottom edges, so it sits over this padding rather
                // than over the text.
                desc.setPadding(0, 0, AdUtils.dpToPx(30, context), 0);
                RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(-2, -2);
                relative.addView(desc, relativeParam);

                AdLabel label = new AdLabel(context);
                RelativeLayout.LayoutParams labelParam = new RelativeLayout.LayoutParams(-2, -2);
                labelParam.addRule(RelativeLayout.ALIGN_RIGHT, desc.getId());
                labelParam.addRule(RelativeLayout.ALIGN_BOTTOM, desc.getId());
                relative.addView(label, labelParam);

                LinearLayout ratingGroup = new LinearLayout(context);
                LinearLayout.LayoutParams relativeParam3 = new LinearLayout.LayoutParams(-2, -2);
                relativeParam3.topMargin = AdUtils.dpToPx(20, context);
                layout.addView(ratingGroup, relativeParam3);
                // The rating bar appears only for a positive rating. A rating of 0 leaves the row
                // with at most the count text.
                if (adData.detail.rating > 0) {
                    RatingBar ratingBar = new RatingBar(context);
                    ratingBar.setRating(adData.detail.rating);
                    ratingBar.setTint(0xFFFFBB50);
                    LinearLayout.LayoutParams ratingParam = new LinearLayout.LayoutParams(AdUtils.dpToPx(96, context), AdUtils.dpToPx(16, context));
                    ratingParam.gravity = Gravity.CENTER;
                    ratingGroup.addView(ratingBar, ratingParam);
                }

                if (!TextUtils.isEmpty(adData.detail.ratingCount)) {
                    TextView ratingCountView = new TextView(context);
                    ratingCountView.setTextColor(0xFFEDEDED);
                    ratingCountView.setTextSize(12);
                    ratingCountView.setText(adData.detail.description);
                    ratingCountView.setGravity(Gravity.CENTER);
                    ratingCountView.setMaxLines(1);
                    // Caps the width at 8 ems, so long counts are ellipsized on their single line.
                    ratingCountView.setMaxEms(8);
                    ratingCountView.setEllipsize(TextUtils.TruncateAt.END);
                    // This later setText is the text shown. A ratingCount of "1.2K" displays as
                    // "(1.2K)".
                    ratingCountView.setText("(" + adData.detail.ratingCount + ")");
                    LinearLayout.LayoutParams ratingCountParam = new LinearLayout.LayoutParams(-2, -2);
                    ratingCountParam.gravity = Gravity.CENTER;
                    ratingCountParam.leftMargin = AdUtils.dpToPx(6, context);
                    ratingGroup.addView(ratingCountView, ratingCountParam);
                }

                ctaButton = new ProgressButton(context);
                ctaButton.getPaint().setFakeBoldText(true);
                ctaButton.setBackgroundResource(R.drawable.__naga__reward_bar_cta_bg_1);
                int[] gradientColorCode = new int[]{0xFFFFDF7C, 0xFFEEAC3A};
                ctaButton.setProgressColors(gradientColorCode);
                ctaButton.setProgressTextColor(0xFF8F5C19);
                // The 6.5dp radius matches the grey background the download listener installs once
                // progress starts.
                ctaButton.setCornerRadius(AdUtils.dpToPxRounded(6.5f, context));
                ctaButton.setTextColor(0xFF8F5C19);
                ctaButton.setAllCaps(false);
                ctaButton.setTextSize(18);
                ctaButton.setGravity(Gravity.CENTER);
                ctaButton.setMaxLines(1);
                ctaButton.setEllipsize(TextUtils.TruncateAt.END);
                ctaButton.setPadding(AdUtils.dpToPx(8, context), 0, AdUtils.dpToPx(8, context), 0);
                ctaButton.setText(adData.detail.callToAction);
                // The button has a fixed 306 by 45 dp size and sits 27dp below the rating row.
                LinearLayout.LayoutParams linearParam1 = new LinearLayout.LayoutParams(AdUtils.dpToPx(306, context), AdUtils.dpToPx(45, context));
                linearParam1.gravity = Gravity.CENTER;
                linearParam1.topMargin = AdUtils.dpToPx(27, context);
                layout.addView(ctaButton, linearParam1);


                // The tracker is set before the download binding, so touchPoints is filled when
                // ButtonClickListener reports a tap.
                setTouchTracker(ctaButton);
                // Also installs ButtonClickListener on the button.
                bindDownloadButton(ctaButton);

                // 0: the whole card is clickable; 2 and 3: the content views, 3 also the whole card
                if (clickableArea == 0) {
                    setTouchTracker(this);
                    bindClick(this);
                } else if (clickableArea == 2 || clickableArea == 3) {
                    setTouchTracker(imageContainer);
                    bindClick(imageContainer);
                    setTouchTracker(appName);
                    bindClick(appName);
                    setTouchTracker(desc);
                    bindClick(desc);
                    setTouchTracker(ratingGroup);
                    bindClick(ratingGroup);
                    if (clickableArea == 3) {
                        setTouchTracker(this);
                        bindClick(this);
                        // Area 3 also gives the inner layout an ActionTouchListener, in addition to
                        // the card and content bindings above.
                        layout.setOnTouchListener(new ActionTouchListener(this));
                    }
                }
            } else {
                // Light card layout. Its width comes from AdUtils.getCardWidth, its background is
                // rounded white at alpha 0xC4 (about 77%), and a circle can optionally surround
                // the call-to-action.
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(AdUtils.dpToPx(5, context));
                gradientDrawable.setColor(0xC4FFFFFF);
                layout.setBackground(gradientDrawable);
                LayoutParams linearParam = new LayoutParams(AdUtils.getCardWidth(context), -2);
                linearParam.gravity = Gravity.CENTER;
                addView(layout, linearParam);

                NagaRoundLayout imageContainer = new NagaRoundLayout(context);
                imageContainer.setRadius(AdUtils.dpToPxFloat(10, context));
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader imageLoader = new ImageLoader(context);
                imageLoader.url = adData.detail.iconUrl;
                imageLoader.into(imageView);

                FrameLayout.LayoutParams imageParam = new FrameLayout.LayoutParams(AdUtils.dpToPx(80, context), AdUtils.dpToPx(80, context));
                imageContainer.addView(imageView, imageParam);
                LinearLayout.LayoutParams linearParam2 = new LinearLayout.LayoutParams(-2, -2);
                linearParam2.topMargin = AdUtils.dpToPx(32, context);
                layout.addView(imageContainer, linearParam2);

                TextView appName = new TextView(context);
                appName.setTextColor(0xFF424242);
                appName.setTextSize(25);
                appName.setText(adData.detail.title);
                appName.setGravity(Gravity.CENTER);
                appName.setMaxLines(1);
                appName.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams linearParam3 = new LinearLayout.LayoutParams(-2, -2);
                linearParam3.topMargin = AdUtils.dpToPx(32, context);
                linearParam3.leftMargin = AdUtils.dpToPx(10, context);
                linearParam3.rightMargin = AdUtils.dpToPx(10, context);
                layout.addView(appName, linearParam3);

                TextView desc = new TextView(context);
                desc.setTextColor(0xFF414141);
                desc.setTextSize(15);
                desc.setText(adData.detail.description);
                desc.setGravity(Gravity.CENTER);
                desc.setMaxLines(1);
                desc.setEllipsize(TextUtils.TruncateAt.END);
                // Only format 16 shows the ad label beside the description. Other formats add the
                // description straight into the column.
                if (adData.format == 16) {
                    RelativeLayout relative = new RelativeLayout(context);
                    LinearLayout.LayoutParams linearParam4 = new LinearLayout.LayoutParams(-2, -2);
                    linearParam4.topMargin = AdUtils.dpToPx(18, context);
                    linearParam4.leftMargin = AdUtils.dpToPx(10, context);
                    linearParam4.rightMargin = AdUtils.dpToPx(10, context);
                    layout.addView(relative, linearParam4);

                    desc.setId(ViewUtils.generateViewId());
                    desc.setPadding(0, 0, AdUtils.dpToPx(30, context), 0);
                    RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(-2, -2);
                    relative.addView(desc, relativeParam);

                    AdLabel label = new AdLabel(context);
                    RelativeLayout.LayoutParams labelParam = new RelativeLayout.LayoutParams(-2, -2);
                    labelParam.bottomMargin = AdUtils.dpToPx(3, context);
                    labelParam.addRule(RelativeLayout.ALIGN_RIGHT, desc.getId());
                    labelParam.addRule(RelativeLayout.ALIGN_BOTTOM, desc.getId());
                    relative.addView(label, labelParam);
                } else {
                    // A fresh params object is needed because the previous one now belongs to
                    // appName. Reusing it would also move the title to the 18dp top margin.
                    linearParam3 = new LinearLayout.LayoutParams(-2, -2);
                    linearParam3.topMargin = AdUtils.dpToPx(18, context);
                    linearParam3.leftMargin = AdUtils.dpToPx(10, context);
                    linearParam3.rightMargin = AdUtils.dpToPx(10, context);
                    layout.addView(desc, linearParam3);
                }

                LinearLayout ratingGroup = new LinearLayout(context);
                LinearLayout.LayoutParams relativeParam3 = new LinearLayout.LayoutParams(-2, -2);
                relativeParam3.topMargin = AdUtils.dpToPx(20, context);
                layout.addView(ratingGroup, relativeParam3);
                if (adData.detail.rating > 0) {
                    RatingBar ratingBar = new RatingBar(context);
                    ratingBar.setRating(adData.detail.rating);
                    ratingBar.setTint(0xFFFFBB50);
                    // This rating bar is larger, 160 by 28 dp, than the overlay layout's 96 by 16
                    // dp.
                    LinearLayout.LayoutParams ratingParam = new LinearLayout.LayoutParams(AdUtils.dpToPx(160, context), AdUtils.dpToPx(28, context));
                    ratingParam.gravity = Gravity.CENTER;
                    ratingGroup.addView(ratingBar, ratingParam);
                }

                if (!TextUtils.isEmpty(adData.detail.ratingCount)) {
                    TextView ratingCountView = new TextView(context);
                    ratingCountView.setTextColor(0xFF414141);
                    ratingCountView.setTextSize(15);
                    ratingCountView.setText(adData.detail.description);
                    ratingCountView.setGravity(Gravity.CENTER);
                    ratingCountView.setMaxLines(1);
                    ratingCountView.setMaxEms(8);
                    ratingCountView.setEllipsize(TextUtils.TruncateAt.END);
                    ratingCountView.setText("(" + adData.detail.ratingCount + ")");
                    LinearLayout.LayoutParams ratingCountParam = new LinearLayout.LayoutParams(-2, -2);
                    ratingCountParam.gravity = Gravity.CENTER;
                    ratingCountParam.leftMargin = AdUtils.dpToPx(6, context);
                    ratingGroup.addView(ratingCountView, ratingCountParam);
                }

                // Stays null unless ctaStyle is 2. In that case it holds both the button and the
                // circle progress, overlapping at the centre.
                FrameLayout circleAnim = null;
                if (adData.detail.ctaStyle == 2) {
                    circleAnim = new FrameLayout(context);
                    LinearLayout.LayoutParams frameParam = new LinearLayout.LayoutParams(-2, -2);
                    frameParam.gravity = Gravity.CENTER;
                    frameParam.topMargin = AdUtils.dpToPx(32, context);
                    // In the circle case the margins sit on the wrapper frame and match those the
                    // bare button gets in the other branch.
                    frameParam.bottomMargin = AdUtils.dpToPx(56, context);
                    layout.addView(circleAnim, frameParam);
                }

                ctaButton = new ProgressButton(context);
                ctaButton.setProgressColor(0xFF70B54A);
                ctaButton.setProgressTextColor(0xFF4C7324);
                ctaButton.borderDrawable.setStroke(AdUtils.dpToPx(1, context), 0xFFF8A337);
                ctaButton.setCornerRadius(AdUtils.dpToPxRounded(7.5f, context));
                ctaButton.setAllCaps(false);
                ctaButton.setText(adData.detail.callToAction);
                ctaButton.setTextSize(22);
                ctaButton.setGravity(Gravity.CENTER);
                ctaButton.setMaxLines(1);
                ctaButton.setEllipsize(TextUtils.TruncateAt.END);
                ctaButton.setPadding(AdUtils.dpToPx(8, context), 0, AdUtils.dpToPx(8, context), 0);

                // This is the idle look: white fill, 1dp orange stroke, 10dp corners, with orange
                // text set below. updateButtonStyle restores exactly this when the controller is
                // idle.
                GradientDrawable bg = new GradientDrawable();
                bg.setCornerRadius(AdUtils.dpToPx(10, context));
                bg.setStroke(AdUtils.dpToPx(1, context), 0xFFF8A337);
                bg.setColor(Color.WHITE);

                ctaButton.setTextColor(0xFFF8A337);
                ctaButton.setBackground(bg);

                if (adData.detail.ctaStyle == 2 && circleAnim != null) {
                    FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(AdUtils.dpToPx(240, context), AdUtils.dpToPx(50, context));
                    layoutParam.gravity = Gravity.CENTER;
                    circleAnim.addView(ctaButton, layoutParam);

                    // Added after the button, so the FrameLayout draws the circle on top of it.
                    circleProgress = new CircleProgressView(context, null, 0);

                    FrameLayout.LayoutParams circleParam = new FrameLayout.LayoutParams(AdUtils.dpToPx(64, context), AdUtils.dpToPx(64, context));
                    circleParam.gravity = Gravity.CENTER;
                    circleAnim.addView(circleProgress, circleParam);

                    // setStateListAnimator exists from API 21. Clearing it stops press-driven
                    // elevation changes, which would otherwise reorder drawing and could lift the
                    // button above the circle.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ctaButton.setStateListAnimator(null);
                    }
                } else {
                    LinearLayout.LayoutParams linearParam1 = new LinearLayout.LayoutParams(AdUtils.dpToPx(240, context), AdUtils.dpToPx(50, context));
                    linearParam1.gravity = Gravity.CENTER;
                    linearParam1.topMargin = AdUtils.dpToPx(32, context);
                    linearParam1.bottomMargin = AdUtils.dpToPx(56, context);
                    layout.addView(ctaButton, linearParam1);
                }

                // Same order as the overlay layout: touch tracker first, then the download binding
                // that installs ButtonClickListener.
                setTouchTracker(ctaButton);
                bindDownloadButton(ctaButton);

                // Same clickable-area handling as the overlay branch, including the
                // ActionTouchListener on the inner column for area 3.
                if (clickableArea == 0) {
                    setTouchTracker(this);
                    bindClick(this);
                } else if (clickableArea == 2 || clickableArea == 3) {
                    setTouchTracker(imageContainer);
                    bindClick(imageContainer);
                    setTouchTracker(appName);
                    bindClick(appName);
                    setTouchTracker(desc);
                    bindClick(desc);
                    setTouchTracker(ratingGroup);
                    bindClick(ratingGroup);
                    if (clickableArea == 3) {
                        setTouchTracker(this);
                        bindClick(this);
                        layout.setOnTouchListener(new ActionTouchListener(this));
                    }
                }
            }
            // Only the two native layouts register the visibility pre-draw listener. isAlive is
            // checked because adding a listener to a dead ViewTreeObserver throws
            // IllegalStateException.
            if (getViewTreeObserver().isAlive()) {
                getViewTreeObserver().addOnPreDrawListener(new VisibilityPreDrawListener(this));
            }
        }
    }

    public void initTracker() {
        // Builds the tracker at most once. Only download ads (action type 1 to 3 with a download
        // URL) get one. For other ads it stays null, and each later call repeats the check.
        if (impressionTracker == null) {
            AdDetail detail = adData.detail;
            int actionType = detail.actionType;
            if (actionType >= 1 && actionType <= 3 && !TextUtils.isEmpty(detail.downloadUrl)) {
                // Wraps the webView field, which is assigned only for the web end-card layout.
                ViewTracker viewTracker = new ViewTracker(new ViewWrapper(new WebViewHolder(webView)));
                impressionTracker = new ImpressionTracker(context, viewTracker, adSession);
            }
        }
    }

    public final void bindDownloadButton(final ProgressButton applyButton) {
        // Does nothing for a null button or once a controller exists, so only the first button
        // passed in is wired. The click listener is set before the controller exists, but
        // ButtonClickListener checks downloadManager for null when clicked.
        if (applyButton != null && downloadManager == null) {
            applyButton.setOnClickListener(new ButtonClickListener(this, applyButton));

            downloadManager = new DownloadController(context, adSession, adData);
            // Style 1 in format 16 gets a listener that redraws the button's text and progress
            // itself. Other layouts use the one-argument bind.
            if (adData.detail.style == 1 && adData.format == 16) {
                downloadManager.bind(applyButton, new DownloadListener() {
                    // Created on the first paused or active event and then reused, so the grey
                    // 6.5dp background is installed only once per listener.
                    public GradientDrawable gradient;
                    @Override
                    public void onDownloadFailed(long receivedBytes, long totalBytes, String url) {
                        // A failure is the only event that sets idle to true; every other event
                        // clears it. updateButtonStyle reads this flag to choose the idle look.
                        downloadManager.idle = true;
                        applyButton.setText(adData.detail.callToAction);
                        applyButton.resetProgress();
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String url) {
                        downloadManager.idle = false;
                        // Finished downloads show the install text, and the progress fill is
                        // reset.
                        applyButton.setText(getResources().getString(R.string.__naga__creative_install_app));
                        applyButton.resetProgress();
                    }

                    @Override
                    public void onDownloadPaused(long receivedBytes, long totalBytes, String url) {
                        downloadManager.idle = false;
                        // A paused download shows its progress through setVisualProgress and
                        // switches to the continue-download text. Active events below update
                        // progress only, leaving the text as it was.
                        applyButton.setVisualProgress(AdUtils.getPercent(receivedBytes, totalBytes));
                        if (gradient == null) {
                            gradient = new GradientDrawable();
                            gradient.setCornerRadius(AdUtils.dpToPxFloat(6.5f, context));
                            gradient.setColor(0xFFE0E0E0);
                            applyButton.setBackground(gradient);
                        }
                        applyButton.setText(getResources().getString(R.string.__naga__creative_continue_download));
                    }

                    @Override
                    public void onDownloadActive(long receivedBytes, long totalBytes, String url) {
                        downloadManager.idle = false;
                        applyButton.setProgress(AdUtils.getPercent(receivedBytes, totalBytes));
                        if (gradient == null) {
                            gradient = new GradientDrawable();
                            gradient.setCornerRadius(AdUtils.dpToPxFloat(6.5f, context));
                            gradient.setColor(0xFFE0E0E0);
                            applyButton.setBackground(gradient);
                        }
                    }

                    @Override
                    public void onInstalled(String url, String packageName) {
                        downloadManager.idle = false;
                        // The installed package name is kept on the controller next to the
                        // open-app text.
                        downloadManager.packageName = packageName;
                        applyButton.setText(getResources().getString(R.string.__naga__creative_open_app));
                        applyButton.resetProgress();
                    }
                });
            } else {
                downloadManager.bind(applyButton);
            }
        }
    }

    public static void updateButtonStyle(EndCardView endCardView) {
        // Needs ctaButton and downloadManager, which only a native bind sets. An existing
        // GradientDrawable background is edited in place: idle restores the orange stroke, white
        // fill and orange text, while non-idle only turns the text dark green and keeps the
        // current fill and stroke.
        if (endCardView.ctaButton.getBackground() instanceof GradientDrawable) {
            GradientDrawable bg = (GradientDrawable) endCardView.ctaButton.getBackground();
            bg.setCornerRadius(AdUtils.dpToPx(10, endCardView.context));
            if (endCardView.downloadManager.idle) {
                bg.setStroke(AdUtils.dpToPx(1, endCardView.context), 0xFFF8A337);
                bg.setColor(Color.WHITE);

                endCardView.ctaButton.setTextColor(0xFFF8A337);
            } else {
                endCardView.ctaButton.setTextColor(0xFF20550F);
            }

            endCardView.ctaButton.setBackground(bg);
        } else {
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(AdUtils.dpToPx(10, endCardView.context));
            bg.setStroke(AdUtils.dpToPx(1, endCardView.context), 0xFFF8A337);
            bg.setColor(Color.WHITE);

            endCardView.ctaButton.setTextColor(0xFFF8A337);
            endCardView.ctaButton.setBackground(bg);
        }
    }

    public void release() {
        // Listeners are removed before cancel because AnimatorSet.cancel notifies listeners
        // through their cancel and end callbacks. Removing them first keeps those callbacks from
        // running during teardown. The download controller and impression tracker are left to
        // onDetachedFromWindow.
        released = true;
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        if (circleProgress != null) {
            circleProgress.stop();
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (downloadManager != null) {
            downloadManager.release();
        }
        if (impressionTracker != null) {
            impressionTracker.destroy();
        }
    }

    /**
     * The click listeners report to this interface. onAction receives a null destination from both
     * of them. onTouchTrack is called just before a download click is handed to the controller.
     */
    public interface ActionListener {
        void onAction(String destination, List<Integer> touchPoints);

        void onClosed();

        void onTouchTrack(List<Integer> touchPoints);
    }
}
