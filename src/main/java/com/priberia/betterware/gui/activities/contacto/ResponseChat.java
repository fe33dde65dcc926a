package com.priberia.betterware.gui.activities.contacto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of /betterapp/ws/get_chat_url: the address of the support chat page.
 */
public class ResponseChat implements Serializable {

    @SerializedName("url")
    String url;

    public String getUrl() {
        return url;
    }
}
