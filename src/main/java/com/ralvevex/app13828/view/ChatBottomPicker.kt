/*
 * Builds its whole layout in code. The top is a right-aligned row with the attach and send
 * buttons. Below it is a hidden row of six equally wide text items, each starting a picker through
 * the fragment given to setFragment. The attach button does not toggle the panel itself; it
 * reports the current state to the listener, and the host then calls openPicker or closePicker.
 * Each picker has its own request code, which onActivityResult maps back to an attachment type.
 * Until setFragment and the listener are set, item clicks and results do nothing.
 */
package com.ralvevex.app13828.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.maps.MapActivity
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.Location
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.util.dp2px
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.picker.FilePickerOpener
import com.ralvevex.app13828.util.picker.ImagePickerOpener
import com.ralvevex.app13828.util.picker.ResourceUriListener

/**
 * The chat input bar: an attach button, a send button and, under them, the attachment picker
 * (camera, gallery, video, audio, file, location), which opens and closes on the attach button.
 * The message text is read from the fragment's R.id.message_et. Results of the pickers come back
 * through onActivityResult and onRequestPermissionsResult, which the fragment must forward.
 */
class ChatBottomPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Callbacks the host implements; every user action and picker result reaches it through these.
     */
    interface OnPickerItemsClickListener {
        /**
         * isPickerOpened is the state before the click, so the host decides whether to open or
         * close the panel.
         */
        fun onAddAttachmentsClicked(isPickerOpened: Boolean)

        /**
         * The text of message_et as typed, without trimming; empty when the fragment, its view or
         * the field is missing.
         */
        fun onSendMessageClicked(message: String)

        fun onUriReceived(resourceUri: Uri, attachmentType: ServerAttachmentType)

        fun onLocationReceived(receivedLocation: Location)
    }

    /**
     * Both openers get request codes owned by this view, so onActivityResult can route their
     * results.
     */
    private val imagePickerOpener = ImagePickerOpener(IMAGE_REQUEST_CODE)
    private val filePickerOpener = FilePickerOpener(FILE_REQUEST_CODE)

    private val attachButton = ImageButton(context)
    private val sendButton = ImageButton(context)
    private val pickerPanel = LinearLayout(context)

    /**
     * Null until setFragment; the picker items and messageText need it.
     */
    private var fragment: Fragment? = null
    private var menuController: MenuController? = null
    private var listener: OnPickerItemsClickListener? = null
    /**
     * Changed only by openPicker and closePicker, so it always matches the panel's visibility.
     */
    private var isPickerOpened = false

    init {
        orientation = VERTICAL
        val buttonSize = dp2px(resources, BUTTON_SIZE_DP)
        val buttonsRow = LinearLayout(context).apply {
            orientation = HORIZONTAL
            // END gravity puts both buttons at the right edge.
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
        attachButton.setBackgroundColor(Color.TRANSPARENT)
        attachButton.setOnClickListener { listener?.onAddAttachmentsClicked(isPickerOpened) }
        sendButton.setBackgroundColor(Color.TRANSPARENT)
        sendButton.setImageResource(android.R.drawable.ic_menu_send)
        // The message is read at click time, not stored here.
        sendButton.setOnClickListener { listener?.onSendMessageClicked(messageText()) }
        buttonsRow.addView(attachButton, LayoutParams(buttonSize, buttonSize))
        buttonsRow.addView(sendButton, LayoutParams(buttonSize, buttonSize))
        addView(buttonsRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        pickerPanel.orientation = HORIZONTAL
        // The panel starts hidden.
        pickerPanel.visibility = View.GONE
        // The order of these calls is the order of the items in the row.
        addPickerItem(R.string.ATTACHMENT_IMAGE) { fragment?.let { imagePickerOpener.openPhotoCamera(it) } }
        addPickerItem(R.string.PHOTO_GALLERY) { fragment?.let { imagePickerOpener.openGalleryPhotoPicker(it) } }
        // Video and audio have no opener of their own and go through openMediaPicker.
        addPickerItem(R.string.ATTACHMENT_VIDEO) { openMediaPicker("video/*", VIDEO_REQUEST_CODE) }
        addPickerItem(R.string.ATTACHMENT_AUDIO) { openMediaPicker("audio/*", AUDIO_REQUEST_CODE) }
        addPickerItem(R.string.ATTACHMENT_FILE) { fragment?.let { filePickerOpener.openPicker(it) } }
        addPickerItem(R.string.LOCATION) { fragment?.let { MapActivity.pickLocation(it, LOCATION_REQUEST_CODE) } }
        addView(pickerPanel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    /**
     * The attach icon comes from the main template; the icons take the brand color.
     */
    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
        // The attach icon is set only here, so before setMenuController the attach button shows no
        // image.
        attachButton.setImageResource(menuController.mainTemplate.chatRoomAttachmentIcon)
        attachButton.drawable?.colorizeDrawable(menuController.brandColor)
        sendButton.drawable?.colorizeDrawable(menuController.brandColor)
        // Every child is cast to TextView, so only addPickerItem may add views to pickerPanel.
        for (i in 0 until pickerPanel.childCount) {
            (pickerPanel.getChildAt(i) as TextView).setTextColor(menuController.brandColor)
        }
    }

    fun setOnPickerItemsClickListener(listener: OnPickerItemsClickListener) {
        this.listener = listener
    }

    fun openPicker() {
        isPickerOpened = true
        pickerPanel.visibility = View.VISIBLE
    }

    fun closePicker() {
        isPickerOpened = false
        pickerPanel.visibility = View.GONE
    }

    /**
     * A disabled send button also blocks attaching, so nothing is sent twice while sending.
     */
    fun setSendButtonEnable(isEnable: Boolean) {
        // Only the send button fades; the attach button is disabled at full opacity.
        sendButton.isEnabled = isEnable
        attachButton.isEnabled = isEnable
        sendButton.alpha = if (isEnable) ENABLED_ALPHA else DISABLED_ALPHA
    }

    fun saveState(outState: Bundle) {
        // The image opener stores its own state in the same bundle.
        imagePickerOpener.saveState(outState)
        outState.putBoolean(PICKER_OPENED_EXTRA, isPickerOpened)
    }

    fun restoreState(savedInstanceState: Bundle) {
        imagePickerOpener.restoreState(savedInstanceState)
        // A missing key reads as false, so the panel is closed.
        if (savedInstanceState.getBoolean(PICKER_OPENED_EXTRA)) openPicker() else closePicker()
    }

    /**
     * Cancelled results and results of other requests are ignored.
     */
    fun onActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != android.app.Activity.RESULT_OK) return
        // With no listener set, results are dropped.
        val listener = listener ?: return
        when (requestCode) {
            IMAGE_REQUEST_CODE -> imagePickerOpener.onActivityResult(fragment, data, object : ResourceUriListener {
                override fun onUriReceived(newUri: Uri) = listener.onUriReceived(newUri, ServerAttachmentType.IMAGE)
            })
            // Video and audio results go through the same file handling; only the reported type
            // differs. Nothing happens when the fragment has no context.
            FILE_REQUEST_CODE, VIDEO_REQUEST_CODE, AUDIO_REQUEST_CODE -> fragment.context?.let {
                val type = when (requestCode) {
                    VIDEO_REQUEST_CODE -> ServerAttachmentType.VIDEO
                    AUDIO_REQUEST_CODE -> ServerAttachmentType.AUDIO
                    else -> ServerAttachmentType.FILE
                }
                filePickerOpener.onActivityResult(it, data, object : ResourceUriListener {
                    override fun onUriReceived(newUri: Uri) = listener.onUriReceived(newUri, type)
                })
            }
            // A result that holds no location is ignored.
            LOCATION_REQUEST_CODE -> MapActivity.getLocation(data)?.let { listener.onLocationReceived(it) }
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // Only the image opener receives permission results.
        imagePickerOpener.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Picks a video or an audio file; the result is checked like a picked file.
     */
    private fun openMediaPicker(mimeType: String, requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType(mimeType)
        // Without a fragment, the chooser is not started.
        fragment?.startActivityForResult(Intent.createChooser(intent, context.getString(R.string.CHOOSE_OPTION)), requestCode)
    }

    private fun messageText(): String =
            fragment?.view?.findViewById<EditText>(R.id.message_et)?.text?.toString() ?: ""

    private fun addPickerItem(textId: Int, onClick: () -> Unit) {
        val padding = dp2px(resources, ITEM_PADDING_DP)
        val item = TextView(context).apply {
            setText(textId)
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            setOnClickListener { onClick() }
        }
        // Zero width with weight 1 lets the six items share the row equally.
        pickerPanel.addView(item, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    companion object {
        /**
         * The five codes are distinct, so onActivityResult can tell the pickers apart, and they
         * fit in 16 bits.
         */
        private const val IMAGE_REQUEST_CODE = 3101
        private const val FILE_REQUEST_CODE = 3102
        private const val LOCATION_REQUEST_CODE = 3103
        private const val VIDEO_REQUEST_CODE = 3104
        private const val AUDIO_REQUEST_CODE = 3105
        /**
         * Bundle key for the panel's open state.
         */
        private const val PICKER_OPENED_EXTRA = "CHAT_BOTTOM_PICKER_OPENED_EXTRA"
        private const val BUTTON_SIZE_DP = 44f
        private const val ITEM_PADDING_DP = 12f
        private const val ENABLED_ALPHA = 1f
        /**
         * Alpha of the send button while disabled; 1f restores it.
         */
        private const val DISABLED_ALPHA = 0.4f
    }
}
