/*
 * Footer row for the benefit category list. It shows two buttons, and ButterKnife binds their
 * clicks to methods that forward to a CategoriaBeneficioManager. newInstance inflates the layout,
 * builds the holder and sets the manager.
 */
package com.priberia.betterware.gui.viewHolders.beneficios;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberia.betterware.R;
import com.priberia.betterware.interfaces.CategoriaBeneficioManager;

public class CategoriaBeneficioFooterViewHolder extends RecyclerView.ViewHolder {

    private CategoriaBeneficioManager manager;

    /**
     * ButterKnife.bind wires both button clicks during construction, before newInstance has set
     * the manager.
     */
    public CategoriaBeneficioFooterViewHolder( View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    /**
     * The manager is set only here, so a holder made with the constructor alone has no manager to
     * forward clicks to.
     */
    public static CategoriaBeneficioFooterViewHolder newInstance(LayoutInflater inflater, ViewGroup parent,
                                                                 CategoriaBeneficioManager selector) {
        View root = inflater.inflate(R.layout.footer_categorias_beneficio, parent, false);
        CategoriaBeneficioFooterViewHolder holder = new CategoriaBeneficioFooterViewHolder(root);
        holder.manager = selector;
        return holder;
    }

    /**
     * Runs when the premios button is clicked, through the generated binding.
     */
    @OnClick(R.id.btnVerPremios)
    public void verPremiosClicked(){
        manager.verPremiosClicked();
    }

    @OnClick(R.id.btnVerProgramas)
    public void verProgramasClicked(){
        manager.verProgramasClicked();
    }

}
