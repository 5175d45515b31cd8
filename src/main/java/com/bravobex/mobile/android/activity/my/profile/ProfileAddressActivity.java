/*
 * Screen for editing the user's province, city and street address. It starts from a
 * semicolon-separated string passed in the intent and splits it to prefill the area label and the
 * address field. The user picks province and city in SelectAddressDialog, and on submit the input
 * is checked and sent through putProfileToServer. When the base handler reports success, the
 * screen posts an EditEvent carrying the typed street on the EventBus and closes; on failure it
 * only shows a toast.
 */
package com.bravobex.mobile.android.activity.my.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.bean.Util;
import com.bravobex.mobile.android.event.EditEvent;
import com.bravobex.mobile.android.view.MyToast;
import com.bravobex.mobile.android.view.SelectAddressDialog;

import de.greenrobot.event.EventBus;

public class ProfileAddressActivity extends BaseProfileActivity {
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.area) TextView area;
    @Bind(R.id.address) EditText address;
    @Bind(R.id.submit) Button submit;
    @Bind(R.id.myAddress) ViewGroup myAddress;
    /**
     * Raw address string from the intent, expected as province;city;street, and null when no extra
     * was passed.
     */
    protected String mAddressName;
    protected String[] areaArray;
    /**
     * Both names start empty, so the province check in putToServer catches a screen where nothing
     * was parsed or chosen.
     */
    protected String mCurrentProviceName="";
    protected String mCurrentCityName="";

    public static void goToProfileAddressActivity(Context ctx,String address){
        Intent intent = new Intent(ctx, ProfileAddressActivity.class);
        intent.putExtra(INTENT_DATA_KEY,address);
        ctx.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent data is read before the layout is set, and ButterKnife.bind must come before
        // setToolBar, bindListener and init because all three use the bound views.
        super.onCreate(savedInstanceState);
        mAddressName=getIntentData(getIntent());
        setContentView(R.layout.activity_profile_address);
        ButterKnife.bind(this);
        setToolBar(toolbar);
        bindListener();
        init();
        myAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog(ProfileAddressActivity.this);
            }
        });
    }

    /**
     * Checks the province first and then the street text; each failed check shows its own warning
     * and stops. Area is sent as an empty string and the unrelated profile fields as null.
     */
    @Override
    public void putToServer() {
        String pro=mCurrentProviceName;
        String city=mCurrentCityName;
        String address=getAddress();
        if("".equals(pro)||pro==null){
            MyToast.makeText(ProfileAddressActivity.this, MyToast.TYPE_WARN, getResources().getString(R.string.selectPro), Toast.LENGTH_SHORT).show();
        }else {
            if("".equals(address)||address==null){
                MyToast.makeText(ProfileAddressActivity.this, MyToast.TYPE_WARN, getResources().getString(R.string.addressNotnull), Toast.LENGTH_SHORT).show();
            }else {
                putProfileToServer(null,pro,city,"",address,null,null,null,null);
            }
        }
    }

    /**
     * The event carries only the street text from the field, not the province or city.
     */
    @Override
    public void success() {
        MyToast.makeText(this, MyToast.TYPE_WARN, getResources().getString(R.string.setAddressSucceed), Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new EditEvent(EditEvent.EDIT_TYPE_ADDRESS, getAddress()));
        finish();
    }
    @Override
    public void fail() {
        MyToast.makeText(this, MyToast.TYPE_WARN, getResources().getString(R.string.setAddressFaild), Toast.LENGTH_SHORT).show();
    }
    @Override
    public String getIntentData(Intent intent){
        return intent.getStringExtra(INTENT_DATA_KEY);
    }

    /**
     * Reads the current street text, which is used both for the check in putToServer and for the
     * EditEvent.
     */
    private String getAddress() {
        return this.address.getText().toString();
    }


    public void bindListener() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              putToServer();
            }
        });
    }
    public void init() {
        setTitleText(toolbar, getResources().getString(R.string.title_activity_profile_address));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { onBackPressed(); }
        });

        // stored address format: province;city;street
        areaArray= Util.stringToArray(mAddressName, ";");

        // Needs at least three parts. For example, "P;C;S" sets province P and city C, makes the
        // label "P-C" and puts S in the street field. A part equal to the text null is skipped, so
        // "null;C;S" gives the label "-C". Fewer parts, such as "P;C", clear both views.
        if(areaArray!=null&&areaArray.length>=3){
            if(areaArray[0]!=null&&!areaArray[0].equals("null")){
                mCurrentProviceName=areaArray[0];
            }
            if(areaArray[1]!=null&&!areaArray[1].equals("null")){
                mCurrentCityName=areaArray[1];
            }
            area.setText(mCurrentProviceName+"-"+mCurrentCityName);
            if(areaArray[2]!=null&&!areaArray[2].equals("null")){
                address.setText(areaArray[2]);
            }
        }else {
            area.setText("");
            address.setText("");
        }

    }
    private void setArea(String text) {
        area.setText(text);
    }
    /**
     * Opens the province and city picker. Confirming copies both names into the fields putToServer
     * reads and shows them as province-city, while cancelling keeps the previous choice. The
     * dialog is shown only when the context is an Activity that is not finishing, because showing
     * a dialog on a finishing activity can fail.
     */
    public void createDialog(Context context){
        final SelectAddressDialog dialog=new SelectAddressDialog(this);

        dialog.setOnDialogClickListener(new SelectAddressDialog.OnDialogClickListener() {
            @Override
            public void onConfirm(View view) {
                mCurrentProviceName=dialog.getProvice();
                mCurrentCityName=dialog.getCity();
                dialog.dismiss();
                setArea(mCurrentProviceName + "-" + mCurrentCityName);
            }
            @Override
            public void onCancel(View view) {
                dialog.dismiss();
            }
        });
        if (context instanceof Activity){
            Activity activity=(Activity) context;
            if (!activity.isFinishing()){
                dialog.show();
            }
        }
    }
}
