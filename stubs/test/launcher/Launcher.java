// Stand-in for the home screen under Robolectric: it brings the image search stand-in up on
// stubs/images, starts the activity that the manifest declares as launcher, lets the main looper
// run until the image is shown or a time limit passes, prints the app's log, and writes a picture
// of the window to target/screen.png. Run it with: mvn -q test -Dtest=Launcher
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import imagesearch.ImageSearchServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import tornevo.wallpaper.common.R;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        ImageSearchServer search = new ImageSearchServer(new File("stubs/images"));
        try {
            Activity activity = launch();
            ImageView image = activity.findViewById(R.id.image);
            idleUntil(() -> image.getDrawable() != null, 20000);

            View window = activity.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(shot));
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Launcher: image shown " + (image.getDrawable() != null) + ", screen written to target/screen.png");
        } finally {
            search.stop();
        }
    }

    /** Starts the manifest's launcher activity as the home screen does. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Builds and resumes the activity synchronously through Robolectric, where a home screen
        // passes the intent to startActivity and the system creates the activity later.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Runs the main looper until done answers true or millis have passed. */
    public static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
