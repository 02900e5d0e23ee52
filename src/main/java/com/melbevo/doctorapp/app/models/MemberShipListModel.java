/*
 * Gson model of the membership master list: MemberShipListModel wraps MembershipListResponse,
 * which holds an int status and a list of MembershipData id/name pairs. Both nested classes are
 * static, so they need no enclosing instance. A MembershipData can be created with new and filled
 * through its setters as well as by parsing.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Membership master list: response{status, membership_data[{id, name}]}.
 */
public class MemberShipListModel implements WebResponse<MemberShipListModel> {
    private MembershipListResponse response;

    public MembershipListResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(MemberShipListModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public static class MembershipListResponse implements WebResponse<MembershipListResponse> {
        /**
         * The key membership_data maps onto this field. A reply without it leaves
         * getMembershipData returning null rather than an empty list, so callers check for null
         * before looping.
         */
        @SerializedName("membership_data")
        private ArrayList<MembershipData> membershipData;

        private int status;

        public ArrayList<MembershipData> getMembershipData() {
            return membershipData;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public int compareTo(MembershipListResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        public static class MembershipData {
            /**
             * id is kept as text exactly as received, not as a number, so equality checks on it
             * are string comparisons.
             */
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
