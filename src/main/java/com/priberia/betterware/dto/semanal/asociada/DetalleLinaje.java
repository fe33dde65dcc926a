/*
 * Lineage rows reuse the distributor Detalle fields and accessors unchanged.
 */
package com.priberia.betterware.dto.semanal.asociada;

public class DetalleLinaje extends com.priberia.betterware.dto.semanal.distribuidora.Detalle {}
