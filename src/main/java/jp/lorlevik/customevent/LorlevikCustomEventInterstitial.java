/*
 * Adapts an interstitial SDK to the AdMob custom event interstitial interface.
 * requestInterstitialAd creates the SDK object from the request parameter, attaches a callback and
 * reports the ad as loaded straight away, and showInterstitial then asks the SDK to display it.
 * The SDK reports events as integer types to the inner callback class. That class turns each type
 * into listener calls on the listener stored by the latest request. The lifecycle methods pass
 * nothing to the SDK.
 */
package jp.lorlevik.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import jp.lorlevik.fluctsdk.LorlevikInterstitial;

public class LorlevikCustomEventInterstitial implements CustomEventInterstitial {
    private CustomEventInterstitialListener customEventInterstitialListener;
    private LorlevikInterstitial lorlevikInterstitial;
    /**
     * A single callback instance is reused across requests, and it reads the listener field only
     * when an event arrives.
     */
    private LorlevikInterstitialCallback interstitialCallback = new LorlevikInterstitialCallback();

    @Override
    public void requestInterstitialAd(
            final Context context,
            final CustomEventInterstitialListener customEventInterstitialListener,
			final String parameter,
            final MediationAdRequest mediationAdRequest,
            final Bundle extras) {

        // Must be stored before the callback is attached, because the callback reports through
        // this field.
        this.customEventInterstitialListener = customEventInterstitialListener;
        this.lorlevikInterstitial = new LorlevikInterstitial(context, parameter);

        //lorlevikInterstitialCallbackを設定
        lorlevikInterstitial.setLorlevikInterstitialCallback(interstitialCallback);

        // Reported as loaded as soon as setup is done; no SDK load result is awaited here.
        customEventInterstitialListener.onAdLoaded();
    }

    /**
     * インタースティシャルの表示を行います。
     */
    @Override
    public void showInterstitial() {
        // Requires requestInterstitialAd to have run first, since only that method sets this
        // field.
        this.lorlevikInterstitial.showIntersitialAd();
    }

    /**
     * インタースティシャルの表示/閉じるなどのイベントを受け取るリスナーです。
     */
    private final class LorlevikInterstitialCallback implements LorlevikInterstitial.LorlevikInterstitialCallback {
        @Override
        public void onReceiveAdInfo(int type) {
            // Type 0 reports opened, type 1 reports a click followed by leaving the app, and type
            // 2 reports closed.
            switch(type){
                // INTERSTITIAL_DID_APPEAR
                case 0:
                    customEventInterstitialListener.onAdOpened();
                    break;
                // INTERSTITIAL_ON_TAPPED
                // タップ後アプリから出る
                case 1:
                    customEventInterstitialListener.onAdClicked();
                    customEventInterstitialListener.onAdLeftApplication();
                    break;
                // INTERSTITIAL_ON_CLOSED
                case 2:
                    customEventInterstitialListener.onAdClosed();
                    break;
                // エラーの場合
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 100:
                    // Every SDK error type is reported as an internal error, and then the ad is
                    // reported closed.
                    customEventInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                    customEventInterstitialListener.onAdClosed();
                    break;
                // Any type with no case of its own, such as 9 or 101, only reports closed and
                // sends no failure.
                default:
                    customEventInterstitialListener.onAdClosed();
                    break;
            }
        }
    }

    /**
     * このメソッドはCustomEventInterstitialを実装するために定義すべきものですが、処理は書いていません。
     */
    @Override
    public void onResume() {

    }

    /**
     * Like onResume, pause and destroy forward nothing to the SDK.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
