/*
 * Parses the doctor profile into static nested classes: response holds status, message and
 * doctor_data, and doctor_data splits into basic, with contact, registration and council details
 * plus the speciality and qualification lists, and advance, with the display lines of each
 * detailed section. Every class on this path implements Serializable, and every field is a String,
 * an int, or an ArrayList of Strings or of Serializable classes, which lets the whole tree pass
 * through Java serialization. Only DoctorData has setters, for basic and advance.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Doctor profile from doctor/profile; Serializable because it travels as an intent extra.
 */
public class DoctorDetailsModel implements WebResponse<DoctorDetailsModel>, Serializable {
    /**
     * Must stay Serializable along with its nested types; a field of a non-Serializable type would
     * make serializing the model throw NotSerializableException.
     */
    private DoctorDetailsModelResponse response;

    public DoctorDetailsModelResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(DoctorDetailsModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    /**
     * Static, unlike the inner classes of DoctorAdvanceDetailsModel, so serializing it does not
     * drag in an enclosing instance.
     */
    public static class DoctorDetailsModelResponse implements WebResponse<DoctorDetailsModelResponse>, Serializable {
        @SerializedName("doctor_data")
        private DoctorData doctorData;

        /**
         * The server's text for the reply, as sent.
         */
        private String message;

        /**
         * An int; a missing status reads as 0.
         */
        private int status;

        public DoctorData getDoctorData() {
            return doctorData;
        }

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public int compareTo(DoctorDetailsModelResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        /**
         * Holds basic and advance, the only members with setters anywhere in this tree.
         */
        public static class DoctorData implements Serializable {
            /**
             * Null when the profile JSON has no basic object.
             */
            private DocBasicInfo basic;

            private DocAdavanceInfo advance;

            public DocBasicInfo getBasic() {
                return basic;
            }

            public void setBasic(DocBasicInfo basic) {
                this.basic = basic;
            }

            public DocAdavanceInfo getAdvance() {
                return advance;
            }

            public void setAdvance(DocAdavanceInfo advance) {
                this.advance = advance;
            }

            public static class DocBasicInfo implements Serializable {
                private String name;

                /**
                 * Kept as the string sent by the server; nothing here loads or checks it.
                 */
                private String image;

                @SerializedName("contact_number")
                private String contactNumber;

                private String gender;

                /**
                 * Kept as the string sent by the server; no numeric parsing happens here.
                 */
                private String yoe;

                @SerializedName("regno")
                private String regNo;

                /**
                 * The council comes as both an id and a name, so either can be shown or sent
                 * without a lookup.
                 */
                @SerializedName("council_id")
                private String councilId;

                @SerializedName("council_name")
                private String councilName;

                private String summary;

                /**
                 * Specialities as id and name pairs, kept apart from other_speciality, which holds
                 * plain strings without ids.
                 */
                @SerializedName("speciality")
                private ArrayList<SpecialityData> specialityData;

                @SerializedName("other_speciality")
                private ArrayList<String> otherSpeciality;

                /**
                 * The same split for qualifications: id and name pairs here, plain strings in
                 * other_qualification.
                 */
                @SerializedName("qualification")
                private ArrayList<QualificationData> qualificationData;

                @SerializedName("other_qualification")
                private ArrayList<String> otherQualification;

                public String getName() {
                    return name;
                }

                public String getImage() {
                    return image;
                }

                public String getContactNumber() {
                    return contactNumber;
                }

                public String getGender() {
                    return gender;
                }

                public String getYoe() {
                    return yoe;
                }

                public String getRegNo() {
                    return regNo;
                }

                public String getCouncilId() {
                    return councilId;
                }

                public String getCouncilName() {
                    return councilName;
                }

                public String getSummary() {
                    return summary;
                }

                /**
                 * Returns null rather than an empty list when the key is absent.
                 */
                public ArrayList<SpecialityData> getSpecialityData() {
                    return specialityData;
                }

                public ArrayList<String> getOtherSpeciality() {
                    return otherSpeciality;
                }

                public ArrayList<QualificationData> getQualificationData() {
                    return qualificationData;
                }

                public ArrayList<String> getOtherQualification() {
                    return otherQualification;
                }

                /**
                 * Id and name as strings, read-only after parsing.
                 */
                public static class SpecialityData implements Serializable {
                    private String id;

                    private String name;

                    public String getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }
                }

                /**
                 * A separate type from the QualificationData in DegreeListModel and without
                 * setters, so one cannot stand in for the other.
                 */
                public static class QualificationData implements Serializable {
                    private String id;

                    private String name;

                    public String getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }

            /**
             * Display lines of the detailed profile, one list per section.
             */
            public static class DocAdavanceInfo implements Serializable {
                /**
                 * Each section is a list of ready-made lines, unlike the structured
                 * AdvanceInfoArray entries of DoctorAdvanceDetailsModel.
                 */
                @SerializedName("specializations")
                private ArrayList<String> specializationData;

                @SerializedName("education")
                private ArrayList<String> educationData;

                @SerializedName("services")
                private ArrayList<String> servicesData;

                @SerializedName("experience")
                private ArrayList<String> experienceData;

                @SerializedName("awardsandrecognitions")
                private ArrayList<String> awardsRecData;

                @SerializedName("membership")
                private ArrayList<String> membershipData;

                /**
                 * Seven sections in all; the registrations and qualifications of the advance
                 * profile have no list here.
                 */
                @SerializedName("paperspublished")
                private ArrayList<String> papersPublishData;

                /**
                 * The getters hand back the stored lists themselves, so edits made through them
                 * change this model.
                 */
                public ArrayList<String> getSpecializationData() {
                    return specializationData;
                }

                public ArrayList<String> getEducationData() {
                    return educationData;
                }

                public ArrayList<String> getServicesData() {
                    return servicesData;
                }

                public ArrayList<String> getExperienceData() {
                    return experienceData;
                }

                public ArrayList<String> getAwardsRecData() {
                    return awardsRecData;
                }

                public ArrayList<String> getMembershipData() {
                    return membershipData;
                }

                public ArrayList<String> getPapersPublishData() {
                    return papersPublishData;
                }
            }
        }
    }
}
