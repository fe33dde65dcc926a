/*
 * Describes a gallery item with a thumbnail, a media location, a caption and a video flag, and
 * carries it through a Parcel. Instances come from the public constructor or from CREATOR; no
 * setters exist. The four fields are written and read in one fixed order.
 */
package com.priberia.betterware.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class GalleryMultimedia implements Parcelable {
    protected String thumbUrl;
    protected String multimediaUrl;
    protected String texto;
    protected boolean isVideo;

    /**
     * The arguments follow the same order the fields use in the Parcel: thumb, media, flag, text.
     */
    public GalleryMultimedia(String thumbUrl, String multimediaUrl, boolean isVideo, String texto) {
        this.thumbUrl = thumbUrl;
        this.multimediaUrl = multimediaUrl;
        this.isVideo = isVideo;
        this.texto = texto;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getMultimediaUrl() {
        return multimediaUrl;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public String getTexto() {
        return texto;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumbUrl);
        dest.writeString(this.multimediaUrl);
        // The boolean is stored as one byte, with 1 for true and 0 for false.
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.texto);
    }

    /**
     * Private, so outside this class a Parcel can only be turned into an instance through CREATOR.
     */
    private GalleryMultimedia(Parcel in) {
        this.thumbUrl = in.readString();
        this.multimediaUrl = in.readString();
        // Any nonzero byte reads as true, matching the 1 written for a video.
        this.isVideo = in.readByte() != 0;
        this.texto = in.readString();
    }

    public static final Parcelable.Creator<GalleryMultimedia> CREATOR = new Parcelable.Creator<GalleryMultimedia>() {
        @Override
        public GalleryMultimedia createFromParcel(Parcel source) {
            return new GalleryMultimedia(source);
        }

        @Override
        public GalleryMultimedia[] newArray(int size) {
            return new GalleryMultimedia[size];
        }
    };
}
