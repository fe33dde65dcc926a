/*
 * Provides a sort bar with two spinners, one for the field and one for the direction, and reports
 * the choice to a BWSortSpinnersDelegate when the sort button is clicked. onCreateView binds the
 * views and attaches an empty field adapter and a direction adapter holding DESC and ASC. setInfo
 * later fills the field spinner, so it must run only after onCreateView has created
 * adapterSortField.
 */
package com.priberia.betterware.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberia.betterware.R;
import com.priberia.betterware.enums.SortField;
import com.priberia.betterware.enums.SortType;
import com.priberia.betterware.interfaces.BWSortSpinnersDelegate;

public class BWSortSpinnersFragment extends BaseFragment {

    @BindView(R.id.spinnerSortField) Spinner spinnerSortField;
    @BindView(R.id.spinnerSortType) Spinner spinnerSortType;

    private ArrayAdapter<SortField> adapterSortField;
    private ArrayAdapter<SortType> adapterSortType;

    private BWSortSpinnersDelegate delegate;

    public BWSortSpinnersFragment(){}

    public void setDelegate(BWSortSpinnersDelegate delegate){
        this.delegate = delegate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_bwsort_spinners, container, false);
        ButterKnife.bind(this, rootView);
        adapterSortField = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item);
        adapterSortField.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSortField.setAdapter(adapterSortField);

        adapterSortType = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item);
        adapterSortType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // DESC is added first, so it is the selected direction until the user picks another.
        adapterSortType.add(SortType.DESC);
        adapterSortType.add(SortType.ASC);
        spinnerSortType.setAdapter(adapterSortType);

        return rootView;
    }

    public void setInfo(SortField[] info){

        // Clearing first replaces the old fields instead of appending to them. An empty array
        // leaves the spinner with no item, and sort would then pass a null field to the delegate.
        adapterSortField.clear();
        for (SortField item : info) {
            adapterSortField.add(item);
        }
        adapterSortField.notifyDataSetChanged();
    }

    @OnClick(R.id.btnSort)
    public void sort(){
        // Nothing is read or reported until setDelegate has been called.
        if(delegate == null)
            return;
        SortField sortField = (SortField) spinnerSortField.getSelectedItem();
        SortType sortType = (SortType) spinnerSortType.getSelectedItem();
        delegate.sortBy(sortField, sortType);
    }
}
