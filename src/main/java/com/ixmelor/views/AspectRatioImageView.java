package com.ixmelor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixmelor.R;

/**
 * An ImageView with customizable aspect ratio. Optionally, the view size can be
 * measured automatically based on either its width or its height.
 */
public class AspectRatioImageView extends AppCompatImageView {

	/**
	 * Measures from the width: height = width * aspectRatio.
	 */
	public static final int MEASUREMENT_WIDTH = 0;

	/**
	 * Measures from the height: width = height * aspectRatio.
	 */
	public static final int MEASUREMENT_HEIGHT = 1;

	/**
	 * Measures from the width: height = width / aspectRatio.
	 */
	public static final int CUSTOM_MEASUREMENT = 2;

	private static final float DEFAULT_ASPECT_RATIO = 1;
	private static final boolean DEFAULT_ASPECT_RATIO_ENABLED = false;
	private static final int DEFAULT_DOMINANT_MEASUREMENT = CUSTOM_MEASUREMENT;

	// Attrs
	private float aspectRatio;
	private boolean aspectRatioEnabled;
	private int dominantMeasurement;

	private Matrix mMatrix;
	private boolean mHasFrame;

	public AspectRatioImageView(Context context) {
		this(context, (AttributeSet) null);
		setScaleType(ImageView.ScaleType.MATRIX);
		mHasFrame = false;
		mMatrix = new Matrix();
	}

	public AspectRatioImageView(Context context, float aspectRatio) {
		this(context);
		this.aspectRatio = aspectRatio;
		aspectRatioEnabled = true;
		dominantMeasurement = CUSTOM_MEASUREMENT;

		setScaleType(ImageView.ScaleType.MATRIX);
		mHasFrame = false;
		mMatrix = new Matrix();

	}

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ImageView.ScaleType.MATRIX);
		mHasFrame = false;
		mMatrix = new Matrix();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.AspectRatioImageView);
		aspectRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectRatio,
				DEFAULT_ASPECT_RATIO);
		aspectRatioEnabled = a
				.getBoolean(
						R.styleable.AspectRatioImageView_aspectRatioEnabled,
						DEFAULT_ASPECT_RATIO_ENABLED);
		dominantMeasurement = a
				.getInt(R.styleable.AspectRatioImageView_dominantMeasurement,
						DEFAULT_DOMINANT_MEASUREMENT);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure runs first so getMeasuredWidth/Height hold the base size to scale from;
		// when the ratio is disabled that size is kept as is.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (!aspectRatioEnabled)
			return;

		int newWidth;
		int newHeight;
		switch (dominantMeasurement) {
		case MEASUREMENT_WIDTH:
			newWidth = getMeasuredWidth();
			// Example: width 300 and ratio 0.5 give height 150. The int cast truncates toward
			// zero.
			newHeight = (int) (newWidth * aspectRatio);
			break;

		case MEASUREMENT_HEIGHT:
			newHeight = getMeasuredHeight();
			// Example: height 200 and ratio 1.5 give width 300.
			newWidth = (int) (newHeight * aspectRatio);
			break;

		case CUSTOM_MEASUREMENT:
			newWidth = getMeasuredWidth();
			// Example: width 300 and ratio 1.5 give height 200. A ratio of 0 divides to infinity,
			// which the int cast turns into Integer.MAX_VALUE.
			newHeight = (int) (newWidth / aspectRatio);
			break;

		// Only an XML attribute can reach this, because setDominantMeasurement rejects values
		// other than 0, 1 and 2.
		default:
			throw new IllegalStateException("Unknown measurement with ID "
					+ dominantMeasurement);
		}

		// The result does not go through the measure spec modes, so it can exceed the size the
		// parent offered.
		setMeasuredDimension(newWidth, newHeight);
	}

	/**
	 * Returns the aspect ratio used when measuring the view.
	 * 
	 * @return The view's aspect ratio.
	 */
	public float getAspectRatio() {
		return aspectRatio;
	}

	/**
	 * Sets the aspect ratio used when measuring the view. The layout is
	 * requested again only if the aspect ratio is enabled.
	 * 
	 * @param aspectRatio
	 *            The new aspect ratio.
	 */
	public void setAspectRatio(float aspectRatio) {
		this.aspectRatio = aspectRatio;
		// When the ratio is disabled, onMeasure returns before reading it, so no new layout is
		// needed.
		if (aspectRatioEnabled) {
			requestLayout();
		}
	}

	/**
	 * Indicates whether the view's measurements are adjusted to the aspect
	 * ratio, based on the {@code dominantMeasurement} property.
	 * 
	 * @return The status of the aspect ratio.
	 */
	public boolean getAspectRatioEnabled() {
		return aspectRatioEnabled;
	}

	/**
	 * Sets whether the view's measurements are adjusted to the aspect ratio,
	 * based on the {@code dominantMeasurement} property.
	 * 
	 * @param aspectRatioEnabled
	 */
	public void setAspectRatioEnabled(boolean aspectRatioEnabled) {
		this.aspectRatioEnabled = aspectRatioEnabled;
		requestLayout();
	}

	/**
	 * Returns the dominant measurement for the view.
	 * 
	 * @return One of {@link #MEASUREMENT_WIDTH}, {@link #MEASUREMENT_HEIGHT} or
	 *         {@link #CUSTOM_MEASUREMENT}.
	 * @see #setDominantMeasurement(int)
	 */
	public int getDominantMeasurement() {
		return dominantMeasurement;
	}

	/**
	 * Sets the dominant measurement for the view.
	 * <p>
	 * The dominant measurement is used to calculate the new layout dimensions
	 * based on the aspect ratio and one of the view's measurements.
	 * 
	 * @param dominantMeasurement
	 *            The new dominant measurement. Can be one of
	 *            {@link #MEASUREMENT_WIDTH}, {@link #MEASUREMENT_HEIGHT} or
	 *            {@link #CUSTOM_MEASUREMENT}.
	 * @see #getDominantMeasurement()
	 */
	public void setDominantMeasurement(int dominantMeasurement) {
		if ((dominantMeasurement != MEASUREMENT_HEIGHT)
				&& (dominantMeasurement != MEASUREMENT_WIDTH)
				&& (dominantMeasurement != CUSTOM_MEASUREMENT))
			throw new IllegalArgumentException("Invalid measurement type.");

		this.dominantMeasurement = dominantMeasurement;
		requestLayout();
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		if (changed) {
			// The flag must be set before setupScaleMatrix, whose guard returns while it is false.
			mHasFrame = true;
			setupScaleMatrix(r - l, b - t);
		}
		return changed;
	}

	private void setupScaleMatrix(int newWidth, int newHeight) {
		// Before the first frame the view has no size; setFrame rebuilds the matrix once it does.
		if (!mHasFrame) {
			return; // mMatrix will be configured later, when we receive frame
		}

		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}

		Matrix matrix = mMatrix;
		int drawableWidth = drawable.getIntrinsicWidth();
		int drawableHeight = drawable.getIntrinsicHeight();
		float widthScale = (float) newWidth / (float) drawableWidth;
		float heightScale = (float) newHeight / (float) drawableHeight;
		// The larger scale makes the drawable cover the whole view. Example: view 400x300 and
		// drawable 200x100 give scales 2 and 3, so 3 is used.
		float maxScale = Math.max(heightScale, widthScale);
		// Centre the drawable horizontally on the origin, scale it, then move it to the view's
		// centre. The top edge stays at 0, so any extra height is cut off at the bottom. With the
		// numbers above, x runs from -100 to 500, so 100 px are cut on each side.
		matrix.setTranslate(-(float) drawableWidth / 2.f, 0.f);
		matrix.postScale(maxScale, maxScale, (float) 0, (float) 0);
		matrix.postTranslate((float) newWidth / 2.f, 0.f);
		setImageMatrix(matrix);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new drawable has a new intrinsic size, so the matrix is rebuilt for the current view
		// size.
		setupScaleMatrix(getWidth(), getHeight());
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		setupScaleMatrix(getWidth(), getHeight());
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		setupScaleMatrix(getWidth(), getHeight());
	}

}
