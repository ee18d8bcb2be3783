// Stand-in for the Lorlevik ad SDK's banner (no server, no real ads): load() decides from its inputs.
package jp.lorlevik.fluctsdk;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

/**
 * load() tests an empty media ID, then a missing network connection, then a width or height of
 * zero or less, and reports InvalidRequest, NetworkError or NoAd for the first that applies;
 * otherwise it adds an orange view sized width by height times screen density and reports
 * onDisplayDone.
 */
public class LorlevikAdBanner extends FrameLayout {
    public interface Callbacks {
        void onDisplayDone();
        void onTapped();
        void onError(Error error);
    }

    public static class Error {
        public enum Type { NoAd, InvalidRequest, NetworkError }
        private final Type type;
        Error(Type type) { this.type = type; }
        public Type getType() { return type; }
    }

    public static class ViewSettings {
        private String mediaId;
        public void setMediaId(String mediaId) { this.mediaId = mediaId; }
    }

    private final ViewSettings viewSettings = new ViewSettings();
    private final int width;
    private final int height;
    private Callbacks callbacks;

    public LorlevikAdBanner(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        setOnClickListener(v -> {
            if (callbacks != null) callbacks.onTapped();
        });
    }

    static boolean isOnline(Context context) {
        NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public ViewSettings getViewSettings() { return viewSettings; }

    public void setCallbacks(Callbacks callbacks) { this.callbacks = callbacks; }

    public void load() {
        if (TextUtils.isEmpty(viewSettings.mediaId)) {
            callbacks.onError(new Error(Error.Type.InvalidRequest));
        } else if (!isOnline(getContext())) {
            callbacks.onError(new Error(Error.Type.NetworkError));
        } else if (width <= 0 || height <= 0) { // no creative has that size
            callbacks.onError(new Error(Error.Type.NoAd));
        } else {
            View creative = new View(getContext());
            creative.setBackgroundColor(Color.rgb(255, 152, 0));
            float density = getResources().getDisplayMetrics().density;
            addView(creative, new LayoutParams(Math.round(width * density), Math.round(height * density)));
            callbacks.onDisplayDone();
        }
    }

    public void destroy() {
        removeAllViews();
        callbacks = null;
    }
}
