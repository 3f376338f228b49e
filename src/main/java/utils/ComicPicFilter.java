package utils;

import android.text.TextUtils;

import com.tormedex.database.bean.ComicCatalogPic;

import java.util.ArrayList;
import java.util.List;

/** Picks an episode's stored pictures that are not downloaded yet: those whose address is not stored. */
public class ComicPicFilter {

    public static ArrayList<ComicCatalogPic> getUndownloadedPics(List<ComicCatalogPic> pics) {
        ArrayList<ComicCatalogPic> left = new ArrayList<>();
        for (ComicCatalogPic pic : pics) {
            if (pic != null && TextUtils.isEmpty(pic.picUrl)) {
                left.add(pic);
            }
        }
        return left;
    }

    public static ArrayList<ComicCatalogPic> getUnloadedPics(List<ComicCatalogPic> pics) {
        return getUndownloadedPics(pics);
    }
}
