/*
 * Shows a list of document errors, one non-recycled row per entry, with the document title, the
 * error message and an image that reports taps. The row count comes straight from info. Image taps
 * go, together with the tapped row's position, to the single listener set through
 * SetOnItemClickListener.
 */
package com.priberia.betterware.gui.adapters.biometrico;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.biometrico.DocumentosErrorDetalle;
import com.priberia.betterware.utilities.HtmlTextView;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class DocumentoErrorAdapter extends RecyclerViewHeaderFooterAdapter<DocumentosErrorDetalle> {

    /**
     * Set through SetOnItemClickListener; it must be set before any document image is tapped,
     * because onClick calls it directly.
     */
    private OnItemClickListener mItemClickListener;

    public DocumentoErrorAdapter(List<DocumentosErrorDetalle> mData) {
        super(null, null, mData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_documento_error, parent, false);
        return new DocumentoErrorViewHolder(view);
    }

    public void SetOnItemClickListener(DocumentoErrorAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {
        DocumentosErrorDetalle item = info.get(position);
        // Keeps this holder out of reuse, so the button text of each row reflects only its own
        // bind.
        holder.setIsRecyclable(false);
        ((DocumentoErrorViewHolder) holder).bind(item);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        // Counts only the entries in info, overriding the base adapter's count.
        return info.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public class DocumentoErrorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtMessage;
        public TextView txtError;
        public HtmlTextView textTipoDoc;
        public ImageView imgDocumento;
        public Button btnDocumento;
        public DocumentosErrorDetalle documento;
        private Context context;


        public DocumentoErrorViewHolder(View view) {
            super(view);

            context = view.getContext();
            txtMessage = view.findViewById(R.id.txtMessage);
            txtError = view.findViewById(R.id.txtError);
            imgDocumento = view.findViewById(R.id.imgDocumento);
            btnDocumento = view.findViewById(R.id.btnDocumento);
        }

        /**
         * Besides filling in the texts, it makes the image clickable and routes its taps to this
         * holder's onClick.
         */
        public void bind(DocumentosErrorDetalle item) {
            documento = item;
            txtError.setText(item.getMsg());
            txtMessage.setText(item.getDocument_title());
            imgDocumento.setClickable(true);
            imgDocumento.setOnClickListener(this);

            // Only type "E" changes the button label, to the capture-signature string; other types
            // keep the layout's text.
            if(item.getType_document().equals("E")){
                btnDocumento.setText(context.getString(R.string.capturar_firma));
            }
        }

        @Override
        public void onClick(View v) {
            // Passes on the tapped view and this holder's position in the adapter.
            mItemClickListener.onItemClick(v, getPosition());
        }
    }

}
