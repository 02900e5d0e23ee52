/*
 * The Gson-mapped shape of a clinic-details reply, nested in layers. The outer model holds a
 * response, and the response holds a clinic_data object plus a message and a status. The clinic
 * object holds ids, names, fee strings, images, display rows and a Timings object. Timings binds
 * the JSON keys "0" to "6" to one object per day, each holding two string lists. Every type here
 * returns 0 from compareTo and null from getCompareField. Any level is null when its key is
 * missing, so callers walking the getters down from getResponse must check each step.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClinicDetailsModel implements WebResponse<ClinicDetailsModel> {
    private ClinicDetailsModelResponse response;

    public ClinicDetailsModelResponse getResponse() {
        return response;
    }

    public void setResponse(ClinicDetailsModelResponse response) {
        this.response = response;
    }

    @Override
    public int compareTo(ClinicDetailsModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    /**
     * A non-static inner class, so Java ties every instance to an enclosing ClinicDetailsModel. It
     * carries the clinic payload beside the reply's message text and int status code.
     */
    public class ClinicDetailsModelResponse implements WebResponse<ClinicDetailsModelResponse> {
        /**
         * The clinic object arrives under "clinic_data". The annotation fixes the key, so this
         * Java field name can change without affecting parsing.
         */
        @SerializedName("clinic_data")
        private ClinicDetails clinicDetails;
        /**
         * message and status bind by their own field names, so renaming either one silently stops
         * it from being filled.
         */
        private String message;
        private int status;

        public ClinicDetails getClinicDetails() {
            return clinicDetails;
        }

        public void setClinicDetails(ClinicDetails clinicDetails) {
            this.clinicDetails = clinicDetails;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Returns 0 when the reply had no status key, because an unset int field keeps its
         * default.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public int compareTo(ClinicDetailsModelResponse another) {
            return 0;
        }

        /**
         * Returns null here as in every other type in this file, so no field serves as a compare
         * key.
         */
        @Override
        public String getCompareField() {
            return null;
        }

        /**
         * The clinic record. Nine fields have no annotation and match JSON keys of the same
         * spelling: address, duration, id, lattitude, longitude, name, pincode, status and
         * timings. Every other field takes the key named in its annotation.
         */
        public class ClinicDetails implements WebResponse<ClinicDetails> {
            private String address;
            @SerializedName("city_id")
            private String cityId;
            @SerializedName("city_name")
            private String cityName;
            /**
             * All four fee values, consultation, express, online and tele, are held as strings.
             * Any arithmetic needs parsing first and must cope with null, empty or non-numeric
             * text.
             */
            @SerializedName("consultation_fees")
            private String consultationFees;
            @SerializedName("contact_number")
            private String contactNumber;
            @SerializedName("created_on")
            private String createdOn;
            /**
             * "disptimings" is read as a JSON array of DaysRange rows. There is no initializer, so
             * the list is null rather than empty when the key is absent.
             */
            @SerializedName("disptimings")
            private ArrayList<DaysRange> displayTimings;
            @SerializedName("doctor_id")
            private String doctorId;
            /**
             * duration is a plain String with no unit given here, so code using it as a number has
             * to parse it first.
             */
            private String duration;
            @SerializedName("express_fees")
            private String expressFees;
            private String id;
            /**
             * The JSON key "image" holds an array of strings, collected here as imageList. It is
             * null when the key is absent.
             */
            @SerializedName("image")
            private ArrayList<String> imageList;
            /**
             * This field's name is its JSON key, as with longitude below. Renaming it stops the
             * value from loading, and both values stay as unparsed strings.
             */
            private String lattitude;
            @SerializedName("location_id")
            private String locationId;
            @SerializedName("location_name")
            private String locationName;
            private String longitude;
            private String name;
            @SerializedName("online_fees")
            private String onlineFees;
            @SerializedName("other_location")
            private String otherLocation;
            private String pincode;
            @SerializedName("practo_address")
            private String practoAddress;
            @SerializedName("state_id")
            private String stateId;
            @SerializedName("state_name")
            private String stateName;
            /**
             * Unlike the int status on ClinicDetailsModelResponse, this status is a String bound
             * to the clinic object's own "status" key.
             */
            private String status;
            @SerializedName("tele_fees")
            private String teleFees;
            /**
             * Bound to the key "timings" with no annotation. It holds the per-day firsthalf and
             * secondhalf lists, while displayTimings holds the DaysRange rows.
             */
            private Timings timings;
            @SerializedName("updated_on")
            private String updatedOn;
            @SerializedName("user_id")
            private String userId;

            /**
             * Plain accessors follow. Each getter returns the stored reference itself, and each
             * setter overwrites it with no validation or copying.
             */
            public String getStateName() {
                return stateName;
            }

            public void setStateName(String stateName) {
                this.stateName = stateName;
            }

            public String getStateId() {
                return stateId;
            }

            public void setStateId(String stateId) {
                this.stateId = stateId;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getDoctorId() {
                return doctorId;
            }

            public void setDoctorId(String doctorId) {
                this.doctorId = doctorId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLocationId() {
                return locationId;
            }

            public void setLocationId(String locationId) {
                this.locationId = locationId;
            }

            public String getOtherLocation() {
                return otherLocation;
            }

            public void setOtherLocation(String otherLocation) {
                this.otherLocation = otherLocation;
            }

            public String getCityId() {
                return cityId;
            }

            public void setCityId(String cityId) {
                this.cityId = cityId;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getPractoAddress() {
                return practoAddress;
            }

            public void setPractoAddress(String practoAddress) {
                this.practoAddress = practoAddress;
            }

            public String getContactNumber() {
                return contactNumber;
            }

            public void setContactNumber(String contactNumber) {
                this.contactNumber = contactNumber;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getLattitude() {
                return lattitude;
            }

            public void setLattitude(String lattitude) {
                this.lattitude = lattitude;
            }

            public String getPincode() {
                return pincode;
            }

            public void setPincode(String pincode) {
                this.pincode = pincode;
            }

            public Timings getTimings() {
                return timings;
            }

            /**
             * Replacing timings swaps the whole per-day object at once. The previous day objects
             * are no longer reachable from this clinic.
             */
            public void setTimings(Timings timings) {
                this.timings = timings;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getConsultationFees() {
                return consultationFees;
            }

            public void setConsultationFees(String consultationFees) {
                this.consultationFees = consultationFees;
            }

            public String getTeleFees() {
                return teleFees;
            }

            public void setTeleFees(String teleFees) {
                this.teleFees = teleFees;
            }

            public String getOnlineFees() {
                return onlineFees;
            }

            public void setOnlineFees(String onlineFees) {
                this.onlineFees = onlineFees;
            }

            public String getExpressFees() {
                return expressFees;
            }

            public void setExpressFees(String expressFees) {
                this.expressFees = expressFees;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getCreatedOn() {
                return createdOn;
            }

            public void setCreatedOn(String createdOn) {
                this.createdOn = createdOn;
            }

            public String getUpdatedOn() {
                return updatedOn;
            }

            public void setUpdatedOn(String updatedOn) {
                this.updatedOn = updatedOn;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getLocationName() {
                return locationName;
            }

            public void setLocationName(String locationName) {
                this.locationName = locationName;
            }

            /**
             * Every pair compares equal, so a stable sort such as Collections.sort leaves a list
             * of ClinicDetails in its existing order.
             */
            @Override
            public int compareTo(ClinicDetails another) {
                return 0;
            }

            @Override
            public String getCompareField() {
                return null;
            }

            /**
             * Returns the stored list, not a copy, so adding to it changes this clinic. It may be
             * null.
             */
            public ArrayList<String> getImageList() {
                return imageList;
            }

            public void setImageList(ArrayList<String> imageList) {
                this.imageList = imageList;
            }

            /**
             * Returns the stored list of DaysRange rows, which is null when the reply had no
             * "disptimings" key.
             */
            public ArrayList<DaysRange> getDisplayTimings() {
                return displayTimings;
            }

            public void setDisplayTimings(ArrayList<DaysRange> displayTimings) {
                this.displayTimings = displayTimings;
            }

            /**
             * One display row: a day label with two time strings taken from the JSON keys "day",
             * "time1" and "time2".
             */
            public class DaysRange implements WebResponse<DaysRange> {
                /**
                 * The key is "day" although the field is called daysRange. The annotation, not the
                 * field name, decides the binding.
                 */
                @SerializedName("day")
                private String daysRange;
                /**
                 * time1 fills firstHalfRange and time2 fills secondHalfRange. Both stay free-form
                 * strings, and nothing here parses them.
                 */
                @SerializedName("time1")
                private String firstHalfRange;
                @SerializedName("time2")
                private String secondHalfRange;

                public String getDaysRange() {
                    return daysRange;
                }

                public void setDaysRange(String daysRange) {
                    this.daysRange = daysRange;
                }

                public String getFirstHalfRange() {
                    return firstHalfRange;
                }

                public void setFirstHalfRange(String firstHalfRange) {
                    this.firstHalfRange = firstHalfRange;
                }

                public String getSecondHalfRange() {
                    return secondHalfRange;
                }

                public void setSecondHalfRange(String secondHalfRange) {
                    this.secondHalfRange = secondHalfRange;
                }

                /**
                 * Returns 0 for any pair, like every other compareTo in this file.
                 */
                @Override
                public int compareTo(DaysRange another) {
                    return 0;
                }

                @Override
                public String getCompareField() {
                    return null;
                }
            }

            /**
             * A per-day schedule keyed by the JSON object keys "0" through "6". Each key fills one
             * field, and a missing key leaves that day null, so callers must null-check before
             * reading its lists.
             */
            public class Timings implements WebResponse<Timings> {
                /**
                 * The field order does not follow the key order; the annotations alone decide the
                 * pairing. "5" goes to friday, "1" to monday, "6" to saturday, "0" to sunday, "4"
                 * to thirsday, "2" to tuesday and "3" to wednesday.
                 */
                @SerializedName("5")
                private Friday friday;
                @SerializedName("1")
                private Monday monday;
                @SerializedName("6")
                private Saturday saturday;
                @SerializedName("0")
                private Sunday sunday;
                @SerializedName("4")
                private Thirsday thirsday;
                @SerializedName("2")
                private Tuesday tuesday;
                @SerializedName("3")
                private Wednesday wednesday;


                /**
                 * The getters return the day objects directly, or null for any key the reply
                 * lacked.
                 */
                public Monday getMonday() {
                    return monday;
                }

                public void setMonday(Monday monday) {
                    this.monday = monday;
                }

                public Tuesday getTuesday() {
                    return tuesday;
                }

                public void setTuesday(Tuesday tuesday) {
                    this.tuesday = tuesday;
                }

                public Wednesday getWednesday() {
                    return wednesday;
                }

                public void setWednesday(Wednesday wednesday) {
                    this.wednesday = wednesday;
                }

                public Thirsday getThirsday() {
                    return thirsday;
                }

                public void setThirsday(Thirsday thirsday) {
                    this.thirsday = thirsday;
                }

                public Friday getFriday() {
                    return friday;
                }

                public void setFriday(Friday friday) {
                    this.friday = friday;
                }

                public Saturday getSaturday() {
                    return saturday;
                }

                public void setSaturday(Saturday saturday) {
                    this.saturday = saturday;
                }

                public Sunday getSunday() {
                    return sunday;
                }

                public void setSunday(Sunday sunday) {
                    this.sunday = sunday;
                }

                /**
                 * Returns 0 for any pair, so Timings objects carry no order.
                 */
                @Override
                public int compareTo(Timings arg0) {
                    return 0;
                }

                @Override
                public String getCompareField() {
                    return null;
                }

                /**
                 * Friday is a non-static inner class of Timings, like the six day classes below.
                 * All seven have the same shape: two string lists, firsthalf and secondhalf, bound
                 * by field name.
                 */
                public class Friday implements WebResponse<Friday> {
                    /**
                     * firsthalf and secondhalf match JSON keys of the same spelling. Each is null
                     * when its key is absent and empty when the JSON array is empty.
                     */
                    private ArrayList<String> firsthalf;
                    private ArrayList<String> secondhalf;

                    /**
                     * Returns the stored list itself, so edits through it change this day's data.
                     */
                    public ArrayList<String> getFirsthalf() {
                        return firsthalf;
                    }

                    public void setFirsthalf(ArrayList<String> firsthalf) {
                        this.firsthalf = firsthalf;
                    }

                    public ArrayList<String> getSecondhalf() {
                        return secondhalf;
                    }

                    public void setSecondhalf(ArrayList<String> secondhalf) {
                        this.secondhalf = secondhalf;
                    }

                    @Override
                    public int compareTo(Friday another) {
                        return 0;
                    }

                    @Override
                    public String getCompareField() {
                        return null;
                    }
                }

                /**
                 * The same two-list shape as Friday, filled from key "1". The day classes share no
                 * type beyond WebResponse, so code handling all days must treat each class
                 * separately.
                 */
                public class Monday implements WebResponse<Monday> {
                    private ArrayList<String> firsthalf;
                    private ArrayList<String> secondhalf;

                    /**
                     * Returns the stored list directly, or null if the "1" object had no firsthalf
                     * key.
                     */
                    public ArrayList<String> getFirsthalf() {
                        return firsthalf;
                    }

                    public void setFirsthalf(ArrayList<String> firsthalf) {
                        this.firsthalf = firsthalf;
                    }

                    public ArrayList<String> getSecondhalf() {
                        return secondhalf;
                    }

                    public void setSecondhalf(ArrayList<String> secondhalf) {
                        this.secondhalf = secondhalf;
                    }

                    @Override
                    public int compareTo(Monday another) {
                        return 0;
                    }

                    @Override
                    public String getCompareField() {
                        return null;
                    }
                }

                /**
                 * The slot lists for key "6", with the same fields and accessor behaviour as
                 * Friday.
                 */
                public class Saturday implements WebResponse<Saturday> {
                    private ArrayList<String> firsthalf;
                    private ArrayList<String> secondhalf;

                    public ArrayList<String> getFirsthalf() {
                        return firsthalf;
                    }

                    public void setFirsthalf(ArrayList<String> firsthalf) {
                        this.firsthalf = firsthalf;
                    }

                    public ArrayList<String> getSecondhalf() {
                        return secondhalf;
                    }

                    public void setSecondhalf(ArrayList<String> secondhalf) {
                        this.secondhalf = secondhalf;
                    }

                    @Override
                    public int compareTo(Saturday another) {
                        return 0;
                    }

                    @Override
                    public String getCompareField() {
                        return null;
                    }
                }

                /**
                 * The slot lists for key "0", with the same fields and accessor behaviour as
                 * Friday.
                 */
                public class Sunday implements WebResponse<Sunday> {
                    private ArrayList<String> firsthalf;
                    private ArrayList<String> secondhalf;

                    public ArrayList<String> getFirsthalf() {
                        return firsthalf;
                    }

                    public void setFirsthalf(ArrayList<String> firsthalf) {
                        this.firsthalf = firsthalf;
                    }

                    public ArrayList<String> getSecondhalf() {
                        return secondhalf;
                    }

                    public void setSecondhalf(ArrayList<String> secondhalf) {
                        this.secondhalf = secondhalf;
                    }

                    @Override
                    public int compareTo(Sunday another) {
                        return 0;
                    }

                    @Override
                    public String getCompareField() {
                        return null;
                    }
                }

                /**
                 * The slot lists for key "4", bound to the thirsday field, with the same fields
                 * and accessor behaviour as Friday.
                 */
                public class Thirsday implements WebResponse<Thirsday> {
                    private ArrayList<String> firsthalf;
                    private ArrayList<String> secondhalf;

                    public ArrayList<String> getFirsthalf() {
                        return firsthalf;
                    }

                    public void setFirsthalf(ArrayList<String> firsthalf) {
                        this.firsthalf = firsthalf;
                    }

                    public ArrayList<String> getSecondhalf() {
                        return secondhalf;
                    }

                    public void setSecondhalf(ArrayList<String> secondhalf) {
                        this.secondhalf = secondhalf;
                    }

                    @Override
                    public int compareTo(Thirsday another) {
                        return 0;
                    }

                    @Override
                    public String getCompareField() {
                        return null;
                    }
                }

                /**
                 * The slot lists for key "2", with the same fields and accessor behaviour as
                 * Friday.
                 */
                public class Tuesday implements WebResponse<Tuesday> {
                    private ArrayList<String> firsthalf;
                    private ArrayList<String> secondhalf;

                    public ArrayList<String> getFirsthalf() {
                        return firsthalf;
                    }

                    public void setFirsthalf(ArrayList<String> firsthalf) {
                        this.firsthalf = firsthalf;
                    }

                    public ArrayList<String> getSecondhalf() {
                        return secondhalf;
                    }

                    public void setSecondhalf(ArrayList<String> secondhalf) {
                        this.secondhalf = secondhalf;
                    }

                    @Override
                    public int compareTo(Tuesday another) {
                        return 0;
                    }

                    @Override
                    public String getCompareField() {
                        return null;
                    }
                }

                /**
                 * The slot lists for key "3", with the same fields and accessor behaviour as
                 * Friday.
                 */
                public class Wednesday implements WebResponse<Wednesday> {
                    private ArrayList<String> firsthalf;
                    private ArrayList<String> secondhalf;

                    public ArrayList<String> getFirsthalf() {
                        return firsthalf;
                    }

                    public void setFirsthalf(ArrayList<String> firsthalf) {
                        this.firsthalf = firsthalf;
                    }

                    public ArrayList<String> getSecondhalf() {
                        return secondhalf;
                    }

                    public void setSecondhalf(ArrayList<String> secondhalf) {
                        this.secondhalf = secondhalf;
                    }

                    /**
                     * Returns 0 like every day class, so these objects have no order.
                     * getCompareField below likewise returns null.
                     */
                    @Override
                    public int compareTo(Wednesday another) {
                        return 0;
                    }

                    @Override
                    public String getCompareField() {
                        return null;
                    }
                }


            }
        }
    }
}
