/*
 * Screen that shows the order-by-code layout with cart icons in its menu. onCreateOptionsMenu adds
 * the icons through CartIcons and keeps the menu, and onResume refreshes the icons from that
 * stored menu.
 */
package com.priberia.betterware.gui.activities.operacion;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Menu;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.utilities.CartIcons;

public class HacerPedidoActivity extends BaseActivity {

    Menu mMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pedido_codigo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState,
                         PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mMenu is only set once onCreateOptionsMenu has run, so it can still be null the first
        // time this runs.
        CartIcons.UpdateIcons(mMenu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        CartIcons.SetIconBf(menu,getMenuInflater());
        mMenu=menu;
        return super.onCreateOptionsMenu(menu);
    }
}
