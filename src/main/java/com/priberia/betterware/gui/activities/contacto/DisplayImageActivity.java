package com.priberia.betterware.gui.activities.contacto;

import android.os.Bundle;
import android.view.Menu;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.widgets.TouchImageView;
import com.priberia.betterware.utilities.Conf;

/**
 * Full-screen image of an FAQ answer (the URL in EXTRA_FAQ_IMAGE, see PreguntasAdapter). It can
 * be pinched to zoom.
 */
public class DisplayImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_image);
        setTitle(R.string.title_activity_faqs);

        TouchImageView imagen = (TouchImageView) findViewById(R.id.img_faq);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra(Conf.EXTRA_FAQ_IMAGE), imagen);
    }

    /**
     * Only the up button: search and carts have no place over an image.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        return true;
    }
}
