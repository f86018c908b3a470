/*
 * Shows a Google map either to let the user pick a spot and return it to the caller, or to display
 * one given location with a pin. The companion launchers start the screen with a mode extra. After
 * the map loads asynchronously, onMapReady reads that mode and either asks the presenter for
 * location permission and the device position, or drops a marker at the passed location. Every
 * camera move ends in showCurrentLocation, which records the centre and asks the presenter for an
 * address that comes back through onGetAddressSuccess. In pick mode the send button returns
 * latitude, longitude and the address text as the activity result.
 */
package com.ralvevex.app13828.activity.maps

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseActivity
import com.ralvevex.app13828.model.Location
import com.ralvevex.app13828.model.about.Coordinates
import com.ralvevex.app13828.util.bitmapDescriptorFromVector
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.toast.showErrorToast
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Serves as the MapContract.View for MapPresenter and as the map-ready callback, so the map is
 * only usable from onMapReady onward.
 */
class MapActivity : BaseActivity(), MapContract.View {

    /**
     * Assigned in onMapReady, so showCurrentLocation and showLocation throw an
     * uninitialized-property error if they run before the map is ready.
     */
    private lateinit var map: GoogleMap

    /**
     * Holds the last centre passed to showCurrentLocation and stays null until the first camera
     * move; while it is null the send button does nothing.
     */
    private var currentLocation: LatLng? = null

    /**
     * Defaults to pick mode and is overwritten from the intent in initMapMode, so isPickLocation
     * reports pick mode until the map is ready.
     */
    private var mode = PICK_LOCATION_MODE

    private lateinit var presenter: MapContract.Presenter

    override fun isPickLocation(): Boolean = mode == PICK_LOCATION_MODE

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before content is set, so this call stays ahead of
        // super.onCreate and setContentView.
        window.requestFeature(Window.FEATURE_ACTION_BAR)
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_maps)

        val backButton = findViewById<ImageView>(R.id.backButton)
        backButton.setOnClickListener { onBackClicked() }
        backButton.drawable.colorizeDrawable(Color.BLACK)
        findViewById<TextView>(R.id.sendLocationButton).setOnClickListener {
            onSendLocationClicked()
        }

        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // Loads the map asynchronously and calls onMapReady on this activity, which is where mode
        // handling starts.
        mapFragment.getMapAsync(this)

        // The activity is passed both as the view and as the context the presenter uses for
        // location requests and address lookup.
        presenter = MapPresenter(this, this)
    }

    /**
     * Tints the send button text, its drawables, the centre marker and the address icon with
     * brandColor, and only the pick-mode branch calls it.
     */
    private fun initViews() {
        val sendLocationButton = findViewById<TextView>(R.id.sendLocationButton)
        sendLocationButton.compoundDrawablesRelative.forEach { it?.colorizeDrawable(brandColor) }
        sendLocationButton.setTextColor(brandColor)

        // marker color
        findViewById<ImageView>(R.id.markerImageView)
            .drawable.colorizeDrawable(brandColor)

        // event address location icon
        findViewById<ImageView>(R.id.locationIcon)
            .drawable.colorizeDrawable(brandColor)
    }

    /**
     * Applies the raw map style, installs the idle listener that tracks the centre, and then
     * branches on the mode.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json))

        map.setOnCameraIdleListener {
            val currentCameraPosition = map.cameraPosition
            // showCurrentLocation animates the camera again, which fires another idle at the same
            // centre. Skipping an unchanged centre ends that loop, while a drag to a new spot at the
            // same zoom still goes through.
            if (previousCameraPosition != null && previousCameraPosition?.target == currentCameraPosition.target) return@setOnCameraIdleListener

            previousCameraPosition = googleMap.cameraPosition
            // Passing isZoom false only re-centres the map and keeps the user's zoom, while still
            // refreshing the address.
            showCurrentLocation(currentCameraPosition.target, isZoom = false)
        }
        initMapMode()
    }

    /**
     * Camera position handled by the last idle event; it is null before the first one, so the
     * first idle is always handled.
     */
    private var previousCameraPosition: CameraPosition? = null

    /**
     * Cancels the screen and closes it; the presenter calls this after location permission is
     * denied.
     */
    override fun goBack() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * The presenter calls this only from its permission-granted callback.
     */
    override fun showRootView() {
        findViewById<FrameLayout>(R.id.rootView).visibility = View.VISIBLE
    }

    override fun showPermissionToast() {
        showErrorToast(R.string.PERMISSION_LOCATION)
    }

    /**
     * Records the centre for the send button, animates to zoom 18 when isZoom is true or keeps the
     * current zoom otherwise, and then asks the presenter for the address.
     */
    override fun showCurrentLocation(latLng: LatLng, isZoom: Boolean) {
        currentLocation = latLng
        val cameraUpdate = if (isZoom) {
            CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM_LEVEL)
        } else {
            CameraUpdateFactory.newLatLng(latLng)
        }
        map.animateCamera(cameraUpdate)
        presenter.getAddressFromCoordinates(latLng)
    }

    override fun showLocationError() {
        showErrorToast(R.string.CANNOT_FIND_LOCATION)
    }

    /**
     * Receives the lookup result from the presenter within the same call, and an empty result
     * shows a fixed string resource instead.
     */
    override fun onGetAddressSuccess(address: String) {
        if (address.isNotEmpty()) {
            findViewById<TextView>(R.id.addressTextView).text = address
        }
        else {
            findViewById<TextView>(R.id.addressTextView).setText(R.string.LOG_IN_TO_YOUR_ACCOUNT)
        }

    }

    /**
     * Forwards the permission outcome so the presenter's PermissionHelper can fire its granted or
     * denied listener.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun onBackClicked() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Does nothing until a centre has been recorded. After that it returns the centre together
     * with the address currently shown in the label.
     */
    private fun onSendLocationClicked() {
        currentLocation?.let {
            val intent = Intent()
            intent.putExtra(LTD_PREF, it.latitude)
            intent.putExtra(LNG_PREF, it.longitude)
            // The address is read from the label rather than looked up again, so it reflects the
            // last lookup shown.
            intent.putExtra(ADDRESS_PREF, findViewById<TextView>(R.id.addressTextView).text.toString())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * A missing MODE_PREF falls back to pick mode. Any value other than 0 or 1 matches neither
     * branch, which leaves the map with no marker and no location request.
     */
    private fun initMapMode() {
        mode = intent.getIntExtra(MODE_PREF, PICK_LOCATION_MODE)
        when (mode) {
            PICK_LOCATION_MODE -> {
                showPickLocationViews()
                initViews()
                // Starts the permission flow; on grant, the presenter fetches the device position
                // and calls showCurrentLocation with zoom.
                presenter.attemptRequestLocation(this)
            }
            SHOW_LOCATION_MODE -> {
                hidePickLocationsViews()
                showLocation()
            }
        }
    }

    /**
     * If no Location was passed, nothing is drawn and the camera stays where it started. Here the
     * pin is a map marker, while the pick-mode overlay image is hidden.
     */
    private fun showLocation() {
        (intent.getParcelableExtra(LOCATION_PREF) as Location?)?.let {
            val latLng = LatLng(it.coordinates.latitude, it.coordinates.longitude)
            map.addMarker(MarkerOptions().position(latLng).icon(bitmapDescriptorFromVector(this, R.drawable.ic_event_location_pin)))
            // Zooms to level 18 on the pin, and the idle listener then re-centres once and
            // refreshes the address as it does in pick mode.
            showCurrentLocation(latLng, isZoom = true)
        }
    }

    private fun showPickLocationViews() {
        findViewById<ImageView>(R.id.markerImageView).visible()
        findViewById<TextView>(R.id.sendLocationButton).visible()
    }

    private fun hidePickLocationsViews() {
        findViewById<ImageView>(R.id.markerImageView).gone()
        findViewById<TextView>(R.id.sendLocationButton).gone()
    }

    companion object {
        /**
         * Extra keys shared by the launchers, initMapMode and getLocation, so the key that writes
         * a value and the key that reads it must match.
         */
        private const val MODE_PREF = "MODE_PREF"
        private const val LOCATION_PREF = "LOCATION_PREF"

        private const val PICK_LOCATION_MODE = 0
        private const val SHOW_LOCATION_MODE = 1

        private const val LTD_PREF = "LTD_PREF"
        private const val LNG_PREF = "LNG_PREF"

        private const val ADDRESS_PREF = "ADDRESS_PREF"
        private const val DEFAULT_ZOOM_LEVEL = 18f

        /**
         * Opens the screen in show mode with startActivity, so no result comes back.
         */
        fun showLocation(context: Context, location: Location) {
            val intent = Intent(context, MapActivity::class.java)
            intent.putExtra(MODE_PREF, SHOW_LOCATION_MODE)
            intent.putExtra(LOCATION_PREF, location)
            context.startActivity(intent)
        }

        /**
         * Starts pick mode from a fragment, so the result reaches that fragment's onActivityResult
         * with requestCode, where getLocation decodes it.
         */
        fun pickLocation(fragment: Fragment, requestCode: Int) {
            val intent = Intent(fragment.context, MapActivity::class.java)
            intent.putExtra(MODE_PREF, PICK_LOCATION_MODE)
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * A cancelled pick sets no intent, so a null intent gives null. Missing coordinates
         * default to 0.0, and a missing address is passed on as null.
         */
        fun getLocation(intent: Intent?): Location? {
            intent?.let {
                val locationCoordinates = Coordinates(it.getDoubleExtra(LTD_PREF, 0.0), it.getDoubleExtra(LNG_PREF, 0.0))
                return Location(it.getStringExtra(ADDRESS_PREF), locationCoordinates)
            }
            return null
        }
    }
}
