/*
 * The dialog saves the phone's position through one chain of calls. The confirm button calls
 * obtenerUbicacion when a location permission is already held, or else launches pedirPermiso,
 * whose callback checks again and then calls it. obtenerUbicacion calls guardar either at once
 * with a cached fix or later from a one-shot listener kept in escuchaUbicacion. onDestroyView
 * cancels that listener. guardar posts the coordinates and closes the dialog only on a positive
 * answer. Every close, including "later", passes through onDismiss, which forwards it to the host
 * activity. btnConfirmar is disabled while a fix or a request is pending and re-enabled when a
 * request fails.
 */
package com.priberia.betterware.gui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.ws.ConfirmarUbicacion;
import com.priberia.betterware.dto.ws.ConfirmarUbicacionRequest;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.utilities.Conf;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks a distribuidora without a known location to confirm it from home. "Confirm" takes the
 * phone's position (asking for the location permission first when needed) and saves it (POST
 * ws/ubicacion); "later" just closes. Closing tells the hosting activity (MainActivity), which
 * then goes on with its start-up chain.
 */
public class ConfirmarUbicacionDialogFragment extends DialogFragment {

    /**
     * tienePermiso reads these by index, fine first and coarse second, and both are requested
     * together in one prompt.
     */
    private static final String[] PERMISOS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private TextView txtMensaje;
    private Button btnConfirmar;
    private LocationListener escuchaUbicacion;

    /**
     * Registered as a field initializer, so the launcher exists before the fragment starts, as the
     * Activity Result API requires. The callback ignores the result map and re-checks with
     * tienePermiso, so a user who grants only coarse location still goes on.
     */
    private final ActivityResultLauncher<String[]> pedirPermiso = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), resultado -> {
                if (tienePermiso()) {
                    obtenerUbicacion();
                } else {
                    txtMensaje.setText(R.string.ubicacion_sin_permiso);
                }
            });

    public static ConfirmarUbicacionDialogFragment newInstance() {
        return new ConfirmarUbicacionDialogFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirmar_ubicacion, container, false);
        txtMensaje = view.findViewById(R.id.txt_ubicacion_mensaje);
        btnConfirmar = view.findViewById(R.id.btn_confirmar_ubicacion);
        btnConfirmar.setOnClickListener(v -> {
            if (tienePermiso()) {
                obtenerUbicacion();
            } else {
                pedirPermiso.launch(PERMISOS);
            }
        });
        // This still goes through onDismiss, so the host continues its chain exactly as after a
        // saved location.
        view.findViewById(R.id.btn_ubicacion_despues).setOnClickListener(v -> dismiss());
        return view;
    }

    /** Either precision will do. */
    private boolean tienePermiso() {
        return ContextCompat.checkSelfPermission(requireContext(), PERMISOS[0]) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(requireContext(), PERMISOS[1]) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The last known position of GPS or else the network; when neither has one, a single fresh
     * fix from the first enabled provider.
     */
    @SuppressLint("MissingPermission")
    private void obtenerUbicacion() {
        LocationManager locationManager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried before network. Example: GPS enabled with no cached fix and network enabled
        // with one saves the network fix. If neither has a cached fix, GPS, the first enabled
        // provider, is asked for a fresh one.
        String[] proveedores = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        String activo = null;
        for (String proveedor : proveedores) {
            if (locationManager.isProviderEnabled(proveedor)) {
                Location ultima = locationManager.getLastKnownLocation(proveedor);
                if (ultima != null) {
                    guardar(ultima);
                    return;
                }
                // Only the first enabled provider without a cached fix is kept, so a later one
                // never replaces it.
                if (activo == null) {
                    activo = proveedor;
                }
            }
        }
        // Both providers are disabled, so no fix can come and the button stays enabled for another
        // try.
        if (activo == null) {
            txtMensaje.setText(R.string.ubicacion_no_disponible);
            return;
        }
        // Disabled while waiting, so a second tap cannot start another single update.
        btnConfirmar.setEnabled(false);
        escuchaUbicacion = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                guardar(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // The update is delivered on the main looper, so guardar and the view changes it makes run
        // on the UI thread.
        locationManager.requestSingleUpdate(activo, escuchaUbicacion, Looper.getMainLooper());
    }

    private void guardar(Location ubicacion) {
        // A fix can arrive after the dialog has been removed, and then nothing is sent.
        if (!isAdded()) {
            return;
        }
        // Disabled here as well, for the cached-fix path that skips the wait above. Only a failed
        // request turns it back on.
        btnConfirmar.setEnabled(false);
        BaseClient.getApiService(Conf.WS_PHP)
                .setConfirmarUbicacion(BetterwareApp.getUsuarioToken(),
                        new ConfirmarUbicacionRequest(ubicacion.getLatitude(), ubicacion.getLongitude()))
                .enqueue(new Callback<ConfirmarUbicacion>() {
                    @Override
                    public void onResponse(Call<ConfirmarUbicacion> call, Response<ConfirmarUbicacion> response) {
                        if (!isAdded()) {
                            return;
                        }
                        // A successful HTTP call still counts as a server error unless the body
                        // says the location is now stored, and then the user can retry.
                        if (response.body() != null && response.body().isTieneUbicacion()) {
                            Toast.makeText(requireContext(), R.string.ubicacion_guardada, Toast.LENGTH_LONG).show();
                            dismiss();
                        } else {
                            btnConfirmar.setEnabled(true);
                            txtMensaje.setText(R.string.serverError);
                        }
                    }

                    @Override
                    public void onFailure(Call<ConfirmarUbicacion> call, Throwable t) {
                        if (isAdded()) {
                            btnConfirmar.setEnabled(true);
                            txtMensaje.setText(R.string.connection_error);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        if (escuchaUbicacion != null) {
            ((LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(escuchaUbicacion);
            escuchaUbicacion = null;
        }
        super.onDestroyView();
    }

    /**
     * Only a real close continues the host's chain, not the teardown of a screen that is going
     * away or being rebuilt.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // isStateSaved is true when the activity is being torn down or rebuilt, and isFinishing
        // when it is closing. In both cases the host is not told.
        if (getActivity() instanceof DialogInterface.OnDismissListener && !isStateSaved() && !getActivity().isFinishing()) {
            ((DialogInterface.OnDismissListener) getActivity()).onDismiss(dialog);
        }
    }
}
