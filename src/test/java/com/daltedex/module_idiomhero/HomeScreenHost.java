package com.daltedex.module_idiomhero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command's host (scripts/start.sh runs it; its name keeps it out of `mvn test`): starts
 * the stand-in servers, points the app at them, launches the manifest's launcher activity, lets the
 * home screen load, then writes a picture of the screen to target/home.png and prints the text it
 * shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScreenHost {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in servers at " + TestServers.start());
        // A device's clock: the framework's (Robolectric's own) set to the time of day.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Lets the home screen load: three seconds for the servers' answers, the main thread running.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The activity's window, then each dialog's window over it.
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        StringBuilder text = new StringBuilder();
        collect(screen, text);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                canvas.save();
                canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
                collect(window, text);
            }
        }
        File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the screen: " + file.getAbsolutePath());
        System.out.println("text on the screen:\n" + text);
    }

    /**
     * The text of the shown views, one a line, in drawing order.
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
