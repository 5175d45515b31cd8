/*
 * Fragment that shows a phone number passed to newInstance, read back from its arguments when the
 * view is built.
 */
package com.bravobex.mobile.android.activity.my.profile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.BaseFragment;

/**
 * Shows the phone number already bound to the account.
 */
public class BindedFragment extends BaseFragment {
    public static final String ARG_Fragment_ID = "BindedFragment";
    /**
     * Argument key under which newInstance stores the phone number and onCreateView reads it.
     */
    private static final String ARG_PHONE = "param1";

    @Override
    public String getFragmentID() {
        // Returns the fixed ID, so every instance of this fragment reports the same one.
        return ARG_Fragment_ID;
    }

    public static BindedFragment newInstance(String phone) {
        BindedFragment fragment = new BindedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PHONE, phone);
        // Stored as arguments so the number survives the fragment being recreated by the system.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_binded, container, false);
        TextView phoneNumber = (TextView) view.findViewById(R.id.phoneNumber);
        // getArguments is only set by newInstance, so creating the fragment any other way would
        // leave it null here.
        phoneNumber.setText(getArguments().getString(ARG_PHONE));
        return view;
    }
}
