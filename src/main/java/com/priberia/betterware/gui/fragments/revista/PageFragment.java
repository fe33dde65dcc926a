package com.priberia.betterware.gui.fragments.revista;

import android.app.Fragment;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.activities.revista.RevistaActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * One page of the catalogue in RevistaActivity: the image of the "url" argument. A framework
 * Fragment, as RevistaActivity flips pages with getFragmentManager() and object animators. When
 * the image is done (shown or failed) RevistaActivity.OnImageLoaded is posted, which gives the
 * arrows back to the user.
 */
public class PageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SimpleDraweeView imagen = (SimpleDraweeView) inflater.inflate(R.layout.fragment_page, container, false);
        String url = getArguments().getString("url");
        imagen.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        EventBus.getDefault().post(new RevistaActivity.OnImageLoaded());
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // A page that cannot load must not leave the arrows locked.
                        EventBus.getDefault().post(new RevistaActivity.OnImageLoaded());
                    }
                })
                .build());
        return imagen;
    }
}
