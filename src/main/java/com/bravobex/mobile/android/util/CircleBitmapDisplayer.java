package com.bravobex.mobile.android.util;

/**
 * 圆形头像显示，沿用 Universal Image Loader 自带的实现
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {
}
