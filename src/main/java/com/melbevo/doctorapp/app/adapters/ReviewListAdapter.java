/*
 * Binds a list of patient reviews to rows of the review layout, one row per entry of the list
 * given at construction. getView inflates a row only when no recycled view is passed, caches its
 * three views in a ViewHolder kept as the row's tag, then fills in name, phone, comment and a
 * photo loaded through Picasso. getItem and getCount read the same list object that was handed to
 * ArrayAdapter, so changes made to that list show up here once the adapter is notified.
 */
package com.melbevo.doctorapp.app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.models.ReviewsModel;
import com.melbevo.doctorapp.app.utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ReviewListAdapter extends ArrayAdapter<ReviewsModel.ReviewsResponse.ReviewData> {

    private Context mContext;
    /**
     * Same list object passed to the superclass; positions index it directly.
     */
    private ArrayList<ReviewsModel.ReviewsResponse.ReviewData> reviewList;
    /**
     * Reassigned on every getView call, so it refers only to the views of the row bound most
     * recently.
     */
    private ViewHolder holder;

    public ReviewListAdapter(Context context, int textViewResourceId,
                             ArrayList<ReviewsModel.ReviewsResponse.ReviewData> objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
        reviewList = objects;
    }

    @Override
    public ReviewsModel.ReviewsResponse.ReviewData getItem(int position) {
        return reviewList.get(position);
    }

    @Override
    public int getCount() {
        return this.reviewList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A new row is built only when there is no view to recycle; otherwise the cached views
        // come back from the tag, skipping the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_my_profile_reviews, parent, false);
            holder = new ViewHolder();
            holder.mLblReviewPatientName = (TextView) convertView.findViewById(R.id.lblReviewPatientName);
            holder.mLblPatientReview = (TextView) convertView.findViewById(R.id.lblPatientReview);
            holder.mImgReviewPatientPic = (ImageView) convertView.findViewById(R.id.imgReviewPatientPic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry leaves the row's views as they were.
        if (reviewList.get(position) != null) {
            // Name and phone are joined as "name (phone)"; for name X and phone Y the label reads
            // "X (Y)".
            holder.mLblReviewPatientName.setText(reviewList.get(position).getPatientName() + " " + "(" + reviewList.get(position).getPatientPhoneNumber() + ")");
            holder.mLblPatientReview.setText(reviewList.get(position).getComment());
            // Only a non-empty path starts a load. The default drawable shows while loading, again
            // if the load fails, and when the patient has no image.
            if (!TextUtils.isEmpty(reviewList.get(position).getPatientImagePath())) {

                String url = reviewList.get(position).getPatientImagePath();
                Log.d("Review", "Patient Image URL " + url);
                // The same dimension is used for width and height, so the image is resized to a
                // square and centerCrop fills that square without stretching.
                Picasso.with(mContext)
                        .load(url)
                        .transform(new CircleTransform())
                        .resizeDimen(R.dimen.review_patient_pic_width_height, R.dimen.review_patient_pic_width_height)
                        .centerCrop()
                        .placeholder(R.drawable.review_default)
                        .error(R.drawable.review_default)
                        .into(holder.mImgReviewPatientPic);
            } else {
                // A recycled row drops the load and the photo of the patient it showed before.
                Picasso.with(mContext).cancelRequest(holder.mImgReviewPatientPic);
                holder.mImgReviewPatientPic.setImageResource(R.drawable.review_default);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView mLblReviewPatientName;
        private TextView mLblPatientReview;
        private ImageView mImgReviewPatientPic;
    }

}
