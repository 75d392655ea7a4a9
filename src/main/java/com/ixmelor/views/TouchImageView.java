/*
 * Image view that draws through three matrices. fitMatrix scales and centres the drawable in the
 * padded area, zoomMatrix holds the user's pinch, double-tap and pan on top of it, and drawMatrix
 * is the product of the two that is handed to the view. Every change goes through applyMatrix,
 * which also adjusts zoomMatrix so the image leaves no gap at an edge it can cover. A new drawable
 * or a size change resets the zoom and recomputes the fit. The zoom is read back from zoomMatrix's
 * x scale and kept between 1 and MAX_ZOOM.
 */
package com.ixmelor.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that shows its image fitted and centred, zooms it with a pinch (up to MAX_ZOOM) or a
 * double tap, and pans it with one finger while zoomed. A new image or size starts unzoomed.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    /**
     * fitMatrix depends only on the drawable and the view size. zoomMatrix works in view
     * coordinates and is applied after it.
     */
    private final Matrix fitMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array for Matrix.getValues, so getZoom allocates nothing.
     */
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * The last pointer position, used to turn each move into a pan step.
     */
    private float lastX, lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This calls super directly because this class's own setScaleType ignores every call.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the ratio since the previous scale event, so the zoom builds
                // up over successive onScale calls.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles: at any zoom above 1 the image goes back to the fit,
                // otherwise it zooms 2x around the tapped point.
                if (getZoom() > 1f) {
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap reaches the click listener only once the detector has ruled out a
                // double tap.
                return performClick();
            }
        });
        // During construction the view usually has no size yet, so this leaves the fit as
        // identity. The real fit comes in onSizeChanged.
        updateFit();
    }

    public float getZoom() {
        zoomMatrix.getValues(values);
        // This works because zoomMatrix only ever gets equal x and y scales plus translations, so
        // its x scale is the zoom.
        return values[Matrix.MSCALE_X];
    }

    public void resetZoom() {
        zoomMatrix.reset();
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the pan logic runs.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger, with no pinch in progress and while zoomed in. The
                // last position is updated even when nothing pans, so the next move does not jump.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && getZoom() > 1f) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger left on the screen goes on panning from where it is
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
        }
        // keeps a parent (a pager, a list) from taking a pan of the zoomed image
        if (getParent() != null) {
            // The request is also made while a second finger is down, so a pinch that is just
            // starting is not taken by the parent.
            getParent().requestDisallowInterceptTouchEvent(getZoom() > 1f || event.getPointerCount() > 1);
        }
        // Every event is consumed, DOWN included, so the rest of each gesture keeps arriving here.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // the super constructor can set a drawable before the fields exist
        if (drawMatrix != null) {
            zoomMatrix.reset();
            updateFit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The zoom is reset because its translation was in the old view's coordinates.
        zoomMatrix.reset();
        updateFit();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // zooming needs the matrix scale type; the image is fitted by the view itself
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float zoom = getZoom();
        // Example: at zoom 3 with factor 2, the target of 6 is clamped to 4, so the scale is 4/3
        // and the zoom ends at exactly 4. Zooming out never goes below the fit, at 1.
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        float scale = target / zoom;
        // Scaling about the focus point keeps the spot under the fingers or the tap in place.
        zoomMatrix.postScale(scale, scale, focusX, focusY);
        applyMatrix();
    }

    /** Scales the drawable to fit the view and centres it. */
    private void updateFit() {
        fitMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable, a drawable without a size, or an unmeasured view, the fit stays
        // identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            fitMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps the zoomed image over the view: no gap at an edge it could cover, centred where it is smaller. */
    private void applyMatrix() {
        drawMatrix.set(fitMatrix);
        drawMatrix.postConcat(zoomMatrix);
        Drawable drawable = getDrawable();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && width > 0 && height > 0) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            // The corrections go into zoomMatrix as well, so the adjusted position persists and
            // the next pan starts from it.
            float dx = offset(rect.left, rect.right, width);
            float dy = offset(rect.top, rect.bottom, height);
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    /**
     * Returns the shift along one axis. Example: in a 1000 px view, an image spanning 100..700 is
     * smaller, so the shift is (1000-600)/2-100 = 100, moving it to 200..800. An image spanning
     * 50..1550 gets -50 to close the left gap. An image spanning -600..900 gets 100 to close the
     * right gap.
     */
    private static float offset(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
