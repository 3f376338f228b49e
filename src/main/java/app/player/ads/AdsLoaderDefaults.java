/*
 * Static bodies for the four AdsLoader.EventListener callbacks, each taking the listener as its
 * first argument. None of them has any effect.
 */
package app.player.ads;

import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.upstream.DataSpec;

public final class AdsLoaderDefaults {
    public static void $default$onAdClicked(AdsLoader.EventListener eventListener) {
    }

    public static void $default$onAdTapped(AdsLoader.EventListener eventListener) {
    }

    public static void $default$onAdPlaybackState(AdsLoader.EventListener eventListener, AdPlaybackState adPlaybackState) {
    }

    /**
     * Both the exception and the DataSpec are ignored, so an ad load error passed here is dropped.
     */
    public static void $default$onAdLoadError(AdsLoader.EventListener eventListener, AdsMediaSource.AdLoadException exception, DataSpec dataSpec) {
    }
}
