/*
 * Shows the survey linked to one notification, has the user answer it, and submits the answers.
 * The notification must be set through newInstance before the view is created. onCreateView shows
 * a blocking progress dialog and requests the survey through BackendService. It also reports the
 * notification as viewed. The survey arrives in onEvent as a RestEvent tagged
 * CLASS_TYPE_ENCUESTAS_MD, which fills the question list. For type "2" surveys it also reveals a
 * star rating. sendSurvey builds the answer request, and its tagged reply returns through onEvent,
 * which posts a Boolean true on EventBus and closes the activity.
 */
package com.priberia.betterware.gui.fragments.notificaciones;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Notificacion;
import com.priberia.betterware.gui.adapters.encuestas.PreguntasAdapter;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.gui.fragments.notificaciones.restmodels.EncuestasMDResponse;
import com.priberia.betterware.gui.fragments.notificaciones.restmodels.Pregunta;
import com.priberia.betterware.gui.fragments.notificaciones.restmodels.RespuestaRequest;
import com.priberia.betterware.gui.fragments.notificaciones.restmodels.RespuestasListRequest;
import com.priberia.betterware.gui.fragments.notificaciones.restmodels.RespuestasResponse;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.network.RestEvent;
import com.priberia.betterware.utilities.TextHttpResponseHandlerMessage;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketingFragment extends BaseFragment implements View.OnClickListener{
	private final String ENCUESTA_MARKETING = "1";
	/**
	 * The survey type code compared with getTipoEncuesta(). Only this value changes behaviour: it
	 * sets the title, shows the rating block and makes a rating mandatory.
	 */
	private final String ENCUESTA_DESEMPENO = "2";
	private Notificacion notificacion;
	private TextView txtPregunta;
	private Button btnSend;
	/**
	 * Number of filled stars, from 0 to 5. A value of 0 means no star was tapped, and it blocks
	 * sending a type "2" survey.
	 */
	private int calificacion;
	/**
	 * Held in star_1 to star_5 order; the fill loop in onClick depends on this order.
	 */
	private List<ImageView> imgStars = new ArrayList<>();
	private RecyclerView recycler;
	/**
	 * Only element 0 is ever read, both for display and for building answers.
	 */
	private List<EncuestasMDResponse> response = new ArrayList<>();
	/**
	 * Shown in onCreateView and dismissed at the end of onEvent, whatever the event's outcome.
	 */
	private ProgressDialog dialog;
	private LinearLayout desempenoContent;

	public MarketingFragment() {

	}

	/**
	 * The argument bundle stays empty, and the notification is held only in the field set here.
	 */
	public static MarketingFragment newInstance(Notificacion notificacion) {
		Bundle args = new Bundle();
		MarketingFragment fragment = new MarketingFragment();
		fragment.setArguments(args);
		fragment.setNotificacion(notificacion);
		return fragment;
	}

	public void setNotificacion(Notificacion notificacion) {
		this.notificacion = notificacion;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_encuesta_marketing, container, false);

		// initViews creates the progress dialog, so it must run before the dialog is checked
		// below.
		initViews(view);

		if (!dialog.isShowing()){
			dialog.show();
		}

		// Registration happens before the request below, whose result is delivered to onEvent.
		registerForRestEvent(false);
		if (notificacion == null) {
			sT(R.string.error_retriving_survey);
			getActivity().finish();
		} else {
			// The class-type string is the tag onEvent matches to recognise this reply.
			BackendService.createRequest(getActivity(), notificacion.getEncuesta(), "CLASS_TYPE_ENCUESTAS_MD");
		}
		notificacionVista(notificacion);
		return view;
	}

	/**
	 * Sends a one-element list to NetConnection.sendNotificacionesVistas. On success the reply is
	 * parsed only far enough to read "rc", and a JSON parse error is logged. Failures are ignored.
	 */
	private void notificacionVista(Notificacion noti){
		ArrayList<Notificacion> arreglo = new ArrayList<Notificacion>();
		arreglo.add(noti);
		NetConnection.sendNotificacionesVistas(arreglo, new TextHttpResponseHandlerMessage() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String str) {
				hideMessage();
				try {
					JSONObject obj = new JSONObject(str);
					int res = obj.getInt("rc");

				} catch (JSONException e) {
					Log.d("NotiDetFragmanet", e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String str,
								  Throwable t) {
			}
		});
	}

	private void initViews(View view) {
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage(getString(R.string.loading));
		dialog.setCancelable(false);
		txtPregunta = (TextView) view.findViewById(R.id.txt_pregunta_desempenio);
		recycler = (RecyclerView) view.findViewById(R.id.recycler_preguntas);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		recycler.setLayoutManager(llm);
		desempenoContent = (LinearLayout) view.findViewById(R.id.desempenio_content);
		btnSend = (Button) view.findViewById(R.id.btn_send_survey);
		btnSend.setOnClickListener(this);
		imgStars.add((ImageView) view.findViewById(R.id.star_1));
		imgStars.add((ImageView) view.findViewById(R.id.star_2));
		imgStars.add((ImageView) view.findViewById(R.id.star_3));
		imgStars.add((ImageView) view.findViewById(R.id.star_4));
		imgStars.add((ImageView) view.findViewById(R.id.star_5));

		// Stars and the send button share this fragment as their listener, and onClick tells them
		// apart by view id.
		for (ImageView img : imgStars) {
			img.setOnClickListener(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(RestEvent event) {
		// Replies are routed by class type: survey content here, answer confirmation in the second
		// branch. Events that failed or carry other tags only dismiss the dialog.
		if (event.isSuccess() && event.getClassType().equals("CLASS_TYPE_ENCUESTAS_MD")) {
			// An empty result means there is no survey left to answer; the user is told so, and
			// confirming closes the activity.
			if (event.getResponseList().size() > 0) {
				List list = (List) event.getResponseList();
				response.add((EncuestasMDResponse) list.get(0));
				int titulo;
				if (response.get(0).getTipoEncuesta().equals(ENCUESTA_DESEMPENO)) {
					titulo = R.string.title_encuesta_desempeno;
				} else {
					titulo = R.string.title_encuesta_marketing;
				}
				getActivity().setTitle(titulo);
				if (response.get(0).getTipoEncuesta().equals(ENCUESTA_DESEMPENO)) {
					desempenoContent.setVisibility(View.VISIBLE);
					txtPregunta.setText(response.get(0).getPregunta());
				}
				// sendSurvey later reads isChecked() from these same Pregunta objects to build the
				// answers.
				PreguntasAdapter adapter = new PreguntasAdapter(getActivity(), response.get(0).getPreguntas());
				recycler.setAdapter(adapter);
				// The send button is revealed only once a survey has loaded.
				btnSend.setVisibility(View.VISIBLE);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setCancelable(false);
				builder.setMessage(R.string.survey_done);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getActivity().finish();
					}
				});
				builder.show();
			}
		} else if (event.isSuccess() && event.getClassType().equals("CLASS_TYPE_RESPUESTAS_MD")) {
			RespuestasResponse resp = (RespuestasResponse) event.getResponse();
			Toast.makeText(getActivity(), resp.getMessage(), Toast.LENGTH_SHORT).show();
			// MarketingFragment posts Boolean true after answers are accepted;
			// NotificacionesFragment subscribes to Boolean events and reloads its list when it
			// receives true.
			EventBus.getDefault().post(true);
			getActivity().finish();
		}
		if (dialog.isShowing()){
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_send_survey:
				sendSurvey();
				break;
			case R.id.star_1:
			case R.id.star_2:
			case R.id.star_3:
			case R.id.star_4:
			case R.id.star_5:
				// Fill every star up to and including the tapped one
				calificacion = 0;
				// The flag turns false only after the tapped star has been filled. For example,
				// tapping star_3 fills stars 1 to 3, empties stars 4 and 5, and leaves
				// calificacion at 3.
				boolean rellenar = true;
				for (ImageView v1 : imgStars) {
					if (rellenar) {
						v1.setImageResource(R.drawable.fav_relleno);
						calificacion++;
					} else {
						v1.setImageResource(R.drawable.fav);
					}
					if (v1.getId() == v.getId()) {
						rellenar = false;
					}
				}
				break;
		}
	}

	/**
	 * Each question needs at least one checked answer. At the first question with none, a toast is
	 * shown and nothing is sent. Checked answer ids are parsed with Integer.valueOf, which throws
	 * NumberFormatException on a non-numeric id.
	 */
	private void sendSurvey() {
		List<RespuestaRequest> respuestas = new ArrayList<>();
		for (Pregunta p : response.get(0).getPreguntas()) {
			List<Integer> opciones = new ArrayList<>();
			for (Pregunta.Respuesta r : p.getRespuestas()) {
				if (r.isChecked()){
					opciones.add(Integer.valueOf(r.getRespuestaId()));
				}
			}
			if (opciones.size() == 0) {
				sT(R.string.toast_fill_the_survey);
				return;
			}
			RespuestaRequest rr = new RespuestaRequest(p.getPreguntaId(), opciones);
			respuestas.add(rr);
		}
		// The answer list is serialised to one JSON string and passed to RespuestasListRequest as
		// a single value, next to the survey id and the user's clave.
		Gson gson = new Gson();
		String listaRespuestas = gson.toJson(respuestas);
		RespuestasListRequest req = new RespuestasListRequest(response.get(0).getEncuestaId(), BetterwareApp.getUsuarioClave(),
				listaRespuestas);
		// Type "2" surveys also need a star rating of 1 to 5 before anything is sent.
		if (response.get(0).getTipoEncuesta().equals(ENCUESTA_DESEMPENO)) {
			if (calificacion == 0){
				sT(R.string.toast_fill_the_survey);
				return;
			} else {
				req.setCalificacion(calificacion);
			}
		}
		// The confirmation comes back to onEvent under CLASS_TYPE_RESPUESTAS_MD.
		BackendService.createRequest(getActivity(), req, "CLASS_TYPE_RESPUESTAS_MD");
	}
}
