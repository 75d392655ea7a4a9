/*
 * Shows a bottom popup where the user picks how often automatic backup runs. Each radio selection
 * is written to Prefs as soon as it changes, as a code from 1 to 5, so nothing waits for
 * confirmation. The Done button and taps on the outer container only dismiss the popup.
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
import android.widget.RadioGroup;

import com.ixmelor.R;

import zalvovo.xmpp.utils.Prefs;

/**
 * Auto Back-up frequency Popup
 */
public class BackUpPopUp extends PopupWindow {

	/**
	 * Kept so the radio listener can reach Prefs after the constructor returns.
	 */
	private Context context;

	public BackUpPopUp(Context context) {
		super(context);
		this.context = context;
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.popup_background)));
		setOutsideTouchable(true);
		setFocusable(true);
		View rootView = getInflatedView(context);
		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		if (Build.VERSION.SDK_INT >= 22) {
			setAttachedInDecor(true);
		}
		handleEvents(rootView);
	}

	private View getInflatedView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.dialog_backup, null);
	}

	private void handleEvents(View rootView) {
		rootView.findViewById(R.id.popupContainer).setOnClickListener(v -> close());
		// Done only closes, because the choice was already saved when it was checked.
		rootView.findViewById(R.id.doneBtn).setOnClickListener(v -> {
			close();
		});
		RadioGroup modeGroup = rootView.findViewById(R.id.backupRadioGroup);
		// Saves on every check change, so switching options several times stores only the last
		// one.
		modeGroup.setOnCheckedChangeListener((group, checkedId) -> {
			switch (checkedId) {
				case R.id.backup1hr:
					Prefs.getPrefs(context).setBackUpFrequency(1);
					break;
				case R.id.backup8hr:
					Prefs.getPrefs(context).setBackUpFrequency(2);
					break;
				case R.id.backupDaily:
					Prefs.getPrefs(context).setBackUpFrequency(3);
					break;
				case R.id.backupWeekly:
					Prefs.getPrefs(context).setBackUpFrequency(4);
					break;
				case R.id.backupMonthly:
					Prefs.getPrefs(context).setBackUpFrequency(5);
					break;
				// Any other id, such as -1 when the group is cleared, stores 2, the same code as
				// backup8hr.
				default:
					Prefs.getPrefs(context).setBackUpFrequency(2);
			}
		});
	}

	public void show(View itemView, int offsetY) {
		super.showAtLocation(itemView.getRootView(), Gravity.BOTTOM, 0, offsetY);
	}

	private void close() {
		if (isShowing()) {
			super.dismiss();
		}
	}

}
