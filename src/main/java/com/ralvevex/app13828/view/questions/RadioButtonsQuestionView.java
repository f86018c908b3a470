/*
 * Shows a question with a vertical list of single-choice answers and reports the chosen answer's
 * id. setAnswers hands the models to the adapter, which binds each one into a row whose click
 * calls a shared listener. That listener stores the clicked model, marks it selected and the
 * others unselected, then has the adapter redraw every row, so each row's checked state comes from
 * its model's selected flag. getAnswer turns the stored model's id into a string, or returns null
 * before any choice.
 */
package com.ralvevex.app13828.view.questions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app13828.R;
import com.ralvevex.app13828.model.feedback.RadioButtonModel;
import com.google.android.material.internal.CheckableImageButton;

import java.util.ArrayList;
import java.util.List;

public class RadioButtonsQuestionView extends LinearLayout implements BaseQuestionView {

    private TextView mQuestionTv;
    /**
     * The last clicked model; null after setAnswers until a row is clicked.
     */
    private RadioButtonModel mRadioButtonModel;
    private RadioButtonsAdapter mRadioButtonsAdapter;
    private RecyclerView mAnswersRecyclerView;
    /**
     * Holds the caller's list itself; the adapter copies references to the same model objects, so
     * flags changed through this list appear when rows rebind.
     */
    private List<RadioButtonModel> mRadioButtonModels;

    public RadioButtonsQuestionView(Context context) {
        super(context);
        init();
    }

    public RadioButtonsQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadioButtonsQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public interface OnRadioButtonClickListener {
        void onClicked(RadioButtonModel radioButtonModel);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init hands it to the adapter.
     */
    private OnRadioButtonClickListener mOnRadioButtonClickListener = new OnRadioButtonClickListener() {
        @Override
        public void onClicked(RadioButtonModel radioButtonModel) {
            mRadioButtonModel = radioButtonModel;
            updateSelectedList();
            // The whole list is redrawn because both the newly selected row and the previously
            // selected one change their checked state.
            mRadioButtonsAdapter.notifyDataSetChanged();
        }
    };

    private void init() {
        setOrientation(VERTICAL);
        View view = inflate(getContext(), R.layout.content_radio_buttons_question, this);
        mQuestionTv = view.findViewById(R.id.radio_button_question_tv);
        mAnswersRecyclerView = view.findViewById(R.id.questions_recycler);
        initRecycler();
    }

    private void initRecycler() {
        mAnswersRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRadioButtonsAdapter = new RadioButtonsAdapter(mOnRadioButtonClickListener);
        mAnswersRecyclerView.setLayoutManager(linearLayoutManager);
        mAnswersRecyclerView.setAdapter(mRadioButtonsAdapter);
    }

    @Override
    public String getAnswer() {
        return mRadioButtonModel != null ? String.valueOf(mRadioButtonModel.getRadioButtonId()) : null;
    }

    public void setAnswers(List<RadioButtonModel> answers) {
        mRadioButtonModels = answers;
        // A reused view starts the new question without the previous answer.
        mRadioButtonModel = null;
        mRadioButtonsAdapter.updateList(answers);
    }

    public void setQuestion(String questionText) {
        mQuestionTv.setText(questionText);
    }

    /**
     * Sets the flag on models whose id matches the stored choice and clears it on the rest;
     * clicking id 3 among ids 1, 2 and 3 leaves only 3 selected.
     */
    private void updateSelectedList() {
        for (RadioButtonModel radioButtonModel : mRadioButtonModels)
            radioButtonModel.setSelected(radioButtonModel.getRadioButtonId() == mRadioButtonModel.getRadioButtonId());
    }

    /**
     * Static, so it holds no reference to the outer view and reaches it only through the listener
     * passed in.
     */
    private static class RadioButtonsAdapter extends RecyclerView.Adapter<RadioButtonsViewHolder> {

        private List<RadioButtonModel> mAnswers = new ArrayList<>();
        private OnRadioButtonClickListener mOnRadioButtonClickListener;

        RadioButtonsAdapter(OnRadioButtonClickListener listener) {
            mOnRadioButtonClickListener = listener;
        }

        /**
         * Copies the entries into its own list, so what the adapter shows changes only when this
         * is called again.
         */
        void updateList(List<RadioButtonModel> answers) {
            mAnswers.clear();
            mAnswers.addAll(answers);
            notifyDataSetChanged();
        }

        @Override
        public RadioButtonsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio_question, parent, false);
            return new RadioButtonsViewHolder(view, mOnRadioButtonClickListener);
        }

        @Override
        public void onBindViewHolder(RadioButtonsViewHolder holder, int position) {
            holder.bind(mAnswers.get(position));
        }

        @Override
        public int getItemCount() {
            return mAnswers.size();
        }

    }

    private static class RadioButtonsViewHolder extends RecyclerView.ViewHolder {

        private CheckableImageButton mSelectButton;
        private TextView mAnswerTv;
        private OnRadioButtonClickListener mOnRadioButtonClickListener;

        RadioButtonsViewHolder(View itemView, OnRadioButtonClickListener listener) {
            super(itemView);
            mOnRadioButtonClickListener = listener;
            mSelectButton = itemView.findViewById(R.id.selected_status_iv);
            mAnswerTv = itemView.findViewById(R.id.question_text_tv);
        }

        /**
         * Holders are reused for different positions, so the click listener is replaced on every
         * bind to report the model shown now rather than one from an earlier bind.
         */
        public void bind(final RadioButtonModel radioButtonModel) {
            mSelectButton.setChecked(radioButtonModel.isSelected());
            mAnswerTv.setText(radioButtonModel.getValue());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnRadioButtonClickListener.onClicked(radioButtonModel);
                }
            });
        }

    }

}
