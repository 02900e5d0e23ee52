/*
 * Shows SMS reminder packages as styled cards. Every row is read from the adapter's own list of
 * Sms_package_data, while the ArrayAdapter superclass is given no items. The package id string
 * picks one of three colour schemes: blue for "1", red for "2" and sea green for "3". Each card
 * shows the name, SMS count and price. A tick marks the package whose number matches the integer
 * stored under check in PreferenceHelper, so the selection is held in preferences rather than in
 * the adapter.
 */
package com.melbevo.doctorapp.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.models.SmsPackagesResponse;
import com.melbevo.doctorapp.app.models.Sms_package_data;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;

import java.util.ArrayList;

public class ReminderSMSPackagesAdapter extends ArrayAdapter<SmsPackagesResponse> implements View.OnClickListener {

private Context mcontext;
/**
 * Rows shown by getView; getCount follows this list, not the superclass's empty one.
 */
private ArrayList<Sms_package_data> mData;
private LayoutInflater mInflater;
PreferenceHelper prefrence;

public ReminderSMSPackagesAdapter(Context context, int textViewResourceId, ArrayList<Sms_package_data> objects,PreferenceHelper prefrence) {
	// The superclass gets resource 0 and no list, so only the overridden getCount and getView
	// describe the rows.
	super(context, 0);
	mcontext = context;
	this.mData=objects;
	this.prefrence = prefrence;
}
public int getCount() {
	return mData.size();
}
public long getItemId(int position) {
	// ArrayAdapter returns the position itself as the id, so the log in getView prints the
	// position.
	return super.getItemId(position);
}
@Override
public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder holder;
	// Views are looked up once per inflated row and reused through the tag on recycled rows.
	if (convertView == null) {
		convertView = LayoutInflater.from(mcontext).inflate(R.layout.reminders_packages, parent, false);
		holder= new ViewHolder();
		holder.lblPackHeader = (TextView) convertView.findViewById(R.id.lblPackHeader);
		holder.lblSMSCount = (TextView)convertView.findViewById(R.id.lblSMSCount);
		holder.lblSMS=(TextView)convertView.findViewById(R.id.lblSMS);
		holder.lblSMSPack=(TextView)convertView.findViewById(R.id.lblSMSPack);
		holder.lblFree=(TextView)convertView.findViewById(R.id.lblFree);
		holder.lblCostSMSListing=(TextView)convertView.findViewById(R.id.lblCostSMSListing);
		holder.lblLimitedPeriod=(TextView)convertView.findViewById(R.id.lblLimitedPeriod);
		holder.imgCart=(ImageView)convertView.findViewById(R.id.imgCart);
		holder.layoutParent=(LinearLayout)convertView.findViewById(R.id.layoutParent);
		holder.layoutBottom=(LinearLayout)convertView.findViewById(R.id.layoutBottom);
		holder.imgCheckedSOR=(ImageView) convertView.findViewById(R.id.imgCheckedSOR);
		holder.layoutPackage=(LinearLayout)convertView.findViewById(R.id.layoutPackage);

		convertView.setTag(holder);
	}else{
		holder=(ViewHolder) convertView.getTag();
	}


	Log.d("position", ""+this.getItemId(position));
	// The id is compared as a string, and a null id throws. Ids other than 1, 2 or 3 leave the
	// recycled row's colours, texts and tick untouched.
	if(mData.get(position).getId().equals("1")){
		// The card background comes from a selector, plus two shades: the lighter one for the
		// bottom strip and the darker one for the cart icon and the count text.
		holder.layoutParent.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.selector_pkg_btn_blue));
		holder.layoutBottom.setBackgroundColor(Color.parseColor("#2a80b9"));
		holder.imgCart.setBackgroundColor(Color.parseColor("#1973AF"));
		holder.lblSMSCount.setTextColor(Color.parseColor("#1973AF"));

		holder.lblPackHeader.setText(mData.get(position).getName());
		holder.lblSMSCount.setText(mData.get(position).getNo_of_sms());
		holder.lblCostSMSListing.setText(mData.get(position).getPrice());
		// The tick shows only when the stored check value equals this package's id; for example,
		// check 2 ticks the red row alone. INVISIBLE keeps the tick's space, so the card layout
		// does not shift.
		if(prefrence.getInteger("check")==1){
			holder.imgCheckedSOR.setVisibility(View.VISIBLE);
		}else{
			holder.imgCheckedSOR.setVisibility(View.INVISIBLE);
		}
	}else if(mData.get(position).getId().equals("2")){
		holder.layoutParent.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.selector_pkg_btn_red));
		holder.layoutBottom.setBackgroundColor(Color.parseColor("#d23829"));
		holder.imgCart.setBackgroundColor(Color.parseColor("#BC2E20"));
		holder.lblSMSCount.setTextColor(Color.parseColor("#BC2E20"));

		holder.lblPackHeader.setText(mData.get(position).getName());
		holder.lblSMSCount.setText(mData.get(position).getNo_of_sms());
		holder.lblCostSMSListing.setText(mData.get(position).getPrice());
		if(prefrence.getInteger("check")==2){
			holder.imgCheckedSOR.setVisibility(View.VISIBLE);
		}else{
			holder.imgCheckedSOR.setVisibility(View.INVISIBLE);
		}
	}else if(mData.get(position).getId().equals("3")){
		holder.layoutParent.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.selector_pkg_btn_sea_green));
		holder.layoutBottom.setBackgroundColor(Color.parseColor("#1c9c95"));
		holder.imgCart.setBackgroundColor(Color.parseColor("#136a66"));
		holder.lblSMSCount.setTextColor(Color.parseColor("#136a66"));

		holder.lblPackHeader.setText(mData.get(position).getName());
		holder.lblSMSCount.setText(mData.get(position).getNo_of_sms());
		holder.lblCostSMSListing.setText(mData.get(position).getPrice());
		if(prefrence.getInteger("check")==3){
			holder.imgCheckedSOR.setVisibility(View.VISIBLE);
		}else{
			holder.imgCheckedSOR.setVisibility(View.INVISIBLE);
		}
	}
	return convertView;
}
@Override
public void onClick(View v) {
	
}
/**
 * Non-static inner holder that caches a card's views; it is stored as each row's tag.
 */
public class ViewHolder{	

	public  TextView lblPackHeader;
	public  TextView lblSMSCount;	
	public  TextView lblSMS;
	public  TextView lblSMSPack;
	public  TextView lblFree;
	public  TextView lblCostSMSListing;
	public  TextView lblLimitedPeriod;
	public  TextView lblPackHeaderDetails;
	public  ImageView imgCart;
	public  ImageView imgCheckedSOR;
	public  LinearLayout layoutBottom;
	public  LinearLayout layoutParent;
	public  LinearLayout layoutPackage;
}
}
