/*
 * Hosts the login flow of the account area and routes onward when it ends. Each start reads the
 * requested screen from the arguments and puts a UserLoginFragment child in place; the root view
 * stays hidden until then. When the child reports that login is done, the fragment pops itself off
 * the activity back stack. It then stops there or opens edit profile or settings, and registers
 * the device token. Popping only works between onResume and onSaveInstanceState, and onResume pops
 * at once when an account already exists or when a private app shows the login or sign-up screen.
 */
package com.ralvevex.app13828.fragment.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.listener.OnBackPressListener

import timber.log.Timber

class MyAccountFragment : Fragment(), OnDrawerOptionEnabled, OnLoginCompletedListener, OnBackPressListener {

    /**
     * True from onResume until onSaveInstanceState; while it is false popFragment does nothing, so
     * the back stack isn't changed after state is saved.
     */
    private var mIsAbleToPopFragment: Boolean = false
    private var mActivity: AppCompatActivity? = null
    private var mMenuController: MenuController? = null

    private var mRoot: View? = null
    /**
     * Holds one of the SHOW_ constants; onStart replaces it with the value from the arguments.
     */
    private var mScreenToShow = SHOW_LOGIN

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        mActivity = activity as AppCompatActivity?
        mMenuController = castActivity(context, MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        mRoot = inflater.inflate(R.layout.fragment_my_account, container, false)
        // Hidden until onStart has put the login child in place.
        manageRootVisibility(false)
        return mRoot
    }

    private fun manageRootVisibility(visible: Boolean) {
        mRoot?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // Falls back to SHOW_MY_SETTINGS when the key is absent, although the field starts as
        // SHOW_LOGIN; newSignUpInstance, for example, stores 1, which gives SHOW_SIGN_UP. Throws
        // if the fragment has no arguments.
        mScreenToShow = arguments!!.getInt(SCREEN_TO_SHOW_EXTRA, SHOW_MY_SETTINGS)
        showUserLogin()
        manageRootVisibility(true)
    }

    override fun onResume() {
        super.onResume()
        mIsAbleToPopFragment = true
        // With an existing account no login is needed, so the fragment removes itself at once.
        if (mMenuController!!.accountManager.isAccountExist() || isPrivateAppAndLoginScreen())
            popFragment()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mIsAbleToPopFragment = false
    }

    private fun showMySettings() {
        Timber.d("showMySettings")
        // Takes this fragment off the back stack, then opens settings.
        popFragment()
        mMenuController!!.navigationController.goMySettings()
    }

    private fun showEditProfile() {
        Timber.d("showEditProfile")
        popFragment()
        mMenuController!!.navigationController.goEditProfile()
    }

    private fun showUserLogin() {
        Timber.d("showUserLogin")
        if (childFragmentManager.findFragmentByTag(UserLoginFragment.TAG) != null)
            return
        val loginFragment = UserLoginFragment.newInstance(mScreenToShow, this)
        // Runs on every onStart but only puts a login child in place synchronously when none is
        // present yet, so an existing child is kept.
        childFragmentManager.beginTransaction()
            .replace(R.id.account_fragment_container,
                    loginFragment,
                    UserLoginFragment.TAG)
                .commitNowAllowingStateLoss()
    }

    override fun onLoginCompleted() {
        Timber.d("onLoginCompleted")
        // Login and sign-up end by just leaving; edit profile and settings leave and then open
        // their screen; any other value just leaves.
        when(mScreenToShow) {
            SHOW_LOGIN, SHOW_SIGN_UP -> popFragment()
            SHOW_EDIT_PROFILE -> showEditProfile()
            SHOW_MY_SETTINGS -> showMySettings()
            else -> popFragment()
        }
        // Runs after the navigation, whatever the screen was.
        mMenuController!!.onRegisterDeviceToken()
    }

    private fun popFragment() {
        Timber.d("popFragment")
        if (mIsAbleToPopFragment) {
            // Removes every entry down to and including the one named TAG.
            mActivity?.supportFragmentManager?.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * A private app on its login or sign-up screen returns false and does not navigate; otherwise
     * the press opens the home page and returns true.
     */
    override fun onBackPressed(): Boolean {
        if (isPrivateAppAndLoginScreen())
            return false
        mMenuController?.navigationController?.goHomePage()
        return true
    }

    private fun isPrivateAppAndLoginScreen(): Boolean {
        // True only for SHOW_LOGIN or SHOW_SIGN_UP when the app config marks the app as private.
        return mMenuController!!.appConfigStorage.isPrivateApp() && (mScreenToShow == SHOW_LOGIN || mScreenToShow == SHOW_SIGN_UP)
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    companion object {

        private const val SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA"
        const val SHOW_LOGIN = 0
        const val SHOW_SIGN_UP = 1
        const val SHOW_EDIT_PROFILE = 2
        const val SHOW_MY_SETTINGS = 3

        val TAG: String = MyAccountFragment::class.java.simpleName

        fun newLoginInstance(): MyAccountFragment {
            return newInstance(SHOW_LOGIN)
        }

        fun newSignUpInstance(): MyAccountFragment {
            return newInstance(SHOW_SIGN_UP)
        }

        fun newEditProfileInstance(): MyAccountFragment {
            return newInstance(SHOW_EDIT_PROFILE)
        }

        fun newMySettingsInstance(): MyAccountFragment {
            return newInstance(SHOW_MY_SETTINGS)
        }

        /**
         * Each public factory passes its SHOW_ constant here; the value travels in the arguments
         * and is read back in onStart.
         */
        private fun newInstance(screenToShow: Int): MyAccountFragment {
            val fragment = MyAccountFragment()
            Bundle().run {
                putInt(SCREEN_TO_SHOW_EXTRA, screenToShow)
                fragment.arguments = this
            }
            return fragment
        }
    }
}
