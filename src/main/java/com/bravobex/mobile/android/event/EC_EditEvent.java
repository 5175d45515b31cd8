/*
 * Pairs an int edit-type code with a string value, both fixed at construction. The codes 0 to 3
 * are the int constants, and EDIT_TYPE is a separate String constant.
 */
package com.bravobex.mobile.android.event;

public class EC_EditEvent {

    public static final String EDIT_TYPE = "EDIT_TYPE";
    public static final int EDIT_TYPE_USER_NAME = 0;
    public static final int EDIT_TYPE_RLATION = 1;
    public static final int EDIT_TYPE_PHONE1 = 2;
    public static final int EDIT_TYPE_PHONE2 = 3;

    private String string;
    private int editType;

    public EC_EditEvent(int type, String string) {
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
