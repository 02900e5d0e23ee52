// Stand-in for the Facebook SDK: the access token of a login; it carries the profile the login answered with.
package com.facebook;

import android.os.Bundle;

public class AccessToken {

    final Bundle mProfile;

    public AccessToken(Bundle profile) {
        mProfile = profile;
    }
}
