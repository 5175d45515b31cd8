/*
 * Pairs an int edit-type code (constants 0 to 7) with a string value, both fixed at construction.
 * CropImageUI posts one on the default EventBus with EDIT_TYPE_USER_THUMB and the local path of
 * the uploaded thumbnail.
 */
package com.bravobex.mobile.android.event;

public class EditEvent {

    public static final String EDIT_TYPE = "EDIT_TYPE";
    public static final int EDIT_TYPE_USER_NAME = 0;
    public static final int EDIT_TYPE_SIGNATURE = 1;
    public static final int EDIT_TYPE_ADDRESS = 2;
    public static final int EDIT_TYPE_USER_THUMB = 3;
    public static final int EDIT_TYPE_EDIT_PWD = 4;
    public static final int EDIT_TYPE_BIND_PHONE = 5;
    public static final int EDIT_TYPE_EC_CONTANT = 6;
    public static final int EDIT_TYPE_EC_USER_AUTH = 7;

    private String string;
    private int editType;

    public EditEvent(int type, String string) {
        this.string = string;
        editType = type;
    }

    public String getString() {
        return string;
    }

    public int getEditType() {
        return editType;
    }

}
