package com.priberia.betterware.gui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Gallery image that can be pinched to zoom (up to 4 times the fitted size) and dragged while
 * zoomed. At rest the image is fitted and centred, like fitCenter. TouchImageViewPager asks
 * canScrollHor before turning the page, so a drag first pans a zoomed image to its edge and only
 * then moves to the next page.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float ESCALA_MAXIMA = 4f;

    private Matrix matriz;
    private ScaleGestureDetector detectorEscala;
    /** Zoom over the fitted size: 1 is fitted, ESCALA_MAXIMA the largest. */
    private float escala = 1f;
    private float ultimoX, ultimoY;

    public TouchImageView(Context context) {
        super(context);
        iniciar(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniciar(context);
    }

    private void iniciar(Context context) {
        matriz = new Matrix();
        setScaleType(ScaleType.MATRIX);
        detectorEscala = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float nueva = Math.max(1f, Math.min(escala * detector.getScaleFactor(), ESCALA_MAXIMA));
                float factor = nueva / escala;
                escala = nueva;
                matriz.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                ajustarBordes();
                return true;
            }
        });
        ajustarAVista();
    }

    /**
     * True when the zoomed image still has hidden content on that side, with the sign convention
     * of View.canScrollHorizontally: negative asks about the left, positive about the right. A
     * fitted image never scrolls.
     */
    public boolean canScrollHor(int direction) {
        RectF imagen = rectanguloImagen();
        if (imagen == null || escala <= 1f) {
            return false;
        }
        if (direction < 0) {
            return imagen.left < -0.5f;
        }
        return imagen.right > getWidth() + 0.5f;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The constructor of the parent class can land here before this class's fields exist.
        if (matriz != null) {
            ajustarAVista();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ajustarAVista();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detectorEscala.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ultimoX = event.getX();
                ultimoY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A pinch moves the focus point itself; only one-finger drags pan.
                if (!detectorEscala.isInProgress() && event.getPointerCount() == 1) {
                    matriz.postTranslate(event.getX() - ultimoX, event.getY() - ultimoY);
                    ajustarBordes();
                }
                ultimoX = event.getX();
                ultimoY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on screen becomes the reference, so the image does not jump.
                int queda = event.getActionIndex() == 0 ? 1 : 0;
                ultimoX = event.getX(queda);
                ultimoY = event.getY(queda);
                break;
        }
        return true;
    }

    /**
     * Back to the fitted, centred image; does nothing until both the view size and an image
     * are known.
     */
    private void ajustarAVista() {
        Drawable d = getDrawable();
        int ancho = getWidth(), alto = getHeight();
        if (d == null || ancho == 0 || alto == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float s = Math.min((float) ancho / d.getIntrinsicWidth(), (float) alto / d.getIntrinsicHeight());
        matriz.setScale(s, s);
        matriz.postTranslate((ancho - d.getIntrinsicWidth() * s) / 2f, (alto - d.getIntrinsicHeight() * s) / 2f);
        escala = 1f;
        setImageMatrix(matriz);
    }

    /**
     * An image smaller than the view on one axis stays centred on it; a larger one may not leave
     * a gap at either edge.
     */
    private void ajustarBordes() {
        RectF imagen = rectanguloImagen();
        if (imagen == null) {
            return;
        }
        matriz.postTranslate(
                desplazamiento(imagen.left, imagen.right, getWidth()),
                desplazamiento(imagen.top, imagen.bottom, getHeight()));
        setImageMatrix(matriz);
    }

    private static float desplazamiento(float inicio, float fin, int tamanoVista) {
        float tamano = fin - inicio;
        if (tamano <= tamanoVista) {
            return (tamanoVista - tamano) / 2f - inicio;
        }
        if (inicio > 0) {
            return -inicio;
        }
        if (fin < tamanoVista) {
            return tamanoVista - fin;
        }
        return 0;
    }

    /** Where the image is drawn now, in view coordinates; null without an image. */
    private RectF rectanguloImagen() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matriz.mapRect(r);
        return r;
    }
}
