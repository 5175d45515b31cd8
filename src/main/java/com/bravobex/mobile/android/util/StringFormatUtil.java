/*
 * Builds display strings from Android string resources. formatStringToAwardTotal loads a format
 * string through getStringText and fills in the count with String.format. getStringText throws on
 * a null context, and that NullPointerException is not caught by the NotFoundException handler, so
 * it reaches the caller. getStringArray and randomNum are private helpers that read a string array
 * and pick an index below a given length.
 */
package com.bravobex.mobile.android.util;

import android.content.Context;
import android.content.res.Resources;

import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;

import java.util.Random;

/**
 * 功能描述 : 多态字符串显示
 */
public class StringFormatUtil {


    /**
     * 获奖次数
     * @param mContext 上下文
     * @param number 获奖数量
     * @return 获奖次数显示字符串
     *
     */
    public static String formatStringToAwardTotal(Context mContext , int number ){
        GlobalKit.info("formatStringToAwardTotal -- number-- >> "+ number);
        // Stays empty if the resource lookup fails, so the caller gets an empty string rather than
        // null.
        String s  = "" ;
        try {
            String format = getStringText(mContext, R.string.myAwardTotal);
            s= String.format(format, number);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            GlobalKit.error("字符资源未获取到，请查看资源文件 -- >> R.string.formatNobodyTender");
        }
        return s;
    }


    private static String[] getStringArray(Context mContext, int ArrayId) {
        return mContext.getResources().getStringArray(ArrayId);
    }

    private static String getStringText(Context mContext, int StringId) throws Resources.NotFoundException {
        if (mContext == null) throw new NullPointerException("mContext  is  null  ！！！！ ");
        return mContext.getResources().getString(StringId);
    }


    /**
     * 获取一个随机数
     *
     * @param length 要调剂提示语的数量
     * @return 随机索引
     */
    private static int randomNum(int length) {
        Random random = new Random();
        // nextInt returns 0 to length-1 and throws IllegalArgumentException when length is zero or
        // negative.
        int i = random.nextInt(length);
        GlobalKit.debug("randomNum == " + i);
        return i;
    }

}
