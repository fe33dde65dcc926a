package com.priberia.betterware.dto.biometrico;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One rejected document of a prospect's file: its title, why it was rejected and its type code
 * ("E" is the signature). Parcelable because MainActivity hands the list to
 * DocumentoErrorActivity.
 */
public class DocumentosErrorDetalle implements Serializable, Parcelable {

    @SerializedName("document_title")
    private String document_title;

    @SerializedName("msg")
    private String msg;

    /**
     * Defaults to "" so a reply without the key never gives null to equals checks.
     */
    @SerializedName("type_document")
    private String type_document = "";

    /**
     * Gson uses this constructor, so the type_document default holds for replies without it.
     */
    public DocumentosErrorDetalle() {
    }

    public String getDocument_title() {
        return document_title;
    }

    public String getMsg() {
        return msg;
    }

    public String getType_document() {
        return type_document;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.document_title);
        dest.writeString(this.msg);
        dest.writeString(this.type_document);
    }

    protected DocumentosErrorDetalle(Parcel in) {
        this.document_title = in.readString();
        this.msg = in.readString();
        this.type_document = in.readString();
    }

    public static final Creator<DocumentosErrorDetalle> CREATOR = new Creator<DocumentosErrorDetalle>() {
        @Override
        public DocumentosErrorDetalle createFromParcel(Parcel source) {
            return new DocumentosErrorDetalle(source);
        }

        @Override
        public DocumentosErrorDetalle[] newArray(int size) {
            return new DocumentosErrorDetalle[size];
        }
    };
}
