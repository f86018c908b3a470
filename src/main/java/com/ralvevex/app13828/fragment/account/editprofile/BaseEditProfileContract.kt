/*
 * Defines the contract between the edit-profile screen and its presenter. The view asks the
 * presenter to load, save or change account data. The presenter answers through the view callbacks
 * with results or error toasts. The presenter also holds the day, month and year text lists behind
 * the birth-date pickers and converts between list positions and date parts.
 */
package com.ralvevex.app13828.fragment.account.editprofile

import android.net.Uri

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.db.model.feed.REditOwnerModel
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.account.acountmodel.Account

import org.joda.time.DateTime

interface BaseEditProfileContract {

    /**
     * Callbacks the presenter invokes with results. onPasswordChanged and initBirthAdapters have
     * empty default bodies, so an implementer may leave them out.
     */
    interface View : OnDrawerOptionEnabled {

        fun onAccountReceived(serverAccount: Account)
        fun onAccountSaved(account: Account)
        fun onProfileImageChanged(imageName: String)
        fun onCoverImageChanged(imageName: String)
        fun onPasswordChanged() {}
        fun onListsFilledSuccess()
        fun showErrorToast(errorId: Int?, errorMsg: String?)
        fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>, years: List<CharSequence>) {}
    }

    /**
     * The position getters look up a date part's text in the matching list. The ByPosition getters
     * turn a list entry back into a number. Both rely on the lists being filled first.
     */
    abstract class Presenter : BasePresenter() {
        abstract fun requestGetAccount()
        abstract fun requestChangeImage(isProfileImage: Boolean, uri: Uri)
        abstract fun requestChangePassword(currentPassword: String, newPassword: String)
        abstract fun requestSaveAccount(account: Account)

        abstract fun getDayList(): MutableList<CharSequence>
        abstract fun getMonthList(): MutableList<CharSequence>
        abstract fun getYearList(): MutableList<CharSequence>
        abstract fun isListsFilled(): Boolean

        abstract fun addEditedOwnerModel(rEditOwnerModel: REditOwnerModel)

        abstract fun getPositionByMonth(date: DateTime): Int
        abstract fun getPositionByDay(date: DateTime): Int
        abstract fun getPositionByYear(date: DateTime): Int
        abstract fun getMonthByPosition(position: Int): Int
        abstract fun getDayByPosition(position: Int): Int
        abstract fun getYearByPosition(position: Int): Int
    }
}
