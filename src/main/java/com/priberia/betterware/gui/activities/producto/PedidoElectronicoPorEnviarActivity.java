/*
 * Accepts DetallePedidoFragment's request-deleted callback and ignores it, since requestDeleted
 * has an empty body.
 */
package com.priberia.betterware.gui.activities.producto;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.gui.fragments.producto.DetallePedidoFragment;

public class PedidoElectronicoPorEnviarActivity extends BaseActivity implements DetallePedidoFragment.OnRequestDeleted {

    @Override
    public void requestDeleted() {
    }
}
