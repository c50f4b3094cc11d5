/*
 * Wraps a private SharedPreferences file named CiPrefs and exposes the logged-in user's uid, name,
 * phone and department as string fields.
 */
package com.lorrono.ci;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * @description: the logged-in user's values
 **/
public class CiPrefs extends SharedPreferencesHelper {

    public CiPrefs(Context context) {
        super(context.getSharedPreferences("CiPrefs", Context.MODE_PRIVATE));
    }

    /**
     * An empty uid, the default when none is stored, is what LoginActivity takes to mean nobody is
     * logged in.
     */
    public StringPrefField uid() {
        return stringField("uid", "");
    }

    public StringPrefField name() {
        return stringField("name", "");
    }

    public StringPrefField phone() {
        return stringField("phone", "");
    }

    public StringPrefField deptName() {
        return stringField("deptName", "");
    }
}
