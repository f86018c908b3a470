/*
 * For each trigger check, picks at most one popup: the first in list order whose trigger matches
 * and whose id is not yet stored. The id is written to the shared preferences before the dialog is
 * built, so the popup counts as shown even if its dialog never appears. updatePopups has to be
 * called first; until then the list is empty and nothing is shown.
 */
package com.ralvevex.app13828.util.popup

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.settings.AppPopup
import com.ralvevex.app13828.model.settings.NavigationItem.MenuType
import com.ralvevex.app13828.model.settings.TriggerType
import com.ralvevex.app13828.util.dp2px
import timber.log.Timber

/**
 * Shows the server's marketing popups: each one once per install, when the screen of its trigger
 * opens (ANY: when the menu starts). Shown popup ids are kept in the shared preferences.
 */
class PopupService(private val activity: Activity, private val menuController: MenuController) {

    /**
     * Replaced as a whole by updatePopups.
     */
    private var popups: List<AppPopup> = emptyList()

    fun updatePopups(appPopups: List<AppPopup>) {
        popups = appPopups
    }

    fun checkAnyTrigger() = runPopupIfNeed(TriggerType.ANY)

    fun runPopupIfNeed(menuType: MenuType) {
        // Menu types without a matching trigger show nothing.
        triggerOf(menuType)?.let { runPopupIfNeed(it) }
    }

    private fun runPopupIfNeed(triggerType: TriggerType) {
        val shownIds = shownPopupIds()
        // Ids are compared as strings because the preference holds a string set; popup 7 is
        // skipped once "7" is stored.
        val popup = popups.firstOrNull { it.triggerType == triggerType && it.id.toString() !in shownIds } ?: return
        // Once the activity is finishing, nothing is recorded or shown.
        if (activity.isFinishing) return
        Timber.d("runPopupIfNeed, show popup ${popup.id} for $triggerType")
        // A new set, shownIds plus this id, is written. The set returned by getStringSet is copied
        // in shownPopupIds and is never changed in place.
        menuController.sharedPreferences.edit()
                .putStringSet(SHOWN_POPUPS_PREF, shownIds + popup.id.toString())
                .apply()
        showPopup(popup)
    }

    private fun showPopup(popup: AppPopup) {
        val builder = AlertDialog.Builder(activity)
                .setTitle(popup.title)
                .setMessage(popup.description)
                .setPositiveButton(R.string.OK) { dialog, _ -> dialog.dismiss() }
        // The image view is added only when the popup names an image; otherwise the dialog has a
        // title and a message only.
        if (!popup.imageName.isNullOrEmpty()) {
            val imageView = ImageView(activity).apply {
                adjustViewBounds = true
                // The image takes the full width at a fixed height and is cropped to fill it.
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        dp2px(resources, IMAGE_HEIGHT_DP))
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            menuController.imageDownloader.downloadArtyGeekImage(imageView, popup.imageName, R.drawable.image_placeholder)
            builder.setView(imageView)
        }
        val dialog = builder.show()
        // The positive button exists only after show(), so it is colored afterwards.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(menuController.brandColor)
    }

    private fun shownPopupIds(): Set<String> =
            menuController.sharedPreferences.getStringSet(SHOWN_POPUPS_PREF, null)?.toSet() ?: emptySet()

    /**
     * ANY has no menu type here; it is checked only through checkAnyTrigger.
     */
    private fun triggerOf(menuType: MenuType): TriggerType? = when (menuType) {
        MenuType.FEED -> TriggerType.FEED
        MenuType.SHOP -> TriggerType.SHOP
        MenuType.BOOKING -> TriggerType.BOOKING
        MenuType.EVENTS -> TriggerType.EVENTS
        MenuType.ABOUT -> TriggerType.ABOUT_US
        MenuType.MY_ACCOUNT -> TriggerType.PROFILE
        else -> null
    }

    companion object {
        private const val SHOWN_POPUPS_PREF = "SHOWN_APP_POPUPS_PREF"
        private const val IMAGE_HEIGHT_DP = 160f
    }
}
