/*
 * Checks what the Save button hands to Robolectric's WallpaperManager shadow: after a sample image
 * loads, a bitmap the size of the default display with the shown image centred in it, and no new
 * bitmap once the shown file is deleted or when no image was ever loaded.
 */
package tornevo.wallpaper.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;

import imagesearch.ImageSearchServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveWallpaperTest {

    @Test
    public void saveSetsShownImageCentredInDisplaySize() throws Exception {
        // Uses ImageFetchTest's samples and launch helper; this class has no @After, so the
        // finally block must stop the server to free its port.
        ImageSearchServer search = new ImageSearchServer(ImageFetchTest.SAMPLES);
        try {
            MainActivity activity = ImageFetchTest.launchAndWaitForImage();
            activity.savebutton.performClick();

            // The shadow gives back the bitmap last set for the system wallpaper.
            Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
            Display display = activity.getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            assertEquals(width, wallpaper.getWidth());
            assertEquals(height, wallpaper.getHeight());

            // The 4:3 samples span the width and leave equal empty margins above and below.
            Bitmap shown = ((BitmapDrawable) activity.image.getDrawable()).getBitmap();
            // Equal centre pixels put the image at the centre, and an opaque pixel two in from the
            // left edge shows it spans the width.
            assertEquals(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2), wallpaper.getPixel(width / 2, height / 2));
            assertEquals(255, Color.alpha(wallpaper.getPixel(2, height / 2)));
            // A 4:3 image as wide as the display is width * 3 / 4 high, so it ends width * 3 / 8
            // above and below the centre, and the probes sit 3 pixels beyond: for a 480-wide
            // display that is 180 each way, probes at 183.
            assertEquals(0, wallpaper.getPixel(width / 2, height / 2 - width * 3 / 8 - 3));
            assertEquals(0, wallpaper.getPixel(width / 2, height / 2 + width * 3 / 8 + 3));

            // Once the shown image's file is gone, Save leaves the wallpaper as it was.
            new File(activity.lastbitmapfilename).delete();
            activity.savebutton.performClick();
            // assertSame: the stored object is the very bitmap set before, so the second click set
            // nothing.
            assertSame(wallpaper, shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        } finally {
            search.stop();
        }
    }

    @Test
    public void saveBeforeAnyImageSetsNone() {
        // create() alone starts no search, so no image has been loaded when Save is clicked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        activity.savebutton.performClick();

        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
