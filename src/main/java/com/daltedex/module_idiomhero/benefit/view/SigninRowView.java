/*
 * Lays out seven day cells in a horizontal row, with equal-weight spacers between them, and binds
 * the cells as consecutive days from one sign-in result. For each cell, bind works out whether the
 * day is signed, whether it is the next day and whether it has a double reward. It also passes the
 * signed count as the cell's totalDay before binding that cell.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.SignResult;

import java.util.ArrayList;
import java.util.List;

public class SigninRowView extends LinearLayout {

    /**
     * Number of cells per row; bind reads exactly this many entries from views.
     */
    private static final int SIZE = 7;
    private List<SignInItemView> views;

    public SigninRowView(Context context) {
        super(context);
        render(context);
    }

    public SigninRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        render(context);
    }

    public SigninRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        render(context);
    }

    /**
     * firstDay is the day number of the first cell, so 8 binds days 8 to 14. With signin 10, days 8
     * to 10 count as signed and day 11 is the next day.
     */
    public void bind(SignResult signResult, int firstDay) {
        for (int i = 0; i < SIZE; i++) {
            SignInItemView view = views.get(i);
            int day = firstDay + i;
            boolean isSign = day <= signResult.signin;
            boolean hasDouble = signResult.rewardDoubleDays.contains(day);
            boolean isNextDay = day == (signResult.signin + 1);
            // This has to come before view.bind, which reads totalDay to colour the line.
            view.setTotalDay(signResult.signin);
            view.bind(isSign, isNextDay, day, hasDouble);
        }
    }

    private void render(Context context) {
        // render clears both the children and the list, so the row holds only freshly built cells.
        removeAllViews();
        if (views == null) {
            views = new ArrayList<>();
        } else {
            views.clear();
        }

        setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < SIZE; i++) {
            SignInItemView view = new SignInItemView(context);
            views.add(view);
            // Each cell has a fixed width equal to the icon size and a fixed height, so only the
            // spacers absorb the leftover width.
            addView(view, DimentionUtil.getDimen(R.dimen.benefit_signin_item_img_height),
                    DimentionUtil.getDimen(R.dimen.benefit_signin_item_height));
            // Six spacers sit between seven cells, so the first and last cells touch the row's
            // edges.
            if (i < SIZE - 1) addView(generateSpaceView(context));
        }
    }

    private View generateSpaceView(Context context) {
        View view = new View(context);
        // Zero width with weight 1 splits the remaining width equally among the spacers.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        view.setLayoutParams(params);
        return view;
    }
}
