/*
 * Button with an asset font that shows white 25sp text when highlighted and gray 20sp otherwise.
 * Focus changes and setSelect both go through setStyle, so whichever of them was called last
 * decides the look.
 */
package com.evmero.windows.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;

public class DialogButton extends Button implements OnFocusChangeListener {

	private Typeface textType;

	public DialogButton(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		Log.d("MyButton", "MyButton()");
		textType = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/MyriadPro-LightSemiExt.otf");
		setTypeface(textType);
		// Size is in sp, and these defaults match the unselected branch of setStyle.
		setTextSize(20);
		setTextColor(Color.GRAY);
		// A view holds only one focus listener, so a caller that sets its own would replace this
		// styling.
		setOnFocusChangeListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Log.d("MyButton", "onFocusChange()");
		setStyle(hasFocus);
	}

	public void setSelect(boolean selected) {
		setStyle(selected);
	}

	private void setStyle(boolean selected) {
		if (selected) {
			setTextColor(Color.WHITE);
			setTextSize(25);
		} else {
			setTextColor(Color.GRAY);
			setTextSize(20);
		}
	}

}
