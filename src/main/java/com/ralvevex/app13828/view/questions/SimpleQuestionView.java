/*
 * Shows a question with a free-text field and returns the trimmed text as the answer. setQuestion
 * clears the field before showing new text, while setOnActionClickListener and getEditText give
 * the caller the field's keyboard actions and the field itself.
 */
package com.ralvevex.app13828.view.questions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app13828.R;
import com.ralvevex.app13828.util.Utils;

public class SimpleQuestionView extends LinearLayout implements BaseQuestionView {

    private TextView mQuestionTv;
    private EditText mAnswerEt;

    public SimpleQuestionView(Context context) {
        super(context);
        init();
    }

    public SimpleQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        View view = inflate(getContext(), R.layout.content_simple_question, this);
        mQuestionTv = view.findViewById(R.id.simple_question_tv);
        mAnswerEt = view.findViewById(R.id.simple_answer_et);
    }

    public void setOnActionClickListener(TextView.OnEditorActionListener onActionClickListener) {
        mAnswerEt.setOnEditorActionListener(onActionClickListener);
    }

    public void setQuestion(String questionText) {
        // Clearing first keeps a previous answer from carrying over when the view is reused for
        // the next question.
        mAnswerEt.setText("");
        mQuestionTv.setText(questionText);
    }

    @Override
    public String getAnswer() {
        // Trimming turns "  yes " into "yes" and whitespace-only input into an empty string, which
        // the check then returns as null.
        String answer = mAnswerEt.getText().toString().trim();
        return Utils.isEmptyOrNullString(answer) ? null : answer;
    }

    public EditText getEditText() {
        return mAnswerEt;
    }

}
