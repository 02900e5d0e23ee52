/*
 * A java.util.Timer fires on its own background thread every DELAY ms and posts a Runnable to a
 * Handler made on the main thread, because the ViewPager may only be changed there. currentPage is
 * shared by that Runnable and the indicator's page listener, so a manual swipe moves the point
 * from which the slideshow continues.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.adapters.PreviewImagesPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Intro slideshow that swipes automatically every DELAY ms until the login button is pressed or
 * the screen is destroyed.
 */
public class PreviewActivity extends FragmentActivity {

	private Button mBtnSignUpLogin;
	private Timer swipeTimer;
	private ViewPager mPagerPreview;
	private PreviewImagesPagerAdapter mPagerAdapter;
	private ArrayList<Integer> mResourceId;
	private CirclePageIndicator mIndicator;
	private int currentPage = 0;
	/**
	 * 5000 ms, so each slide stays for about five seconds.
	 */
	public static final int DELAY = 5000;
	private Handler mHandler ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_preview);
		initViews();
		setAutoSwiper();
	}

	private void setAutoSwiper() {
		// The Handler binds to the looper of the calling thread, which is the main thread because
		// onCreate calls this.
		mHandler  = new Handler();
		final Runnable Update = new Runnable() {
			public void run() {

				Log.d("Current Page ","currentPage = "+currentPage);
				// Wraps after the last slide: with seven images, reaching 7 resets to 0. The
				// post-increment passes the current value to setCurrentItem and then advances it.
				if (currentPage == mResourceId.size()) {
					currentPage = 0;
				}
				mPagerPreview.setCurrentItem(currentPage++, true);
			}
		};

		swipeTimer = new Timer();
		swipeTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				mHandler.post(Update);
			}
		}, 100, DELAY);

		// The listener goes on the indicator because it is bound to the pager with setViewPager;
		// onPageSelected records whichever page the user or the Runnable lands on.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
	}


	private void initViews() {
		mPagerPreview = (ViewPager) findViewById(R.id.pagerPreview);
		// Seven slides in display order; the wrap test in the Runnable uses this list's size.
		mResourceId = new ArrayList<>();
		mResourceId.add(R.drawable.preview_1);
		mResourceId.add(R.drawable.preview_2);
		mResourceId.add(R.drawable.preview_3);
		mResourceId.add(R.drawable.preview_4);
		mResourceId.add(R.drawable.preview_5);
		mResourceId.add(R.drawable.preview_6);
		mResourceId.add(R.drawable.preview_7);
		mPagerAdapter = new PreviewImagesPagerAdapter(getSupportFragmentManager(), mResourceId);
		mPagerPreview.setAdapter(mPagerAdapter);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicatorPreview);
		mIndicator.setViewPager(mPagerPreview);
		mIndicator.setSnap(true);
		mBtnSignUpLogin = (Button) findViewById(R.id.btnLogin);
		mBtnSignUpLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancelling before leaving stops any further ticks from being scheduled.
				if (swipeTimer != null) {
					swipeTimer.cancel();
				}
				startActivity(new Intent(PreviewActivity.this,
						LoginActivity.class));
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving by Back or any other way also stops the slideshow's timer.
		if (swipeTimer != null) {
			swipeTimer.cancel();
		}
	}

}
