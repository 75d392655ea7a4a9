/*
 * Starts the launcher activity directly and checks that the splash fragment shows first. After
 * three seconds of simulated time, the login screen must follow, with the login and email-hint
 * texts on it. The test then prints the window's texts and draws the window into a 480 by 800 PNG.
 * Native graphics mode makes the drawing produce real pixels.
 */
package com.ixmelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixmelor.fragments.LoginFragment;
import com.ixmelor.fragments.SplashFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import com.ixmelor.activities.StartActivity;

/**
 * The README's start command: the app opened from its launcher with no stored user shows the
 * splash, then the login screen; its texts are printed and it is saved as target/launcher.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherScreenshotTest extends AppScreenTest {

    @Test
    public void launcherShowsLoginAfterSplash() throws Exception {
        // The controller and activity are assigned here, because this test builds StartActivity
        // itself instead of calling launch().
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        activity = controller.get();
        idle();
        assertTrue(currentFragment() instanceof SplashFragment);

        // Three seconds of looper time let the splash delay run out before the test waits for the
        // login screen.
        passTime(Duration.ofSeconds(3));
        waitForScreen(LoginFragment.class);
        View root = activity.getWindow().getDecorView();
        String texts = textsOf(root);
        System.out.println("Screen texts:\n" + texts);
        assertTrue(texts, texts.contains(activity.getString(R.string.login)) && texts.contains(activity.getString(R.string.email_hint)));

        int width = 480;
        int height = 800;
        // The decor view is measured and laid out at exactly the bitmap's size, so the drawing
        // fills the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder comes from the screenshot.dir system property and defaults to target. mkdirs
        // creates it when it is absent.
        File out = new File(System.getProperty("screenshot.dir", "target"), "launcher.png");
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            // compress returns false when the PNG cannot be written, which fails the test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        assertEquals(width, bitmap.getWidth());
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
