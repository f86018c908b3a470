/*
 * Lets the user edit their profile, including a birthday entered through three read-only-style
 * month, day and year fields filled from a bottom list panel, and extends a base edit-profile
 * screen with its own toolbar, validation, gender styling and save-button locking. Tapping a date
 * field records which part is being edited in panelEntity and opens the shared
 * SubstanceProfileEditBirthPanel with that part's list from the presenter. A pick in the panel
 * writes the text and remembers the list position. On save, updateAccountObject rebuilds the
 * birthday from those positions, falling back to the stored date or today for parts never picked.
 */
package com.ralvevex.app13828.fragment.account.editprofile

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.account.acountmodel.Account
import com.ralvevex.app13828.model.account.acountmodel.Gender
import com.ralvevex.app13828.model.account.acountmodel.birthdayDate
import com.ralvevex.app13828.model.account.acountmodel.setBirthday
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg
import com.ralvevex.app13828.util.validation.AddressContainerValidator
import com.ralvevex.app13828.util.validation.CellPhoneValidator
import com.ralvevex.app13828.util.validation.EmptyEditTextValidator
import com.ralvevex.app13828.util.validation.ValidationHelper
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout
import org.joda.time.DateTime
import timber.log.Timber

class SubstanceEditProfileFragment : BaseEditProfileFragment() {

    private val substanceTb: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    private val emailTv: TextView by view(R.id.email_label)
    private val monthEt: EditText by view(R.id.month)
    private val dayEt: EditText by view(R.id.day)
    private val yearEt: EditText by view(R.id.year)
    private val maleRadio: View by view(R.id.male_radio)
    private val femaleRadio: View by view(R.id.female_radio)
    private val changePasswordTv: View by view(R.id.change_password_label)

    /**
     * Tells the single panel click callback which date field the pick belongs to; while null,
     * picks are ignored.
     */
    private var panelEntity: SubstanceEditProfileFragment.PanelEntity? = null
    /**
     * Presenter list positions of the last panel picks, null until the user picks that part in
     * this fragment instance.
     */
    private var lastYearPosition: Int? = null
    private var lastMonthPosition: Int? = null
    private var lastDayPosition: Int? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        saveAccountBtn.background = substanceButtonBg(resources, menuController.brandGradient)

        // Every one of the three date fields must be non-empty, along with the names, plus the
        // phone and address checks.
        userInfoValidator = ValidationHelper()
            .add(EmptyEditTextValidator(editText = firstNameEt, errorMsgId = R.string.WRONG_FIRST_NAME_VALIDATION))
            .add(EmptyEditTextValidator(editText = lastNameEt, errorMsgId = R.string.WRONG_LAST_NAME_VALIDATION))
            .add(EmptyEditTextValidator(editText = monthEt, errorMsgId = R.string.WRONG_MONTH_VALIDATION))
            .add(EmptyEditTextValidator(editText = dayEt, errorMsgId = R.string.WRONG_DAY_VALIDATION))
            .add(EmptyEditTextValidator(editText = yearEt, errorMsgId = R.string.WRONG_YEAR_VALIDATION))
            .add(CellPhoneValidator(null, phoneEdit = phoneNumberEt))
            .add(AddressContainerValidator(addressContainer))

        bottomPanel = SubstanceProfileEditBirthPanel.newInstance()
        // One panel instance serves all three fields, so the click is routed by panelEntity rather
        // than by the panel itself.
        bottomPanel.setOnPanelItemClickListener {
            onPanelItemClick(it)
        }

        changePasswordTv.setOnClickListener{ onChangePasswordClicked(it)}
        dayEt.setOnClickListener { onDayEditClicked(it) }
        monthEt.setOnClickListener { onMonthEditClicked(it) }
        yearEt.setOnClickListener {  onYearEditClicked(it) }
    }

    override fun setToolbarTitle(title: String) {
        substanceTb.setTitle(title)
    }

    private fun onChangePasswordClicked(view: View) {
        Timber.d("onChangePasswordClicked $view")
        menuController.navigationController.goChangePassword()
    }

    private fun onDayEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<${fragmentManager}> $view")
        panelEntity = PanelEntity.DAY
        showDialog(presenter.getDayList())
    }

    private fun onMonthEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<${fragmentManager}> $view")
        panelEntity = PanelEntity.MONTH
        showDialog(presenter.getMonthList())
    }

    private fun onYearEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<${fragmentManager}> $view")
        panelEntity = PanelEntity.YEAR
        showDialog(presenter.getYearList())
    }

    /**
     * Does nothing when the fragment has no fragmentManager, leaving panelEntity set to the tapped
     * part.
     */
    private fun showDialog(dateList: List<CharSequence>) {
        fragmentManager?.let {
            bottomPanel.apply {
                show(it, SubstanceProfileEditBirthPanel.TAG)
                setData(dateList)
            }
        }
    }

    override fun hideEmailLayout() {
        emailEt.gone()
        emailTv.gone()
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceTb, toolbar)
    }

    /**
     * Only fills the text fields; the last*Position values stay null, so saving without new picks
     * keeps these parts from the stored birthday.
     */
    override fun onListsFilledSuccess() {
        val date = account.birthdayDate()
        date?.let {
            monthEt.setText(it.monthOfYear().asShortText)
            dayEt.setText(it.dayOfMonth().asText)
            yearEt.setText(it.year().asText)
        }
    }

    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")
        super.onSaveAccountSuccess(account)
    }

    /**
     * Leaves the account's birthday untouched if any date field is empty.
     */
    override fun updateAccountObject() {
        super.updateAccountObject()

        val emptyMonth = monthEt.text.isEmpty()
        val emptyDay = dayEt.text.isEmpty()
        val emptyYear = yearEt.text.isEmpty()

        if (emptyMonth || emptyDay || emptyYear) return
        // Year is applied before month so that the month's length, and the day clamp below,
        // reflect the chosen year's February.
        var date = account.birthdayDate() ?: DateTime.now()
        lastYearPosition?.let {
            date = date.withYear(presenter.getYearByPosition(it))
        }
        lastMonthPosition?.let {
            date = date.withMonthOfYear(presenter.getMonthByPosition(it))
        }

        // Clamp the chosen day to the length of the selected month
        lastDayPosition?.let {
            val day = presenter.getDayByPosition(it)
            // Inside takeIf, it is the month's maximum day, so the result is the smaller of that
            // maximum and the picked day: with February 2023 and a picked day of 31, maximumValue
            // is 28, 31 > 28 holds, and 28 is used.
            date = date.withDayOfMonth(
                date.dayOfMonth()
                    .maximumValue
                    .takeIf { day > it } ?: day
            )
        }

        account.setBirthday(date)
    }

    /**
     * Called from the panel with the tapped row's index into whichever list showDialog last
     * passed.
     */
    private fun onPanelItemClick(position: Int) {
        panelEntity?.let {
            when (it) {
                PanelEntity.YEAR -> {
                    lastYearPosition = position
                    val year = presenter.getYearByPosition(position)
                    yearEt.setText("$year")
                }
                PanelEntity.MONTH -> {
                    lastMonthPosition = position
                    val month = presenter.getMonthByPosition(position)
                    // Shows the month as its short name by borrowing the current date with the
                    // chosen month, matching the format onListsFilledSuccess writes.
                    monthEt.setText(DateTime.now().withMonthOfYear(month).monthOfYear().asShortText)
                }
                PanelEntity.DAY -> {
                    lastDayPosition = position
                    val day = presenter.getDayByPosition(position)
                    dayEt.setText("$day")
                }
            }
        }
    }

    override fun setCoverPhoto(bitmap: Bitmap) {}
    /**
     * Both radios are first reset to transparent so a previous selection's styling does not
     * remain.
     */
    override fun setGender(gender: Gender) {
        selectedGender = gender

        maleRadio.colorizeBackgroundShape(Color.TRANSPARENT)
        maleRadio.colorizeBackgroundStroke(Color.TRANSPARENT)
        femaleRadio.colorizeBackgroundStroke(Color.TRANSPARENT)
        femaleRadio.colorizeBackgroundShape(Color.TRANSPARENT)

        // The chosen radio gets the brand gradient and the other gets a stroke outline; any other
        // Gender value leaves both transparent.
        when (gender) {
            Gender.MALE -> {
                maleRadio.colorizeBackgroundGradientView(menuController.brandGradient)
                femaleRadio.colorizeBackgroundStroke(Color.parseColor("#919db5"))
            }
            Gender.FEMALE -> {
                femaleRadio.colorizeBackgroundGradientView(menuController.brandGradient)
                maleRadio.colorizeBackgroundStroke(Color.parseColor("#919db5"))
            }
            else -> {}
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_edit_profile_substance

    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()
        photoIv.setImageResource(R.color.image_placeholder)
    }

    /**
     * Disables the save button while a request runs; errorRequestAction re-enables it at once.
     */
    override fun startRequestAction() {
        saveAccountBtn.isClickable = false
    }

    /**
     * On success the button stays unclickable for another 2000 ms before being re-enabled from the
     * view's message queue.
     */
    override fun successRequestAction() {
        saveAccountBtn.run {
            this.postDelayed(
                {
                    this.isClickable = true
                },
                2000)
        }
    }

    override fun errorRequestAction() {
        saveAccountBtn.isClickable = true
    }

    /**
     * Assigned in onViewCreated, where the click listeners that use it are also attached.
     */
    private lateinit var bottomPanel: SubstanceProfileEditBirthPanel

    companion object {
        fun newInstance(): SubstanceEditProfileFragment {
            return SubstanceEditProfileFragment()
        }
    }

    enum class PanelEntity {
        MONTH, DAY, YEAR
    }
}
