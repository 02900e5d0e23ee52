/*
 * Displays a single image that Picasso loads from the URL kept in the fragment's arguments. When
 * that URL is missing or empty, nothing is loaded and the image view keeps whatever the layout
 * gives it.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melbevo.doctorapp.R;
import com.squareup.picasso.Picasso;

/**
 * One pager page showing the image at an absolute URL; also the page of the report-image pager
 * (PatientImageFragment).
 */
public class ClinicImageFragment extends Fragment {

    private static final String KEY_IMAGE_URL = "image_url";

    public ClinicImageFragment() {
    }

    /**
     * The URL goes into the arguments bundle rather than a field because the framework recreates
     * fragments through the empty constructor and hands the saved arguments back.
     */
    public ClinicImageFragment(String imageUrl) {
        Bundle args = new Bundle();
        args.putString(KEY_IMAGE_URL, imageUrl);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_page, container, false);
        ImageView imgPage = (ImageView) view.findViewById(R.id.imgPage);
        String imageUrl = getArguments() != null ? getArguments().getString(KEY_IMAGE_URL) : null;
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(getActivity()).load(imageUrl).into(imgPage);
        }
        return view;
    }
}
