/*
 * Application subclass that, when created, stores itself as a static instance and builds an image
 * cache. It creates a Volley ImageLoader on the shared request queue and initializes Crittercism
 * with the app id from string resources. It also holds static patient lists, a patient-list string
 * and a selected image path that any screen can set and read. These values live only as long as
 * the process.
 */
package com.melbevo.doctorapp.app;

import android.app.Application;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.models.AllPatientsDetails;
import com.melbevo.doctorapp.app.models.PatientListData;
import com.melbevo.doctorapp.app.utils.ImageLruCache;
import com.melbevo.doctorapp.app.utils.VollyRequest;
import com.crittercism.app.Crittercism;

import java.util.ArrayList;

public class App extends Application {

	private ImageLoader.ImageCache imageCache;
	private ImageLoader imageLoader;

	/**
	 * Null until onCreate runs, so getInstance cannot be relied on before the application is
	 * created.
	 */
	private static App instance;
	public static String mImagePath = "";

	private static String patientList = "";
	private static ArrayList<AllPatientsDetails> patientListSave;
	/**
	 * The field shares its name with its element type; inside this class the bare name refers to
	 * this list.
	 */
	private static ArrayList<PatientListData>PatientListData;
	
	public static ArrayList<PatientListData> getPatientListData() {
		return PatientListData;
	}

	public static void setPatientListData(ArrayList<PatientListData> patientListData) {
		PatientListData = patientListData;
	}

	public static String getPatientList() {
		return patientList;
	}

	public static ArrayList<AllPatientsDetails> getPatientListSave() {
		return patientListSave;
	}

	public static void setPatientListSave(
			ArrayList<AllPatientsDetails> patientListSave) {
		App.patientListSave = patientListSave;
	}

	public static void setPatientList(String patientList) {
		App.patientList = patientList;
	}
	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;

		// The cache is built first because the ImageLoader is given it together with the queue
		// from VollyRequest.
		imageCache = new ImageLruCache(ImageLruCache.getDefaultLruCacheSize());
		imageLoader = new ImageLoader(VollyRequest.getRequestQueue(this),imageCache);
		
		
		//Initialize crittercism
		Crittercism.initialize(this, getResources().getString(R.string.crittercism_app_id));
	}

	public static App getInstance() 
	{
		return instance;
	}

	public ImageLoader.ImageCache getImageCache() 
	{
		return imageCache;
	}

	public ImageLoader getImageLoader()
	{
		return imageLoader;
	}

	public static String getImagePath()
	{
		return mImagePath;
	}

	public static void setImagePath(String path){
		Log.d("Image Path set","Selected Image = " + path);
		mImagePath = path;
	}
}
