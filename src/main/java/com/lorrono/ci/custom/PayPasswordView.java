/*
 * Builds a vertical pad in code: a dot row followed by four rows of three keys, where each key
 * press edits a digit buffer that the dot row mirrors. Subclasses implement passwordFull to
 * receive the six digits; the buffer is emptied before that call, so the pad is ready for the next
 * entry.
 */
package com.lorrono.ci.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-digit pay password pad: a row showing how many digits are in, the digit keys and a delete
 * key. passwordFull gets the password when the sixth digit is entered, and the pad starts over.
 */
public abstract class PayPasswordView extends LinearLayout {

    private static final int LENGTH = 6;

    private final StringBuilder password = new StringBuilder();
    private final TextView tvPassword;

    public PayPasswordView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        tvPassword = new TextView(context);
        tvPassword.setGravity(Gravity.CENTER);
        tvPassword.setTextSize(24);
        addView(tvPassword);
        // Index 9 is the empty string, which becomes a blank View holding the bottom-left cell so
        // 0 sits in the middle column.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // Every third key opens a new row: indexes 0, 3, 6 and 9 each start one, giving 12
            // keys in 4 rows.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            final String key = keys[i];
            View keyView = key.isEmpty() ? new View(context) : new Button(context);
            if (keyView instanceof Button) {
                ((Button) keyView).setText(key);
                keyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        press(key);
                    }
                });
            }
            row.addView(keyView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        showPassword();
    }

    private void press(String key) {
        if ("删除".equals(key)) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else {
            password.append(key);
        }
        String full = password.toString();
        // Example: the sixth digit makes the buffer 123456; full keeps that copy, the buffer
        // resets to empty and the dots redraw all hollow before passwordFull gets 123456.
        if (password.length() == LENGTH) {
            password.setLength(0);
        }
        showPassword();
        if (full.length() == LENGTH) {
            passwordFull(full);
        }
    }

    private void showPassword() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            dots.append(i < password.length() ? "●" : "○");
        }
        tvPassword.setText(dots);
    }

    public abstract void passwordFull(String password);
}
