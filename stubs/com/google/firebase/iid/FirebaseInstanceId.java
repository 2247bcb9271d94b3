/* Stand-in for Firebase's FirebaseInstanceId (com.google.firebase.iid.FirebaseInstanceId; Firebase is not served
 * here): plain stand-in, the push token is a random UUID kept for the life of the process. */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here; Firebase gives null until a token has been made.
     */
    public String getToken() {
        return token;
    }
}
