/*
 * Shows instructions and, on continue, stacks an ImageSelectorFragment with itself as that
 * fragment's ImagesPrepared callback. When the images come back, onImagesSaved stores them and
 * calls sendRequest. sendRequest attaches the front, back and signature to the
 * CrearSolicitudRequest from the arguments and opens CartPreviewFragment. If any image is missing,
 * it shows a dialog instead.
 */
package com.priberia.betterware.gui.fragments.beneficios;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CrearSolicitudRequest;

import java.io.File;

public class InstructionsFragment extends BaseFragment implements ImageSelectorFragment.ImagesPrepared {

    /**
     * Read from the "ARGS_SOLICITUD_CANJE" argument; it stays null when there are no arguments,
     * and sendRequest calls methods on it.
     */
    private CrearSolicitudRequest request = null;
    private File fileFront,fileBack,fileSign;
    /**
     * Base64 image strings; onImagesSaved turns null into an empty string so one check per value
     * is enough.
     */
    private String pathFront, pathBack, pathSign;
    private ProgressDialog progressDialog;
    /**
     * Captured in onCreateView and used by both the selector and the preview transactions.
     */
    FragmentManager manager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_instructions, container, false);

        getActivity().setTitle(R.string.title_activity_instructions);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getActivity().getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        if (getArguments() != null) {
            request = (CrearSolicitudRequest) getArguments().getSerializable("ARGS_SOLICITUD_CANJE");
        }

        Button continueB = (Button) view.findViewById(R.id.btn_continue);

        manager = getFragmentManager();

        continueB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create new fragment and transaction
                Fragment newFragment = new ImageSelectorFragment();
                FragmentTransaction transaction = manager.beginTransaction();
                // add rather than replace keeps this fragment underneath, and the back-stack entry
                // is what the selector's popBackStack removes to return here.
                transaction.add(R.id.fragment_container, newFragment);
                transaction.addToBackStack("SOLICITUD_FRAGMENT");
                // Commit the transaction
                transaction.commit();
                ((ImageSelectorFragment) newFragment).setCallback(InstructionsFragment.this);
            }
        });

        return view;
    }


    /**
     * Each image is checked only after the previous one passed, so with front and back set but no
     * signature, front and back are still added to request and the dialog appears.
     */
    private void sendRequest(){
        boolean sent = false;
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Each image is added only once the previous one is present
        if (pathFront != null && !pathFront.equals("")) {
            request.addNewFront("front.jpeg",pathFront);
            request.setPathFront(fileFront);
            if (pathBack != null && !pathBack.equals("")) {
                request.addNewBack("back.jpeg",pathBack);
                request.setPathBack(fileBack);
                if (pathSign != null && !pathSign.equals("")) {
                    request.addNewSign("sign.jpeg",pathSign);
                    request.setPathSign(fileSign);
                    sent = true;
                }
            }
        }
        if (sent) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The preview is added on top of this fragment without a back-stack entry.
            Fragment fragment = CartPreviewFragment.newInstance(request, true,true);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.dialog_message_image_selector);
            builder.setNeutralButton(android.R.string.ok, null);
            builder.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps request, the images and manager on this instance across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onImagesSaved(String pathFront, String pathBack, String pathSign,File fileFront, File fileBack, File fileSign) {

        this.pathFront = pathFront != null ? pathFront : "";
        this.pathBack = pathBack != null ? pathBack : "";
        this.pathSign = pathSign != null ? pathSign : "";
        this.fileFront = fileFront;
        this.fileBack = fileBack;
        this.fileSign = fileSign;

        sendRequest();
    }
}
