/*
 * Account settings screen that loads the notification, language and currency settings through the
 * presenter, fills a checkbox and two spinners, and saves the user's edits. Loading starts in
 * onViewCreated and runs again on swipe-to-refresh; onGetAccountSuccess stores the settings and
 * fills the widgets. Saving builds mEditedSettings from the widgets and compares it with the
 * stored settings, then either calls the presenter or reports success at once. Each save result
 * runs as a pending callback through mAfterMorphingExecutor, which onPause cancels and onResume
 * resubmits while that callback has not yet run.
 */
package com.ralvevex.app13828.fragment.account.mysettings;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvevex.app13828.R;
import com.ralvevex.app13828.activity.menu.MenuController;
import com.ralvevex.app13828.base.fragment.BaseFragment;
import com.ralvevex.app13828.base.fragment.BasePresenter;
import com.ralvevex.app13828.model.account.AccountSettings;
import com.ralvevex.app13828.model.account.acountmodel.Account;
import com.ralvevex.app13828.model.settings.AccountLanguage;
import com.ralvevex.app13828.util.LanguageUtilsKt;
import com.ralvevex.app13828.util.PendingUIExecutor;
import com.ralvevex.app13828.util.ToolbarInitializerKt;
import com.ralvevex.app13828.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app13828.util.Utils;
import com.ralvevex.app13828.util.extension.android.ActivityKt;
import com.ralvevex.app13828.util.stylefactory.CheckboxStyleFactoryKt;
import com.ralvevex.app13828.util.toast.ShowToastHelperKt;
import com.ralvevex.app13828.util.toast.ToastType;
import com.ralvevex.app13828.view.cpb.CircularProgressButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public class MySettingsFragment extends BaseFragment implements MySettingsContract.View {

    public static final String TAG = MySettingsFragment.class.getSimpleName();

    private MySettingsContract.Presenter mPresenter;

    private Toolbar mToolbar;
    private LinearLayout mContentContainer;
    private AppCompatCheckBox mNotificationCheck;
    private Spinner mLanguageSpinner;
    private Spinner mCurrencySpinner;

    private View mChooseLanguageLabel;
    private View mCurrencyLabel;
    private View mLanguageDivider;

    private MenuController mMenuController;

    private SwipeRefreshLayout mRefreshLayout;
    private CircularProgressButton mSaveAccountButton;

    private String mTitle;
    private Account mAccount;
    /**
     * Settings are rebuilt from the widgets on each save; onSaveAccountSuccess reads their
     * language, so they must be set before that callback runs.
     */
    private AccountSettings mEditedSettings;
    /**
     * These are the last settings loaded from the server, with the language replaced by the device
     * default in initView.
     */
    private AccountSettings mSettings;
    private List<AccountLanguage> mLanguages = new ArrayList<>();

    /**
     * Holds a save-result callback until it has run, and each callback sets this back to null
     * itself. That is how onPause and onResume know a callback is still outstanding.
     */
    private Function0<Unit> mPendingRunnable;

    private String mDeviceId;
    /**
     * This is the language shown when the screen was filled; a save that picks a different one
     * recreates the activity.
     */
    private AccountLanguage mInitialLanguage;

    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100);

    public static MySettingsFragment newInstance() {
        MySettingsFragment fragment = new MySettingsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Timber.d("onAttach");
        // Obtains the host activity as a MenuController, which supplies the account manager, brand
        // color and navigation used throughout this fragment.
        mMenuController = ActivityKt.castActivity(getActivity(), MenuController.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("onCreateView");
        return inflater.inflate(R.layout.fragment_my_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated");
        View statusBar = view.findViewById(R.id.status_bar);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mContentContainer = (LinearLayout) view.findViewById(R.id.content_container);
        mNotificationCheck = (AppCompatCheckBox) view.findViewById(R.id.notification_check);
        mChooseLanguageLabel = view.findViewById(R.id.choose_language_label);
        mLanguageSpinner = (Spinner) view.findViewById(R.id.language_spinner);
        mLanguageDivider = view.findViewById(R.id.language_divider);
        mCurrencyLabel = view.findViewById(R.id.currency_label);
        mCurrencySpinner = (Spinner) view.findViewById(R.id.currency_spinner);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.settings_swipe_refresh);
        mSaveAccountButton = (CircularProgressButton) view.findViewById(R.id.save_account);
        mTitle = getResources().getString(R.string.MY_SETTINGS);
        mSaveAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("onSaveAccountClicked");
                requestSaveAccount();
            }
        });
        ToolbarInitializerKt.initEssentialStyleToolbarAndStatusBar(mMenuController, mToolbar, statusBar);
        // The presenter must exist before the refresh listener or the final load request can call
        // it.
        mPresenter = new MySettingsPresenter(this, mMenuController);
        // May be null; requestSaveAccount then compares the edits against the loaded settings
        // instead.
        mAccount = mMenuController.getAccountManager().restoreAccount();
        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSaveAccountButton.setIndeterminateProgressMode(true);
        mSaveAccountButton.setFilledStyle(mMenuController.getBrandColor());
        StateListDrawable drawable = CheckboxStyleFactoryKt.roundCheckbox(getContext(),
                mMenuController.getBrandColor());
        mNotificationCheck.setButtonDrawable(drawable);
        // The device ID is read once and sent with every load and save request.
        mDeviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());
        // Languages must be loaded before the settings request, because onGetAccountSuccess looks
        // up the default language in this list.
        initLanguages();
        mPresenter.requestGetAccountSettings(mDeviceId);
    }

    private void initLanguages() {
        mLanguages = LanguageUtilsKt.getLanguageCodes();
    }

    /**
     * Pull-to-refresh repeats the same load; onGetAccountSuccess and onGetAccountError both stop
     * the refresh indicator.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mPresenter.requestGetAccountSettings(mDeviceId);
        }
    };

    @Override
    public void onGetAccountSuccess(AccountSettings settings, boolean hideCurrency, boolean currencyDisabled) {
        Timber.d("onGetAccountSuccess, " + settings);
        mRefreshLayout.setRefreshing(false);
        mContentContainer.setVisibility(View.VISIBLE);
        mSettings = settings;
        initView(hideCurrency, currencyDisabled);
    }

    @Override
    public void onGetAccountError(Integer code, String error) {
        Timber.e("onGetAccountError");
        mRefreshLayout.setRefreshing(false);
        ShowToastHelperKt.showErrorToast(getContext(), code, error);
    }

    private void initView(boolean isCurrencyHidden, boolean isCurrencyDisabled) {
        mNotificationCheck.setChecked(mSettings.getShowNotifications());
        mInitialLanguage = mSettings.getLanguage();
        AccountLanguage defaultLocale = getDefaultLanguage();
        // The device locale's language wins over the server's. If the server returns one language
        // while the device locale maps to another, the mapped one replaces it in both
        // mInitialLanguage and mSettings. The spinner then opens on the device language, and
        // saving without touching the spinner keeps that language.
        if(!mInitialLanguage.equals(defaultLocale)) {
            mInitialLanguage = defaultLocale;
            mSettings.setLanguage(defaultLocale);
        }
        initLanguageSpinner();
        // The currency views are hidden in either case, but the spinner is still filled below so
        // that updateAccountSettings can read a position from it.
        if (isCurrencyHidden || isCurrencyDisabled) {
            mCurrencySpinner.setVisibility(View.GONE);
            mCurrencyLabel.setVisibility(View.GONE);
        }
        initCurrencySpinner(mSettings.getCurrencyId());
    }

    private AccountLanguage getDefaultLanguage() {
        Locale defaultLocale = Locale.getDefault();
        // Matches the default locale's language code, such as "en", against mLanguages.
        return LanguageUtilsKt.getLanguageByShortName(defaultLocale.getLanguage(), mLanguages);
    }

    @Override
    public void onSaveAccountSuccess() {
        Timber.d("onSaveAccountSuccess");
        // The button shows success at once, while the toast and navigation wait in the pending
        // callback.
        mSaveAccountButton.setProgressSuccess();
        // Shows a toast and recreates the activity when the saved language differs from
        // mInitialLanguage, then navigates to the home page in either case.
        mPendingRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ShowToastHelperKt.showToast(getContext(), R.string.YOUR_SETTINGS_ARE_SAVED, ToastType.SUCCESS);
                if (!mInitialLanguage.equals(mEditedSettings.getLanguage())) {
                    getActivity().recreate();
                }
                mMenuController.getNavigationController().goHomePage();
                mPendingRunnable = null;
                return Unit.INSTANCE ;
            }
        };
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onSaveAccountError(final Integer code, final String error) {
        Timber.e("onSaveAccountError");
        // Unlike the success path, the button's error state is set inside the callback, together
        // with the toast.
        mPendingRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mSaveAccountButton.setProgressError();
                ShowToastHelperKt.showErrorToast(getContext(), code, error);
                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume");
        String title = mPresenter.serverScreenTitle();
        // A non-empty title from the presenter overrides the localized default.
        mToolbar.setTitle(Utils.isEmptyOrNullString(title) ? mTitle : title);
        // Resubmits a save callback that onPause cancelled before it ran.
        if (mPendingRunnable != null) {
            mAfterMorphingExecutor.runPending(mPendingRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
        // Cancels the executor only while a callback is outstanding. The field stays set so that
        // onResume can resubmit the callback.
        if (mPendingRunnable != null) {
            mAfterMorphingExecutor.cancel();
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Uses the platform's simple list item layout for both the closed spinner and its dropdown.
     */
    private void initSpinnerAdapter(Spinner spinner, List<String> items, int defaultSelectedItem) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, items);
        spinner.setAdapter(adapter);
        spinner.setSelection(defaultSelectedItem);
    }

    private void initLanguageSpinner() {
        // When the locale cannot be changed, the language views keep their layout visibility and
        // get no adapter; updateAccountSettings then keeps mInitialLanguage.
        if (mPresenter.canChangeAppLocale()) {
            mChooseLanguageLabel.setVisibility(View.VISIBLE);
            mLanguageSpinner.setVisibility(View.VISIBLE);
            mLanguageDivider.setVisibility(View.VISIBLE);
            ArrayAdapter<AccountLanguage> adapter = new AccountLanguageAdapter(getActivity(), android.R.layout.simple_list_item_1, mLanguages);
            mLanguageSpinner.setAdapter(adapter);
            // indexOf relies on AccountLanguage.equals and gives -1 if the initial language is not
            // in the list.
            int position = mLanguages.indexOf(mInitialLanguage);
            mLanguageSpinner.setSelection(position);
        }
    }

    private void initCurrencySpinner(int accountCurrencyId) {
        List<String> currencies = mPresenter.currencyCodes();
        // The presenter maps the account's currency ID to a spinner position, and toCurrencyId
        // maps it back on save.
        initSpinnerAdapter(mCurrencySpinner, currencies, mPresenter.toSpinnerId(accountCurrencyId));
    }

    private void updateAccountSettings() {
        Timber.d("updateAccountObject");
        mEditedSettings = new AccountSettings();
        // The spinner is read only when the locale can change, because its adapter is set only in
        // that case.
        AccountLanguage language = mPresenter.canChangeAppLocale()
                ? (AccountLanguage) mLanguageSpinner.getSelectedItem()
                : mInitialLanguage;
        mEditedSettings.setShowNotifications(mNotificationCheck.isChecked());
        mEditedSettings.setLanguage(language);
        // Passes the loaded currency ID as well, so the presenter has it even when the currency
        // spinner is hidden.
        int currency = mPresenter.toCurrencyId(mSettings.getCurrencyId(), mCurrencySpinner.getSelectedItemPosition());
        mEditedSettings.setCurrencyId(currency);
    }

    private void requestSaveAccount() {
        Timber.d("requestSaveAccount");
        updateAccountSettings();
        // Progress starts before the comparison, so even the no-change path goes through start and
        // then setProgressSuccess.
        mSaveAccountButton.setProgressStart();
        // Compares against the restored account's stored settings when an account exists, and
        // otherwise against the last loaded settings.
        requestUpdateAccountSettingsIfNeed(mAccount != null ? mAccount.getAccountSettings() : mSettings);
    }

    private void requestUpdateAccountSettingsIfNeed(AccountSettings settings) {
        // Uses AccountSettings.equals. Equal settings skip the presenter and report success
        // directly, which still shows the toast and goes home.
        if (!settings.equals(mEditedSettings)) {
            mPresenter.requestSaveAccountSettings(mEditedSettings, mDeviceId);
        } else {
            onSaveAccountSuccess();
        }
    }

    @Override
    public boolean isDrawerEnabled() {
        return true;
    }

    /**
     * Spinner adapter for languages that shows each language's full name instead of its toString.
     */
    private static class AccountLanguageAdapter extends ArrayAdapter<AccountLanguage> {

        private final LayoutInflater mInflater;
        private final int mResource;
        private final List<AccountLanguage> mItems;

        AccountLanguageAdapter(Context context, int resource, List<AccountLanguage> languages) {
            super(context, resource, 0, languages);
            mInflater = LayoutInflater.from(context);
            mResource = resource;
            mItems = languages;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, parent);
        }

        /**
         * Inflates a new row on each call without reusing convertView, then fills
         * android.R.id.text1, which the simple_list_item_1 layout passed in provides.
         */
        private View createItemView(int position, ViewGroup parent) {
            View rootView = mInflater.inflate(mResource, parent, false);
            TextView text = (TextView) rootView.findViewById(android.R.id.text1);
            text.setText(mItems.get(position).getLanguageFullName());
            return rootView;
        }
    }
}
