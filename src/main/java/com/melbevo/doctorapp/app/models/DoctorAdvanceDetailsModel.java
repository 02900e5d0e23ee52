/*
 * Parses the detailed profile reply as a chain of inner classes: response holds status, message
 * and doctor_data; doctor_data holds advance_data, the patient_data list and the doctor_summary
 * string; advance_data holds nine section lists. Every section list uses the same AdvanceInfoArray
 * entry, so an entry's meaning comes from the list it sits in and from which description and year
 * fields are filled. All classes here have getters only, so the model is read, not built, in code.
 * The two wrapper levels implement WebResponse with a compareTo that always returns 0.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Detailed (advance) profile from doctor/getadvanceprofile, as edited by DetailedProfileActivity.
 */
public class DoctorAdvanceDetailsModel implements WebResponse<DoctorAdvanceDetailsModel> {
    /**
     * Null when the reply has no "response" object; check it before reaching the nested data.
     */
    private DoctorAdvanceDetailsModelResponse response;

    public DoctorAdvanceDetailsModelResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(DoctorAdvanceDetailsModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing
     * DoctorAdvanceDetailsModel.
     */
    public class DoctorAdvanceDetailsModelResponse implements WebResponse<DoctorAdvanceDetailsModelResponse> {
        /**
         * Null when the doctor_data key is absent.
         */
        @SerializedName("doctor_data")
        private DoctorData doctorData;

        private String message;

        /**
         * An int; a missing status reads as 0.
         */
        private int status;

        public DoctorData getDoctorData() {
            return doctorData;
        }

        /**
         * The server's text for the reply, taken as sent.
         */
        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public int compareTo(DoctorAdvanceDetailsModelResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        public class DoctorData {
            /**
             * Holds the sections; the annotation bridges the field name and the JSON key
             * advance_data.
             */
            @SerializedName("advance_data")
            private AdvanceData doctorAdvanceData;

            /**
             * Name and number pairs; null if the reply omits patient_data.
             */
            @SerializedName("patient_data")
            private ArrayList<PatientData> patientList;

            /**
             * A single string, kept apart from the section lists.
             */
            @SerializedName("doctor_summary")
            private String doctorSummary;

            /**
             * Null when advance_data is missing.
             */
            public AdvanceData getDoctorAdvanceData() {
                return doctorAdvanceData;
            }

            public ArrayList<PatientData> getPatientList() {
                return patientList;
            }

            public String getDoctorSummary() {
                return doctorSummary;
            }

            /**
             * Nine lists, one per JSON key, each null when its key is missing, so a missing
             * section and an empty one differ only as null versus size 0.
             */
            public class AdvanceData {
                @SerializedName("services")
                private ArrayList<AdvanceInfoArray> servicesList;

                @SerializedName("specializations")
                private ArrayList<AdvanceInfoArray> specializationsList;

                @SerializedName("education")
                private ArrayList<AdvanceInfoArray> educationList;

                @SerializedName("experience")
                private ArrayList<AdvanceInfoArray> experienceList;

                @SerializedName("awardsandrecognitions")
                private ArrayList<AdvanceInfoArray> awardsAndRecognitionsList;

                @SerializedName("membership")
                private ArrayList<AdvanceInfoArray> membershipList;

                @SerializedName("registrations")
                private ArrayList<AdvanceInfoArray> registrationsList;

                @SerializedName("qualifications")
                private ArrayList<AdvanceInfoArray> qualificationsList;

                @SerializedName("paperspublished")
                private ArrayList<AdvanceInfoArray> papersPublishedList;

                /**
                 * The getters return the stored lists themselves, so changes made through them
                 * alter this model.
                 */
                public ArrayList<AdvanceInfoArray> getServicesList() {
                    return servicesList;
                }

                public ArrayList<AdvanceInfoArray> getSpecializationsList() {
                    return specializationsList;
                }

                public ArrayList<AdvanceInfoArray> getEducationList() {
                    return educationList;
                }

                public ArrayList<AdvanceInfoArray> getExperienceList() {
                    return experienceList;
                }

                public ArrayList<AdvanceInfoArray> getAwardsAndRecognitionsList() {
                    return awardsAndRecognitionsList;
                }

                public ArrayList<AdvanceInfoArray> getMembershipList() {
                    return membershipList;
                }

                public ArrayList<AdvanceInfoArray> getRegistrationsList() {
                    return registrationsList;
                }

                public ArrayList<AdvanceInfoArray> getQualificationsList() {
                    return qualificationsList;
                }

                public ArrayList<AdvanceInfoArray> getPapersPublishedList() {
                    return papersPublishedList;
                }

                /**
                 * One entry of a section; which descriptions and years are filled depends on the
                 * section (education: degree, college, from_year; experience: role, hospital, city,
                 * from_year, to_year; awards: name, from_year; registrations: number, council,
                 * from_year; the others: description1 only).
                 */
                public class AdvanceInfoArray {
                    /**
                     * Null when the entry's JSON has no such key.
                     */
                    private String description1;

                    private String description2;

                    private String description3;

                    /**
                     * Years are kept as strings, not numbers, so no range check happens at parse
                     * time.
                     */
                    @SerializedName("from_year")
                    private String fromYear;

                    /**
                     * Only the experience section uses an end year under the section rules above;
                     * other entries may leave it null.
                     */
                    @SerializedName("to_year")
                    private String toYear;

                    public String getDescription1() {
                        return description1;
                    }

                    public String getDescription2() {
                        return description2;
                    }

                    public String getDescription3() {
                        return description3;
                    }

                    public String getFromYear() {
                        return fromYear;
                    }

                    public String getToYear() {
                        return toYear;
                    }
                }
            }

            /**
             * One patient entry of patient_data, with name and number as strings mapped from
             * snake_case keys.
             */
            public class PatientData {
                @SerializedName("patient_name")
                private String patientName;

                @SerializedName("patient_number")
                private String patientNumber;

                public String getPatientName() {
                    return patientName;
                }

                public String getPatientNumber() {
                    return patientNumber;
                }
            }
        }
    }
}
