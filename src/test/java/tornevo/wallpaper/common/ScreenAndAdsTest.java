/*
 * Checks MainActivity's screen and its two ad views. The default locale decides which of the AdMob
 * view, adView, and the AdMaker view is shown first; the ad stubs then report a failure on the
 * main looper, and the listeners switch between the views. adStarts reads the order of those
 * switches from the messages ending in " start" that MainActivity logs under TAG.
 */
package tornevo.wallpaper.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScreenAndAdsTest {

    @Test
    public void startShowsViewsAndRefreshItem() throws Exception {
        MainActivity activity = (MainActivity) Launcher.launch();

        for (int id : new int[] {R.id.image, R.id.progress, R.id.reload, R.id.save, R.id.ad, R.id.admakerview})
            assertNotNull(activity.findViewById(id));
        // The action bar must show, and the options menu must hold the refresh item.
        assertTrue(activity.getActionBar().isShowing());
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_refresh));
    }

    @Test
    public void localeChoosesTheAdNetwork() {
        MainActivity english = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(View.VISIBLE, english.adView.getVisibility());
        assertEquals(View.GONE, english.AdMaker.getVisibility());

        // A new activity built after the default locale becomes Japan must show AdMaker and hide
        // the AdMob view.
        Locale.setDefault(Locale.JAPAN);
        MainActivity japanese = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(View.GONE, japanese.adView.getVisibility());
        assertEquals(View.VISIBLE, japanese.AdMaker.getVisibility());
    }

    @Test
    public void failedAdSwitchesOnceAndReceivedAdHidesTheOther() {
        // Each stand-in fails to load: the shown network is asked, then the other once, not back.
        MainActivity english = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() resumes the activity, and adStarts then runs the posted failures, so the two
        // starts are the first network and the one switch.
        assertEquals(List.of("AdMob start", "AdMaker start"), adStarts());
        // Calling the listener directly acts as an ad received by the AdMob view, and the AdMaker
        // view must then hide.
        english.adlistener.onReceiveAd(english.adView);
        assertEquals(View.GONE, english.AdMaker.getVisibility());
        // The received ad resets the count, so the next failure switches again.
        english.adlistener.onFailedToReceiveAd(english.adView, AdRequest.ErrorCode.NETWORK_ERROR);
        assertEquals(View.VISIBLE, english.AdMaker.getVisibility());

        Locale.setDefault(Locale.JAPAN);
        // Clears the English activity's messages so adStarts sees only the Japanese activity's
        // starts.
        ShadowLog.clear();
        MainActivity japanese = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(List.of("AdMaker start", "AdMob start"), adStarts());
        japanese.admakerlistener.onReceiveAdMaker();
        assertEquals(View.GONE, japanese.adView.getVisibility());
    }

    private static List<String> adStarts() {
        // Runs the main looper first so that failures the stubs posted have been delivered and the
        // starts they cause are logged.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> starts = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.TAG))
            if (item.msg.endsWith(" start"))
                starts.add(item.msg);
        return starts;
    }
}
