/*
 * Shared app constants: support contact details, a preference key for the login flag, keys for
 * list items, a minimum fee, and three date formats fixed to the US locale, for display, for
 * server exchange and for last-sync text.
 */
package com.melbevo.doctorapp.app.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Values {
	public static final String SUPPORT_MAIL = "support@clinic-app.example";
	public static final String SUPPORT_MAIL_SUBJECT = "Support Required";
	public static final String APP_PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=com.melbevo.doctorapp";
	public static final String HELPLINE_NUMBER = "02200000000";

	public static final String IS_LOGGED_IN = "is_logged_in";
	/**
	 * These SimpleDateFormat instances are static and shared. SimpleDateFormat is not thread-safe,
	 * so two threads must not format or parse with the same instance at once.
	 */
	public static final DateFormat dateFormatToDisplay = new SimpleDateFormat(
			"dd MMM., yyyy", Locale.US);
	public static final DateFormat dateFormatToServer = new SimpleDateFormat(
			"MM/dd/yyyy h:mm:ss a", Locale.US);
	public static final DateFormat dateFormatLastSync = new SimpleDateFormat(
			"dd-MMM h:mm:ss a", Locale.US);
	public static final String CLINIC_LIST_ITEM = "clinicListItem";
	public static final String VIEW_LIST_ITEM = "viewListItem";
	public static final int MINIMUM_FEES = 50;

}
