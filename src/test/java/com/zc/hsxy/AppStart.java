package com.zc.hsxy;

import android.app.Activity;

import java.io.File;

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
        Activity screen = driver.launch();
        System.out.println(AppDriver.screenText(screen));
        File png = new File("target/screen.png");
        AppDriver.screenPng(screen, png);
        System.out.println("screen picture: " + png.getAbsolutePath());
    }
}
