/*
 * Button with the Eurostile asset font, white text and a black drop shadow, which listens to its
 * own focus and recolors its text when focus changes.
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

import com.evmero.windows.R;

public class MyButton extends Button implements OnFocusChangeListener {
	
	private Typeface textType;
	
	public MyButton(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		Log.d("MyButton", "MyButton()");
		textType = Typeface.createFromAsset(getContext().getAssets(), "fonts/Eurostile-Reg.otf");
		setTypeface(textType);
		setTextColor(Color.WHITE);
		// Blur radius 4, with the shadow offset 3 px right and 3 px down.
		setShadowLayer(4, 3, 3, Color.BLACK);
		setOnFocusChangeListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Log.d("MyButton","onFocusChange()");
		// Focused text takes the white_2 resource color, and losing focus restores plain white,
		// the constructor default.
		if (hasFocus)
			setTextColor(getResources().getColor(R.drawable.white_2));
		else
			setTextColor(Color.WHITE);
	}

}
