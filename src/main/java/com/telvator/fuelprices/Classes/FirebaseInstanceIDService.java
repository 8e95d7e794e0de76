/*
 * Writes the Firebase instance ID token to the debug log whenever Firebase reports a token
 * refresh; nothing else receives it.
 */
package com.telvator.fuelprices.Classes;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService{
    private static final String TAG="MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        String refresh_token= FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refresh_token);
    }

    private void sendRegistrationToServer(String token){}
}
