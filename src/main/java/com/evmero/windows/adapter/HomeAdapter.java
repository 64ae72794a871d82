/*
 * Supplies home-screen tiles to an AdapterView in one of three modes fixed when it is built: mode
 * 1 shows each app in the list, mode 2 shows the apps plus a trailing add tile, and mode 3 shows
 * eight fixed tiles whose icons and labels come from resource arrays. getCount sizes the grid from
 * the mode, and getView reuses or inflates a tile, paints the highlight for the selected position,
 * then fills the tile from the list or the arrays. setData and setSelected only store values, so
 * the caller must refresh the view for them to appear.
 */
package com.evmero.windows.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmero.windows.R;
import com.evmero.windows.util.AppInfo;

import java.util.List;

public class HomeAdapter extends BaseAdapter {
	private Context mContext;
	private List<AppInfo> mlistAppInfo;
	private int showType=0;
	private int icoId;
	private int txtId;
	/**
	 * Position drawn with the highlighted background; -1 matches no position, so nothing is
	 * highlighted at first.
	 */
	private int selected=-1;
	
	public HomeAdapter(){
		
	}
	
	public HomeAdapter(Context context,int icoId,int txtId){
		mContext=context;
		this.icoId = icoId;
		this.txtId = txtId;
		showType=3;
	}
	
	public HomeAdapter(Context context,List<AppInfo> listAppInfo,int type){
		mContext=context;
		mlistAppInfo=listAppInfo;
		showType=type;
	}
	
	public void setData(List<AppInfo> listAppInfo){
		mlistAppInfo=listAppInfo;
	}
	
	@Override
	public int getCount() {
		// Any mode other than 1, 2 or 3 gives 0 items, and modes 1 and 2 need a non-null list.
		int count=0;
		if(showType==1){
			count=mlistAppInfo.size();
		}else if(showType==2){
			// One extra slot for the add tile, so 4 apps give 5 tiles.
			count=mlistAppInfo.size()+1;
		}else if(showType==3){
			count=8;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelected(int pos){
		System.out.println("selected==================="+pos);
		selected=pos;
	}
	
	ViewHolder vHolder = null;	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		if(convertView == null){
			vHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.home_item, null);
			vHolder.item_bg=(ImageView)convertView.findViewById(R.id.home_item_bg);
			vHolder.item_ico=(ImageView)convertView.findViewById(R.id.home_item_ico);
			vHolder.item_des=(TextView)convertView.findViewById(R.id.home_item_txt);
			vHolder.app_ico=(ImageView)convertView.findViewById(R.id.home_app_ico);
			convertView.setTag(vHolder);
		}else{
			vHolder=(ViewHolder)convertView.getTag();
		}
		if(selected==position){
			vHolder.item_bg.setBackgroundResource(R.drawable.home_item_bg_h);
			vHolder.item_des.setSelected(true);
		}else{
			vHolder.item_bg.setBackgroundResource(R.drawable.home_item_bg);
			vHolder.item_des.setSelected(false);
		}
		if(showType==1){
			vHolder.app_ico.setImageDrawable(mlistAppInfo.get(position).getAppIcon());
			vHolder.item_des.setText(mlistAppInfo.get(position).getAppLabel());
		}else if(showType==2){
			// The last position is the add tile; with 4 apps getCount is 5, so position 4 takes
			// this branch.
			if((position+1)==getCount()){
				vHolder.app_ico.setBackgroundResource(R.drawable.type_add);
				vHolder.item_des.setText(mContext.getResources().getString(R.string.add));
			}else{				
				vHolder.app_ico.setBackgroundDrawable(mlistAppInfo.get(position).getAppIcon());
				vHolder.item_des.setText(mlistAppInfo.get(position).getAppLabel());
				if(isMoving&&position==gonePosition){
					convertView.setVisibility(View.INVISIBLE);
				}	
			}
		}else if(showType==3){
			// Both arrays need at least eight entries, because getCount reports eight in this
			// mode.
			vHolder.item_ico.setImageResource(mContext.getResources().obtainTypedArray(icoId).getResourceId(position, 0));
			vHolder.item_des.setText(mContext.getResources().getStringArray(txtId)[position]);
		}
		
		return convertView;
	}
	
	
	public int gonePosition;
	private boolean isMoving;
	
	class ViewHolder {
		ImageView item_bg,item_ico,app_ico;
		TextView item_des;
	}

}
