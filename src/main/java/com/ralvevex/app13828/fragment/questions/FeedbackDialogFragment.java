/*
 * Runs a step-by-step feedback questionnaire inside a dialog. onCreateDialog builds the views and
 * creates the presenter, then initQuestions reads the model from the arguments. It adds one
 * numbered step indicator per question and orders the questions as simple, radio, then emoji. Each
 * Next tap stores the current answer and moves mCurrentStepPosition forward, switching the
 * question flipper to the matching view. On the last question the button flipper shows Done, which
 * sends all collected answers through the presenter. Every dismissal, whether by Skip, success or
 * otherwise, posts a DismissDialogEvent carrying the model's show type.
 */
package com.ralvevex.app13828.fragment.questions;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app13828.R;
import com.ralvevex.app13828.activity.menu.MenuController;
import com.ralvevex.app13828.base.fragment.BasePresenter;
import com.ralvevex.app13828.model.eventbus.shop.DismissDialogEvent;
import com.ralvevex.app13828.model.feedback.AnswerModel;
import com.ralvevex.app13828.model.feedback.BaseQuestion;
import com.ralvevex.app13828.model.feedback.EmojiQuestion;
import com.ralvevex.app13828.model.feedback.QuestionAnswerBody;
import com.ralvevex.app13828.model.feedback.RadioButtonModel;
import com.ralvevex.app13828.model.feedback.RadioQuestion;
import com.ralvevex.app13828.model.feedback.SimpleQuestion;
import com.ralvevex.app13828.model.feedback.feedbackmodel.FeedbackModel;
import com.ralvevex.app13828.util.ColorButtonHelperKt;
import com.ralvevex.app13828.util.Utils;
import com.ralvevex.app13828.util.extension.CollectionsKt;
import com.ralvevex.app13828.util.extension.android.ActivityKt;
import com.ralvevex.app13828.util.toast.ShowToastHelperKt;
import com.ralvevex.app13828.util.toast.ToastType;
import com.ralvevex.app13828.view.AnimatedDialogFragment;
import com.ralvevex.app13828.view.questions.BaseQuestionView;
import com.ralvevex.app13828.view.questions.EmojiQuestionView;
import com.ralvevex.app13828.view.questions.RadioButtonsQuestionView;
import com.ralvevex.app13828.view.questions.SimpleQuestionView;
import com.ralvevex.app13828.view.questions.StepView;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedbackDialogFragment extends AnimatedDialogFragment implements FeedbackContract.View {

    private FeedbackContract.Presenter mPresenter;

    public static final String TAG = FeedbackDialogFragment.class.getSimpleName();
    /**
     * Bundle key under which newInstance stores the FeedbackModel parcelable and initQuestions
     * reads it back.
     */
    private static final String QUESTIONS_PREF = "QUESTIONS_PREF";

    /**
     * Child indexes of mQuestionsTypeFlipper, with the progress bar at 3. They must match the
     * child order in the layout.
     */
    private static final int SIMPLE_QUESTION_CHILD = 0;
    private static final int RADIO_QUESTION_CHILD = 1;
    private static final int EMOJI_QUESTION_CHILD = 2;
    /**
     * Index in mActionButtonsViewFlipper that shows Done in place of Next.
     */
    public static final int DONE_BTN_CHILD = 1;
    private static final int PROGRESS_BAR_CHILD = 3;

    private MenuController mMenuController;
    private LinearLayout mQuestionsLayout;
    private FeedbackModel mFeedbackModel;

    private View mRoot;

    /**
     * Zero-based index of the question shown. It rises by one per Next and once more when answers
     * are sent, so it can end one past the last question.
     */
    private int mCurrentStepPosition;

    private List<BaseQuestion> mQuestionsList;
    /**
     * Filled by the init methods and read by both button handlers to get the current answer.
     */
    private BaseQuestionView mCurrentQuestionView;

    private SimpleQuestionView mSimpleQuestionView;
    private RadioButtonsQuestionView mRadioButtonsQuestionView;
    private EmojiQuestionView mEmojiQuestionView;

    private ViewFlipper mQuestionsTypeFlipper;
    private ViewFlipper mActionButtonsViewFlipper;

    private Button mNextQuestionBtn;
    private Button mDoneBtn;

    private TextView mSkipTv;

    /**
     * Collected answers in step order, one for each question whose answer was non-empty.
     */
    private List<QuestionAnswerBody> mQuestionAnswerModels;

    private int mBrandColor;

    /**
     * Kept so onSendFeedbackSuccess can dismiss the dialog directly.
     */
    private AlertDialog mAlertDialog;

    public static FeedbackDialogFragment newInstance(FeedbackModel feedbackModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(QUESTIONS_PREF, feedbackModel);

        FeedbackDialogFragment feedbackDialogFragment = new FeedbackDialogFragment();
        feedbackDialogFragment.setArguments(bundle);
        return feedbackDialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
        // Read here because onCreateDialog later uses it to color the step views and buttons.
        mBrandColor = mMenuController.getBrandColor();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because it becomes the AlertDialog's content view.
        mRoot = getActivity()
                .getLayoutInflater()
                .inflate(R.layout.dialog_fragment_questions, null);

        mQuestionsLayout = (LinearLayout) mRoot.findViewById(R.id.questions_steps_layout);
        mQuestionsTypeFlipper = (ViewFlipper) mRoot.findViewById(R.id.questions_type_flipper);
        mActionButtonsViewFlipper = (ViewFlipper) mRoot.findViewById(R.id.action_buttons_view_flipper);

        mSimpleQuestionView = (SimpleQuestionView) mRoot.findViewById(R.id.simple_question_view);
        mRadioButtonsQuestionView = (RadioButtonsQuestionView) mRoot.findViewById(R.id.radio_button_question_view);
        mEmojiQuestionView = (EmojiQuestionView) mRoot.findViewById(R.id.emoji_question_view);

        mNextQuestionBtn = (Button) mRoot.findViewById(R.id.next_question_btn);
        mDoneBtn = (Button) mRoot.findViewById(R.id.done_btn);

        mSkipTv = (TextView) mRoot.findViewById(R.id.skip_tv);

        mNextQuestionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextQuestionClicked();
            }
        });

        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDoneBtnClicked();
            }
        });

        mSkipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mPresenter = new FeedbackPresenter(this, mMenuController);

        // Both lists must exist before initQuestions, which fills mQuestionsList and shows the
        // first question.
        mQuestionAnswerModels = new ArrayList<>();
        mQuestionsList = new ArrayList<>();

        initQuestions();

        ColorButtonHelperKt.colorizeButtons(mBrandColor, mNextQuestionBtn, mDoneBtn);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(mRoot);
        mAlertDialog = builder.create();
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return mAlertDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the window background transparent, so only the layout's own background is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted on every dismissal, including Skip, a successful send, or an empty submission.
        EventBus.getDefault().post(new DismissDialogEvent(mFeedbackModel.getTypeOfShow()));
    }

    /**
     * Advances only while a later question exists. With 3 questions, moving from position 0 to 1
     * just advances, and moving from 1 to 2 also switches the buttons to Done. At position 2 the
     * call does nothing.
     */
    private void showNextQuestionIfExist() {
        if (mCurrentStepPosition < questionsCount() - 1) {
            mCurrentStepPosition++;
            // Called after the increment, so it marks the step just left, e.g. moving from 0 to 1
            // selects the step tagged 0.
            setStepViewVisible();
            showQuestion();

            if (mCurrentStepPosition == questionsCount() - 1) {
                mActionButtonsViewFlipper.setDisplayedChild(DONE_BTN_CHILD);
            }
        }
    }

    private void showQuestion() {
        // Chooses the flipper child and fills the matching view by the question's runtime type. An
        // unmatched type leaves both the flipper and mCurrentQuestionView unchanged.
        BaseQuestion baseQuestion = mQuestionsList.get(mCurrentStepPosition);
        if (baseQuestion instanceof SimpleQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(SIMPLE_QUESTION_CHILD);
            initSimpleQuestion((SimpleQuestion) baseQuestion);
        } else if (baseQuestion instanceof RadioQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(RADIO_QUESTION_CHILD);
            initRadioQuestion((RadioQuestion) baseQuestion);
        } else if (baseQuestion instanceof EmojiQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(EMOJI_QUESTION_CHILD);
            initEmojiQuestion((EmojiQuestion) baseQuestion);
        }
    }

    // Marks the step preceding the current position as selected
    private void setStepViewVisible() {
        // findViewWithTag compares with equals, so the autoboxed Integer here matches the one set
        // in addQuestionsSteps.
        StepView stepView = (StepView) mRoot.findViewWithTag(mCurrentStepPosition - 1);
        stepView.setStepSelected();
    }

    private void initSimpleQuestion(SimpleQuestion simpleQuestion) {
        mSimpleQuestionView.setQuestion(simpleQuestion.getText());
        mCurrentQuestionView = mSimpleQuestionView;
    }

    private void initRadioQuestion(RadioQuestion radioQuestion) {
        List<RadioButtonModel> radioButtonModels = radioQuestion.getRadioButtons();
        mRadioButtonsQuestionView.setQuestion(radioQuestion.getText());
        mRadioButtonsQuestionView.setAnswers(radioButtonModels);
        mCurrentQuestionView = mRadioButtonsQuestionView;
    }

    private void initEmojiQuestion(EmojiQuestion emojiQuestion) {
        mEmojiQuestionView.setQuestion(emojiQuestion.getText());
        mEmojiQuestionView.setAnswers(emojiQuestion.getVariants(), mMenuController.getImageDownloader());
        mCurrentQuestionView = mEmojiQuestionView;
    }

    private void saveAnswer(String answer) {
        // Null or empty answers are dropped, so unanswered questions send nothing. questionId
        // stays 0 for an unmatched type, and the user id comes from the stored account.
        if (!Utils.isEmptyOrNullString(answer)) {
            BaseQuestion baseQuestion = mQuestionsList.get(mCurrentStepPosition);

            int questionId = 0;
            if (baseQuestion instanceof SimpleQuestion) {
                questionId = ((SimpleQuestion) baseQuestion).getSimpleQuestionId();
            } else if (baseQuestion instanceof RadioQuestion) {
                questionId = ((RadioQuestion) baseQuestion).getRadioQuestionId();
            } else if (baseQuestion instanceof EmojiQuestion) {
                questionId = ((EmojiQuestion) baseQuestion).getEmojiQuestionId();
            }

            QuestionAnswerBody questionAnswerBody = new QuestionAnswerBody(
                    answer, questionId, mMenuController.getAccountManager().restoreAccount().getId());

            mQuestionAnswerModels.add(questionAnswerBody);
        }
    }

    @Override
    public void showErrorMessage(Integer errorCode, String errorMessage) {
        ShowToastHelperKt.showErrorToast(getContext(), errorCode, errorMessage);
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    public void initQuestions() {
        // Without a model in the arguments, no steps are added and no question is shown.
        mFeedbackModel = getArguments().getParcelable(QUESTIONS_PREF);

        if (null != mFeedbackModel) {
            int questionsCount = questionsCount();
            for (int i = 0; i < questionsCount; i++) {
                // Passing the last index lets the final step hide its trailing divider, e.g. 3
                // questions gives tags 0, 1 and 2, with dividers on 0 and 1 only.
                addQuestionsSteps(i, questionsCount - 1);
            }
            fillQuestionsList();
        }
    }

    private void fillQuestionsList() {
        // This order sets the navigation order, and the same three lists are summed by
        // questionsCount.
        mQuestionsList.addAll(mFeedbackModel.getSimpleQuestions());
        mQuestionsList.addAll(mFeedbackModel.getRadioQuestions());
        mQuestionsList.addAll(mFeedbackModel.getEmojiQuestions());

        // Shows index 0, since mCurrentStepPosition was reset while the steps were added.
        showQuestion();

        // With a single question there is nothing to step to, so Done is shown at once.
        if (mQuestionsList.size() == 1) {
            mActionButtonsViewFlipper.setDisplayedChild(DONE_BTN_CHILD);
        }
    }

    private void addQuestionsSteps(int i, int lastIndex) {
        // Reset on every call, so after the loop the position is 0 before the first question is
        // shown.
        mCurrentStepPosition = 0;
        StepView stepView = new StepView(getContext(), mBrandColor);
        stepView.setTag(i);
        stepView.setStepNumber(i + 1);
        stepView.setDividerVisibility(i != lastIndex);

        mQuestionsLayout.addView(stepView);
    }

    private int questionsCount() {
        // Adds the three list sizes, which equals mQuestionsList's size once fillQuestionsList has
        // run.
        return mFeedbackModel.getSimpleQuestions().size()
                + mFeedbackModel.getRadioQuestions().size()
                + mFeedbackModel.getEmojiQuestions().size();
    }

    @Override
    public void onSendFeedbackSuccess() {
        ShowToastHelperKt.showToast(getContext(), R.string.SEND_FEEDBACK_SUCCESS, ToastType.SUCCESS);
        mAlertDialog.dismiss();
    }

    private void onNextQuestionClicked() {
        // The answer is saved before advancing, because saveAnswer reads the question at the
        // current position. The keyboard is hidden using the simple question's field whatever type
        // is showing.
        saveAnswer(mCurrentQuestionView.getAnswer());
        showNextQuestionIfExist();
        CommonUtils.hideKeyboard(getActivity(), mSimpleQuestionView.getEditText());
    }

    private void onDoneBtnClicked() {
        // Done is disabled at once and not re-enabled here, so later taps do nothing. If no answer
        // was collected, the dialog just dismisses.
        mDoneBtn.setEnabled(false);
        saveAnswer(mCurrentQuestionView.getAnswer());

        if (!CollectionsKt.isEmptyOrNullCollection(mQuestionAnswerModels)) {
            mQuestionsTypeFlipper.setDisplayedChild(PROGRESS_BAR_CHILD);
            hideButtons();

            AnswerModel answerModel = new AnswerModel(mQuestionAnswerModels);
            mPresenter.sendFeedback(answerModel);

            // Moves past the last question so setStepViewVisible marks the final step, e.g. with 3
            // questions, 2 becomes 3 and the step tagged 2 is selected.
            mCurrentStepPosition++;
            setStepViewVisible();
        } else {
            dismiss();
        }
    }

    private void hideButtons() {
        // Hides the whole button flipper and Skip, so nothing can be tapped while the answers are
        // being sent.
        mActionButtonsViewFlipper.setVisibility(View.GONE);
        mSkipTv.setVisibility(View.GONE);
    }
}
