package com.priberia.betterware.gui.fragments.beneficios;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CartPointDetail;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CartPointResponse;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.RestEvent;
import com.priberia.betterware.utilities.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Header of the rewards screens with the points that can be redeemed by the user whose cart is
 * shown (the signed-in user, or the asociada of "Canje de asociada", see Utils.getCodigoUsuario).
 * The figures come from puntos_beneficio (CLASS_TYPE_POINTS) and are asked again on every resume,
 * so a request made on another screen shows on return. A tap shows them split by asociada and
 * distribuidora (PointsInfoClickListener).
 */
public class PointsHeaderFragment extends BaseFragment {

    /**
     * Format of the info dialog, filled with puntosAsociada, puntosDistr and puntosTotal in that
     * order. Frozen asociada points get their own text: they are not part of the total.
     */
    String asocCongMessage;
    String puntosAsociada = "0";
    String puntosDistr = "0";
    String puntosTotal = "0";

    private TextView txtPuntos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_points_header, container, false);
        txtPuntos = view.findViewById(R.id.txt_points_header);
        txtPuntos.setText(getString(R.string.points_header, puntosTotal));
        asocCongMessage = getString(R.string.points_info_message);
        view.setOnClickListener(new PointsInfoClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribed before the request, so its answer reaches onEvent.
        registerForRestEvent(true);
        BackendService.createRequest(getActivity(), Utils.getCodigoUsuario(getActivity()), "CLASS_TYPE_POINTS");
    }

    /**
     * Only the points answer is read; the host screen gets the same events for its own requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestEvent event) {
        if (!event.isSuccess() || !"CLASS_TYPE_POINTS".equals(event.getClassType())) {
            return;
        }
        CartPointResponse respuesta = (CartPointResponse) event.getResponse();
        if (respuesta == null || respuesta.getDetails() == null || getActivity() == null) {
            return;
        }
        CartPointDetail puntos = respuesta.getDetails();
        puntosAsociada = puntos.getAsociada();
        puntosDistr = puntos.getDistribuidora();
        puntosTotal = puntos.getTotales();
        asocCongMessage = getString(Boolean.TRUE.equals(puntos.getFrozenPoints())
                ? R.string.points_info_frozen : R.string.points_info_message);
        txtPuntos.setText(getString(R.string.points_header, Utils.formatNumberNoDec(puntosTotal)));
    }
}
