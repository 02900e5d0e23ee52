package com.melbevo.doctorapp;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code in every test (robolectric.properties): Robolectric's stock shadow
 * keeps tabs in a list of its own and never builds the TabWidget that FragmentTabHost fills.
 * Set for the whole run, so that every test class shares one sandbox and one backend stand-in.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
