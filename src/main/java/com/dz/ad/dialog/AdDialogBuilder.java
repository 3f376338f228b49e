/*
 * Fluent builder whose setters keep nothing and return this, so calls chain but carry no data.
 */
package com.dz.ad.dialog;

public class AdDialogBuilder {
    public AdDialogBuilder setTitle(String title) {
        return this;
    }

    public AdDialogBuilder setMessage(String message) {
        return this;
    }

    public AdDialogBuilder setImgUrl(String imgUrl) {
        return this;
    }
}
