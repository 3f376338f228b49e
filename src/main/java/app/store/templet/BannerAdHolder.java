/*
 * Holds one store row whose root view is cast to BannnerStoreAdView at construction, so callers
 * can trigger refreshAd on that ad view through the holder.
 */
package app.store.templet;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.view.store.BannnerStoreAdView;

public class BannerAdHolder extends RecyclerView.ViewHolder {

    public final BannnerStoreAdView adView;

    public BannerAdHolder(@NonNull View itemView) {
        super(itemView);
        adView = (BannnerStoreAdView) itemView;
    }

    public void refreshAd() {
        if (adView != null) {
            adView.refreshAd();
        }
    }
}
