/*
 * Drives the edit-profile screen by passing requests to the account and file repositories and
 * handing each success or error back to the view. Loading the account stores it in the account
 * manager. It then builds the birth-date lists off the main thread. These are the same list
 * instances the view's adapters receive, and the position lookups read them. Edited owner models
 * go to a repository that is created on first use.
 */
package com.ralvevex.app13828.fragment.account.editprofile

import android.net.Uri

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.AccountManager
import com.ralvevex.app13828.component.network.repository.FileRepository
import com.ralvevex.app13828.component.network.repository.MyAccountRepository
import com.ralvevex.app13828.db.model.feed.REditOwnerModel
import com.ralvevex.app13828.db.repository.feed.EditOwnerRepository
import com.ralvevex.app13828.model.SpinnerModel
import com.ralvevex.app13828.model.account.acountmodel.Account

import java.text.DateFormatSymbols

import org.joda.time.DateTime
import org.joda.time.LocalDate

import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

class BaseEditProfilePresenter(private val view: BaseEditProfileContract.View,

                                  menuController: MenuController) : BaseEditProfileContract.Presenter() {

    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val fileRepository: FileRepository = menuController.fileRepository
    private val accountManager: AccountManager = menuController.accountManager
    /**
     * Created lazily by addEditedOwnerModel and registered with addCloseable at that moment.
     */
    private var editOwnerRepository: EditOwnerRepository? = null
    private val dayList: MutableList<CharSequence> = mutableListOf()
    private val monthList: MutableList<CharSequence> = mutableListOf()
    private val yearList: MutableList<CharSequence> = mutableListOf()
    override fun getDayList(): MutableList<CharSequence> = dayList
    override fun getMonthList(): MutableList<CharSequence> = monthList
    override fun getYearList(): MutableList<CharSequence> = yearList

    /**
     * True only once showData has filled all three lists. It is false before the account has
     * loaded.
     */
    override fun isListsFilled(): Boolean {
        return getDayList().isNotEmpty() && getMonthList().isNotEmpty() && getYearList().isNotEmpty()
    }

    override fun addEditedOwnerModel(rEditOwnerModel: REditOwnerModel) {
        if (editOwnerRepository == null) {
            editOwnerRepository = EditOwnerRepository().also { addCloseable(it) }
        }
        editOwnerRepository!!.add(rEditOwnerModel)
    }

    /**
     * On success the account is stored and shown first, then the spinner lists are built. Repeated
     * successful calls therefore rebuild the lists each time.
     */
    override fun requestGetAccount() {
        myAccountRepository.getAccount(coroutineContext, {
            accountManager.storeAccount(it)
            view.onAccountReceived(it)

            fillSpinnerLists()
        }, view::showErrorToast)
    }

    override fun requestChangeImage(isProfileImage: Boolean, uri: Uri) {
        fileRepository.uploadImage(uri, coroutineContext, { files ->
            if (files.isNotEmpty()) {
                if (isProfileImage) {
                    view.onProfileImageChanged(files.first().fileName)
                } else {
                    view.onCoverImageChanged(files.first().fileName)
                }
            }
        }, view::showErrorToast)
    }

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        myAccountRepository.changePassword(currentPassword, newPassword, coroutineContext, {
            view.onPasswordChanged()
        }, view::showErrorToast)
    }

    override fun requestSaveAccount(account: Account) {
        myAccountRepository.saveAccount(account, coroutineContext, {
            accountManager.storeAccount(it)
            // Stores the server's response and passes it to the view.
            view.onAccountSaved(it)
        }, view::showErrorToast)
    }

    /**
     * The lists are built on an IO thread and delivered on the main thread, where showData updates
     * the lists the view's adapters hold.
     */
    private fun fillSpinnerLists() {
        Timber.d("fillSpinnerLists")
        val subscription = Single.fromCallable { fillSpinnerData() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { spinnerModel -> showData(spinnerModel) }
        addSubscription(subscription)
    }

    /**
     * Days are "1" to "31" for every month. Years run from 1900 up to the current year, so the
     * year index equals year minus 1900. Month names are the default-locale short month names.
     */
    private fun fillSpinnerData(): SpinnerModel {
        val days = (1..MAX_MONTH_DAY).map { it.toString() }
        val monthList = listOf(*DateFormatSymbols().shortMonths)
        val now = LocalDate.now()
        val currentYear = now.year
        val years = (MIN_YEAR..currentYear).map { it.toString() }
        return SpinnerModel(days, monthList, years)
    }

    /**
     * Replaces the contents of the lists.
     */
    private fun showData(res: SpinnerModel) {
        Timber.d("showData $res")
        // Clearing before adding keeps repeated account loads from duplicating entries. The same
        // list objects stay in place, so existing references remain valid.
        getDayList().clear()
        getMonthList().clear()
        getYearList().clear()
        getDayList().addAll(res.daysList)
        getMonthList().addAll(res.monthList)
        getYearList().addAll(res.yearsList)
        view.initBirthAdapters(getDayList(), getMonthList(), getYearList())
        view.onListsFilledSuccess()
    }

    /**
     * Compares Joda's default-locale short month text with each list entry. It returns -1 if
     * nothing matches, for example when the lists are still empty.
     */
    override fun getPositionByMonth(date: DateTime): Int {
        for (i in getMonthList().indices) {
            if (getMonthList()[i] == date.monthOfYear().asShortText) {
                return i
            }
        }
        return -1
    }

    /**
     * Day 5 matches the string "5" at index 4. It returns -1 when the lists are unfilled.
     */
    override fun getPositionByDay(date: DateTime): Int {
        for (i in getDayList().indices) {
            if (getDayList()[i] == date.dayOfMonth.toString()) {
                return i
            }
        }
        return -1
    }

    /**
     * For the year 1990, this returns index 90.
     */
    override fun getPositionByYear(date: DateTime): Int {
        for (i in getYearList().indices) {
            if (getYearList()[i] == date.year.toString()) {
                return i
            }
        }
        return -1
    }

    /**
     * Walks from January to December of the current year and returns the 1-based month whose short
     * text equals the chosen entry. For example, position 2 holds the third name and yields 3. It
     * returns -1 if no month matches. The position must lie within the list.
     */
    override fun getMonthByPosition(position: Int): Int {
        val month = getMonthList()[position].toString()
        var current = LocalDate.now().monthOfYear().withMinimumValue()
        val max = LocalDate.now().monthOfYear().withMaximumValue()
        while (!current.isAfter(max)) {
            if (month == current.monthOfYear().asShortText) {
                return current.monthOfYear
            }
            current = current.plusMonths(1)
        }

        return -1
    }

    override fun getDayByPosition(position: Int): Int {
        // Because entries are "1".."31", position 4 yields 5. A position outside the list throws.
        return getDayList()[position].toString().toInt()
    }

    override fun getYearByPosition(position: Int): Int {
        // Position 90 yields 1990, the inverse of getPositionByYear.
        return getYearList()[position].toString().toInt()
    }

    companion object {

        private const val MAX_MONTH_DAY = 31
        private const val MIN_YEAR = 1900
    }

}
