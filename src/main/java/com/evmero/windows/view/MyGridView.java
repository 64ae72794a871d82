/*
 * Adds no behaviour to GridView and has only the constructor that layout inflation calls.
 */
package com.evmero.windows.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of every page in main.xml.
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
