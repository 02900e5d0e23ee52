/*
 * Holds the app's fixed strings and numbers: HTTP endpoint addresses, the parameter names each
 * endpoint is sent with, request codes that tag calls and their results, and keys for passing
 * values between screens. Each endpoint address is a service path appended to BASE_URL, or in
 * PaymentWS to the host itself, so every address carries the host chosen when ConstantValues
 * loads. Each nested class groups one endpoint or topic. The code has no methods, and the only
 * shared state is the static fields set when each class is initialized. The host property has to
 * be set before the first endpoint address is read, because later changes to it are not seen.
 */
package com.melbevo.doctorapp.app;

/**
 * Static initializers run in textual order, so BASE_MAPPING_IP is assigned before BASE_URL reads
 * it; the compiler rejects the reverse order as an illegal forward reference. Fields that are
 * static final and hold plain literals are compile-time constants, copied into the code that uses
 * them. Fields built from BASE_URL are not, so reading one of them initializes its nested class
 * and, through that, this class.
 */
public class ConstantValues {

    //Base URL
    public static final String BASE_MAPPING_IP = System.getProperty("doctorapp.server", "https://www.clinicapp.example");
    /**
     * Ends with a slash, so service paths below are appended without one: "user/login" becomes the
     * host followed by "/api/user/login". The host is read once, when this class loads, from the
     * system property "doctorapp.server"; every field built on BASE_URL follows it.
     */
    public static final String BASE_URL = BASE_MAPPING_IP + "/api/";


    /**
     * Not final, so callers read this from the field at run time instead of having it copied in,
     * and any code can assign a new bound that every later reader sees.
     */
    public static int PASSWORD_MIN_LENGTH = 6;
    /**
     * A mutable static int like the minimum; the pair gives a range of 6 to 24 until either field
     * is reassigned.
     */
    public static int PASSWORD_MAX_LENGTH = 24;

    /////////////////////////////////////////////////////////////
    public static class WebServices {


        /**
         * Scheduler endpoints, all under "scheduler_app/", and the parameter names that go with
         * them. Each key sits under an endpoint's comment only by position; nothing in the code
         * ties a key to a URL, and several keys here suit more than one call. For example,
         * GET_APPOINTMENT_BY_DATE_WEB_SERVICE resolves to the host followed by
         * "/api/scheduler_app/GetAppointmentsByDate".
         */
        public static final class Schedulder{
            /**  -----------------Get all appointments on the selected date---------------------------------*/
            public static final String GET_APPOINTMENT_BY_DATE_WEB_SERVICE = BASE_URL + "scheduler_app/GetAppointmentsByDate";
            /**
             * These three hold the same strings as GetApptByDateWS.KEY_DOCTOR_ID, KEY_CLINIC_ID
             * and DATE, but they are separate fields, so editing one leaves the others unchanged.
             */
            public static final String DOC_ID = "doctor_id";
            public static final String CLINIC_ID = "clinic_id";
            public static final String DATE = "date";
            /**  -----------------Get appointment counts for the calendar---------------------------------*/
            public static final String GET_APPOINTMENT_COUNT_BY_DATE_RANGE_WEB_SERVICE = BASE_URL + "scheduler_app/GetAppointmentCountByDateRange";
            /**
             * The count endpoint's only keys of its own are the two range bounds, "start_date" and
             * "end_date"; any doctor or clinic key for it has to come from the fields above.
             */
            public static final String END_DATE = "end_date";
            public static final String START_DATE = "start_date";

            /**  -----------------Make an appointment ---------------------------------*/
            public static final String ADD_APPOINTMENT_WEB_SERVICE = BASE_URL + "scheduler_app/SaveAppointment";
            /**
             * APPT_DATE is "appt_date", while APPT_RESCHEDULE_DATE below is plain "date". A
             * booking and a reschedule therefore name their date differently, even though both
             * send the time as "appt_time".
             */
            public static final String PATIENT_ID = "patient_id";
            public static final String APPT_DATE = "appt_date";
            public static final String APPT_TIME = "appt_time";


            //Reschedule an appointment
            public static final String RESCHEDULE_APPOINTMENT_WEB_SERVICE =BASE_URL + "scheduler_app/RecheduleAppointment";
            /**
             * Same text as CancelAppointmentWS.KEY_APPOINTMENT_ID, "appointment_id".
             */
            public static final String  APPOINTMENT_ID = "appointment_id";
            /**
             * Equal to APPT_TIME above. If both are put into one parameter map they name the same
             * entry, so the second put replaces the first: putting APPT_TIME to "10:00" and then
             * APPT_RESCHEDULE_TIME to "11:00" leaves only "appt_time" = "11:00".
             */
            public static final String APPT_RESCHEDULE_TIME = "appt_time";
            /**
             * Equal to DATE, "date", so the single-entry rule for the time key also holds when
             * both date names go into one request.
             */
            public static final String APPT_RESCHEDULE_DATE = "date";


            // Patient details
            public static final String PATIENT_NAME = "patient_name";
            /**
             * The patient keys from PATIENT_NAME down carry the same strings as the KEY_PATIENT_*
             * fields of AddPatientWs, except that there is no image key here and REASON_FOR_VISIT
             * exists only here. They are copies, so a renamed server field means editing both
             * classes.
             */
            public static final String PATIENT_CONTACT = "patient_contact_no";
            public static final String PATIENT_EMAIL = "patient_email";
            public static final String PATIENT_DOB = "patient_dob";
            public static final String PATIENT_GENDER = "patient_gender";
            public static final String PATIENT_ADDRESS = "patient_address";
            public static final String REASON_FOR_VISIT = "reason_for_visit";
        }


        /**  -------------------------Update clinic---------------------------------*/
        public static final class UpdateClinicWs{
            /**
             * Both fields here are non-final. The URL is computed once, when UpdateClinicWs is
             * initialized, as the host followed by "/api/doctor/updateclinic".
             */
            public static String WEB_SERVICE_URL = BASE_URL + "doctor/updateclinic";
            public static String KEY_CLINIC_ID = "clinic_id";
        }

        /**
         * Uses the same clinic key text as UpdateClinicWs, "clinic_id", and adds the doctor id.
         * The address is the host followed by "/api/doctor/delete_clinic".
         */
        public static final class DeleteClinicWs{
            public static final String WEB_SERVICE_URL = BASE_URL + "doctor/delete_clinic";
            public static final String KEY_CLINIC_ID = "clinic_id";
            public static final String KEY_DOCTOR_ID = "doctor_id";
        }

        public static final class TermsConditionWs{
            public static final String WEB_SERVICE_URL = BASE_URL+"/masters/tnc";
        }
        public static final class PackagesWs{
            public static final String WEB_SERVICE_URL = BASE_URL + "/masters/packages";
        }
        /**  -------------------------Calendar---------------------------------*/
        public static final class BlockAppointmentWS {
            /**
             * A slot is blocked by a start and an end date-time rather than the date and time pair
             * used for appointments. KEY_STATUS and KEY_MESSAGE have the same text as those in
             * AddPatientWs and AddNewReport, so any of them names "status" or "message".
             */
            public static final String WEB_SERVICE_URL = BASE_URL + "scheduler_app/BlockSlot";
            public static final String KEY_DOCTOR_ID = "doctor_id";
            public static final String KEY_CLINIC_ID = "clinic_id";
            public static final String KEY_PATIENT_ID = "patient_id";
            public static final String KEY_START_DATE_TIME = "start_date_time";
            public static final String KEY_END_DATE_TIME = "end_date_time";
            /**
             * Its text, "blocked_id", differs from DeleteBlockSlotWS.KEY_BLOCK_SLOT_ID,
             * "block_slot_id", so the two keys are not interchangeable.
             */
            public static final String KEY_BLOCKED_ID = "blocked_id";
            public static final String KEY_STATUS = "status";
            public static final String KEY_MESSAGE = "message";

        }
        /**
         * Cancelling uses the "DeleteAppointment" path and sends a contact number along with the
         * doctor, patient, clinic and appointment ids.
         */
        public static final class CancelAppointmentWS{
            public static final String WEB_SERVICE_URL = BASE_URL + "scheduler_app/DeleteAppointment";
            public static final String KEY_DOCTOR_ID = "doctor_id";
            public static final String KEY_PATIENT_ID = "patient_id";
            public static final String KEY_CLINIC_ID = "clinic_id";
            public static final String KEY_APPOINTMENT_ID = "appointment_id";
            public static final String KEY_CONTACT_NUMBER = "contact_number";
        }
        /**
         * The id key here is "block_slot_id", not the "blocked_id" of BlockAppointmentWS, so a
         * call to DeleteBlockSlot must send the id under this class's name.
         */
        public static final class DeleteBlockSlotWS{
            public static final String WEB_SERVICE_URL = BASE_URL + "scheduler_app/DeleteBlockSlot";
            public static final String KEY_BLOCK_SLOT_ID = "block_slot_id";
            public static final String KEY_DOCTOR_ID = "doctor_id";
            public static final String KEY_CLINIC_ID = "clinic_id";
        }
        /**
         * Despite the class name, this address targets GetAvailableSlotByDate, not the
         * GetAppointmentsByDate path in Schedulder. The two date lookups are separate endpoints
         * that share the same three key strings.
         */
        public static final class GetApptByDateWS{
            public static final String WEB_SERVICE_URL = BASE_URL + "scheduler_app/GetAvailableSlotByDate";
            public static final String KEY_DOCTOR_ID = "doctor_id";
            public static final String KEY_CLINIC_ID = "clinic_id";
            public static final String DATE = "date";
        }
        /**  -------------------------Get year range ---------------------------------*/
        public static final class GetYearRangeWS {
            /**
             * The address is non-final while the key is final; the doctor id is the only parameter
             * named for the year range.
             */
            public static String WEB_SERVICE_URL = BASE_URL + "masters/year_range";

            public static final String KEY_DOCTOR_ID = "doctor_id";
        }
        /**  -------------------------Get advance doc profile ---------------------------------*/
        public static final class GetAdvanceDocProfileWS {
            public static String WEB_SERVICE_URL = BASE_URL + "doctor/getadvanceprofile";
        }

        /**  -------------------------Add patients---------------------------------*/
        public static final class AddPatientWs {
            /**
             * Adding and editing a patient share one set of keys and differ only in the address:
             * AddPatient for a new record, EditPatient for an update. Nothing here chooses between
             * them; the caller picks the address.
             */
            public static final String WEB_SERVICE_URL = BASE_URL + "scheduler_app/AddPatient";
            public static final String WEB_SERVICE_URL_UPDATE = BASE_URL + "scheduler_app/EditPatient";

            public static final String KEY_STATUS = "status";
            public static final String KEY_MESSAGE = "message";
            public static final String KEY_DOCTOR_ID = "doctor_id";
            public static final String KEY_CLINIC_ID = "clinic_id";
            public static final String KEY_PATIENT_NAME = "patient_name";
            public static final String KEY_PATIENT_CONTACT = "patient_contact_no";
            public static final String KEY_PATIENT_EMAIL = "patient_email";
            public static final String KEY_PATIENT_DOB = "patient_dob";
            public static final String KEY_PATIENT_GENDER = "patient_gender";
            public static final String KEY_PATIENT_ADDRESS = "patient_address";
            /**
             * Sends the photo under "image", while GetAllPatientsWS.KEY_PATIENT_IMAGE is
             * "patient_image". The two names are distinct strings.
             */
            public static final String KEY_PATIENT_IMAGE = "image";
        }

        /**  -------------------------Update basic profile---------------------------------*/
        public static class UpdateProfileWS {

            /**
             * The profile keys use the server's short names, such as "mob" for the mobile number
             * and "yoe" for years of experience. Twelve of the fourteen match SignupWebService
             * text for text, including "user_id", "name", "council", "regno" and "image_path".
             * Only the specialization pair has no counterpart there.
             */
            public static String WEB_SERVICE_URL = BASE_URL + "doctor/updatebasicprofile";

            public static final String KEY_USER_ID = "user_id";
            public static final String KEY_DOCTOR_NAME = "name";
            public static final String KEY_MOBILE_NO = "mob";
            public static final String KEY_GENDER = "gender";
            public static final String KEY_YEAR_OF_EXP = "yoe";
            public static final String KEY_SPECIALITY = "speciality";
            public static final String KEY_SPECIALITY_OTHER = "speciality_other";
            public static final String KEY_DEGREE = "degree";
            public static final String KEY_DEGREE_OTHER = "degree_other";
            public static final String KEY_COUNCIL_ID = "council";
            public static final String KEY_REG_NO = "regno";
            public static final String KEY_IMAGE_PATH = "image_path";
            public static final String KEY_SPECIALIZATION = "specialization";
            public static final String KEY_SPECIALIZATION_OTHER = "specialization_other";

        }
        public static class ClinicsImageUploadWebService {
            /**
             * For a multi-image upload, the clinic id is the only named key, and both fields are
             * non-final.
             */
            public static String WEB_SERVICE_URL = BASE_URL + "user/imageuploadmulti";
            public static String CLINIC_ID = "clinic_id";
        }

        /**  -------------------------Change Password---------------------------------*/
        public static class ChangePasswordWS {
            /**
             * Takes the user id, and the new password under "newpass"; this class names no key for
             * the current password.
             */
            public static String WEB_SERVICE_URL = BASE_URL + "password/change";
            public static final String KEY_USER_ID = "user_id";
            public static final String KEY_NEW_PASSWORD = "newpass";
        }


        /**  -------------------------Forgot Password---------------------------------*/
        public static class ForgotPasswordWS {
            public static String WEB_SERVICE_URL = BASE_URL + "password/forgot";
            public static final String KEY_EMAIL_ID = "email";
        }


        /**  -------------------------Mobile Email Verification---------------------------------*/
        public static class MobileEmailVerificationWS {
            /**
             * KEY_MOBILE_NUMBER has the same text as VerificationWebService.KEY_MOBILE_NUMBER. The
             * email key, however, is "email_id" rather than the "email" used by ForgotPasswordWS
             * and signup.
             */
            public static String WEB_SERVICE_URL = BASE_URL + "verification/mobile_email_exists";
            public static final String KEY_MOBILE_NUMBER = "mobile_number";
            public static final String KEY_EMAIL_ID = "email_id";
        }

        /**  -------------------------Get all patients of a doctor ---------------------------------*/
        public static final class GetAllPatientsWS {
            /**
             * The path matches BannerWebService.GET_ALL_PATIENT_LIST. Each field is built from its
             * own copy of the literal, so both must be edited if the server path changes.
             */
            public static final String WEB_SERVICE_URL = BASE_URL + "scheduler_app/GetAllPatientsByDoctorId";
            public static final String KEY_DOCTOR_ID = "doctor_id";
            public static final String KEY_PATIENT_IMAGE = "patient_image";
        }

        /**  -------------------------Post advance doc data ---------------------------------*/
        public static class SaveAdvanceDocProfileWS {
            /**
             * Keys for the detailed profile are grouped by section prefix: awards have two,
             * education three, experience five and registrations three. Membership, papers,
             * qualifications, services and specializations have one each.
             */
            public static String WEB_SERVICE_URL = BASE_URL + "doctor/saveadvanceprofile";
            public static final String KEY_DOCTOR_ID = "doctor_id";
            public static final String KEY_DOCTOR_SUMMARY = "doctor_summary";

            public static final String KEY_AWARDS_AND_RECOGNITIONS = "awardsandrecognitions_award";
            public static final String KEY_AWARDS_AND_RECOGNITIONS_YEAR = "awardsandrecognitions_from_year";

            public static final String KEY_EDUCATION_COLLEGE = "education_college";
            public static final String KEY_EDUCATION_QUALIFICATION = "education_qualification";
            public static final String KEY_EDUCATION_FROM_YEAR = "education_from_year";

            public static final String KEY_EXPERIENCE_HOSPITAL = "experience_hospital";
            public static final String KEY_EXPERIENCE_ROLE = "experience_role";
            public static final String KEY_EXPERIENCE_CITY = "experience_city";
            /**
             * Experience is the only section with both a from year and a to year; awards and
             * education have only a from year, and registrations use a plain year key.
             */
            public static final String KEY_EXPERIENCE_FROM_YEAR = "experience_from_year";
            public static final String KEY_EXPERIENCE_TO_YEAR = "experience_to_year";

            public static final String KEY_MEMBERSHIP = "membership";

            public static final String KEY_PAPERS_PUBLISHED = "paperspublished";

            public static final String KEY_QUALIFICATIONS = "qualifications";

            public static final String KEY_REGISTRATIONS_NO = "registrations_no";
            public static final String KEY_REGISTRATIONS_COUNCIL = "registrations_council";
            public static final String KEY_REGISTRATIONS_YEAR = "registrations_year";

            public static final String KEY_SERVICES = "services";

            public static final String KEY_SPECIALIZATIONS = "specializations";

            /**
             * Patient keys also sit in this class; "patient_number" differs from both
             * "patient_contact_no" in AddPatientWs and "patient_mobile" in BannerWebService.
             */
            public static final String KEY_PATIENT_NAME = "patient_name";
            public static final String KEY_PATIENT_NUMBER = "patient_number";


        }

        /**  --------------------------Service list -------------------------------*/
        public static class ServicesListWebService {
            public static String WEB_SERVICE_URL = BASE_URL + "/masters/services";
        }

        /**  --------------------------College list -------------------------------*/
        public static class CollegeListWebService {
            public static String WEB_SERVICE_URL = BASE_URL + "/masters/college";
        }


        /**  --------------------------Membership list -------------------------------*/
        public static class MembershipListWebService {
            public static String WEB_SERVICE_URL = BASE_URL + "/masters/membership";
        }


        /**  -------------------------Patient reports and appointments ---------------------------------*/
        public static final class ViewReport {
            /**
             * WEB_SERVICE_URL uses the same "user_files/list" path as
             * BannerWebService.PATIENT_REPORT_FILTER, and WEB_PATIENT_APPOINTMENT uses the
             * separate "patient/" prefix.
             */
            public static final String WEB_SERVICE_URL = BASE_URL + "user_files/list";
            public static final String WEB_PATIENT_APPOINTMENT = BASE_URL + "patient/get_appointment";
            public static final String KEY_USER_TYPE = "user_type";
            public static final String KEY_DOCTOR_ID = "doctor_id";
            public static final String KEY_PATIENT_ID = "patient_id";



        }

        /**
         * -------------------------Add a new report ---------------------------------*/
        public static final class AddNewReport {
            /**
             * WEB_SERVICE_URL is the same "user/imageupload" address as ImageUploadWebService, but
             * KEY_IU_BASE64IMAGE here is "base64_file" where that class uses "base64_image", so
             * the two key sets are not interchangeable. ADD_NEW_Report points at
             * "user_files/create", while BannerWebService.ADD_NEW_Report points at
             * "user_files/create_1".
             */
            public static String WEB_SERVICE_URL = BASE_URL + "user/imageupload";
            public static final String ADD_NEW_Report = BASE_URL + "user_files/create";
            public static final String KEY_DOCTOR_ID = "doctor_id";
            public static final String KEY_IU_BASE64IMAGE = "base64_file";
            public static final String KEY_IU_IMAGE_NAME = "image_name";
            public static final String KEY_MESSAGE = "message";
            public static final String KEY_STATUS = "status";
            public static final String KEY_IMAGE_URL = "image_data";
            public static final String KEY_PATIENT_ID = "patient_id";
            /**
             * Same text as KEY_IU_BASE64IMAGE above, "base64_file", so a map given both keys keeps
             * one entry.
             */
            public static final String KEY_BASE64_FILE = "base64_file";
            public static final String KEY_TITLE = "title";
            public static final String KEY_NOTES = "notes";
            public static final String KEY_REPORT_TYPE = "report_type";
            public static final String KEY_REPORT_DATE = "report_date";
            public static final String KEY_FILE_NAME = "file_name";
            public static final String KEY_USER_TYPE = "user_type";

        }


        /**
         * -------------------------Edit a report ---------------------------------*/
        public static final class EditReport {

            /**
             * Names the report by KEY_FILE_ID, the same "file_id" text DeleteReport uses; the
             * other keys repeat the AddNewReport names.
             */
            public static final String EDIT_NEW_Report = BASE_URL + "user_files/edit_1";
            public static final String KEY_DOCTOR_ID = "doctor_id";
            public static final String KEY_FILE_ID = "file_id";
            public static final String KEY_BASE64_FILE = "base64_file";
            public static final String KEY_TITLE = "title";
            public static final String KEY_NOTES = "notes";
            public static final String KEY_REPORT_TYPE = "report_type";
            public static final String KEY_REPORT_DATE = "report_date";
            public static final String KEY_FILE_NAME = "file_name";
            public static final String KEY_USER_TYPE = "user_type";
            public static final String KEY_PATIENT_ID = "patient_id";

        }


        //-------------------------Download and delete reports ---------------------------------

        public static final class DownloadUserFile {
            /**
             * Same address as BannerWebService.USER_FILE_DOWNLOAD, built separately.
             */
            public static final String USER_FILE_DOWNLOAD = BASE_URL + "user_files/download";
        }

        /**
         * Deleting a report sends both the file id and its path.
         */
        public static final class DeleteReport {
            public static final String WEB_SERVICE_URL = BASE_URL + "user_files/delete";
            public static final String KEY_FILE_ID = "file_id";
            public static final String KEY_FILE_PATH = "file_path";
        }
        //    Login
        public static class LoginWebService {
            /**
             * KEY_LOGIN_EMAIL and KEY_USER_NAME both hold "user_name", so they name one entry
             * wherever both are used. KEY_IS_LOGGED_IN equals PreferencesCommons.ISLOGGEDIN.
             */
            public static String WEB_SERVICE_URL = BASE_URL + "user/login";
            public static final String KEY_LOGIN_EMAIL = "user_name";
            public static final String KEY_LOGIN_PASSWORD = "password";

            /**
             * Each package field has a "rec_" twin: "end_date" with "rec_end_date", and
             * "package_id" with "rec_package_id". KEY_PKG_VALIDITY also shares "end_date" with
             * Schedulder.END_DATE.
             */
            public static final String KEY_PKG_VALIDITY = "end_date";
            public static final String KEY_PKG_VALIDITY_REC = "rec_end_date";
            public static final String KEY_PACKAGE_ID = "package_id";
            public static final String KEY_PACKAGE_ID_REC = "rec_package_id";

            /**
             * The four TYPE_ strings differ from one another. TYPE_EMAIL_ID is "email", the same
             * text as SignupWebService.KEY_SIGNUP_EMAIL.
             */
            public static final String TYPE_FACEBOOK = "facebook";
            public static final String TYPE_GOOGLE = "google";
            public static final String TYPE_EMAIL_ID = "email";
            public static final String TYPE_NORMAL = "normal";
            public static final String KEY_IS_VERIFIED = "is_verified";
            public static final String KEY_TYPE = "type";
            /**
             * The social id keys use the same text as their signup counterparts, "facebook_id" and
             * "google_id".
             */
            public static final String KEY_FACEBOOK_ID = "facebook_id";
            public static final String KEY_GOOGLE_ID = "google_id";
            public static final String KEY_ACCESS_TIME = "access_time";
            public static final String KEY_DOCTOR_ID = "doctor_id";
            public static final String KEY_USER_ID = "user_id";
            public static final String KEY_USER_EMAIL_ID = "user_email_id";
            public static final String KEY_USER_PASSWORD = "user_password";
            public static final String KEY_USER_CONTACT_NUMBER = "contact_number";
            public static final String KEY_USER_NAME = "user_name";
            public static final String KEY_USER_GENDER = "user_gender";
            public static final String KEY_USER_DOB = "user_dob";
            public static final String KEY_USER_TYPE = "user_type";
            public static final String KEY_USER_IMAGE_URL = "user_image_url";
            public static final String KEY_CREATED_ON = "created_on";
            public static final String KEY_UPDATED_ON = "updated_on";
            public static final String KEY_IS_LOGGED_IN = "isLoggedIn";
        }

        /**
         * --------------------Signup----------------------
         */
        public static class SignupWebService {
            /**
             * KEY_SIGNUP_USER_TYPE is "usertype" with no underscore, unlike the "user_type" used
             * by the login, profile, payment and report classes, so the two keys are not
             * interchangeable.
             */
            public static String WEB_SERVICE_URL = BASE_URL + "user/signup";
            public static final String KEY_USER_ID = "user_id";
            public static final String KEY_SIGNUP_NAME = "name";
            public static final String KEY_SIGNUP_EMAIL = "email";
            public static final String KEY_SIGNUP_PASSWORD = "pass";
            public static final String KEY_SIGNUP_MOBILE = "mob";
            public static final String KEY_SIGNUP_GOOGLE_ID = "google_id";
            public static final String KEY_SIGNUP_GOOGLE_IMAGE = "google_image";
            public static final String KEY_SIGNUP_FACEBOOK_ID = "facebook_id";
            public static final String KEY_SIGNUP_PROFILE_PIC = "image_path";
            public static final String KEY_SIGNUP_GENDER = "gender";
            public static final String KEY_SIGNUP_DOB = "dob";
            /**
             * The city goes as "city_id" here, the same text as
             * LocalityListWebService.KEY_CITY_ID, while AddClinicWebService sends its city under
             * "city".
             */
            public static final String KEY_SIGNUP_CITY_ID = "city_id";
            public static final String KEY_SIGNUP_SPECIALITY = "speciality";
            public static final String KEY_SIGNUP_SPECIALITY_OTHER = "speciality_other";
            public static final String KEY_SIGNUP_DEGREE = "degree";
            public static final String KEY_SIGNUP_DEGREE_OTHER = "degree_other";
            public static final String KEY_SIGNUP_REG_NO = "regno";
            public static final String KEY_SIGNUP_COUNCIL_ID = "council";
            public static final String KEY_SIGNUP_YEARS_OF_EXP = "yoe";
            public static final String KEY_SIGNUP_USER_TYPE = "usertype";


        }

        /**
         * --------------------STATE LIST----------------------
         */
        public static class StateListWebService {
            /**
             * The state list is requested by country id, the city list below by state id, and the
             * locality list by city id; in each class that is the sole key.
             */
            public static String WEB_SERVICE_URL = BASE_URL + "location/state";
            public static final String KEY_COUNTRY_ID = "country_id";
        }

        /**
         * --------------------CITY LIST----------------------
         */
        public static class CityListWebService {
            public static String WEB_SERVICE_URL = BASE_URL + "location/city";
            public static final String KEY_STATE_ID = "state_id";
        }

        /**
         * --------------------DEGREE LIST----------------------
         */
        public static class DegreeListWebService {
            public static String WEB_SERVICE_URL = BASE_URL + "masters/qualification";
        }


        /**
         * --------------------LOCALITY LIST----------------------
         */
        public static class LocalityListWebService {
            public static String WEB_SERVICE_URL = BASE_URL + "/location";
            public static final String KEY_CITY_ID = "city_id";
        }

        /**
         * --------------------SPECIALITY LIST----------------------
         */
        public static class SpecialityListWebService {
            public static String WEB_SERVICE_URL = BASE_URL + "masters/speciality";
        }


        /**
         * --------------------COUNCIL LIST----------------------
         */
        public static class CouncilListWebService {
            public static String WEB_SERVICE_URL = BASE_URL + "masters/councils";

        }


        /**
         * --------------------Verification----------------------
         */
        public static class VerificationWebService {
            /**
             * Mobile verification names only the number, and shares "mobile_number" with
             * MobileEmailVerificationWS.
             */
            public static String WEB_SERVICE_URL = BASE_URL + "verification/mobile";
            public static final String KEY_MOBILE_NUMBER = "mobile_number";
        }

        /**
         * --------------------------Image Upload -------------------------------
         */
        public static class ImageUploadWebService {
            /**
             * The picture goes as a base64 string under "base64_image" with its name under
             * "image_name". KEY_IMAGE_URL is "image_data", the same text as
             * AddNewReport.KEY_IMAGE_URL.
             */
            public static String WEB_SERVICE_URL = BASE_URL + "user/imageupload";
            public static final String KEY_IU_BASE64IMAGE = "base64_image";
            public static final String KEY_IU_IMAGE_NAME = "image_name";
            public static final String KEY_IMAGE_URL = "image_data";
        }

        /**
         * --------------------------Add clinic -------------------------------
         */
        public static class AddClinicWebService {
            /**
             * Clinic creation keys: four fee keys (consultation, express, tele and online), then
             * average patient duration and pin code, followed by opening hours and location.
             */
            public static String WEB_SERVICE_URL = BASE_URL + "doctor/addclinic";
            public static final String KEY_USER_ID = "user_id";
            public static final String KEY_DOCTOR_ID = "doctor_id";
            public static final String KEY_CLINIC_NAME = "clinic_name";
            public static final String KEY_CLINIC_ADDRESS = "clinic_address";
            public static final String KEY_CLINIC_NUMBER = "clinic_number";
            public static final String KEY_CONSULT_FEE = "consult_fee";
            public static final String KEY_EXPRESS_FEES = "express_fees";
            public static final String KEY_TELE_FEES = "tele_fees";
            public static final String KEY_ONLINE_FEES = "online_fees";
            public static final String KEY_AVG_PATIENT_DUR = "avg_patient_duration";
            public static final String KEY_PINCODE = "pincode";
            /**
             * Opening hours use 28 keys (seven days, two sessions each, an open and a close time),
             * all in the form "<day>_<mor|eve>_<open|close>": TUE_MOR_FROM is "tue_mor_open" and
             * TUE_MOR_TO is "tue_mor_close". The list starts at Tuesday and ends with Monday;
             * declaration order does not affect the values.
             */
            public static final String TUE_MOR_FROM = "tue_mor_open";
            public static final String TUE_MOR_TO = "tue_mor_close";
            public static final String TUE_EVE_FROM = "tue_eve_open";
            public static final String TUE_EVE_TO = "tue_eve_close";
            public static final String WED_MOR_FROM = "wed_mor_open";
            public static final String WED_MOR_TO = "wed_mor_close";
            public static final String WED_EVE_FROM = "wed_eve_open";
            public static final String WED_EVE_TO = "wed_eve_close";
            public static final String THU_MOR_FROM = "thu_mor_open";
            public static final String THU_MOR_TO = "thu_mor_close";
            public static final String THU_EVE_FROM = "thu_eve_open";
            public static final String THU_EVE_TO = "thu_eve_close";
            public static final String FRI_MOR_FROM = "fri_mor_open";
            public static final String FRI_MOR_TO = "fri_mor_close";
            public static final String FRI_EVE_FROM = "fri_eve_open";
            public static final String FRI_EVE_TO = "fri_eve_close";
            public static final String SAT_MOR_FROM = "sat_mor_open";
            public static final String SAT_MOR_TO = "sat_mor_close";
            public static final String SAT_EVE_FROM = "sat_eve_open";
            public static final String SAT_EVE_TO = "sat_eve_close";
            public static final String SUN_MOR_FROM = "sun_mor_open";
            public static final String SUN_MOR_TO = "sun_mor_close";
            public static final String SUN_EVE_FROM = "sun_eve_open";
            public static final String SUN_EVE_TO = "sun_eve_close";
            public static final String MON_MOR_FROM = "mon_mor_open";
            public static final String MON_MOR_TO = "mon_mor_close";
            public static final String MON_EVE_FROM = "mon_eve_open";
            public static final String MON_EVE_TO = "mon_eve_close";

            /**
             * The location keys are "locality" and "city", not the "_id" forms sent to the list
             * services, and KEY_LAT_LONG sends both coordinates under the single key "latlong".
             */
            public static final String KEY_LOCALITY_ID = "locality";
            public static final String KEY_CITY_ID = "city";
            public static final String KEY_LOCALITY_OTHER = "other_locality";
            public static final String KEY_LAT_LONG = "latlong";
        }

        /**
         * --------------------------Get clinic details -------------------------------
         */
        public static class ClinicWebService {

            /**
             * Fetches a clinic using the doctor id and the clinic id.
             */
            public static String WEB_SERVICE_URL = BASE_URL + "doctor/getclinic";
            public static final String KEY_DOCTOR_ID = "doctor_id";
            public static final String KEY_CLINIC_ID = "clinic_id";

        }


        /**
         * --------------------------Reviews -------------------------------
         */
        public static class ReviewsWS {
            public static String WEB_SERVICE_URL = BASE_URL + "review/list";

            public static final String KEY_DOCTOR_ID = "doctor_id";
            public static final String KEY_PATIENT_ID = "patient_id";

        }

        /**
         * --------------------------Doctor profile details -------------------------------
         */
        public static class DocDetailsWebService {
            /**
             * KEY_PACKAGE_ID here is "package_id", while PaymentWS.KEY_PACKAGE_ID is "packageid".
             */
            public static String WEB_SERVICE_URL = BASE_URL + "doctor/profile";
            public static final String KEY_USER_ID = "user_id";
            public static final String KEY_USER_TYPE = "user_type";
            public static final String KEY_PACKAGE_ID = "package_id";
            public static final String KEY_DOC_SPECIALITY = "doc_speciality";
        }

        /**
         * --------------------------Payment -------------------------------
         */
        public static class PaymentWS {

            /**
             * The host of BASE_MAPPING_IP. Payment paths sit outside "/api/": PAYMENT_BASE_URL
             * is the host followed by "/payment/app_api_package/".
             */
            public static String PAYMENT_BASE = BASE_MAPPING_IP + "/";
            public static String PAYMENT_BASE_URL = PAYMENT_BASE + "payment/app_api_package/";
            /**
             * The SMS purchase base is built the same way, giving the host followed by
             * "/sms_payment/app_api_package/". The three payment fields are non-final but computed
             * once, when PaymentWS is initialized, so assigning PAYMENT_BASE later does not change
             * the two addresses built from it.
             */
            public static String PAYMENT_SMS_BASE_URL = PAYMENT_BASE + "sms_payment/app_api_package/";

            public static final String KEY_USER_ID = "user_id";
            public static final String KEY_USER_TYPE = "user_type";
            /**
             * Written "packageid", with no underscore, unlike the "package_id" of the login and
             * profile classes.
             */
            public static final String KEY_PACKAGE_ID = "packageid";
            public static final String SMS_KEY = "sms_key";
            public static final String SMS_PACKAGE = "sms_package";


        }

        /**
         * -------------------------Banners, reminders and patient reports ---------------------------------*/
        public static class BannerWebService {
            /**
             * Besides the banner address, this class holds reminder, communication, patient list,
             * report and SMS package addresses, with their keys. Several of them repeat paths
             * defined elsewhere, such as GET_ALL_PATIENT_LIST, PATIENT_REPORT_FILTER and
             * USER_FILE_DOWNLOAD, each built on its own from BASE_URL.
             */
            public static String WEB_SERVICE_URL = BASE_URL + "advertise/get";
            public static final String DOCTOR_NAME = "doctor_name";
            public static final String DOCTOR_ID = "doctor_id";
            public static final String USER_ID = "user_id";
            public static final String USER_TYPE = "user_type";
            public static final String REPORT_TYPE = "report_type";
            public static final String FROM_REPORT_DATE = "from_report_date";
            public static final String TO_REPORT_DATE = "to_report_date";
            public static final String OCCASION = "occasions";
            public static final String HEALTH_CHECKUP_DAYS = "health_checkup_days";

            /*for get all patient lists*/
            public static final String DOCTOR_IMAGE_ID = "doctor_id";
            public static final String PATIENT_NAME = "patient_name";
            public static final String PATIENT_EMAIL = "patient_email";
            public static final String PATIENT_MOBILE = "patient_mobile";
            /**
             * Same path as GetAllPatientsWS.WEB_SERVICE_URL. DOCTOR_IMAGE_ID just above holds
             * "doctor_id", the same text as DOCTOR_ID.
             */
            public static final String GET_ALL_PATIENT_LIST = BASE_URL + "scheduler_app/GetAllPatientsByDoctorId";

            public static final String GET_COMMUNICATION = "get_communication";

            /*for getting list notification*/
            public static final String GET_DOCTOR_REMINDER = BASE_URL + "reminders/get_doctor_reminder";

            /**
             * This is the add address for reminders. Its delete counterpart,
             * GET_DOCTOR_REMINDER_DELETE, is declared further down under the same "reminders/"
             * prefix.
             */
            public static final String GET_DOCTOR_REMINDER_ADD = BASE_URL + "reminders/add_doctor_reminder";


            public static final String DOCTOR_REMINDER_ID = "doctor_reminder_id";
            public static final String COMMUNICATION_ID = "communication_id";
            /**
             * COMMUNICATION_TEXT and COMMUBNICATION_TEXT, further down, both hold
             * "communication_text" and so name the same parameter.
             */
            public static final String COMMUNICATION_TEXT = "communication_text";
            public static final String COMMUNICATION_NAME = "communication_name";
            /**
             * Recipients are added and removed through two "reminders/" addresses that differ only
             * in the add_ or delete_ prefix.
             */
            public static final String PATIENT_NOTIFICATION_ADD = BASE_URL + "reminders/add_communication_recipients_for_user";
            public static final String PATIENT_NOTIFICATION_DELETE = BASE_URL + "reminders/delete_communication_recipients_for_user";

            /*for delete notification layout*/
            public static final String GET_DOCTOR_REMINDER_DELETE = BASE_URL + "reminders/delete_doctor_reminder";

            /* fragment call for patient Report Filter*/
            public static final String PATIENT_REPORT_FILTER = BASE_URL + "user_files/list";
            public static final String USER_FILE_DOWNLOAD = BASE_URL + "user_files/download";
            public static final String ADD_COMMUNICATION = "add_communication";
            public static final String DELETE_COMMUNICATION = "delete_communication";

            /**
             * OCCATION_NAME is "occasion_name", while OCCASION above is the plural "occasions";
             * the two are different keys.
             */
            public static final String OCCATION_LISTING = BASE_URL + "reminders/get_festival_list";
            public static final String OCCATION_NAME = "occasion_name";

            /*for add running late*/
            public static final String REMINDER_RUNNING_LATE = BASE_URL + "reminders/running_late";
            /**
             * Despite its name, CANCEL_RUNNING_LATE targets "reminders/cancel_appointments", and
             * CANCEL_HAPPY_BIRTHDAY targets "reminders/happy_birthday".
             */
            public static final String CANCEL_RUNNING_LATE = BASE_URL + "reminders/cancel_appointments";
            public static final String CANCEL_HAPPY_BIRTHDAY = BASE_URL + "reminders/happy_birthday";

            /*add notification general health check up */
            public static final String GENERAL_HEALTH_CHECK_UP = BASE_URL + "reminders/general_health_check_up";
            /**
             * Same text as the last path segment of GENERAL_HEALTH_CHECK_UP, but this field is a
             * bare string, not an address.
             */
            public static final String GENERAL_HEALTH_CHECK_UP_NOTIFICATION = "general_health_check_up";
            public static final String SEND_CUSTOM_SMS = BASE_URL + "reminders/send_custom_sms";

            //for patient report
            public static final String ADD_NEW_Report = BASE_URL + "user_files/create_1";
            /**
             * Paging key: the page number goes as "page_id".
             */
            public static final String PAGE_NO = "page_id";

            //Get sms packages
            public static final String SMS_WEB_SERVICE_URL = BASE_URL + "reminders/get_sms_packages";
            public static final String MSG_ID = "msg_id";


            public static final String MSG_COMMUNICATIO = "msg_communication";
            public static final String COMMUBNICATION_TEXT = "communication_text";
            public static final String COMMUNICATION_RECIPIENTS = "communication_recipients";
            public static final String COMMUNICATION_TYPE = "communication_type";

            //get user current package
            public static final String SMS_USER_BALANCE = BASE_URL + "reminders/get_user_packages";

            //reminder occasions

            public static final String REMINDERS_OCCASIONS = BASE_URL + "reminders/occasions";

            /**
             * TIME and DATE hold "time" and "date"; DATE has the same text as Schedulder.DATE.
             */
            public static final String TIME = "time";
            public static final String DATE = "date";

            //for get template  by communication
            public static final String REMINDER_TEMPLATE_COMMUNICATION = BASE_URL + "reminders/get_template_by_communication";


            //for get reminder clinic time
            public static final String REMINDER_CLINIC_TIMING = BASE_URL + "doctor/get_clinic_timings";

            /**
             * Banner requests send their density value under "resolution".
             */
            public static final String BANNER_DENSITY = "resolution";




        }


        /**
         * -------------------------Preference keys---------------------------------
         */
        public static class PreferencesCommons {

            /**
             * Same text as LoginWebService.KEY_IS_LOGGED_IN, "isLoggedIn". A value stored under
             * one can be read under the other only while the two strings stay equal.
             */
            public static final String ISLOGGEDIN = "isLoggedIn";

        }


        /**
         * --------------------------Request codes for web service calls---------------------------------
         **/

        public static class WebServiceRequestCodes {

            // user service
            public static int RC_LOGIN = 100;
            /**
             * Codes are grouped by hundreds: 1xx user and account calls, 201 locality list, 301
             * clinic creation, 4xx doctor and clinic details, 5xx added or edited clinics, 6xx
             * profile lists and packages, 7xx calendar, 8xx patients, 9xx appointments, banner and
             * SMS, and 1000 up reminders and reports. Each value in this class is distinct, so one
             * code maps to one call. The fields are non-final and therefore not constant
             * expressions, so they cannot be switch case labels; compare them with if tests.
             */
            public static int RC_STATE_LIST = 101;
            public static int RC_CITY_LIST = 102;
            public static int RC_VERIFICATION = 103;
            public static int RC_SPECIALITY_LIST = 104;
            public static int RC_DEGREE_LIST = 105;
            public static int RC_COUNCIL_LIST = 106;
            public static int RC_SIGNUP = 107;
            public static int RC_UPLOAD_PIC = 108;
            public static int RC_FORGOT_PASSWORD = 109;
            public static int RC_CHANGE_PASSWORD = 110;
            public static int RC_REVIEW = 111;
            public static int RC_UPDATE_PROFILE = 112;
            public static int RC_MOBILE_EMAIL_VERFN = 113;
            public static int RC_VERIFY_CODE = 114;


            //CLINICS services
            public static int RC_LOCALITY_LIST = 201;


            //Add clinic
            public static int RC_ADD_CLINIC = 301;


            //doctor details
            public static int RC_DOC_DETAILS = 401;
            public static int RC_CLINIC_LIST = 402;
            public static int RC_CLINIC_DETAILS = 403;
            public static int RC_CLINIC_IMAGE_UPLOAD = 404;

            //add more clinics
            public static int RC_ADD_NEW_CLINIC = 501;
            public static int RC_EDIT_CLINIC = 502;

            public static int RC_GET_ADVANCE_DOC_PROFILE = 601;
            public static int RC_SAVE_ADVANCE_DOC_PROFILE = 602;

            public static int RC_SERVICE_LIST = 603;
            public static int RC_COLLEGE_LIST = 604;
            public static int RC_MEMBERSHIP_LIST = 605;
            public static int RC_YEAR_LIST = 606;
            public static int RC_GET_PACKAGES = 607;
            public static int RC_GET_TERMS_CONDITIONS = 608;
            public static int RC_DELETE_CLINIC = 609;

            /**
             * -------------------------Calendar---------------------------------
             */

            public static int RC_GET_APPOINTMENT_BY_DATE = 701;
            public static int RC_GET_APPOINTMENT_COUNT_BY_DATE_RANGE = 702;
            public static int RC_GET_AVAILABLE_SLOTS_BY_DATE = 703;

            public static int RC_ADD_PATIENT = 801;
            public static int RC_GET_ALL_PATIENTS = 802;
            public static int RC_UPDATE = 803;

            public static int RC_ADD_APPT = 900;
            public static int RC_BLOCK_APPT = 901;
            public static int RC_CANCEL_APPT = 902;
            public static int RC_DELTE_BLOCK_SLOT = 903;
            public static int RC_RESCHEDULE_APPT = 904;
            public static int RC_BANNER = 905;
            public static int RC_SMS_PACKAGES = 906;

            /**
             * From here the names drop the RC_ prefix, but they continue the same sequence, 907
             * following 906.
             */
            public static int SMS_USER_BALANCE = 907;

            public static int TEMPLETE_COMMUNICATION = 908;

            public static int CLINIC_TIMING = 909;

            /**
             * Reminder and report codes start at 1000 and run without gaps to 1016.
             */
            public static int RUNNING_LATE = 1000;
            public static int CANCEL_RUNNING_LATE = 1001;
            public static int GET_ALL_PATIENT = 1002;
            public static int HAPPY_BIRTHDAY = 1003;
            public static int CUSTOMIZE_SMS = 1004;

            public static int GENERAL_HEALTH_CHECK_UP = 1005;

            public static int CONSTANT_OCCATION_LISTING = 1006;
            public static int CONSTANT_REMINDER_OCCATION = 1007;
            public static int PATIENT_NOTIFICATION = 1008;
            public static int GET_DOCTOR_REMINDER = 1009;
            public static int GET_DOCTOR_REMINDER_ADD = 1010;
            public static int ADD_NEW_Report = 1011;
            public static int GET_USER_FILES = 1012;
            public static int DELET_USER_FILES = 1013;
            public static int EDIT_NEW_Report = 1014;
            public static int CONSTANT_PATIENT_REPORT_FILTER = 1015;
            public static int CONSTANT_PATIENT_APPOINTMENT = 1016;

        }


    }

    /**
     * ---------------------Common constants-----------------------
     */
    public static class Commons {

        //Request Code
        public final static String REQUEST_CODE = "request_code";

        public final static String CLINIC_IMAGES = "ClinicsImages";

        //Identification type
        public final static int TYPE_MOBILE = 10;
        /**
         * Identification types step by ten: 10, 20 and 30. The same values recur in other groups
         * of this class: 10 as LIST_TYPE_SPECIALITY and PKG_SMART_LISTING, and 20 as
         * FEES_TYPE_TELE_CONSULTATION and PKG_SMART_ONLINE_REPUTATION. A code is therefore unique
         * only within its own group.
         */
        public final static int TYPE_EMAIL = 20;
        public final static int TYPE_MOBILE_EMAIL = 30;

        //request codes
        public final static int REQUEST_CLINIC_IMAGE_1 = 1001;
        /**
         * The five clinic-image request codes take odd numbers from 1001 to 1009, so none of them
         * meets the camera, gallery and crop codes at 1010, 1020 and 1030.
         */
        public final static int REQUEST_CLINIC_IMAGE_2 = 1003;
        public final static int REQUEST_CLINIC_IMAGE_3 = 1005;
        public final static int REQUEST_CLINIC_IMAGE_4 = 1007;
        public final static int REQUEST_CLINIC_IMAGE_5 = 1009;

        public final static int REQUEST_CODE_CAMERA = 1010;
        public final static int REQUEST_CODE_GALLERY = 1020;
        public final static int REQUEST_PICTURE_CROP = 1030;

        /**
         * These request codes fall between 1110 and 1150 in steps of ten, though they are declared
         * out of order; EDIT_PATIENT_DOC and EDIT_ADD_REPORT below continue with 1160 and 1170.
         */
        public final static int REQUEST_CODE_EDIT_PROFILE = 1130;
        public final static int REQUEST_CODE_ADD_CLINIC = 1110;
        public final static int REQUEST_CODE_EDIT_CLINIC = 1120;
        public final static int REQUEST_CODE_CLINIC_LOCATION = 1150;
        public final static int REQUEST_CODE_DETAILED_PROFILE = 1140;
        //Return types
        public final static int ADD_PATIENTS_RETURN = 27;
        //list types

        public final static int LIST_TYPE_SPECIALITY = 10;
        /**
         * List types run from 10 to 26, with the three fee types, 20 to 22, placed inside the same
         * sequence, so a list type and a fee type never share a value. ADD_PATIENTS_RETURN takes
         * the next number, 27.
         */
        public final static int LIST_TYPE_DEGREE = 11;
        public final static int LIST_TYPE_COUNSIL = 12;
        public final static int LIST_TYPE_SERVICE = 13;
        public final static int LIST_TYPE_COLLEGE = 14;
        public final static int LIST_TYPE_MEMBERSHIP = 15;
        public final static int LIST_TYPE_CITY = 16;
        public final static int LIST_TYPE_YEAR = 17;
        public final static int LIST_TYPE_YEAR_REG = 18;
        public final static int LIST_TYPE_YEAR_AWARD = 19;
        public final static int FEES_TYPE_TELE_CONSULTATION = 20;
        public final static int FEES_TYPE_ONLINE_CONSULTATION = 21;
        public final static int FEES_TYPE_EXPRESS_APPOINTMENT = 22;
        public final static int LIST_TYPE_YEAR_EXP_FROM = 23;
        public final static int LIST_TYPE_YEAR_EXP_TO = 24;
        public final static int LIST_TYPE_YEAR_EDUCATION = 25;
        public final static int LIST_TYPE_PATIENTS = 26;

        //Provide Tabs
        public final static String TAB1 = "0";
        /**
         * Tab indexes are kept as the strings "0", "1" and "2" rather than ints, so compare them
         * with equals, not ==.
         */
        public final static String TAB2 = "1";
        public final static String TAB3 = "2";

        //packages
        public final static int PKG_SMART_LISTING = 10;
        /**
         * Package codes step by ten from 10 to 60.
         */
        public final static int PKG_SMART_ONLINE_REPUTATION = 20;
        public final static int PKG_SMART_APPOINTMENTS = 30;
        public final static int PKG_SMART_RECEPTIONIST = 40;
        public final static int PKG_SMART_CLINIC = 50;
        public final static int PKG_SMART_CLINIC_PLUS = 60;

        /**
         * Non-final, unlike the rest of this class, and equal to IntentExtraKeys.EDIT_PATIENT_DOC
         * and EDIT_ADD_REPORT. Each pair is two separate fields, so reassigning one leaves its
         * twin unchanged.
         */
        public static int EDIT_PATIENT_DOC=1160;
        public static int EDIT_ADD_REPORT=1170;


    }

    /***
     * Constants for all intent extras data
     */
    public static class IntentExtraKeys {

        public static final String LAYOUT = "layout";
        public static final String MAP_SIGNUP_PARAMS = "signupParamList";

        //Social Params Keys
        public static final String SOCIAL_TYPE = "socialLoginType";

        /**
         * Social keys mix letter case, "SocialUserId" against "socialUsername", and string keys
         * match only with the exact case.
         */
        public static final String SOCIAL_USER_ID = "SocialUserId";
        public static final String SOCIAL_USER_NAME = "socialUsername";
        public static final String SOCIAL_USER_EMAIL = "socialUserEmail";
        public static final String SOCIAL_USER_PROFILE_PIC_URL = "socialProfilePicUrl";

        /**
         * The ACTION_ codes are 100, 101 and 102. They are final literals, so they are
         * compile-time constants that can serve as switch labels, unlike the codes in
         * WebServiceRequestCodes.
         */
        public static final int ACTION_ADD_DOCTOR = 100;
        public static final int ACTION_ADD_SOCIAL = 101;
        public static final int ACTION_EDIT_DOCTOR = 102;
        public static final String ACTION_TYPE = "action_type";
        public static final String CROPPED_PIC_URI = "croppedImageUri";
        public static final String DOCTOR_DETAILS_MODEL = "doctorDetailsModel";

        /**
         * TYPE_ADD_CLINIC and TYPE_EDIT_CLINIC, 1111 and 1121, sit one above
         * Commons.REQUEST_CODE_ADD_CLINIC and REQUEST_CODE_EDIT_CLINIC, 1110 and 1120, so the two
         * pairs never share a value.
         */
        public static final int TYPE_ADD_CLINIC = 1111;
        public static final int TYPE_EDIT_CLINIC = 1121;

        public static final int TYPE_SELECT_PATIENT = 201;

        public static int EDIT_PATIENT_DOC=1160;
        public static int EDIT_ADD_REPORT=1170;

    }

    public static int SPLASH_TIME_OUT = 3000;

    public static class BundleExtraKeys {

        //Location Bundle

        public final static String BUNDLE_KEY_LOCATION_LONG = "longitude";
        /**
         * The latitude key text is "lattitude". Reading through this field rather than a typed
         * literal keeps the writer and the reader on the same string.
         */
        public final static String BUNDLE_KEY_LOCATION_LAT = "lattitude";
        public final static String BUNDLE_KEY_LOCATION = "location";
        public final static String BUNDLE_KEY_IS_LOCATION_FROM_ADD = "locationFromAddress";
        public final static String BUNDLE_KEY_CITY_ID = "cityId";
        /**
         * The bundle key "mobileNumber" is camel case, distinct from the "mobile_number" parameter
         * the verification services send.
         */
        public static final String BUNDLE_KEY_MOBILE_NUMBER = "mobileNumber";

    }


}
