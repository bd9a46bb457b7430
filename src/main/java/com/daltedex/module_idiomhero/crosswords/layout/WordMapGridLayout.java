/*
 * A ViewGroup that lays its children out as square cells. setGridSize clears the board and fixes
 * the column and row counts, and addBlock tags each child with its cell. Measure and layout both
 * derive one cell size from the measured size, so every child is forced to exactly that square.
 */
package com.daltedex.module_idiomhero.crosswords.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The crossword board: a grid of square cells, each child placed at its column and row, the whole
 * grid centred in the view.
 */
public class WordMapGridLayout extends ViewGroup {
    private int mColumns = 1;
    private int mRows = 1;

    public WordMapGridLayout(Context context) {
        this(context, null);
    }

    public WordMapGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empties the board and sets its size in cells.
     */
    public void setGridSize(int columns, int rows) {
        removeAllViews();
        // Keeping at least one column and one row means cellSize never divides by zero.
        mColumns = Math.max(columns, 1);
        mRows = Math.max(rows, 1);
        requestLayout();
    }

    public void addBlock(View block, int x, int y) {
        addView(block, new CellParams(x, y));
    }

    private int cellSize() {
        int width = getMeasuredWidth() / mColumns;
        int height = getMeasuredHeight() / mRows;
        // For a 700x500 view with 7 columns and 10 rows, the width share is 100 and the height
        // share 50, so the cell is 50; a height share of 0 falls back to the width share.
        return height > 0 ? Math.min(width, height) : width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // The measured size must be set first, since cellSize reads it, and every child then gets
        // the same exact square.
        int spec = MeasureSpec.makeMeasureSpec(cellSize(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize();
        // Leftover space is split evenly: in the 700x500 example, 7 columns of 50 give left =
        // (700-350)/2 = 175. top is held at 0 when the grid is taller than the view.
        int left = (getMeasuredWidth() - cell * mColumns) / 2;
        int top = Math.max((getMeasuredHeight() - cell * mRows) / 2, 0);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellParams params = (CellParams) child.getLayoutParams();
            child.layout(left + params.x * cell, top + params.y * cell, left + (params.x + 1) * cell, top + (params.y + 1) * cell);
        }
    }

    /**
     * A child's place on the board.
     */
    static class CellParams extends ViewGroup.LayoutParams {
        final int x;
        final int y;

        CellParams(int x, int y) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.x = x;
            this.y = y;
        }
    }
}
