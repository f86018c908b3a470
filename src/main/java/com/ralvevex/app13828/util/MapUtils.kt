package com.ralvevex.app13828.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.ralvevex.app13828.model.Location
import java.util.Locale

private const val STATIC_MAP_URL = "https://maps.googleapis.com/maps/api/staticmap?center=%1\$f,%2\$f" +
        "&zoom=15&size=600x300&markers=%1\$f,%2\$f"

/**
 * Map markers take bitmaps only, so the vector drawable is drawn into one at its own size.
 */
fun Context.bitmapDescriptorFromVector(@DrawableRes vectorResId: Int): BitmapDescriptor {
    val drawable = ContextCompat.getDrawable(this, vectorResId)!!
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    drawable.draw(Canvas(bitmap))
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

@JvmName("bitmapDescriptorFromVectorOf")
fun bitmapDescriptorFromVector(context: Context, @DrawableRes vectorResId: Int): BitmapDescriptor =
        context.bitmapDescriptorFromVector(vectorResId)

/**
 * Static map image of the location, with a marker on it.
 */
fun getGoogleMapLink(location: Location): String =
        String.format(Locale.ENGLISH, STATIC_MAP_URL, location.coordinates.latitude, location.coordinates.longitude)
