/*
 * Drives the media screens under Robolectric. These are image crop and video trim, each started
 * for a result from a fragment added to the menu activity; the two fullscreen gallery variants;
 * the fullscreen image, video and web viewers; and the map in show and pick modes. The map tests
 * never reach Play services: fakeMap builds a GoogleMap over a proxy delegate and keeps the camera
 * and the idle listener in static fields, which settleCamera later rewrites and fires. The calls
 * must come in order: fakeMap, then onMapReady, then settleCamera.
 */
package com.ralvevex.app13828;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevex.app13828.activity.FullscreenExoVideoPlayerActivity;
import com.ralvevex.app13828.activity.FullscreenImageActivity;
import com.ralvevex.app13828.activity.FullscreenWebViewActivity;
import com.ralvevex.app13828.activity.ImageCropActivity;
import com.ralvevex.app13828.activity.VideoTrimmerActivity;
import com.ralvevex.app13828.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity;
import com.ralvevex.app13828.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity;
import com.ralvevex.app13828.activity.fullscreenimagegallery.VioletFullscreenImageGalleryActivity;
import com.ralvevex.app13828.model.file.ServerAttachmentType;
import com.ralvevex.app13828.model.file.geekFile.GeekFile;
import com.ralvevex.app13828.model.serverattachment.ServerAttachment;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.ralvevex.app13828.activity.maps.MapActivity;
import com.ralvevex.app13828.model.Location;
import com.ralvevex.app13828.model.about.Coordinates;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map, the fullscreen viewers, image crop, video trim. */
@RunWith(AppTestRunner.class)
public class MediaTest {

    @Test
    public void cropReturnsASquareCopyAndTheOriginal() throws Exception {
        Activity menu = AppDriver.launch();
        File source = new File(menu.getCacheDir(), "photo.png");
        // A 60 by 30 PNG in the cache dir. The crop result checked below is 30 by 30, a square as
        // large as the shorter edge.
        Bitmap photo = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(source)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Request code 7. The host fragment gives the crop screen something to start from and
        // return to.
        ImageCropActivity.Companion.startForResult(host(menu), Uri.fromFile(source), 7);
        Activity crop = AppDriver.startNext();

        crop.findViewById(R.id.done).performClick();
        AppDriver.waitUntil("the crop", crop::isFinishing);

        ShadowActivity shadow = shadowOf(crop);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result carries both the source URI, unchanged, and the URI of the cropped file.
        ImageCropActivity.Result result = ImageCropActivity.Companion.getResult(shadow.getResultIntent());
        assertEquals(Uri.fromFile(source).toString(), result.getOriginalImage());
        Bitmap cropped = BitmapFactory.decodeFile(Uri.parse(result.getCroppedImage()).getPath());
        assertEquals(30, cropped.getWidth());
        assertEquals(30, cropped.getHeight());
    }

    @Test
    public void trimmerReturnsTheTrimmedCopy() throws Exception {
        Activity menu = AppDriver.launch();
        File source = new File(menu.getCacheDir(), "clip.mp4");
        // The bytes need not be a real video. The check below is only that OK hands back a
        // different file with identical content.
        byte[] bytes = "not really a video".getBytes("UTF-8");
        Files.write(source.toPath(), bytes);
        VideoTrimmerActivity.Companion.startForResult(host(menu), 8, Uri.fromFile(source));
        Activity trimmer = AppDriver.startNext();

        // The OK button is found by its label inside the trimmer view, since button searches by
        // text rather than by id.
        button(trimmer.findViewById(R.id.videoTrimmer), trimmer.getString(android.R.string.ok)).performClick();

        ShadowActivity shadow = shadowOf(trimmer);
        assertTrue(trimmer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        File trimmed = new File(shadow.getResultIntent().getData().getPath());
        assertNotEquals(source, trimmed);
        assertArrayEquals(bytes, Files.readAllBytes(trimmed.toPath()));
    }

    @Test
    public void galleriesReturnThePositionShownLast() throws Exception {
        Activity menu = AppDriver.launch();
        List<GeekFile> files = Arrays.asList(image("a.png"), image("b.png"), image("c.png"));

        // Both gallery variants are built from the same three files and must behave alike.
        for (Intent intent : new Intent[]{EssentialFullscreenImageGalleryActivity.createIntent(menu, files, 0),
                VioletFullscreenImageGalleryActivity.createIntent(menu, files, 0)}) {
            // The activity class is taken from the intent's component, so each intent launches the
            // variant that built it.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity gallery = Robolectric.buildActivity(type, intent).setup().get();
            ((ViewPager) gallery.findViewById(R.id.viewPager)).setCurrentItem(2);
            // Back, after showing the third of three files, must report index 2. The -1 default
            // tells a missing extra apart from a real position.
            gallery.findViewById(R.id.backButton).performClick();

            assertTrue(gallery.isFinishing());
            assertEquals(2, shadowOf(gallery).getResultIntent().getIntExtra(BaseFullscreenImageGalleryActivity.POSITION_EXTRA, -1));
        }
    }

    @Test
    public void imageVideoAndWebVideoOpenFullscreen() throws Exception {
        Activity menu = AppDriver.launch();
        ImageView preview = new ImageView(menu);

        FullscreenImageActivity.start(menu, preview, "avatar1.png");
        Activity image = AppDriver.startNext();
        // Tapping the image closes the viewer.
        image.findViewById(R.id.touchImage).performClick();
        assertTrue(image.isFinishing());

        FullscreenExoVideoPlayerActivity.start(menu, preview, "avatar1.png", "clip.mp4");
        Activity video = AppDriver.startNext();
        assertEquals(View.VISIBLE, video.findViewById(R.id.videoView).getVisibility());

        // A YouTube attachment opens in the web viewer, whose hosting view must be visible.
        FullscreenWebViewActivity.startMe(menu, new ServerAttachment("https://www.youtube.com/watch?v=abc", ServerAttachmentType.YOUTUBE));
        Activity web = AppDriver.startNext();
        assertEquals(View.VISIBLE, web.findViewById(R.id.videoHostingView).getVisibility());
    }

    @Test
    public void mapShowsAPlaceWithoutPickingAndPicksTheDeviceLocation() throws Exception {
        Activity menu = AppDriver.launch();
        // When the map shows a given place, nothing is picked. Once the map is ready, neither the
        // send button nor the centre marker is visible.
        MapActivity.Companion.showLocation(menu, new Location("12 Main St", new Coordinates(40.0, -75.0)));
        MapActivity shown = (MapActivity) AppDriver.startNext();
        shown.onMapReady(fakeMap());
        assertEquals(View.GONE, shown.findViewById(R.id.sendLocationButton).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.markerImageView).getVisibility());

        // A plain intent with no location opens the picker. The device reports 51.5, -0.12, and
        // that is what comes back.
        MapActivity picker = pickLocation(new Intent(menu, MapActivity.class), 51.5, -0.12);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Location picked = MapActivity.Companion.getLocation(shadowOf(picker).getResultIntent());
        assertEquals(51.5, picked.getCoordinates().getLatitude(), 1e-9);
        assertEquals(-0.12, picked.getCoordinates().getLongitude(), 1e-9);
    }

    @Test
    public void mapPickerSendsTheSpotTheMapWasDraggedToAtTheSameZoom() throws Exception {
        Activity menu = AppDriver.launch();
        // The device is at 51.5, -0.12 but the camera comes to rest at 48.85, 2.35, and the latter
        // is what is sent.
        MapActivity picker = pickLocation(new Intent(menu, MapActivity.class), 51.5, -0.12, new LatLng(48.85, 2.35));

        Location picked = MapActivity.Companion.getLocation(shadowOf(picker).getResultIntent());
        assertEquals(48.85, picked.getCoordinates().getLatitude(), 1e-9);
        assertEquals(2.35, picked.getCoordinates().getLongitude(), 1e-9);
    }

    static MapActivity pickLocation(Intent intent, double latitude, double longitude) throws Exception {
        // No drag, so the result is the device location.
        return pickLocation(intent, latitude, longitude, null);
    }

    /**
     * Opens the map in pick mode with the device at the given place, lets the camera settle there
     * and, with dragTo, the user drag the map to that spot at the same zoom, then taps send.
     */
    static MapActivity pickLocation(Intent intent, double latitude, double longitude, LatLng dragTo) throws Exception {
        android.location.Location device = new android.location.Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(latitude);
        device.setLongitude(longitude);
        // The shadowed LocationManager reports GPS enabled, with the given fix as last known,
        // before the activity is built.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, device);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // onMapReady is called by hand with the fake map, since no map fragment delivers one here.
        map.onMapReady(fakeMap());
        // The root view turns visible once the device location has been taken in.
        AppDriver.waitUntil("the device location", () -> map.findViewById(R.id.rootView).getVisibility() == View.VISIBLE);
        if (dragTo != null) {
            // The camera first rests at the device spot, then at dragTo, both at zoom 18. To the
            // activity's idle listener this looks like a drag at unchanged zoom.
            settleCamera(new LatLng(latitude, longitude));
            settleCamera(dragTo);
        }
        map.findViewById(R.id.sendLocationButton).performClick();
        // Send must finish the activity, leaving its result on the shadow for the caller to read.
        assertTrue(map.isFinishing());
        return map;
    }

    /**
     * Google Maps needs Play services, which the test device lacks: the map the activity gets is
     * backed by a delegate that accepts every call, as Play services would hand it over.
     */
    static GoogleMap fakeMap() {
        // Each call resets the camera to 0,0 at zoom 2, so a map starts from the same place
        // whatever an earlier test left.
        camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
        InvocationHandler accepting = (proxy, method, args) -> {
            // The listener the activity registers is kept so that settleCamera can fire it.
            if (method.getName().equals("setOnCameraIdleListener")) cameraIdleListener = args[0];
            Class<?> type = method.getReturnType();
            // A proxy that returns null for a primitive return type throws, so booleans, ints and
            // floats get zero values. Any method returning a CameraPosition gets the current
            // static camera.
            if (type == boolean.class) return false;
            if (type == int.class) return 0;
            if (type == float.class) return 0f;
            if (type == CameraPosition.class) return camera;
            // Calls expecting a wrapped object get a wrapper around a plain object rather than
            // null.
            if (type == IObjectWrapper.class) return ObjectWrapper.wrap(new Object());
            if (method.getName().equals("asBinder")) return null;
            return null;
        };
        // The same accepting handler also backs the proxies given to CameraUpdateFactory.zza and
        // BitmapDescriptorFactory.zza.
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) Proxy.newProxyInstance(MediaTest.class.getClassLoader(),
                new Class<?>[]{ICameraUpdateFactoryDelegate.class}, accepting));
        BitmapDescriptorFactory.zza((com.google.android.gms.internal.maps.zze) Proxy.newProxyInstance(MediaTest.class.getClassLoader(),
                new Class<?>[]{com.google.android.gms.internal.maps.zze.class}, accepting));
        return new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(MediaTest.class.getClassLoader(),
                new Class<?>[]{IGoogleMapDelegate.class}, accepting));
    }

    /** Where the fake map's camera is, and the map's listener for a camera that stops moving. */
    private static CameraPosition camera;
    /**
     * Stays null until the activity calls setOnCameraIdleListener on the fake map. settleCamera
     * needs it set.
     */
    private static Object cameraIdleListener;

    /** The fake map's camera comes to rest at target, at zoom 18, and the map says so. */
    private static void settleCamera(LatLng target) throws Exception {
        // Replaces the camera that the proxy hands out, then fires the listener as a map would
        // when motion ends.
        camera = new CameraPosition(target, 18f, 0f, 0f);
        java.lang.reflect.Method onCameraIdle = cameraIdleListener.getClass().getMethod("onCameraIdle");
        // The listener's class may not be public, and reflection refuses to invoke even a public
        // method through such a class without this.
        onCameraIdle.setAccessible(true);
        onCameraIdle.invoke(cameraIdleListener);
    }

    private static GeekFile image(String name) {
        // An image file with only a name. The other fields are left null.
        return new GeekFile(ServerAttachmentType.IMAGE, name, null, null, null);
    }

    /** A screen of the menu activity that starts activities for a result. */
    private static Fragment host(Activity menu) {
        // commitNow attaches the fragment at once, so it can start an activity for a result right
        // away.
        Fragment host = new Fragment();
        ((androidx.fragment.app.FragmentActivity) menu).getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        return host;
    }

    static Button button(View view, String text) {
        // Depth-first search of the view tree. A Button whose text equals the given text exactly
        // is returned; children are searched in index order; null means no match.
        if (view instanceof Button && text.equals(((TextView) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
