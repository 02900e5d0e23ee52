/*
 * Keeps occasion settings in two ways. Each instance has its own method type, communication text,
 * occasion text and patient value, all starting as empty strings. A separate set of static
 * new-year fields is shared by the whole process, and the static accessors read and write that
 * shared set. Whatever one caller stores there is what every later caller sees, until something
 * overwrites it.
 */
package com.melbevo.doctorapp.app.models;

public class OccasionModule {

        /**
         * Instance fields start as empty strings, so their getters return "" rather than null
         * until a setter runs.
         */
        public String methodType="";
        public String communicationText="";
        public String occationText="";
        /**
         * chkPatient is a String, unlike the boolean static newYearCheckStatus.
         */
        public String chkPatient="";
        /**
         * These are public and static, so writes through the setters or straight to the fields
         * affect every user. They start as null, and newYearCheckStatus starts as false, rather
         * than as empty strings.
         */
        public static String newYearMethodType;
        public static String newYearCommunicationText;
        public static String newYearOccationText;
        public static String newYearChkPatient;
        public static boolean newYearCheckStatus;

    public static String getNewYearMethodType() {
        return newYearMethodType;
    }

    public static void setNewYearMethodType(String newYearMethodType) {
        OccasionModule.newYearMethodType = newYearMethodType;
    }

    public static String getNewYearCommunicationText() {
        return newYearCommunicationText;
    }

    public static void setNewYearCommunicationText(String newYearCommunicationText) {
        OccasionModule.newYearCommunicationText = newYearCommunicationText;
    }

    public static String getNewYearOccationText() {
        return newYearOccationText;
    }

    public static void setNewYearOccationText(String newYearOccationText) {
        OccasionModule.newYearOccationText = newYearOccationText;
    }

    public static String getNewYearChkPatient() {
        return newYearChkPatient;
    }

    public static void setNewYearChkPatient(String newYearChkPatient) {
        OccasionModule.newYearChkPatient = newYearChkPatient;
    }

    public static boolean getNewYearCheckStatus() {
        return newYearCheckStatus;
    }

    public static void setNewYearCheckStatus(boolean newYearCheckStatus) {
        OccasionModule.newYearCheckStatus = newYearCheckStatus;
    }

    public String getChkPatient() {
            return chkPatient;
        }

        public void setChkPatient(String chkPatient) {
            this.chkPatient = chkPatient;
        }

        public String getMethodType() {
            return methodType;
        }

        public void setMethodType(String methodType) {
            this.methodType = methodType;
        }

        public String getCommunicationText() {
            return communicationText;
        }

        public void setCommunicationText(String communicationText) {
            this.communicationText = communicationText;
        }

        public String getOccationText() {
            return occationText;
        }

        public void setOccationText(String occationText) {
            this.occationText = occationText;
        }
    }
