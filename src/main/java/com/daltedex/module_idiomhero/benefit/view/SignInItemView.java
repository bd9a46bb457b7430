/*
 * Draws one day cell of a sign-in calendar: a two-part progress line centred behind a day icon,
 * with a day label at the bottom. render builds these three children once, in the constructor.
 * Each call to bind recolours them for one day and adds extra children: a claim tag, a double
 * badge, or a tip image for an unsigned last day. The next bind removes those extra children
 * again. setTotalDay has to be called before bind, because bind compares the day with totalDay to
 * colour the line. Tapping the next-day cell shows a reminder as a dialog inside
 * BenefitCenterActivity and as a centred toast anywhere else.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.benefit.fragment.BenefitDialogFragment;

public class SignInItemView extends RelativeLayout {

    /**
     * Day number that gets the box artwork and has the right half of its line hidden.
     */
    private static final int LAST_DAY = 14;

    private TextView tv;
    private ImageView iv;
    private View progressViewLeft;
    private View progressViewRight;

    /**
     * Day count that bind compares each cell's day against to decide which line halves are
     * highlighted.
     */
    private int totalDay;
    /**
     * Resolved once when the class loads and used as both the width and the height of the day
     * icon.
     */
    private static final int IMG_HEIGHT = DimentionUtil.getDimen(R.dimen.benefit_signin_item_img_height);

    /**
     * Recomputed on every bind, so it never carries over from an earlier day.
     */
    private boolean mIsLastDay = false;

    public SignInItemView(Context context) {
        super(context);
        render(context);
    }

    public void setTotalDay(int totalDay) {
        this.totalDay = totalDay;
    }

    /**
     * isNextDay adds the claim tag and click handler. hasDouble shows the badge only on a day that
     * is neither signed nor the next day.
     */
    public void bind(boolean isSignIn, boolean isNextDay, int day, boolean hasDouble) {
        // The label, badge, tip and click of an earlier bind go; render's line, icon and day stay.
        removeViews(3, getChildCount() - 3);
        setOnClickListener(null);
        tv.setText(String.format("%s天", day));
        // The selected state marks a signed day; the drawable currently set on the icon decides
        // how that looks.
        iv.setSelected(isSignIn);
        if (day == LAST_DAY) {
            mIsLastDay = true;
        } else {
            mIsLastDay = false;
        }

        // Only day 14 swaps the icon background; the tip image appears only while that day is
        // still unsigned.
        if (mIsLastDay) {
            if (isSignIn) {
                iv.setBackgroundResource(R.drawable.benefit_has_signin_box);

            } else {
                iv.setBackgroundResource(R.drawable.benefit_signin_box);
                lastDayIcon();
            }
        }

        // The next-day tag wins over the double badge, so a day matching both shows only the tag.
        if (isNextDay) {
            addRewardIcon();
            setOnClickListener(new NextDayClickListener(this));
        } else if (!isSignIn && hasDouble) {
            addDoubleIcon();
        }

        // Both halves are made visible first because an earlier bind for day 1 or day 14 may have
        // hidden one of them.
        progressViewLeft.setVisibility(VISIBLE);
        progressViewRight.setVisibility(VISIBLE);
        // With totalDay 10, day 10 lights only its left half, day 9 lights both halves, and day 11
        // lights neither. The highlight therefore stops at the centre of the last signed day.
        if (totalDay == day) {
            progressViewRight.setBackgroundResource(R.color.benefit_signin_mid_line_normal_color);
            progressViewLeft.setBackgroundResource(R.color.benefit_sign_mid_progress_highlight_color);
        } else if (day < totalDay) {
            progressViewLeft.setBackgroundResource(R.color.benefit_sign_mid_progress_highlight_color);
            progressViewRight.setBackgroundResource(R.color.benefit_sign_mid_progress_highlight_color);
        } else {
            progressViewRight.setBackgroundResource(R.color.benefit_signin_mid_line_normal_color);
            progressViewLeft.setBackgroundResource(R.color.benefit_signin_mid_line_normal_color);
        }

        // The outer ends of the whole line are cut off: day 1 has nothing to its left and day 14
        // has nothing to its right.
        if (day == 1) {
            progressViewLeft.setVisibility(INVISIBLE);
        }

        if (day == LAST_DAY) {
            progressViewRight.setVisibility(INVISIBLE);
        }
    }

    /**
     * Children are added in a fixed order: line, icon, label. bind's removeViews keeps exactly
     * these first three. The 44dp line is added before the icon, so the icon is drawn on top of
     * it.
     */
    private void render(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(DimentionUtil.dp2px(44), DimentionUtil.dp2px(2)));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        View progressViewLeft = new View(context);
        progressViewLeft.setBackgroundColor(context.getResources().getColor(R.color.benefit_signin_mid_line_normal_color));
        // Both 22dp halves share this one params object, which together fill the 44dp row.
        LinearLayout.LayoutParams progressViewParams = new LinearLayout.LayoutParams(DimentionUtil.dp2px(22), DimentionUtil.dp2px(2));
        linearLayout.addView(progressViewLeft, progressViewParams);
        this.progressViewLeft = progressViewLeft;
        View progressViewRight = new View(context);
        progressViewRight.setBackgroundColor(context.getResources().getColor(R.color.benefit_signin_mid_line_normal_color));
        linearLayout.addView(progressViewRight, progressViewParams);
        LayoutParams progressViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(linearLayout, progressViewLayoutParams);
        this.progressViewRight = progressViewRight;
        ImageView iv = new ImageView(context);
        // The id lets addDoubleIcon align the badge's end edge with the icon.
        iv.setId(R.id.benefit_signin_item_img);
        iv.setBackgroundResource(R.drawable.benefit_signin_item_img_bg);
        LayoutParams ivParams = new LayoutParams(IMG_HEIGHT, IMG_HEIGHT);
        ivParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(iv, ivParams);
        this.iv = iv;
        TextView tv = new TextView(context);
        tv.setTextColor(context.getResources().getColor(R.color.benefit_signin_item_day_text_color));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(tv, tvParams);
        this.tv = tv;
    }

    private void addRewardIcon() {
        Context context = getContext();
        TextView tv = new TextView(context);
        tv.setText("领取");
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.benefit_signin_item_reward_text_bg);
        LayoutParams rewardParams = new LayoutParams(DimentionUtil.getDimen(R.dimen.dimen_33),
                DimentionUtil.getDimen(R.dimen.dimen_14));
        // There is no vertical rule, so this top margin alone sets the tag 32dp below the cell's
        // top edge.
        rewardParams.topMargin = DimentionUtil.dp2px(32);
        rewardParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(tv, rewardParams);
    }

    private void addDoubleIcon() {
        Context context = getContext();
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.benefit_signin_item_double_ic);
        LayoutParams rewardParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rewardParams.topMargin = DimentionUtil.dp2px(29);
        // The badge sits 29dp from the top, with its end edge aligned to the icon's end edge.
        rewardParams.addRule(RelativeLayout.ALIGN_END, R.id.benefit_signin_item_img);
        addView(imageView, rewardParams);
    }

    public void lastDayIcon() {
        Context context = getContext();
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.benefit_signin_item_box_tip);
        LayoutParams rewardParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only a top rule is set, so the tip sits at the cell's top start corner.
        rewardParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        addView(imageView, rewardParams);
    }

    /**
     * Holds the cell and reads its context only when clicked, to choose between a dialog and a
     * toast.
     */
    static class NextDayClickListener implements View.OnClickListener {

        final SignInItemView itemView;

        NextDayClickListener(SignInItemView itemView) {
            this.itemView = itemView;
        }

        @Override
        public void onClick(View v) {
            StatRecorder.recordEvent("path_benefit_center" ,"sign_next_day_click");
            if (itemView.getContext() instanceof BenefitCenterActivity) {
                BenefitCenterActivity activity = (BenefitCenterActivity) itemView.getContext();
                BenefitDialogFragment fragment = BenefitDialogFragment.newInstance(R.drawable.benefit_sign_reward_dialog_top_ic
                        , "明天签到可继续领取碎片哦～", "");
                // commitAllowingStateLoss lets the add go ahead even after the activity has saved
                // its state, at the cost of the dialog possibly being lost.
                activity.getSupportFragmentManager().beginTransaction().add(fragment, "reward_dialog").commitAllowingStateLoss();
            } else {
                ToastUtil.showMessageInCenter(itemView.getContext(), "明天签到可继续领取碎片哦～");
            }
        }
    }
}
