/*
 * Gson fills public total_count from the JSON key "summary".
 */
package com.bralalia.android.library.ttc.model;

import com.google.gson.annotations.SerializedName;

public class SummaryTTSN {
    @SerializedName("summary")
    public String total_count;

}
