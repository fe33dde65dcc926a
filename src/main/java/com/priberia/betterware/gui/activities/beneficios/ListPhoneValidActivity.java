/*
 * Loads the user's frequent phones from the PHP web service and shows them in a RecyclerView,
 * grouped under first-letter header rows. getData runs on create and again on every restart, so
 * coming back from DetailPhoneValidActivity after an add or delete shows a fresh list. The menu's
 * add item opens that detail screen without a phone extra, which puts it in new-entry mode.
 */
package com.priberia.betterware.gui.activities.beneficios;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.beneficio.ListPhone;
import com.priberia.betterware.dto.ws.ResponseListWS;
import com.priberia.betterware.gui.adapters.beneficios.ListPhoneAdapter;
import com.priberia.betterware.gui.widgets.ProgressDialog;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.RestApi;
import com.priberia.betterware.utilities.Conf;
import com.priberia.betterware.utilities.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListPhoneValidActivity extends BaseActivity {
    protected RestApi servicePHP;
    private RecyclerView recyclerView;
    private ListPhoneAdapter mAdapter;
    /**
     * Flat list that mixes header rows and phone rows. getData replaces it and the adapter on
     * every load instead of clearing them.
     */
    private ArrayList<ListPhone> mSectionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_phone);

        // Retrofit Service
        servicePHP =  BaseClient.getApiService(Conf.WS_PHP);

        recyclerView = findViewById(R.id.recycler_phone);
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        getData();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        getData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // This screen inflates its own menu, which holds the add item, before hiding the inherited
        // items. findItem returns null for a missing id, and the catch keeps the menu showable.
        getMenuInflater().inflate(R.menu.menu_add_address, menu);
        try {
            if (menu.hasVisibleItems()) {
                menu.findItem(R.id.buscar).setVisible(false);
                menu.findItem(R.id.menu_item_beneficios).setVisible(false);
                menu.findItem(1121).setVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_item_add_address:
                startActivity(new Intent(this, DetailPhoneValidActivity.class));
                break;
        }

        // The add item is handled above and then still passed to the default handling.
        return super.onOptionsItemSelected(item);
    }

    public void getData() {
        // The new adapter holds this same list object, which the callback fills later. The adapter
        // is attached only after the reply arrives, so a failure or an unsuccessful reply leaves
        // an empty list on screen.
        mSectionList = new ArrayList<>();
        mAdapter = new ListPhoneAdapter(mSectionList, this);

        final ProgressDialog loading = ProgressDialog.show(this,"Cargando",true, false, null);
        Call<ResponseListWS<ListPhone>> call = servicePHP.getListPhone(BetterwareApp.getUsuarioToken(),Utils.getCodigoUsuario(this));
        call.enqueue(new Callback<ResponseListWS<ListPhone>>() {
            @Override
            public void onResponse(Call<ResponseListWS<ListPhone>> call, Response<ResponseListWS<ListPhone>> response) {
                loading.dismiss();
                if(response.isSuccessful() && response.body()!=null) {
                    ArrayList<ListPhone> mArrPhone = new ArrayList<>();
                    mArrPhone.addAll(response.body().getData());
                    String sectiontitle = "";
                    // Insert a section header whenever the alias' first letter changes
                    for (ListPhone phone : mArrPhone) {
                        // Headers depend on the server's order: a header row is added only when
                        // the upper-cased first letter differs from the previous entry's. Example:
                        // aliases "ana", "Beto", "alma" give rows A, ana, B, Beto, A, alma.
                        // Because of upper-casing, "ana" followed by "Alma" share one A header.
                        String newSection = String.valueOf(phone.getAlias().charAt(0)).toUpperCase();
                        if (!TextUtils.equals(sectiontitle, newSection)) {
                            sectiontitle = newSection;
                            mSectionList.add(new ListPhone(sectiontitle, true));
                        }
                        mSectionList.add(phone);
                    }

                }
                recyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(Call<ResponseListWS<ListPhone>> call, Throwable t) {
                loading.dismiss();
                recyclerView.setAdapter(mAdapter);
            }
        });
    }
}
