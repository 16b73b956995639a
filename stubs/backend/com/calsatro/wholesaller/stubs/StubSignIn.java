package com.calsatro.wholesaller.stubs;

import android.content.Context;

import com.calsatro.wholesaller.utils.SharedPreferenceClass;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for sign-in, which the app doesn't hold: stores the stub backend's user under the keys
 * the screens read ("userid", "phone", "email").
 */
public class StubSignIn {

    public static void signIn(Context context, StubBackend backend) throws JSONException {
        JSONObject user = backend.user();
        SharedPreferenceClass sharedPreferenceClass = new SharedPreferenceClass(context);
        sharedPreferenceClass.setValue_string("userid", user.getString("id"));
        sharedPreferenceClass.setValue_string("phone", user.getString("phone"));
        sharedPreferenceClass.setValue_string("email", user.getString("email"));
    }
}
