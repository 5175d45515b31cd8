/*
 * Carries one image path, fixed at construction and readable only through its getter.
 */
package com.bravobex.mobile.android.event;

public class CropImageEvent {

    private String imagePath;

    public CropImageEvent(String path) {
        imagePath = path;
    }

    public String getImagePath() {
        return imagePath;
    }

}
