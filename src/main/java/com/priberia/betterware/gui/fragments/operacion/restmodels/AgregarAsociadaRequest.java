/*
 * Request body for adding an associate, written by Gson with each field under the JSON key in its
 * @SerializedName. It is filled in two steps: the constructor sets identity, address and the code,
 * then the setters add up to three name/phone reference pairs and correo. Gson by default leaves
 * null fields out of the JSON, so any setter not called simply drops its key from the request.
 */
package com.priberia.betterware.gui.fragments.operacion.restmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Being Serializable, a built request can be written by Java serialization, for example into an
 * Intent extra, as well as by Gson.
 */
public class AgregarAsociadaRequest implements Serializable {

    /**
     * Filled from the constructor's last argument, clave, and sent under "codigo".
     */
    @SerializedName("codigo")
    private String codigo;
    @SerializedName("nombre_ref_1")
    private String nombre_ref_1;
    @SerializedName("telefono_ref_1")
    private String telefono_ref_1;
    @SerializedName("nombre_ref_2")
    private String nombre_ref_2;
    @SerializedName("telefono_ref_2")
    private String telefono_ref_2;
    @SerializedName("nombre_ref_3")
    private String nombre_ref_3;
    @SerializedName("telefono_ref_3")
    private String telefono_ref_3;
    @SerializedName("correo")
    private String correo;
    @SerializedName("nombre")
    private String nombre;
    /**
     * The field name and the JSON key are spelled the same way, "apellidp_materno"; the key is
     * what the server receives, so changing it changes the request format.
     */
    @SerializedName("apellidp_materno")
    private String apellidp_materno;
    @SerializedName("apellido_paterno")
    private String apellido_paterno;
    @SerializedName("rfc")
    private String rfc;
    /**
     * Dates travel as plain strings; no format is checked or converted here, so callers must pass
     * whatever text the server expects.
     */
    @SerializedName("fecha_ingreso")
    private String fecha_ingreso;
    @SerializedName("calle")
    private String calle;
    @SerializedName("cp")
    private String cp;
    @SerializedName("colonia")
    private String colonia;
    @SerializedName("estado")
    private String estado;
    @SerializedName("poblacion")
    private String poblacion;
    @SerializedName("telefono")
    private String telefono;
    @SerializedName("entidad")
    private String entidad;
    @SerializedName("fecha_nacimiento")
    private String fecha_nacimiento;
    @SerializedName("genero")
    private String genero;
    @SerializedName("curp")
    private String curp;

    /**
     * Fills only the personal and address fields and codigo. The reference pairs and correo stay null until
     * their setters are called.
     */
    public AgregarAsociadaRequest(String nombre, String apellidp_materno, String apellido_paterno, String rfc, String fecha_ingreso, String calle, String cp, String colonia, String estado, String poblacion, String telefono, String entidad, String fecha_nacimiento, String genero, String curp,String clave) {
        this.nombre = nombre;
        this.apellidp_materno = apellidp_materno;
        this.apellido_paterno = apellido_paterno;
        this.rfc = rfc;
        this.fecha_ingreso = fecha_ingreso;
        this.calle = calle;
        this.cp = cp;
        this.colonia = colonia;
        this.estado = estado;
        this.poblacion = poblacion;
        this.telefono = telefono;
        this.entidad = entidad;
        this.fecha_nacimiento = fecha_nacimiento;
        this.genero = genero;
        this.curp = curp;
        // The parameter is named clave but ends up in codigo; the constructor's argument order
        // differs from the field order, so callers must follow the parameter list.
        this.codigo = clave;
    }

    /**
     * The three reference slots are independent name/phone pairs numbered 1 to 3; nothing checks
     * that a name comes with its phone or that slots are filled in order.
     */
    public void setNombre_ref_1(String nombre_ref_1) {
        this.nombre_ref_1 = nombre_ref_1;
    }

    public void setTelefono_ref_1(String telefono_ref_1) {
        this.telefono_ref_1 = telefono_ref_1;
    }

    public void setNombre_ref_2(String nombre_ref_2) {
        this.nombre_ref_2 = nombre_ref_2;
    }

    public void setTelefono_ref_2(String telefono_ref_2) {
        this.telefono_ref_2 = telefono_ref_2;
    }

    public void setNombre_ref_3(String nombre_ref_3) {
        this.nombre_ref_3 = nombre_ref_3;
    }

    public void setTelefono_ref_3(String telefono_ref_3) {
        this.telefono_ref_3 = telefono_ref_3;
    }

    /**
     * Only correo and the reference pairs have setters; every other field is fixed once the
     * constructor runs.
     */
    public void setCorreo(String correo) {
        this.correo = correo;
    }
}
