/*
 * Wraps one response holding a text status, a message and the list of ViewReportFileDataModel
 * entries under "file_data". Because status is a String, callers must compare with equals, not ==.
 * compareTo always returns 0 and getCompareField returns null at both levels.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;

import java.util.ArrayList;

/**
 * A patient's report files, read from "response"; status is the string "1" on success.
 */
public class ViewReportPojoModel implements WebResponse<ViewReportPojoModel> {
    private ViewReportResponse response;

    public ViewReportResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(ViewReportPojoModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    /**
     * A non-static inner class, unlike the static nested responses of the other list models, so
     * each instance belongs to an enclosing ViewReportPojoModel.
     */
    public class ViewReportResponse implements WebResponse<ViewReportResponse> {
        private String status;

        private String message;

        private ArrayList<ViewReportFileDataModel> file_data;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public ArrayList<ViewReportFileDataModel> getFile_data() {
            return file_data;
        }

        @Override
        public int compareTo(ViewReportResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
