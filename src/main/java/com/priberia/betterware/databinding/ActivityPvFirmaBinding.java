/*
 * Typed binding for the layout activity_pv_firma, which exposes that layout's views as final
 * fields. The static inflate and bind factories pass the layout id to ViewDataBinding, which
 * builds the concrete ActivityPvFirmaBindingImpl. That subclass pulls each view out of the
 * inflated hierarchy and hands it to the protected constructor. Callers use these factories
 * instead of constructing the class directly.
 */
package com.priberia.betterware.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.priberia.betterware.R;

public abstract class ActivityPvFirmaBinding extends ViewDataBinding {
    @NonNull
    public final Button btnCancelar;
    @NonNull
    public final Button btnFirma;
    @NonNull
    public final Button btnIdentidad;
    @NonNull
    public final Button btnSendSign;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ImageButton imgFirma;
    @NonNull
    public final ImageView logo;
    @NonNull
    public final ImageView themeTransitionImageView;
    @NonNull
    public final TextView themeTransitionText;

    /**
     * Receives views that the concrete subclass has already located. _localFieldCount tells the
     * base class how many observable fields it tracks.
     */
    protected ActivityPvFirmaBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     Button btnCancelar, Button btnFirma, Button btnIdentidad,
                                     Button btnSendSign, LinearLayout contentLayout,
                                     ImageButton imgFirma, ImageView logo,
                                     ImageView themeTransitionImageView,
                                     TextView themeTransitionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancelar = btnCancelar;
        this.btnFirma = btnFirma;
        this.btnIdentidad = btnIdentidad;
        this.btnSendSign = btnSendSign;
        this.contentLayout = contentLayout;
        this.imgFirma = imgFirma;
        this.logo = logo;
        this.themeTransitionImageView = themeTransitionImageView;
        this.themeTransitionText = themeTransitionText;
    }

    @NonNull
    public static ActivityPvFirmaBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent so that callers do not need to supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPvFirmaBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot,
                                                 @Nullable Object component) {
        // Inflates R.layout.activity_pv_firma under root. The view is added to root only when
        // attachToRoot is true; otherwise root is used only for layout parameters.
        return ViewDataBinding.<ActivityPvFirmaBinding>inflateInternal(inflater, R.layout.activity_pv_firma, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityPvFirmaBinding inflate(@NonNull LayoutInflater inflater) {
        // The single-argument form inflates with no parent and without attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPvFirmaBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable Object component) {
        // Passing a null root and false means the returned hierarchy is detached and the caller
        // must add it to a container.
        return ViewDataBinding.<ActivityPvFirmaBinding>inflateInternal(inflater, R.layout.activity_pv_firma, null, false, component);
    }

    public static ActivityPvFirmaBinding bind(@NonNull View view) {
        // Binds an already-inflated view, again with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPvFirmaBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind call checks the view against the layout id. The cast relies on that layout
        // mapping to this binding type.
        return (ActivityPvFirmaBinding) bind(component, view, R.layout.activity_pv_firma);
    }
}
