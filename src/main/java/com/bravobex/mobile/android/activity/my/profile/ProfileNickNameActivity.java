/*
 * Lets the user change their nickname: the current one arrives with the launch intent and is put
 * into an EditText. A delete icon empties the field, and submit sends its text through
 * putProfileToServer. On success the new nickname is posted as an EditEvent on the default
 * EventBus and the screen closes. On failure only a warning toast appears.
 */
package com.bravobex.mobile.android.activity.my.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.event.EditEvent;
import com.bravobex.mobile.android.view.MyToast;

import de.greenrobot.event.EventBus;

public class ProfileNickNameActivity extends BaseProfileActivity {

    public static void goToNickNameActivity(Context ctx, String nickname) {
        Intent intent = new Intent(ctx, ProfileNickNameActivity.class);
        // The nickname is stored under the literal key "INTENT_KEY" rather than under a constant,
        // as the emergency-contact screen does.
        intent.putExtra("INTENT_KEY", nickname);
        ctx.startActivity(intent);
    }

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.nickName)
    EditText nickName;
    @Bind(R.id.ico_del)
    ImageView ico_del;
    @Bind(R.id.submit)
    Button submit;

    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // name is read before the views exist and is applied right after ButterKnife.bind, since
        // nickName stays null until binding.
        name = getIntentData(getIntent());
        setContentView(R.layout.activity_profile_nick_name);
        ButterKnife.bind(this);
        setToolBar(toolbar);
        nickName.setText(name);
        init();
        ico_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing only empties the field; nothing is sent until submit is tapped.
                nickName.setText("");
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putToServer();
            }
        });

    }

    @Override
    public void putToServer() {
        String nickname = getNickName();
        // An empty nickname is refused with a toast. Text made only of spaces is not trimmed and
        // is sent as it is.
        if (nickname.equals("") || nickname == null) {
            MyToast.makeText(ProfileNickNameActivity.this, MyToast.TYPE_WARN, getResources().getString(R.string.notNull), Toast.LENGTH_SHORT).show();
            return;
        }

        // The nickname fills the first of putProfileToServer's nine parameters, and the other
        // eight are null.
        putProfileToServer(nickname, null, null, null, null, null, null, null, null);

    }

    @Override
    public void success() {
        MyToast.makeText(ProfileNickNameActivity.this, MyToast.TYPE_WARN, getResources().getString(R.string.setResourseSuccsee), Toast.LENGTH_SHORT).show();
        // The event carries the field's text at the moment of success, read again from the
        // EditText.
        EventBus.getDefault().post(new EditEvent(EditEvent.EDIT_TYPE_USER_NAME, getNickName()));
        finish();
    }

    @Override
    public void fail() {
        MyToast.makeText(ProfileNickNameActivity.this, MyToast.TYPE_WARN, getResources().getString(R.string.setResourseFail), Toast.LENGTH_SHORT).show();
    }

    String getNickName() {
        return nickName.getText().toString();
    }

    void init() {
        setTitleText(toolbar, getResources().getString(R.string.changeNickName));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileNickNameActivity.this.onBackPressed();
            }
        });
    }


}
