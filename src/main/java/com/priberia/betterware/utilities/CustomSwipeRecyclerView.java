/*
 * Sets up a RecyclerView with a given adapter and a vertical layout, then adds swipe-left
 * deletion. A swiped row is removed from the adapter's list, and a delete request for it goes out
 * through NetConnection.deleteNotificaciones, with errors shown as toasts. All state is static and
 * shared by every list set up here, including the paint, the swipe background color and the
 * deletion flag. setBackgroundColor must be called with a string that Color.parseColor accepts
 * before any swipe is drawn, and adapter items must be Notificacion objects.
 */
package com.priberia.betterware.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Notificacion;
import com.priberia.betterware.gui.widgets.DividerItemDecoration;
import com.priberia.betterware.network.NetConnection;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomSwipeRecyclerView implements View.OnClickListener {

    private static Paint paint = new Paint();
    private static String backgroundColor;
    private static boolean eliminado = false;
    private static ArrayList eliminados;


    @Override
    public void onClick(View v) {
    }

    public static boolean initViews(final RecyclerView rv, final CustomSwipeRecyclerViewAdapter rvAdapter, final LinearLayoutManager rvLayoutManager, final Context context) {
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(rvAdapter);
        rv.setHasFixedSize(true);
        rvLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        // The layout manager set last wins, so rvLayoutManager, switched to vertical just above,
        // replaces the one built from context.
        rv.setLayoutManager(rvLayoutManager);
        rvAdapter.notifyDataSetChanged();
        // Each call replaces the shared list, so setting up a second list resets it too.
        eliminados = new ArrayList();
        return initSwipe(rv,rvAdapter,context);

    }

    public static boolean initSwipe(final RecyclerView rv, final CustomSwipeRecyclerViewAdapter rvAdapter, final Context context) {
        // Drag directions are 0 and the swipe direction is LEFT: rows cannot be dragged, and only
        // a leftward swipe triggers onSwiped.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallBack = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;

            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int posicion = viewHolder.getAdapterPosition();
                if (direction == ItemTouchHelper.LEFT) {
                    // The item is read before removeItem because removal shifts later rows down
                    // one position. The cast in eliminarElemento needs it to be a Notificacion.
                    Object obj = rvAdapter.info.get(posicion);
                    eliminarElemento(obj);
                    // The row goes away locally at once, whatever the server later answers; a
                    // failed request only shows a toast.
                    rvAdapter.removeItem(posicion);
                    rvAdapter.notifyDataSetChanged();
                    eliminado = true;
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    // dX is negative when swiping left, so the colored rectangle spans from right
                    // plus dX to the right edge. width is a third of the row height: a 90 px row
                    // gives a 30 px square icon area from right minus 60 to right minus 30, inset
                    // 30 px from the top and bottom.
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    float width = height / 3;

                    paint.setColor(Color.parseColor(getBackgroundColor()));
                    RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                    c.drawRect(background, paint);
                    // Decodes the delete icon through an instrumented wrapper of
                    // BitmapFactory.decodeResource on every frame drawn during the swipe.
                    Bitmap bmp = BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.notificacion_eliminar);
                    RectF icon_dest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                    c.drawBitmap(bmp, null, icon_dest, paint);
                }
                // The superclass call moves the row by dX, so it runs after the background has
                // been painted beneath it.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallBack);//init
        itemTouchHelper.attachToRecyclerView(rv);
        // Returns the static flag as it stands at attach time. A swipe handled after attachment
        // sets it later, so the result reflects only swipes made earlier in the process.
        return (eliminado);
    }

    public static void removeView(View view) {
        // Detaches the view from its parent only when it has one; otherwise nothing happens.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static String getBackgroundColor() {
        return backgroundColor;
    }

    public static void setBackgroundColor(String backgroundColor) {
        CustomSwipeRecyclerView.backgroundColor = backgroundColor;
    }

    private static void eliminarElemento(Object elemento) {
        NetConnection.deleteNotificaciones((Notificacion) elemento, new TextHttpResponseHandlerMessage() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // hideMessage runs before parsing, so it happens whether the result turns out a
                // success or an error.
                hideMessage();
                JSONObject object = null;
                try {
                    object = new JSONObject(responseString);
                    // optInt yields 0 when rc is missing, so a response without rc counts as
                    // success. Any nonzero code, or a body that is not JSON, is logged and shown
                    // as an error toast.
                    Integer rc = object.optInt("rc");

                    if (rc != 0) {
                        Log.d("NotifcFailJSon", responseString);
                        Toast.makeText(BetterwareApp.getContext(), "Lo sentimos hubo un error", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.d("NotifFailExn", responseString);
                    Toast.makeText(BetterwareApp.getContext(), "Lo sentimos hubo un error", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A transport or HTTP failure shows the same generic toast as a failed rc.
                Toast.makeText(BetterwareApp.getContext(), "Lo sentimos hubo un error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
