/*
 * Groups callback interfaces for a move dialog's confirm click, an add choice by position, and
 * package remove or check actions.
 */
package com.evmero.windows.broadcast;

public class CommonInc {
	
	public interface OnMoveDialogClickListener {
		void onButtonClick();
	}
	
	public interface OnAddListener{
		void addAction(int position);
	}
	
	public interface OnStorageListener{
		void onRemoveAction(String packageName);

		void onCheckAction(String packageName);
	}
	
	
}
