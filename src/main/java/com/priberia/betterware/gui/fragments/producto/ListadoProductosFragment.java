/*
 * Shows a vertical list of products chosen by the producto_lugar extra of the host activity's
 * intent, which selects offers, new items, a category, a subcategory or a text search.
 * onCreateView turns that extra into filter fields, then getData sends them to
 * NetConnection.buscarProductos, whose callback replaces the adapter's items; pull-to-refresh
 * repeats the request. The adapter reports cart additions through itemAdded, which shows a
 * blocking progress dialog. onEvent dismisses that dialog when a REST result arrives and shows the
 * add-to-cart outcome. Selecting a product opens DetalleProductoActivity.
 */
package com.priberia.betterware.gui.fragments.producto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Categoria;
import com.priberia.betterware.dto.Producto;
import com.priberia.betterware.dto.SubCategoria;
import com.priberia.betterware.gui.activities.producto.DetalleProductoActivity;
import com.priberia.betterware.gui.adapters.producto.ProductoAdapter;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.gui.fragments.producto.restmodels.AddToCartBuyResponse;
import com.priberia.betterware.gui.widgets.SwipeRefreshLayoutRecycler;
import com.priberia.betterware.interfaces.ProductoSelector;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.network.RestEvent;
import com.priberia.betterware.utilities.CartIcons;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;
import com.google.android.gms.analytics.Tracker;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListadoProductosFragment extends BaseFragment implements
		ProductoSelector,ItemAdded
{

	/**
	 * Filter values passed to buscarProductos; each stays null or false unless the matching place
	 * sets it.
	 */
	private String		categoriaId	= null;
	private String		subcategoriaId	= null;
	private String		texto	= null;
	private ProductoAdapter	adapter;
	private SwipeRefreshLayoutRecycler	swipe;
	private Boolean		hiperoferta	= false;
	private Boolean		nuevos	= false;
	private Tracker		mTracker;
	private String		lugar;
	/**
	 * Non-cancelable dialog shown by itemAdded and dismissed by onEvent.
	 */
	private ProgressDialog	progressDialog;
	private String color;

	private Menu mMenu;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
		{
		super.onCreateView( inflater, container, savedInstanceState );
		View root = inflater.inflate( R.layout.fragment_listado_productos, container, false );
		lugar = getActivity().getIntent().getStringExtra( "producto_lugar" );
		// Obtenemos el contenedor donde se muestra el listado
		RecyclerView listado = (RecyclerView) root.findViewById( R.id.listado );
		swipe = (SwipeRefreshLayoutRecycler) root.findViewById( R.id.swipe_listado_productos );
		listado.setHasFixedSize( true );
		LinearLayoutManager mLayoutManager = new LinearLayoutManager( getActivity() );
		mLayoutManager.setOrientation( LinearLayoutManager.VERTICAL );
		listado.setLayoutManager( mLayoutManager );
		// Obtiene el Tracker por defecto
		BetterwareApp application = (BetterwareApp) getActivity().getApplication();
		mTracker = application.getDefaultTracker();
		// progress bar
		progressDialog = new ProgressDialog( getActivity() );
		progressDialog.setMessage( getResources().getString( R.string.loading ) );
		progressDialog.setCancelable( false );

		// lugar must be present, because switching on a null String throws NullPointerException.
		// An unknown value sets no filter, so the request goes out with every filter null and both
		// flags false.
		switch ( lugar )
			{
		case "hiperofertas":
			hiperoferta = true;
			color = getActivity().getIntent().getStringExtra("color");
			break;
		case "nuevos":
			nuevos = true;
			color = getActivity().getIntent().getStringExtra("color");
			break;
		case "categoria":
			// Ids become strings by concatenation with an empty string, for example id 12 becomes
			// "12".
			Categoria categoria = getActivity().getIntent().getParcelableExtra( "categoria" );
			categoriaId = categoria.getId() + "";
			color = categoria.getColor();
			break;
		case "subcategoria":
			SubCategoria subcategoria = getActivity().getIntent().getParcelableExtra( "subcategoria" );

			subcategoriaId = subcategoria.getId() + "";
			getActivity().setTitle( subcategoria.getNombre() );
			color = getActivity().getIntent().getStringExtra("color");
			break;
		// Only the title changes here, so the request carries no text or ids.
		case "EXTRA_SEARCH":
			getActivity().setTitle( "Búsqueda" );
			break;
		// For a text search the category and subcategory ids arrive as string extras, not
		// parcelables.
		case "buscar":
			texto = getActivity().getIntent().getStringExtra( "producto_texto_busqueda" );
			subcategoriaId = getActivity().getIntent().getStringExtra( "subcategoria" );
			categoriaId = getActivity().getIntent().getStringExtra( "categoria" );
			getActivity().setTitle( "Búsqueda" );
			break;
		}
		listado.setLayoutManager( mLayoutManager );
		// The fragment is passed both as ProductoSelector and as ItemAdded, and the adapter exists
		// before getData so the callback has something to fill.
		adapter = new ProductoAdapter( new ArrayList<Producto>(), this, getActivity(),color,this );
		getData();
		listado.setAdapter( adapter );

		swipe.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener()
			{
			@Override
			public void onRefresh()
				{
				getData();
				}
			} );

		return root;
		}

	/**
	 * When offline no request is made and only the refresh spinner is stopped.
	 */
	private void getData()
		{
		if ( NetConnection.isOnline( getActivity(), true ) )
			{
			obtenerProductos( categoriaId, subcategoriaId, texto, hiperoferta, nuevos );
			}
		else
			{
			if ( swipe.isRefreshing() )
				{
				swipe.setRefreshing( false );
				}
			}
		}

	private void obtenerProductos( String id_categoria, String id_subcategoria, String texto, Boolean hiper, Boolean nuevos )
		{
		// The spinner is stopped as soon as the request is sent, not when it completes.
		if ( swipe.isRefreshing() )
			{
			swipe.setRefreshing( false );
			}

		NetConnection.buscarProductos( id_categoria, id_subcategoria, texto, hiper, nuevos, new DGtalHttpResponseHandler( getActivity(), "Cargando..." )
			{
			@Override
			public void successfulResponse( Object result ) throws JSONException
				{
				// Clearing and notifying before adding makes a refresh replace the list instead of
				// appending to it.
				adapter.clearItems();
				adapter.notifyDataSetChanged();
				JSONArray productos = (JSONArray) result;
				for ( int i = 0; i < productos.length(); i++ )
					{
					JSONObject value = productos.getJSONObject( i );
					Producto producto = new Producto( value );
					// The catalog id is read from the id field as a string and parsed, so a
					// non-numeric value throws NumberFormatException.
					producto.setIdCatalogo( Integer.parseInt( productos.getJSONObject( i ).getString( "id" ) ) );
					adapter.addItem( producto );
					Log.i( "JSON_PRODUCTO", value instanceof JSONObject ? JSONObjectInstrumentation.toString(value) : value.toString() );
					}
				}
			} );
		}

	@Override
	public void seleccionarProducto( Producto producto )
		{
		Intent intent = new Intent( getActivity(), DetalleProductoActivity.class );
		intent.putExtra( "producto", producto );
		startActivity( intent );
		}

	/**
	 * Only saves the menu so onEvent can update cart icons after a successful add.
	 */
	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
		{
		super.onCreateOptionsMenu( menu, inflater );
		mMenu = menu;

		}

	@Subscribe( threadMode = ThreadMode.MAIN )
	public void onEvent( RestEvent event )
		{
		// Any RestEvent dismisses the progress dialog, even one of another class type.
		if ( progressDialog.isShowing() )
			{
			progressDialog.dismiss();
			}
		if ( event.getClassType() != null && event.getClassType().equals( "CLASS_TYPE_BUY_ADD_TO_CART" ) )
			{
			AddToCartBuyResponse response;
			switch ( event.getCode() )
				{
			// HTTP 200 marks the cart as not empty and updates icons, then falls through to the
			// 400 branch so the server's message is shown in both cases.
			case HttpURLConnection.HTTP_OK:
				BetterwareApp.getInstance().setEMPTY_CART(false);
				CartIcons.UpdateIcons(mMenu);
			case HttpURLConnection.HTTP_BAD_REQUEST:
				response = (AddToCartBuyResponse) event.getResponse();
				AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
				builder.setTitle( R.string.dialog_title_carrito_compras );
				builder.setMessage( response.getMessage() );
				builder.setNeutralButton( android.R.string.yes, null );
				builder.show();
				break;
			// Any other code shows the generic error message instead of the response text.
			default:
				AlertDialog.Builder builder500 = new AlertDialog.Builder( getActivity() );
				builder500.setTitle( R.string.dialog_title_carrito_compras );
				builder500.setMessage( R.string.dialog_message_error_500 );
				builder500.setNeutralButton( android.R.string.yes, null );
				builder500.show();
				break;
				}
			}
		}

	@Override
	public void onResume()
		{
		super.onResume();
		registerForRestEvent( true );
		}

	/**
	 * Shows the progress dialog unless it is already visible, so repeated additions do not show it
	 * twice.
	 */
	@Override
	public void itemAdded()
	{
		if(progressDialog != null){
			if(!progressDialog.isShowing())
				progressDialog.show();
		}
	}
}
