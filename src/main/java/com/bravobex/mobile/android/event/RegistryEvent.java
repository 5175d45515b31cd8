package com.bravobex.mobile.android.event;

/**
 * Has no fields or methods, so an instance carries nothing beyond its type.
 */
public class RegistryEvent {
}
