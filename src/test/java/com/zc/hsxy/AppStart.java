package com.zc.hsxy;

import android.app.Activity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start command (README): `mvn -q test -Dtest=AppStart`. Starts the server replacement,
 * launches the app under Robolectric and prints the screen it ends on, as text and as
 * target/screen.png. Not a test: its name keeps it out of a plain `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        // Set before launch, so the windows created take the status bar into account from their
        // first layout.
        showStatusBar();
        Activity screen = driver.launch();
        System.out.println(AppDriver.screenText(screen));
        File png = new File("target/screen.png");
        AppDriver.screenPng(screen, png);
        System.out.println("screen picture: " + png.getAbsolutePath());
    }

    /**
     * A phone shows a status bar above the app, which the frame draws under (translucent status);
     * Robolectric's display has none unless its package-private SystemUi is told so.
     */
    private static void showStatusBar() throws Exception {
        Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
        Method display = systemUi.getMethod("systemUiForDefaultDisplay");
        // setAccessible is needed because the class itself is package-private, even though these
        // members are public.
        Method behavior = systemUi.getMethod("setStatusBarBehavior", Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior"));
        Field standard = systemUi.getField("STANDARD_STATUS_BAR");
        display.setAccessible(true);
        behavior.setAccessible(true);
        standard.setAccessible(true);
        behavior.invoke(display.invoke(null), standard.get(null));
    }
}
