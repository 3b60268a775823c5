/*
 * Only stores the Context passed to its constructor in a field.
 */
package com.prilaria.photopeople.util;

import android.content.Context;

public class SharedPreferenceUtil {

    private Context ctx;

    public SharedPreferenceUtil(Context ctx){
        this.ctx=ctx;
    }
}
