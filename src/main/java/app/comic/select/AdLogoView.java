/*
 * Declares a BaseUI contract for an ad logo screen that loads an ad, sets the logo from a URL,
 * wires its click target and shows countdown text.
 */
package app.comic.select;

import android.app.Activity;

import app.ui.BaseUI;

import org.json.JSONObject;

public interface AdLogoView extends BaseUI {

    void loadAD();

    void setLogoFromUrl(String logoUrl);

    void setLogoOnClickListener(final String logoOnClickJump, final JSONObject jsonObject, final String adName);

    void setAdInfo();

    Activity getActivityContext();

    void setCountTime(String stringBuilder, boolean isShow);
}
