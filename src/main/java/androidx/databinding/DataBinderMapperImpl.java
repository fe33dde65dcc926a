/*
 * Tells DataBindingUtil how to build a binding from an inflated view. It answers only for
 * activity_pv_firma and returns null or 0 for anything else.
 */
package androidx.databinding;

import android.view.View;

import com.priberia.betterware.R;
import com.priberia.betterware.databinding.ActivityPvFirmaBindingImpl;

/**
 * What the Android Gradle plugin generates for data binding: DataBindingUtil's map from the app's
 * one binding layout, activity_pv_firma (root tag "layout/activity_pv_firma_0"), to its binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final String TAG_PV_FIRMA = "layout/activity_pv_firma_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_pv_firma) {
            // A root view whose tag does not match is rejected rather than bound to the wrong
            // layout.
            if (!TAG_PV_FIRMA.equals(view.getTag())) {
                throw new IllegalArgumentException("The tag for activity_pv_firma is invalid. Received: " + view.getTag());
            }
            return new ActivityPvFirmaBindingImpl(component, view);
        }
        // Any other layout id gets no binding from this mapper.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No multi-root layout is mapped, so this always returns null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // An unknown tag maps to 0, meaning no layout.
        return TAG_PV_FIRMA.equals(tag) ? R.layout.activity_pv_firma : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // BR id 0 is the "_all" entry; no other id is named.
        return localId == 0 ? "_all" : null;
    }
}
