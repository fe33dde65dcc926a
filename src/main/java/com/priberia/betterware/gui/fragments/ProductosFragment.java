/*
 * Product home screen with two tiles and a home image. Each tile opens the product list activity
 * with its own "producto_lugar" value and also records which tile was chosen. When online, banners
 * are fetched: every image URL is kept, and the first is shown in the home image. Tapping the
 * image opens a gallery of all the banners. The tile choices are reported by onResume, so the
 * event sent on returning from the list names the tile last opened, and the first resume sends
 * empty strings.
 */
package com.priberia.betterware.gui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Banner;
import com.priberia.betterware.dto.GalleryMultimedia;
import com.priberia.betterware.gui.activities.GalleryActivity;
import com.priberia.betterware.gui.activities.producto.ListadoProductosActivity;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;
import com.google.android.gms.analytics.HitBuilders;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ProductosFragment extends BaseFragment {

    private RelativeLayout hiperOfertas;
    private RelativeLayout nuevos;
    private RelativeLayout categorias;

    /**
     * Empty until a tile is tapped; written by the click listeners and read in onResume.
     */
    private String action = "";
    /**
     * Screen name for the next onResume, set alongside action.
     */
    private String nombrePantalla = "";
    private ImageView imagenHome;
    /**
     * Banner image URLs in server order, filled by cargarBanners and read by the home image click.
     */
    private ArrayList<String> banners;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_productos, container, false);
        hiperOfertas = (RelativeLayout) view.findViewById(R.id.hiperOfertaContenedor);
        nuevos = (RelativeLayout) view.findViewById(R.id.nuevoContenedor);
        imagenHome = (ImageView) view.findViewById(R.id.img_home);
        banners = new ArrayList<>();


        hiperOfertas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action = "Hiper Oferta";
                nombrePantalla = "Productos - HiperOferta";
                Intent i = new Intent(getActivity(), ListadoProductosActivity.class);
                // Selects which list the activity loads; the color extra is a resolved color int,
                // not a resource id.
                i.putExtra("producto_lugar", "hiperofertas");
                i.putExtra("color", getActivity().getResources().getColor(R.color.naranja));
                startActivity(i);
            }
        });

        nuevos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action = "Nuevos";
                nombrePantalla = "Productos - Nuevos";
                Intent i = new Intent(getActivity(), ListadoProductosActivity.class);
                i.putExtra("producto_lugar", "nuevos");
                i.putExtra("color", getActivity().getResources().getColor(R.color.naranja));
                startActivity(i);
            }
        });

        // Offline, banners stays empty, so the home image keeps its layout content and its clicks
        // do nothing.
        if (NetConnection.isOnline(getActivity(), true))
            cargarBanners();

        imagenHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to show until at least one banner has loaded.
                if(banners.size() == 0)
                    return;
                Intent intent = new Intent(getActivity(), GalleryActivity.class);
                ArrayList<GalleryMultimedia> multimediaArrayList = new ArrayList<>();
                for (int i = 0; i < banners.size(); i++)
                    multimediaArrayList.add(new GalleryMultimedia(banners.get(i) , banners.get(i), false, ""));

                intent.putParcelableArrayListExtra("key123", multimediaArrayList);
                // Starts the gallery at index 0, the same banner shown on the home image.
                intent.putExtra("imagepagerposition", 0);
                startActivity(intent);
            }
        });

        return view;
    }

    private void cargarBanners() {
        // The handler is given a loading message; successfulResponse receives the already parsed
        // body.
        NetConnection.getServicioBanners(0, new DGtalHttpResponseHandler(getActivity(), "Cargando...") {
            @Override
            public void successfulResponse(Object responseBody) throws JSONException {
                // Assumes the body is a JSON array; a JSONException from parsing is declared to
                // propagate to the handler.
                JSONArray jsonArray = (JSONArray) responseBody;
                for (int i = 0; i < jsonArray.length(); i++) {
                    Banner banner = new Banner(jsonArray.getJSONObject(i));
                    banners.add(banner.getImagen());

                    // Only the first banner is displayed. With 3 banners, the list holds 3 URLs
                    // and the image shows index 0; an empty array displays nothing.
                    if(i == 0)
                        ImageLoader.getInstance().displayImage(banner.getImagen(), imagenHome);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        sendScreenImageName();
        getmTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Productos")
                .setAction(action)
                .setLabel(BetterwareApp.getUsuario().getClave())
                .setValue(1)
                .build());
    }

    private void sendScreenImageName() {
        getmTracker().setScreenName(nombrePantalla);
        getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
