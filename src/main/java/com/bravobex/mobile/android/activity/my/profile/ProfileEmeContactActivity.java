/*
 * Shows and edits the user's emergency contact: name, relation and two phone numbers. Starting
 * values come in as intent extras. Tapping a row opens a separate editor activity for that value,
 * and changes come back as EC_EditEvent posts on the default EventBus, which onEvent copies into
 * the fields before re-rendering. Submit validates the texts currently shown and sends them
 * through putProfileToServer; on success all four values are broadcast as one EditEvent and the
 * screen closes. The activity is registered on the bus from onCreate to onDestroy, so it only
 * receives edits while it is alive.
 */
package com.bravobex.mobile.android.activity.my.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.my.profile.ec.EC_Phone1Activity;
import com.bravobex.mobile.android.activity.my.profile.ec.EC_Phpne2Activity;
import com.bravobex.mobile.android.activity.my.profile.ec.EC_RlationActivity;
import com.bravobex.mobile.android.activity.my.profile.ec.EC_UserNameActivity;
import com.bravobex.mobile.android.bean.Util;
import com.bravobex.mobile.android.event.EC_EditEvent;
import com.bravobex.mobile.android.event.EditEvent;
import com.bravobex.mobile.android.view.MyToast;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ProfileEmeContactActivity extends BaseProfileActivity {

    /**
     * These extra keys are shared by goToProfileEmeContactActivity and getIntentData, so both
     * sides must use the same constants.
     */
    protected static final String INTENT_DATA_KEY_NAME = "NAME";
    protected static final String INTENT_DATA_KEY_RLATION = "RLATION";
    protected static final String INTENT_DATA_KEY_PHONE1 = "PHONE1";
    protected static final String INTENT_DATA_KEY_PHONE2 = "PHONE2";
    public static void goToProfileEmeContactActivity(Context ctx, String name, String rlation, String phone1, String phone2){
        Intent intent=new Intent(ctx, ProfileEmeContactActivity.class);
        intent.putExtra(INTENT_DATA_KEY_NAME, name);
        intent.putExtra(INTENT_DATA_KEY_RLATION,rlation);
        intent.putExtra(INTENT_DATA_KEY_PHONE1,phone1);
        intent.putExtra(INTENT_DATA_KEY_PHONE2,phone2);
        ctx.startActivity(intent);

    }

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.ecName)
    TextView ecName;

    @Bind(R.id.ecRlation)
    TextView ecRlation;

    @Bind(R.id.ecPhone1)
    TextView ecPhone1;

    @Bind(R.id.ecPhone2)
    TextView ecPhone2;

    @Bind(R.id.ecNameLayout)
    RelativeLayout ecNameLayout;
    @Bind(R.id.ecRlationLayout)
    RelativeLayout ecRlationLayout;
    @Bind(R.id.ecPhone1Layout)
    RelativeLayout ecPhone1Layout;
    @Bind(R.id.ecPhone2Layout)
    RelativeLayout ecPhone2Layout;

    @Bind(R.id.submit)
    Button submit;

    /**
     * Working copies of the four values. They feed the row editors and setData, while putToServer
     * reads the TextViews instead.
     */
    private String name;
    private String rlation;
    private String phone1;
    private String phone2;

    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                // Dispatches on the clicked view's ID. Each row opens its editor with the current
                // working value, so the editor starts from the latest edit rather than the
                // original extra.
                int id=v.getId();

                switch (id){
                    case R.id.ecNameLayout:
                        EC_UserNameActivity.goToEC_UserNameActivity(ProfileEmeContactActivity.this, name);
                        break;
                    case R.id.ecRlationLayout:
                        EC_RlationActivity.goToEC_RlationActivity(ProfileEmeContactActivity.this, rlation);
                        break;
                    case R.id.ecPhone1Layout:
                        EC_Phone1Activity.goToEC_Phpne1Activity(ProfileEmeContactActivity.this, phone1);
                        break;
                    case R.id.ecPhone2Layout:
                        EC_Phpne2Activity.goToEC_Phpne2Activity(ProfileEmeContactActivity.this, phone2);
                        break;
                    default:break;
                }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data is read before the layout is set because setData, a few lines later, needs
        // these fields to be filled.
        getIntentData(getIntent());
        setContentView(R.layout.activity_profile_eme_contact);
        ButterKnife.bind(this);
        //1.第一步是注册
        EventBus.getDefault().register(this);
        setToolBar(toolbar);
        setData();
        ecNameLayout.setOnClickListener(clickListener);
        ecRlationLayout.setOnClickListener(clickListener);
        ecPhone1Layout.setOnClickListener(clickListener);
        ecPhone2Layout.setOnClickListener(clickListener);
        init();
        bindListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate. Without it the bus would keep
        // delivering EC_EditEvent to a destroyed activity and would keep holding a reference to
        // it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu or calling super, so this screen adds no options
        // items.
        return true;
    }
    @Override
    public String getIntentData(Intent intent) {
        name = intent.getStringExtra(INTENT_DATA_KEY_NAME);
        rlation = intent.getStringExtra(INTENT_DATA_KEY_RLATION);
        phone1 = intent.getStringExtra(INTENT_DATA_KEY_PHONE1);
        phone2 = intent.getStringExtra(INTENT_DATA_KEY_PHONE2);
        return "";
    }

    private void setData(){
        GlobalKit.debug("setData  --  " + "name=" + name + "  rlation = " + rlation + "  phone1 = " + phone1 + "  phone2 = " + phone2);

        // Each view is updated only when its value is non-null and non-empty. An empty value
        // therefore keeps whatever text the view already shows, whether from the layout or from an
        // earlier call.
        if(name!=null && !name.equals("")){
            ecName.setText(name);
        }
        if(rlation!=null && !rlation.equals("")){
            ecRlation.setText(rlation);
        }
        if(phone1 != null && !phone1.equals("")){
            ecPhone1.setText(phone1);
        }
        if(phone2 != null && !phone2.equals("")){
            ecPhone2.setText(phone2);
        }
    }
    public void onEvent(EC_EditEvent event){
        // The type is tested against each constant in turn. A type that matches none changes no
        // field but still re-renders. setData runs on the posting thread, because onEvent is
        // EventBus's default same-thread handler.
        int type = event.getEditType();
        GlobalKit.debug("ProfileEmeContactActivity -- onEvent ---- >>  type =" + type + "  data=" + event.getString());
        if(type == EC_EditEvent.EDIT_TYPE_USER_NAME){
            name = event.getString();
        }
        if(type == EC_EditEvent.EDIT_TYPE_RLATION){
            rlation = event.getString();
        }
        if(type == EC_EditEvent.EDIT_TYPE_PHONE1){
            phone1 = event.getString();
        }
        if(type == EC_EditEvent.EDIT_TYPE_PHONE2){
            phone2 = event.getString();
        }
        setData();
    }

    @Override
    public void putToServer() {
            String name = getName();
            String ecRelation = getRlation();
            String ecmobile1 = getPhone1();
            String ecmobile2 = getPhone2();
            // Validation checks the name first, then the relation, then that at least one phone is
            // present. For example, name "A", relation "B", an empty phone1 and phone2 "123"
            // passes. If both phones are empty, the at-least-one warning is shown and nothing is
            // sent.
            if(name == null || name.equals("")){
                MyToast.makeText(ProfileEmeContactActivity.this, MyToast.TYPE_WARN,getResources().getString(R.string.contantNameNotNull),Toast.LENGTH_SHORT).show();
                return;
            }else if(ecRelation == null || ecRelation.equals("")){
                MyToast.makeText(ProfileEmeContactActivity.this, MyToast.TYPE_WARN,getResources().getString(R.string.relateContantNotNull),Toast.LENGTH_SHORT).show();
                return;
            }else if((ecmobile1 == null || ecmobile1.equals("")) && (ecmobile2 == null || ecmobile2.equals(""))){
                MyToast.makeText(ProfileEmeContactActivity.this, MyToast.TYPE_WARN,getResources().getString(R.string.atlastOneContantPhone),Toast.LENGTH_SHORT).show();
                return;
            }
        // The contact values fill the last four of putProfileToServer's nine parameters and the
        // first five are left null. The nickname screen, by contrast, passes its value first.
        putProfileToServer(null,null,null,null,null, name, ecRelation, ecmobile1, ecmobile2);

    }

    @Override
    public void success() {
        MyToast.makeText(ProfileEmeContactActivity.this, MyToast.TYPE_WARN,getResources().getString(R.string.setContantSucceed),Toast.LENGTH_SHORT).show();
        // Collects the shown values under the keys name, rlation, phone1 and phone2 and serializes
        // them with Util.mapToString. Any handler of EDIT_TYPE_EC_CONTANT must parse that string
        // using the same keys.
        Map<String, String> map = new HashMap<String, String>();
        map.put("name",getName());
        map.put("rlation",getRlation());
        map.put("phone1",getPhone1());
        map.put("phone2", getPhone2());
        EventBus.getDefault().post(new EditEvent(EditEvent.EDIT_TYPE_EC_CONTANT,Util.mapToString(map)));
        finish();
    }

    @Override
    public void fail() {
        MyToast.makeText(ProfileEmeContactActivity.this, MyToast.TYPE_WARN,getResources().getString(R.string.setContantFaild),Toast.LENGTH_SHORT).show();
    }

    private String getName(){
        return ecName.getText().toString();
    }
    private String getRlation(){
        return ecRlation.getText().toString();
    }
    private String getPhone1(){
        return ecPhone1.getText().toString();
    }
    private String getPhone2(){
        return ecPhone2.getText().toString();
    }
    void init(){
        setTitleText(toolbar,getResources().getString(R.string.resetMyEcContant));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileEmeContactActivity.this.onBackPressed();
            }
        });
    }
    public void bindListener(){
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putToServer();
            }
        });
    }


}
