// Stand-in for the Lorlevik ad SDK's interstitial (no server, no real ads): a full-screen Dialog
// with one placeholder creative, whose events are reported as type numbers.
package jp.lorlevik.fluctsdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

/**
 * showIntersitialAd reports type 3 for an empty media ID, else 4 when no network is connected; the
 * Dialog is built only after both checks pass, so an error is followed by no other event.
 */
public class LorlevikInterstitial {
    public interface LorlevikInterstitialCallback {
        void onReceiveAdInfo(int type);
    }

    private final Context context;
    private final String mediaId;
    private LorlevikInterstitialCallback callback;

    public LorlevikInterstitial(Context context, String mediaId) {
        this.context = context;
        this.mediaId = mediaId;
    }

    public void setLorlevikInterstitialCallback(LorlevikInterstitialCallback callback) {
        this.callback = callback;
    }

    public void showIntersitialAd() {
        if (TextUtils.isEmpty(mediaId)) {
            callback.onReceiveAdInfo(3);
        } else if (!LorlevikAdBanner.isOnline(context)) {
            callback.onReceiveAdInfo(4);
        } else {
            Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            View creative = new View(context);
            creative.setBackgroundColor(Color.rgb(255, 152, 0));
            // shown: 0, tapped: 1, closed: 2
            dialog.setOnShowListener(d -> callback.onReceiveAdInfo(0));
            creative.setOnClickListener(v -> callback.onReceiveAdInfo(1));
            dialog.setOnDismissListener(d -> callback.onReceiveAdInfo(2));
            dialog.setContentView(creative);
            dialog.show();
        }
    }
}
