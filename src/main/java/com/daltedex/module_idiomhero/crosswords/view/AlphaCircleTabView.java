/*
 * Draws a row of dot items with a fixed-width spacer view between each pair, and lets one dot be
 * highlighted. render(totalCount) rebuilds all children and the dot list, and selectTab(index)
 * then marks one dot selected and widens it. selectTab depends on render having run first, because
 * the dot list is only created there.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daltedex.module_idiomhero.R;
import com.daltedex.permission.utils.DimentionUtil;

import java.util.ArrayList;
import java.util.List;

public class AlphaCircleTabView extends LinearLayout {
    private static final int SIZE = DimentionUtil.getDimen(R.dimen.dimen_3);
    private static final int SELECT_SIZE = DimentionUtil.getDimen(R.dimen.dimen_9);
    private static final int SPACE_SIZE = DimentionUtil.getDimen(R.dimen.dimen_5);

    /**
     * Holds only the dot items and not the spacers, so list index i is the i-th dot even though it
     * is child 2*i of the layout.
     */
    private List<View> views;

    public AlphaCircleTabView(Context context) {
        super(context);
    }

    public AlphaCircleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaCircleTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An index outside 0..size-1 selects nothing, so every dot goes back to SIZE width. The cast
     * below works because generateItem gives each dot LinearLayout params.
     */
    public void selectTab(int index) {
        int size = views.size();
        for (int i = 0; i < size; i++) {
            views.get(i).setSelected(i == (index));

            LayoutParams lp = (LayoutParams) views.get(i).getLayoutParams();
            if (i == index) {
                lp.width = SELECT_SIZE;
            } else {
                lp.width = SIZE;
            }
            views.get(i).setLayoutParams(lp);
        }
    }

    /**
     * For example, totalCount 3 adds the children item, space, item, space, item, which is 5
     * children, and views ends with 3 entries. A count of 0 or less leaves the layout and the list
     * empty.
     */
    public void render(int totalCount) {
        removeAllViews();
        if (views == null) {
            views = new ArrayList<>();
        } else {
            views.clear();
        }

        for (int i = 0; i < totalCount; i++) {
            View item = generateItem(getContext());
            views.add(item);
            addView(item);
            if (i < (totalCount - 1)) {
                addView(generateSpace(getContext()));
            }
        }
    }

    private View generateSpace(Context context) {
        View view = new View(context);
        ViewGroup.LayoutParams defaultLp = new LayoutParams(SPACE_SIZE, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(defaultLp);
        return view;
    }

    private View generateItem(Context context) {
        View view = new View(context);
        ViewGroup.LayoutParams defaultLp = new LayoutParams(SIZE, SIZE);
        view.setLayoutParams(defaultLp);
        view.setBackgroundResource(R.drawable.alpha_circle_tab_item_bg);
        return view;
    }
}
