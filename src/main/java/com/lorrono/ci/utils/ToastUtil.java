/*
 * Shows a short toast by posting it to the main looper, so background callbacks can call show; the
 * toast appears later, not before show returns.
 */
package com.lorrono.ci.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * @description: toast util, callable from any thread
 **/
public class ToastUtil {

    public static void show(final Context context, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
