/*
 * Concrete settings fragment that binds the four text views and the logout button, then runs
 * afterViews. onCreate registers this fragment with its own notifier. onCreateView inflates
 * fragment_setting when the base returns no view. onViewCreated fires the notifier, and that calls
 * onViewChanged. onDestroyView drops the view fields. builder() returns a FragmentBuilder_ that
 * creates instances and attaches their arguments.
 */
package com.lorrono.ci.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrono.ci.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingFragment_
    extends SettingFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The earlier notifier is restored after super.onCreate, so only this fragment's notifier
        // holds the registration from init_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fragment's default onCreateView returns null, so the settings layout is inflated
            // here without attaching it to the container.
            contentView_ = inflater.inflate(R.layout.fragment_setting, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is destroyed. The logout button has no field, so
        // only its listener keeps a reference.
        contentView_ = null;
        tvLoginId = null;
        tvAgencyName = null;
        tvUserName = null;
        tvPhone = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged, which binds the views and fills them each time a new view is
        // created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SettingFragment_.FragmentBuilder_ builder() {
        return new SettingFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvLoginId = ((TextView) hasViews.internalFindViewById(R.id.tvLoginId));
        tvAgencyName = ((TextView) hasViews.internalFindViewById(R.id.tvAgencyName));
        tvUserName = ((TextView) hasViews.internalFindViewById(R.id.tvUserName));
        tvPhone = ((TextView) hasViews.internalFindViewById(R.id.tvPhone));
        // The button is only looked up to attach a listener. Without btnLogout in the layout,
        // logout is never wired.
        View view_btnLogout = hasViews.internalFindViewById(R.id.btnLogout);
        if (view_btnLogout!= null) {
            view_btnLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingFragment_.this.btnLogoutClick();
                }
            });
        }
        // Runs after all four text fields are assigned, because initData writes to each of them.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SettingFragment_.FragmentBuilder_, SettingFragment>
    {


        @Override
        public SettingFragment build() {
            SettingFragment_ fragment_ = new SettingFragment_();
            // Attaches the builder's collected arguments before returning the new instance.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
