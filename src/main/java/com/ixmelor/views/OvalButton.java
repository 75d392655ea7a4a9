/*
 * Builds a labelled round button. The constructor inflates the layout, reads the label, background
 * colour and icon from the OvalButton styleable attributes, then applies them to the inflated
 * views and tints the oval. select and deselect swap the oval's tint between a fixed selected
 * colour and the attribute background, and track the state in the class's own flag.
 */
package com.ixmelor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmelor.R;

public class OvalButton extends LinearLayout {

    private ImageView oval, icon;
    int selectedColor;
    private TextView txtLabel;
    private String label;
    private Drawable iconDrawable;
    private int background;

    private boolean selected = false;

    public OvalButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Default label, so setText receives a non-null string when the attribute is not set.
        label = "";

        inflate(context, R.layout.circle_button_view, this);

        // Attributes are read before the child views are filled, because the fields they set are
        // applied just below.
        extractAttributes(context, attrs);

        oval = (ImageView) findViewById(R.id.imgOval);
        icon = (ImageView) findViewById(R.id.icon);
        txtLabel = (TextView) findViewById(R.id.txtLabel);

        txtLabel.setText(label);
        if(iconDrawable != null) {
            icon.setImageDrawable(iconDrawable);
        }

        setOvalBackground();
    }

    public void setTxtLabel(String text) {
        txtLabel.setText(text);
    }

    private void extractAttributes(Context context, AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs,R.styleable.OvalButton);

        int n = array.getIndexCount();

        for(int i = 0;i < n;i++)
        {
            int attr = array.getIndex(i);
            switch (attr)
            {
                case 0 :
                    label = array.getString(attr);
                    break;

                case 1 : {
                    background = array.getColor(attr, Color.BLACK);
                    break;
                }

                case 2 :
                    iconDrawable = array.getDrawable(attr);
                    break;
            }
        }

        array.recycle();
    }

    private void setOvalBackground() {
        // SRC_ATOP tints only the drawable's opaque pixels, which keeps the oval shape.
        if(oval.getDrawable() != null)
            oval.getDrawable().setColorFilter(background, PorterDuff.Mode.SRC_ATOP);
    }

    private void setOvalSelected() {
        oval.getDrawable().setColorFilter(getResources().getColor(R.color.oval_button_selected), PorterDuff.Mode.SRC_ATOP);
    }

    public void select() {
        selected = true;
        setOvalSelected();
    }

    public void deselect() {
        selected = false;
        setOvalBackground();
    }

    /**
     * Returns this class's own flag, which only select and deselect set, rather than the View
     * selection state.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }
}
