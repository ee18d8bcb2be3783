/*
 * Drives the banner and interstitial custom events directly, with mocked AdMob listeners inside
 * Robolectric, and checks which listener calls each outcome produces. Banner results arrive only
 * after the main looper is idled, so banner tests request, idle, then verify. Interstitial
 * requests report loaded at once, while dialog show and dismiss events also wait for an idle.
 * Clearing the shadowed ConnectivityManager's network is how tests force network failures.
 */
package jp.lorlevik.customevent;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.InOrder;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LorlevikCustomEventTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final CustomEventBannerListener bannerListener = mock(CustomEventBannerListener.class);
    private final CustomEventInterstitialListener listener = mock(CustomEventInterstitialListener.class);
    private final LorlevikCustomEventBanner banner = new LorlevikCustomEventBanner();
    private final LorlevikCustomEventInterstitial interstitial = new LorlevikCustomEventInterstitial();

    /**
     * Height is fixed at 50 dp, mediaId goes in as the server parameter, and the request and
     * extras arguments stay null.
     */
    private void requestBanner(String mediaId, int width) {
        banner.requestBannerAd(context, bannerListener, mediaId, new AdSize(width, 50), null, null);
    }

    private View loadedBanner() {
        requestBanner("12345", 320);
        // Nothing may reach the listener before the looper runs, which shows the result is posted
        // rather than delivered inside requestBannerAd.
        verifyNoInteractions(bannerListener);
        shadowOf(Looper.getMainLooper()).idle();
        ArgumentCaptor<View> bannerView = ArgumentCaptor.forClass(View.class);
        // Fails unless exactly one onAdLoaded arrived; the view it carried is returned for the
        // caller to inspect.
        verify(bannerListener).onAdLoaded(bannerView.capture());
        return bannerView.getValue();
    }

    private void offline() {
        // Clears the shadow's active network, so getActiveNetworkInfo returns null for the rest of
        // this test.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void bannerLoadHandsOnTheDisplayedBannerOfTheSlotSize() {
        ViewGroup view = (ViewGroup) loadedBanner();
        ViewGroup.LayoutParams creative = view.getChildAt(0).getLayoutParams();
        // Robolectric's default display has density 1, so the 320x50 slot comes out as 320x50
        // pixels.
        assertEquals(320, creative.width);
        assertEquals(50, creative.height);
        banner.onDestroy();
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void bannerTapIsReportedAsClick() {
        loadedBanner().performClick();
        verify(bannerListener).onAdClicked();
    }

    @Test
    public void bannerFailuresAreMappedToAdMobCodes() {
        requestBanner("", 320);
        // A negative width is expected to give no fill; the idle below settles both requests while
        // the network is still up, so only the third request runs offline.
        requestBanner("12345", -1);
        shadowOf(Looper.getMainLooper()).idle();
        offline();
        requestBanner("12345", 320);
        shadowOf(Looper.getMainLooper()).idle();
        verify(bannerListener).onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        verify(bannerListener).onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        verify(bannerListener).onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
    }

    @Test
    public void interstitialRequestReportsLoadedAtOnce() {
        interstitial.requestInterstitialAd(context, listener, "12345", null, null);
        // No looper idle precedes this check, so the interstitial must report loaded
        // synchronously.
        verify(listener).onAdLoaded();
    }

    @Test
    public void interstitialShowReportsOpenTapAndCloseToTheLatestListener() {
        CustomEventInterstitialListener earlier = mock(CustomEventInterstitialListener.class);
        interstitial.requestInterstitialAd(context, earlier, "12345", null, null);
        // The second request replaces the first listener; the earlier one must receive nothing
        // beyond its own onAdLoaded.
        interstitial.requestInterstitialAd(context, listener, "12345", null, null);
        interstitial.showInterstitial();
        // Dialog passes its show and dismiss events to listeners through main-looper messages, so
        // the looper is idled after show and again after dismiss.
        shadowOf(Looper.getMainLooper()).idle();
        // The content frame's first child is the creative; tapping it must be reported as a click
        // followed by leaving the application.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        InOrder order = inOrder(listener);
        order.verify(listener).onAdLoaded();
        order.verify(listener).onAdOpened();
        order.verify(listener).onAdClicked();
        order.verify(listener).onAdLeftApplication();
        order.verify(listener).onAdClosed();
        verify(earlier).onAdLoaded();
        verifyNoMoreInteractions(earlier, listener);
    }

    @Test
    public void interstitialErrorTypesReportFailureThenClose() {
        // An empty media ID makes show fail; the failure and the close must follow in that order
        // without any looper idle.
        interstitial.requestInterstitialAd(context, listener, "", null, null);
        interstitial.showInterstitial();
        InOrder order = inOrder(listener);
        order.verify(listener).onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        order.verify(listener).onAdClosed();
    }
}
