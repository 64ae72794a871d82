/*
 * Lists category names from a string array as text rows, drawing the row at selectPos larger and
 * white and every other row smaller and gray. Callers move the highlight through setSelect or
 * setClick, and each stores the position and calls notifyDataSetChanged so the visible rows are
 * redrawn with the new styling.
 */
package com.evmero.windows.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmero.windows.R;
import com.evmero.windows.view.MyTextView;

public class ListAdapter extends BaseAdapter{
	
	private Context mContext;
	private String[] cates;
	private LayoutInflater mInflater;
	
	/**
	 * Starts at 0, so the first row is highlighted before any selection.
	 */
	private int selectPos=0;
	
	public ListAdapter(Context context,String[] cates){
		mContext=context;
		this.cates=cates;
		mInflater=LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return cates.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelect(int position){
		selectPos=position;
		notifyDataSetChanged();
	}
	
	/**
	 * Called on click. It has the same effect as setSelect.
	 */
	public void setClick(int position){
		selectPos=position;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = null;
        if (convertView == null) {
            
        	item = new Item();

            convertView = mInflater.inflate(R.layout.add_item, null);
                        
            item.title = (MyTextView) convertView.findViewById(R.id.cate_title);
            
            convertView.setTag(item);		
    	}else{
    		item=(Item)convertView.getTag();
    	}
		
		item.title.setText(cates[position]);
		
		// Both branches set color and size because a recycled row may still carry the other style.
		if(selectPos==position){
			item.title.setTextColor(Color.WHITE);
			item.title.setTextSize(25);
		}else{
			item.title.setTextColor(Color.GRAY);
			item.title.setTextSize(20);
		}
	        
		return convertView;
	}
	
	class Item  
    {  
		MyTextView  title;  
    }  

}
