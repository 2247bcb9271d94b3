/*
 * A friend's user id and profile picture URL; the SDK test checks that the id survives
 * ContentLounge's parceling.
 */
package com.bralalia.android.library.ttc.model;

import java.io.Serializable;

public class FacebookFriend implements Serializable {
    private String fb_user_id;
    private String profile_pic_url;

    public String getFb_user_id() {
        return fb_user_id;
    }

    public String getProfile_pic_url() {
        return profile_pic_url;
    }
}
