/*
 * Shows one row for each extra-information entry of a product. Each row is a label plus either a
 * dropdown (type "select") or a text field. In form mode, the user's pick or typed text is written
 * back into the same list element through setRespuesta, so the caller reads the answers from the
 * list it passed in. In display mode the label shows the title instead of the question, the stored
 * answer is shown, and the control is disabled. The context is captured in onCreateViewHolder and
 * used during binding to build the dropdown's adapter, so a row is always created before it is
 * bound.
 */
package com.priberia.betterware.gui.adapters.beneficios;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.beneficio.ProductoExtra;
import com.priberia.betterware.dto.beneficio.ProductoExtraOpcion;

import java.util.List;

public class BeneficioInfoExtraAdapter extends RecyclerView.Adapter<BeneficioInfoExtraAdapter.ViewHolder> {

    /**
     * The caller's list, held by reference; binding and the listeners write answers into its
     * elements.
     */
    private List<ProductoExtra> list;
    private boolean is_form;
    /**
     * Set when a row is created and reused by every later bind.
     */
    private Context context;

    public BeneficioInfoExtraAdapter(List<ProductoExtra> list, boolean is_form) {
        this.list = list;
        this.is_form = is_form;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView titleAnswer;
        public Spinner select;
        public EditText input;
        public LinearLayout linearMaster;
        /**
         * Kept so the next bind of this recycled row can detach it before attaching a new one.
         */
        private TextWatcher watcher;
        /**
         * Captured once from the inflated layout so every bind can restore the plain field before
         * applying type-specific settings; without this, a row first used as "phone" would keep
         * its 10-character limit when rebound as "email".
         */
        private int defaultInputType;
        private InputFilter[] defaultFilters;

        public ViewHolder(View itemView){
            super(itemView);
            titleAnswer = (TextView) itemView.findViewById(R.id.titleAnswer);
            select = (Spinner) itemView.findViewById(R.id.select);
            input = (EditText) itemView.findViewById(R.id.input);
            linearMaster = itemView.findViewById(R.id.linearMaster);
            defaultInputType = input.getInputType();
            defaultFilters = input.getFilters();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_producto_extra, parent, false);
        ViewHolder vH = new ViewHolder(v);
        context = parent.getContext();
        return vH;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ProductoExtra current = list.get(position);

        holder.titleAnswer.setText(is_form ? current.getPregunta() : current.getTitulo());
        // Reset on every bind because a display-mode "phone_confirm" row hides it, and the row may
        // be recycled.
        holder.linearMaster.setVisibility(View.VISIBLE);

        // A null type throws here, since equals is called on it.
        if(current.getTipo().equals("select")){

            holder.input.setVisibility(View.GONE);
            holder.select.setVisibility(View.VISIBLE);

            ArrayAdapter<ProductoExtraOpcion> spnAdapter = new ArrayAdapter<ProductoExtraOpcion>(context, android.R.layout.simple_spinner_dropdown_item, current.getOpcion());
            holder.select.setAdapter(spnAdapter);
            holder.select.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int selected, long id) {
                    // Stores the key, not the label, of the picked option, using the position
                    // captured at bind time.
                    list.get(position).setRespuesta(current.getOpcion().get(selected).getKey());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // The stored answer is matched by key. If no option matches, the spinner keeps its
            // default position.
            boolean matched = false;
            // Linear search by key; for example, a stored answer "B" with options keyed A, B, C
            // selects index 1.
            for (int i = 0; i < holder.select.getAdapter().getCount(); i++) {
                ProductoExtraOpcion cursor = (ProductoExtraOpcion) holder.select.getAdapter().getItem(i);
                if(cursor.getKey().equals(current.getRespuesta())){
                    holder.select.setSelection(i);
                    matched = true;
                    break;
                }
            }
            // In display mode the dropdown only shows the stored answer.
            if(!is_form){
                holder.select.setEnabled(false);
                holder.select.setClickable(false);
            }else if(!matched){
                // Form mode stores the first option's key when no option matches the stored answer,
                // so the answer is set even if the user never opens the spinner. This needs at
                // least one option, since get(0) throws on an empty list.
                list.get(position).setRespuesta(current.getOpcion().get(0).getKey());
            }
        }else{

            holder.select.setVisibility(View.GONE);
            holder.input.setVisibility(View.VISIBLE);
            // Restore the defaults captured in the ViewHolder; any type not listed in the switch
            // below keeps them.
            holder.input.setInputType(holder.defaultInputType);
            holder.input.setFilters(holder.defaultFilters);


            switch (current.getTipo()){
                case "email":
                    holder.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                break;
                case "phone":
                case "phone_confirm":
                    holder.input.setInputType(InputType.TYPE_CLASS_PHONE);
                    // Replaces every default filter with a single cap of 10 characters.
                    holder.input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
                    break;
                case "number":
                    holder.input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
            }

            // Without removing the old watcher, edits in a recycled row would also write into the
            // element it showed before.
            if (holder.watcher != null) {
                holder.input.removeTextChangedListener(holder.watcher);
            }
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs on every edit, so the stored answer always equals the current text.
                    list.get(position).setRespuesta(holder.input.getText().toString());
                }
            };
            holder.input.addTextChangedListener(holder.watcher);

            if(!is_form) {
                // The watcher is already attached, so this setText also passes through it and
                // stores the same value back.
                holder.input.setText(current.getRespuesta());
                holder.input.setEnabled(false);

                if(current.getTipo().equals("phone_confirm")){
                    // In display mode the confirmation phone is not shown again; the whole row is
                    // hidden.
                    holder.linearMaster.setVisibility(View.GONE);
                }

            }

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Defers to the default, so rows have no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Defers to the default, so every row uses one view type and one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
