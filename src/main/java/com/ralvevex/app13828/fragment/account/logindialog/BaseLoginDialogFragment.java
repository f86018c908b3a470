/*
 * Runs a modal login dialog whose ViewFlipper switches among sign-up, login and forgot-password
 * forms. Each form has its own validator chain, which must pass before the presenter is asked to
 * register, log in or send a reset request. The presenter answers through the
 * LoginDialogContact.View callbacks, which morph the subclass-supplied progress buttons and pass
 * follow-up work to the shared mAfterMorphingExecutor. That work includes toasts, closing the
 * dialog and posting LogInEvent. Social providers arrive from the presenter into a horizontal
 * list; picking an active one closes the dialog and puts a web login fragment into R.id.container.
 */
package com.ralvevex.app13828.fragment.account.logindialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app13828.R;
import com.ralvevex.app13828.activity.base.BaseContract;
import com.ralvevex.app13828.base.fragment.BasePresenter;
import com.ralvevex.app13828.fragment.account.websociallogin.WebSocialLoginFragment;
import com.ralvevex.app13828.model.about.TermsOfUse;
import com.ralvevex.app13828.model.eventbus.login.LogInEvent;
import com.ralvevex.app13828.model.network.LoginTypeModel;
import com.ralvevex.app13828.recycler.adapter.login.LoginTypesAdapter;
import com.ralvevex.app13828.util.PendingUIExecutor;
import com.ralvevex.app13828.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app13828.util.toast.ToastType;
import com.ralvevex.app13828.util.validation.BaseValidator;
import com.ralvevex.app13828.util.validation.ConfirmPasswordValidator;
import com.ralvevex.app13828.util.validation.EmailValidator;
import com.ralvevex.app13828.util.validation.PasswordValidator;
import com.ralvevex.app13828.util.validation.ValidationHelper;
import com.ralvevex.app13828.view.AnimatedDialogFragment;
import com.ralvevex.app13828.view.cpb.CircularProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

import static com.ralvevex.app13828.util.PrivacyPolicyHelperKt.setTermsLabelLinkSpan;
import static com.ralvevex.app13828.util.TextMandatoryUtilsKt.showInputsLayoutAsMandatory;
import static com.ralvevex.app13828.util.extension.android.ActivityKt.castActivity;
import static com.ralvevex.app13828.util.extension.android.ActivityKt.hideKeyboard;
import static com.ralvevex.app13828.util.toast.ShowToastHelperKt.showErrorToast;
import static com.ralvevex.app13828.util.toast.ShowToastHelperKt.showToast;

public abstract class BaseLoginDialogFragment extends AnimatedDialogFragment implements LoginDialogContact.View {

    public static final String TAG = BaseLoginDialogFragment.class.getSimpleName();

    /**
     * Indices of the ViewFlipper children in the inflated layout: sign-up is the first child,
     * login the second and forgot-password the third. Every setDisplayedChild call in this class
     * passes one of these constants.
     */
    public static final int LOGIN_CHILD = 1;
    public static final int SIGN_UP_CHILD = 0;
    public static final int FORGOT_PASSWORD_CHILD = 2;

    /**
     * Set in onAttach; onCreateDialog and the init helpers read brand colour, app config and the
     * feed template from it, so it must be non-null before the dialog is built.
     */
    protected BaseContract mBaseContract;
    private ViewFlipper mViewFlipper;
    private AlertDialog mAlertDialog;
    private LoginDialogContact.Presenter mPresenter;
    /**
     * Used by the login, forgot-password and completion callbacks, so their follow-up steps all go
     * through this one executor instead of running inline.
     */
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100);

    private TextInputEditText mForgotPasswordEt;
    private TextInputLayout mForgotPasswordLayout;
    /**
     * Filled from the subclass getters in onCreateDialog and possibly null, hence the null check
     * before every progress call.
     */
    private CircularProgressButton mForgotPasswordBtn, mSignUpButton, mLoginButton;
    private EditText mEmailEdit, mPasswordEdit;
    private TextInputLayout mEmailLayout, mPasswordLayout;
    private TextView mLoginOrText, mTitleTv, mForgotToSignInSuffixTv;
    private LinearLayout goToSignInBtn, goToSignUpBtn;
    private TextView mGoToSignInPrefixTv, mGoToSignInSuffixTv, mGoToSignUpTvPrefix, mGoToSignUpTvSuffix;
    private EditText mSignUpEmailEdit, mSignUpPasswordEdit, mConfirmPasswordEt;
    private TextInputLayout mSignUpEmailLayout, mSignUpPasswordLayout, mConfirmPasswordLayout;
    private TextView mTermsTv;
    /**
     * Whatever occupied R.id.container when the dialog was built; backToPreviousFragment restores
     * it, or builds a feed fragment when it was null.
     */
    private Fragment mCurrentFragment;
    private FragmentManager mFragmentManager;
    private LoginTypesAdapter loginTypesAdapter;
    private RecyclerView rvSocialLogin;
    /**
     * One chain per form: login checks email and password, sign-up also checks that the
     * confirmation matches, and forgot-password checks only the email.
     */
    private BaseValidator mLoginValidationHelper, mSignUpValidationHelper, mEmailValidationHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Resolved here so the contract is ready before onCreateDialog and the init helpers use
        // it.
        mBaseContract = castActivity(activity, BaseContract.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog becomes its host through setView
        // below.
        View view = getActivity().getLayoutInflater().inflate(getLayoutResId(), null);

        initViews(view);

        // Created after initViews and before requestLoginTypes, since the presenter's callbacks
        // write into these views.
        mPresenter = new LoginDialogFragmentPresenter(this, mBaseContract);

        mLoginValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mEmailEdit, mEmailLayout))
                .add(new PasswordValidator(mPasswordEdit, mPasswordLayout));

        mSignUpValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mSignUpEmailEdit, mSignUpEmailLayout))
                .add(new PasswordValidator(mSignUpPasswordEdit, mSignUpPasswordLayout))
                .add(new ConfirmPasswordValidator(mConfirmPasswordLayout, mSignUpPasswordEdit, mConfirmPasswordEt));

        mEmailValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mForgotPasswordEt, mForgotPasswordLayout));

        // Uses the manager this fragment belongs to; goToFragment later replaces R.id.container
        // through it, and the container's current occupant is saved now for
        // backToPreviousFragment.
        mFragmentManager = getFragmentManager();
        mCurrentFragment = mFragmentManager.findFragmentById(R.id.container);

        // Order matters here. initSignInButton must run before the get*Button calls below, because
        // the subclass assigns its buttons there. initRecycler must create the adapter before
        // requestLoginTypes can deliver results to onGetLoginTypesSuccess.
        initGoToSingInUpBtn();
        initSignInButton(view);
        initRecycler();
        mPresenter.requestLoginTypes();

        showInputsLayoutAsMandatory(mForgotPasswordLayout, mEmailLayout, mSignUpEmailLayout,
                mPasswordLayout, mSignUpPasswordLayout, mConfirmPasswordLayout);

        // Read only after initSignInButton; any earlier read would get null from the subclass
        // fields.
        mForgotPasswordBtn = getResetButton();
        mSignUpButton = getSignUpButton();
        mLoginButton = getSignInButton();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        initTermsText();
        setupViewFlipper();

        mAlertDialog = builder.create();
        // The title feature is turned off right after create, before the dialog is shown, so only
        // the layout's own mTitleTv serves as header.
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return mAlertDialog;
    }

    /**
     * Caches views from all three flipper pages at once, so every form's fields stay reachable
     * while its page is hidden.
     */
    private void initViews(View view) {
        mViewFlipper = view.findViewById(R.id.dialog_login_view_flipper);

        mTitleTv = view.findViewById(R.id.popup_title_tv);
        mEmailLayout = view.findViewById(R.id.email_layout);
        mEmailEdit = view.findViewById(R.id.email_edit);
        mPasswordLayout = view.findViewById(R.id.password_layout);
        mPasswordEdit = view.findViewById(R.id.password_edit);
        mLoginOrText = view.findViewById(R.id.login_or_text);
        goToSignUpBtn = view.findViewById(R.id.go_to_sign_up_btn);
        mGoToSignUpTvPrefix = view.findViewById(R.id.tv_go_to_sign_up_prefix);
        mGoToSignUpTvSuffix = view.findViewById(R.id.tv_go_to_sign_up_suffix);
        rvSocialLogin = view.findViewById(R.id.rv_login_types);

        mSignUpEmailLayout = view.findViewById(R.id.sign_up_email_layout);
        mSignUpEmailEdit = view.findViewById(R.id.sign_up_email_edit);
        mSignUpPasswordLayout = view.findViewById(R.id.sign_up_password_layout);
        mSignUpPasswordEdit = view.findViewById(R.id.sign_up_password_edit);
        mConfirmPasswordLayout = view.findViewById(R.id.confirm_password_layout);
        mConfirmPasswordEt = view.findViewById(R.id.confirm_password_edit);

        mTermsTv = view.findViewById(R.id.terms_tv);
        goToSignInBtn = view.findViewById(R.id.go_to_sign_in_btn);
        mGoToSignInPrefixTv = view.findViewById(R.id.tv_go_to_sign_in_prefix);
        mGoToSignInSuffixTv = view.findViewById(R.id.tv_go_to_sign_in_suffix);

        mForgotPasswordLayout = view.findViewById(R.id.forgot_email_layout);
        mForgotPasswordEt = view.findViewById(R.id.forgot_email_edit);
        mForgotToSignInSuffixTv = view.findViewById(R.id.go_to_sign_in_dialog_suffix_tv);

        View goToSignInDialog = view.findViewById(R.id.go_to_sign_in_btn_dialog);
        // The forgot-password page's own link back to login; it has the same effect as
        // goToSignInBtn below.
        goToSignInDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
            }
        });

        View closeDialogButton = view.findViewById(R.id.close_login_dialog_popup);
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through dismiss, so the onDismiss override below also hides the keyboard.
                dismiss();
            }
        });

        View dialogForgotPasswordBtn = view.findViewById(R.id.forgot_password_tv);
        dialogForgotPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path, the sign-in/sign-up links and goToSignInDialog each set the title.
                mViewFlipper.setDisplayedChild(FORGOT_PASSWORD_CHILD);
                mTitleTv.setText(mTitleTv.getContext().getString(R.string.FORGOT_PASSWORD));
            }
        });

        goToSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
            }
        });
        goToSignUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewFlipper.setDisplayedChild(SIGN_UP_CHILD);
                mTitleTv.setText(R.string.SIGNUP_DIALOG_TITLE);
            }
        });
    }

    private void initRecycler() {
        // Inactive providers only show a coming-soon toast, while active ones go to
        // socialClickHandler. Function1 must return a Unit, hence Unit.INSTANCE.
        loginTypesAdapter = new LoginTypesAdapter(mBaseContract, new Function1<LoginTypeModel, Unit>() {
            @Override
            public Unit invoke(LoginTypeModel loginTypeModel) {
                if (loginTypeModel.isActive()) {
                    return socialClickHandler(loginTypeModel);
                } else {
                    showToast(getContext(), R.string.COMING_SOON, ToastType.INFO);
                    return Unit.INSTANCE;
                }

            }
        });
        // Horizontal list with nested scrolling off; it stays empty until onGetLoginTypesSuccess
        // fills the adapter.
        rvSocialLogin.setHasFixedSize(true);
        rvSocialLogin.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvSocialLogin.setAdapter(loginTypesAdapter);
        rvSocialLogin.setNestedScrollingEnabled(false);
    }

    /**
     * Leaves the dialog for the web flow in three steps: set the activity title, let goToFragment
     * cancel the dialog and replace the container, then load the provider.
     */
    private Unit socialClickHandler(LoginTypeModel loginTypeModel) {
        WebSocialLoginFragment socialLoginFragment = WebSocialLoginFragment.Companion.newInstance(this);
        setToolbarTitle(R.string.SIGN_IN);
        goToFragment(socialLoginFragment);
        // The provider of the clicked item selects which social login the new fragment loads.
        socialLoginFragment.loadSocialLogin(loginTypeModel.getProvider());
        return Unit.INSTANCE;
    }

    /**
     * Fills the link labels and paints the clickable suffixes in the brand colour, so onAttach
     * must have set mBaseContract.
     */
    private void initGoToSingInUpBtn() {
        goToSignInBtn.setVisibility(View.VISIBLE);
        goToSignUpBtn.setVisibility(View.VISIBLE);
        mTermsTv.setText(mTermsTv.getContext().getString(R.string.SUBMIT_AGREE));
        mGoToSignInPrefixTv.setText(mGoToSignInPrefixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX));
        mGoToSignInSuffixTv.setText(mGoToSignInSuffixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX));
        mGoToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());

        mGoToSignUpTvPrefix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_PREFIX));
        mGoToSignUpTvSuffix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX));
        mGoToSignUpTvSuffix.setTextColor(mBaseContract.getBrandColor());
        mForgotToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());
    }

    /**
     * Links mTermsTv, which already holds the agree text from initGoToSingInUpBtn, to the terms
     * file and text from the app config, using the activity's fragment manager.
     */
    private void initTermsText() {
        TermsOfUse terms = mBaseContract.getAppConfigStorage().getTermsOfUse();
        setTermsLabelLinkSpan(mTermsTv, getActivity().getSupportFragmentManager(), terms.getFileName(),
                terms.getText(), null, null, null);
    }

    /**
     * Only an in-animation is set, so each page switch fades the new page in while the old one
     * simply disappears.
     */
    private void setupViewFlipper() {
        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        mViewFlipper.setInAnimation(in);
    }

    /**
     * Subclass hook: find and wire the buttons in the given root. It runs once from
     * onCreateDialog, before the button getters are read.
     */
    abstract void initSignInButton(View view);

    /**
     * Public so subclass click listeners can call it; when validation fails nothing is sent and
     * the button stays idle.
     */
    public void onLoginButtonClicked() {
        if (mLoginValidationHelper.isValid()) {
            if (mLoginButton != null) {
                mLoginButton.setProgressStart();
            }
            login();
        }
    }

    public void onSignUpButtonClicked() {
        if (mSignUpValidationHelper.isValid()) {
            if (mSignUpButton != null) {
                mSignUpButton.setProgressStart();
            }
            registerUser();
        }
    }


    /**
     * Validates only the forgot-password email, starts the reset button's progress and sends that
     * email to the presenter.
     */
    public void onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked");
        if (mEmailValidationHelper.isValid()) {
            if (mForgotPasswordBtn != null) {
                mForgotPasswordBtn.setProgressStart();
            }

            String email = mForgotPasswordEt.getText().toString();
            mPresenter.requestForgotPassword(email);
        }
    }

    /**
     * Hides the keyboard and reads the fields, then clears focus before the request. The device id
     * from the helper is sent along with the credentials.
     */
    private void registerUser() {
        hideKeyboard(getActivity());

        String email = mSignUpEmailEdit.getText().toString();
        String password = mSignUpPasswordEdit.getText().toString();

        mSignUpEmailEdit.clearFocus();
        mSignUpPasswordEdit.clearFocus();

        String deviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());

        mPresenter.registerUser(email, password, deviceId);
    }

    private void setToolbarTitle(int titleResId) {
        hideKeyboard(getActivity());
        getActivity().setTitle(titleResId);
    }

    /**
     * Same steps as registerUser, but without a device id.
     */
    private void login() {
        hideKeyboard(getActivity());

        String email = mEmailEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();

        mEmailEdit.clearFocus();
        mPasswordEdit.clearFocus();

        mPresenter.requestLogin(email, password);
    }

    /**
     * Closes the dialog first, then swaps R.id.container. The tag passed is the fragment's current
     * one, which is null for a fragment that has never been added.
     */
    private void goToFragment(Fragment frag) {
        mAlertDialog.cancel();
        mFragmentManager.beginTransaction()
                .replace(R.id.container, frag, frag.getTag())
                .commit();
    }

    @Override
    public void onLoginSuccess() {
        // Both buttons morph to success only when both exist. Cancelling the dialog and posting
        // LogInEvent on the default EventBus wait for the executor.
        if (mLoginButton != null && mSignUpButton != null) {
            mLoginButton.setProgressSuccess();
            mSignUpButton.setProgressSuccess();
        }
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mAlertDialog.cancel();
                EventBus.getDefault().post(new LogInEvent());
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onLoginError(final Integer errorResId, final String errorDefaultMessage) {
        // All error feedback, button morphing included, runs through the executor, and each button
        // is null-checked on its own, unlike the success path.
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mLoginButton != null) {
                    mLoginButton.setProgressError();
                }
                if (mSignUpButton != null) {
                    mSignUpButton.setProgressError();
                }
                showErrorToast(getContext(), errorResId, errorDefaultMessage);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onForgotRequestSuccess() {
        if (mForgotPasswordBtn != null) {
            mForgotPasswordBtn.setProgressSuccess();
        }
        // When the executor runs this, the user is told a new password was sent and returned to
        // the login page with its title.
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                showToast(getContext(), R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS);
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onForgotRequestError(final Integer errorResId, final String errorDefaultMessage) {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mForgotPasswordBtn != null) {
                    mForgotPasswordBtn.setProgressError();
                }
                showErrorToast(getContext(), errorResId, errorDefaultMessage);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onLoginCompleted() {
        // Cancelling is deferred, but backToPreviousFragment runs at once. It also cancels the
        // dialog through goToFragment before restoring the saved fragment or a new feed fragment.
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mAlertDialog.cancel();
                return Unit.INSTANCE;
            }
        });
        backToPreviousFragment();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The keyboard is hidden before the base dismissal, so it does not stay up over the
        // activity.
        hideKeyboard(getActivity());
        super.onDismiss(dialog);
    }

    private void backToPreviousFragment() {
        if (mCurrentFragment != null) {
            goToFragment(mCurrentFragment);
        } else {
            goToFragment(mBaseContract.getFeedTemplate().createFeedFragment());
        }
    }

    /**
     * Hands the presenter to AnimatedDialogFragment; it is null until onCreateDialog has run.
     */
    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Each getter returns a subclass button, null until initSignInButton has run.
     */
    abstract CircularProgressButton getSignInButton();

    abstract CircularProgressButton getSignUpButton();

    abstract CircularProgressButton getResetButton();

    /**
     * Must contain every id used in initViews, since several of those views get click listeners
     * without a null check.
     */
    abstract int getLayoutResId();

    @Override
    public void onGetLoginTypesSuccess(List<LoginTypeModel> loginTypes) {
        Timber.d(": LoginTypes = %s", loginTypes);
        loginTypesAdapter.addAll(loginTypes);
    }

    @Override
    public void onGetLoginTypesError(Integer errorResId, String errorDefaultMessage) {
        // Only logs and shows a toast; the social list is left as it was.
        Timber.e(": onGetLoginTypesError");
        showErrorToast(getContext(), errorResId, errorDefaultMessage);
    }
}
