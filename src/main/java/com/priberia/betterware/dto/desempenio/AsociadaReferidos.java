/*
 * Builds one referral record from a JSONObject. It reads the name and code as strings, three flags
 * from numeric strings, and an activation date. Each flag is true only when its value parses to
 * the integer 1, so "1" gives true and "0" or "2" gives false. Getters expose the parsed values,
 * and there are no setters.
 */
package com.priberia.betterware.dto.desempenio;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AsociadaReferidos {

    /**
     * Parses dates written month/day/year without zero padding, so "3/7/2021" becomes March 7,
     * 2021. One formatter is shared by every instance.
     */
    private static final SimpleDateFormat simple_data = new SimpleDateFormat("M/d/yyyy");

    private String nombre;
    private String codigo;
    private Boolean curp_valido;
    private Boolean primer_pedido;
    private Boolean genera_puntos;
    private Date fecha;

    public AsociadaReferidos(JSONObject json) {
        this.nombre = json.optString("Nombre");
        this.codigo = json.optString("Codigo");
        String s_curp_valido = json.optString("CURP");
        String s_primer_pedido = json.optString("PrimerPedido");
        String s_genera_puntos = json.optString("GeneraPuntos");

        this.curp_valido = s_curp_valido != null && Integer.parseInt(s_curp_valido) == 1;
        this.primer_pedido = s_primer_pedido != null && Integer.parseInt(s_primer_pedido) == 1;
        this.genera_puntos = s_genera_puntos != null && Integer.parseInt(s_genera_puntos) == 1;

        String fecha_content = json.optString("FechaActivacion");
        if (fecha_content != null) {
            try {
                // A ParseException is swallowed, so a malformed date leaves fecha null.
                this.fecha = simple_data.parse(fecha_content);
            } catch (ParseException ignored) {}
        }
    }

    public String getNombre() {
        return nombre;
    }

    public String getCodigo() {
        return codigo;
    }

    public Boolean getCurp_valido() {
        return curp_valido;
    }

    public Boolean getPrimer_pedido() {
        return primer_pedido;
    }

    public Date getFecha() {
        return fecha;
    }

    public Boolean getGenera_puntos() {
        return genera_puntos;
    }
}
