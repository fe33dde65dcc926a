/*
 * Supplies rows for an AdapterView list of answer results, each showing the answer text, a count
 * and an optional image. The count is formatted through the total_respuestas string. Rows are
 * recycled through convertView, so every call resets all three views.
 */
package com.priberia.betterware.gui.adapters.herramientas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.desempeno.restmodel.ResultadoResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RespuestasAdapter extends BaseAdapter {

    private List<ResultadoResponse> data;
    private Context context;

    public RespuestasAdapter(Context context, List<ResultadoResponse> data){
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return  data.size();
    }

    @Override
    public ResultadoResponse getItem(int position) {
        return  data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled one to reuse.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_respuestas, parent, false);
        }

        TextView txtResp = (TextView) convertView.findViewById(R.id.txt_respuesta);
        TextView txtCant = (TextView) convertView.findViewById(R.id.txt_cantidad);
        ImageView img = (ImageView) convertView.findViewById(R.id.img_image);

        txtResp.setText(data.get(position).getRespuesta());
        // The total is inserted into the format specifier of the string resource.
        txtCant.setText(String.format(context.getString(R.string.total_respuestas), data.get(position).getTotal()));

        // An empty image string hides the image. Visibility is set both ways because a recycled
        // row may still carry the other state.
        if(!data.get(position).getImagen().equals("")){
            img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(data.get(position).getImagen(), img);
        }else{
            img.setVisibility(View.GONE);
        }

        return convertView;
    }
}
