// Stand-in for the AdMaker SDK's banner view: no ad server can be reached here, so every start
// reports a network failure to the listener, as the SDK does without a network. It never holds
// an ad, so it takes no room.
package jp.co.nobot.libAdMaker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class libAdMaker extends FrameLayout {
    public String siteId;
    public String zoneId;
    private String url;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdMakerListener listener;

    private final Runnable failure = new Runnable() {
        @Override
        public void run() {
            if (listener != null)
                listener.onFailedToReceiveAdMaker("network error");
        }
    };

    public libAdMaker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdMakerListener(AdMakerListener listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void start() {
        Log.i("Ads", "AdMaker request, site " + siteId + " zone " + zoneId + " " + url + ": no network");
        handler.removeCallbacks(failure);
        handler.post(failure);
    }

    public void stop() {
        handler.removeCallbacks(failure);
    }

    public void destroy() {
        stop();
        listener = null;
    }
}
