/*
 * Lets the user draw freehand with touch, such as a signature. Finished strokes are painted onto
 * an offscreen bitmap, and each redraw composes that bitmap over backgroundColor into a second
 * bitmap, then shows the stroke in progress and a circle around the finger. Both bitmaps exist
 * only after onSizeChanged, and setPaint must be called before drawing because strokes use that
 * paint.
 */
package com.priberia.betterware.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomDrawer extends View {

	Context context;
	private Paint mPaint;
	private Paint circlePaint;
	private Path mPath = new Path();
	private Path circlePath;
	private Paint mBitmapPaint;
	private Bitmap mBitmap, mMergeBitmap;
	private Canvas mCanvas, mMergeCanvas;
	private float mX, mY;
	private static final float TOUCH_TOLERANCE = 4;
    /**
     * 0xffffff has a zero alpha byte, so as an ARGB color it is fully transparent white.
     */
    public int backgroundColor = 0xffffff;
    /**
     * Counts onDraw calls and stops at SIGNATURE_IS_NOT_EMPTY; clearCanvas sets it back to 0.
     */
    public int is_drawing = 0;

    //Constantes
    public static final int SIGNATURE_IS_NOT_EMPTY = 10;

	/**
	 * This is the constructor of the CustomDrawer class.
	 * 
	 * @param context
	 *            receives context of the current application.
	 * */

	public CustomDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		circlePaint = new Paint();
		circlePath = new Path();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(Color.BLUE);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeJoin(Paint.Join.MITER);
		circlePaint.setStrokeWidth(4f);
 
	}

	public CustomDrawer(Context context) {
		super(context);
		this.context = context;
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		circlePaint = new Paint();
		circlePath = new Path();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(Color.BLUE);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeJoin(Paint.Join.MITER);
		circlePaint.setStrokeWidth(4f);
		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		 // Both bitmaps match the view size, so they are rebuilt on every size change and earlier
		 // strokes are dropped.
		 mMergeBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		 mMergeCanvas = new Canvas(mMergeBitmap);
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try{	mergeLayers();
			canvas.drawBitmap(mMergeBitmap, 0, 0, mBitmapPaint);
			canvas.drawPath(mPath, mPaint);
			canvas.drawPath(circlePath, circlePaint);
			is_drawing = is_drawing < SIGNATURE_IS_NOT_EMPTY ? is_drawing + 1 : SIGNATURE_IS_NOT_EMPTY;
		}
		catch (NullPointerException e){
			e.printStackTrace();
		}
		// Enables the drawing cache so the rendered view can later be read back as a bitmap.
		this.setDrawingCacheEnabled(true);
	}

    public void clearCanvas() {
        // CLEAR mode zeroes every pixel whatever the color given. This needs onSizeChanged to have
        // run first, since the canvases are created there.
        mCanvas.drawColor(backgroundColor, PorterDuff.Mode.CLEAR);
        mMergeCanvas.drawColor(backgroundColor, PorterDuff.Mode.CLEAR);
        invalidate();
        is_drawing = 0;
    }

	private void touch_start(float x, float y) {
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);

		// A point is added only after the finger moves at least 4 px on either axis. From (10,10),
		// a move to (12,13) is skipped, while a move to (10,15) adds a curve controlled by (10,10)
		// and ending at the midpoint (10,12.5).
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
			
			circlePath.reset();
			circlePath.addCircle(mX, mY, 30, Path.Direction.CW);
		}
	}
	public void setPaint(Paint paint){
		mPaint=paint;
	}
	private void touch_up() {
		// Closes the curve at the last accepted point, then paints the whole stroke onto mBitmap
		// through mCanvas so that it persists.
		mPath.lineTo(mX, mY);
		circlePath.reset();
		 // commit the path to our offscreen
		mCanvas.drawPath(mPath, mPaint);
		
		
		
		// kill this so we don't double draw
		mPath.reset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touch_up();
			invalidate();
			break;
		}
		// Returning true for every event keeps the move and up events of the gesture coming to
		// this view.
		return true;
	}
    public void mergeLayers(){
        mMergeCanvas.drawColor(backgroundColor);
        mMergeCanvas.drawBitmap(mBitmap, 0, 0, mPaint);
    }
}
