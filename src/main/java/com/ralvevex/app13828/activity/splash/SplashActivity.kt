/*
 * Android splash screen that shows a splash or logo image, asks its presenter for the app
 * configuration, and then moves on to a menu or private login screen. onCreate builds the
 * presenter and takes the app id from the intent, falling back to Configuration.APP_ID. It then
 * picks the image and starts the config request; a swipe-to-refresh gesture repeats the same
 * request. The presenter answers through the SplashContract.View methods, and both navigation
 * methods wait until at least one second has passed since onResume. EventBus registration lasts
 * from onStart to onStop, so a block-screen event can replace this screen while it is visible.
 */
package com.ralvevex.app13828.activity.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13828.UserLocationService
import com.ralvevex.app13828.R
import com.ralvevex.app13828.Configuration
import com.ralvevex.app13828.activity.BlockScreenActivity
import com.ralvevex.app13828.activity.base.BaseActivity
import com.ralvevex.app13828.activity.menu.MenuActivity
import com.ralvevex.app13828.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app13828.model.settings.menu.MenuConfig
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.toast.ToastType
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.util.toast.showToast
import com.github.rahatarmanahmed.cpv.CircularProgressView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

class SplashActivity : BaseActivity(), SplashContract.View {

    companion object {
        private const val APP_ID_EXTRA = "APP_ID_EXTRA"
        private const val SPLASH_NAME_EXTRA = "SPLASH_NAME_EXTRA"
        private const val LOGO_NAME_EXTRA = "LOGO_NAME_EXTRA"
        /**
         * Minimum time in milliseconds the splash stays visible after onResume before it navigates
         * away.
         */
        private const val SPLASH_DURATION_MIN_MS = 1000

        /**
         * Starts without extras, so the activity uses Configuration.APP_ID and the bundled splash
         * drawable.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SplashActivity::class.java))
        }

        /**
         * Passes an app id and image names; the app id is then saved through the presenter, and a
         * non-empty splash name takes priority over the logo name.
         */
        fun start(context: Context, appId: Int, splashImageName: String, logoImageName: String) {
            context.startActivity(Intent(context, SplashActivity::class.java).apply {
                putExtra(APP_ID_EXTRA, appId)
                putExtra(SPLASH_NAME_EXTRA, splashImageName)
                putExtra(LOGO_NAME_EXTRA, logoImageName)
            })
        }
    }

    private lateinit var presenter: SplashContract.Presenter
    /**
     * Wall-clock time of the last onResume, read by the navigation methods to work out how much
     * splash delay remains.
     */
    private var viewShownTime: Long = 0
    private var localAppId = 0

    //region --------------------------- LifeCycle ----------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.activity_splash)
        // The presenter must exist before initAppId runs, because that method may call
        // presenter.storeAppId.
        presenter = SplashPresenter(this)
        initAppId()
        initSplash()
        // Uses localAppId, so initAppId has to run first.
        presenter.attemptRequestAppConfig(this, localAppId)
        // The activity itself is the refresh listener, because the View contract extends
        // OnRefreshListener.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener(this)
    }

    private fun initAppId() {
        // Only an id passed as an extra is stored; the default id is used without being stored.
        if (intent.hasExtra(APP_ID_EXTRA)) {
            localAppId = intent.getIntExtra(APP_ID_EXTRA, Configuration.APP_ID)
            presenter.storeAppId(localAppId)
        } else {
            localAppId = Configuration.APP_ID
        }
    }

    private fun initSplash() {
        val logoImageName = intent.getStringExtra(LOGO_NAME_EXTRA)
        val splashImageName = intent.getStringExtra(SPLASH_NAME_EXTRA)
        // Chooses one image: a non-empty splash name first, then a non-empty logo name (whose view
        // is made visible first), otherwise the bundled splash drawable.
        if (!splashImageName.isNullOrEmpty()) {
            val view = findViewById<ImageView>(R.id.splashImageView)
            imageDownloader.downloadArtyGeekImage(view, splashImageName, R.drawable.image_placeholder_transparent)
        } else if (!logoImageName.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.logoImageView).visible()
            imageDownloader.downloadArtyGeekImage(findViewById(R.id.logoImageView),
                    logoImageName, R.drawable.image_placeholder_transparent)
        } else {
            findViewById<ImageView>(R.id.splashImageView).setImageResource(R.drawable.splash)
        }
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // Registering here and unregistering in onStop means block-screen events arrive only while
        // the screen is started.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Reset on every resume, so the minimum splash time counts from when the screen last
        // became visible.
        viewShownTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the refresh spinner and its animation so neither keeps running while the screen is
        // paused.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).run {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult")
        // Forwards permission results to the presenter, whose PermissionHelper then continues the
        // config request.
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        // Lets the presenter cancel its running config and image-download jobs.
        presenter.onDestroy()
    }

    //endregion

    //region -------------------------- OnRefreshListener ----------------------------

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Repeats the whole request, including the permission step, with the same app id.
        presenter.attemptRequestAppConfig(this, localAppId)
    }

    //endregion

    //region -------------------------- EventBus Callbacks ----------------------------

    @Subscribe
    fun onShowBlockScreenReceived(event: ShowBlockScreenEvent) {
        Timber.d("onShowBlockScreenReceived")
        // Finishes before opening the block screen, so the splash does not stay in the back stack.
        finish()
        BlockScreenActivity.start(this)
    }

    //endregion

    //region -------------------------- SplashContract.View ----------------------------

    override fun showProgress(progressColor: Int) {
        Timber.d("showProgress")
        findViewById<CircularProgressView>(R.id.progressBar).run {
            visible()
            setColor(progressColor)
        }
    }

    override fun showToastMessage(message: String) {
        Timber.d("showToastMessage, $message")
        showToast(this, message, ToastType.SIMPLE)
    }

    override fun showErrorMessage(serverErrorId: Int?, serverErrorMsg: String?) {
        Timber.d("showErrorMessage")
        showErrorToast(this@SplashActivity, serverErrorId, serverErrorMsg)
    }

    override fun cancelRefreshing() {
        Timber.d("cancelRefreshing")
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    override fun closeView() {
        Timber.d("closeView")
        finish()
    }

    override fun updateColors(menuConfig: MenuConfig) {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeColors(brandColor)
    }

    override fun startMenuActivity() {
        Timber.d("startMenuActivity")
        // If the presenter answers 300 ms after onResume, timeDiff is 300 and navigation is posted
        // 700 ms later; at 1200 ms it happens at once.
        val timeDiff = System.currentTimeMillis() - viewShownTime
        if (timeDiff < SPLASH_DURATION_MIN_MS) {
            Handler().postDelayed({
                // The delayed task checks that the activity is still alive, since it may have been
                // finished or destroyed during the wait.
                if (!this@SplashActivity.isFinishing && !this@SplashActivity.isDestroyed) {
                    MenuActivity.start(this@SplashActivity)
                    this@SplashActivity.finish()
                }
            }, SPLASH_DURATION_MIN_MS - timeDiff)
        } else {
            MenuActivity.start(this)
            finish()
        }
    }

    override fun startPrivateLoginActivity() {
        Timber.d("startPrivateLoginActivity")
        // Same minimum-duration delay as startMenuActivity, but privateLoginTemplate chooses the
        // target screen.
        val timeDiff = System.currentTimeMillis() - viewShownTime
        if (timeDiff < SPLASH_DURATION_MIN_MS) {
            Handler().postDelayed({
                if (!this@SplashActivity.isFinishing && !this@SplashActivity.isDestroyed) {
                    privateLoginTemplate.startPrivateLoginActivity(this@SplashActivity)
                    this@SplashActivity.finish()
                }
            }, SPLASH_DURATION_MIN_MS - timeDiff)
        } else {
            privateLoginTemplate.startPrivateLoginActivity(this)
            finish()
        }
    }

    override fun startUserLocationService() {
        // The presenter calls this only from its permission-granted callback.
        startService(Intent(this, UserLocationService::class.java))
    }

    //endregion

}
