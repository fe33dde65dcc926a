/*
 * A Gson-mapped result row holding a total, an answer text, that answer's id and an image value,
 * all kept as strings and exposed only through getters.
 */
package com.priberia.betterware.gui.fragments.desempeno.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultadoResponse implements Serializable {

	@SerializedName("total")
	String total;
	@SerializedName("respuesta")
	String respuesta;
	@SerializedName("id_respuesta")
	String respuestaId;
	@SerializedName("imagen")
	String imagen;

	public String getTotal() {
		return total;
	}

	public String getRespuesta() {
		return respuesta;
	}

	public String getRespuestaId() {
		return respuestaId;
	}

	public String getImagen() {
		return imagen;
	}
}
