/*
 * Shows a category picker dialog built from the cate_array string resources and backed by one
 * ListAdapter kept across showings. Moving the selection over a row only moves the highlight,
 * while clicking a row highlights it, passes its position to the OnAddListener and dismisses the
 * dialog. showAddDialog must run before any listener fires, because both listeners read listView
 * and dialog.
 */
package com.evmero.windows.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmero.windows.R;
import com.evmero.windows.adapter.ListAdapter;
import com.evmero.windows.broadcast.CommonInc;

public class AddDialog {

	private CommonInc.OnAddListener mOnAddListener;
	private Context context;
	private String[] cateNames = null;
	private Dialog dialog;
	ListAdapter mListAdapter;
	
	public AddDialog(Context context) {
		this.context = context;
		cateNames = context.getResources().getStringArray(R.array.cate_array);
		// Built once here, so the highlight set during one showing carries into the next.
		mListAdapter=new ListAdapter(context, cateNames);
	}

	public void setOnAddListener(CommonInc.OnAddListener listener) {
		this.mOnAddListener = listener;
	}

	public void showAddDialog() {
		// Each call builds a new Dialog, and listView then refers to the latest one.
		dialog = new Dialog(context, R.style.removedialog);
		dialog.setContentView(R.layout.add_dialog);		
		listView=(ListView)dialog.findViewById(R.id.catelist);
		
		listView.setAdapter(mListAdapter);
		listView.setOnItemClickListener(onitemClick);
		listView.setOnItemSelectedListener(selectListener);
		dialog.show();
	}
	
	ListView listView;
	
	private AdapterView.OnItemClickListener onitemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> v, View view, int position, long id) {
			// Ignores events from any list other than the one in the most recently shown dialog.
			if (v == listView) {
				mListAdapter.setClick(position);
				if (mOnAddListener != null) {
					mOnAddListener.addAction(position);
				}
				dialog.dismiss();
			}

		}
	};
	
	private AdapterView.OnItemSelectedListener selectListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> v, View view, int position,
				long id) {
			if(v==listView){
				mListAdapter.setSelect(position);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
}
