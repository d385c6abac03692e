package com.dravalix.acad;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command (mvn test -Dtest=StartApp). Starts the app from its launcher,
 * SplashScreen, follows it to the screen it opens and prints that screen and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHarness.reset();
        Robolectric.buildActivity(SplashScreen.class).setup();
        AppHarness.idle();
        Intent next = AppHarness.nextStarted();
        Class<? extends Activity> screen =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = AppHarness.start(screen, next);
        System.out.println("SplashScreen opened " + screen.getName());
        for (String text : AppHarness.texts(activity)) {
            System.out.println("  " + text);
        }
    }
}
