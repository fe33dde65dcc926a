/*
 * Turns the JSON text of identity-document fields into flat strings and derives some values along
 * the way. The String constructor reads each key with org.json and splits the given names into a
 * first and a second name. It maps the sex and state codes to names through CalculoCURP, cuts the
 * city at its first comma and strips a trailing postal code off the colonia. From an 18-character
 * CURP it works out the birth state and a dd-MM-yyyy birth date. Each getter turns null into "".
 */
package com.priberia.betterware.dto.biometrico;

import android.util.Pair;

import com.priberia.betterware.utilities.CalculoCURP;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class ValidarOCRResp implements Serializable {

    @SerializedName("estatus")
    private String estatus;
    @SerializedName("mensaje")
    private String mensaje;
    @SerializedName("sexo")
    private String sexo;
    @SerializedName("curp")
    private String curp;
    @SerializedName("lugar_nacimiento")
    private String lugar_nacimiento;
    @SerializedName("primerApellido")
    private String primerApellido;
    @SerializedName("segundoApellido")
    private String segundoApellido;
    @SerializedName("nombres")
    private String nombres;
    @SerializedName("fecha_nacimiento")
    private String fecha_nacimiento;
    @SerializedName("estado")
    private String estado;
    @SerializedName("calle")
    private String calle;
    @SerializedName("colonia")
    private String colonia;
    @SerializedName("ciudad")
    private String ciudad;
    @SerializedName("cp")
    private String codigo_postal;
    @SerializedName("primer_nombre")
    private String primer_nombre;
    @SerializedName("segundo_nombre")
    private String segundo_nombre;

    public ValidarOCRResp() {
    }

    /**
     * The steps run in source order inside one try block. An exception at any step leaves that
     * field and every later one null (read back as ""), while earlier fields keep their values.
     * The Throwable is only printed.
     */
    public ValidarOCRResp(String response) {

        try {

            JSONObject jso_response = new JSONObject(response);

            // Absent keys become "" instead of null, which lets the checks below compare with
            // equals("") without a null check.
            estatus = jso_response.has("estatus") ? jso_response.getString("estatus") : "";
            mensaje = jso_response.has("mensaje") ? jso_response.getString("mensaje") : "";
            primerApellido = jso_response.has("primerApellido") ? jso_response.getString("primerApellido") : "";
            segundoApellido = jso_response.has("segundoApellido") ? jso_response.getString("segundoApellido") : "";
            calle = jso_response.has("calle") ? jso_response.getString("calle") : "";
            nombres = jso_response.has("nombres") ? jso_response.getString("nombres") : "";

            // primer_nombre and segundo_nombre are filled only when nombres has text; otherwise
            // they stay null. How the text is split is decided by CalculoCURP.getSeparateNombre.
            if ( !nombres.equals("") ) {

                Pair<String, String> pairNames = CalculoCURP.getSeparateNombre(nombres);
                primer_nombre = pairNames.first;
                segundo_nombre = pairNames.second;

            }

            sexo = jso_response.has("sexo") ? jso_response.getString("sexo") : "";

            if ( !sexo.equals("") )
                sexo = CalculoCURP.findNombreSexo(sexo);

            String estado_id = jso_response.has("estado") ? jso_response.getString("estado") : "";

            // estado is assigned only when the "estado" key has text; otherwise it stays null.
            if ( !estado_id.equals("") )
                estado = CalculoCURP.findNombreEstado(estado_id);

            ciudad = jso_response.has("ciudad") ? jso_response.getString("ciudad") : "";

            if ( !ciudad.equals("") ) {

                String[] separated = ciudad.split(",");
                // The length check matters because text made only of commas, such as ",,", splits
                // into an empty array, and the original text is then kept. For example, "Ciudad A,
                // Estado B" becomes "Ciudad A".
                ciudad = separated.length >= 1 ? separated[0] : ciudad;

            }

            colonia = jso_response.has("colonia") ? jso_response.getString("colonia") : "";

            // For example, "CENTRO 06000" gives codigo_postal "06000" and colonia "CENTRO ", with
            // its trailing space kept. "CENTRO NORTE" gives codigo_postal "" and leaves the
            // colonia unchanged. When this block is skipped, codigo_postal stays null.
            if ( !colonia.equals("") && colonia.length()>5 ) {

                // A trailing 5-digit number in the colonia is taken as the postal code
                int start = colonia.length()-5;
                String posible_cp = colonia.substring(start);

                codigo_postal = posible_cp.matches("\\d+") ? posible_cp : "";

                if ( posible_cp.matches("\\d+") ) {

                    colonia = colonia.substring(0, colonia.length()-5);

                }

            }

            curp = jso_response.has("curp") ? jso_response.getString("curp") : "";

            // Any CURP that is not exactly 18 characters long leaves lugar_nacimiento and
            // fecha_nacimiento null. The zero-based positions used below are: 4-5 year, 6-7 month,
            // 8-9 day, 11-12 state code and 16 century marker.
            if ( !curp.equals("") && curp.length()==18 ) {

                String estado_naci = curp.substring(11, 13);

                // If the two year characters are not digits, parseInt throws here and the catch
                // leaves both birth fields null.
                int agno_naci = Integer.parseInt(curp.substring(4, 6));
                // A digit in position 17 means born before 2000, a letter means 2000 or later
                String agno_valida = curp.substring(16, 17);
                agno_valida = agno_valida.matches("\\d+") ? "19" : "20";
                agno_naci = Integer.parseInt(agno_valida + curp.substring(4, 6));

                lugar_nacimiento = CalculoCURP.findNombreEstadoClave(estado_naci);
                // For example, "ABCD850312HDFXXX09" gives year "85", month "03", day "12", state
                // code "DF" and marker "0", so fecha_nacimiento becomes "12-03-1985".
                fecha_nacimiento = curp.substring(8, 10) + "-" + curp.substring(6, 8) + "-" + agno_naci;

            }

        } catch (Throwable ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Every getter in this class maps null to "". The setters store values as given, with none of
     * the derivations the String constructor performs.
     */
    public String getEstatus() {
        return estatus == null ? "" : estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public String getMensaje() {
        return mensaje == null ? "" : mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getSexo() {
        return sexo == null ? "" : sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public String getCurp() {
        return curp == null ? "" : curp;
    }

    public void setCurp(String curp) {
        this.curp = curp;
    }

    public String getPrimerApellido() {
        return primerApellido == null ? "" : primerApellido;
    }

    public void setPrimerApellido(String primerApellido) {
        this.primerApellido = primerApellido;
    }

    public String getSegundoApellido() {
        return segundoApellido == null ? "" : segundoApellido;
    }

    public void setSegundoApellido(String segundoApellido) {
        this.segundoApellido = segundoApellido;
    }

    public String getNombres() {
        return nombres == null ? "" : nombres;
    }

    public void setNombres(String nombres) {
        this.nombres = nombres;
    }

    public String getCalle() {
        return calle == null ? "" : calle;
    }

    public void setCalle(String calle) {
        this.calle = calle;
    }

    public String getColonia() {
        return colonia == null ? "" : colonia;
    }

    public void setColonia(String colonia) {
        this.colonia = colonia;
    }

    public String getCiudad() {
        return ciudad == null ? "" : ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getCodigo_postal() {
        return codigo_postal == null ? "" : codigo_postal;
    }

    public void setCodigo_postal(String codigo_postal) {
        this.codigo_postal = codigo_postal;
    }

    public String getLugar_nacimiento() {
        return lugar_nacimiento == null ? "" : lugar_nacimiento;
    }

    public void setLugar_nacimiento(String lugar_nacimiento) {
        this.lugar_nacimiento = lugar_nacimiento;
    }

    public String getEstado() {
        return estado == null ? "" : estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getFecha_nacimiento() {
        return fecha_nacimiento == null ? "" : fecha_nacimiento;
    }

    public void setFecha_nacimiento(String fecha_nacimiento) {
        this.fecha_nacimiento = fecha_nacimiento;
    }

    public String getPrimer_nombre() {
        return primer_nombre == null ? "" : primer_nombre;
    }

    public void setPrimer_nombre(String primer_nombre) {
        this.primer_nombre = primer_nombre;
    }

    public String getSegundo_nombre() {
        return segundo_nombre == null ? "" : segundo_nombre;
    }

    public void setSegundo_nombre(String segundo_nombre) {
        this.segundo_nombre = segundo_nombre;
    }

    @Override
    public String toString() {
        // primer_nombre and segundo_nombre are left out of this text.
        return "ValidarOCRResp{" +
                "estatus='" + estatus + '\'' +
                ", mensaje='" + mensaje + '\'' +
                ", sexo='" + sexo + '\'' +
                ", curp='" + curp + '\'' +
                ", lugar_nacimiento='" + lugar_nacimiento + '\'' +
                ", primerApellido='" + primerApellido + '\'' +
                ", segundoApellido='" + segundoApellido + '\'' +
                ", nombres='" + nombres + '\'' +
                ", fecha_nacimiento='" + fecha_nacimiento + '\'' +
                ", estado='" + estado + '\'' +
                ", calle='" + calle + '\'' +
                ", colonia='" + colonia + '\'' +
                ", ciudad='" + ciudad + '\'' +
                ", codigo_postal='" + codigo_postal + '\'' +
                '}';
    }
}
