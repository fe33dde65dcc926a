/*
 * Thumbnail row for a benefit product: image, name and point cost. ButterKnife binds the views in
 * the constructor. bindProductoBeneficio stores the current product and fills the views. One click
 * listener, set at construction, reports whichever product was bound last.
 */
package com.priberia.betterware.gui.viewHolders.beneficios;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.Foto;
import com.priberia.betterware.dto.ProductoBeneficio;
import com.priberia.betterware.interfaces.ProductoBeneficioSelector;
import com.priberia.betterware.utilities.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductoBeneficioThumbViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.imagen)
    ImageView imagen;
    @BindView(R.id.txtNombre)
    TextView txtNombre;
    @BindView(R.id.txtPuntos)
    TextView txtPuntos;

    private ProductoBeneficio mProductoBeneficio;

    /**
     * The listener is installed once and reads mProductoBeneficio when clicked, so a tap before
     * any bind passes null to the selector.
     */
    public ProductoBeneficioThumbViewHolder(final View itemView,
                                            final ProductoBeneficioSelector
                                                    selector) {
        super(itemView);
        ButterKnife.bind(this,itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selector.seleccionarProductoBeneficio(mProductoBeneficio);
            }
        });
    }

    public void bindProductoBeneficio(ProductoBeneficio productoBeneficio) {
        mProductoBeneficio = productoBeneficio;
        txtNombre.setText(productoBeneficio.getNombre());
        // getPuntos must be non-null. Its string form goes through Utils.formatNumberNoDec before
        // being put after "Puntos: ".
        txtPuntos.setText(String.format("Puntos: %s", Utils.formatNumberNoDec(productoBeneficio.getPuntos().toString())));

        // getFotos must be non-null; an empty list goes to the branch that clears the image.
        List<Foto> fotos = productoBeneficio.getFotos();

        // When a product has no photos, any pending load is cancelled and the image view is cleared.
        if (fotos.size() > 0){
            // Only the first photo is used as the thumbnail.
            ImageLoader.getInstance().displayImage(fotos.get(0).getImagen(), imagen);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(imagen);
            imagen.setImageDrawable(null);
        }
    }

}
