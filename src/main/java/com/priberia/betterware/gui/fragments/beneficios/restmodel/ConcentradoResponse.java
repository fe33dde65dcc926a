/*
 * Holds the Gson-mapped reply for one benefit request, read from the JSON object under the key
 * "request" into a Concentrado. Concentrado carries the request's photos, signature, dates, owner
 * and creator keys and week. It also holds two status shapes: an EstatusDetalle object under
 * "estatus" and a plain string under "estatus_bt". Its "products" list holds Products entries,
 * each of which may nest a BeneficiosProducto catalog record, while "estatus_productos" lists
 * per-product EstatusProduct entries. The only setters are Products.setCantidad and
 * EstatusProducto.setNombre; everything else is exposed through getters.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConcentradoResponse implements Serializable {

    public Concentrado getConcentrado() {
        return concentrado;
    }

    /**
     * Filled by Gson from the top-level "request" key; it stays null when the reply lacks that
     * key, so getConcentrado can return null.
     */
    @SerializedName("request")Concentrado concentrado;

    /**
     * Inner class, so each instance belongs to an enclosing ConcentradoResponse; it is
     * Serializable along with the outer type so the whole parsed reply can be Java-serialized
     * together.
     */
    public class Concentrado implements Serializable {

        public int getId() {
            return id;
        }

        public String getFront() {
            return front;
        }

        public String getBack() {
            return back;
        }

        public String getFirma() {
            return firma;
        }

        public int getEntrada() {
            return entrada;
        }

        public String getTipoCanje() {
            return tipoCanje;
        }

        public int getDireccionId() {
            return direccionId;
        }

        public String getFechaCreacion() {
            return fechaCreacion;
        }

        public String getUltimaModificacion() {
            return ultimaModificacion;
        }

        public String getUsuarioDueno() {
            return usuarioDueno;
        }

        public String getUsuarioGenera() {
            return usuarioGenera;
        }

        public int getSemana() {
            return semana;
        }

        public EstatusDetalle getDetalleEstatus() {
            return detalleEstatus;
        }

        /**
         * The int fields id, entrada, direccionId and semana stay 0 when their keys are missing,
         * so a 0 cannot be told apart from an absent value.
         */
        @SerializedName("id") int id;
        /**
         * The JSON keys foto1 and foto2 are stored as front and back, and getFront and getBack
         * return whatever text the server sent.
         */
        @SerializedName("foto1") String front;
        @SerializedName("foto2") String back;
        @SerializedName("firma") String firma;
        @SerializedName("entrada") int entrada;
        @SerializedName("tipo_canje") String tipoCanje;
        @SerializedName("direccion_id") int direccionId;
        @SerializedName("fecha_creacion") String fechaCreacion;
        @SerializedName("ultima_modificacion") String ultimaModificacion;
        /**
         * usuario_dueno_id and usuario_genera_id are kept as strings here, while ownerClave and
         * generaClave further down are separate keys read into owner and genera.
         */
        @SerializedName("usuario_dueno_id") String usuarioDueno;
        @SerializedName("usuario_genera_id") String usuarioGenera;
        @SerializedName("semana") int semana;
        /**
         * estatus arrives as an object with id and nombre, unlike estatus_bt, which is read as a
         * plain string into estatusBW.
         */
        @SerializedName("estatus")EstatusDetalle detalleEstatus;

        public List<Products> getProductos() {
            return productos;
        }

        /**
         * Products entries from the "products" array; null when the key is absent, so callers must
         * check before iterating.
         */
        @SerializedName("products")List<Products> productos;

        public String getFechaRecibido() {
            return fechaRecibido;
        }

        /**
         * Read as text with no date parsing, as are fechaCreacion and ultimaModificacion.
         */
        @SerializedName("fecha_recibido_bt")String fechaRecibido;
        @SerializedName("folio")String folio;


        public String getFolio() {
            return folio;
        }

        public String getMotivo() {
            return motivo;
        }

        @SerializedName("motivo")String motivo;

        public String getResponse() {
            return response;
        }

        @SerializedName("response")
        String response;

        @SerializedName("estatus_bt") String estatusBW;
        @SerializedName("ownerClave") String owner;
        @SerializedName("generaClave") String genera;
        @SerializedName("direccion_canje") String dircanje;
        /**
         * Per-product statuses from "estatus_productos", a list separate from productos; each
         * entry carries codigo, status and descripcion.
         */
        @SerializedName("estatus_productos") List<EstatusProducto> estatusProducto;

        public String getEstatusBW() {
            return estatusBW;
        }

        public String getOwner() {
            return owner;
        }

        public String getGenera() {
            return genera;
        }

        public String getDirCanje() {
            return dircanje;
        }

        public List<EstatusProducto> getEstatusProducto() {
            return estatusProducto;
        }
    }

    /**
     * One product line of a request; every field, including ids, quantity and points, is held as a
     * string exactly as sent.
     */
    public class Products implements Serializable{

        /**
         * The only setter in Products: it overwrites the parsed cantidad, so later getCantidad
         * calls return the new value instead of the server's.
         */
        public void setCantidad(String cantidad) {
            this.cantidad = cantidad;
        }

        public String getId() {
            return id;
        }

        public String getCantidad() {
            return cantidad;
        }

        public String getIdProductoBeneficio() {
            return idProductoBeneficio;
        }

        public String getIdUsuario() {
            return idUsuario;
        }

        public String getIdPedido() {
            return idPedido;
        }

        public String getIdUsuarioDueno() {
            return idUsuarioDueno;
        }

        public String getPuntos() {
            return puntos;
        }

        public String getIdCatalogo() {
            return idCatalogo;
        }

        public String getIdProducto() {
            return idProducto;
        }

        public BeneficiosProducto getProductoBeneficio() {
            return productoBeneficio;
        }

        @SerializedName("id") String id;
        /**
         * The key must match the server's JSON spelling producto_benefico_catalogo_id exactly, or
         * this field stays null.
         */
        @SerializedName("producto_benefico_catalogo_id") String idProductoBeneficio;
        @SerializedName("usuario_id") String idUsuario ;
        @SerializedName("cantidad") String cantidad ;
        @SerializedName("pedido_id") String idPedido;
        @SerializedName("usuario_dueno_id") String idUsuarioDueno;
        @SerializedName("puntos") String puntos;
        @SerializedName("catalogo_id")  String idCatalogo;
        @SerializedName("producto_id")  String idProducto;
        /**
         * Nested catalog record under the key BeneficiosProductobeneficio, mapped to the
         * BeneficiosProducto class below.
         */
        @SerializedName("BeneficiosProductobeneficio")
        BeneficiosProducto productoBeneficio;

        /**
         * Catalog data for the product line: name, code, parent code, flete, frase, category id
         * and image, all as strings.
         */
        public class BeneficiosProducto implements Serializable{

            public String getId() {
                return id;
            }

            public String getNombre() {
                return nombre;
            }

            public String getCodigo() {
                return codigo;
            }

            public String getDescripcion() {
                return descripcion;
            }

            public String getIdCategoria() {
                return idCategoria;
            }

            public String getFrase() {
                return frase;
            }

            public String getCodigoPadre() {
                return codigoPadre;
            }

            public String getFlete() {
                return flete;
            }

            public String getImagen() {
                return imagen;
            }

            @SerializedName("codigo_padre") String codigoPadre;
            @SerializedName("flete") String flete;
            @SerializedName("frase") String frase;
            @SerializedName("codigo") String codigo;
            @SerializedName("categoria_id") String idCategoria;
            @SerializedName("descripcion") String descripcion;
            @SerializedName("nombre") String nombre;
            @SerializedName("id") String id;
            @SerializedName("imagen") String imagen;

        }

    }

    public class EstatusProducto implements Serializable{

        public String getCodigo() {
            return codigo;
        }

        public String getEstatus() {
            return estatus;
        }

        /**
         * getNombre and setNombre read and write the descripcion field, so the "nombre" callers
         * see is the JSON "descripcion" value.
         */
        public String getNombre() {
            return descripcion;
        }

        public void setNombre(String nombre) {
            this.descripcion = nombre;
        }

        @SerializedName("codigo") String codigo;
        /**
         * The JSON key is "status", not "estatus".
         */
        @SerializedName("status") String estatus;
        @SerializedName("descripcion") String descripcion;

    }

    /**
     * Object form of the request's status, with id and nombre both kept as strings.
     */
    public class EstatusDetalle implements Serializable{

        public String getId() {
            return id;
        }

        public String getNombre() {
            return nombre;
        }

        @SerializedName("id") String id;
        @SerializedName("nombre") String nombre;
    }

}
