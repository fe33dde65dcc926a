/*
 * Reply whose JSON "text" value is read as a boolean into child; isChild returns false when the
 * key is absent.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ParentChildResponse implements Serializable {
    public boolean isChild() {
        return child;
    }

    @SerializedName("text") private boolean child;

}
