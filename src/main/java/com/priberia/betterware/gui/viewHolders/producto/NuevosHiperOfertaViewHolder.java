/*
 * Builds the header item of the product screen, with all of its wiring done once in the
 * constructor. The HiperOferta and Nuevos shortcuts log an analytics event and a screen view, then
 * open the product listing. The home image opens a gallery of the banner URLs, and the catalog
 * button opens RevistaActivity. The order button is either wired to a web view URL chosen by login
 * state and user type, or hidden with the catalog button resized. A fixed "Última Llamada" family
 * is parsed from embedded JSON and bound to its own card.
 */
package com.priberia.betterware.gui.viewHolders.producto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Familia;
import com.priberia.betterware.dto.GalleryMultimedia;
import com.priberia.betterware.gui.activities.GalleryActivity;
import com.priberia.betterware.gui.activities.WebViewActivity;
import com.priberia.betterware.gui.activities.producto.CategoriasActivity;
import com.priberia.betterware.gui.activities.producto.ListadoProductosActivity;
import com.priberia.betterware.gui.activities.revista.RevistaActivity;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.utilities.Conf;
import com.priberia.betterware.utilities.CryptoUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NuevosHiperOfertaViewHolder extends RecyclerView.ViewHolder {

    /**
     * Analytics tracker taken from the application singleton and shared by both shortcut
     * listeners.
     */
    private Tracker mTracker;
    private ImageView imagenHome;
    private RelativeLayout hiperOfertas;
    private RelativeLayout nuevos;

    /**
     * The banners list is captured by reference, so the gallery click reads its size and contents
     * at click time, not at construction.
     */
    public NuevosHiperOfertaViewHolder(View itemView, final Context context, final ArrayList<String> banners) {
        super(itemView);

        //instancia para analytics
        mTracker = BetterwareApp.getInstance().getDefaultTracker();

        imagenHome = (ImageView) itemView.findViewById(R.id.img_home);
        hiperOfertas = (RelativeLayout) itemView.findViewById(R.id.hiperOfertaContenedor);
        nuevos = (RelativeLayout) itemView.findViewById(R.id.nuevoContenedor);

        hiperOfertas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The event label is the logged-in user's clave. If getUsuario() returns null,
                // getClave() throws NullPointerException inside the click.
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Productos")
                        .setAction("Hiper Oferta")
                        .setLabel(
                                BetterwareApp.getUsuario().getClave()
                        )
                        .setValue(1)
                        .build());

                // The screen name is set on the tracker before the screen view hit is sent,
                // because the hit picks up the name already stored on the tracker.
                mTracker.setScreenName("Productos - HiperOferta");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());

                // Both shortcuts open the same listing activity and differ only in the
                // "producto_lugar" extra. The "color" extra is the resolved color as "#RRGGBB"
                // text, as ListadoProductosFragment reads it with getStringExtra.
                Intent myIntent = new Intent(context, ListadoProductosActivity.class);
                myIntent.putExtra("producto_lugar", "hiperofertas");
                // getColor returns ARGB; the 0xFFFFFF mask drops the alpha byte. For example,
                // 0xFFFF8800 becomes 0xFF8800 and prints as "#FF8800", and %06X zero-pads 0x0000FF
                // to "#0000FF".
                myIntent.putExtra("color", String.format("#%06X", 0xFFFFFF & context.getResources().getColor(R.color.naranja)));
                context.startActivity(myIntent);
            }
        });

        nuevos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Productos")
                        .setAction("Nuevos")
                        .setLabel(
                                BetterwareApp.getUsuario().getClave()
                        )
                        .setValue(1)
                        .build());

                mTracker.setScreenName("Productos - Nuevos");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());

                // This differs from the HiperOferta handler only in the analytics action, the
                // screen name and the "nuevos" place value.
                Intent myIntent = new Intent(context, ListadoProductosActivity.class);
                myIntent.putExtra("producto_lugar", "nuevos");
                myIntent.putExtra("color", String.format("#%06X", 0xFFFFFF & context.getResources().getColor(R.color.naranja)));
                context.startActivity(myIntent);
            }
        });

        imagenHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                 * Enviar a la galería, aquí debemos validar si el array de imagenes contiene imagenes o no.
                 * si no ha imagenes no debemos llevarlo a la galería.
                 */

                if (banners.size() == 0) return ;

                // The gallery is started from the application context. FLAG_ACTIVITY_NEW_TASK is
                // needed because an activity launched from a non-Activity context must start a new
                // task.
                Intent i = new Intent(BetterwareApp.getContext(), GalleryActivity.class);
                ArrayList<GalleryMultimedia> listForGallery = new ArrayList<GalleryMultimedia>();
                for (int j = 0; j < banners.size(); j++) {
                    // Each banner URL fills both of the first two GalleryMultimedia arguments, so
                    // three banners give three entries in the same order.
                    listForGallery.add(new GalleryMultimedia(banners.get(j), banners.get(j), false, ""));
                }
                // The position 0 opens the gallery on the first banner. The receiving activity
                // must read these same extra keys.
                i.putParcelableArrayListExtra("key123", listForGallery);
                i.putExtra("imagepagerposition", 0);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BetterwareApp.getInstance().startActivity(i);
            }
        });

        // The catalog button is always wired. In the else branch below it also gets fixed layout
        // params when the order button is hidden.
        final ImageButton imgBtnCatalogos = (ImageButton) itemView.findViewById(R.id.btnCatalogo);
        imgBtnCatalogos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(context, RevistaActivity.class);
                context.startActivity(myIntent);
            }
        });

        ImageButton btnPedido = (ImageButton) itemView.findViewById(R.id.btnPE);
        // The order button stays active only for a visitor with an empty clave or a user whose
        // type is at most 1. Short-circuiting skips getUsuario() when the clave is empty. This is
        // decided once at construction, so a later login change is not reflected until a new
        // holder is built.
        if (BetterwareApp.getUsuarioClave().equals("") || BetterwareApp.getUsuario().getTipo() <= 1) {
            btnPedido.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is chosen at click time from the current state: the login URL when
                    // there is no clave, otherwise a base URL for the type with the encrypted
                    // clave appended. A negative type also passes the check above and ends up in
                    // the default branch.
                    String url = "";
                    if (BetterwareApp.getUsuarioClave().equals("")) {
                        url = BaseUrl.URL_PEDIDO_ELECTRONICO_LOGIN;
                    } else {
                        String clave = CryptoUtils.betternetEncrypt(BetterwareApp.getUsuario().getClave());
                        int tipo = BetterwareApp.getUsuario().getTipo();
                        switch (tipo) {
                            case 0:
                                //URL asociado
                                url = Conf.URL_PEDIDO_ELECTRONICO_ASOC + clave;
                                break;
                            case 1:
                                url = Conf.URL_PEDIDO_ELECTRONICO + clave;
                                break;
                            default:
                                //URL gerente de distrito.
                                url = Conf.URL_PEDIDO_ELECTRONICO_GD + clave;
                                break;
                        }
                    }
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            });
        } else {
            // With the order button gone, the row is turned vertical so the catalog button sits
            // alone, centered, at a fixed 180×40 dp.
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.linear_button);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            btnPedido.setVisibility(View.GONE);
            final float scale = context.getResources().getDisplayMetrics().density;
            // This converts dp to pixels with rounding to nearest. At density 2.0, width =
            // (int)(360 + 0.5) = 360 px and height = 80 px.
            int width = (int) (180 * scale + 0.5f);
            int height = (int) (40 * scale + 0.5f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    width, height);

            // A weight of 0 keeps the fixed width from being stretched by the LinearLayout's
            // weight distribution.
            lp.weight = 0;
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;

            imgBtnCatalogos.setLayoutParams(lp);
        }

        try {
            // The Última Llamada card is fed from this embedded JSON, not from server data. A
            // JSONException while parsing leaves the card with its layout defaults.
            final Familia familia = new Familia(new JSONObject("{\n" +
                    "\t\"id\": 19,\n" +
                    "\t\"nombre\": \"Última Llamada\",\n" +
                    "\t\"categorias\": [{\n" +
                    "\t\t\"id\": 37,\n" +
                    "\t\t\"nombre\": \"Última Llamada\",\n" +
                    "\t\t\"subcategorias\": [{\n" +
                    "\t\t\t\"id\": 57,\n" +
                    "\t\t\t\"nombre\": \"Todo hasta agotar existencias\",\n" +
                    "\t\t\t\"icono\": null,\n" +
                    "\t\t\t\"imagen\": null\n" +
                    "\t\t}],\n" +
                    "\t\t\"icono\": \"https:\\/\\/cdn.example\\/categorias\\/d85413fb64914df792e8b575989d3e3c_1455830558.png\",\n" +
                    "\t\t\"imagen\": \"https:\\/\\/cdn.example\\/categorias\\/101d3f99beb14f2ea5dbb801169c27a6_1455821960.jpg\"\n" +
                    "\t}],\n" +
                    "\t\"icono\": \"https:\\/\\/cdn.example\\/familias\\/ae8639b2630b43eab33b798093e46e47_1455830520.png\",\n" +
                    "\t\"imagen\": \"https:\\/\\/cdn.example\\/familias\\/9301e6b0d11a4b6293f896d78eabc3f0_1455821862.jpg\",\n" +
                    "\t\"color\": \"#e7250a\"\n" +
                    "}"));

            ImageView icono = (ImageView)itemView.findViewById(R.id.iconoUltima);
            // The icon load is skipped on a null URL. The same check guards the large image below.
            if(familia.getIcono() != null) {
                ImageLoader.getInstance().displayImage(familia.getIcono(), icono);
            }

            CardView card = (CardView) itemView.findViewById(R.id.card_view_llamada);
            // Color.parseColor throws IllegalArgumentException on an unparseable value. That
            // exception is not caught by the JSONException handler below.
            card.setCardBackgroundColor(Color.parseColor(familia.getColorFondo()));
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CategoriasActivity.class);
                    // The Familia object is passed whole as an extra, so it must be Parcelable or
                    // Serializable for this putExtra call to compile.
                    intent.putExtra("familia", familia);
                    intent.putExtra("color", familia.getColorFondo());
                    intent.putExtra("imagen_categoria", familia.getImagen());
                    context.startActivity(intent);

                }
            });

            ImageView imagen = (ImageView)itemView.findViewById(R.id.imgUltima);
            if(familia.getImagen() != null) {
                ImageLoader.getInstance().displayImage(familia.getImagen(), imagen);
            }

            TextView textView = (TextView) itemView.findViewById(R.id.textviewUltima);
            textView.setText(familia.getNombre());

        } catch (JSONException e) {
            // A parse failure is only printed. The click listeners already set above stay in
            // place.
            e.printStackTrace();
        }

    }

    /**
     * The inflate call uses attachToRoot false because RecyclerView attaches item views itself.
     * Passing the parent still gives the root its layout params.
     */
    public static NuevosHiperOfertaViewHolder newInstance(LayoutInflater inflater, ViewGroup parent, final Context context, ArrayList<String> banners) {
        View view = inflater.inflate(R.layout.header_nuevos_hiperofertas, parent, false);
        return new NuevosHiperOfertaViewHolder(view, context, banners);
    }

}
