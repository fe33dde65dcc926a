/*
 * Pairs an image location with a caption and passes them through a Parcel. The two strings are
 * written and read in the same order, and CREATOR rebuilds instances.
 */
package com.priberia.betterware.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class GalleryImage implements Parcelable {
    protected String imgUrl;
    protected String texto;

    public GalleryImage(String imgUrl, String texto) {
        this.imgUrl = imgUrl;
        this.texto = texto;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTexto() {
        return texto;
    }

    /**
     * Leaves both strings null.
     */
    public GalleryImage() {

    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The URL is written before the text, and the Parcel constructor reads them back in that
        // order.
        dest.writeString(this.imgUrl);
        dest.writeString(this.texto);
    }

    protected GalleryImage(Parcel in) {
        this.imgUrl = in.readString();
        this.texto = in.readString();
    }

    public static final Parcelable.Creator<GalleryImage> CREATOR = new Parcelable.Creator<GalleryImage>() {
        @Override
        public GalleryImage createFromParcel(Parcel source) {
            return new GalleryImage(source);
        }

        @Override
        public GalleryImage[] newArray(int size) {
            return new GalleryImage[size];
        }
    };
}
