/*
 * Bottom sheet that forwards brush settings to a Properties listener. Picking a colour from the
 * shared ColorPickerAdapter reports it and closes the sheet. Moving the opacity or size seek bar
 * reports each new progress value as it changes. One listener serves both seek bars and tells them
 * apart by view id. While no listener is set, nothing is reported.
 */
package com.ixmelor.photoEditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixmelor.R;

/**
 * Bottom sheet for the brush: colour, opacity (0-100) and size.
 */
public class PropertiesBSFragment extends BottomSheetDialogFragment implements SeekBar.OnSeekBarChangeListener {

    private Properties mProperties;

    public interface Properties {
        void onColorChanged(int colorCode);

        void onOpacityChanged(int opacity);

        void onBrushSizeChanged(int brushSize);
    }

    public void setPropertiesChangeListener(Properties properties) {
        mProperties = properties;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_properties_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvColor = view.findViewById(R.id.rvColors);
        rvColor.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Unlike the text editor's picker, a pick here closes the sheet at once, so each opening
        // sets exactly one colour.
        rvColor.setAdapter(new ColorPickerAdapter(colorCode -> {
            if (mProperties != null) {
                mProperties.onColorChanged(colorCode);
            }
            dismiss();
        }));
        ((SeekBar) view.findViewById(R.id.sbOpacity)).setOnSeekBarChangeListener(this);
        ((SeekBar) view.findViewById(R.id.sbSize)).setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so a progress set from code is reported as well. The value reaches
        // the listener unconverted, so its range is whatever max the layout gives each seek bar.
        if (mProperties == null) {
            return;
        }
        if (seekBar.getId() == R.id.sbOpacity) {
            mProperties.onOpacityChanged(progress);
        } else if (seekBar.getId() == R.id.sbSize) {
            mProperties.onBrushSizeChanged(progress);
        }
    }

    /**
     * Only progress changes matter here, so touch start and stop need no handling.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
