/*
 * Full-screen, transparent dialog where the user types text and picks its colour. Colour picks
 * only recolour the text field and remember the choice in mColorCode, which starts as white. Done
 * closes the dialog and, when the text is not empty and a listener is set, passes the text and
 * colour to TextEditor.onDone. Callers open it with the static show and then set the listener on
 * the fragment it returns. The listener is read only when Done is tapped, so setting it right
 * after show is early enough.
 */
package com.ixmelor.photoEditor;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.R;

/**
 * Full-screen dialog for the text to add to the photo and its colour; Done hands both on.
 */
public class TextEditorDialogFragment extends DialogFragment {

    public static final String TAG = TextEditorDialogFragment.class.getSimpleName();

    private EditText mAddTextEditText;
    /**
     * The last colour picked, which Done reports along with the text. It stays white until a
     * swatch is tapped.
     */
    private int mColorCode = Color.WHITE;
    private TextEditor mTextEditor;

    public interface TextEditor {
        void onDone(String inputText, int colorCode);
    }

    /**
     * FragmentManager commits a show asynchronously, so the fragment's view does not exist yet
     * when this returns.
     */
    public static TextEditorDialogFragment show(@NonNull AppCompatActivity appCompatActivity) {
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        mTextEditor = textEditor;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // This is done in onStart because the dialog's window exists by then. It stretches the
        // window to fill the screen, clears the default dialog background and asks for the soft
        // keyboard.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_text_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAddTextEditText = view.findViewById(R.id.add_text_edit_text);
        mAddTextEditText.setTextColor(mColorCode);
        // Focus, together with SOFT_INPUT_STATE_VISIBLE set in onStart, opens the keyboard on this
        // field.
        mAddTextEditText.requestFocus();

        RecyclerView colorPicker = view.findViewById(R.id.add_text_color_picker_recycler_view);
        colorPicker.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Unlike the brush sheet, a pick here keeps the dialog open, so the user can try several
        // colours before Done.
        colorPicker.setAdapter(new ColorPickerAdapter(colorCode -> {
            mColorCode = colorCode;
            mAddTextEditText.setTextColor(colorCode);
        }));

        // The field is still held after dismiss, so its text can be read afterwards. Empty text is
        // dropped without calling the listener.
        view.findViewById(R.id.add_text_done_tv).setOnClickListener(v -> {
            dismiss();
            String inputText = mAddTextEditText.getText().toString();
            if (!TextUtils.isEmpty(inputText) && mTextEditor != null) {
                mTextEditor.onDone(inputText, mColorCode);
            }
        });
    }
}
