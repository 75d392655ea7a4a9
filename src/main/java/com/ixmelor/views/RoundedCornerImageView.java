/*
 * Image view that clips its drawing to a rounded rectangle covering the full view bounds. The
 * corner radius is read from a resource on each draw.
 */
package com.ixmelor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixmelor.R;

public class RoundedCornerImageView extends AppCompatImageView {

    private TypedValue typedValue = new TypedValue();
    private Path clipPath = new Path();

    public RoundedCornerImageView(Context context) {
        super(context);
    }

    public RoundedCornerImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public RoundedCornerImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getResources().getValue(R.integer.rounded_corner, typedValue, true);
        float radius = typedValue.getFloat();

        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        // The reset stops paths from earlier draws from adding up. For a 200 by 100 view with
        // radius 16, each corner becomes a 16-pixel arc. The clip is applied before super.onDraw,
        // so the image is drawn inside it.
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
