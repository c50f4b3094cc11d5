/*
 * Subclasses MainActivity to bind tabMain and vpMain from the layout and then run afterViews:
 * onCreate registers this activity with its own change notifier, and setContentView triggers
 * onViewChanged once the layout is inflated.
 */
package com.lorrono.ci;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the views of MainActivity and then calls afterViews.
 */
public final class MainActivity_ extends MainActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView comes after super.onCreate and the notifier restore, so the views exist
        // and onViewChanged fires through this activity's notifier.
        setContentView(R.layout.activity_main);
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
        tabMain = (TabLayout) hasViews.internalFindViewById(R.id.tabMain);
        vpMain = (ViewPager) hasViews.internalFindViewById(R.id.vpMain);
        // afterViews needs both fields set, since it hands vpMain the adapter and links tabMain to
        // it.
        afterViews();
    }
}
