// Stand-in for the AdMob SDK's banner view: no ad server can be reached here, so every load
// reports a network failure to the listener, as the SDK does without a network. It never holds
// an ad, so it takes no room.
package com.google.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    private final Runnable failure = new Runnable() {
        @Override
        public void run() {
            if (listener != null)
                listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NETWORK_ERROR);
        }
    };

    /**
     * Reads no ad attributes from attrs, unlike the SDK's AdView, which takes its ad size and unit
     * id from layout attributes.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "AdMob request, keywords " + request.keywords + ": no network");
        handler.removeCallbacks(failure);
        handler.post(failure);
    }

    public void stopLoading() {
        handler.removeCallbacks(failure);
    }

    public void destroy() {
        stopLoading();
        listener = null;
    }
}
