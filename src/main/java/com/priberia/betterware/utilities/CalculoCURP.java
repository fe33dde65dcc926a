/*
 * Builds fixed in-memory catalogs of sex codes and Mexican federal entities, and offers lookups,
 * label arrays and validators over them. Every method rebuilds its list on each call, so nothing
 * is cached or shared between calls. getListEntidadesFed returns one of two entity variants: the
 * exact string "CURP" selects one, and any other string selects the other. Each helper uses the
 * variant whose entries it needs. Lookups return their input unchanged when nothing matches, and
 * validators compare names case-insensitively.
 */
package com.priberia.betterware.utilities;

import android.util.Pair;

import com.priberia.betterware.dto.EntidadFederativa;
import com.priberia.betterware.dto.Genero;

import java.util.ArrayList;
import java.util.List;

public class CalculoCURP {

    /**
     * Returns a new list on each call, so a caller may modify it. getArrayGenero and the lookups
     * rely on this entry order.
     */
    public static List<Genero> getListGenero() {
        List<Genero> lista = new ArrayList<>();
        lista.add(new Genero("H","Masculino"));
        lista.add(new Genero("M","Femenino"));
        return lista;
    }

    /**
     * Only the exact, case-sensitive "CURP" selects the CURP variant, and a null tipo throws
     * NullPointerException at the first equals. Both variants hold 33 entries. The CURP one adds
     * Distrito Federal after Colima and a foreign-birth entry at the end. The other adds Ciudad de
     * México before Coahuila, a second Tamaulipas entry, and different name strings for Coahuila,
     * Michoacán and Veracruz.
     */
    public static List<EntidadFederativa> getListEntidadesFed(String tipo) {
        List<EntidadFederativa> lista = new ArrayList<>();
        lista.add(new EntidadFederativa("AS","Aguascalientes","1","AGS"));
        lista.add(new EntidadFederativa("BC","Baja California","2","BC"));
        lista.add(new EntidadFederativa("BS","Baja California Sur","3","BCS"));
        lista.add(new EntidadFederativa("CC","Campeche","4","CAMP"));
        lista.add(new EntidadFederativa("CS","Chiapas","5","CHIS"));
        lista.add(new EntidadFederativa("CH","Chihuahua","6","CHIH"));
        if(!tipo.equals("CURP")) { lista.add(new EntidadFederativa("CDMX", "Ciudad de México", "9", "CDMX")); }
        if(tipo.equals("CURP")){
            lista.add(new EntidadFederativa("CL","Coahuila","7","COAH"));
        }else{
            lista.add(new EntidadFederativa("CL","Coahuila de Zaragoza","7","COAH"));
        }
        lista.add(new EntidadFederativa("CM","Colima","8","COL"));
        if(tipo.equals("CURP")) { lista.add(new EntidadFederativa("DF", "Distrito Federal", "9", "DF")); }
        lista.add(new EntidadFederativa("DG","Durango","10","DGO"));
        lista.add(new EntidadFederativa("GT","Guanajuato","11","GTO"));
        lista.add(new EntidadFederativa("GR","Guerrero","12","GRO"));
        lista.add(new EntidadFederativa("HG","Hidalgo","13","HGO"));
        lista.add(new EntidadFederativa("JC","Jalisco","14","JAL"));
        lista.add(new EntidadFederativa("MC","Estado de México","15","MEX"));
        if(tipo.equals("CURP")){
            lista.add(new EntidadFederativa("MN","Michoacán de Ocampo","16","MICH"));
        }else{
            lista.add(new EntidadFederativa("MN","Michoacán","16","MICH"));
        }
        lista.add(new EntidadFederativa("MS","Morelos","17","MOR"));
        lista.add(new EntidadFederativa("NT","Nayarit","18","NAY"));
        lista.add(new EntidadFederativa("NL","Nuevo León","19","NL"));
        lista.add(new EntidadFederativa("OC","Oaxaca","20","OAX"));
        lista.add(new EntidadFederativa("PL","Puebla","21","PUE"));
        lista.add(new EntidadFederativa("QT","Querétaro","22","QRO"));
        lista.add(new EntidadFederativa("QR","Quintana Roo","23","QR"));
        lista.add(new EntidadFederativa("SP","San Luis Potosí","24","SLP"));
        lista.add(new EntidadFederativa("SL","Sinaloa","25","SIN"));
        lista.add(new EntidadFederativa("SR","Sonora","26","SON"));
        lista.add(new EntidadFederativa("TC","Tabasco","27","TAB"));
        lista.add(new EntidadFederativa("TS","Tamaulipas","28","TAMPS"));
        // Outside CURP mode Tamaulipas appears twice, differing only in the last field, so a
        // first-match search on the shared fields stops at the earlier entry.
        if(tipo.equals("CURP")){/* Nada */}else { lista.add(new EntidadFederativa("TS", "Tamaulipas", "28", "TAM")); }
        lista.add(new EntidadFederativa("TL","Tlaxcala","29","TLAX"));
        if(tipo.equals("CURP")){
            lista.add(new EntidadFederativa("VZ","Veracruz","30","VER"));
        }else{
            lista.add(new EntidadFederativa("VZ","Veracruz de Ignacio de la Llave","30","VER"));
        }
        lista.add(new EntidadFederativa("YN","Yucatán","31","YUC"));
        lista.add(new EntidadFederativa("ZS","Zacatecas","32","ZAC"));
        // Only the CURP variant gets this entry, so only getArrayEntidadFederativa,
        // findNombreEstadoClave and isValidoEntidadNacimiento can see it.
        if(tipo.equals("CURP")){ lista.add(new EntidadFederativa("NE","Nacido en el Extranjero","2222","NE")); }
        return lista;
    }

    /**
     * Matches getAbreviatura exactly and case-sensitively; an unmatched code is returned as given.
     */
    public static String findNombreSexo(String abreviatura){
        String nombre = abreviatura;

        for(Genero g : getListGenero()){
            if(g.getAbreviatura().equals(abreviatura)){
                nombre = g.getNombre();
                break;
            }
        }

        return nombre;
    }

    public static String findNombreEstado(String key){
        String nombre = key;

        // The empty argument selects the non-CURP variant, so neither the Distrito Federal nor the
        // foreign-birth entry can match here.
        for(EntidadFederativa e : getListEntidadesFed("")){
            if(e.getEstadoID().equals(key)){
                nombre = e.getEstado();
                break;
            }
        }

        return nombre;
    }

    public static String findNombreEstadoAbrev(String abreviatura){
        String nombre = abreviatura;

        // Same non-CURP list as findNombreEstado, but matched on getAbreviatura; the first match
        // wins.
        for(EntidadFederativa e : getListEntidadesFed("")){
            if(e.getAbreviatura().equals(abreviatura)){
                nombre = e.getEstado();
                break;
            }
        }

        return nombre;
    }

    public static String findNombreEstadoClave(String abreviatura){
        String nombre = abreviatura;

        // Uses the CURP variant, so results come from its name strings and the foreign-birth entry
        // is reachable.
        for(EntidadFederativa e : getListEntidadesFed("CURP")){
            if(e.getClave().equals(abreviatura)){
                nombre = e.getEstado();
                break;
            }
        }

        return nombre;
    }

    public static String[] getArrayGenero(){
        List<Genero> listaGenero = getListGenero();
        // Sized from the list, so there are 2 slots, in getListGenero order.
        String[] generos = new String[listaGenero.size()];

        int i=0;
        for(Genero g : listaGenero){
            generos[i]=g.getNombre();
            i++;
        }

        return generos;
    }

    public static String[] getArrayEntidadFederativa(){
        // The CURP variant gives 33 labels in the same order getListEntidadesFed("CURP") builds
        // them.
        List<EntidadFederativa> listaEntidades = getListEntidadesFed("CURP");
        String[] entidades = new String[listaEntidades.size()];

        int i=0;
        for(EntidadFederativa e : listaEntidades){
            entidades[i]=e.getEstado();
            i++;
        }

        return entidades;
    }

    /**
     * Splits at the first space only. "Juan Carlos Ruiz" gives ("Juan", "Carlos Ruiz"). "Ana" has
     * no space, so pos is -1 and the result is ("Ana", ""). " Ana" has pos 0 and gives ("",
     * "Ana"). A null nombre throws NullPointerException.
     */
    public static Pair<String, String> getSeparateNombre(String nombre){
        String p1 = "";
        String p2 = "";

        int pos = nombre.indexOf(" ");


        p1 = pos != -1 ? nombre.substring(0,pos) : nombre;
        p2 = pos != -1 ? nombre.substring(pos+1) : "";

        return new Pair<>(p1,p2);
    }

    public static Boolean isValidoSexo(String nombre){
        Boolean valido = false;

        for(Genero g : getListGenero()){
            // Only the input is trimmed, but both sides are upper-cased, so " masculino " equals a
            // stored "Masculino". A null nombre throws NullPointerException.
            if(g.getNombre().toUpperCase().equals(nombre.toUpperCase().trim())){
                valido = true;
                break;
            }
        }

        return valido;
    }

    public static Boolean isValidoEntidadNacimiento(String nombre){
        Boolean valido = false;

        for(EntidadFederativa e : getListEntidadesFed("CURP")){
            // Only names from the CURP variant count, so a string that appears only in the other
            // variant is rejected. Accents are compared as written.
            if(e.getEstado().toUpperCase().equals(nombre.toUpperCase().trim())){
                valido = true;
                break;
            }
        }

        return valido;
    }
}
