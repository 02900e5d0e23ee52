/*
 * Feeds an ExpandableListView with section headers and their text rows. Each header string is the
 * key into a map of child lists, so getChild and getChildrenCount first resolve the header at a
 * position and then index its list. A group row shows the title, an arrow that points down only
 * when the section is expanded and has children, and a section icon chosen by position 0 to 6. A
 * child row shows a single line of text. Every header needs a map entry, since a missing key gives
 * a null list and a NullPointerException.
 */
package com.melbevo.doctorapp.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevo.doctorapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfileDetailsAdapter extends BaseExpandableListAdapter{
	
	private Context mContext;
	private ArrayList<String> mListDataHeader; // header titles
	// Child data in format of header title, child title
	private HashMap<String, ArrayList<String>> mListDataChild;
	
	/**
	 * Hold only the views of the group row bound last; getGroupView overwrites them on each call.
	 */
	private ImageView indicator;
	private ImageView imgDetailItem;

	public ProfileDetailsAdapter(Context context, ArrayList<String> listDataHeader,HashMap<String, ArrayList<String>> listChildData) {
		this.mContext = context;
		this.mListDataHeader = listDataHeader;
		this.mListDataChild = listChildData;
	}



	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Two lookups: position to header title, then title to its list. Duplicate titles
		// therefore share one child list.
		return this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).get(childPosititon);

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are bare positions, which is why hasStableIds reports false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {

		final String childText = (String) getChild(groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating against parent without attaching gives the row the list's layout
			// parameters without adding it to the list yet.
			convertView = infalInflater.inflate(R.layout.row_expandable_child_item, parent,false);
		}

		TextView txtListChild = (TextView) convertView.findViewById(R.id.lblGroupChild);

		txtListChild.setText(childText);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.mListDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.mListDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		View view;
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.row_expandable_group_item, parent, false);
		}
		view=convertView;
		indicator=(ImageView) view.findViewById(R.id.imgArrowIndicator);
		imgDetailItem=(ImageView) view.findViewById(R.id.imgDetailItem);
		TextView lblListHeader = (TextView) view.findViewById(R.id.lblProfileDetailGroup);
		lblListHeader.setText(headerTitle);
		
		// Each case picks the arrow from the child count and the expansion state. Position 7 and
		// above hit default and leave both images as the recycled row view had them.
		switch (groupPosition) {
		// Cases 0 and 3 both show the specialization icon.
		case 0:
			if(getChildrenCount(groupPosition)>0){
				if(isExpanded){
					indicator.setImageResource(R.drawable.down_arrow);
				}else{
					indicator.setImageResource(R.drawable.my_profile_arrow);
				}
			}else{
				indicator.setImageResource(R.drawable.my_profile_arrow);
			}
			imgDetailItem.setImageResource(R.drawable.my_profile_specialization);
			break;
		case 1:
			// Unlike the other cases, the registration icon is set only when the section has
			// children, so an empty section keeps whatever icon its row view already held.
			if(getChildrenCount(groupPosition)>0){
				if(isExpanded){
					indicator.setImageResource(R.drawable.down_arrow);
				}else{
					indicator.setImageResource(R.drawable.my_profile_arrow);
				}
				imgDetailItem.setImageResource(R.drawable.my_profile_registration);
			} else{
				indicator.setImageResource(R.drawable.my_profile_arrow);
			
			}
			break;
		case 2:
			if(getChildrenCount(groupPosition)>0){
				if(isExpanded){
					indicator.setImageResource(R.drawable.down_arrow);
				}else{
					indicator.setImageResource(R.drawable.my_profile_arrow);
				}
			}else{
				indicator.setImageResource(R.drawable.my_profile_arrow);
			}
			imgDetailItem.setImageResource(R.drawable.my_profile_services);
			break;
		case 3:
			if(getChildrenCount(groupPosition)>0){
				if(isExpanded){
					indicator.setImageResource(R.drawable.down_arrow);
				}else{
					indicator.setImageResource(R.drawable.my_profile_arrow);
				}
			}else{
				indicator.setImageResource(R.drawable.my_profile_arrow);
			}
			imgDetailItem.setImageResource(R.drawable.my_profile_specialization);
			break;
		case 4:
			if(getChildrenCount(groupPosition)>0){
				if(isExpanded){
					indicator.setImageResource(R.drawable.down_arrow);
				}else{
					indicator.setImageResource(R.drawable.my_profile_arrow);
				}
			}else{
				indicator.setImageResource(R.drawable.my_profile_arrow);
			}
			imgDetailItem.setImageResource(R.drawable.my_profile_awards);
			break;
		case 5:
			if(getChildrenCount(groupPosition)>0){
				if(isExpanded){
					indicator.setImageResource(R.drawable.down_arrow);
				}else{
					indicator.setImageResource(R.drawable.my_profile_arrow);
				}
			}else{
				indicator.setImageResource(R.drawable.my_profile_arrow);
			}
			imgDetailItem.setImageResource(R.drawable.my_profile_membership);
			break;
		case 6:
			if(getChildrenCount(groupPosition)>0){
				if(isExpanded){
					indicator.setImageResource(R.drawable.down_arrow);
				}else{
					indicator.setImageResource(R.drawable.my_profile_arrow);
				}
			}else{
				indicator.setImageResource(R.drawable.my_profile_arrow);
			}
			imgDetailItem.setImageResource(R.drawable.my_profile_papers);
			break;

		default:
			break;
		}
		
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// False because ids are positions, which move when the header list changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}



}
