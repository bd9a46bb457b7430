/*
 * One crossword cell that is either fixed with a given character, or empty and waiting for a
 * WordPiece chosen from an answer list; it can later be confirmed, which locks it. The cell keeps
 * its grid position, forwards taps on empty-initialised cells to a WordMapClickListener, and
 * tracks which answer-list slot filled it so removeWith can hand that slot back. isCorrect
 * compares the current piece with the expected word. Confirmation, which also runs at the start of
 * both scale animations, sets the fixed flag and drops the click listener, after which setPicked
 * no longer changes the look.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.WordMapClickListener;
import com.daltedex.module_idiomhero.crosswords.data.WordPiece;

public class WordBlockView extends FrameLayout {

    private Context mContext;
    private View rootView;

    private ViewGroup wordContainer;
    private TextView textEntity;
    private LottieAnimationView haloLottieView;

    /**
     * A null piece means the cell is empty; isFilled and isCorrect rely on this.
     */
    private WordPiece mWordPiece;
    private boolean isFixed = false;
    private String correctWord;

    /**
     * Holds 0 before any fill and -1 after a removal.
     */
    private int answerListPos;
    private boolean isPicked;
    int posX;
    int posY;
    WordMapClickListener mapClickListener;

    public WordBlockView(Context context) {
        this(context, null);
    }

    public WordBlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        rootView = inflate(mContext, R.layout.item_word_piece, this);
        wordContainer = rootView.findViewById(R.id.word_container);
        textEntity = rootView.findViewById(R.id.text_entity);
        haloLottieView = rootView.findViewById(R.id.lottie_halo);
        // The image folder is set before the animation so that the animation's image assets load
        // from it.
        haloLottieView.setImageAssetsFolder("lottie/combo/images");
        haloLottieView.setAnimation("lottie/combo/idiom_combo_lj.json");
    }

    public void initEmptyWordPiece(String correctWord, int x, int y) {
        posX = x;
        posY = y;
        this.correctWord = correctWord;
        renderEmptyBlock();
        // Only empty-initialised cells get a tap listener; fixed cells never report taps.
        setOnClickListener(blockClickListener);
    }

    public void initFixedWordPiece(WordPiece wordPiece, int x, int y) {
        posX = x;
        posY = y;
        isFixed = true;
        // With a null piece the cell is still marked fixed, but correctWord stays null and nothing
        // is drawn.
        if (wordPiece != null) {
            mWordPiece = wordPiece;
            correctWord = mWordPiece.getWord();
            renderFixedBlock(mWordPiece.getWord());
        }
    }

    public boolean isFilled() {
        return mWordPiece != null;
    }

    public boolean isFixed() {
        return isFixed;
    }

    public boolean isCorrect() {
        // An empty cell is never correct, and neither is any cell whose correctWord is null; a
        // fixed cell matches because correctWord was copied from its own piece.
        return mWordPiece != null && mWordPiece.getWord() != null && mWordPiece.getWord().equals(correctWord);
    }

    public void fillWith(WordPiece wordPiece, int answerListPos) {
        // The piece must be non-null, since its word is read below, and nothing here stops a fixed
        // cell from being overwritten.
        mWordPiece = wordPiece;
        this.answerListPos = answerListPos;
        renderFilledBlock(mWordPiece.getWord());
    }

    /**
     * Empties the block and returns the answer list position it was filled from.
     */
    public int removeWith() {
        // On an already empty cell this returns -1, or 0 if the cell was never filled.
        int lastAnswerListPos = answerListPos;
        mWordPiece = null;
        answerListPos = -1;
        renderEmptyBlock();
        return lastAnswerListPos;
    }

    public void setPicked(boolean picked) {
        isPicked = picked;
        // Fixed cells record the flag but keep their background; filled and empty cells switch
        // between their picked and unpicked boxes.
        if (!isFixed && isFilled()) {
            wordContainer.setBackgroundResource(picked ? R.drawable.idiom_box_07 : R.drawable.idiom_box_02);
        } else if (!isFixed && !isFilled()) {
            wordContainer.setBackgroundResource(picked ? R.drawable.idiom_box_06 : R.drawable.idiom_box_03);
        }
    }

    public String getCorrectWord() {
        return correctWord;
    }

    public String getCurrentWord() {
        if (mWordPiece != null) {
            return mWordPiece.getWord();
        }
        return "";
    }

    public void setConfirmed() {
        // Setting the fixed flag stops setPicked from restyling the cell, and removing the
        // listener stops it from reporting taps.
        isFixed = true;
        setOnClickListener(null);
        wordContainer.setBackgroundResource(R.drawable.idiom_box_04);
        textEntity.setTextColor(getResources().getColor(R.color.idiom_word_confirm_end));
    }

    public void renderHintAnim() {
        haloLottieView.setVisibility(View.VISIBLE);
        haloLottieView.playAnimation();
        // Earlier listeners are cleared so repeated hints do not pile up duplicate hide callbacks.
        haloLottieView.removeAllAnimatorListeners();
        haloLottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (haloLottieView != null) {
                    haloLottieView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setError() {
        textEntity.setTextColor(getResources().getColor(R.color.idiom_word_error));
    }

    private View.OnClickListener blockClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mapClickListener != null) {
                mapClickListener.onClick(posX, posY);
            }
        }
    };

    public void setMapClickListener(WordMapClickListener mapClickListener) {
        this.mapClickListener = mapClickListener;
    }

    public void shakeErrorAnim() {
        TranslateAnimation shakeAnimation = new TranslateAnimation(0f, 8f, 0f, 0f);
        // A cycle count of 1 makes one full sine swing out to 8 px and back, so the cell ends
        // where it started after 200 ms.
        shakeAnimation.setInterpolator(new CycleInterpolator(1f));
        shakeAnimation.setDuration(200);
        startAnimation(shakeAnimation);
    }

    public void scaleConfirmAnim(int delay) {
        // The pivot is relative to the cell itself, so it grows to 120% about its centre. With one
        // reverse repeat the pulse lasts 400 ms and ends at normal size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        scaleAnimation.setRepeatCount(1);
        // The delay is the index times 60 ms, so cell 3 starts at 180 ms and a row pulses in
        // sequence; the cell stays tappable until setConfirmed runs.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setConfirmed();
                startAnimation(scaleAnimation);
            }
        }, delay * 60);
    }

    public void scaleCompeteConfirmAnim(int delay) {
        // This is the same pulse as scaleConfirmAnim but peaks at 110%, with the same staggered
        // delay and confirmation.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        scaleAnimation.setRepeatCount(1);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setConfirmed();
                startAnimation(scaleAnimation);
            }
        }, delay * 60);
    }

    private void renderFilledBlock(String word) {
        wordContainer.setBackgroundResource(R.drawable.idiom_box_02);
        textEntity.setText(word);
        // Each state draws its text in its own colour: filled, fixed, and confirmed or error, the
        // last two coming from colour resources.
        textEntity.setTextColor(Color.parseColor("#7E3F00"));
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textEntity, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }

    private void renderFixedBlock(String word) {
        wordContainer.setBackgroundResource(R.drawable.idiom_box_01);
        textEntity.setText(word);
        textEntity.setTextColor(Color.parseColor("#006CA9"));
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textEntity, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }

    private void renderEmptyBlock() {
        wordContainer.setBackgroundResource(R.drawable.idiom_box_03);
        textEntity.setText("");
        // The text colour is left unchanged, so a cell emptied after setError keeps that colour
        // until it is refilled.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textEntity, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }

    public void renderCompeteBlock(String word) {
        // This shows the fixed look only; it does not set the fixed flag, the stored piece or
        // correctWord.
        renderFixedBlock(word);
    }
}
