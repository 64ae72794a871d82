/*
 * Button with the Myriad Pro asset font at 30sp, whose white text turns cyan while it has focus
 * and goes back to white when focus leaves.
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

public class NormalButton extends Button implements OnFocusChangeListener {
	
	private Typeface textType;
	
	public NormalButton(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		Log.d("MyButton", "MyButton()");
		textType = Typeface.createFromAsset(getContext().getAssets(), "fonts/MyriadPro-LightSemiExt.otf");
		setTypeface(textType);
		setTextSize(30);
		setTextColor(Color.WHITE);
		// The button observes its own focus, so setting another listener on it would drop the cyan
		// highlight.
		setOnFocusChangeListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Log.d("MyButton","onFocusChange()");
		if (hasFocus)
			setTextColor(Color.CYAN);
		else
			setTextColor(Color.WHITE);
	}

}
