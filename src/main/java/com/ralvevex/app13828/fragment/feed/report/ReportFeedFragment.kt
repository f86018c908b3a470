/*
 * Shows a screen where the user reports a feed item by picking one of three radio options and
 * tapping a progress button. On a valid tap, the fragment builds a ReportModel from the feed id
 * argument and the chosen option's index, starts the button's progress animation and passes the
 * model to the presenter. The presenter answers through onReportFeedSuccess or onReportFeedError.
 * menuController must be set in onAttach before onViewCreated styles the toolbar and creates the
 * presenter with it.
 */
package com.ralvevex.app13828.fragment.feed.report

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.model.feed.ReportModel
import com.ralvevex.app13828.util.PendingUIExecutor
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.util.toast.showToast
import com.ralvevex.app13828.util.toast.ToastType
import com.ralvevex.app13828.view.cpb.CircularProgressButton

import timber.log.Timber

class ReportFeedFragment : BaseFragment(), ReportFeedContract.View {

    private lateinit var menuController: MenuController
    private lateinit var presenter: ReportFeedContract.Presenter

    /**
     * The lookup runs on first access, so it needs the inflated view. The array order sets the
     * index sent in the report.
     */
    private val radioButtons by lazy {
        arrayOf<AppCompatRadioButton>(
                view!!.findViewById(R.id.reportOption1),
                view!!.findViewById(R.id.reportOption2),
                view!!.findViewById(R.id.reportOption3))
    }

    // Postpones UI work until the report button has finished morphing
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    companion object {

        val TAG = ReportFeedFragment::class.java.simpleName!!

        private const val FEED_ID_EXTRA = "FEED_ID_EXTRA"

        // The feed id goes into the arguments Bundle, where requestReportFeed reads it back.
        fun newInstance(feedId: Int): ReportFeedFragment {
            val result = ReportFeedFragment()
            val arguments = Bundle()
            arguments.putInt(FEED_ID_EXTRA, feedId)
            result.arguments = arguments
            return result
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.v(TAG, "onAttach")
        // This is set here because onViewCreated and the click handler depend on it.
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_report_feed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.v(TAG, "onViewCreated")

        val toolbar = this.view!!.findViewById<Toolbar>(R.id.toolbar)
        val statusBar = this.view!!.findViewById<View>(R.id.statusBar)
        menuController.initEssentialStyleToolbarAndStatusBar(toolbar, statusBar)

        // presenter is lateinit and assigned only here, so getPresenter throws if it is called
        // before onViewCreated.
        presenter = ReportFeedPresenter(this, menuController)

        val button = this.view!!.findViewById<CircularProgressButton>(R.id.reportButton)
        with(button) {
            setIndeterminateProgressMode(true)
            setBackgroundColor(menuController.brandColor)
            setOnClickListener { onReportClicked(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.v(TAG, "onResume")
        activity!!.setTitle(R.string.REPORT_POST)
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    /**
     * The choice is checked before login, so a user without a token is sent to sign-in only after
     * picking an option, and no request is made.
     */
    private fun onReportClicked(view: View) {
        Timber.v(TAG, "onReportClicked")
        if (isSomethingChosen()) {
            if (menuController.accountManager.isTokenExist()) {
                requestReportFeed()
            } else {
                menuController.navigationController.goLoginSignIn()
            }
        } else {
            showToast(context!!, R.string.REPORT_PLEASE_CHOOSE, ToastType.INFO)
        }
    }

    private fun isSomethingChosen(): Boolean {
        // This ORs every button's state, for example false, true, false gives true.
        return radioButtons.fold(false, { isChecked, radioButton ->
            isChecked or radioButton.isChecked
        })
    }

    private fun requestReportFeed() {
        Timber.v(TAG, "requestReportFeed")

        // -1 stands in if the argument is missing, such as when the fragment was not built through
        // newInstance.
        val argFeedId = arguments!!.getInt(FEED_ID_EXTRA, -1)
        val chosenIndex = chosenIndex()
        val report = ReportModel(argFeedId, chosenIndex)
        view!!.findViewById<CircularProgressButton>(R.id.reportButton).setProgressStart()

        presenter.reportFeed(report)
    }

    private fun chosenIndex(): Int {
        val chosenButton = radioButtons.firstOrNull { it.isChecked }
        // This returns the position of the first checked button, for example reportOption2 gives
        // 1. The -1 case is not reached from onReportClicked, since that checks isSomethingChosen
        // first.
        return if (chosenButton != null) radioButtons.indexOf(chosenButton) else -1
    }

    override fun onReportFeedSuccess() {
        Timber.v(TAG, "onReportFeedSuccess")
        val button = view!!.findViewById<CircularProgressButton>(R.id.reportButton)
        // The success state shows at once, while the toast and popping the back stack wait for
        // afterMorphingExecutor.
        button.setProgressSuccess()
        afterMorphingExecutor.runPending {
            showToast(context!!, R.string.FEED_WAS_REPORTED, ToastType.SUCCESS)
            fragmentManager!!.popBackStack()
        }
    }

    override fun onReportFeedError(errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onReportFeedError")
        // On error, both the button's error state and the toast are deferred through the same
        // executor.
        afterMorphingExecutor.runPending {
            val button = view!!.findViewById<CircularProgressButton>(R.id.reportButton)
            button.setProgressError()
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    /**
     * Returning false turns off the drawer on this screen.
     */
    override fun isDrawerEnabled(): Boolean {
        return false
    }
}
