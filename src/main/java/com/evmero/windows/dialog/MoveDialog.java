/*
 * Shows an OK/Cancel confirmation dialog: OK runs the registered OnMoveDialogClickListener and
 * then dismisses, while Cancel only dismisses. Both buttons share one click listener that tells
 * them apart by reference and swaps their selected state.
 */
package com.evmero.windows.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evmero.windows.R;
import com.evmero.windows.broadcast.CommonInc;
import com.evmero.windows.view.DialogButton;

public class MoveDialog {

	private Dialog dialog;
	/**
	 * Static, so these refer to the buttons of the dialog most recently shown by any MoveDialog.
	 */
	private static DialogButton btnOk, btnCancel;	
	private CommonInc.OnMoveDialogClickListener onDialogClickListener;
	private Context context;

	public void setOnMoveDialogClickListener(
			CommonInc.OnMoveDialogClickListener mDialogClickListener) {
		this.onDialogClickListener = mDialogClickListener;
	}

	public MoveDialog(Context context) {
		this.context = context;
	}

	/**
	 * Shows the confirmation dialog with the OK button focused.
	 */
	public void showMoveDialog() {
		dialog = new Dialog(context, R.style.removedialog);
		dialog.setContentView(R.layout.remove_dialog);

		btnOk = (DialogButton) dialog.findViewById(R.id.btnok);
		btnCancel = (DialogButton) dialog.findViewById(R.id.btncancel);

		btnOk.requestFocus();
		btnOk.setSelect(true);

		btnOk.setOnClickListener(mClicklistener);
		btnCancel.setOnClickListener(mClicklistener);
		dialog.show();
	}

	private View.OnClickListener mClicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == btnOk) {
				btnCancel.setSelect(false);
				btnOk.setSelect(true);
				if (onDialogClickListener != null) {
					// The callback runs before dismiss, while the dialog is still on screen.
					onDialogClickListener.onButtonClick();
				}
				dialog.dismiss();
			} else if (v == btnCancel) {
				btnCancel.setSelect(true);
				btnOk.setSelect(false);
				dialog.dismiss();
			}
		}
	};

}
