/*
 * Shows furniture options as text buttons and tracks which ones the user picks. list holds labels
 * and list_code the matching codes at the same positions, each code parseable as an int;
 * tempListCode holds the picked codes and tempList the picked labels. getView builds each button,
 * brings tempList in line with tempListCode and styles the button; a click toggles the option in
 * both lists. getSelectList returns the tempListCode field itself to the caller.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvarel.R;

import java.util.ArrayList;
import java.util.List;

public class HouseFurnitureAdapter extends BaseAdapter{
	/**
	 * 可选显示的列表数据
	 */
	private List<String> list ;
	/**
	 * 可选显示的列表数据对应 code
	 */
	private List<String> list_code;
	/**
	 * 用户已选 列表临时数据
	 */
	private ArrayList<String> tempList=new ArrayList<>();
	private ArrayList<Integer> tempListCode=new ArrayList<>();
	private Context context;
	public HouseFurnitureAdapter(Context context, List<String> list,List<String> list_code  ) {
		this.context = context;
		this.list = list;
		this.list_code=list_code;
	}
	//已选 重载
	public HouseFurnitureAdapter(Context context, List<String> list,List<String> list_code ,List<Integer> initList) {
		this.context = context;
		this.list = list;
		this.list_code=list_code;
		if(initList!=null)
			tempListCode.addAll(initList);
		
	}
	
	public ArrayList<Integer> getSelectList(){
		return tempListCode;
	}
	 
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final int p=position;
		// A new view is inflated on every call and the recycled one is ignored, so no state
		// carries over between rows.
		view = LayoutInflater.from(context).inflate(R.layout.item_house_furniture, null);
		TextView tv_houseFurniture=(TextView)view.findViewById(R.id.tv_houseFurniture);   
		 tv_houseFurniture.setText(list.get(position));
		  
		 //判断 已选列表  是否含有当前该对象的  唯一码   
		  if(tempListCode.contains(Integer.parseInt(list_code.get(position)))){
			  selectBtn(tv_houseFurniture);
			  if(!tempList.contains(list.get(position)))
				  tempList.add(list.get(position));
		  }else{
			  unSelectBtn(tv_houseFurniture);
			  tempList.remove(list.get(position));
		  }
		  
		 tv_houseFurniture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click tests the label list, which getView has already brought in line with
				// the codes for this row.
				if(tempList.indexOf(list.get(p))==-1){
					selectBtn((TextView)v);
					tempList.add(list.get(p));
					tempListCode.add(Integer.parseInt(list_code.get(p)));
				}else{ 
					unSelectBtn((TextView)v);
					tempList.remove(list.get(p));
					// The Integer cast selects remove(Object); without it a code of 5 would remove
					// the element at index 5.
					tempListCode.remove((Integer)Integer.parseInt(list_code.get(p)));
				}
				
			}
		});
		return view;
	} 
		
	 
	
	/**
	 * 选中某选项
	 */
	private static void selectBtn(TextView btn){
		btn.setBackgroundResource(R.drawable.bg_btn_select);
		btn.setTextColor(Color.parseColor("#008c3c"));
	} 
	
	/**
	 * 取消选中某选项
	 */
	private static void unSelectBtn(TextView btn){
		btn.setBackgroundResource(R.drawable.bg_btn_unselect);
		btn.setTextColor(Color.parseColor("#99000000"));
	}
}
