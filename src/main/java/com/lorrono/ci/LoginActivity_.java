/*
 * Subclasses LoginActivity so the layout's views and buttons get wired up: onCreate installs this
 * activity's change notifier while registering, then setContentView fires it, and onViewChanged
 * looks up the two fields, attaches the click handlers and only then calls afterViews.
 */
package com.lorrono.ci;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the views and clicks of LoginActivity and runs toMain on the main thread.
 */
public final class LoginActivity_ extends LoginActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration
        // lands on this activity's notifier and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        etPhone = (EditText) hasViews.internalFindViewById(R.id.etPhone);
        etCode = (EditText) hasViews.internalFindViewById(R.id.etCode);
        View view_btnSendCode = hasViews.internalFindViewById(R.id.btnSendCode);
        // A layout without this button just gets no listener instead of a null dereference.
        if (view_btnSendCode != null) {
            view_btnSendCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnSendCodeClick();
                }
            });
        }
        View view_btnLogin = hasViews.internalFindViewById(R.id.btnLogin);
        if (view_btnLogin != null) {
            view_btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnLoginClick();
                }
            });
        }
        // afterViews runs last, after every field is bound, because it may call toMain straight
        // away for a stored uid.
        afterViews();
    }

    @Override
    void toMain() {
        // Posting with an empty id and zero delay runs the parent toMain on the main thread, so
        // login callbacks can call it from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.toMain();
            }
        }, 0L);
    }
}
