/*
 * Plays the part of AdMob's mediation layer: CustomEventAdapter creates each custom event from a
 * server-parameter bundle and drives it through request, display, tap and teardown, printing every
 * listener call. The media ID and banner size come from the system properties media and size, so
 * inputs change without editing code.
 */
package jp.lorlevik.customevent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Plays AdMob's part and prints each listener call; asserts nothing. */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {
    /**
     * One dynamic proxy serves as both banner and interstitial listener; the first argument is the
     * adapter, so only a second one is printed, e.g. onAdFailedToLoad with code 3 prints
     * "onAdFailedToLoad 3" and onAdClicked prints its name alone.
     */
    private final Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {MediationBannerListener.class, MediationInterstitialListener.class},
            (proxy, method, args) -> {
                System.out.println(method.getName() + (args.length > 1 ? " " + args[1] : ""));
                return null;
            });

    private static Bundle serverParameters(Class<?> customEvent) {
        Bundle bundle = new Bundle();
        // The adapter instantiates the class named under class_name and hands it the parameter
        // string as its server parameter.
        bundle.putString("class_name", customEvent.getName());
        bundle.putString("parameter", System.getProperty("media", "12345"));
        return bundle;
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // "320x50" splits into 320 and 50, used as the AdSize width and height.
        String[] size = System.getProperty("size", "320x50").split("x");
        CustomEventAdapter banner = new CustomEventAdapter();
        banner.requestBannerAd(activity, (MediationBannerListener) listener, serverParameters(LorlevikCustomEventBanner.class),
                new AdSize(Integer.parseInt(size[0]), Integer.parseInt(size[1])), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        View bannerView = banner.getBannerView();
        // The view is null when no load succeeded, so only a loaded banner is shown and tapped.
        if (bannerView != null) {
            activity.setContentView(bannerView);
            bannerView.performClick();
        }
        banner.onPause();
        banner.onResume();
        banner.onDestroy();

        CustomEventAdapter interstitial = new CustomEventAdapter();
        interstitial.requestInterstitialAd(activity, (MediationInterstitialListener) listener,
                serverParameters(LorlevikCustomEventInterstitial.class), null, null);
        interstitial.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog exists when show reported an error, so the tap and close are skipped.
        if (dialog != null) {
            ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
            // A back press dismisses the dialog, and the idle that follows delivers the dismissal
            // as a close.
            dialog.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
