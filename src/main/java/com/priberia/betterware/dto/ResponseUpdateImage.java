/*
 * Gson result holding an error flag and a message.
 */
package com.priberia.betterware.dto;

public class ResponseUpdateImage {
    boolean error;
    String message;
}
