/*
 * Profile-edit screen that adds a collapsing cover header, birthday spinners and an optional
 * password-change section to BaseEditProfileFragment. onViewCreated builds two validator chains,
 * one for the user's details and one for the passwords. saveChanges always runs the first chain,
 * runs the second only while the change-password box is checked, and then hands off to the base
 * class. When the account has been saved, onAccountSaved either sends the password request through
 * the presenter, which later calls back into onPasswordChanged, or finishes at once; both paths
 * end in onSaveAccountSuccess. Each birthday spinner has a leading nothing-selected row, so
 * positions are shifted by one whenever they go to or come from the presenter.
 */
package com.ralvevex.app13828.fragment.account.editprofile

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.res.ResourcesCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.app13828.model.account.acountmodel.Account
import com.ralvevex.app13828.model.account.acountmodel.Gender
import com.ralvevex.app13828.model.account.acountmodel.birthdayDate
import com.ralvevex.app13828.model.account.acountmodel.setBirthday
import com.ralvevex.app13828.util.initCollapsingToolbar
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.hideKeyboard
import com.ralvevex.app13828.util.extension.android.showSuccessToast
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.stylefactory.roundCheckbox
import com.ralvevex.app13828.util.validation.AddressContainerValidator
import com.ralvevex.app13828.util.validation.BaseValidator
import com.ralvevex.app13828.util.validation.CellPhoneValidator
import com.ralvevex.app13828.util.validation.ConfirmPasswordValidator
import com.ralvevex.app13828.util.validation.EmptyEditTextValidator
import com.ralvevex.app13828.util.validation.NothingSelectedSpinnerValidator
import com.ralvevex.app13828.util.validation.PasswordValidator
import com.ralvevex.app13828.util.validation.ValidationHelper
import com.ralvevex.app13828.view.cpb.CircularProgressButton
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.textfield.TextInputLayout

import org.joda.time.DateTime

import timber.log.Timber

class BlueberryEditProfileFragment : BaseEditProfileFragment() {

    companion object {
        /**
         * A threshold for AppBarLayout's vertical offset, which is 0 when the bar is fully
         * expanded and turns more negative as it collapses; an offset below -100 hides the photo.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100
        fun newInstance(): BlueberryEditProfileFragment = BlueberryEditProfileFragment()
    }

    private val appBar: AppBarLayout by view(R.id.appbar)
    private val toolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)
    private val photoFl: FrameLayout by view(R.id.photo_holder)
    private val photoBtn: ImageView by view(R.id.photo_button)
    private val coverPhotoIv: ImageView by view(R.id.cover_photo)
    private val coverCancelIv: ImageView by view(R.id.cover_cancel)
    private val captureCoverIv: ImageView by view(R.id.capture_cover)
    private val firstNameTi: TextInputLayout by view(R.id.first_name_layout)
    private val lastNameTi: TextInputLayout by view(R.id.last_name_layout)
    private val emailTi: TextInputLayout by view(R.id.email_layout)
    private val phoneTi: TextInputLayout by view(R.id.phone_layout)
    private val monthSpn: AppCompatSpinner by view(R.id.month_spinner)
    private val daySpn: AppCompatSpinner by view(R.id.day_spinner)
    private val yearSpn: AppCompatSpinner by view(R.id.year_spinner)

    private val changePasswordChk: AppCompatCheckBox by view(R.id.change_password_check)
    private val currentPasswordTi: TextInputLayout by view(R.id.current_password_layout)
    private val newPasswordTi: TextInputLayout by view(R.id.new_password_layout)
    private val confirmNewPasswordTi: TextInputLayout by view(R.id.confirm_new_password_layout)
    private val changePasswordContainer: View by view(R.id.change_password_container)
    private val currentPasswordEt: EditText by view(R.id.current_password)
    private val newPasswordEt: EditText by view(R.id.new_password)
    private val confirmNewPasswordEt: EditText by view(R.id.confirm_new_password)

    /**
     * Set in onViewCreated and read by saveChanges and onAccountSaved, so those methods must not
     * run before the view exists, or the lateinit access throws.
     */
    private lateinit var changePasswordValidationHelper: BaseValidator
    /**
     * The same view as the base class's saveAccountBtn, cast once so its progress states can be
     * driven; the cast throws if the layout supplies a different view type.
     */
    private lateinit var saveAccountCircularButton: CircularProgressButton

    /**
     * Records whether photoFl is currently scaled down, so the offset listener starts each
     * animation once per crossing of the threshold and not on every scroll callback.
     */
    private var isPhotoHidden: Boolean = false
    override fun getLayoutRes(): Int = R.layout.fragment_edit_profile_blueberry

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Replaces the base class's userInfoValidator with checks on this layout's fields;
        // saveChanges consults it before every save.
        userInfoValidator = ValidationHelper()
            .add(EmptyEditTextValidator(firstNameTi, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
            .add(EmptyEditTextValidator(lastNameTi, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
            .add(NothingSelectedSpinnerValidator(monthSpn, R.string.WRONG_MONTH_VALIDATION))
            .add(NothingSelectedSpinnerValidator(daySpn, R.string.WRONG_DAY_VALIDATION))
            .add(NothingSelectedSpinnerValidator(yearSpn, R.string.WRONG_YEAR_VALIDATION))
            .add(CellPhoneValidator(phoneTi, phoneNumberEt))
            .add(AddressContainerValidator(addressContainer))

        // Checks each password field and then that the confirmation matches the new password; it
        // is consulted only while changePasswordChk is checked.
        changePasswordValidationHelper = ValidationHelper()
            .add(PasswordValidator(currentPasswordEt, currentPasswordTi))
            .add(PasswordValidator(newPasswordEt, newPasswordTi))
            .add(PasswordValidator(confirmNewPasswordEt, confirmNewPasswordTi))
            .add(ConfirmPasswordValidator(newPasswordTi, newPasswordEt, confirmNewPasswordEt))

        // Clears both the stored cover name and any picked image that has not been saved, so the
        // cover is reset whichever of the two it came from.
        coverCancelIv.setOnClickListener {
            account.coverImageName = null
            pendingCoverPhoto = null
            showCoverPlaceholder()
        }
        captureCoverIv.setOnClickListener {
            attemptMakingPhoto(false)
        }
        changePasswordChk.buttonDrawable = roundCheckbox(changePasswordChk.context, menuController.brandColor)
        changePasswordChk.setOnCheckedChangeListener { _, isChecked -> toggleChangePasswordInputs(isChecked) }
        photoBtn.background.colorizeDrawable(menuController.brandColor)
        saveAccountCircularButton = saveAccountBtn as CircularProgressButton
        saveAccountCircularButton.setIndeterminateProgressMode(true)
        saveAccountCircularButton.setFilledStyle(menuController.brandColor)
        maleBtn.background.colorizeDrawable(menuController.brandColor)
        femaleBtn.background.colorizeDrawable(menuController.brandColor)
        initPasswordsFields()
    }

    override fun onStart() {
        super.onStart()
        // Reset on every start, so that the next offset crossing is judged as if the header were
        // expanded.
        isPhotoHidden = false
    }

    private fun toggleChangePasswordInputs(visible: Boolean) {
        Timber.d("toggleChangePasswordInputs $visible")
        // Hides the keyboard before the container is shown or collapsed, so a focused password
        // field does not leave the keyboard open once it disappears.
        activity?.hideKeyboard()
        changePasswordContainer.visibleIf(visible)
    }

    private fun initPasswordsFields() {
        // font is null when the fragment has no context, and then every field gets a null
        // typeface.
        val font = context?.let { ResourcesCompat.getFont(it, R.font.montserrat_regular) }
        currentPasswordEt.typeface = font
        newPasswordEt.typeface = font
        confirmNewPasswordEt.typeface = font
        currentPasswordTi.typeface = font
        newPasswordTi.typeface = font
        confirmNewPasswordTi.typeface = font
    }

    private fun requestChangePassword() {
        Timber.d("requestChangePassword")
        // Sends only the current and new passwords; the confirmation is checked locally by
        // ConfirmPasswordValidator and never passed on.
        presenter.requestChangePassword(currentPasswordEt.text.toString(), newPasswordEt.text.toString())
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
        // Registers the offset listener after the collapsing toolbar has been configured, which
        // keeps photo scaling and refresh enabling in step with the header.
        initAppBarListener()
    }

    private fun initAppBarListener() {
        appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {

            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // Pull-to-refresh works only when the bar is fully expanded: an offset of 0
                // enables it, while -1 or lower disables it.
                refreshLayout.isEnabled = verticalOffset == 0
                // Shrink the profile photo once the app bar collapses past the offset, restore it when expanded again
                if (verticalOffset < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
                    // For example, offsets of 0, -60, -120 and -150 hide the photo once, at -120,
                    // and a later offset of -100 restores it, since -100 is not below the
                    // threshold.
                    photoFl.animate()
                        .scaleX(0f)
                        .scaleY(0f)
                        .start()
                    isPhotoHidden = true
                } else if (verticalOffset >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
                    photoFl.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .start()
                    isPhotoHidden = false
                }
            }
        })
    }

    override fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>, years: List<CharSequence>) {
        Timber.d("initBirthAdapters $days $months $years")
        // Each list is wrapped with a leading placeholder row, so spinner position n refers to
        // index n-1 in the presenter's list.
        daySpn.adapter = createSpinnerAdapter(days, R.string.DAY)
        monthSpn.adapter = createSpinnerAdapter(months, R.string.MONTH)
        yearSpn.adapter = createSpinnerAdapter(years, R.string.YEAR)
    }

    /**
     * Returns null when there is no context, which leaves the spinner without an adapter;
     * otherwise the ArrayAdapter holds the items and NothingSelectedSpinnerAdapter wraps it, using
     * nothingItem as the label of the first row.
     */
    private fun createSpinnerAdapter(data: List<CharSequence>, nothingItemStringId: Int) =
        context?.let {
            val adapter = ArrayAdapter(it, android.R.layout.simple_list_item_1, data)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            val nothingItem = getString(nothingItemStringId)
            NothingSelectedSpinnerAdapter(adapter, R.layout.country_spinner_item, it, nothingItem)
        }

    override fun onAccountReceived(serverAccount: Account) {
        super.onAccountReceived(serverAccount)
        // A null cover name and an empty one both show the placeholder; any other name is passed
        // to the image downloader together with image_placeholder, and the cancel control is
        // shown.
        serverAccount.coverImageName?.let {
            if (it.isNotEmpty()) {
                menuController.imageDownloader.downloadArtyGeekImage(coverPhotoIv, it, R.drawable.image_placeholder)
                showCoverPhoto()
            } else {
                showCoverPlaceholder()
            }
        } ?: showCoverPlaceholder()

        // Spinner selection needs the presenter's lists; if they are not filled yet,
        // onListsFilledSuccess does the same selection later, using account.
        if (presenter.isListsFilled() && serverAccount.birthday != null) {
            selectSpinnerItems(serverAccount)
        }
    }

    // Position 0 of each spinner is the "nothing selected" item, hence the shift by one
    private fun selectSpinnerItems(account: Account) {
        val birthday = account.birthdayDate()
        birthday?.let {
            // For example, a month at presenter position 2 selects spinner row 3, because row 0 is
            // the placeholder.
            monthSpn.setSelection(presenter.getPositionByMonth(it) + 1)
            daySpn.setSelection(presenter.getPositionByDay(it) + 1)
            yearSpn.setSelection(presenter.getPositionByYear(it) + 1)
        }
    }

    override fun onListsFilledSuccess() {
        if (account.birthday != null) {
            selectSpinnerItems(account)
        }
    }

    override fun hideEmailLayout() {
        emailTi.gone()
    }

    private fun showCoverPlaceholder() {
        coverPhotoIv.setImageResource(R.drawable.background_profile_toolbar)
        captureCoverIv.visible()
        coverCancelIv.gone()
    }

    private fun showCoverPhoto() {
        captureCoverIv.gone()
        coverCancelIv.visible()
    }

    override fun updateAccountObject() {
        super.updateAccountObject()
        // If any spinner is still on its placeholder row, this method leaves the birthday
        // untouched, so a partial date is never written.
        if (monthSpn.selectedItemPosition == 0 || daySpn.selectedItemPosition == 0 || yearSpn.selectedItemPosition == 0) {
            return
        }

        // Starts from the current moment, so the time of day and the zone come from now; only the
        // year, month and day are replaced.
        var date = DateTime.now()
        val year = presenter.getYearByPosition(yearSpn.selectedItemPosition - 1)
        val month = presenter.getMonthByPosition(monthSpn.selectedItemPosition - 1)
        var day = presenter.getDayByPosition(daySpn.selectedItemPosition - 1)
        // The year is set before the month. Joda's withMonthOfYear already moves an invalid day
        // back to the month's last day, so starting on 31 March and choosing February 2021 with
        // day 31 gives a maximum of 28, and the day becomes 28.
        date = date
            .withYear(year)
            .withMonthOfYear(month)
        // Clamp the day to the length of the chosen month
        day = if (day > date.dayOfMonth().maximumValue) date.dayOfMonth().maximumValue else day
        date = date.withDayOfMonth(day)
        account.setBirthday(date)
    }

    override fun setGender(gender: Gender) {
        // selectedGender is stored for every value, even ones the when leaves untouched on screen;
        // the chosen button becomes fully opaque and the other is dimmed to half.
        selectedGender = gender
        when (gender) {
            Gender.MALE -> {
                maleBtn.alpha = 1f
                femaleBtn.alpha = 0.5f
            }
            Gender.FEMALE -> {
                maleBtn.alpha = 0.5f
                femaleBtn.alpha = 1f
            }
            else -> {
                // other values leave the buttons unchanged
            }
        }
    }

    private fun shouldChangePassword(): Boolean {
        return changePasswordChk.isChecked
    }

    override fun showProfilePhoto() {
        super.showProfilePhoto()
        // While a real photo is shown, the photo button is hidden; showPhotoPlaceholder shows it
        // again.
        photoBtn.gone()
    }

    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()
        photoBtn.visible()
        photoIv.setImageResource(R.drawable.placeholder_user_image)
    }

    override fun setCoverPhoto(bitmap: Bitmap) {
        coverPhotoIv.setImageBitmap(bitmap)
        showCoverPhoto()
    }

    override fun startRequestAction() {
        // onViewCreated switched on indeterminate mode, so starting progress shows a spinning
        // state and not a percentage.
        saveAccountCircularButton.setProgressStart()
    }

    override fun successRequestAction() {
        saveAccountCircularButton.setProgressSuccess()
    }

    override fun errorRequestAction() {
        saveAccountCircularButton.setProgressError()
    }

    override fun saveChanges() {
        // The password chain runs only while the box is checked; with the box unchecked, invalid
        // password fields do not block saving.
        if (!userInfoValidator.isValid() || (shouldChangePassword() && !changePasswordValidationHelper.isValid())) {
            return
        }
        super.saveChanges()
    }

    override fun onPasswordChanged() {
        Timber.d("onPasswordChanged")
        showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)
        currentPasswordEt.text.clear()
        newPasswordEt.text.clear()
        confirmNewPasswordEt.text.clear()
        // Unchecking the box also fires the checked-change listener, which hides the password
        // container; completion is then reported with a null account.
        changePasswordChk.isChecked = false
        onSaveAccountSuccess(null)
    }

    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")
        // The password chain is checked again here because the fields may have changed since
        // saveChanges; if it fails, the password step is skipped and only the account save is
        // reported.
        if (shouldChangePassword() && changePasswordValidationHelper.isValid()) {
            requestChangePassword()
            return
        }
        onSaveAccountSuccess(account)
    }
}
