/*
 * Has no fields or methods, so an instance carries nothing beyond its type.
 */
package com.bravobex.mobile.android.event;

public class LogoutEvent {

}
