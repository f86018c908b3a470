/*
 * Shows a question text above a row of downloaded emoji images and records which one the user
 * tapped. setAnswers rebuilds the row with one RoundProgressView per variant, tags each with that
 * variant's value and wires all of them to one shared click listener. A tap stops the animation on
 * the previously tapped holder, starts it on the new one and stores the tag's string as the answer
 * that getAnswer returns. Each constructor runs init, which looks up the views that setQuestion
 * and setAnswers write to.
 */
package com.ralvevex.app13828.view.questions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app13828.R;
import com.ralvevex.app13828.component.network.ImageDownloader;
import com.ralvevex.app13828.model.feedback.EmojiVariantsModel;
import com.ralvevex.app13828.util.extension.CollectionsKt;
import com.ralvevex.app13828.view.RoundProgressView;

import java.util.List;

public class EmojiQuestionView extends LinearLayout implements BaseQuestionView {

    private TextView mQuestionTv;
    private LinearLayout mEmojiesContainer;
    /**
     * Only the latest tapped holder is kept, so after each tap at most one emoji is animating.
     */
    private RoundProgressView mPreviousClickedProgress;
    /**
     * Stays null until a tap, and setAnswers resets it, so getAnswer returns null while nothing is
     * chosen in the current set.
     */
    private String mAnswer;

    public EmojiQuestionView(Context context) {
        super(context);
        init();
    }

    public EmojiQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private View.OnClickListener mOnEmojiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RoundProgressView progressHolder = (RoundProgressView) v;
            // Tapping the same emoji again stops its animation here, and the next line restarts
            // it.
            cancelPreviousProgress(progressHolder);
            progressHolder.startProgressAnimation();
            mAnswer = v.getTag().toString();
        }
    };

    private void cancelPreviousProgress(RoundProgressView clickedView) {
        if (mPreviousClickedProgress != null)
            mPreviousClickedProgress.stopProgressAnimation();
        mPreviousClickedProgress = clickedView;
    }

    private void init() {
        setOrientation(VERTICAL);
        View view = inflate(getContext(), R.layout.content_emoji_question, this);
        mQuestionTv = view.findViewById(R.id.emoji_questions_tv);
        mEmojiesContainer = view.findViewById(R.id.emojies_container);
    }

    public void setQuestion(String questionText) {
        mQuestionTv.setText(questionText);
    }

    public void setAnswers(List<EmojiVariantsModel> emojiVariantsModels, ImageDownloader downloader) {
        // An empty or null list returns before the reset below, so the earlier emojis and answer
        // stay in place.
        if (CollectionsKt.isEmptyOrNullCollection(emojiVariantsModels))
            return;

        mEmojiesContainer.removeAllViews();
        mPreviousClickedProgress = null;
        mAnswer = null;

        for (EmojiVariantsModel variantModel : emojiVariantsModels)
            addEmoji(variantModel, downloader);
    }

    private void addEmoji(EmojiVariantsModel variant, ImageDownloader downloader) {
        RoundProgressView emojiHolder = new RoundProgressView(getContext());
        emojiHolder.setTag(variant.getVariant());
        emojiHolder.setOnClickListener(mOnEmojiClickListener);
        downloader.downloadSimpleImage(variant.getUrl(), R.drawable.image_placeholder_white, emojiHolder.getImage());
        mEmojiesContainer.addView(emojiHolder);
    }

    @Override
    public String getAnswer() {
        return mAnswer;
    }

}
