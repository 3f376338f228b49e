/*
 * Two static fallbacks that return null for an entry's wrapped metadata bytes and format; the
 * entry argument is never read.
 */
package metadata;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;

/**
 * {@link Metadata.Entry} 帮助类
 */
public final class MetadataHelper {

    @Nullable
    public static byte[] $default$getWrappedMetadataBytes(Metadata.Entry entry) {
        return null;
    }

    @Nullable
    public static Format $default$getWrappedMetadataFormat(Metadata.Entry entry) {
        return null;
    }

}
