// Stand-in for the ad service's controller, which no registry here serves: it shows no ad and lets
// the caller go on at once.
package com.haitv.admob;

import android.app.Activity;

public class AdmobController {

    public static void adFullScreen(String appId, String unitId, Activity activity, int first, int every) {
    }
}
