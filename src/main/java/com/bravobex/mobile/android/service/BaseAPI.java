package com.bravobex.mobile.android.service;

import java.io.Serializable;

/**
 * 接口类的父类
 */
public class BaseAPI implements Serializable {
}
