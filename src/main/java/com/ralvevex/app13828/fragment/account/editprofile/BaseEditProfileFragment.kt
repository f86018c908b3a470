/*
 * Provides the shared edit-profile screen: it loads the account through the presenter, fills the
 * form, lets the user pick and crop a profile or cover photo, and saves everything back. Chosen
 * images are kept as pending URIs, compressed into the fixed files under Configuration, and
 * uploaded before the account itself. Each upload callback sends the account save only once the
 * other pending image is finished or absent. Success and error UI run as a pendingRunnable through
 * afterMorphingExecutor, which onPause cancels and onResume starts again. Subclasses supply the
 * layout, toolbar, gender buttons, cover display and the request start, success and error hooks.
 */
package com.ralvevex.app13828.fragment.account.editprofile

import android.Manifest
import com.ralvevex.app13828.base.fragment.BasePresenter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ViewFlipper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13828.Configuration
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.ImageCropActivity
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.db.model.feed.REditOwnerModel
import com.ralvevex.app13828.model.account.AccountAddress
import com.ralvevex.app13828.model.account.acountmodel.Account
import com.ralvevex.app13828.model.account.acountmodel.Gender
import com.ralvevex.app13828.model.account.acountmodel.userName
import com.ralvevex.app13828.model.eventbus.profile.ProfileEditEvent
import com.ralvevex.app13828.util.getPhotoCameraFileUri
import com.ralvevex.app13828.util.getCountryName
import com.ralvevex.app13828.util.PendingUIExecutor
import com.ralvevex.app13828.util.extension.toUri
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.extension.android.hideKeyboard
import com.ralvevex.app13828.util.extension.android.isNetworkAvailable
import com.ralvevex.app13828.util.extension.android.showSuccessToast
import com.ralvevex.app13828.util.extension.android.trimmedText
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.view.destroy
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.isVisible
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13828.util.permission.PermissionHelper
import com.ralvevex.app13828.util.picker.getCompressedImageFromResultEditProfile
import com.ralvevex.app13828.util.picker.getPickImageIntent
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.util.validation.BaseValidator
import com.ralvevex.app13828.view.deliveryaddress.BaseAddressContainer
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.io.File

/**
 * Subclasses must also assign userInfoValidator, which saveChanges reads but this class never
 * sets.
 */
abstract class BaseEditProfileFragment : BaseFragment(), BaseEditProfileContract.View {

    companion object {
        val TAG: String = BaseEditProfileFragment::class.java.simpleName
        
        /**
         * Target size for compressing the cropped profile photo; the cover photo is compressed
         * with no size limit.
         */
        protected val USER_LOGO_SIZE = Point(400, 400)
        /**
         * Request codes that let onActivityResult tell picker results from crop results.
         */
        private const val REQUEST_IMAGE_CROP = 10

        protected const val REQUEST_IMAGE_PICKER = 1
        /**
         * Index of the ViewFlipper child that shows the form; initViews and showErrorToast switch
         * to it.
         */
        protected const val CONTENT_CHILD = 1

        /**
         * Bundle keys written in onSaveInstanceState and read back in restoreState.
         */
        protected const val ACCOUNT_EXTRA = "ACCOUNT_EXTRA"
        protected const val PENDING_PHOTO_URI_EXTRA = "PENDING_PHOTO_URI_EXTRA"
        protected const val PENDING_COVER_PHOTO_URI_EXTRA = "PENDING_COVER_PHOTO_URI_EXTRA"
        private const val LAST_CHANGED_PROFILE_PHOTO_EXTRA = "LAST_CHANGED_PROFILE_PHOTO_EXTRA"
    }

    protected lateinit var presenter: BaseEditProfileContract.Presenter

    private val contentContainer: View by view(R.id.content_container)
    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val viewFlipper: ViewFlipper by view(R.id.edit_profile_view_flipper)
    // photo
    protected val photoIv: ImageView by view(R.id.photo)
    private val removePhotoBtn: ImageView by view(R.id.photo_button_remove)
    // fields
    protected val addressContainer: BaseAddressContainer by view(R.id.address_container)
    protected val firstNameEt: EditText by view(R.id.first_name)
    protected val lastNameEt: EditText by view(R.id.last_name)
    protected val emailEt: EditText by view(R.id.email)
    protected val phoneNumberEt: EditText by view(R.id.phone_number)
    protected val maleBtn: View by view(R.id.male_button)
    protected val femaleBtn: View by view(R.id.female_button)
    // photo click handler
    private val photoHolderView: View by view(R.id.photo_holder)
    // saving
    protected val saveAccountBtn: View by view(R.id.save_account)

    /**
     * Holds the pending success or error action so it is cancelled in onPause and run again in
     * onResume.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    /**
     * Set by onAccountReceived; onSaveInstanceState copes with it still being unset when the first
     * fetch has not returned.
     */
    protected lateinit var account: Account
    /**
     * Values captured from the server account so checkFieldsForUpdate can tell which of them the
     * save changed.
     */
    private var photoUrl: String? = null
    private var coverPhotoUrl: String? = null
    private lateinit var userName: String
    /**
     * A non-null URI means a new image was chosen and not yet uploaded; saveChanges and the upload
     * callbacks branch on this.
     */
    protected var pendingCoverPhoto: Uri? = null
    private var pendingProfilePhoto: Uri? = null
    private var pendingRunnable: (() -> Unit)? = null
    /**
     * Set by the upload callbacks so that, with two uploads, only the later one sends the account
     * save.
     */
    private var isProfilePhotoSaved = false
    private var isCoverPhotoSaved = false
    // image picker
    private var isLastChangedProfilePhoto = false

    /**
     * A new helper is created on each photo attempt, so a permission result that arrives before
     * any attempt would hit an uninitialized property.
     */
    private lateinit var permissionHelper: PermissionHelper

    /**
     * Read into account.gender by updateAccountObject; MALE until changed.
     */
    protected var selectedGender = Gender.MALE

    protected lateinit var userInfoValidator: BaseValidator

    /**
     * The hosting activity, cast in onAttach; a host that does not implement MenuController fails
     * with ClassCastException there.
     */
    protected lateinit var menuController: MenuController

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)!!
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        initToolbar()
        // The presenter is created before the listeners and the first request below, because they
        // all call into it.
        presenter = BaseEditProfilePresenter(this, menuController)
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // A pull-to-refresh fetches the account again, and onAccountReceived then refills every
        // field.
        refreshLayout.setOnRefreshListener {
            presenter.requestGetAccount()
        }
        maleBtn.setOnClickListener { setGender(Gender.MALE) }
        femaleBtn.setOnClickListener { setGender(Gender.FEMALE) }
        // Removing the photo clears both the server image name and any pending upload, so the next
        // save sends the account with no image. The click listener is attached only if the network
        // is available when the view is created.
        removePhotoBtn.apply {
            if (context.isNetworkAvailable()) {
                setOnClickListener {
                    account.imageName = null
                    pendingProfilePhoto = null
                    showPhotoPlaceholder()
                }
            }
            background.colorizeDrawable(menuController.brandColor)
        }
        // Tapping the photo holder always targets the profile photo; cover photo attempts pass
        // false from subclasses.
        photoHolderView.setOnClickListener { attemptMakingPhoto(true) }
        saveAccountBtn.setOnClickListener { saveChanges() }
        // After recreation the saved account is used instead of fetching it again.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        } else {
            presenter.requestGetAccount()
        }
    }

    abstract fun initToolbar()

    /**
     * The pending URIs are only restored as markers; the preview comes from the compressed file at
     * the Configuration path, which is shown only if it still exists.
     */
    private fun restoreState(savedInstanceState: Bundle) {
        isLastChangedProfilePhoto = savedInstanceState.getBoolean(LAST_CHANGED_PROFILE_PHOTO_EXTRA)
        // Without a saved account nothing else is restored, including the pending photo uris.
        if (!savedInstanceState.containsKey(ACCOUNT_EXTRA)) return

        // Calls onAccountReceived so the snapshots and views are rebuilt from the saved account,
        // just as after a fetch.
        savedInstanceState.getParcelable<Account>(ACCOUNT_EXTRA)?.let {
            account = it
            onAccountReceived(it)
        }
        savedInstanceState.getParcelable<Uri>(PENDING_PHOTO_URI_EXTRA)?.let {
            pendingProfilePhoto = it
            val path = Configuration.PICKED_USER_PIC_PATH
            if (!path.isNullOrEmpty() && File(path).exists()) {
                photoIv.setImageBitmap(BitmapFactory.decodeFile(path))
                showProfilePhoto()
            }
        }
        savedInstanceState.getParcelable<Uri>(PENDING_COVER_PHOTO_URI_EXTRA)?.let {
            pendingCoverPhoto = it
            val path = Configuration.PICKED_USER_COVER_PATH
            if (!path.isNullOrEmpty() && File(path).exists()) {
                val bitmap = BitmapFactory.decodeFile(path)
                setCoverPhoto(bitmap)
            }
        }
    }

    abstract fun setCoverPhoto(bitmap: Bitmap)

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    /**
     * Also records the name and image snapshots that later save comparisons use, then fills the
     * views.
     */
    override fun onAccountReceived(serverAccount: Account) {
        Timber.d("onAccountReceived, $serverAccount")
        account = serverAccount
        userName = serverAccount.userName()
        photoUrl = serverAccount.imageName
        coverPhotoUrl = serverAccount.coverImageName
        initViews()
    }

    /**
     * Stops the refresh spinner and shows the form, then copies each account field into its view.
     */
    private fun initViews() {
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = CONTENT_CHILD
        contentContainer.visible()
        account.imageName.let { imageName ->
            if (!imageName.isNullOrEmpty()) {
                menuController.imageDownloader.downloadArtyGeekImage(photoIv, imageName, R.drawable.image_placeholder)
                showProfilePhoto()
            } else {
                showPhotoPlaceholder()
            }
        }
        firstNameEt.setText(account.firstName)
        lastNameEt.setText(account.lastName)
        // With no email the email layout is hidden, and updateAccountObject then stores an empty
        // string for it.
        if (!account.email.isNullOrEmpty()) {
            emailEt.setText(account.email)
        } else {
            hideEmailLayout()
        }
        phoneNumberEt.setText(account.phoneNumber)
        setGender(account.gender)
        // Address fields are left as they are when the account has no address.
        account.accountAddress?.let { address ->
            addressContainer.setCountry(address.country.getCountryName())
            addressContainer.setCity(address.city)
            addressContainer.setAddress(address.address)
            addressContainer.setZipCode(address.zipCode)
        }
    }

    abstract fun hideEmailLayout()

    protected open fun showProfilePhoto() {
        removePhotoBtn.visible()
    }

    protected open fun showPhotoPlaceholder() {
        removePhotoBtn.gone()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(getString(R.string.EDIT_PROFILE))
        // Replays a success or error action that was cancelled when the fragment paused before it
        // ran.
        pendingRunnable?.let {
            afterMorphingExecutor.runPending(it)
        }
    }

    abstract fun setToolbarTitle(title: String)

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Cancels the executor so the deferred toast and navigation cannot run while the fragment
        // is paused.
        if (pendingRunnable != null) {
            afterMorphingExecutor.cancel()
        }
        refreshLayout.destroy()
        activity?.hideKeyboard()
    }

    /**
     * Creates a fresh camera file URI as the pending image for the chosen target and passes it to
     * the picker intent as the camera output location. The picker is started only if an intent was
     * built.
     */
    private fun openImagePicker(isProfilePhoto: Boolean) {
        isLastChangedProfilePhoto = isProfilePhoto
        val pickImageIntent: Intent?
        if (isLastChangedProfilePhoto) {
            pendingProfilePhoto = getPhotoCameraFileUri()
            pickImageIntent = getPickImageIntent(context!!, pendingProfilePhoto!!)
        } else {
            pendingCoverPhoto = getPhotoCameraFileUri()
            pickImageIntent = getPickImageIntent(context!!, pendingCoverPhoto!!)
        }
        pickImageIntent?.let {
            startActivityForResult(pickImageIntent, REQUEST_IMAGE_PICKER)
        }
    }

    /**
     * Asks for storage and camera permissions each time; opening the picker happens only in the
     * granted callback, and a denial shows a toast.
     */
    protected fun attemptMakingPhoto(isProfilePhoto: Boolean) {
        Timber.d("attemptMakingPhoto")
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val grantedListener  = object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                openImagePicker(isProfilePhoto)
            }
        }
        val deniedListener = PermissionHelper.createToastOnDeniedListener(context!!, R.string.PERMISSION_STORAGE_TO_IMAGE_PICK)
        permissionHelper = PermissionHelper(permissions, grantedListener, deniedListener)
        permissionHelper.attemptRequestPermissions(this)
    }

    /**
     * Forwards to the helper built by the latest attemptMakingPhoto call.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        Timber.d("onRequestPermissionsResult")
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * The account may still be unset if the fragment is saved before the first fetch; in that case
     * it is skipped, and restoreState then restores nothing but the last target flag.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        try {
            outState.putParcelable(ACCOUNT_EXTRA, account)
        } catch (exception: UninitializedPropertyAccessException) { }
        outState.putParcelable(PENDING_PHOTO_URI_EXTRA, pendingProfilePhoto)
        outState.putParcelable(PENDING_COVER_PHOTO_URI_EXTRA, pendingCoverPhoto)
        outState.putBoolean(LAST_CHANGED_PROFILE_PHOTO_EXTRA, isLastChangedProfilePhoto)
    }

    /**
     * Copies the form back into account before saving. The address is replaced with a new object
     * built from the container every time, even if no address was entered.
     */
    protected open fun updateAccountObject() {
        Timber.d("updateAccountObject")
        account.firstName = firstNameEt.trimmedText()
        account.lastName = lastNameEt.trimmedText()
        account.email = if (emailEt.isVisible()) emailEt.text.toString() else ""
        account.phoneNumber = phoneNumberEt.trimmedText()
        account.gender = selectedGender

        account.accountAddress = AccountAddress().apply {
            country = addressContainer.getCountry()
            city = addressContainer.getCity()
            address = addressContainer.getAddress()
            zipCode = addressContainer.getZipCode()
        }
        updateAccountSettings()
    }

    /**
     * Makes sure the account's currency is one of the available ones. With available ids [3, 5]
     * and a stored currencyId of 7, none matches, so currencyId becomes 3, the first entry.
     */
    private fun updateAccountSettings() {
        val accountSettings = account.accountSettings
        val allCurrencies = menuController.appConfigStorage.availableCurrencies
        if (allCurrencies.none { it.id == accountSettings?.currencyId }) {
            accountSettings?.currencyId = allCurrencies[0].id
            account.accountSettings = accountSettings
        }
    }

    private fun requestSaveAccount() {
        Timber.d("requestSaveAccount")
        updateAccountObject()
        presenter.requestSaveAccount(account)
    }

    private fun shouldChangeProfileImage() = pendingProfilePhoto != null

    private fun shouldChangeCoverImage() = pendingCoverPhoto != null

    abstract fun startRequestAction()

    /**
     * Uploads run first and the account save waits for them. With no pending image the save goes
     * out at once. With both pending, two uploads start, and the account is saved from whichever
     * callback finishes second.
     */
    protected open fun saveChanges() {
        Timber.d("saveChanges")
        if (userInfoValidator.isValid()) {
            startRequestAction()
            // Both flags are reset so that flags left over from an earlier save cannot release the
            // account save too early.
            isProfilePhotoSaved = false
            isCoverPhotoSaved = false
            if (shouldChangeProfileImage()) {
                Timber.d("requestChangeImage profile image")
                presenter.requestChangeImage(true, Configuration.PICKED_USER_PIC_PATH.toUri())
            }
            if (shouldChangeCoverImage()) {
                Timber.d("requestChangeImage cover image")
                presenter.requestChangeImage(false, Configuration.PICKED_USER_COVER_PATH.toUri())
            }
            if (!shouldChangeProfileImage() && !shouldChangeCoverImage()) {
                requestSaveAccount()
            }
        }
    }

    /**
     * Deletes the local compressed file, clears the pending profile URI and stores the new server
     * name in account. If the cover upload is still running, it waits; onCoverImageChanged then
     * finds no pending profile image and saves. For example, profile returns first with the cover
     * pending: no save; cover returns: shouldChangeProfileImage is false, so the save goes out.
     */
    override fun onProfileImageChanged(imageName: String) {
        Timber.d("onImageChanged, imageName $imageName")
        val file = File(Configuration.PICKED_USER_PIC_PATH)
        if (file.exists()) {
            file.delete()
        }
        isProfilePhotoSaved = true
        pendingProfilePhoto = null
        account.imageName = imageName
        if (shouldChangeCoverImage() && isCoverPhotoSaved) {
            requestSaveAccount()
        } else if (!shouldChangeCoverImage()) {
            requestSaveAccount()
        }
    }

    /**
     * Mirrors onProfileImageChanged for the cover image, so the account save is sent once, after
     * whichever upload finishes last.
     */
    override fun onCoverImageChanged(imageName: String) {
        Timber.d("onCoverImageChanged, imageName $imageName")
        val file = File(Configuration.PICKED_USER_COVER_PATH)
        if (file.exists()) {
            file.delete()
        }
        isCoverPhotoSaved = true
        pendingCoverPhoto = null
        account.coverImageName = imageName
        if (shouldChangeProfileImage() && isProfilePhotoSaved) {
            requestSaveAccount()
        } else if (!shouldChangeProfileImage()) {
            requestSaveAccount()
        }
    }

    /**
     * Records changed name and image fields through checkFieldsForUpdate, then defers the success
     * toast, the ProfileEditEvent post and going back through the executor.
     */
    protected open fun onSaveAccountSuccess(account: Account?) {
        Timber.d("onSaveAccountSuccess")
        account?.let {
            checkFieldsForUpdate(it)
        }
        // The runnable clears itself when it finishes, so onResume does not replay it after it has
        // run.
        pendingRunnable = {
            showSuccessToast(R.string.YOUR_SETTINGS_ARE_SAVED)
            EventBus.getDefault().post(ProfileEditEvent())
            menuController.navigationController.goBack()
            pendingRunnable = null
        }
        pendingRunnable!!.let { afterMorphingExecutor.runPending(it) } // definitely not null
        successRequestAction()
    }

    abstract fun successRequestAction()

    /**
     * Builds a change record only for the fields that differ from the snapshots taken in
     * onAccountReceived, with null for unchanged ones. If the name still matches userName and only
     * the photo changed, the model gets a null name and the new imageName; if nothing differs, no
     * model is added.
     */
    private fun checkFieldsForUpdate(updatedAccount: Account) {
        var userName: String? = updatedAccount.firstName + " " + updatedAccount.lastName
        if (this.userName == userName) {
            userName = null
        }
        val photoUrl = if (this.photoUrl != updatedAccount.imageName) updatedAccount.imageName else null
        val coverPhotoUrl = if (this.coverPhotoUrl != updatedAccount.coverImageName) updatedAccount.coverImageName else null
        if (userName == null && photoUrl == null && coverPhotoUrl == null) {
            return
        }

        REditOwnerModel(updatedAccount.id, userName, photoUrl, coverPhotoUrl).run {
            presenter.addEditedOwnerModel(this)
        }
    }

    /**
     * Result codes other than RESULT_OK count as failure for both request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val isResultOk = resultCode == Activity.RESULT_OK
        Timber.d("onActivityResult, isResultOk $isResultOk, requestCode $requestCode")
        if (isResultOk) {
            when(requestCode) {
                REQUEST_IMAGE_PICKER -> onRequestImagePickerSuccess(data)
                REQUEST_IMAGE_CROP -> onRequestImageCropSuccess(data)
            }
        } else {
            // if canceled or failed
            when(requestCode) {
                REQUEST_IMAGE_PICKER -> onRequestImagePickerFailed()
                // Cancelling the crop is treated like cancelling the picker and clears the pending
                // URI for the current target.
                REQUEST_IMAGE_CROP -> onRequestImagePickerFailed()
            }
        }
    }

    /**
     * A URI returned by a gallery pick is used when present; otherwise the image is read from the
     * path of the pending camera file for the current target. The chosen image is then sent to the
     * crop screen.
     */
    private fun onRequestImagePickerSuccess(data: Intent?) {
        var originalImageUri: Uri? = null

        if (pendingProfilePhoto == null && pendingCoverPhoto == null || data?.data != null) {
            originalImageUri = data!!.data
        } else {
            if (isLastChangedProfilePhoto) {
                pendingProfilePhoto!!.path?.toUri().let {
                    originalImageUri = it
                }
            } else {
                pendingCoverPhoto!!.path?.toUri().let {
                    originalImageUri = it
                }
            }
        }
        ImageCropActivity.startForResult(this, originalImageUri!!, REQUEST_IMAGE_CROP)
    }

    /**
     * Clears only the pending URI of the current target, so the other image's pending upload stays
     * in place.
     */
    private fun onRequestImagePickerFailed() {
        if (isLastChangedProfilePhoto) {
            pendingProfilePhoto = null
        } else {
            pendingCoverPhoto = null
        }
    }

    /**
     * Compresses the cropped image into the fixed Configuration path, which is the same file
     * saveChanges uploads and restoreState reloads. The preview changes only if that file was
     * written.
     */
    private fun onRequestImageCropSuccess(data: Intent?) {
        val uri = ImageCropActivity.getResult(data!!).croppedImage
        if (isLastChangedProfilePhoto) {
            val imagePath = getCompressedImageFromResultEditProfile(context!!, uri, Configuration.PICKED_USER_PIC_PATH,
                    USER_LOGO_SIZE)
            if (!imagePath.isNullOrEmpty() && File(imagePath).exists()) {
                photoIv.setImageBitmap(BitmapFactory.decodeFile(imagePath))
                showProfilePhoto()
            }
        } else {
            val imagePath = getCompressedImageFromResultEditProfile(context!!, uri, Configuration.PICKED_USER_COVER_PATH,
                    null)
            if (!imagePath.isNullOrEmpty() && File(imagePath).exists()) {
                val bitmap = BitmapFactory.decodeFile(imagePath)
                setCoverPhoto(bitmap)
            }
        }
    }

    /**
     * Shows the form again and defers the error hook, stopping the spinner and showing the toast
     * through the executor, as the success path does.
     */
    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        viewFlipper.displayedChild = CONTENT_CHILD
        pendingRunnable = {
            errorRequestAction()

            refreshLayout.isRefreshing = false
            context!!.showErrorToast(errorId ,errorMsg)
            pendingRunnable = null
        }
        pendingRunnable!!.let { afterMorphingExecutor.runPending(it) } // definitely not null
    }

    abstract fun errorRequestAction()

    /**
     * The navigation drawer is turned off while this screen is shown.
     */
    override fun isDrawerEnabled() = false

    abstract fun setGender(gender: Gender)
}
