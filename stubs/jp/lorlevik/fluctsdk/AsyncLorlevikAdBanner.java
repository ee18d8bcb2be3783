// Stand-in for the Lorlevik ad SDK's asynchronous banner: load() runs later on the main looper.
package jp.lorlevik.fluctsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AsyncLorlevikAdBanner extends LorlevikAdBanner {

    public AsyncLorlevikAdBanner(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    public void load() {
        new Handler(Looper.getMainLooper()).post(super::load);
    }
}
