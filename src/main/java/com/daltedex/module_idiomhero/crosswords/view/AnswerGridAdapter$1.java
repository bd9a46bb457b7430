package com.daltedex.module_idiomhero.crosswords.view;

import android.view.View;

import com.daltedex.module_idiomhero.crosswords.data.WordPiece;

/**
 * Click listener for one answer cell; it captures the cell position when created.
 */
class AnswerGridAdapter$1 implements View.OnClickListener {
    final int position;
    final AnswerGridAdapter this$0;

    AnswerGridAdapter$1(AnswerGridAdapter adapter, int position) {
        this.this$0 = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Does nothing without a listener. mWordList is read at click time, so it must still hold
        // this position.
        if (this.this$0.mItemClickListener != null) {
            this.this$0.mItemClickListener.onItemClick(this.position, (WordPiece) this.this$0.mWordList.get(this.position));
        }

    }
}
