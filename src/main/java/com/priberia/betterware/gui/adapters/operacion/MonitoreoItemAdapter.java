/*
 * Lists sales monitoring rows (code, name, place, sales against target, distributor and associate
 * counts) and lets a tap on a row expand a nested list of that row's child rows, fetched page by
 * page from the monitoring web service. The tipo level chooses both the row colours and what a tap
 * does: levels 1 and 2 open AsociadaActivity or DistribuidoraActivity, and other levels load
 * children into the row's own nested RecyclerView as a new MonitoreoItemAdapter one level lower.
 * The adapter is its own Retrofit callback, so generateList and the scroll listener start requests
 * and onResponse builds the nested list for page 1 or appends later pages. Fields shared across
 * these calls (codeAux, mHolder, adapter, the page counters) track the one expanded row. The host
 * context must implement OnUserSelected to learn which row is open.
 */
package com.priberia.betterware.gui.adapters.operacion;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.semanal.Detalle;
import com.priberia.betterware.dto.semanal.MainSemanal;
import com.priberia.betterware.gui.activities.operacion.AsociadaActivity;
import com.priberia.betterware.gui.activities.operacion.DistribuidoraActivity;
import com.priberia.betterware.gui.adapters.OnUserSelected;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonitoreoItemAdapter extends RecyclerView.Adapter<MonitoreoItemAdapter.MyViewHolder> implements Callback<MainSemanal> {
    private List<Detalle> items;
    /**
     * Level of this list; onBindViewHolder uses it to colour rows, and generateList uses it to
     * pick the tap action.
     */
    private int tipo;
    private Context mContext;
    private OnUserSelected callback;
    /**
     * Holder of the row last tapped; generateRecycler puts the fetched children into its
     * lstDetalle, so it must be set before a page-1 response arrives.
     */
    MyViewHolder mHolder;

    /**
     * adapter is the nested adapter of the expanded row and receives later pages; backupAdapter
     * points to the same one so that the next tap can empty it before another row expands.
     */
    private MonitoreoItemAdapter adapter, backupAdapter;
    private ProgressDialog progressDialog;
    /**
     * Code of the row whose children were requested or shown, or empty when none is; generateList
     * compares a tapped code against it to tell an expand from a collapse.
     */
    private String codeAux = "";
    /**
     * Next page to request; onResponse sets it to the received page plus one, so it stays at 1
     * until the first response.
     */
    private int pagesCounter = 1;
    private int totalPages;
    /**
     * Set to false when a scroll starts a request and back to true only by a successful, non-empty
     * response, so a failed page leaves further scroll requests off.
     */
    private boolean requestInfo = true;
    LinearLayoutManager manager;

    public MonitoreoItemAdapter(List<Detalle> items, int tipo, Context mContext) {
        this.items = items;
        this.tipo = tipo;
        this.mContext = mContext;
        // The context is cast here, so passing a context that does not implement OnUserSelected
        // throws ClassCastException at construction.
        this.callback = (OnUserSelected) mContext;
    }

    /**
     * Only swaps the list reference; the caller must notify the adapter, as generateList does
     * after passing an empty list.
     */
    public void setData(List<Detalle> items){
        this.items = items;
    }

    /**
     * Appends into the list already held rather than replacing it, so that list must accept
     * additions; onResponse calls notifyDataSetChanged afterwards.
     */
    public void addData(List<Detalle> items){
        for(Detalle item : items){
            this.items.add(item);
        }
    }

    @NonNull
    @Override
    public MonitoreoItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_monitoreo_second, parent, false);
        return new MonitoreoItemAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MonitoreoItemAdapter.MyViewHolder holder, int position) {

        Detalle item = items.get(position);

        holder.tCodigo.setText(item.getCode());
        holder.tNombre.setText(item.getNombre());
        holder.tLocalidad.setText(item.getLocalidad());

        holder.tVentaRecibida.setText(Utils.formatMoney(item.getVenta(), false));
        holder.tObjetivo.setText(Utils.formatMoney(item.getObjetivos(), false));
        holder.tPctCumplimiento.setText(Utils.formatNumberOneDecimal(item.getPctCumplido()));

        holder.tDistrRegis.setText(Utils.formatNumberNoDec(item.getRegistradas()));
        holder.tDistrActivas.setText(Utils.formatNumberNoDec(item.getActivas()));
        holder.tDistrNuevas.setText(Utils.formatNumberNoDec(item.getNuevasDist()));
        holder.tPctActividad.setText(Utils.formatNumberOneDecimal(item.getPctActividad()));
        holder.tPedidoPromedio.setText(Utils.formatMoney(item.getPedidoPromedio(), false));

        holder.tAsociadasRegistradas.setText(Utils.formatNumberNoDec(item.getAsociadasRegistradas()));
        holder.tPedidosRecibidosAsoc.setText(Utils.formatNumberNoDec(item.getPedidos()));
        holder.tAsocNuevas.setText(item.getNuevasAsoc());
        holder.tOrdenPromedio.setText(Utils.formatMoney(item.getOrdenPromedio(), false));
        holder.tPctActividadAsoc.setText(Utils.formatNumberNoDec(item.getPorcActAsociadas()));

        // The row's code and name travel as view tags, so the click listener reads the values of
        // whatever item is bound to this view at the time of the click, even after the holder has
        // been reused.
        holder.lySubData.setTag(R.id.code, item.getCode());
        holder.lySubData.setTag(R.id.name, item.getNombre());
        holder.lySubData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = (String)view.getTag(R.id.code);
                String name = (String)view.getTag(R.id.name);

                // Remembers which row's nested list the coming response should fill.
                mHolder = holder;

                generateList(code, name, "1");
            }
        });

        // Read back by the scroll listener to match codeAux and by generateRecycler to report the
        // opened row to the host.
        holder.lstDetalle.setTag(R.id.code, item.getCode());
        holder.lstDetalle.setTag(R.id.name, item.getNombre());
        // adapter is the nested adapter last set by generateRecycler, the one of the open row
        // (codeAux). The next page is asked for with the row's own code, and the requestInfo flag
        // lets only the first qualifying scroll start a request.
        holder.lstDetalle.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                String code = (String) recyclerView.getTag(R.id.code);
                String name = (String) recyclerView.getTag(R.id.name);
                // Index of the last child loaded; with 20 children loaded it is 19, so a request
                // starts when row 19 becomes visible.
                int currentItems = adapter.getItemCount() - 1;

                if (codeAux.equals(code) && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == currentItems && pagesCounter <= totalPages) {
                    if (requestInfo) {
                        progressDialog.show();
                        BaseClient.getApiService(BaseUrl.WS_PHP).getMonSem(code, String.valueOf(pagesCounter), true).enqueue(MonitoreoItemAdapter.this);
                        requestInfo = false;
                    }
                }
            }
        });

        // The cumplimiento cell is coloured by value on every bind; for tipo 2 to 4 the switch
        // below then colours the code cell as well.
        formatPctCumplimiento(item.getPctCumplido(), holder.tPctCumplimiento);

        // Odd positions take the level colour and even positions white, giving striped rows; a
        // tipo outside 1 to 4 leaves the colours from the layout, or from an earlier bind of a
        // reused holder.
        switch (tipo) {
            case 1:
                // Naranja
                if (position % 2 == 0) {
                    holder.lySubData.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                } else {
                    holder.lySubData.setBackgroundColor(mContext.getResources().getColor(R.color.monitoreo_naranja));
                }
                break;

            case 2:
                // Gris
                holder.tCodigo.setBackgroundColor(mContext.getResources().getColor(R.color.monitoreo_gris));
                if (position % 2 == 0) {
                    holder.lySubData.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                } else {
                    holder.lySubData.setBackgroundColor(mContext.getResources().getColor(R.color.monitoreo_gris));
                }
                break;

            case 3:
                // Verde
                holder.tCodigo.setBackgroundColor(mContext.getResources().getColor(R.color.monitoreo_verde));
                if (position % 2 == 0) {
                    holder.lySubData.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                } else {
                    holder.lySubData.setBackgroundColor(mContext.getResources().getColor(R.color.monitoreo_verde));
                }
                break;

            case 4:
                // Morado
                holder.tCodigo.setBackgroundColor(mContext.getResources().getColor(R.color.monitoreo_morado));
                if (position % 2 == 0) {
                    holder.lySubData.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                } else {
                    holder.lySubData.setBackgroundColor(mContext.getResources().getColor(R.color.monitoreo_morado));
                }

                break;
        }
    }

    /**
     * Null, empty or single-space text counts as 0 and shows red; any other value must parse as a
     * double. For example, 89.9 gives red, 95 gives yellow, and 100 or more gives green.
     */
    private void formatPctCumplimiento(String value, View view) {
        Double newValue = 0.0;
        if (value != null && !(value.equals("")) && !(value.equals(" "))) {
            newValue = Double.valueOf(value);
        }

        if (newValue < 90.0) {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.rojo));
        } else if (newValue >= 90.0 && newValue < 100.0) {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.cumplimiento_yellow));
        } else if (newValue >= 100.0) {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.verde));
        }
    }

    /**
     * Handles a tap on a row: it empties the previously expanded child list and then either opens
     * a detail screen, requests the children of the tapped row, or collapses it when it was
     * already open.
     */
    private void generateList(String code, String name, String page) {
        if (backupAdapter != null) {
            backupAdapter.setData(new ArrayList<Detalle>());
            backupAdapter.notifyDataSetChanged();
        }
        if (!codeAux.equals(code)) {
            // tipo 1 maps to case 0 (AsociadaActivity) and tipo 2 to case 1
            // (DistribuidoraActivity), both given the code as clave and the name; codeAux is not
            // set for these, so they open a screen on every tap.
            switch ((tipo - 1)) {
                case 0:
                    Intent asociadaIntent = new Intent(mContext, AsociadaActivity.class);
                    asociadaIntent.putExtra("clave", code);
                    asociadaIntent.putExtra("name", name);
                    mContext.startActivity(asociadaIntent);
                    break;

                case 1:
                    Intent distribuidoraIntent = new Intent(mContext, DistribuidoraActivity.class);
                    distribuidoraIntent.putExtra("clave", code);
                    distribuidoraIntent.putExtra("name", name);
                    mContext.startActivity(distribuidoraIntent);
                    break;
                default:
                    // One dialog is created and then reused by later taps and by the paging scroll
                    // listener, which calls show on it directly.
                    if (progressDialog == null) {
                        progressDialog = ProgressDialog.show(mContext, "", "Cargando...", true);
                    } else if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }

                    BaseClient.getApiService(BaseUrl.WS_PHP).getMonSem(code, page, true).enqueue(this);

                    // Recorded when the request is sent, so a second tap before the response
                    // already counts as a collapse.
                    codeAux = code;
                    break;
            }
        } else {
            // A tap on the row that is already open collapses it: its children were cleared above,
            // and the host gets onSelected with "Betterware" and an empty string in place of the
            // row's code and name.
            codeAux = "";
            callback.onSelected("Betterware", "");
        }
    }

    /**
     * The child adapter is one level lower: a tipo 4 row shows tipo 3 children, whose taps load
     * tipo 2 rows, and taps on those open DistribuidoraActivity. Each nested adapter keeps its own
     * paging state and its own codeAux.
     */
    private void generateRecycler(List<Detalle> items, int type) {
        String code = (String) mHolder.lstDetalle.getTag(R.id.code);
        String name = (String) mHolder.lstDetalle.getTag(R.id.name);

        adapter = new MonitoreoItemAdapter(items, type, mContext);
        mHolder.lstDetalle.setAdapter(adapter);

        backupAdapter = adapter;
        // Tells the host which row is now expanded, using the tags set at bind time.
        callback.onSelected(code, name);
    }

    @Override
    public void onResponse(Call<MainSemanal> call, Response<MainSemanal> response) {
        // A successful response with no detail rows is treated like an error, so codeAux is
        // cleared and the row can be tapped again.
        if (response.isSuccessful() && response.body().getDetalles().size() > 0) {
            totalPages = response.body().getTotalPages();
            // For example, page 1 of 3 sets pagesCounter to 2; after page 3 it becomes 4, which is
            // greater than totalPages, so scrolling stops requesting.
            pagesCounter = response.body().getPage() + 1;
            requestInfo = true;
            // Later pages are appended to the open nested list; page 1 builds it.
            if (response.body().getPage() > 1) {
                adapter.addData(response.body().getDetalles());
                adapter.notifyDataSetChanged();
            } else {
                generateRecycler(response.body().getDetalles(), (tipo - 1));
            }
        } else {
            mostrarError();
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Call<MainSemanal> call, Throwable t) {
        // A network failure also clears codeAux through mostrarError, so the same row can be
        // retried.
        progressDialog.dismiss();
        mostrarError();
    }

    /**
     * A failed load forgets the row's code, so the next tap on it loads again.
     */
    private void mostrarError() {
        codeAux = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(R.string.dialog_vistazo_error_services);
        builder.setCancelable(false);
        builder.setNeutralButton(android.R.string.ok, null);
        builder.show();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each holder owns a nested RecyclerView (rcChilds) with its own vertical layout manager,
     * where the children of its row are shown.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tCodigo, tNombre, tLocalidad,
                tVentaRecibida, tObjetivo, tPctCumplimiento,
                tDistrRegis, tDistrActivas, tDistrNuevas, tPctActividad, tPedidoPromedio,
                tAsociadasRegistradas, tPedidosRecibidosAsoc, tAsocNuevas, tPctActividadAsoc, tOrdenPromedio;
        LinearLayout lyHeader, lySubData;
        private RecyclerView lstDetalle;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tCodigo = (TextView) itemView.findViewById(R.id.tCodigo);
            tNombre = (TextView) itemView.findViewById(R.id.tNombre);
            tLocalidad = (TextView) itemView.findViewById(R.id.tLocalidad);

            tVentaRecibida = (TextView) itemView.findViewById(R.id.tVentaRecibida);
            tObjetivo = (TextView) itemView.findViewById(R.id.tObjetivo);
            tPctCumplimiento = (TextView) itemView.findViewById(R.id.tPctCumplimiento);

            tDistrRegis = (TextView) itemView.findViewById(R.id.tDistrRegis);
            tDistrActivas = (TextView) itemView.findViewById(R.id.tDistrActivas);
            tDistrNuevas = (TextView) itemView.findViewById(R.id.tDistrNuevas);
            tPctActividad = (TextView) itemView.findViewById(R.id.tPctActividad);
            tPedidoPromedio = (TextView) itemView.findViewById(R.id.tPedidoPromedio);

            tAsociadasRegistradas = (TextView) itemView.findViewById(R.id.tAsociadasRegistradas);
            tPedidosRecibidosAsoc = (TextView) itemView.findViewById(R.id.tPedidosRecibidosAsoc);
            tAsocNuevas = (TextView) itemView.findViewById(R.id.tAsocNuevas);
            tPctActividadAsoc = (TextView) itemView.findViewById(R.id.tPctActividadAsoc);
            tOrdenPromedio = (TextView) itemView.findViewById(R.id.tOrdenPromedio);

            lyHeader = (LinearLayout) itemView.findViewById(R.id.lyHeader);

            lySubData = (LinearLayout) itemView.findViewById(R.id.lySubData);
            lstDetalle = itemView.findViewById(R.id.rcChilds);
            // Each new holder overwrites the shared manager field.
            manager = new LinearLayoutManager(mContext);
            lstDetalle.setLayoutManager(manager);

            // Only layouts that contain lyHeader get this; for users whose tipo is not 2 the
            // header turns orange and its direct TextView children turn dark grey.
            if (lyHeader != null) {
                if (BetterwareApp.getUsuario().getTipo() != 2) {
                    lyHeader.setBackgroundColor(mContext.getResources().getColor(R.color.monitoreo_naranja));
                    for (int c = 0; c <= lyHeader.getChildCount(); c++) {
                        if (lyHeader.getChildAt(c) instanceof TextView) {
                            ((TextView) lyHeader.getChildAt(c)).setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                        }
                    }
                }
            }
        }
    }
}
