/*
 * Gson model of the login and sign-up answer: LoginModel wraps LoginResponse, which carries an int
 * status, a message and the UserData block. UserData offers only getters, so its values are fixed
 * once parsed. Every value in it, including ids, dates and the contact number, stays a string
 * exactly as received. LoginResponse and UserData are non-static inner classes, so each instance
 * belongs to an instance of its enclosing class.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of user/login and user/signup: response{status, message, user_data{...}}; the user_data
 * values are what BaseActivity.storeUserDetails keeps in preferences under the same keys.
 */
public class LoginModel implements WebResponse<LoginModel> {
    private LoginResponse response;

    public LoginResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(LoginModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class LoginResponse implements WebResponse<LoginResponse> {
        /**
         * If user_data is absent from the reply, getUserData returns null, so callers read status
         * before touching any user field.
         */
        @SerializedName("user_data")
        private UserData userData;

        private String message;

        /**
         * Int field: a missing status key reads as 0.
         */
        private int status;

        public UserData getUserData() {
            return userData;
        }

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public int compareTo(LoginResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        public class UserData {
            /**
             * Each field has an explicit snake_case key because its Java name differs from the
             * JSON key. Renaming a field leaves parsing unchanged only as long as its annotation
             * keeps the original key.
             */
            @SerializedName("user_id")
            private String userId;

            @SerializedName("doctor_id")
            private String doctorId;

            @SerializedName("user_type")
            private String userType;

            @SerializedName("user_name")
            private String userName;

            @SerializedName("user_email_id")
            private String userEmailId;

            @SerializedName("user_password")
            private String userPassword;

            @SerializedName("contact_number")
            private String contactNumber;

            /**
             * user_dob, end_date and rec_end_date are plain strings. No date parsing happens here,
             * so their format is whatever arrives in the reply.
             */
            @SerializedName("user_dob")
            private String userDob;

            @SerializedName("user_image_url")
            private String userImageUrl;

            /**
             * package_id and rec_package_id are separate keys, each paired with its own end date.
             * The two pairs are read independently, and either can be null if its key is missing.
             */
            @SerializedName("package_id")
            private String packageId;

            @SerializedName("end_date")
            private String endDate;

            @SerializedName("rec_package_id")
            private String recPackageId;

            @SerializedName("rec_end_date")
            private String recEndDate;

            public String getUserId() {
                return userId;
            }

            public String getDoctorId() {
                return doctorId;
            }

            public String getUserType() {
                return userType;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserEmailId() {
                return userEmailId;
            }

            public String getUserPassword() {
                return userPassword;
            }

            public String getContactNumber() {
                return contactNumber;
            }

            public String getUserDob() {
                return userDob;
            }

            public String getUserImageUrl() {
                return userImageUrl;
            }

            public String getPackageId() {
                return packageId;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getRecPackageId() {
                return recPackageId;
            }

            public String getRecEndDate() {
                return recEndDate;
            }
        }
    }
}
