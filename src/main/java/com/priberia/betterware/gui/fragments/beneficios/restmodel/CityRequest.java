package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import java.io.Serializable;

/**
 * Parameters of the CLASS_TYPE_CITY request: the state whose municipalities are listed and a
 * search text ("" lists them all). Serializable so BackendService can carry it in its intent.
 */
public class CityRequest implements Serializable {

    private int estado;
    private String query;

    public CityRequest(int estado, String query) {
        this.estado = estado;
        this.query = query;
    }

    public int getEstado() {
        return estado;
    }

    public String getQuery() {
        return query;
    }
}
