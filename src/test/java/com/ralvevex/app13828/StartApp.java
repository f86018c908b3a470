package com.ralvevex.app13828;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command of the README: launches SplashActivity as the system would, against the
 * backend stand-in, follows the app to the screen it reaches, prints what that screen shows and
 * saves a screenshot. Its name keeps it out of the test run.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        System.out.println("Backend stand-in: " + AppTestRunner.BACKEND.url());
        Activity screen = AppDriver.launch();
        View root = screen.getWindow().getDecorView();
        AppDriver.waitUntil("the first page", () -> AppDriver.visibleTexts(root).size() > 1);
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        System.out.println("Title: " + screen.getTitle());
        System.out.println("Texts shown: " + AppDriver.visibleTexts(root));

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-" + System.getProperty("backend.template", "default").toLowerCase() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
