/*
 * Hosts four child screens (sign-in, sign-up, forgot password and web social login) in the
 * R.id.login_fragment container and switches between them. onAttach takes the menu controller from
 * the activity and finds the completion listener. onCreate then asks the controller's templates to
 * build the child fragments, and onViewCreated opens the screen named in the arguments. Each go*
 * method builds one child transaction that adds or shows its target and hides every other child
 * already added, so one child is visible at a time. The go* methods dereference all four children
 * with !!, so they need onCreate to have built each of them.
 */
package com.ralvevex.app13828.fragment.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.account.forgotpassword.BaseForgotPasswordFragment
import com.ralvevex.app13828.fragment.account.login.BaseSignInFragment
import com.ralvevex.app13828.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.app13828.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.extension.android.hideKeyboard
import timber.log.Timber

class UserLoginFragment : Fragment(), LoginNavigationController {

    companion object {

        val TAG: String = UserLoginFragment::class.java.simpleName

        /**
         * Key for the screen code in the arguments bundle; unlike the listener, the code survives
         * recreation from saved state because it lives in the arguments.
         */
        private const val SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA"

        /**
         * The listener is kept only in a field, not in the arguments bundle, so it is absent when
         * the system recreates this fragment from saved state; onAttach then takes the parent
         * fragment as the listener.
         */
        fun newInstance(screenToShow: Int, onLoginCompletedListener: OnLoginCompletedListener): UserLoginFragment {
            val f = UserLoginFragment()
            f.mOnLoginCompletedListener = onLoginCompletedListener
            val args = Bundle()
            args.putInt(SCREEN_TO_SHOW_EXTRA, screenToShow)
            f.arguments = args
            return f
        }
    }

    /**
     * Set either by newInstance or in onAttach from the parent fragment; while it stays null,
     * onCreate builds none of the three listener-bound children.
     */
    private var mOnLoginCompletedListener: OnLoginCompletedListener? = null

    /**
     * The same instances are reused by every later go* call; their isAdded flag decides whether a
     * transaction adds or only shows them.
     */
    private var mBaseSignInFragment: BaseSignInFragment? = null
    private var mBaseSignUpFragment: BaseSignUpFragment? = null
    private var mBaseForgotPasswordFragment: BaseForgotPasswordFragment? = null
    private var mWebSocialLoginFragment: WebSocialLoginFragment? = null

    /**
     * Its loginTemplate supplies the sign-in screen and its mainTemplate the other three.
     */
    private var mMenuController: MenuController? = null

    /**
     * Runs before onCreate, so the menu controller and the listener are set by the time the child
     * fragments are built from its templates.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mMenuController = context.castActivity(MenuController::class.java)
        // The Elvis operator keeps a listener passed to newInstance; the parent is tried only when
        // none was passed, and as? gives null if the parent does not implement the interface.
        mOnLoginCompletedListener = mOnLoginCompletedListener ?: parentFragment as? OnLoginCompletedListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.d("onCreate")
        // Only the screens that report a finished login receive the listener; the forgot-password
        // screen is built without it, so it is created even when no listener was found.
        mOnLoginCompletedListener?.let {
            mBaseSignInFragment = mMenuController?.loginTemplate?.getSignInFragment(it)
            mBaseSignUpFragment = mMenuController?.mainTemplate?.getSignUpFragment(it)
            mWebSocialLoginFragment = mMenuController?.mainTemplate?.getWebSocialLoginFragment(it)
        }
        mBaseForgotPasswordFragment = mMenuController?.mainTemplate?.getForgotPasswordFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager itself places the returned view into
        // the container.
        return inflater.inflate(R.layout.fragment_user_login, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        Timber.d("onViewCreated")

        // A missing arguments bundle gives null, which falls to the else branch like SHOW_LOGIN.
        val screenToShow = arguments?.getInt(SCREEN_TO_SHOW_EXTRA, MyAccountFragment.SHOW_LOGIN)
        // Only SHOW_SIGN_UP opens sign-up; the edit-profile, settings, login and unknown codes all
        // open sign-in.
        when (screenToShow) {
            MyAccountFragment.SHOW_SIGN_UP -> goSignUp()
            MyAccountFragment.SHOW_EDIT_PROFILE -> goLogin()
            MyAccountFragment.SHOW_MY_SETTINGS -> goLogin()
            MyAccountFragment.SHOW_LOGIN -> goLogin()
            else -> goLogin()
        }
    }

    override fun goLogin() {
        Timber.d("goLogin")

        // Hide the keyboard
        activity?.hideKeyboard()
        // Needs an attached activity. The title is set only by this method and goSignUp.
        activity!!.setTitle(R.string.SIGN_IN)
        // apply queues every hide, show and add on this one transaction, and commit applies them
        // together, so the old screen disappears in the same step the new one appears.
        childFragmentManager.beginTransaction().apply {
            mBaseSignInFragment!!.apply {
                if (isAdded) {
                    show(this)
                } else {
                    // The first visit adds the screen under its tag; hiding keeps it added, so
                    // later visits take the show branch and keep its entered state.
                    add(R.id.login_fragment, this, BaseSignInFragment.TAG)
                }
            }
            mBaseSignUpFragment!!.apply {
                if (isAdded) {
                    hide(this)
                }
            }
            mBaseForgotPasswordFragment!!.apply {
                if (isAdded) {
                    hide(this)
                }
            }
            mWebSocialLoginFragment!!.apply {
                if (isAdded) {
                    hide(this)
                }
            }
        }.commit()
    }

    /**
     * Same steps as goLogin with sign-up as the target, including the title change.
     */
    override fun goSignUp() {
        Timber.d("goSignUp")

        // Hide the keyboard
        activity?.hideKeyboard()
        activity!!.setTitle(R.string.SIGN_UP)
        childFragmentManager.beginTransaction().apply {
            mBaseSignInFragment!!.apply {
                if (isAdded) {
                    hide(this)
                }
            }
            mBaseSignUpFragment!!.apply {
                if (isAdded) {
                    show(this)
                } else {
                    add(R.id.login_fragment, this, BaseSignUpFragment.TAG)
                }
            }
            mBaseForgotPasswordFragment!!.apply {
                if (isAdded) {
                    hide(this)
                }
            }
            mWebSocialLoginFragment!!.apply {
                if (isAdded) {
                    hide(this)
                }
            }
        }.commit()
    }

    /**
     * Sets no title, so whatever title goLogin or goSignUp set last stays in place.
     */
    override fun goForgetPassword() {
        Timber.d("goForgetPassword")

        activity?.hideKeyboard()
        childFragmentManager.beginTransaction().apply {
            mBaseSignInFragment!!.apply {
                if (isAdded) {
                    hide(this)
                }
            }
            mBaseSignUpFragment!!.apply {
                if (isAdded) {
                    hide(this)
                }
            }
            mBaseForgotPasswordFragment!!.apply {
                if (isAdded) {
                    show(this)
                } else {
                    add(R.id.login_fragment, this, BaseForgotPasswordFragment.TAG)
                }
            }
            mWebSocialLoginFragment!!.apply {
                if (isAdded) {
                    hide(this)
                }
            }
        }.commit()
    }

    /**
     * The provider string is not used in the transaction; it reaches the social screen only
     * through loadSocialLogin below.
     */
    override fun goSocialLogin(loginProvider: String) {
        Timber.d("goSocialLogin")

        activity?.hideKeyboard()
        childFragmentManager.beginTransaction().apply {
            mBaseSignInFragment!!.apply {
                if (isAdded) {
                    hide(this)
                }
            }
            mBaseSignUpFragment!!.apply {
                if (isAdded) {
                    hide(this)
                }
            }
            mBaseForgotPasswordFragment!!.apply {
                if (isAdded) {
                    hide(this)
                }
            }
            mWebSocialLoginFragment!!.apply {
                if (isAdded) {
                    show(this)
                } else {
                    add(R.id.login_fragment, this, WebSocialLoginFragment.TAG)
                }
            }
        }.commit()
        // commit schedules the transaction rather than running it at once, so this call is made
        // before the add or show above has taken effect.
        mWebSocialLoginFragment!!.loadSocialLogin(loginProvider)
    }
}
