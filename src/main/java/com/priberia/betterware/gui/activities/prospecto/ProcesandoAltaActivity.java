/*
 * Shown while a prospect's registration is being processed; up navigation is turned off, and its
 * only button returns to the entry screen and finishes this one, so Back from there does not come
 * back here.
 */
package com.priberia.betterware.gui.activities.prospecto;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.activities.EntradaActivity;

public class ProcesandoAltaActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setContentView(R.layout.activity_pv_procesando);
        final Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(view -> {
            startActivity(new Intent(this, EntradaActivity.class));
            finish();
        });
    }
}
