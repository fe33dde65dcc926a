/*
 * Lists the user's saved addresses and opens detail or edit screens over the list. onCreate shows
 * a progress dialog and requests the list tagged "CLASS_TYPE_LIST_ASOCIADAS". onEvent receives
 * that response on the main thread and binds it to AddressAdapter. Tapping a row or the add menu
 * item stacks a fragment on the back stack above the list. When the back stack empties and the
 * static refresh flag is set, the list is requested again.
 */
package com.priberia.betterware.gui.activities.beneficios;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.beneficios.DetalleAsociadaFragment;
import com.priberia.betterware.gui.fragments.beneficios.EditInfoFragment;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddressResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ListAddressResponse;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.RestEvent;
import com.priberia.betterware.utilities.Actions;
import com.priberia.betterware.utilities.Utils;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressListActivity extends BaseActivity {

     private ListView lvAsociadas;
     /**
      * This is null until the first list response arrives, and it is replaced by each reload.
      */
     private ListAddressResponse listaAsociadas;
     private String codigoAsociada;
     ProgressDialog progressDialog;
     private FragmentManager fragmentManager;
     private AddressAdapter adapter;
     /**
      * The user type is read once in onCreate; a value of 0 hides an extra menu entry.
      */
     private int tipoUsuario;

     /**
      * This flag is static, so any code can ask for a reload. It is checked and reset only when
      * the fragment back stack becomes empty.
      */
     public static boolean refresh;

     @Override
     protected void onCreate(Bundle savedInstanceState)
     {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asociadas_list);

          setTitle(getString(R.string.title_activity_address_book));

        registerForRestEvent(false);
        codigoAsociada = Utils.getCodigoUsuario(AddressListActivity.this);
        tipoUsuario  = Utils.getTipoUsuario(AddressListActivity.this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();

        // The reply comes back through onEvent with the matching class type, which fills the list
        // and closes the dialog.
        BackendService.createRequest(this, codigoAsociada, "CLASS_TYPE_LIST_ASOCIADAS");

        fragmentManager = getSupportFragmentManager();

        lvAsociadas = (ListView) findViewById(R.id.list_asociadas_detail);
        lvAsociadas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                Fragment fragment = new DetalleAsociadaFragment();
                Bundle bundle = new Bundle();
                // The position indexes the same list the adapter shows, and the cast requires each
                // AddressResponse to be Serializable.
                bundle.putSerializable("EXTRA_ID_ASOCIADA_DETALLE", (Serializable) listaAsociadas.getAddressResponseList().get(position));

                fragment.setArguments(bundle);

                // add, not replace, keeps the list view under the detail fragment, and the
                // back-stack entry lets Back return to it.
                fragmentManager
                        .beginTransaction()
                        .add(R.id.fragment_container, fragment)
                        .addToBackStack("DETALLE")
                        .commit();
            }
        });

        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // A count of 0 means every detail or edit fragment has been popped. The flag is
                // cleared so one refresh request causes exactly one reload.
                if(fragmentManager.getBackStackEntryCount()==0)
                    if(AddressListActivity.refresh)
                    {
                        progressDialog.show();
                        BackendService.createRequest(AddressListActivity.this, codigoAsociada, "CLASS_TYPE_LIST_ASOCIADAS");
                        AddressListActivity.refresh = false;
                    }
            }
        });
     }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Only users whose type is 0 or 1 get menu items; others get an empty menu, but the method
        // still returns true.
        if (BetterwareApp.getUsuario().getTipo() <= 1) {
            getMenuInflater().inflate(R.menu.menu_add_address, menu);
            getMenuInflater().inflate(R.menu.menu_cart, menu);
            try {
                // Hiding items 0 to 2 by position depends on the order the two menu resources were
                // inflated in.
                if (menu.hasVisibleItems()) {

                    menu.getItem(0).setVisible(false);
                    menu.getItem(1).setVisible(false);
                    menu.getItem(2).setVisible(false);
                    menu.findItem(R.id.buscar).setVisible(false);

                    menu.findItem(R.id.menu_list_address).setVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                    // These run in finally, so the listed entries are hidden even when the try
                    // block throws, for example when fewer than three items exist.
                    menu.findItem(R.id.menu_list_term).setVisible(false);
                    menu.findItem(R.id.menu_list_cont).setVisible(false);
                    menu.findItem(R.id.menu_list_address).setVisible(false);
                    if(tipoUsuario == 0)
                        menu.findItem(R.id.menu_list_req).setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item goes through the shared menu handler first. The add-address item
        // then also opens EditInfoFragment over the list.
        Actions.handleOptionsMenu(AddressListActivity.this, item.getItemId(), codigoAsociada, true);
        if (item.getItemId() == R.id.menu_item_add_address) {
                fragmentManager
                        .beginTransaction()
                        .add(R.id.fragment_container, new EditInfoFragment())
                        .addToBackStack("ADD_ADDRESS")
                        .commit();

        }
        return super.onOptionsItemSelected(item);
    }

     @Subscribe(threadMode = ThreadMode.MAIN)
     public void onEvent(RestEvent event)
     {
         // The list is rebuilt only for a successful, non-null response of the list type; events
         // with other tags fall through to the dialog check.
         if(event.isSuccess() && event.getResponse() != null && event.getClassType().equals("CLASS_TYPE_LIST_ASOCIADAS"))
         {
             listaAsociadas = (ListAddressResponse) event.getResponse();

             adapter = new AddressAdapter(listaAsociadas, AddressListActivity.this);
             lvAsociadas.setAdapter(adapter);
         }
           else if (event.isSuccess() && event.getClassType().equals("CLASS_TYPE_UPDATE_ADDRESS")) {
           // A successful address update triggers a fresh list request, but the dialog is not
           // shown again for it.
           BackendService.createRequest(this, codigoAsociada, "CLASS_TYPE_LIST_ASOCIADAS");
           }
         // Any event reaching this point closes the dialog, including failures.
         if(progressDialog.isShowing())
             progressDialog.dismiss();
     }

    /**
     * Reads rows straight from the response list held at construction, so a reload needs a new
     * adapter, which onEvent creates.
     */
    class AddressAdapter extends BaseAdapter{
        ListAddressResponse listAddressResponse;
        Context context;

        public AddressAdapter(ListAddressResponse listAddressResponse,Context context) {
            this.listAddressResponse = listAddressResponse;
            this.context = context;
        }

        @Override
        public int getCount() {
            return listAddressResponse.getAddressResponseList().size();
        }

        @Override
        public AddressResponse getItem(int position) {
            return listAddressResponse.getAddressResponseList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Recycled rows are reused and inflated only when no view is passed in.
            if(convertView == null)
            {
                convertView = layoutInflater.inflate(R.layout.item_list_libreta_direcciones, null);
            }

            TextView txtName = (TextView) convertView.findViewById(R.id.txt_nombre_direccion);
            txtName.setText(listAddressResponse.getAddressResponseList().get(position).getName());
            return convertView;
        }
    }
}
