/*
 * Sets up the order-cart and benefits-cart items of an Android options menu from the login token,
 * the user's tipo and two cart-emptiness flags on the BetterwareApp instance. The SetIcon methods
 * inflate a cart menu resource when the token is not "-1" and tipo is 1 or lower, then adjust the
 * item. The Update methods only adjust items already in the menu. The variants differ on an empty
 * cart: they hide the item, leave it as it is, or show an empty icon. Each method returns without
 * changes when an item it needs is absent.
 */
package com.priberia.betterware.utilities;

import android.view.Menu;
import android.view.MenuInflater;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;

public class CartIcons {

    // PEDIDO GENERAL //
    public static void SetIcon(Menu menu, MenuInflater menuInflater){
        // The && short-circuits, so getUsuario() is only read when the token is not "-1". Each
        // call inflates the resource again, so it suits menu creation rather than repeated
        // refreshes.
        if (!BetterwareApp.getUsuarioToken().equals("-1") && BetterwareApp.getUsuario().getTipo() <= 1) {
            menuInflater.inflate(R.menu.menu_pedido_electronico, menu);
        }

        // With no inflation and no item already in the menu, the method stops here.
        if (menu.findItem(R.id.menu_item_pedido) == null) { return; } // General sin login...

        // With items in the cart the item is shown with the full icon. An empty cart hides it
        // instead of setting an empty icon.
        if (!BetterwareApp.getInstance().isEMPTY_CART()) { // Si hay items
            if(!menu.findItem(R.id.menu_item_pedido).isVisible()){ // Si no es visible
                menu.findItem(R.id.menu_item_pedido).setVisible(true);
            }
            menu.findItem(R.id.menu_item_pedido).setIcon(R.drawable.ic_cart_full);
        } else {
            menu.findItem(R.id.menu_item_pedido).setVisible(false);
        }
    }

    /**
     * Unlike SetIcon, this never changes visibility and returns on an empty cart, so the
     * resource's own icon and visibility stay.
     */
    public static void SetIconFamilia(Menu menu, MenuInflater menuInflater){
        if (!BetterwareApp.getUsuarioToken().equals("-1") && BetterwareApp.getUsuario().getTipo() <= 1) {
            menuInflater.inflate(R.menu.menu_pedido_electronico, menu);
        }

        if (BetterwareApp.getInstance().isEMPTY_CART()) { return; } // Si no hay items

        if(menu.findItem(R.id.menu_item_pedido) == null){ return; }

        menu.findItem(R.id.menu_item_pedido).setIcon(R.drawable.ic_cart_full);
    }

    /**
     * Same flow as SetIcon, using the benefits resource, item and the isEMPTY_CART_BF flag.
     */
    public static void SetIconBf(Menu menu, MenuInflater menuInflater){
        if (!BetterwareApp.getUsuarioToken().equals("-1") && BetterwareApp.getUsuario().getTipo() <= 1) {
            menuInflater.inflate(R.menu.menu_cart_beneficios, menu);
        }

        if (menu.findItem(R.id.menu_item_beneficios) == null) { return; } // General sin login...

        if (!BetterwareApp.getInstance().isEMPTY_CART_BF()) { // Si hay items
            if(!menu.findItem(R.id.menu_item_beneficios).isVisible()){ // Si no es visible
                menu.findItem(R.id.menu_item_beneficios).setVisible(true);
            }
            menu.findItem(R.id.menu_item_beneficios).setIcon(R.drawable.ic_cartbf_full);
        } else {
            menu.findItem(R.id.menu_item_beneficios).setVisible(false);
        }
    }

    /**
     * Benefits counterpart of SetIconFamilia: it only swaps in the full icon when the benefits
     * cart has items.
     */
    public static void SetIconBfCate(Menu menu, MenuInflater menuInflater){
        if (!BetterwareApp.getUsuarioToken().equals("-1") && BetterwareApp.getUsuario().getTipo() <= 1) {
            menuInflater.inflate(R.menu.menu_cart_beneficios, menu);
        }

        if (BetterwareApp.getInstance().isEMPTY_CART_BF()) { return; } // Si no hay items

        if(menu.findItem(R.id.menu_item_beneficios) == null){ return; }

        menu.findItem(R.id.menu_item_beneficios).setIcon(R.drawable.ic_cartbf_full);
    }

    /**
     * Adjusts both items without inflating. A null menu, or a missing item of either kind, skips
     * both updates. Each item gets its full icon when its cart has items and is hidden when its
     * cart is empty.
     */
    public static void UpdateIcons(Menu vistaMenu){
        // Iconos del cart //
        // Beneficios
        if(vistaMenu != null && vistaMenu.findItem(R.id.menu_item_beneficios) != null && vistaMenu.findItem(R.id.menu_item_pedido) != null) {
            if (!BetterwareApp.getInstance().isEMPTY_CART_BF()) { // Si hay items
                if(!vistaMenu.findItem(R.id.menu_item_beneficios).isVisible()){ // Si no es visible
                    vistaMenu.findItem(R.id.menu_item_beneficios).setVisible(true);
                }
                vistaMenu.findItem(R.id.menu_item_beneficios).setIcon(R.drawable.ic_cartbf_full);
            } else {
                vistaMenu.findItem(R.id.menu_item_beneficios).setVisible(false);
            }
            // Pedido
            if (!BetterwareApp.getInstance().isEMPTY_CART()) { // Si hay items
                if(!vistaMenu.findItem(R.id.menu_item_pedido).isVisible()){ // Si no es visible
                    vistaMenu.findItem(R.id.menu_item_pedido).setVisible(true);
                }
                vistaMenu.findItem(R.id.menu_item_pedido).setIcon(R.drawable.ic_cart_full);
            } else {
                vistaMenu.findItem(R.id.menu_item_pedido).setVisible(false);
            }
        }
    }

    /**
     * Like UpdateIcons, but an empty benefits cart keeps that item visible with the empty benefits
     * icon.
     */
    public static void UpdateIconsEmptyCate(Menu vistaMenu){
        // Iconos del cart //
        if(vistaMenu != null && vistaMenu.findItem(R.id.menu_item_beneficios) != null && vistaMenu.findItem(R.id.menu_item_pedido) != null) {
            // Beneficios
            if (!BetterwareApp.getInstance().isEMPTY_CART_BF()) { // Si hay items
                if(!vistaMenu.findItem(R.id.menu_item_beneficios).isVisible()){ // Si no es visible
                    vistaMenu.findItem(R.id.menu_item_beneficios).setVisible(true);
                }
                vistaMenu.findItem(R.id.menu_item_beneficios).setIcon(R.drawable.ic_cartbf_full);
            } else { // VACIO
                // Other methods here hide this item on an empty cart, so it is made visible again
                // before the empty icon is set.
                if(!vistaMenu.findItem(R.id.menu_item_beneficios).isVisible()){ // Si no es visible
                    vistaMenu.findItem(R.id.menu_item_beneficios).setVisible(true);
                }
                vistaMenu.findItem(R.id.menu_item_beneficios).setIcon(R.drawable.ic_cartbf_empty);
            }
            // Pedido
            if (!BetterwareApp.getInstance().isEMPTY_CART()) { // Si hay items
                if(!vistaMenu.findItem(R.id.menu_item_pedido).isVisible()){ // Si no es visible
                    vistaMenu.findItem(R.id.menu_item_pedido).setVisible(true);
                }
                vistaMenu.findItem(R.id.menu_item_pedido).setIcon(R.drawable.ic_cart_full);
            } else {
                vistaMenu.findItem(R.id.menu_item_pedido).setVisible(false);
            }
        }
    }

    /**
     * Mirror of UpdateIconsEmptyCate: an empty order cart keeps its item visible with an empty
     * icon, while an empty benefits cart hides its item.
     */
    public static void UpdateIconsEmptyHome(Menu vistaMenu){
        // Iconos del cart //
        if(vistaMenu != null && vistaMenu.findItem(R.id.menu_item_beneficios) != null && vistaMenu.findItem(R.id.menu_item_pedido) != null) {
            // Beneficios
            if (!BetterwareApp.getInstance().isEMPTY_CART_BF()) { // Si hay items
                if(!vistaMenu.findItem(R.id.menu_item_beneficios).isVisible()){ // Si no es visible
                    vistaMenu.findItem(R.id.menu_item_beneficios).setVisible(true);
                }
                vistaMenu.findItem(R.id.menu_item_beneficios).setIcon(R.drawable.ic_cartbf_full);
            } else {
                vistaMenu.findItem(R.id.menu_item_beneficios).setVisible(false);
            }
            // Pedido
            if (!BetterwareApp.getInstance().isEMPTY_CART()) { // Si hay items
                if(!vistaMenu.findItem(R.id.menu_item_pedido).isVisible()){ // Si no es visible
                    vistaMenu.findItem(R.id.menu_item_pedido).setVisible(true);
                }
                vistaMenu.findItem(R.id.menu_item_pedido).setIcon(R.drawable.ic_cart_full);
            } else { // VACIO
                // The item may have been hidden by another method here, so it is shown again
                // before the empty-cart icon is applied.
                if(!vistaMenu.findItem(R.id.menu_item_pedido).isVisible()){ // Si no es visible
                    vistaMenu.findItem(R.id.menu_item_pedido).setVisible(true);
                }
                vistaMenu.findItem(R.id.menu_item_pedido).setIcon(R.drawable.icono_ecom_white_compras_vacio);
            }
        }
    }

}
