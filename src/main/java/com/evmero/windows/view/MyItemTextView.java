/*
 * Text view with the Eurostile asset font and a black shadow that recolors its text by focus: the
 * gray resource while focused and the white resource otherwise. No starting color is set, so the
 * text keeps its layout color until focus first changes.
 */
package com.evmero.windows.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.TextView;

import com.evmero.windows.R;

@SuppressLint("ResourceAsColor")
public class MyItemTextView extends TextView implements OnFocusChangeListener {

	private Typeface textType;
	
	public MyItemTextView(Context context, AttributeSet attrs) {
		// With a defStyleAttr of 0, no default text view style from the theme is applied, only the
		// layout attributes.
		super(context, attrs, 0);
		Log.d("MyTextView", "MyTextView()");
		textType = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/Eurostile-Reg.otf");
		setTypeface(textType);
		// Setting another focus listener later would replace this one and stop the recoloring.
		setOnFocusChangeListener(this);  
	    setShadowLayer(4, 3, 3, Color.BLACK);  				
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void onFocusChange(View v, boolean hasFocus) {
		Log.d("MyTextView","onFocusChange()");
		// resolve the color resources rather than passing their ids as colors
		if (hasFocus)
			setTextColor(getResources().getColor(R.color.gray));
		else
			setTextColor(getResources().getColor(R.color.white));
	}

}
