package com.ralvevex.app13828;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralvevex.app13828.activity.menu.MenuActivity;
import com.ralvevex.app13828.flow.about.policies.PoliciesActivity;
import com.ralvevex.app13828.fragment.about.aboutus.shareappdialog.ShareAppDialogFragment;
import com.ralvevex.app13828.model.settings.NavigationItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** About us, the business terms PDF, sharing the app. */
@RunWith(AppTestRunner.class)
public class AboutTest {

    @After
    public void clearTemplate() {
        System.clearProperty("backend.template");
    }

    /** The app's details load into the about screen. */
    @Test
    public void aboutUsShowsTheAppDetails() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = (MenuActivity) AppDriver.launch();
        Fragment about = AppDriver.openDrawerItem(menu, NavigationItem.MenuType.ABOUT);
        TextView description = about.getView().findViewById(R.id.app_description_tv);
        AppDriver.waitUntil("the description", () -> "A family bakery: bread, cakes and coffee.".contentEquals(description.getText()));
        assertTrue(AppDriver.visibleTexts(about.getView()).contains("hello@bakery.example"));
    }

    /** The Substance about screen opens with the app's details and the business terms link. */
    @Test
    public void substanceAboutUsOpens() throws Exception {
        System.setProperty("backend.template", "SUBSTANCE");
        MenuActivity menu = (MenuActivity) AppDriver.launch();
        Fragment about = BookingTest.openRow(menu, NavigationItem.MenuType.ABOUT);
        TextView description = about.getView().findViewById(R.id.app_description_tv);
        AppDriver.waitUntil("the description", () -> "A family bakery: bread, cakes and coffee.".contentEquals(description.getText()));
        assertTrue(about.getView().findViewById(R.id.business_terms_tv).isShown());
    }

    /** The business terms link opens the policies screen, which downloads the PDF. */
    @Test
    public void businessTermsOpenThePdf() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = (MenuActivity) AppDriver.launch();
        Fragment about = AppDriver.openDrawerItem(menu, NavigationItem.MenuType.ABOUT);
        about.getView().findViewById(R.id.business_terms_tv).performClick();
        Activity policies = AppDriver.startNext();
        assertTrue(policies instanceof PoliciesActivity);
        File pdf = new File(policies.getCacheDir(), "businessTermsOfUse.pdf");
        AppDriver.waitUntil("the PDF", () -> pdf.length() > 0);
    }

    /** The share action shows the QR code of the shared URL, which a QR reader reads back. */
    @Test
    public void shareTheAppShowsAQrCode() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = (MenuActivity) AppDriver.launch();
        Fragment about = AppDriver.openDrawerItem(menu, NavigationItem.MenuType.ABOUT);
        AppDriver.tapMenuItem(menu, R.id.menu_item_share);
        AppDriver.waitUntil("the share dialog", () -> about.getChildFragmentManager().findFragmentByTag(ShareAppDialogFragment.Companion.getTAG()) != null);
        DialogFragment dialog = (DialogFragment) about.getChildFragmentManager().findFragmentByTag(ShareAppDialogFragment.Companion.getTAG());
        ImageView qr = dialog.getDialog().findViewById(R.id.shared_qr_iv);
        AppDriver.waitUntil("the QR code", () -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        assertEquals(dialog.getArguments().getString(ShareAppDialogFragment.SHARE_STRING_EXTRA),
                new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }
}
