package tornevo.wallpaper.common;

import android.app.Activity;

/**
 * Base activity of the app's screens. On SDK 11 and later the platform's action bar shows the
 * options menu, so nothing is added to Activity here.
 */
public class ActionBarActivity extends Activity {
}
