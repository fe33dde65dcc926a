package com.priberia.betterware.utilities;

import com.loopj.android.http.TextHttpResponseHandler;

/**
 * Text response handler for quiet background calls (marking notifications seen, deleting one,
 * registering the device, asking whether a product is in the cart). Subclasses read the body
 * themselves in onSuccess and onFailure; the text is decoded as UTF-8.
 */
public abstract class TextHttpResponseHandlerMessage extends TextHttpResponseHandler {

    public TextHttpResponseHandlerMessage() {
        super();
    }

    /**
     * Called by subclasses once the answer arrives, to take down any message this handler put on
     * screen for the request. Built without a context, this handler shows none, so there is
     * nothing to take down: callers that want a visible wait show and close their own dialog.
     */
    public void hideMessage() {
    }
}
