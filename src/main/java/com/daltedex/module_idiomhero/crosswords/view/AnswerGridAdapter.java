/*
 * Feeds a grid of candidate pieces, each cell showing its piece's word. A position marked used is
 * drawn invisible with no click listener, so it keeps its slot in the grid. setUsed flips a
 * position's flag and redraws, and a tap on a visible cell reaches the registered listener with
 * its position and piece.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.data.WordPiece;

import java.util.List;

/**
 * The candidate characters under the board. A candidate that stands on the board is kept in its
 * place but hidden, so the positions never move.
 */
public class AnswerGridAdapter extends BaseAdapter {

    /**
     * A tap on the candidate at position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, WordPiece wordPiece);
    }

    private final Context mContext;
    List<WordPiece> mWordList;
    OnItemClickListener mItemClickListener;
    /**
     * One flag per piece in the list given to the constructor, indexed like that list.
     */
    private final boolean[] mUsed;

    public AnswerGridAdapter(Context context, List<WordPiece> wordList) {
        mContext = context;
        mWordList = wordList;
        // All flags start false, so every candidate shows at first.
        mUsed = new boolean[wordList.size()];
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public boolean isUsed(int position) {
        return mUsed[position];
    }

    public void setUsed(int position, boolean used) {
        // A position out of range is ignored and triggers no redraw.
        if (position >= 0 && position < mUsed.length) {
            mUsed[position] = used;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mWordList.size();
    }

    @Override
    public WordPiece getItem(int position) {
        return mWordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_answer_piece, parent, false);
        }
        view.setText(mWordList.get(position).getWord());
        // Visibility and listener are set on every bind, so a recycled cell never keeps the state
        // of the position it showed before.
        view.setVisibility(mUsed[position] ? View.INVISIBLE : View.VISIBLE);
        // A null listener leaves a hidden cell with no click handling.
        view.setOnClickListener(mUsed[position] ? null : new CandidateClickListener(this, position));
        return view;
    }

    static class CandidateClickListener implements View.OnClickListener {
        final int position;
        final AnswerGridAdapter adapter;

        CandidateClickListener(AnswerGridAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (this.adapter.mItemClickListener != null) {
                // The piece is read from the list at tap time, not at bind time.
                this.adapter.mItemClickListener.onItemClick(this.position, this.adapter.mWordList.get(this.position));
            }

        }
    }
}
