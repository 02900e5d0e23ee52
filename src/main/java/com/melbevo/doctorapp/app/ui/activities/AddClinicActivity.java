/*
 * Provides the screen where a doctor enters or edits a clinic: name, address, state, city and
 * locality, pin code, phone, fees, appointment duration, weekly opening hours, a map location and,
 * for package id 20 and above, up to five photos. The action type from the launching intent picks
 * one of three paths. Adding a clinic posts the form. Editing first loads the clinic and fills the
 * form, then posts an update. Signup uploads the profile picture and registers the doctor before
 * adding the clinic. The activity is itself the listener for every Volley request, and onResponse
 * tells the replies apart by request code and starts the next step of each chain. The opening
 * hours are kept in a shared array of per-day models. Time pickers, day tabs, discard buttons and
 * the submit step all read and write that array, and the selected day is the one whose label is
 * disabled.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.App;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.adapters.AllCityListAdapter;
import com.melbevo.doctorapp.app.adapters.LocalityListAdapter;
import com.melbevo.doctorapp.app.adapters.StateListAdapter;
import com.melbevo.doctorapp.app.interfaces.OnDialogListItemClick;
import com.melbevo.doctorapp.app.interfaces.OnLocationReceived;
import com.melbevo.doctorapp.app.interfaces.OnValueSubmitListener;
import com.melbevo.doctorapp.app.models.AddClinicModel;
import com.melbevo.doctorapp.app.models.CityListModel;
import com.melbevo.doctorapp.app.models.ClinicDetailsModel;
import com.melbevo.doctorapp.app.models.ClinicsImageUploadModel;
import com.melbevo.doctorapp.app.models.ImageUploadModel;
import com.melbevo.doctorapp.app.models.LocalityListModel;
import com.melbevo.doctorapp.app.models.LoginModel;
import com.melbevo.doctorapp.app.models.StateListModel;
import com.melbevo.doctorapp.app.models.UpdateClinicModel;
import com.melbevo.doctorapp.app.models.WeekDaysAppointmentsModel;
import com.melbevo.doctorapp.app.ui.dialog.ExpressAppointmentDialog;
import com.melbevo.doctorapp.app.ui.dialog.LocalityListDialog;
import com.melbevo.doctorapp.app.ui.dialog.OnlineConsultationDialog;
import com.melbevo.doctorapp.app.ui.dialog.SignupSuccessDialog;
import com.melbevo.doctorapp.app.ui.dialog.TeleConsultationDialog;
import com.melbevo.doctorapp.app.utils.ActionEditText;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.BitmapUtil;
import com.melbevo.doctorapp.app.utils.CustomTimePickerDialog;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.MultipartUtility;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.StringUtils;
import com.melbevo.doctorapp.app.utils.VollyRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The activity serves as its own click, time-picker, dialog-result, Volley response/error, Google
 * API client and location callback, so every request and dialog here reports back into this one
 * object. Runnable is implemented only so the location listener can call run() directly.
 */
public class AddClinicActivity extends BaseActivity implements View.OnClickListener, TimePickerDialog.OnTimeSetListener,
		Response.Listener, OnValueSubmitListener, Response.ErrorListener, OnDialogListItemClick,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,Runnable,OnLocationReceived{

	private EditText mTxtClinicHospitalName,mTxtCode,mTxtPhoneNumber,mTxtPincode;
	private ActionEditText mTxtClinicHospitalAddress;
	private CheckBox mChkAllTimeInDay;
	/**
	 * Five photo slots. Each tap opens a picture picker with its own request code, and
	 * onActivityResult writes the chosen file into the matching index of mClinicsImgArray (image 1
	 * to index 0, and so on up to image 5 at index 4).
	 */
	private NetworkImageView mImgClinic1,mImgClinic2,mImgClinic3, mImgClinic4, mImgClinic5;
	private CustomTimePickerDialog customTimePickerDialog;
	private ImageView mImgDiscardFirstHalf, mImgDiscardSecondHalf,mImgTeleConsultation, mImgOnlineConsultation, mImgExpressAppointment;
	private TextView mLblState, mLblCity, mLblLocality, mLblConsultaionFees,mLbl1stHalfFrom, mLbl1stHalfTo, mLbl2ndHalfFrom, mLbl2ndHalfTo, mLblMonday, mLblTuesday, mLblWednesday, mLblThursday, mLblFriday, mLblSaturday,mLblSunday, mLblDurationDropdown;
	private Button mBtnAddClinicSubmit;
	private LinearLayout mLlFirstHalf, mLlSecondHalf;
	private View mHorizontalViewMonday, mHorizontalViewTuesday, mHorizontalViewWednesday, mHorizontalViewThursday, mHorizontalViewFriday, mHorizontalViewSaturday, mHorizontalViewSunday,mLayoutClinicsImages;
	/**
	 * Tells onTimeSet which of the four time labels the shared picker was opened for: 0 first-half
	 * from, 1 first-half to, 2 second-half from, 3 second-half to. It is set just before the
	 * dialog is shown.
	 */
	private int timeTag;
	/**
	 * Id of the chosen state. It is sent as state_id when the city list is requested, and it is
	 * set either from the state dialog or from the loaded clinic in edit mode.
	 */
	private String mSelectedStateId;
	private ActionBar actionBar;
	private StateListAdapter mStateListAdapter;
	private AllCityListAdapter mCityListAdapter;
	private ArrayList<StateListModel.StateListResponse.StateData> stateList;
	/**
	 * Eight slots: indices 1 to 7 are Monday to Sunday, matching the day ids given in initData.
	 * Index 0 is only written by the "all time in day" checkbox and by onTimeSet while that box is
	 * checked. Only slots 1 to 7 are validated or sent.
	 */
	private WeekDaysAppointmentsModel[] weekDaysAppointmentsList;
	/**
	 * The model of the currently selected day. The day tabs point it at the same object held in
	 * weekDaysAppointmentsList, so setters on it change that day's slot directly.
	 */
	private WeekDaysAppointmentsModel weekDaysAppointmentsModel = null;
	/**
	 * Id of the chosen city. It is sent as "city" and passed to the locality dialog. It is reset
	 * to null whenever a new state is picked, so the locality dialog refuses to open until a city
	 * is chosen again.
	 */
	private String mSelectedCityId = null;
	/**
	 * Signup form values passed in by the previous screen. image_path is added after the profile
	 * picture upload succeeds, and the map is then posted as-is to the signup service.
	 */
	private HashMap<String, String> signupParamList = null;
	/**
	 * Local file paths of clinic photos picked during this session, by slot (0 to 4 used). Null or
	 * blank slots are skipped when the upload request is built.
	 */
	public String[] mClinicsImgArray = new String[6];
	private ImageLoader imageLoader;
	/**
	 * Only created when the package id is 20 or above. It holds the mapped server URLs of the
	 * images already on the clinic, in server order.
	 */
	private ArrayList<String> imagesUrl;
	private ArrayList<CityListModel.CityListModelResponse.CityData> cityList;
	private LocalityListAdapter mLocalityListAdapter;
	private ArrayList<LocalityListModel.LocalityListModelResponse.LocalityData> localityList;
	/**
	 * Optional tele, online and express fees as entered in their dialogs. Null means not set, and
	 * each is only added to the request when non-null. The current value is handed back into its
	 * dialog when it is reopened.
	 */
	private String mTeleConsultaionFees, mOnlineConsultationFees, mExpressAppointmentFees;
	/**
	 * One of TYPE_ADD_CLINIC, TYPE_EDIT_CLINIC or ACTION_ADD_DOCTOR, read from the intent. It
	 * decides the submit path, the web service used and what happens after the image upload. It
	 * stays 0 when the intent has no extras.
	 */
	private int mClActionType = 0;
	/**
	 * Server id of the clinic. In edit mode it comes from the intent and is refreshed from the
	 * details reply. After an add it is taken from the add reply, so the image upload can name the
	 * clinic.
	 */
	private String mClinicId = null;
	/**
	 * Fused location client. It is created only by initLocationClient and only if
	 * checkPlayServices passes. It is connected in onResume and disconnected in onPause and before
	 * the map picker opens.
	 */
	private GoogleApiClient mLocationClient = null;
	private android.location.Location mLocation = null;
	/**
	 * True once the location came from the address lookup, the map picker or the saved clinic.
	 * While it is true, periodic GPS updates in onConnected no longer move the marker.
	 */
	private boolean isLocationFromAddress = false;
	/**
	 * Static, so it outlives this activity instance and is shared by all of them. initViews
	 * reassigns it from the current layout's fragment on every create.
	 */
	private static GoogleMap mMap =null;
	private static final String TAG = AddClinicActivity.class.getSimpleName();

    /**
     * Counts failed address lookups in onLocationReceived. It picks how much of the address to
     * drop on each retry.
     */
    private int mIntGetLoation = 0;


	/**
	 * Order matters here. Views must be found before initData attaches listeners to them, and
	 * initData must build the day array before the Monday click reads it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_clinic);

		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1571B4")));
		actionBar.setDisplayHomeAsUpEnabled(true);

		Bundle extras = getIntent().getExtras();

		// Without extras nothing is initialised and no path is chosen, so the screen stays as
		// inflated with no listeners attached.
		if (extras != null) {
			initViews();
			initData();
			// Selects Monday as the starting tab. This fills the time labels from slot 1 and
			// disables the Monday label, which marks it as selected for every later day lookup.
			mLblMonday.performClick();
			callStateWebService();

			// 1111: add clinic, 1121: edit clinic, 100: add clinic as part of signup
			mClActionType = extras.getInt("action_type");
			if (mClActionType == ConstantValues.IntentExtraKeys.TYPE_ADD_CLINIC) {
				actionBar.setTitle("Add Clinic");
				setupMap();
				initLocationClient();
			} else if (mClActionType == ConstantValues.IntentExtraKeys.TYPE_EDIT_CLINIC) {
				// In edit mode the location client is not started here. setClinicDetails starts it
				// once the clinic details have been applied, so GPS cannot place the marker before
				// the saved position has been read.
				actionBar.setTitle("Edit Clinic");
				mBtnAddClinicSubmit.setText("UPDATE");
                setClinicId(extras.getString("clinic_id"));
                setupMap();
				callClinicDetailsWs(getClinicId(), this, this);
			} else if (mClActionType == ConstantValues.IntentExtraKeys.ACTION_ADD_DOCTOR) {
                // Signup path: reads the signup form values from the intent first, because
                // callSignupWS later posts that map.
                getIntentDataFromSignup();
                setupMap();
                initLocationClient();
			}
		}
	}


	/**
	 * Configures the map only when mMap is already set. Because initViews has just assigned it,
	 * the else branch normally runs. If mMap was null, this call only fetches it and attaches no
	 * listeners.
	 */
	private void setupMap() {
		if (mMap == null) {
			// Try to obtain the map from the SupportMapFragment.
			mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
					R.id.mapLocation)).getMap();
		} else {
			// Shows the my-location button, and turns off scrolling so that map taps reach the
			// click listener below instead of panning.
			mMap.setMyLocationEnabled(true);
			mMap.getUiSettings().setScrollGesturesEnabled(false);
			mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {

				@Override
				public boolean onMyLocationButtonClick() {
					// On the my-location button, it asks for location settings if they are off.
					// Otherwise it takes the last fused location and moves the marker there, but
					// only when the client is connected and a fix exists.
					if (!isLocationEnabled()) {
						showLocationSettingDialog();
					} else if (mLocationClient != null && mLocationClient.isConnected()) {
						setLocation(LocationServices.FusedLocationApi.getLastLocation(mLocationClient));
						if (getLocation() != null)
							addMarker();
					}
					// Returning false lets the map's default my-location behaviour run as well.
					return false;
				}
			});

			// Any tap on the map opens the full map picker, and its result comes back in
			// onActivityResult under REQUEST_CODE_CLINIC_LOCATION.
			mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng arg0) {
					hideKeyboard();
					callGoogleMapActivity();
				}
			});
		}
	}



	/**
	 * Replaces whatever is on the map with a single non-draggable marker at the current location
	 * and animates the camera there at zoom 18. It needs getLocation() to be non-null, and every
	 * caller checks that or has just set it.
	 */
	private void addMarker() {

		mMap.clear();
		mMap.addMarker(new MarkerOptions().position(new LatLng(getLocation().getLatitude(), getLocation().getLongitude())).title("Clinic Location")).setDraggable(false);
		mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(getLocation().getLatitude(), getLocation().getLongitude()), 18));

	}

	/**
	 * Reconnects the location client every time the screen returns, pairing with the disconnect in
	 * onPause. In edit mode the client may still be null here until the clinic details have
	 * loaded.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mLocationClient != null) {
			Log.d(TAG, "Connecting location client");
			mLocationClient.connect();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mLocationClient != null) {
			mLocationClient.disconnect();
		}
	}

	/**
	 * Builds the fused location client with this activity as its connection and failure callbacks,
	 * connects it at once, and prompts for location settings if they are disabled. When
	 * checkPlayServices fails, mLocationClient stays null and every location path that tests for
	 * null quietly does nothing.
	 */
	private void initLocationClient() {
		if (checkPlayServices()) {
			Log.d(TAG, "Initialising Location Client.");
			mLocationClient = new GoogleApiClient.Builder(this)
					.addApi(LocationServices.API)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.build();

			if (!mLocationClient.isConnected())
				mLocationClient.connect();
			if (!isLocationEnabled()) {
				showLocationSettingDialog();
			}
		}
	}

	/**
	 * Creates the shared time picker and the eight per-day models (ids 0 to 7), then wires the
	 * checkbox and the two discard buttons to that array.
	 */
	private void initData() {
		customTimePickerDialog = new CustomTimePickerDialog(this, this, 24, 60, false);
		customTimePickerDialog.setTitle("Set Time");
		weekDaysAppointmentsModel = new WeekDaysAppointmentsModel();
		// Eight slots so that day ids 1 to 7 index directly as Monday to Sunday, leaving slot 0
		// for the all-days copy.
		weekDaysAppointmentsList = new WeekDaysAppointmentsModel[8];
		for (int i = 0; i < weekDaysAppointmentsList.length; i++) {
			WeekDaysAppointmentsModel daysAppointmentsModel = new WeekDaysAppointmentsModel();
			daysAppointmentsModel.setDayId(i);
			weekDaysAppointmentsList[i] = daysAppointmentsModel;
		}

		// When the box is checked, it copies the currently selected day's four times into every
		// slot, 0 to 7. Each slot gets its own values, so later edits to one day do not spread.
		// Note that clicking any day tab unchecks the box.
		mChkAllTimeInDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					for (int i = 0; i < weekDaysAppointmentsList.length; i++) {
						weekDaysAppointmentsList[i].setFirstHalfFrom(weekDaysAppointmentsModel.getFirstHalfFrom());
						weekDaysAppointmentsList[i].setFirstHalfTo(weekDaysAppointmentsModel.getFirstHalfTo());
						weekDaysAppointmentsList[i].setSecondHalfFrom(weekDaysAppointmentsModel.getSecondHalfFrom());
						weekDaysAppointmentsList[i].setSecondHalfTo(weekDaysAppointmentsModel.getSecondHalfTo());
					}
				} else {
					// The selected day is found as the one label that switchTab disabled. Day
					// labels are tried in order Monday to Sunday, and exactly one of them is
					// disabled at a time.
					if (!mLblMonday.isEnabled()) {
						resetWeekAppointmentList(1);
					} else if (!mLblTuesday.isEnabled()) {
						resetWeekAppointmentList(2);
					} else if (!mLblWednesday.isEnabled()) {
						resetWeekAppointmentList(3);
					} else if (!mLblThursday.isEnabled()) {
						resetWeekAppointmentList(4);
					} else if (!mLblFriday.isEnabled()) {
						resetWeekAppointmentList(5);
					} else if (!mLblSaturday.isEnabled()) {
						resetWeekAppointmentList(6);
					} else if (!mLblSunday.isEnabled()) {
						resetWeekAppointmentList(7);
					}
				}
			}
		});

		// Clears both first-half labels and nulls that half in the selected day's model, so the
		// half is left out of the request. It does nothing when both labels are already empty.
		mImgDiscardFirstHalf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "Discarding first half timings.");
				if (!TextUtils.isEmpty(mLbl1stHalfFrom.getText()) || !TextUtils.isEmpty(mLbl1stHalfTo.getText())) {
					mLbl1stHalfFrom.setText("");
					mLbl1stHalfTo.setText("");
					if (!mLblMonday.isEnabled()) {
						resetFirstHalfOfAppointment(1);
					} else if (!mLblTuesday.isEnabled()) {
						resetFirstHalfOfAppointment(2);
					} else if (!mLblWednesday.isEnabled()) {
						resetFirstHalfOfAppointment(3);
					} else if (!mLblThursday.isEnabled()) {
						resetFirstHalfOfAppointment(4);
					} else if (!mLblFriday.isEnabled()) {
						resetFirstHalfOfAppointment(5);
					} else if (!mLblSaturday.isEnabled()) {
						resetFirstHalfOfAppointment(6);
					} else if (!mLblSunday.isEnabled()) {
						resetFirstHalfOfAppointment(7);
					}
				}
			}
		});

		// Same as the first-half discard, but for the second-half labels and fields.
		mImgDiscardSecondHalf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "Discarding second half timings.");
				if (!TextUtils.isEmpty(mLbl2ndHalfFrom.getText()) || !TextUtils.isEmpty(mLbl2ndHalfTo.getText())) {
					mLbl2ndHalfFrom.setText("");
					mLbl2ndHalfTo.setText("");
					if (!mLblMonday.isEnabled()) {
						resetSecondHalfOfAppointment(1);
					} else if (!mLblTuesday.isEnabled()) {
						resetSecondHalfOfAppointment(2);
					} else if (!mLblWednesday.isEnabled()) {
						resetSecondHalfOfAppointment(3);
					} else if (!mLblThursday.isEnabled()) {
						resetSecondHalfOfAppointment(4);
					} else if (!mLblFriday.isEnabled()) {
						resetSecondHalfOfAppointment(5);
					} else if (!mLblSaturday.isEnabled()) {
						resetSecondHalfOfAppointment(6);
					} else if (!mLblSunday.isEnabled()) {
						resetSecondHalfOfAppointment(7);
					}
				}
			}
		});
	}

    /**
     * Nulls the first-half times of the slot whose index equals i. For example, i = 3 clears
     * Wednesday. Null rather than empty text matters because insertAppointmentDetailsParams only
     * skips null values.
     */
    private void resetFirstHalfOfAppointment(int i) {
		Log.d(TAG, "Resetting first appointments ");
        for (int j = 0; j < weekDaysAppointmentsList.length; j++)
            if (i == j) {
                weekDaysAppointmentsList[j].setFirstHalfFrom(null);
                weekDaysAppointmentsList[j].setFirstHalfTo(null);
            }
    }

    /**
     * Counterpart of resetFirstHalfOfAppointment for the second half. An i outside 0 to 7 matches
     * no slot and changes nothing.
     */
    private void resetSecondHalfOfAppointment(int i) {
		Log.d(TAG, "Resetting first appointments ");
		for (int j = 0; j < weekDaysAppointmentsList.length; j++)
			if (i == j) {
				weekDaysAppointmentsList[j].setSecondHalfFrom(null);
				weekDaysAppointmentsList[j].setSecondHalfTo(null);
			}
	}

	/**
	 * Finds every view, decides whether the clinic photo block is shown, and routes all clickable
	 * views to this activity's onClick.
	 */
	private void initViews() {
		mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
				R.id.mapLocation)).getMap();
		mTxtClinicHospitalName = (EditText) findViewById(R.id.txtClinicHospitalName);
		mTxtClinicHospitalAddress = (ActionEditText) findViewById(R.id.txtClinicHospitalAddress);
		mLblLocality = (TextView) findViewById(R.id.lblLocality);
		mTxtPincode = (EditText) findViewById(R.id.txtPincode);
		mTxtCode = (EditText) findViewById(R.id.txtCode);
		mTxtPhoneNumber = (EditText) findViewById(R.id.txtPhoneNumber);
		mLblConsultaionFees = (TextView) findViewById(R.id.lblConsultaionFees);
		// The Done key on the address field only hides the keyboard. Returning true marks the
		// action as handled.
		mTxtClinicHospitalAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					Log.d(TAG, "Action Done is selected");
					hideKeyboard();
					handled = true;
				}
				return handled;
			}
		});

		mImgDiscardFirstHalf = (ImageView) findViewById(R.id.imgDiscardFirstHalf);
		mImgDiscardSecondHalf = (ImageView) findViewById(R.id.imgDiscardSecondHalf);
		mLbl1stHalfFrom = (TextView) findViewById(R.id.lbl1stHalfFrom);
		mLbl1stHalfTo = (TextView) findViewById(R.id.lbl1stHalfTo);
		mLbl2ndHalfFrom = (TextView) findViewById(R.id.lbl2ndHalfFrom);
		mLbl2ndHalfTo = (TextView) findViewById(R.id.lbl2ndHalfTo);
		mImgTeleConsultation = (ImageView) findViewById(R.id.imgTeleConsultation);
		mImgOnlineConsultation = (ImageView) findViewById(R.id.imgOnlineConsultation);
		mImgExpressAppointment = (ImageView) findViewById(R.id.imgExpressAppointment);
		mLblMonday = (TextView) findViewById(R.id.lblMonday);
		mLblTuesday = (TextView) findViewById(R.id.lblTuesday);
		mLblWednesday = (TextView) findViewById(R.id.lblWednesday);
		mLblThursday = (TextView) findViewById(R.id.lblThursday);
		mLblFriday = (TextView) findViewById(R.id.lblFriday);
		mLblSaturday = (TextView) findViewById(R.id.lblSaturday);
		mLblSunday = (TextView) findViewById(R.id.lblSunday);
		mHorizontalViewMonday = findViewById(R.id.horizontalViewMonday);
		mHorizontalViewTuesday = findViewById(R.id.horizontalViewTuesday);
		mHorizontalViewWednesday = findViewById(R.id.horizontalViewWednesday);
		mHorizontalViewThursday = findViewById(R.id.horizontalViewThursday);
		mHorizontalViewFriday = findViewById(R.id.horizontalViewFriday);
		mHorizontalViewSaturday = findViewById(R.id.horizontalViewSaturday);
		mHorizontalViewSunday = findViewById(R.id.horizontalViewSunday);
		mLblState = (TextView) findViewById(R.id.lblState);
		mLblCity = (TextView) findViewById(R.id.lblCity);
		mLblDurationDropdown = (TextView) findViewById(R.id.lblDurationDropdown);
		mChkAllTimeInDay = (CheckBox) findViewById(R.id.chkAllTimeInDay);
		mBtnAddClinicSubmit = (Button) findViewById(R.id.btnAddClinicSubmit);
		mLlFirstHalf = (LinearLayout) findViewById(R.id.llFirstHalf);
		mLlSecondHalf = (LinearLayout) findViewById(R.id.llSecondHalf);
		mLayoutClinicsImages = findViewById(R.id.layoutClinicsImages);
		mImgClinic1=(NetworkImageView)findViewById(R.id.imgClinic1);
		mImgClinic2=(NetworkImageView)findViewById(R.id.imgClinic2);
		mImgClinic3=(NetworkImageView)findViewById(R.id.imgClinic3);
		mImgClinic4=(NetworkImageView)findViewById(R.id.imgClinic4);
		mImgClinic5=(NetworkImageView)findViewById(R.id.imgClinic5);

		// clinic images are only available for package id 20 and above
		if(getPackageId()>=20) {
			imageLoader= App.getInstance().getImageLoader();
			imageLoader.setRequestedImageDimens(115,100);
			imagesUrl=new ArrayList<>();
			mLayoutClinicsImages.setVisibility(View.VISIBLE);
		}else{
			mLayoutClinicsImages.setVisibility(View.GONE);
		}

		mImgClinic1.setOnClickListener(this);
		mImgClinic2.setOnClickListener(this);
		mImgClinic3.setOnClickListener(this);
		mImgClinic4.setOnClickListener(this);
		mImgClinic5.setOnClickListener(this);
		mLlFirstHalf.setOnClickListener(this);
		mLlSecondHalf.setOnClickListener(this);
		mBtnAddClinicSubmit.setOnClickListener(this);
		mLbl1stHalfFrom.setOnClickListener(this);
		mLbl1stHalfTo.setOnClickListener(this);
		mLbl2ndHalfFrom.setOnClickListener(this);
		mLbl2ndHalfTo.setOnClickListener(this);
		mLblMonday.setOnClickListener(this);
		mLblTuesday.setOnClickListener(this);
		mLblWednesday.setOnClickListener(this);
		mLblThursday.setOnClickListener(this);
		mLblFriday.setOnClickListener(this);
		mLblSaturday.setOnClickListener(this);
		mLblSunday.setOnClickListener(this);
		mImgTeleConsultation.setOnClickListener(this);
		mImgOnlineConsultation.setOnClickListener(this);
		mImgExpressAppointment.setOnClickListener(this);
		mLblState.setOnClickListener(this);
		mLblCity.setOnClickListener(this);
		mLblLocality.setOnClickListener(this);
		mLblDurationDropdown.setOnClickListener(this);
		mLblConsultaionFees.setOnClickListener(this);
	}

	/**
	 * One dispatcher for every clickable view, switched on view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lblState:
				hideKeyboard();
				openStateListDialog();
				break;

			case R.id.lblCity:
				hideKeyboard();
				openCityListDialog();
				break;

			// The locality dialog needs both a connection and a chosen city id, because it loads
			// localities for that city. Its choice returns through onDialogListItemClick.
			case R.id.lblLocality:
				hideKeyboard();
				getWindow().getDecorView().clearFocus();
				if (NetworkHelper.isOnline(this)){
					if (mSelectedCityId != null) {
						LocalityListDialog localityListDialog = new LocalityListDialog(this);
						Bundle localityBundle = new Bundle();
						localityBundle.putString("cityId", mSelectedCityId);
						localityListDialog.setArguments(localityBundle);
						// Retained so the dialog fragment survives a configuration change.
						localityListDialog.setRetainInstance(true);
						localityListDialog.show(getFragmentManager(), "localityListDialog");
					} else {
						Methods.toastShort("Please select valid city", this);
					}
				}else{
					AlertHelper.Alert("Connect your Internet",this);
				}
				break;

			case R.id.lblConsultaionFees:
				hideKeyboard();
				openConsultationFeesDialog();
				break;

			case R.id.lblDurationDropdown:
				openDurationListDialog();
				break;

			// Each day case points the current model at that day's slot, unchecks the all-days
			// box, shows the slot's times, and marks the tab. The slot index is one more than the
			// switchTab tag, for example Wednesday uses slot 3 and tag 2.
			case R.id.lblMonday:
				Log.d(TAG, "Selected day ID is " + weekDaysAppointmentsList[1].getDayId());
				weekDaysAppointmentsModel = weekDaysAppointmentsList[1];
				if (mChkAllTimeInDay.isChecked()) {
					mChkAllTimeInDay.setChecked(false);
				}
				setScheduleDetails(1);
				switchTab(0);
				break;

			case R.id.lblTuesday:
				Log.d(TAG, "Selected day ID is " + weekDaysAppointmentsList[2].getDayId());
				weekDaysAppointmentsModel = weekDaysAppointmentsList[2];
				if (mChkAllTimeInDay.isChecked()) {
					mChkAllTimeInDay.setChecked(false);
				}
				setScheduleDetails(2);
				switchTab(1);
				break;

			case R.id.lblWednesday:
				Log.d(TAG, "Selected day ID is " + weekDaysAppointmentsList[3].getDayId());
				weekDaysAppointmentsModel = weekDaysAppointmentsList[3];
				if (mChkAllTimeInDay.isChecked()) {
					mChkAllTimeInDay.setChecked(false);
				}
				setScheduleDetails(3);
				switchTab(2);
				break;

			case R.id.lblThursday:
				Log.d(TAG, "Selected day ID is " + weekDaysAppointmentsList[4].getDayId());
				weekDaysAppointmentsModel = weekDaysAppointmentsList[4];
				if (mChkAllTimeInDay.isChecked()) {
					mChkAllTimeInDay.setChecked(false);
				}
				setScheduleDetails(4);
				switchTab(3);
				break;

			case R.id.lblFriday:
				Log.d(TAG, "Selected day ID is " + weekDaysAppointmentsList[5].getDayId());
				weekDaysAppointmentsModel = weekDaysAppointmentsList[5];
				if (mChkAllTimeInDay.isChecked()) {
					mChkAllTimeInDay.setChecked(false);
				}
				setScheduleDetails(5);
				switchTab(4);
				break;

			case R.id.lblSaturday:
				Log.d(TAG, "Selected day ID is " + weekDaysAppointmentsList[6].getDayId());
				weekDaysAppointmentsModel = weekDaysAppointmentsList[6];
				if (mChkAllTimeInDay.isChecked()) {
					mChkAllTimeInDay.setChecked(false);
				}
				setScheduleDetails(6);
				switchTab(5);
				break;

			case R.id.lblSunday:
				weekDaysAppointmentsModel = weekDaysAppointmentsList[7];
				if (mChkAllTimeInDay.isChecked()) {
					mChkAllTimeInDay.setChecked(false);
				}
				setScheduleDetails(7);
				switchTab(6);
				break;

			case R.id.llFirstHalf:
				Log.e(TAG, "Performing first half click");
				break;

			// All four time labels share one picker. Only timeTag differs, so onTimeSet knows
			// which label and field to fill.
			case R.id.lbl1stHalfFrom:
				if (customTimePickerDialog != null) {
					timeTag = 0;
					customTimePickerDialog.show();
				}
				break;

			case R.id.lbl1stHalfTo:
				if (customTimePickerDialog != null) {
					timeTag = 1;
					customTimePickerDialog.show();
				}
				break;

			case R.id.lbl2ndHalfFrom:
				if (customTimePickerDialog != null) {
					timeTag = 2;
					customTimePickerDialog.show();
				}
				break;

			case R.id.lbl2ndHalfTo:
				if (customTimePickerDialog != null) {
					timeTag = 3;
					customTimePickerDialog.show();
				}
				break;

			// The fee image opens its dialog, and the entered value returns through
			// onValueSubmissionCallback.
			case R.id.imgTeleConsultation:
				openDialog(1);
				break;

			case R.id.lblTeleConsultation:
				mImgTeleConsultation.performClick();
				break;

			case R.id.imgOnlineConsultation:
				openDialog(2);
				break;

			case R.id.lblOnlineConsultation:
				mImgOnlineConsultation.performClick();
				break;

			case R.id.imgExpressAppointment:
				openDialog(3);
				break;

			case R.id.lblimgExpressAppointment:
				mImgExpressAppointment.performClick();
				break;

			// Submits only when validateEntry passes. The action type then chooses signup, add or
			// update.
			case R.id.btnAddClinicSubmit:
				hideKeyboard();
				if (validateEntry()) {
					switch (mClActionType) {
						case ConstantValues.IntentExtraKeys.ACTION_ADD_DOCTOR:
							if(getIntent().getStringExtra("croppedImageUri") !=null){
								// With a cropped profile picture, that picture is uploaded first.
								// Its RC_UPLOAD_PIC reply then adds image_path to the signup map
								// and calls callSignupWS.
								callProfilePicUploadWS();
							}else{
                                callSignupWS();
							}
							break;

						case ConstantValues.IntentExtraKeys.TYPE_ADD_CLINIC:
							Log.d(TAG, "Adding new Clinic");
							// The add and edit cases make the same call. callAddUpdateClinicWS
							// later picks the service and request code from mClActionType, and
							// both read the doctor and user ids from stored values.
							uploadClinicDetails(getHelper().getString("doctor_id"), getHelper().getString("user_id"));
							break;

						case ConstantValues.IntentExtraKeys.TYPE_EDIT_CLINIC:
                            Log.d(TAG, "Submitting edited Clinic");
                            uploadClinicDetails(getHelper().getString("doctor_id"),getHelper().getString("user_id"));
                            break;
					}
				}
				break;
			// The folder name "ClinicsImages" passed here is the same one used when the picked
			// photos are compressed in onActivityResult.
			case R.id.imgClinic1:
				openPicSelectionDialog(ConstantValues.Commons.REQUEST_CLINIC_IMAGE_1, "ClinicsImages");
				break;

			case R.id.imgClinic2:
				openPicSelectionDialog(ConstantValues.Commons.REQUEST_CLINIC_IMAGE_2, "ClinicsImages");
				break;

			case R.id.imgClinic3:
				openPicSelectionDialog(ConstantValues.Commons.REQUEST_CLINIC_IMAGE_3, "ClinicsImages");
				break;

			case R.id.imgClinic4:
				openPicSelectionDialog(ConstantValues.Commons.REQUEST_CLINIC_IMAGE_4, "ClinicsImages");
				break;

			case R.id.imgClinic5:
				openPicSelectionDialog(ConstantValues.Commons.REQUEST_CLINIC_IMAGE_5, "ClinicsImages");
				break;
		}
	}

	/**
	 * Handles the photo pickers and the map picker. Each photo result first stores the raw path,
	 * shows a preview, and then replaces the path with a compressed copy, so the upload sends the
	 * smaller file.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled or failed results are ignored, so a slot keeps its earlier photo.
		if (resultCode == RESULT_OK) {

			// The preview target is 110 by 90 dp converted to pixels. For example, at a density of
			// 2.0 it is 220 by 180 px.
			final int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					110, getResources().getDisplayMetrics());
			final int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					90, getResources().getDisplayMetrics());

			// odd request codes: camera capture, even request codes: gallery pick
			switch (requestCode) {

				case ConstantValues.Commons.REQUEST_CLINIC_IMAGE_1:
					try {
						Log.d(TAG, "Clinic Image1 is captured " + getImagePath());
						// The camera path is taken from getImagePath(). If decoding or compression
						// throws, the slot keeps this uncompressed path.
						mClinicsImgArray[0] = getImagePath();
						mImgClinic1.setImageBitmap(Methods.decodeSampledBitmap(this, Uri.parse(getImagePath()), width, height));
						mClinicsImgArray[0] = BitmapUtil.getCompressedBitmapPath(AddClinicActivity.this, getImagePath(), "ClinicsImages");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;

				// Gallery result for slot 1. The content URI is turned into a file path before it
				// is decoded and compressed.
				case 1002:
					if (data != null && resultCode == RESULT_OK) {
						try {
							mClinicsImgArray[0] = getRealFilePath(data.getData());
							mImgClinic1.setImageBitmap(Methods.decodeSampledBitmap(this,
									Uri.parse(getRealFilePath(data.getData())), width, height));
							mClinicsImgArray[0] = BitmapUtil.getCompressedBitmapPath(AddClinicActivity.this, mClinicsImgArray[0], "ClinicsImages");
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					break;

				case ConstantValues.Commons.REQUEST_CLINIC_IMAGE_2:
					try {
						Log.d(TAG, "Clinic Image1 is captured " + getImagePath());
						mClinicsImgArray[1] = getImagePath();
						mImgClinic2.setImageBitmap(Methods.decodeSampledBitmap(this, Uri.parse(mClinicsImgArray[1]), width, height));
						mClinicsImgArray[1] = BitmapUtil.getCompressedBitmapPath(AddClinicActivity.this, getImagePath(), "ClinicsImages");
						Log.d("Image", "Image Array 2 = " + mClinicsImgArray[1]);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;

				case 1004:
					if (data != null && resultCode == RESULT_OK) {
						try {

							mClinicsImgArray[1] = getRealFilePath(data.getData());
							mImgClinic2.setImageBitmap(Methods.decodeSampledBitmap(this,
									Uri.parse(mClinicsImgArray[1]), width, height));
							mClinicsImgArray[1] = BitmapUtil.getCompressedBitmapPath(AddClinicActivity.this,mClinicsImgArray[1],"ClinicsImages");
							Log.d("Image","Image Array 2 = "+mClinicsImgArray[1]);

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					break;

				case ConstantValues.Commons.REQUEST_CLINIC_IMAGE_3:
					try
					{
						Log.d(TAG, "Clinic Image1 is captured " + getImagePath());
						mClinicsImgArray[2] = getImagePath();
						mImgClinic3.setImageBitmap(Methods.decodeSampledBitmap(this, Uri.parse(mClinicsImgArray[2]), width, height));
						mClinicsImgArray[2] = BitmapUtil.getCompressedBitmapPath(AddClinicActivity.this, getImagePath(), "ClinicsImages");
					} catch (Exception ex)
					{
						ex.printStackTrace();
					}
					break;

				case 1006:
					if (data != null && resultCode == RESULT_OK) {
						try {

							mClinicsImgArray[2] = getRealFilePath(data.getData());
							mImgClinic3.setImageBitmap(Methods.decodeSampledBitmap(this, Uri.parse(mClinicsImgArray[2]), width, height));
							mClinicsImgArray[2] = BitmapUtil.getCompressedBitmapPath(AddClinicActivity.this, mClinicsImgArray[2], "ClinicsImages");

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					break;

				case ConstantValues.Commons.REQUEST_CLINIC_IMAGE_4:
					try {
						Log.d(TAG, "Clinic Image1 is captured " + getImagePath());
						mClinicsImgArray[3] = getImagePath();
						mImgClinic4.setImageBitmap(Methods.decodeSampledBitmap(this,Uri.parse(mClinicsImgArray[3]),width,height));
						mClinicsImgArray[3] = BitmapUtil.getCompressedBitmapPath(AddClinicActivity.this, getImagePath(), "ClinicsImages");
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					break;
				case 1008:
					if (data != null && resultCode == RESULT_OK) {
						try {
							mClinicsImgArray[3] = getRealFilePath(data.getData());
							mImgClinic4.setImageBitmap(Methods.decodeSampledBitmap(this, Uri.parse(mClinicsImgArray[3]), width, height));
							mClinicsImgArray[3] = BitmapUtil.getCompressedBitmapPath(AddClinicActivity.this, mClinicsImgArray[3], "ClinicsImages");
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					break;

				case ConstantValues.Commons.REQUEST_CLINIC_IMAGE_5:
					try {
						Log.d(TAG, "Clinic Image1 is captured " + getImagePath());
						mClinicsImgArray[4] = getImagePath();
						mImgClinic5.setImageBitmap(Methods.decodeSampledBitmap(this, Uri.parse(mClinicsImgArray[4]), width, height));
						mClinicsImgArray[4] = BitmapUtil.getCompressedBitmapPath(AddClinicActivity.this, getImagePath(), "ClinicsImages");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;
				case 1010:
					if (data != null && resultCode == RESULT_OK) {
						try {
							mClinicsImgArray[4] = getRealFilePath(data.getData());
							mImgClinic5.setImageBitmap(Methods.decodeSampledBitmap(this, Uri.parse(mClinicsImgArray[4]), width, height));
							mClinicsImgArray[4] = BitmapUtil.getCompressedBitmapPath(AddClinicActivity.this, mClinicsImgArray[4], "ClinicsImages");
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					break;
				// location picked on GoogleMapActivity
				case ConstantValues.Commons.REQUEST_CODE_CLINIC_LOCATION:
					// The picker sets a "location" string only when a point was chosen. In that
					// case the latitude and longitude extras become the clinic location and GPS
					// updates stop overriding it.
					if (data.getExtras() != null) {
						Log.d(TAG, "Got the location");
						if (data.getExtras().getString("location") != null) {
							isLocationFromAddress = true;
							android.location.Location location = new android.location.Location("");
							location.setLatitude(data.getExtras().getDouble("lattitude"));
							location.setLongitude(data.getExtras().getDouble("longitude"));
							setLocation(location);
							addMarker();
						}
					}
					break;
			}
		}
	}

	/**
	 * Uploads the photos on a background thread. Every caller runs it only after the clinic id is
	 * known from a successful add or update reply.
	 */
	private void callVolleyMultipart() {
		new AsyncUploadClinicImages().execute();
	}


	/**
	 * Checks the fields in order and stops at the first problem, showing one toast. It returns
	 * true only if every field passes and at least one day from Monday to Sunday has both times of
	 * one half filled. Slot 0 is never checked.
	 */
	private boolean validateEntry() {
		boolean valid = false;

		if (TextUtils.isEmpty(mTxtClinicHospitalName.getText().toString().trim())) {
			Methods.toastShort("Please enter the clinic / hospital name.", AddClinicActivity.this);
		} else if (TextUtils
				.isEmpty(mTxtClinicHospitalAddress.getText().toString().trim())) {
			Methods.toastShort("Please enter the clinic / hospital address.",
					AddClinicActivity.this);
		} else if (TextUtils.isEmpty(mLblState.getText())) {
			Methods.toastShort("Please select the state.", AddClinicActivity.this);
		} else if (TextUtils.isEmpty(mLblCity.getText())) {
			Methods.toastShort("Please select the city.", AddClinicActivity.this);
		} else if (TextUtils.isEmpty(mLblLocality.getText())) {
			Methods.toastShort("Please select the locality.", AddClinicActivity.this);
		} else if (TextUtils.isEmpty(mTxtPincode.getText())) {
			Methods.toastShort("Please enter the pin code.", AddClinicActivity.this);
		} else if (mTxtPincode.getText().length() < 6) {
			// The pin code is checked only for being at least 6 characters. For example, "40001"
			// is rejected and "400001" passes.
			Methods.toastShort("Please enter the valid pin code.", AddClinicActivity.this);
		} else if (TextUtils.isEmpty(mTxtPhoneNumber.getText())) {
			Methods.toastShort("Please enter the phone number.", AddClinicActivity.this);
		} else if (("" + mTxtCode.getText() + mTxtPhoneNumber.getText()).length() > 12
				|| ("" + mTxtCode.getText() + mTxtPhoneNumber.getText()).length() < 10) {
			// Code and number are joined and must total 10 to 12 characters. For example, an empty
			// code with "9876543210" is 10 and passes, while "022" with "98765432" is 11 and also
			// passes.
			Methods.toastShort("Please enter Code & Number together in between 10-12.", AddClinicActivity.this);
		} else if (TextUtils.isEmpty(mLblConsultaionFees.getText())) {
			Methods.toastShort("Please select the consultation fees.", AddClinicActivity.this);
		} else {
			// A duration must be chosen before the days are looked at at all. Without one, the
			// same duration toast is shown.
			if (!TextUtils.isEmpty(mLblDurationDropdown.getText())) {
				for (int i = 0; i < weekDaysAppointmentsList.length; i++) {
					Log.d(TAG, "MOnday is selected " + weekDaysAppointmentsList[i].getFirstHalfFrom());
					Log.d(TAG, "MOnday is selected " + weekDaysAppointmentsList[i].getFirstHalfTo());
					Log.d(TAG, "MOnday is selected " + weekDaysAppointmentsList[i].getSecondHalfFrom());
					Log.d(TAG, "MOnday is selected " + weekDaysAppointmentsList[i].getSecondHalfTo());
				}
				// Any single day with both times of its first or second half set is enough. For
				// example, only Friday's second half "05:00 PM" to "08:00 PM" passes.
				if (!TextUtils.isEmpty(weekDaysAppointmentsList[1].getFirstHalfFrom()) && !TextUtils.isEmpty(weekDaysAppointmentsList[1].getFirstHalfTo())) {
					valid = true;
				} else if (!TextUtils.isEmpty(weekDaysAppointmentsList[2].getFirstHalfFrom()) && !TextUtils.isEmpty(weekDaysAppointmentsList[2].getFirstHalfTo())) {
					valid = true;
				} else if (!TextUtils.isEmpty(weekDaysAppointmentsList[3].getFirstHalfFrom()) && !TextUtils.isEmpty(weekDaysAppointmentsList[3].getFirstHalfTo())) {
					valid = true;
				} else if (!TextUtils.isEmpty(weekDaysAppointmentsList[4].getFirstHalfFrom()) && !TextUtils.isEmpty(weekDaysAppointmentsList[4].getFirstHalfTo())) {
					valid = true;
				} else if (!TextUtils.isEmpty(weekDaysAppointmentsList[5].getFirstHalfFrom()) && !TextUtils.isEmpty(weekDaysAppointmentsList[5].getFirstHalfTo())) {
					valid = true;
				} else if (!TextUtils.isEmpty(weekDaysAppointmentsList[6].getFirstHalfFrom()) && !TextUtils.isEmpty(weekDaysAppointmentsList[6].getFirstHalfTo())) {
					valid = true;
				} else if (!TextUtils.isEmpty(weekDaysAppointmentsList[7].getFirstHalfFrom()) && !TextUtils.isEmpty(weekDaysAppointmentsList[7].getFirstHalfTo())) {
					valid = true;
				} else if (!TextUtils.isEmpty(weekDaysAppointmentsList[1].getSecondHalfFrom()) && !TextUtils.isEmpty(weekDaysAppointmentsList[1].getSecondHalfTo())) {
					valid = true;
				} else if (!TextUtils.isEmpty(weekDaysAppointmentsList[2].getSecondHalfFrom()) && !TextUtils.isEmpty(weekDaysAppointmentsList[2].getSecondHalfTo())) {
					valid = true;
				} else if (!TextUtils.isEmpty(weekDaysAppointmentsList[3].getSecondHalfFrom()) && !TextUtils.isEmpty(weekDaysAppointmentsList[3].getSecondHalfTo())) {
					valid = true;
				} else if (!TextUtils.isEmpty(weekDaysAppointmentsList[4].getSecondHalfFrom()) && !TextUtils.isEmpty(weekDaysAppointmentsList[4].getSecondHalfTo())) {
					valid = true;
				} else if (!TextUtils.isEmpty(weekDaysAppointmentsList[5].getSecondHalfFrom()) && !TextUtils.isEmpty(weekDaysAppointmentsList[5].getSecondHalfTo())) {
					valid = true;
				} else if (!TextUtils.isEmpty(weekDaysAppointmentsList[6].getSecondHalfFrom()) && !TextUtils.isEmpty(weekDaysAppointmentsList[6].getSecondHalfTo())) {
					valid = true;
				} else if (!TextUtils.isEmpty(weekDaysAppointmentsList[7].getSecondHalfFrom()) && !TextUtils.isEmpty(weekDaysAppointmentsList[7].getSecondHalfTo())) {
					valid = true;
				} else {
					Methods.toastShort(
							"Please select the appointment duration.",
							AddClinicActivity.this);
				}
			} else {
				Methods.toastShort("Please select the appointment duration.",
						AddClinicActivity.this);
			}
		}

		return valid;
	}

	/**
	 * Copies the four times of slot i into the time labels. A null slot just blanks the labels.
	 * Callers pass 1 to 7.
	 */
	private void setScheduleDetails(int i) {
		Log.d(TAG, "Setting scheduled details for " + i);
		Log.d("Weekdays","weekDaysAppointmentsList "+weekDaysAppointmentsList.toString());
		if(weekDaysAppointmentsList[i] !=null) {
			Log.d(TAG, "" + weekDaysAppointmentsList[i].getFirstHalfFrom());
			Log.d(TAG, "" + weekDaysAppointmentsList[i].getFirstHalfTo());
			Log.d(TAG, "" + weekDaysAppointmentsList[i].getSecondHalfFrom());
			Log.d(TAG, "" + weekDaysAppointmentsList[i].getSecondHalfTo());
			mLbl1stHalfFrom.setText(weekDaysAppointmentsList[i].getFirstHalfFrom());
			mLbl1stHalfTo.setText(weekDaysAppointmentsList[i].getFirstHalfTo());
			mLbl2ndHalfFrom.setText(weekDaysAppointmentsList[i].getSecondHalfFrom());
			mLbl2ndHalfTo.setText(weekDaysAppointmentsList[i].getSecondHalfTo());
		}else{
			clearWeekDaysAppointmentsTimeSlots();
		}
	}

    private void clearWeekDaysAppointmentsTimeSlots() {
        mLbl1stHalfFrom.setText("");
        mLbl1stHalfTo.setText("");
        mLbl2ndHalfFrom.setText("");
        mLbl2ndHalfTo.setText("");
    }

    private void resetWeekAppointmentList(int i) {
		Log.d(TAG, "Resetting appointments " + i);
		for (int j = 0; j < weekDaysAppointmentsList.length; j++) {
		}
	}

	/**
	 * Builds the flat parameter map for the add or update request from the form, fees, locality,
	 * location and weekly hours, then sends it. It needs the ids passed in, because on the signup
	 * path they come from the signup reply rather than from storage.
	 */
	private void uploadClinicDetails(String docId, String userId) {
		if (NetworkHelper.isOnline(AddClinicActivity.this)) {
			Map<String, String> paramList = new HashMap<String, String>();
			paramList.put("user_id", String.valueOf(userId));
			paramList.put("doctor_id", String.valueOf(docId));
			paramList.put("clinic_name", mTxtClinicHospitalName.getText().toString());
			paramList.put("clinic_address", mTxtClinicHospitalAddress.getText()
					.toString());
			paramList.put("city", mSelectedCityId);
			paramList.put("pincode", mTxtPincode.getText().toString());
			// With a code, the number is sent as "code-number". For example, "022" and "23456789"
			// become "022-23456789", and setClinicDetails splits on "-" to restore the two fields.
			if (TextUtils.isEmpty(mTxtCode.getText())) {
				paramList.put("clinic_number", mTxtPhoneNumber.getText().toString());
			} else {
				paramList.put("clinic_number", mTxtCode.getText() + "-"
						+ mTxtPhoneNumber.getText().toString());
			}
			paramList.put("avg_patient_duration", mLblDurationDropdown.getText()
					.toString());
			// The tag holds the 1-based position of the chosen fee range. It is an Integer after
			// the dialog and a String after loading a clinic, and concatenating with "" gives the
			// same text either way.
			paramList.put("consult_fee", "" + mLblConsultaionFees.getTag());
			if (mTeleConsultaionFees != null) {
				paramList.put("tele_fees", mTeleConsultaionFees);
			}
			if (mOnlineConsultationFees != null) {
				paramList.put("online_fees", mOnlineConsultationFees);
			}
			if (mExpressAppointmentFees != null) {
				paramList.put("express_fees", mExpressAppointmentFees);
			}
			// A locality with a server id is sent as "locality". One without an id is sent by name
			// as "other_locality". With no tag, neither key is sent.
			LocalityListModel.LocalityListModelResponse.LocalityData localityData = (LocalityListModel.LocalityListModelResponse.LocalityData) mLblLocality.getTag();
			if (localityData != null) {
				if (localityData.getId() != null) {
					paramList.put("locality", localityData.getId());
				} else {
					paramList.put("other_locality", localityData.getName());
				}
			}
			// Sent as "latitude,longitude" only when a location exists.
			if (getLocation() != null) {
				paramList.put("latlong", getLocation().getLatitude() + "," + getLocation().getLongitude());
			}
			// Schedule keys are added last, into the same map.
			insertAppointmentDetailsParams(paramList);
			Log.e(TAG, "" + Methods.logRequest(paramList));
			callAddUpdateClinicWS(paramList);

		} else {
			AlertHelper.Alert(
					getResources().getString(R.string.error_internet),
					AddClinicActivity.this);
		}
	}

	/**
	 * Adds up to 28 keys, one per day, half and edge, named like "mon_mor_open" or
	 * "sun_eve_close", from slots 1 to 7. Null values are left out, but empty strings are still
	 * sent.
	 */
	private void insertAppointmentDetailsParams(Map<String,String> paramList) {
		Log.d(TAG, "Setting monday's schedule");
		if (weekDaysAppointmentsList[1].getFirstHalfFrom() != null) {
			// All whitespace is stripped, so "09:30 AM" is sent as "09:30AM".
			paramList.put("mon_mor_open", weekDaysAppointmentsList[1].getFirstHalfFrom().replaceAll("\\s",""));
		}
		if (weekDaysAppointmentsList[1].getFirstHalfTo() != null) {
			paramList.put("mon_mor_close", weekDaysAppointmentsList[1].getFirstHalfTo().replaceAll("\\s",""));
		}
		if (weekDaysAppointmentsList[1].getSecondHalfFrom() != null) {
			paramList.put("mon_eve_open", weekDaysAppointmentsList[1].getSecondHalfFrom().replaceAll("\\s",""));
		}
		if (weekDaysAppointmentsList[1].getSecondHalfTo() != null) {
			paramList.put("mon_eve_close", weekDaysAppointmentsList[1].getSecondHalfTo().replaceAll("\\s",""));
		}

		Log.d(TAG, "Setting tuesday's schedule");
		if (weekDaysAppointmentsList[2].getFirstHalfFrom() != null) {
			paramList.put("tue_mor_open", weekDaysAppointmentsList[2].getFirstHalfFrom().replaceAll("\\s",""));
		}
		if (weekDaysAppointmentsList[2].getFirstHalfTo() != null) {
			paramList.put("tue_mor_close", weekDaysAppointmentsList[2].getFirstHalfTo().replaceAll("\\s",""));
		}
		if (weekDaysAppointmentsList[2].getSecondHalfFrom() != null) {
			paramList.put("tue_eve_open", weekDaysAppointmentsList[2].getSecondHalfFrom().replaceAll("\\s",""));
		}
		if (weekDaysAppointmentsList[2].getSecondHalfTo() != null) {
			paramList.put("tue_eve_close", weekDaysAppointmentsList[2].getSecondHalfTo().replaceAll("\\s",""));
		}

		Log.d(TAG, "Setting wednesday's schedule");
		if (weekDaysAppointmentsList[3].getFirstHalfFrom() != null) {
			paramList.put("wed_mor_open", weekDaysAppointmentsList[3].getFirstHalfFrom().replaceAll("\\s",""));
		}
		if (weekDaysAppointmentsList[3].getFirstHalfTo() != null) {
			paramList.put("wed_mor_close", weekDaysAppointmentsList[3].getFirstHalfTo().replaceAll("\\s",""));
		}
		if (weekDaysAppointmentsList[3].getSecondHalfFrom() != null) {
			paramList.put("wed_eve_open", weekDaysAppointmentsList[3].getSecondHalfFrom().replaceAll("\\s",""));
		}
		if (weekDaysAppointmentsList[3].getSecondHalfTo() != null) {
			paramList.put("wed_eve_close", weekDaysAppointmentsList[3].getSecondHalfTo().replaceAll("\\s",""));
		}

		Log.d(TAG, "Setting thursday's schedule");
		if (weekDaysAppointmentsList[4].getFirstHalfFrom() != null) {
			paramList.put("thu_mor_open", weekDaysAppointmentsList[4].getFirstHalfFrom().replaceAll("\\s",""));
		}
		if (weekDaysAppointmentsList[4].getFirstHalfTo() != null) {
			paramList.put("thu_mor_close", weekDaysAppointmentsList[4].getFirstHalfTo().replaceAll("\\s",""));
		}
		if (weekDaysAppointmentsList[4].getSecondHalfFrom() != null) {
			paramList.put("thu_eve_open", weekDaysAppointmentsList[4].getSecondHalfFrom().replaceAll("\\s",""));
		}
		if (weekDaysAppointmentsList[4].getSecondHalfTo() != null) {
			paramList.put("thu_eve_close", weekDaysAppointmentsList[4].getSecondHalfTo().replaceAll("\\s",""));
		}

		Log.d(TAG, "Setting friday's schedule");
		if (weekDaysAppointmentsList[5].getFirstHalfFrom() != null) {
			paramList.put("fri_mor_open", weekDaysAppointmentsList[5].getFirstHalfFrom().replaceAll("\\s",""));
		}
		if (weekDaysAppointmentsList[5].getFirstHalfTo() != null) {
			paramList.put("fri_mor_close", weekDaysAppointmentsList[5].getFirstHalfTo().replaceAll("\\s",""));
		}
		if (weekDaysAppointmentsList[5].getSecondHalfFrom() != null) {
			paramList.put("fri_eve_open", weekDaysAppointmentsList[5].getSecondHalfFrom().replaceAll("\\s",""));
		}
		if (weekDaysAppointmentsList[5].getSecondHalfTo() != null) {
			paramList.put("fri_eve_close", weekDaysAppointmentsList[5].getSecondHalfTo().replaceAll("\\s",""));
		}

		Log.d(TAG, "Setting saturday's schedule");
		if (weekDaysAppointmentsList[6].getFirstHalfFrom() != null) {
			paramList.put("sat_mor_open", weekDaysAppointmentsList[6].getFirstHalfFrom().replaceAll("\\s",""));
		}
		if (weekDaysAppointmentsList[6].getFirstHalfTo() != null) {
			paramList.put("sat_mor_close", weekDaysAppointmentsList[6].getFirstHalfTo().replaceAll("\\s",""));
		}
		if (weekDaysAppointmentsList[6].getSecondHalfFrom() != null) {
			paramList.put("sat_eve_open", weekDaysAppointmentsList[6].getSecondHalfFrom().replaceAll("\\s",""));
		}
		if (weekDaysAppointmentsList[6].getSecondHalfTo() != null) {
			paramList.put("sat_eve_close", weekDaysAppointmentsList[6].getSecondHalfTo().replaceAll("\\s",""));
		}

		Log.d(TAG, "Setting sunday's schedule");
		if (weekDaysAppointmentsList[7].getFirstHalfFrom() != null) {
			paramList.put("sun_mor_open", weekDaysAppointmentsList[7].getFirstHalfFrom().replaceAll("\\s",""));
		}
		if (weekDaysAppointmentsList[7].getFirstHalfTo() != null) {
			paramList.put("sun_mor_close", weekDaysAppointmentsList[7].getFirstHalfTo().replaceAll("\\s",""));
		}
		if (weekDaysAppointmentsList[7].getSecondHalfFrom() != null) {
			paramList.put("sun_eve_open", weekDaysAppointmentsList[7].getSecondHalfFrom().replaceAll("\\s",""));
		}
		if (weekDaysAppointmentsList[7].getSecondHalfTo() != null) {
			paramList.put("sun_eve_close", weekDaysAppointmentsList[7].getSecondHalfTo().replaceAll("\\s",""));
		}
	}

	/**
	 * Resets every day label and underline to the unselected colours, then enables all labels
	 * except the chosen one and highlights it. The disabled label is how the rest of the code
	 * finds the selected day.
	 */
	private void switchTab(int tabSwitchTag) {
		mLblMonday.setBackgroundColor(getResources().getColor(R.color.color_table_tab_disabled));
		mLblTuesday.setBackgroundColor(getResources().getColor(R.color.color_table_tab_disabled));
		mLblWednesday.setBackgroundColor(getResources().getColor(R.color.color_table_tab_disabled));
		mLblThursday.setBackgroundColor(getResources().getColor(R.color.color_table_tab_disabled));
		mLblFriday.setBackgroundColor(getResources().getColor(R.color.color_table_tab_disabled));
		mLblSaturday.setBackgroundColor(getResources().getColor(R.color.color_table_tab_disabled));
		mLblSunday.setBackgroundColor(getResources().getColor(R.color.color_table_tab_disabled));
		mHorizontalViewMonday.setBackgroundColor(getResources().getColor(R.color.color_add_clinic_bg_light_blue));
		mHorizontalViewTuesday.setBackgroundColor(getResources().getColor(R.color.color_add_clinic_bg_light_blue));
		mHorizontalViewWednesday.setBackgroundColor(getResources().getColor(R.color.color_add_clinic_bg_light_blue));
		mHorizontalViewThursday.setBackgroundColor(getResources().getColor(R.color.color_add_clinic_bg_light_blue));
		mHorizontalViewFriday.setBackgroundColor(getResources().getColor(R.color.color_add_clinic_bg_light_blue));
		mHorizontalViewSaturday.setBackgroundColor(getResources().getColor(R.color.color_add_clinic_bg_light_blue));
		mHorizontalViewSunday.setBackgroundColor(getResources().getColor(R.color.color_add_clinic_bg_light_blue));

		// The tag is 0 for Monday through 6 for Sunday, which is one less than the day slot index.
		switch (tabSwitchTag) {
			case 0: // Monday
				mLblMonday.setEnabled(false);
				mLblTuesday.setEnabled(true);
				mLblWednesday.setEnabled(true);
				mLblThursday.setEnabled(true);
				mLblFriday.setEnabled(true);
				mLblSaturday.setEnabled(true);
				mLblSunday.setEnabled(true);
				mLblMonday.setBackgroundColor(getResources().getColor(R.color.color_add_clinic_table_blue_bg));
				mHorizontalViewMonday.setBackgroundColor(getResources().getColor(R.color.color_add_clinic_table_blue_bg));
				break;

			case 1: // Tuesday
				mLblTuesday.setEnabled(false);
				mLblMonday.setEnabled(true);
				mLblWednesday.setEnabled(true);
				mLblThursday.setEnabled(true);
				mLblFriday.setEnabled(true);
				mLblSaturday.setEnabled(true);
				mLblSunday.setEnabled(true);
				mLblTuesday.setBackgroundColor(getResources().getColor(R.color.color_add_clinic_table_blue_bg));
				mHorizontalViewTuesday.setBackgroundColor(getResources().getColor(R.color.color_add_clinic_table_blue_bg));
				break;

			case 2: // Wednesday
				mLblWednesday.setEnabled(false);
				mLblMonday.setEnabled(true);
				mLblTuesday.setEnabled(true);
				mLblThursday.setEnabled(true);
				mLblFriday.setEnabled(true);
				mLblSaturday.setEnabled(true);
				mLblSunday.setEnabled(true);
				mLblWednesday.setBackgroundColor(getResources().getColor(R.color.color_add_clinic_table_blue_bg));
				mHorizontalViewWednesday.setBackgroundColor(getResources().getColor(R.color.color_add_clinic_table_blue_bg));
				break;

			case 3: // Thursday
				mLblThursday.setEnabled(false);
				mLblMonday.setEnabled(true);
				mLblTuesday.setEnabled(true);
				mLblWednesday.setEnabled(true);
				mLblFriday.setEnabled(true);
				mLblSaturday.setEnabled(true);
				mLblSunday.setEnabled(true);
				mLblThursday.setBackgroundColor(getResources().getColor(R.color.color_add_clinic_table_blue_bg));
				mHorizontalViewThursday.setBackgroundColor(getResources().getColor(R.color.color_add_clinic_table_blue_bg));
				break;

			case 4: // Friday
				mLblFriday.setEnabled(false);
				mLblMonday.setEnabled(true);
				mLblTuesday.setEnabled(true);
				mLblWednesday.setEnabled(true);
				mLblThursday.setEnabled(true);
				mLblSaturday.setEnabled(true);
				mLblSunday.setEnabled(true);
				mLblFriday.setBackgroundColor(getResources().getColor(R.color.color_add_clinic_table_blue_bg));
				mHorizontalViewFriday.setBackgroundColor(getResources().getColor(R.color.color_add_clinic_table_blue_bg));
				break;

			case 5: // Saturday
				mLblSaturday.setEnabled(false);
				mLblMonday.setEnabled(true);
				mLblTuesday.setEnabled(true);
				mLblWednesday.setEnabled(true);
				mLblThursday.setEnabled(true);
				mLblFriday.setEnabled(true);
				mLblSunday.setEnabled(true);
				mLblSaturday.setBackgroundColor(getResources().getColor(R.color.color_add_clinic_table_blue_bg));
				mHorizontalViewSaturday.setBackgroundColor(getResources().getColor(R.color.color_add_clinic_table_blue_bg));
				break;

			case 6: // Sunday
				mLblSunday.setEnabled(false);
				mLblMonday.setEnabled(true);
				mLblTuesday.setEnabled(true);
				mLblWednesday.setEnabled(true);
				mLblThursday.setEnabled(true);
				mLblFriday.setEnabled(true);
				mLblSaturday.setEnabled(true);
				mLblSunday.setBackgroundColor(getResources().getColor(R.color.color_add_clinic_table_blue_bg));
				mHorizontalViewSunday.setBackgroundColor(getResources().getColor(R.color.color_add_clinic_table_blue_bg));
				break;

		}
	}

	/**
	 * Formats the picked time, updates the right label and field of the current day model, and
	 * writes the model back into the selected day's slot. It also writes it into slot 0 when the
	 * all-days box is checked.
	 */
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

		Calendar mCalendar = Calendar.getInstance();
		mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		mCalendar.set(Calendar.MINUTE, minute);

		// The 12-hour pattern "hh:mm a" uses the device locale. For example, 14:05 becomes "02:05
		// PM" in English.
		SimpleDateFormat mSDF = new SimpleDateFormat("hh:mm a", Locale.getDefault());
		String time = mSDF.format(mCalendar.getTime());
		// All four labels are copied into the model first, so it matches what is on screen. As a
		// result, empty labels become "" rather than null.
		weekDaysAppointmentsModel.setFirstHalfFrom(mLbl1stHalfFrom.getText().toString());
		weekDaysAppointmentsModel.setFirstHalfTo(mLbl1stHalfTo.getText().toString());
		weekDaysAppointmentsModel.setSecondHalfFrom(mLbl2ndHalfFrom.getText().toString());
		weekDaysAppointmentsModel.setSecondHalfTo(mLbl2ndHalfTo.getText().toString());
		Log.e("TIme", "Formatted Time " + time);
		switch (timeTag) {
			case 0:
				mLbl1stHalfFrom.setText(time);
				weekDaysAppointmentsModel.setFirstHalfFrom(time);
				break;

			case 1:
				mLbl1stHalfTo.setText(time);
				weekDaysAppointmentsModel.setFirstHalfTo(time);
				break;

			case 2:
				mLbl2ndHalfFrom.setText(time);
				weekDaysAppointmentsModel.setSecondHalfFrom(time);
				break;

			case 3:
				mLbl2ndHalfTo.setText(time);
				weekDaysAppointmentsModel.setSecondHalfTo(time);
				break;
		}

		// The slot is chosen from the disabled day label. Since the model already is that slot's
		// object after a tab click, the assignment mostly re-stores the same reference.
		if (!mLblMonday.isEnabled()) { // Monday
			weekDaysAppointmentsList[1] = weekDaysAppointmentsModel;
			Log.d(TAG, "MOnday is selected " + weekDaysAppointmentsModel.getFirstHalfFrom());
			Log.d(TAG, "MOnday is selected " + weekDaysAppointmentsModel.getFirstHalfTo());
			Log.d(TAG, "MOnday is selected " + weekDaysAppointmentsModel.getSecondHalfFrom());
			Log.d(TAG, "MOnday is selected " + weekDaysAppointmentsModel.getSecondHalfTo());

		} else if (!mLblTuesday.isEnabled()) { // Tuesday
			Log.d(TAG, "TUesday is selected " + weekDaysAppointmentsModel.getFirstHalfFrom());
			Log.d(TAG, "TUesday is selected " + weekDaysAppointmentsModel.getFirstHalfTo());
			Log.d(TAG, "TUesday is selected " + weekDaysAppointmentsModel.getSecondHalfFrom());
			Log.d(TAG, "TUesday is selected " + weekDaysAppointmentsModel.getSecondHalfTo());
			weekDaysAppointmentsList[2] = weekDaysAppointmentsModel;
			Log.d(TAG, "Tuesday is selected ");
		} else if (!mLblWednesday.isEnabled()) { // Wednesday
			Log.d(TAG, "Wednday is selected " + weekDaysAppointmentsModel.getFirstHalfFrom());
			Log.d(TAG, "Wednday is selected " + weekDaysAppointmentsModel.getFirstHalfTo());
			Log.d(TAG, "Wednday is selected " + weekDaysAppointmentsModel.getSecondHalfFrom());
			Log.d(TAG, "Wednday is selected " + weekDaysAppointmentsModel.getSecondHalfTo());
			weekDaysAppointmentsList[3] = weekDaysAppointmentsModel;
		} else if (!mLblThursday.isEnabled()) { // Thursday
			Log.d(TAG, "Thirsday is selected " + weekDaysAppointmentsModel.getFirstHalfFrom());
			Log.d(TAG, "Thirsday is selected " + weekDaysAppointmentsModel.getFirstHalfTo());
			Log.d(TAG, "Thirsday is selected " + weekDaysAppointmentsModel.getSecondHalfFrom());
			Log.d(TAG, "Thirsday is selected " + weekDaysAppointmentsModel.getSecondHalfTo());
			weekDaysAppointmentsList[4] = weekDaysAppointmentsModel;
		} else if (!mLblFriday.isEnabled()) { // Friday
			Log.d(TAG, "Friday is selected " + weekDaysAppointmentsModel.getFirstHalfFrom());
			Log.d(TAG, "Friday is selected " + weekDaysAppointmentsModel.getFirstHalfTo());
			Log.d(TAG, "Friday is selected " + weekDaysAppointmentsModel.getSecondHalfFrom());
			Log.d(TAG, "Friday is selected " + weekDaysAppointmentsModel.getSecondHalfTo());
			weekDaysAppointmentsList[5] = weekDaysAppointmentsModel;
		} else if (!mLblSaturday.isEnabled()) { // Saturday
			Log.d(TAG, "Saturday is selected " + weekDaysAppointmentsModel.getFirstHalfFrom());
			Log.d(TAG, "Saturday is selected " + weekDaysAppointmentsModel.getFirstHalfTo());
			Log.d(TAG, "Saturday is selected " + weekDaysAppointmentsModel.getSecondHalfFrom());
			Log.d(TAG, "Saturday is selected " + weekDaysAppointmentsModel.getSecondHalfTo());
			weekDaysAppointmentsList[6] = weekDaysAppointmentsModel;
		} else if (!mLblSunday.isEnabled()) { // Sunday
			Log.d(TAG, "Sunday is selected " + weekDaysAppointmentsModel.getFirstHalfFrom());
			Log.d(TAG, "Sunday is selected " + weekDaysAppointmentsModel.getFirstHalfTo());
			Log.d(TAG, "Sunday is selected " + weekDaysAppointmentsModel.getSecondHalfFrom());
			Log.d(TAG, "Sunday is selected " + weekDaysAppointmentsModel.getSecondHalfTo());
			weekDaysAppointmentsList[7] = weekDaysAppointmentsModel;
		}

		if (mChkAllTimeInDay.isChecked()) {
			weekDaysAppointmentsList[0] = weekDaysAppointmentsModel;
		}
	}

	/**
	 * Opens one of the three fee dialogs, passing the current value so it can be shown. 1 is tele
	 * consultation, 2 online consultation and 3 express appointment.
	 */
	private void openDialog(int dialogId) {
		FragmentManager fragmentManager = getFragmentManager();
		switch (dialogId) {
			case 1:
				TeleConsultationDialog teleConsultationDialog = new TeleConsultationDialog(
						this,mTeleConsultaionFees);
				teleConsultationDialog.setRetainInstance(true);
				teleConsultationDialog.show(fragmentManager, "TeleConsultationDialog");
				break;

			case 2:
				OnlineConsultationDialog onlineConsultationDialog = new OnlineConsultationDialog(
						this,mOnlineConsultationFees);
				onlineConsultationDialog.setRetainInstance(true);
				onlineConsultationDialog.show(fragmentManager, "OnlineConsultationDialog");
				break;

			case 3:
				ExpressAppointmentDialog expressAppointmentDialog = new ExpressAppointmentDialog(
						this,mExpressAppointmentFees);
				expressAppointmentDialog.setRetainInstance(true);
				expressAppointmentDialog.show(fragmentManager, "ExpressAppointmentDialog");
				break;
		}
	}

	/**
	 * Choosing a state clears the city list, adapter, city id and locality, then requests that
	 * state's cities. The adapter is set to null so the next city reply builds a new one around
	 * the new list.
	 */
	private void openStateListDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.text_state_list_dialog));
		builder.setSingleChoiceItems(mStateListAdapter, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d("State list", "Selected Id" + stateList.get(which).getId());
						mSelectedStateId = stateList.get(which).getId();
						mLblState.setText(stateList.get(which).getName());
						if (mCityListAdapter != null) {
							cityList.clear();
							mCityListAdapter.clear();
							mCityListAdapter = null;
						}
						mSelectedCityId = null;
						mLblCity.setText("");
						mLblLocality.setTag(null);
						mLblLocality.setText("");
						callCityWebService();
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Choosing a city sets its id and name, and clears any chosen locality, since localities
	 * belong to a city.
	 */
	private void openCityListDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.text_city_list_dialog));
		builder.setSingleChoiceItems(mCityListAdapter, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d("City list", "Selected Id"
								+ cityList.get(which).getId());
						mSelectedCityId = cityList.get(which).getId();
						mLblCity.setText(cityList.get(which).getName());
						dialog.dismiss();

						if (mLblLocality.getTag() != null) {
							mLblLocality.setTag(null);
							mLblLocality.setText("");
						}
					}
				});
		builder.create().show();
	}

	/**
	 * Offers 18 durations from "05" to "90" in steps of 5. The chosen text is sent as
	 * avg_patient_duration.
	 */
	private void openDurationListDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final String[] durationArray = { "05", "10", "15", "20", "25", "30",
				"35", "40", "45", "50", "55", "60", "65", "70", "75", "80",
				"85", "90" };
		final ArrayAdapter<String> durationAdapter = new ArrayAdapter<>(this,
				R.layout.spinner_item_layout, durationArray);
		builder.setTitle("Select Appointment Duration ");
		builder.setSingleChoiceItems(durationAdapter, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mLblDurationDropdown.setText(durationArray[which]);
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Shows the fee ranges from the consultation_fees_array resource.
	 */
	private void openConsultationFeesDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final ArrayAdapter<String> durationAdapter = new ArrayAdapter<>(this,
				R.layout.spinner_item_layout,
				getResources().getStringArray(R.array.consultation_fees_array));
		builder.setTitle("Select your First Consultation Fees range");
		builder.setSingleChoiceItems(durationAdapter, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mLblConsultaionFees.setText(durationAdapter.getItem(which)
								.toString());
						// The tag stores the position plus one. For example, choosing the third
						// range stores 3, and setClinicDetails subtracts 1 to find it again.
						mLblConsultaionFees.setTag(which + 1);
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Requests the state list. The reply, with code RC_STATE_LIST, fills stateList and the state
	 * adapter in onResponse.
	 */
	private void callStateWebService() {
		if (NetworkHelper.isOnline(AddClinicActivity.this)) {
			Map<String, String> paramList = new HashMap<String, String>();
			paramList.put("country_id", "1");
			EntityRequest<StateListModel> stateListRequest = new EntityRequest<>(
					Request.Method.POST,
					ConstantValues.WebServices.StateListWebService.WEB_SERVICE_URL,
					this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_STATE_LIST,
					StateListModel.class);
			stateListRequest.setParams(paramList);
			// A 30-second timeout, up to 3 retries, and a backoff multiplier of 1.0, so the
			// timeout does not grow between tries. The other requests here use the same policy.
			stateListRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
			Methods.showProgressDialog(this);
			VollyRequest.getRequestQueue(this).add(stateListRequest);
			Log.d("Volley Request:", "State List Request added in Queue");
		} else {
			AlertHelper.Alert("Connect your Internet",AddClinicActivity.this);
		}
	}

	/**
	 * Requests the cities of mSelectedStateId. It is called after a state is picked and after a
	 * clinic is loaded for editing.
	 */
	private void callCityWebService() {
		Map<String, String> paramList = new HashMap<String, String>();
		paramList.put("state_id", mSelectedStateId);
		if (NetworkHelper.isOnline(AddClinicActivity.this)) {
			EntityRequest<CityListModel> cityListRequest = new EntityRequest<>(
					Request.Method.POST,
					ConstantValues.WebServices.CityListWebService.WEB_SERVICE_URL,
					this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_CITY_LIST,
					CityListModel.class);
			cityListRequest.setParams(paramList);
			cityListRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
			Methods.showProgressDialog(this);
			VollyRequest.getRequestQueue(this).add(cityListRequest);
			Log.d("Volley Request:", "City List Request added in Queue");
		} else {
			AlertHelper.Alert("Connect your Internet", AddClinicActivity.this);
		}
	}

	/**
	 * Every failure only closes the progress dialog and logs. No message is shown to the user, and
	 * no chain step continues.
	 */
	@Override
	public void onErrorResponse(VolleyError error,int type) {
		Methods.closeProgressDialog();
		if (error.getMessage() != null) {
			Log.e("Volley ERROR", error.getMessage());
		}
	}

	/**
	 * Closes the progress dialog first, then handles the reply by request code. Status 1 continues
	 * the chain and status 0 shows the server message. A reply that cannot be cast or read shows
	 * the generic error toast.
	 */
	@Override
	public void onResponse(Object response, int type) {
		Methods.closeProgressDialog();
		if (type == ConstantValues.WebServices.WebServiceRequestCodes.RC_STATE_LIST) {
			if (response != null) {
				try {
					Log.d("State List Response", ""+response);
					StateListModel stateListModel = (StateListModel) response;
					if (stateListModel.getResponse() != null) {
						if (stateListModel.getResponse().getStatus() == 1) {
							stateList = new ArrayList<>();
							for (int i = 0; i < stateListModel.getResponse().getStateData().size(); i++) {
								stateList.add(stateListModel.getResponse().getStateData().get(i));
							}
							// The adapter is created only once and then refreshed. Because
							// stateList is replaced with a new list each time, an existing adapter
							// keeps its earlier list.
							if(mStateListAdapter == null) {
								mStateListAdapter = new StateListAdapter(this,android.R.layout.simple_dropdown_item_1line, stateList);
							}
							mStateListAdapter.notifyDataSetChanged();
						}else if (stateListModel.getResponse().getStatus() == 0) {
							Log.d("State List Response", stateListModel.getResponse().getMessage());
							Methods.toastLong(stateListModel.getResponse().getMessage(), AddClinicActivity.this);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Methods.toastLong(getResources().getString(R.string.error_webservice_response), AddClinicActivity.this);
				}
			}
		} else if (type == ConstantValues.WebServices.WebServiceRequestCodes.RC_CITY_LIST) {
			if (response != null) {
				try {
					Log.d("City List Response", ""+response);
					CityListModel cityListModel = (CityListModel) response;
					if (cityListModel.getResponse() != null) {
						if (cityListModel.getResponse().getStatus() == 1) {
							cityList = new ArrayList<>();
							for (int i = 0; i < cityListModel.getResponse().getCityData().size(); i++) {
								cityList.add(cityListModel.getResponse().getCityData().get(i));
								Log.d("city",cityListModel.getResponse().getCityData().get(i).getName());
							}
							if (mCityListAdapter == null) {
								mCityListAdapter = new AllCityListAdapter(this,android.R.layout.simple_dropdown_item_1line, cityList);
							}
							mCityListAdapter.notifyDataSetChanged();
						} else if (cityListModel.getResponse().getStatus() == 0) {
							Log.d("City List Response", cityListModel.getResponse().getMessage());
							Methods.toastLong(cityListModel.getResponse().getMessage(), AddClinicActivity.this);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Methods.toastLong(getResources().getString(R.string.error_webservice_response), AddClinicActivity.this);
				}
			}
		}else if(type == ConstantValues.WebServices.WebServiceRequestCodes.RC_UPLOAD_PIC){
			if (response != null) {
				try {
					Log.d("Image Upload Response", ""+response);
					ImageUploadModel imageUploadModel = (ImageUploadModel) response;
					if (imageUploadModel.getResponse() != null) {
						if (imageUploadModel.getResponse().getStatus()==1) {
							Log.d("ImageUpload WS", "ImageUpload WS Response Message :" + imageUploadModel.getResponse().getMessage());
							// Stores the uploaded picture's URL in the signup map, then registers
							// the doctor with it.
							signupParamList.put("image_path", imageUploadModel.getResponse().getImageUrl());
							callSignupWS();
						} else if (imageUploadModel.getResponse().getStatus() == 0) {
							Log.d("Image Upload Response", imageUploadModel.getResponse().getMessage());
							Methods.toastLong(imageUploadModel.getResponse().getMessage(), AddClinicActivity.this);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Methods.toastLong(getResources().getString(R.string.error_webservice_response), AddClinicActivity.this);
				}
			}
		}else if(type == ConstantValues.WebServices.WebServiceRequestCodes.RC_SIGNUP){
			if (response != null) {
				try {
					Log.d("Signup Response", ""+response);
					LoginModel loginModel = (LoginModel) response;
					if (loginModel.getResponse() != null) {
						if (loginModel.getResponse().getStatus() == 1) {
							// On signup success, the stored values are wiped before the new
							// session is marked logged in and the user data is saved. The clinic
							// is then posted with the ids from this reply.
							getHelper().clear();
							getHelper().addBoolean("is_logged_in", true);
							storeUserDetails(loginModel);
							Methods.toastLong(loginModel.getResponse().getMessage(), AddClinicActivity.this);
							uploadClinicDetails(loginModel.getResponse().getUserData().getDoctorId(), loginModel.getResponse().getUserData().getUserId());
						}
						if (loginModel.getResponse().getStatus() == 0) {
							Log.d("Signup Response", loginModel.getResponse().getMessage());
							Methods.toastLong(loginModel.getResponse().getMessage(), AddClinicActivity.this);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Methods.toastLong(getResources().getString(R.string.error_webservice_response), AddClinicActivity.this);
				}
			}
		}else if(type == ConstantValues.WebServices.WebServiceRequestCodes.RC_ADD_CLINIC){
			// RC_ADD_CLINIC is the add request sent during signup. After it, photos are uploaded,
			// or the signup success dialog is shown when the package has no photos.
			if (response != null) {
				try {
					Log.d("Signup Response", ""+response);
					AddClinicModel addClinicModel = (AddClinicModel) response;
					if (addClinicModel.getResponse() != null) {
						if (addClinicModel.getResponse().getStatus() == 1) {
							Log.d(TAG, "Response Message = "+ addClinicModel.getResponse().getMessage());
							Methods.toastLong(addClinicModel.getResponse().getMessage(), AddClinicActivity.this);
                            setClinicId(String.valueOf(addClinicModel.getResponse().getClinicData().getId()));

							if(getPackageId()>= 20){
								callVolleyMultipart();
							}else{
								new SignupSuccessDialog().show(getFragmentManager(),"SignupSuccessDialog");
							}
						}
						if (addClinicModel.getResponse().getStatus() == 0) {
							Log.d("Signup Response", addClinicModel.getResponse().getMessage());
							Methods.toastLong(addClinicModel.getResponse().getMessage(), AddClinicActivity.this);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Methods.toastLong(getResources().getString(R.string.error_webservice_response), AddClinicActivity.this);
				}
			}
		}else if(type == ConstantValues.WebServices.WebServiceRequestCodes.RC_CLINIC_IMAGE_UPLOAD){

			if (response != null) {
				try {
					ClinicsImageUploadModel clinicsImageUploadModel = (ClinicsImageUploadModel) response;
					// Only the first image's status and message are reported to the user.
					if(clinicsImageUploadModel.getResponse().getFirstImage().getStatus() == 1){
						Log.d("Clinic image upload response ",clinicsImageUploadModel.getResponse().getFirstImage().getMessage());
						Methods.toastLong(clinicsImageUploadModel.getResponse().getFirstImage().getMessage(),AddClinicActivity.this);
					}else{
						Log.d("Clinic image upload response ",clinicsImageUploadModel.getResponse().getFirstImage().getMessage());
						Methods.toastLong(clinicsImageUploadModel.getResponse().getFirstImage().getMessage(),AddClinicActivity.this);
					}
				}catch (Exception e){
					e.printStackTrace();
					Methods.toastLong(getResources().getString(R.string.error_webservice_response), AddClinicActivity.this);
				}
			}
		}else if(type == ConstantValues.WebServices.WebServiceRequestCodes.RC_ADD_NEW_CLINIC){
			if (response != null) {
				try {
					Log.d("Add new clinic Response", ""+response);
					AddClinicModel addClinicModel = (AddClinicModel) response;
					if (addClinicModel.getResponse() != null) {
						if (addClinicModel.getResponse().getStatus() == 1) {
							Log.d(TAG, "Response Message = "+ addClinicModel.getResponse().getMessage());
							// After a plain add, the new clinic id is kept for the photo upload.
							// Without photos, the screen returns RESULT_OK right away.
							setClinicId(String.valueOf(addClinicModel.getResponse().getClinicData().getId()));
							if(getPackageId()>= 20){
								callVolleyMultipart();
							}else{
								setResult(RESULT_OK);
								finish();
							}
						}
						if (addClinicModel.getResponse().getStatus() == 0) {
							Methods.toastLong(addClinicModel.getResponse().getMessage(), AddClinicActivity.this);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Methods.toastLong(getResources().getString(R.string.error_webservice_response), AddClinicActivity.this);
				}
			}
		}else if(ConstantValues.WebServices.WebServiceRequestCodes.RC_CLINIC_DETAILS == type){
			// The edit load. On success the clinic id is refreshed and the form is filled.
			if (response != null) {
				try {
					ClinicDetailsModel clinicDetailsModel=(ClinicDetailsModel)response;
					if(clinicDetailsModel.getResponse().getStatus()==1) {
                        setClinicId(clinicDetailsModel.getResponse().getClinicDetails().getId());
                        setClinicDetails(clinicDetailsModel.getResponse().getClinicDetails());
                    }else{
						Methods.toastShort(clinicDetailsModel.getResponse().getMessage(),AddClinicActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Methods.toastLong(getResources().getString(R.string.error_webservice_response), AddClinicActivity.this);
				}
			}
		}else if(ConstantValues.WebServices.WebServiceRequestCodes.RC_EDIT_CLINIC == type){
			if (response != null) {
				try {
					Log.d("Update clinic Response", ""+response);
					UpdateClinicModel updateClinicModel = (UpdateClinicModel) response;
					if (updateClinicModel.getResponse() != null) {
						if (updateClinicModel.getResponse().getStatus() == 1) {
							// After an update, photos are uploaded when allowed. Otherwise the
							// screen returns RESULT_OK.
							if(getPackageId()>= 20){
								callVolleyMultipart();
							}else{
								setResult(RESULT_OK);
								finish();
							}
							Log.d(TAG, "Response Message = "+ updateClinicModel.getResponse().getMessage());
						}
						if (updateClinicModel.getResponse().getStatus() == 0) {
							Methods.toastLong(updateClinicModel.getResponse().getMessage(), AddClinicActivity.this);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Methods.toastLong(getResources().getString(R.string.error_webservice_response), AddClinicActivity.this);
				}
			}
		}
	}

	/**
	 * Fills the form from a loaded clinic, restores the map marker, fee tags, locality tag,
	 * existing photos and weekly hours, and then starts the location client. Everything is in one
	 * try block, so an exception stops the filling partway and the location client is not started.
	 */
	private void setClinicDetails(ClinicDetailsModel.ClinicDetailsModelResponse.ClinicDetails clinicDetails) {
		try{
			mTxtClinicHospitalName.setText(clinicDetails.getName());
			mTxtClinicHospitalAddress.setText(clinicDetails.getAddress());
			mTxtPincode.setText(clinicDetails.getPincode());
			// A saved latitude and longitude place the marker and block GPS from moving it.
			// Without them, GPS may set the position once the client connects.
			if(!TextUtils.isEmpty(clinicDetails.getLattitude()) && !TextUtils.isEmpty(clinicDetails.getLongitude())) {
				isLocationFromAddress = true;
				android.location.Location location = new android.location.Location("");
				location.setLatitude(Double.parseDouble(clinicDetails.getLattitude()));
				location.setLongitude(Double.parseDouble(clinicDetails.getLongitude()));
				setLocation(location);
				addMarker();
			}else{
				isLocationFromAddress = false;
			}
			mLblState.setText(clinicDetails.getStateName());
			mSelectedStateId = clinicDetails.getStateId();
			mSelectedCityId = clinicDetails.getCityId();
			// The city list is reloaded for the saved state, so the city dialog works. The saved
			// city id and name are set below without waiting for that reply.
			callCityWebService();
			// This reverses the "code-number" format built in uploadClinicDetails. A number
			// without "-" goes entirely into the phone field.
			String[] contactNumParts=clinicDetails.getContactNumber().split("-");
			if(contactNumParts.length>1) {
				mTxtCode.setText(contactNumParts[0]);
				mTxtPhoneNumber.setText(contactNumParts[1]);
			}else{
				mTxtPhoneNumber.setText(clinicDetails.getContactNumber());
			}
			if(clinicDetails.getTeleFees()!=null) {
				mImgTeleConsultation.setImageResource(R.drawable.add_clinic_teleconsultation);
				mTeleConsultaionFees = clinicDetails.getTeleFees();
			}
			if(clinicDetails.getOnlineFees()!=null) {
				mImgOnlineConsultation.setImageResource(R.drawable.add_clinic_online_consultation);
				mOnlineConsultationFees = clinicDetails.getOnlineFees();
			}
			if(clinicDetails.getExpressFees()!=null) {
				mImgExpressAppointment.setImageResource(R.drawable.add_clinic_express_appointment);
				mExpressAppointmentFees = clinicDetails.getExpressFees();
			}
			// The saved fee value is the 1-based range position. For example, "3" shows array item
			// 2 and keeps "3" as the tag.
			mLblConsultaionFees.setText(getResources().getStringArray(R.array.consultation_fees_array)[Integer.valueOf(clinicDetails.getConsultationFees())-1]);
			mLblConsultaionFees.setTag(clinicDetails.getConsultationFees());
			mSelectedCityId = clinicDetails.getCityId();
			mLblCity.setText(clinicDetails.getCityName());

			mLblDurationDropdown.setText(clinicDetails.getDuration());
			// The locality tag is rebuilt from the saved id and name. For a free-text locality,
			// the name comes from getOtherLocation.
			LocalityListModel.LocalityListModelResponse.LocalityData localityData=new LocalityListModel.LocalityListModelResponse.LocalityData();
			localityData.setId(clinicDetails.getLocationId());
			if(clinicDetails.getLocationName()!=null){
				localityData.setName(clinicDetails.getLocationName());
				mLblLocality.setTag(localityData);
				mLblLocality.setText(clinicDetails.getLocationName());
			}else{
				localityData.setName(clinicDetails.getOtherLocation());
				mLblLocality.setTag(localityData);
				mLblLocality.setText(clinicDetails.getOtherLocation());
			}

			// Existing photos are shown from their server URLs in slot order.
			if(getPackageId()>=20 && clinicDetails.getImageList()!=null) {
				for (int i=0;i<clinicDetails.getImageList().size();i++) {
					mClinicsImgArray[i]=clinicDetails.getImageList().get(i);
					imagesUrl.add(Methods.getMappedImageUrl(clinicDetails.getImageList().get(i)));
				}

				if(Methods.getMappedImageUrl(mClinicsImgArray[0])!=null)
					mImgClinic1.setImageUrl(imagesUrl.get(0),imageLoader);
				if(Methods.getMappedImageUrl(mClinicsImgArray[1])!=null)
					mImgClinic2.setImageUrl(imagesUrl.get(1),imageLoader);
				if(Methods.getMappedImageUrl(mClinicsImgArray[2])!=null)
					mImgClinic3.setImageUrl(imagesUrl.get(2),imageLoader);
				if(Methods.getMappedImageUrl(mClinicsImgArray[3])!=null)
					mImgClinic4.setImageUrl(imagesUrl.get(3),imageLoader);
				if(Methods.getMappedImageUrl(mClinicsImgArray[4])!=null)
					mImgClinic5.setImageUrl(imagesUrl.get(4),imageLoader);
			}
			// The path array is cleared after the existing photos are displayed. The later upload
			// therefore sends only photos picked in this session, and untouched slots stay null.
			mClinicsImgArray=new String[6];
			setWeeklyTimingSchedule(clinicDetails.getTimings());
			// The location client starts only here in edit mode, after the saved location has been
			// applied.
			initLocationClient();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds a fresh model for each day from the server timings, where index 0 of each half's list
	 * is the from time and index 1 the to time. Only Monday is shown and made current, because
	 * Monday is the tab selected at start.
	 */
	private void setWeeklyTimingSchedule(ClinicDetailsModel.ClinicDetailsModelResponse.ClinicDetails.Timings timings) {
			WeekDaysAppointmentsModel weekDaysAppointmentsModel=new WeekDaysAppointmentsModel();
			weekDaysAppointmentsModel.setDayId(1);
			weekDaysAppointmentsModel.setFirstHalfFrom(timings.getMonday().getFirsthalf().get(0));
			weekDaysAppointmentsModel.setFirstHalfTo(timings.getMonday().getFirsthalf().get(1));
			weekDaysAppointmentsModel.setSecondHalfFrom(timings.getMonday().getSecondhalf().get(0));
			weekDaysAppointmentsModel.setSecondHalfTo(timings.getMonday().getSecondhalf().get(1));
			weekDaysAppointmentsList[1] = weekDaysAppointmentsModel;
			// The local variable hides the field, so the field is set explicitly to point at
			// Monday's slot.
			this.weekDaysAppointmentsModel=weekDaysAppointmentsList[1];
			setScheduleDetails(1);


		weekDaysAppointmentsModel =new WeekDaysAppointmentsModel();
		weekDaysAppointmentsModel.setDayId(2);
		weekDaysAppointmentsModel.setFirstHalfFrom(timings.getTuesday().getFirsthalf().get(0));
		weekDaysAppointmentsModel.setFirstHalfTo(timings.getTuesday().getFirsthalf().get(1));
		weekDaysAppointmentsModel.setSecondHalfFrom(timings.getTuesday().getSecondhalf().get(0));
		weekDaysAppointmentsModel.setSecondHalfTo(timings.getTuesday().getSecondhalf().get(1));
		weekDaysAppointmentsList[2] = weekDaysAppointmentsModel;


		weekDaysAppointmentsModel =new WeekDaysAppointmentsModel();
		weekDaysAppointmentsModel.setDayId(3);
		weekDaysAppointmentsModel.setFirstHalfFrom(timings.getWednesday().getFirsthalf().get(0));
		weekDaysAppointmentsModel.setFirstHalfTo(timings.getWednesday().getFirsthalf().get(1));
		weekDaysAppointmentsModel.setSecondHalfFrom(timings.getWednesday().getSecondhalf().get(0));
		weekDaysAppointmentsModel.setSecondHalfTo(timings.getWednesday().getSecondhalf().get(1));
		weekDaysAppointmentsList[3] = weekDaysAppointmentsModel;


		weekDaysAppointmentsModel =new WeekDaysAppointmentsModel();
		weekDaysAppointmentsModel .setDayId(4);
		weekDaysAppointmentsModel .setFirstHalfFrom(timings.getThirsday().getFirsthalf().get(0));
		weekDaysAppointmentsModel .setFirstHalfTo(timings.getThirsday().getFirsthalf().get(1));
		weekDaysAppointmentsModel .setSecondHalfFrom(timings.getThirsday().getSecondhalf().get(0));
		weekDaysAppointmentsModel .setSecondHalfTo(timings.getThirsday().getSecondhalf().get(1));
		weekDaysAppointmentsList[4] = weekDaysAppointmentsModel ;


		weekDaysAppointmentsModel =new WeekDaysAppointmentsModel();
		weekDaysAppointmentsModel.setDayId(5);
		weekDaysAppointmentsModel.setFirstHalfFrom(timings.getFriday().getFirsthalf().get(0));
		weekDaysAppointmentsModel.setFirstHalfTo(timings.getFriday().getFirsthalf().get(1));
		weekDaysAppointmentsModel.setSecondHalfFrom(timings.getFriday().getSecondhalf().get(0));
		weekDaysAppointmentsModel.setSecondHalfTo(timings.getFriday().getSecondhalf().get(1));
		weekDaysAppointmentsList[5] = weekDaysAppointmentsModel;

		weekDaysAppointmentsModel =new WeekDaysAppointmentsModel();
		weekDaysAppointmentsModel.setDayId(6);
		weekDaysAppointmentsModel.setFirstHalfFrom(timings.getSaturday().getFirsthalf().get(0));
		weekDaysAppointmentsModel.setFirstHalfTo(timings.getSaturday().getFirsthalf().get(1));
		weekDaysAppointmentsModel.setSecondHalfFrom(timings.getSaturday().getSecondhalf().get(0));
		weekDaysAppointmentsModel.setSecondHalfTo(timings.getSaturday().getSecondhalf().get(1));
		weekDaysAppointmentsList[6] = weekDaysAppointmentsModel;

		weekDaysAppointmentsModel =new WeekDaysAppointmentsModel();
		weekDaysAppointmentsModel.setDayId(7);
		weekDaysAppointmentsModel.setFirstHalfFrom(timings.getSunday().getFirsthalf().get(0));
		weekDaysAppointmentsModel.setFirstHalfTo(timings.getSunday().getFirsthalf().get(1));
		weekDaysAppointmentsModel.setSecondHalfFrom(timings.getSunday().getSecondhalf().get(0));
		weekDaysAppointmentsModel.setSecondHalfTo(timings.getSunday().getSecondhalf().get(1));
		weekDaysAppointmentsList[7] = weekDaysAppointmentsModel;
	}

	@Override
	public void onResponseHeaders(Map headers,int type) {
	}

	/**
	 * Receives the locality chosen in LocalityListDialog and stores the whole object as the tag,
	 * for uploadClinicDetails. With state and city set, it then asks how to locate the clinic.
	 */
	@Override
	public void onDialogListItemClick(int listType, Object listItem) {
		hideKeyboard();
		getWindow().getDecorView().clearFocus();
		LocalityListModel.LocalityListModelResponse.LocalityData localityData=(LocalityListModel.LocalityListModelResponse.LocalityData)listItem;
		
		mLblLocality.setText(localityData.getName());
		mLblLocality.setTag(localityData);


		if(TextUtils.isEmpty(mLblState.getText())){
			Methods.toastShort("Please select the state.", AddClinicActivity.this);
		}else if(TextUtils.isEmpty(mLblCity.getText())){
			Methods.toastShort("Please select the city.", AddClinicActivity.this);
		}else{
			showGetLocationDialog();
		}
	}

	/**
	 * Stores the value from whichever fee dialog submitted. Other type values are ignored.
	 */
	@Override
	public void onValueSubmissionCallback(int type, String value) {
		// 20: tele consultation, 21: online consultation, 22: express appointment
		if(type == ConstantValues.Commons.FEES_TYPE_TELE_CONSULTATION)
			mTeleConsultaionFees = value;
		else if(type == ConstantValues.Commons.FEES_TYPE_ONLINE_CONSULTATION)
			mOnlineConsultationFees = value;
		else if(type == ConstantValues.Commons.FEES_TYPE_EXPRESS_APPOINTMENT)
			mExpressAppointmentFees = value;
	}

	/**
	 * Sends the cropped profile picture, read from the intent URI, as a base64 string. Its reply
	 * continues to callSignupWS.
	 */
	private void callProfilePicUploadWS(){
		Map<String, String> paramList = new HashMap<>();
		paramList.put("base64_image", Methods.imageUriToString(getIntent().getStringExtra("croppedImageUri")));
		// The name ends with a "yyyyMMdd_HHmmss" timestamp formatted in the English locale, so the
		// digits stay plain ASCII whatever the device locale.
		paramList.put("image_name", "Doctor_Profile_Picture_"+new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date())+".JPEG");
		Log.d(TAG, Methods.logRequest(paramList).toString());
		if (NetworkHelper.isOnline(AddClinicActivity.this)) {
			EntityRequest<ImageUploadModel> imageUploadRequest = new EntityRequest<>(Request.Method.POST, ConstantValues.WebServices.ImageUploadWebService.WEB_SERVICE_URL, this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_UPLOAD_PIC, ImageUploadModel.class);
			imageUploadRequest.setParams(paramList);
			imageUploadRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
			Methods.showProgressDialog(AddClinicActivity.this);
			VollyRequest.getRequestQueue(this).add(imageUploadRequest);
			Log.d("Volley Request:", "Image upload Request added in Queue");
		} else {
			AlertHelper.Alert("Connect your Internet", AddClinicActivity.this);
		}
	}

	/**
	 * Posts signupParamList as received from the previous screen, plus image_path when a picture
	 * was uploaded. It relies on getIntentDataFromSignup having filled the map in onCreate.
	 */
	private void callSignupWS() {
		if (NetworkHelper.isOnline(AddClinicActivity.this)) {
			Log.d(TAG, "signupParamList : " + signupParamList.toString());
			Log.d(TAG, Methods.logRequest(signupParamList).toString());
			EntityRequest<LoginModel> signupRequest = new EntityRequest<>(Request.Method.POST, ConstantValues.WebServices.SignupWebService.WEB_SERVICE_URL, this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_SIGNUP, LoginModel.class);
			signupRequest.setParams(signupParamList);
			signupRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
			Methods.showProgressDialog(AddClinicActivity.this);
			VollyRequest.getRequestQueue(this).add(signupRequest);
			Log.d("Volley Request:", "Signup Request added in Queue");
		} else {
			AlertHelper.Alert("Connect your Internet", AddClinicActivity.this);
		}

	}

	/**
	 * Picks the service and request code from the action type. Add and signup post to the same
	 * add-clinic URL but use different request codes, so onResponse can finish or show the signup
	 * dialog. Edit posts to the update URL.
	 */
	private void callAddUpdateClinicWS(Map<String, String> paramList) {
		if (NetworkHelper.isOnline(AddClinicActivity.this)) {

			if(mClActionType == ConstantValues.IntentExtraKeys.TYPE_ADD_CLINIC) {
				Log.d(TAG, "Adding new clinic " + Methods.logRequest(paramList));
				EntityRequest<AddClinicModel> addNewClinicRequest = new EntityRequest<>(Request.Method.POST, ConstantValues.WebServices.AddClinicWebService.WEB_SERVICE_URL, this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_ADD_NEW_CLINIC, AddClinicModel.class);
				addNewClinicRequest.setParams(paramList);
				addNewClinicRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
				Methods.showProgressDialog(AddClinicActivity.this);
				VollyRequest.getRequestQueue(this).add(addNewClinicRequest);
				Log.d("Volley Request:", "Add New Clinic Request added in Queue");
			}else if(mClActionType == ConstantValues.IntentExtraKeys.TYPE_EDIT_CLINIC) {
                // An update also needs the clinic id, taken from the field set during loading.
                paramList.put(ConstantValues.WebServices.UpdateClinicWs.KEY_CLINIC_ID,getClinicId());
                Log.d(TAG, "Updating existing clinic " + Methods.logRequest(paramList));
                EntityRequest<UpdateClinicModel> updateClinicRequest = new EntityRequest<>(Request.Method.POST, ConstantValues.WebServices.UpdateClinicWs.WEB_SERVICE_URL, this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_EDIT_CLINIC, UpdateClinicModel.class);
                updateClinicRequest.setParams(paramList);
                updateClinicRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
                Methods.showProgressDialog(AddClinicActivity.this);
                VollyRequest.getRequestQueue(this).add(updateClinicRequest);
                Log.d("Volley Request:", "Update Clinic Request added in Queue");
            } else{
                // This branch is reached on the signup path. Its RC_ADD_CLINIC reply leads to the
                // signup success dialog.
                Log.d(TAG,"Add Clinic Request " + Methods.logRequest(paramList));
                EntityRequest<AddClinicModel> addNewClinicRequest = new EntityRequest<>(Request.Method.POST, ConstantValues.WebServices.AddClinicWebService.WEB_SERVICE_URL, this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_ADD_CLINIC, AddClinicModel.class);
                addNewClinicRequest.setParams(paramList);
                addNewClinicRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
                Methods.showProgressDialog(AddClinicActivity.this);
                VollyRequest.getRequestQueue(this).add(addNewClinicRequest);
                Log.d("Volley Request:", "Add New Clinic Request added in Queue");
            }
		} else {
			AlertHelper.Alert("Connect your Internet",AddClinicActivity.this);
		}
	}

    /**
     * Copies the serialized signup map out of the intent. If the extra is absent, signupParamList
     * stays null.
     */
    private void getIntentDataFromSignup() {
        if(getIntent().getSerializableExtra("signupParamList")!=null){
            signupParamList = (HashMap<String,String>) getIntent().getSerializableExtra("signupParamList");
			Log.d(TAG,Methods.logRequest(signupParamList).toString());

        }
    }

	/**
	 * Asks whether to place the marker at the device's current position or to look the clinic up
	 * from the typed address.
	 */
	public void showGetLocationDialog() {
		hideKeyboard();
		getWindow().getDecorView().clearFocus();
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(getResources().getString(R.string.location_dialog_message));
		dialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface paramDialogInterface, int paramInt) {
				// "Yes" uses the last known fused location. There is none when there is no fix yet, or
				// no connected location client yet (edit mode starts it once the clinic has loaded).
				if (mLocationClient != null && mLocationClient.isConnected()
						&& LocationServices.FusedLocationApi.getLastLocation(mLocationClient) != null) {
					setLocation(LocationServices.FusedLocationApi.getLastLocation(mLocationClient));
					addMarker();
					paramDialogInterface.dismiss();
					showSimpleAlert("Tap Map to change the position of the Pointer");
				} else {
					paramDialogInterface.dismiss();
					if (isLocationEnabled()) {
						showSmallToast("Unable to find current location");
					} else {
						showSmallToast("Unable to find current location as Location services are disabled");
						showLocationSettingDialog();
					}
				}
			}
		});
		// "No" looks the location up from the typed address. The parts are joined with ", ", in
		// the order state, city, locality, address, pin code. The result arrives in
		// onLocationReceived, because this activity is passed as the callback.
		dialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface paramDialogInterface, int paramInt) {
				// look the location up from the entered address
				AddClinicActivity.this.new FetchLatLongFromAddress(mLblState.getText().toString() + ", " + mLblCity.getText().toString()
						+ ", " + mLblLocality.getText().toString() + ", " + mTxtClinicHospitalAddress.getText().toString()
						+ ", " + mTxtPincode.getText().toString(), AddClinicActivity.this).execute("");
				paramDialogInterface.dismiss();
			}
		});
		dialog.show();
	}


	/**
	 * Uploads the session's clinic photos in one multipart request off the main thread, showing a
	 * progress dialog while it runs.
	 */
	class AsyncUploadClinicImages extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Methods.showProgressDialog(AddClinicActivity.this,"Please wait as image upload takes couple of minutes");
		}


		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			// Builds the form body. Each photo is numbered by its slot, so gaps keep their
			// numbers. For example, slots 0 and 2 with clinic 12 give
			// "clinic_id=12&filename1=a.jpg&filename3=c.jpg".
			String post = "clinic_id=" + getClinicId();
			for (int i = 0; i < mClinicsImgArray.length; i++) {
				if (mClinicsImgArray[i] != null && !mClinicsImgArray[i].trim().isEmpty()) {
					String q[] = mClinicsImgArray[i].split("/");
					int idx = q.length - 1;
					// Only the last path segment is sent as the file name.
					post += "&filename" + (i + 1) + "=" + q[idx];
				}
			}
			try {
				// The same path array is passed with the part names filedata1 to filedata5, so
				// each file lines up with its slot number.
				result = MultipartUtility.multipartRequest(ConstantValues.WebServices.ClinicsImageUploadWebService.WEB_SERVICE_URL, StringUtils.toUTF8(post), mClinicsImgArray, new String[]{"filedata1", "filedata2", "filedata3", "filedata4", "filedata5"});
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			Methods.closeProgressDialog();
			Log.d("DATA", "" + result);
			// The clinic is saved by now, so the screen finishes whether or not the upload returned
			// anything. The result is null when the request threw, and the user is told.
			if (result == null) {
				Methods.toastLong(getResources().getString(R.string.error_webservice_response), AddClinicActivity.this);
			}
			// Add and edit return RESULT_OK and close. Signup shows the success dialog instead and
			// does not finish here.
			if (mClActionType == ConstantValues.IntentExtraKeys.TYPE_ADD_CLINIC) {
				setResult(RESULT_OK);
				finish();
			}else if (mClActionType == ConstantValues.IntentExtraKeys.TYPE_EDIT_CLINIC) {
				setResult(RESULT_OK);
				finish();
			}else if(mClActionType == ConstantValues.IntentExtraKeys.ACTION_ADD_DOCTOR){
				new SignupSuccessDialog().show(getFragmentManager(),"SignupSuccessDialog");
			}
		}

	}



	/**
	 * The action bar's up arrow behaves like the back button.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			case android.R.id.home:
				Log.d("Add Clinic", "in onOptionsItemSelected: Home button clicked");
				onBackPressed();
				break;

			default:
		}
		return super.onOptionsItemSelected(item);
	}

	public String getClinicId() {
		return mClinicId;
	}

	public void setClinicId(String mClinicId) {
		this.mClinicId = mClinicId;
	}

	/**
	 * Refreshes the location from the last fused fix and moves the marker, but only if some
	 * location was already set.
	 */
	@Override
	public void run() {
		if (getLocation() != null) {
			setLocation(LocationServices.FusedLocationApi.getLastLocation(mLocationClient));
			Log.d(TAG, "My location is lat,long " + getLocation().getLatitude() + "," + getLocation().getLongitude());
			addMarker();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
	}

	/**
	 * Once connected, it asks for high-accuracy updates. Each update places the marker from the
	 * last fix until the location has been fixed by address, map or saved clinic.
	 */
	@Override
	public void onConnected(Bundle arg0) {
		Log.d(TAG, "Location client is connected ");
		LocationRequest mLocationRequest = LocationRequest.create();
		// Use high accuracy
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// The update interval is 100000 ms, which is 100 seconds.
		mLocationRequest.setInterval(100000);

		if (mLocationClient.isConnected())
			LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, mLocationRequest, new LocationListener() {

				@Override
				public void onLocationChanged(Location arg0) {
					// The last known location is used rather than the update passed in, and run()
					// reads it once more before it moves the marker.
					if (!isLocationFromAddress) {
						Log.d(TAG, "Setting up MAP");
						setLocation(LocationServices.FusedLocationApi.getLastLocation(mLocationClient));
						run();
					}
				}
			});
	}

	@Override
	public void onConnectionSuspended(int arg0) {
		Log.w(getClass().getSimpleName(), "onConnectionSuspended() called, whatever that means");
	}


	public Location getLocation() {
		return mLocation;
	}

	public void setLocation(Location location) {
		this.mLocation = location;
	}

	/**
	 * Disconnects GPS so that no update moves the marker while the picker is open. It sends the
	 * current point, if any, under the same keys that onActivityResult reads back.
	 */
	private void callGoogleMapActivity() {
		Log.d(TAG, "Calling GoogleMapActivity");
		if (mLocationClient != null) {
			mLocationClient.disconnect();
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("locationFromAddress", isLocationFromAddress);
		if (getLocation() != null) {
			bundle.putString("location", "Location");
			bundle.putDouble("lattitude", getLocation().getLatitude());
			bundle.putDouble("longitude", getLocation().getLongitude());
		}
		startActivityForResult(new Intent(AddClinicActivity.this,GoogleMapActivity.class).putExtras(bundle), ConstantValues.Commons.REQUEST_CODE_CLINIC_LOCATION);
	}

	/**
	 * Receives the result of FetchLatLongFromAddress. A found location fixes the marker and stops
	 * GPS updates from moving it.
	 */
	@Override
	public void onLocationReceived(Location location) {
		if(location!=null){
			hideKeyboard();
			isLocationFromAddress = true;
            setLocation(location);
            addMarker();
            showSimpleAlert("Tap Map to change the position of the Pointer");
        } else{
			// retry with a less specific address each time the lookup fails
			mIntGetLoation++;
			if (mIntGetLoation == 1) {
				new FetchLatLongFromAddress(mLblState.getText().toString() + ", " + mLblCity.getText().toString() + ", " + mLblLocality.getText().toString(), this).execute("");
			} else if (mIntGetLoation == 2) {
				new FetchLatLongFromAddress(mLblState.getText().toString() + ", " + mLblCity.getText().toString(), this).execute("");
			} else {
				// After the second shortened retry also fails, the counter resets, so the next
				// lookup starts again from the full address.
				mIntGetLoation = 0;
				showSmallToast("Unable to find the location.");
			}
		}

	}

}
