/*
 * Scales the drawable through one Matrix that fitting, dragging, pinching and double tapping all
 * edit. Every edit ends in applyMatrix, which clamps the translation and hands the matrix to the
 * ImageView. fitToWidth runs whenever a drawable is set or the size changes, but takes effect only
 * once both a drawable and a width exist; mNeedsFit keeps that pending fit alive between those
 * calls. Touches go to the scale detector first, and to the gesture detector only while no pinch
 * is in progress.
 */
package com.zenlelia.worldbuddy.view.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Shows the bitmap of an ImageSource scaled to the view's width, top first, which suits long
 * images. Dragging pans (vertically through a long image), pinching zooms between the fitted
 * scale and four times it, and a double tap toggles between the fitted scale and twice it.
 */
public class SubsamplingScaleImageView extends AppCompatImageView {

    /**
     * Relative to mBaseScale, not absolute: with a fitted scale of 0.5 the largest scale is 2.0.
     */
    private static final float MAX_ZOOM = 4f;

    /**
     * Only uniform scales and translations are ever applied, so MSCALE_X also stands for the
     * vertical scale.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch buffer shared by currentScale and applyMatrix; it is overwritten on each read.
     */
    private final float[] mValues = new float[9];
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    /**
     * Fitted scale: the zoom floor and the reference for double taps. It stays 1 until the first
     * fit.
     */
    private float mBaseScale = 1f;
    private boolean mNeedsFit = true;

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without MATRIX scale type the ImageView would ignore setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector go on to report scrolls and double
                // taps for this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX/Y are previous minus current position, so they are negated to make the
                // image follow the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin absorbs float drift. With base 0.5: at scale 0.5 the target is
                // 1.0, a factor of 2; at 1.0 (above 0.505) the target is back to 0.5.
                float target = currentScale() > mBaseScale * 1.01f ? mBaseScale : mBaseScale * 2f;
                zoomBy(target / currentScale(), e.getX(), e.getY());
                return true;
            }
        });
    }

    /** Shows the source's bitmap, fitted to the width and scrolled to its top. */
    public void setImage(ImageSource imageSource) {
        Bitmap bitmap = imageSource == null ? null : imageSource.getBitmap();
        setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Setting the flag first makes a new drawable refit even after an earlier fit; with no
        // width yet, the fit waits for onSizeChanged.
        mNeedsFit = true;
        fitToWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mNeedsFit = true;
        fitToWidth();
    }

    private int viewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int viewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private void fitToWidth() {
        Drawable d = getDrawable();
        // mMatrix is null if the superclass constructor sets a drawable before field initializers
        // run. An early return leaves mNeedsFit true, so a later call retries.
        if (mMatrix == null || !mNeedsFit || d == null || viewWidth() <= 0 || d.getIntrinsicWidth() <= 0) return;
        mNeedsFit = false;
        // A 1080-px-wide view and a 540-px-wide image give a base scale of 2.0.
        mBaseScale = (float) viewWidth() / d.getIntrinsicWidth();
        // Dropping earlier pan and zoom, then clamping, leaves the image at its top-left.
        mMatrix.reset();
        mMatrix.postScale(mBaseScale, mBaseScale);
        applyMatrix();
    }

    private float currentScale() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = currentScale();
        // Base 0.5, scale 1.8, factor 1.5: 2.7 is capped at 2.0, so f = 2.0 / 1.8, about 1.11.
        float target = Math.max(mBaseScale, Math.min(mBaseScale * MAX_ZOOM, scale * factor));
        float f = target / scale;
        // Scaling about the focus keeps the point under the fingers in place before clamping moves
        // it.
        mMatrix.postScale(f, f, focusX, focusY);
        applyMatrix();
    }

    /** Keeps the image covering the view where it can, centred where it is smaller, then shows it. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            mMatrix.getValues(mValues);
            float scale = mValues[Matrix.MSCALE_X];
            float imageW = d.getIntrinsicWidth() * scale;
            float imageH = d.getIntrinsicHeight() * scale;
            mValues[Matrix.MTRANS_X] = clamp(mValues[Matrix.MTRANS_X], imageW, viewWidth());
            mValues[Matrix.MTRANS_Y] = clampTop(mValues[Matrix.MTRANS_Y], imageH, viewHeight());
            mMatrix.setValues(mValues);
        }
        // The matrix is pushed even with no drawable, so the ImageView always holds the current
        // matrix.
        setImageMatrix(mMatrix);
    }

    private static float clamp(float trans, float imageSize, int viewSize) {
        // A 540-px-wide image in a 1080-px view gets a translation of 270, centring it.
        if (imageSize <= viewSize) return (viewSize - imageSize) / 2f;
        // Allowed range is [viewSize - imageSize, 0]; for a 5000-px image in a 1920-px view, that
        // is -3080 to 0, so no empty band shows at either edge.
        return Math.max(viewSize - imageSize, Math.min(0, trans));
    }

    /** Like clamp, but a short image sits at the top instead of in the middle. */
    private static float clampTop(float trans, float imageSize, int viewSize) {
        if (imageSize <= viewSize) return 0;
        return Math.max(viewSize - imageSize, Math.min(0, trans));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) return super.onTouchEvent(event);
        // Stops a scrolling parent from taking over the gesture once it starts here.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        mScaleDetector.onTouchEvent(event);
        // Skipping gestures during a pinch keeps a pinch from also panning.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Consuming every event keeps the whole stream coming to this view.
        return true;
    }
}
