package com.priberia.betterware.gui.activities.beneficios;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.beneficios.ImageSelectorFragment;
import com.priberia.betterware.utilities.Conf;
import com.priberia.betterware.utilities.CustomDrawer;
import com.priberia.betterware.utilities.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * Signature screen (an activity, despite its name), opened by the canje's image selector and by
 * the prospect's registration. The user signs with a finger on CustomDrawer; Guardar writes the
 * drawing on a white background as a JPEG in the app's files (Conf.FILE_NAME_SIGNATURE, so a new
 * signature replaces the last one), posts it with its Base64 as an
 * ImageSelectorFragment.SignatureDraw and closes. No session is needed: prospects sign too.
 */
public class DrawerFragment extends AppCompatActivity implements View.OnClickListener {

    private CustomDrawer lienzo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_firma);
        setTitle(R.string.title_activity_drawer);

        lienzo = findViewById(R.id.drawer_firma);
        // CustomDrawer strokes with the paint it is given and has none of its own.
        Paint trazo = new Paint();
        trazo.setAntiAlias(true);
        trazo.setColor(Color.BLACK);
        trazo.setStyle(Paint.Style.STROKE);
        trazo.setStrokeJoin(Paint.Join.ROUND);
        trazo.setStrokeCap(Paint.Cap.ROUND);
        trazo.setStrokeWidth(6f);
        lienzo.setPaint(trazo);

        findViewById(R.id.btn_drawer_clear).setOnClickListener(this);
        findViewById(R.id.btn_drawer_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_drawer_clear) {
            lienzo.clearCanvas();
        } else if (view.getId() == R.id.btn_drawer_save) {
            guardar();
        }
    }

    /**
     * CustomDrawer counts its redraws up to SIGNATURE_IS_NOT_EMPTY: only a drawing that got
     * there (strokes redraw it on every move) counts as a signature; clearing starts the count
     * again.
     */
    private void guardar() {
        if (lienzo.is_drawing < CustomDrawer.SIGNATURE_IS_NOT_EMPTY) {
            Toast.makeText(this, R.string.error_drawer_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap firma = Bitmap.createBitmap(lienzo.getWidth(), lienzo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(firma);
        canvas.drawColor(Color.WHITE);
        lienzo.draw(canvas);

        File archivo = new File(getFilesDir(), Conf.FILE_NAME_SIGNATURE + ".jpg");
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            firma.compress(Bitmap.CompressFormat.JPEG, 90, salida);
        } catch (IOException e) {
            Toast.makeText(this, R.string.error_drawer_save, Toast.LENGTH_SHORT).show();
            return;
        }
        EventBus.getDefault().post(new ImageSelectorFragment.SignatureDraw(archivo, Utils.getBase64File(archivo)));
        finish();
    }
}
