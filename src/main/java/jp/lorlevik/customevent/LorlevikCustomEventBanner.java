/*
 * Adapts a banner SDK to the AdMob custom event banner interface. requestBannerAd builds an
 * asynchronous banner sized from the requested AdSize, sets the request parameter as its media ID,
 * registers callbacks and then starts loading. The callbacks turn display, tap and error events
 * into calls on the AdMob listener, and errors are first mapped to AdMob error codes. onDestroy
 * releases the banner from the latest request, while pause and resume pass nothing on.
 */
package jp.lorlevik.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import jp.lorlevik.fluctsdk.AsyncLorlevikAdBanner;
import jp.lorlevik.fluctsdk.LorlevikAdBanner;

/**
 * カスタムイベントを利用した広告の表示用のクラスです。
 * 広告ネットワークから広告の取得・表示処理・広告取得時の処理を行います。
 */
public class LorlevikCustomEventBanner implements CustomEventBanner {
    /**
     * Holds the banner from the most recent request so that onDestroy can release it; each new
     * request overwrites it.
     */
    private AsyncLorlevikAdBanner lorlevikAdBanner;

    /**
     * バナーの表示のリクエスト時に呼び出されます。
     * 非同期処理で広告の取得を行い、その結果によって表示します。
     *
     * @param context コンテキスト
     * @param customEventBannerListener カスタムイベントの結果を通知するリスナ
     * @param parameter サーバーから配信されるメディアID
     * @param adSize 広告のサイズ
     * @param mediationAdRequest 広告のリクエストに関する情報
     * @param extras 広告のリクエストに必要な付随情報
     */
    @Override
    public void requestBannerAd(
            final Context context,
            final CustomEventBannerListener customEventBannerListener,
            final String parameter,
            final AdSize adSize,
            final MediationAdRequest mediationAdRequest,
            final Bundle extras
    ) {
        // The field and a final local are assigned together, so the callbacks keep acting on this
        // request's banner even after a later request replaces the field.
        final AsyncLorlevikAdBanner lorlevikAdBanner = this.lorlevikAdBanner = new AsyncLorlevikAdBanner(context, adSize.getWidth(), adSize.getHeight());
        lorlevikAdBanner.getViewSettings().setMediaId(parameter);
        lorlevikAdBanner.setCallbacks(new LorlevikAdBanner.Callbacks() {
            @Override
            public void onDisplayDone() {
                // The banner object itself is handed to AdMob as the view to show.
                customEventBannerListener.onAdLoaded(lorlevikAdBanner);
            }

            @Override
            public void onTapped() {
                customEventBannerListener.onAdClicked();
            }

            @Override
            public void onError(LorlevikAdBanner.Error error) {
                // The failed banner is destroyed before the failure is reported.
                lorlevikAdBanner.destroy();
                // AdMob側に通知するerrorCodeを設定
                int errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
                // Only these three SDK error types get a specific code, so NoAd becomes
                // ERROR_CODE_NO_FILL, while any other type keeps ERROR_CODE_INTERNAL_ERROR.
                switch (error.getType()) {
                    case NoAd:
                        errorCode = AdRequest.ERROR_CODE_NO_FILL;
                        break;
                    case InvalidRequest:
                        errorCode = AdRequest.ERROR_CODE_INVALID_REQUEST;
                        break;
                    case NetworkError:
                        errorCode = AdRequest.ERROR_CODE_NETWORK_ERROR;
                        break;
                    default:
                        break;
                }
                customEventBannerListener.onAdFailedToLoad(errorCode);
            }
        });
        // Loading starts only after the media ID and callbacks are set, so load results reach the
        // listener.
        lorlevikAdBanner.load();
    }

    /**
     * Depends on requestBannerAd having run, since only that method sets the field.
     */
    @Override
    public void onDestroy() {
        // 対応するネットワークSDKにライフサイクルイベントの通知がある場合、ここで適切に通知する。
        lorlevikAdBanner.destroy();
    }

    @Override
    public void onPause() {
        // 対応するネットワークSDKにライフサイクルイベントの通知がある場合、ここで適切に通知する。
    }

    @Override
    public void onResume() {
        // 対応するネットワークSDKにライフサイクルイベントの通知がある場合、ここで適切に通知する。
    }

}
