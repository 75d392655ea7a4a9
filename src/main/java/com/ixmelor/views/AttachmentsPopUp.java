/*
 * Shows a full-width popup at the bottom of the window whose buttons each pass one attachment
 * choice to a caller-supplied callback and then dismiss the popup. The constructor sets the
 * background, outside-touch and focus behaviour, inflates the layout, sets its size, and only then
 * wires the click listeners onto the inflated views. Callers then open it with show.
 */
package com.ixmelor.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixmelor.R;

/**
 * Popup offering the attachment sources
 */
public class AttachmentsPopUp extends PopupWindow {
	/**
	 * Gets exactly one method call per button tap, made before the popup closes.
	 */
	private AttachmentsPopUpCallback callback;

	public AttachmentsPopUp(Context context, AttachmentsPopUpCallback c) {
		super(context);
		callback = c;
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.popup_background)));
		setOutsideTouchable(true);
		setFocusable(true);
		View rootView = getInflatedView(context);
		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// setAttachedInDecor exists only from API level 22, so older devices skip it.
		if (Build.VERSION.SDK_INT >= 22) {
			setAttachedInDecor(true);
		}
		handleEvents(rootView);
	}

	private View getInflatedView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.attachment_new_layout, null);
	}

	private void handleEvents(View rootView) {
		// A tap on the outer container dismisses without notifying the callback.
		rootView.findViewById(R.id.popupContainer).setOnClickListener(v -> close());

		rootView.findViewById(R.id.btnGallery).setOnClickListener(v -> {
			callback.onGallery();
			close();
		});

		rootView.findViewById(R.id.btnDocument).setOnClickListener(v -> {
			callback.onDocument();
			close();
		});

		rootView.findViewById(R.id.btnContact).setOnClickListener(v -> {
			callback.onContact();
			close();
		});

		rootView.findViewById(R.id.btnLocation).setOnClickListener(v -> {
			callback.onLocation();
			close();
		});

		rootView.findViewById(R.id.btnAudio).setOnClickListener(v -> {
			callback.onAudio();
			close();
		});

		rootView.findViewById(R.id.btnCamera).setOnClickListener(v -> {
			callback.onCamera();
			close();
		});

		rootView.findViewById(R.id.btnVideo).setOnClickListener(v -> {
			callback.onVideo();
			close();
		});

		// Unlike a container tap, the close button reports onClose before dismissing.
		rootView.findViewById(R.id.btnClose).setOnClickListener(v -> {
			callback.onClose();
			close();
		});
	}


	public void show(View itemView, int offsetY) {
		// Using the root view anchors the popup to the whole window, whichever view the caller
		// passes; offsetY lifts it above the bottom edge.
		super.showAtLocation(itemView.getRootView(), Gravity.BOTTOM, 0, offsetY);
	}

	/**
	 * The isShowing check makes repeated close calls harmless no-ops.
	 */
	private void close() {
		if (isShowing()) {
			super.dismiss();
		}
	}

	public interface AttachmentsPopUpCallback {
		void onGallery();
		void onDocument();
		void onContact();
		void onLocation();
		void onAudio();
		void onCamera();
		void onVideo();
		void onClose();
	}

}
