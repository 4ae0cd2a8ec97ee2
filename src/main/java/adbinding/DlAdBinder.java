package adbinding;

import ru.caldelin.android.ads.NativeAdItem;

/**
 * A list row that shows one of the app's own native ads sent by the server.
 */
public interface DlAdBinder {

    void bind(NativeAdItem adItem);
}
