/*
 * Click handler that pops up a points summary for a PointsHeaderFragment. On each click it fills
 * that fragment's asocCongMessage format with puntosAsociada, puntosDistr and puntosTotal, each
 * passed through Utils.formatNumberNoDec, and then centres the dialog's message at 14sp.
 */
package com.priberia.betterware.gui.fragments.beneficios;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.priberia.betterware.R;
import com.priberia.betterware.utilities.Utils;

class PointsInfoClickListener implements View.OnClickListener {
    /**
     * Fields are read at click time, so the dialog shows whatever values the fragment holds then.
     */
    final PointsHeaderFragment pointsHeaderFragment;

    PointsInfoClickListener(PointsHeaderFragment pointsHeaderFragment) {
        this.pointsHeaderFragment = pointsHeaderFragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog dialog = new AlertDialog.Builder(pointsHeaderFragment.getActivity())
                .setTitle(R.string.dialog_point_info_title)
                .setMessage(String.format(this.pointsHeaderFragment.asocCongMessage,
                        Utils.formatNumberNoDec(this.pointsHeaderFragment.puntosAsociada),
                        Utils.formatNumberNoDec(this.pointsHeaderFragment.puntosDistr),
                        Utils.formatNumberNoDec(this.pointsHeaderFragment.puntosTotal)
                        )
                )
                .setPositiveButton(android.R.string.ok, null)
                .show();
        // Center dialog message horizontally
        TextView messageTextView = (TextView) dialog.findViewById(android.R.id.message);
        // The message view is looked up after show(), since AlertDialog builds its content only
        // when shown.
        messageTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }
}
