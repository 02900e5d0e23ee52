package com.melbevo.doctorapp.app.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melbevo.doctorapp.R;

/**
 * One slide of the intro slideshow, showing a drawable full page.
 */
public class PreviewImageFragment extends Fragment {

    private static final String KEY_IMAGE_RES_ID = "image_res_id";

    public PreviewImageFragment() {
    }

    public PreviewImageFragment(Integer imageResId) {
        Bundle args = new Bundle();
        args.putInt(KEY_IMAGE_RES_ID, imageResId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_page, container, false);
        ImageView imgPage = (ImageView) view.findViewById(R.id.imgPage);
        if (getArguments() != null && getArguments().getInt(KEY_IMAGE_RES_ID) != 0) {
            imgPage.setImageResource(getArguments().getInt(KEY_IMAGE_RES_ID));
        }
        return view;
    }
}
