/*
 * Maps integer feature codes to on or off using the app name stored in RegistrationPrefs. Some
 * codes are on for every app, others only for listed names, and unknown codes show a toast and
 * return false. The name is read from preferences on each call, so a later setAppName changes
 * results without building a new gate.
 */
package com.bralalia.android.library.ttc.utils;

import android.content.Context;
import android.widget.Toast;

public class FeatureGate {
    /**
     * Decides per feature code whether a feature is enabled for the current app.
     * App names are compared case sensitively.
     */


    private Context context;
    RegistrationPrefs prefs;

    public FeatureGate(Context context){
        this.context = context;
        prefs = RegistrationPrefs.getInstance(context);
    }
    public boolean isFeatureEnabled(int feature){

        // Example: with app name DEN, code 2002 is true and 2003 false; an unset name is empty and
        // matches none, leaving every name-checked code false.
        switch(feature){
            case 2001:
                return true;
            case 2002:
                return prefs.getAppName().equals("beIN SPORTS") || prefs.getAppName().equals("Hathway") || prefs.getAppName().equals("DEN");
            case 2003:
               return prefs.getAppName().equals("JUST LOCAL") || prefs.getAppName().equals("Bean n Beyond");
            case 2004:
                return prefs.getAppName().equals("JUST LOCAL") || prefs.getAppName().equals("Bean n Beyond");
            case 2009:
                return prefs.getAppName().equals("JUST LOCAL") || prefs.getAppName().equals("Bean n Beyond");
            case 2010:
            case 2011:
            case 2012:
                return true;
            case 2014:
            case 2016:
            case 2021:
                return prefs.getAppName().equals("Ae Dil Hai Mushkil Movie Songs");
            case 2015:
            case 2017:
            case 2019:
            case 2020:
                return prefs.getAppName().equals("AStanford");
            case 2018:
                return prefs.getAppName().equals("Dev");
            default:
                // Unknown codes land here; the toast uses the context given to the constructor.
                Toast.makeText(context, "Requested Feature Not Yet Defined", Toast.LENGTH_SHORT).show();
                return false;
        }
    }
}
