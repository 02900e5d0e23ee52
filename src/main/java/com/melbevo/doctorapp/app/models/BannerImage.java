/*
 * Reads the advert reply directly from the root object, where banner holds the single campaing_url
 * string.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;

/**
 * Dashboard advert, without the usual response wrapper:
 * {"banner":{"campaing_url":"<absolute URL>"}}.
 */
public class BannerImage implements WebResponse<BannerImage> {
    private Banner banner;

    public Banner getBanner() {
        return banner;
    }

    @Override
    public int compareTo(BannerImage another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class Banner {
        /**
         * Spelled exactly as the JSON key, which Gson matches without an annotation; renaming the
         * field would leave it unfilled.
         */
        private String campaing_url;

        public String getCampaing_url() {
            return campaing_url;
        }
    }
}
