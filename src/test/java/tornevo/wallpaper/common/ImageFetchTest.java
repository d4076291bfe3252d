/*
 * Drives MainActivity's image flow against ImageSearchServer, which answers searches from a folder
 * of image files. Each test starts a server or none, launches the activity, runs the main looper
 * through Launcher.idleUntil until a condition holds, then checks the shown bitmap, the buttons'
 * visibility and the server's count of answered searches. stopSearch stops whatever server a test
 * left in search, because every server binds the same port and the next test's server could not
 * start while one still holds it.
 */
package tornevo.wallpaper.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import imagesearch.ImageSearchServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.Launcher;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ImageFetchTest {
    /**
     * A relative path, so the tests need the project folder as working directory;
     * SaveWallpaperTest reads the same samples.
     */
    static final File SAMPLES = new File("stubs/images");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Null when a test starts no server or has stopped its own, and stopSearch then skips it.
     */
    ImageSearchServer search;

    @After
    public void stopSearch() {
        if (search != null)
            search.stop();
    }

    static MainActivity launchAndWaitForImage() throws Exception {
        MainActivity activity = (MainActivity) Launcher.launch();
        // These tests take the reload button turning visible as the sign of a finished load.
        // idleUntil returns quietly when its 20000 ms run out, so a load that never ends shows up
        // as a failed assert in the caller, not here.
        Launcher.idleUntil(() -> activity.reloadbutton.getVisibility() == View.VISIBLE, 20000);
        return activity;
    }

    @Test
    public void startShowsDownloadedImageWithButtons() throws Exception {
        search = new ImageSearchServer(SAMPLES);
        MainActivity activity = launchAndWaitForImage();

        Bitmap shown = ((BitmapDrawable) activity.image.getDrawable()).getBitmap();
        // The shown bitmap must be exactly as wide as the image view and opaque at its centre, so
        // a transparent or wrongly sized bitmap fails.
        assertEquals(activity.image.getWidth(), shown.getWidth());
        assertEquals(255, Color.alpha(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
        assertEquals(View.VISIBLE, activity.savebutton.getVisibility());
        // The progress view must end INVISIBLE, not GONE, once loading is done.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void imageReloadButtonAndRefreshItemEachSearchAgain() throws Exception {
        search = new ImageSearchServer(SAMPLES);
        MainActivity activity = launchAndWaitForImage();

        // Tapping the image, the reload button and the refresh menu item must each start one new
        // search.
        Runnable[] triggers = {
                () -> activity.image.performClick(),
                () -> activity.reloadbutton.performClick(),
                () -> shadowOf(activity).clickMenuItem(R.id.menu_refresh),
        };
        for (Runnable trigger : triggers) {
            int before = search.searches.get();
            trigger.run();
            // Both buttons must already be hidden before the looper runs again, so the hiding
            // happens inside the click itself.
            assertEquals(View.GONE, activity.reloadbutton.getVisibility());
            assertEquals(View.GONE, activity.savebutton.getVisibility());
            Launcher.idleUntil(() -> activity.reloadbutton.getVisibility() == View.VISIBLE, 20000);
            // Exactly one search per trigger: two fail as surely as none.
            assertEquals(before + 1, search.searches.get());
        }
    }

    @Test
    public void threeNullAnswersStopRetriesAndResultsResetTheCount() throws Exception {
        // An empty folder makes every search answer null, and the app must search three times and
        // then stop. The second idleUntil, whose condition never holds, just runs the looper for a
        // full second so that a fourth search would be seen.
        File folder = tmp.newFolder();
        search = new ImageSearchServer(folder);
        MainActivity activity = (MainActivity) Launcher.launch();
        Launcher.idleUntil(() -> search.searches.get() >= 3, 20000);
        Launcher.idleUntil(() -> false, 1000);
        assertEquals(3, search.searches.get());

        // With the samples copied in, a tap searches once more and finds images: 3 + 1 = 4.
        for (File sample : SAMPLES.listFiles())
            Files.copy(sample.toPath(), new File(folder, sample.getName()).toPath());
        activity.image.performClick();
        Launcher.idleUntil(() -> activity.reloadbutton.getVisibility() == View.VISIBLE, 20000);
        assertEquals(4, search.searches.get());

        // Emptied again, the next tap must bring three more null searches, 4 + 3 = 7, so the found
        // result set the count of null answers back to zero.
        for (File image : folder.listFiles())
            image.delete();
        activity.image.performClick();
        Launcher.idleUntil(() -> search.searches.get() >= 7, 20000);
        Launcher.idleUntil(() -> false, 1000);
        assertEquals(7, search.searches.get());
    }

    @Test
    public void failedSearchLeavesAppRunningAndTapTriesAgain() throws Exception {
        // No server runs yet, so the app's search finds nothing listening; a log line under the
        // listdelegate tag is the sign the failure was handled.
        MainActivity activity = (MainActivity) Launcher.launch();
        Launcher.idleUntil(() -> !ShadowLog.getLogsForTag("listdelegate").isEmpty(), 20000);
        assertNull(activity.image.getDrawable());
        // The activity must stay open with no image, and a tap once a server runs must search
        // again and show one.
        assertFalse(activity.isFinishing());

        search = new ImageSearchServer(SAMPLES);
        activity.image.performClick();
        Launcher.idleUntil(() -> activity.image.getDrawable() != null, 20000);
        assertNotNull(activity.image.getDrawable());
    }

    @Test
    public void downloadDropsQueryFromFileNameAndFailureHandsEmptyName() throws Exception {
        search = new ImageSearchServer(SAMPLES);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        List<String> finished = new ArrayList<String>();

        // The callback gets the saved file's path: ?size=large is not part of the file name, and
        // the saved file's length must equal the sample's, so the whole body was written.
        new URLDownloadTask(activity, "http://localhost/files/Ship01.png?size=large", finished::add).execute();
        Launcher.idleUntil(() -> finished.size() == 1, 20000);
        assertTrue(finished.get(0).endsWith(File.separator + "Ship01.png"));
        assertEquals(new File(SAMPLES, "Ship01.png").length(), new File(finished.get(0)).length());

        // A not-found answer, and a name that leaves only the cache folder to write to, both fail.
        new URLDownloadTask(activity, "http://localhost/files/Missing.png", finished::add).execute();
        new URLDownloadTask(activity, "http://localhost/files/Ship01.png?to=/", finished::add).execute();
        Launcher.idleUntil(() -> finished.size() == 3, 20000);
        // Each failure hands the callback an empty string instead of a path.
        assertEquals(Arrays.asList("", ""), finished.subList(1, 3));

        // Stopped and set to null here so stopSearch doesn't stop it a second time; with no server
        // the next download's connection fails and also yields an empty string.
        search.stop();
        search = null;
        new URLDownloadTask(activity, "http://localhost/files/Ship02.png", finished::add).execute();
        Launcher.idleUntil(() -> finished.size() == 4, 20000);
        assertEquals("", finished.get(3));
    }

    @Test
    public void resizeScalesToInnerWidthAndCentresInOuterSize() throws Exception {
        File file = tmp.newFile("red.png");
        Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // 40x20 scaled to width 60 is 60x30, placed at 20..80 by 35..65 in 100x100.
        Bitmap resized = MainActivity.resize(file.getPath(), 100, 100, 60, 999);
        assertEquals(100, resized.getWidth());
        assertEquals(100, resized.getHeight());
        // Pixels just inside each edge of the 60x30 area are red; pixels two or three outside it
        // are 0, fully transparent.
        assertEquals(Color.RED, resized.getPixel(21, 36));
        assertEquals(Color.RED, resized.getPixel(78, 63));
        assertEquals(0, resized.getPixel(18, 50));
        assertEquals(0, resized.getPixel(82, 50));
        assertEquals(0, resized.getPixel(50, 33));
        assertEquals(0, resized.getPixel(50, 67));

        // An empty file can't be decoded as an image, and resize answers null for it.
        assertNull(MainActivity.resize(tmp.newFile("broken.png").getPath(), 100, 100, 60, 60));
    }
}
