/*
 * Static helpers for dp-to-pixel conversion, phone masking and checking whether a package is
 * installed.
 */
package com.selnovia.wanyemarket.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 常用工具
 */
public class CommonUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest. For example, 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5, not 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 手机号中间四位打码：13812345678 -> 138****5678 */
    public static String maskPhone(String phone) {
        // Null or anything shorter than 11 characters comes back unchanged; longer strings keep
        // everything from index 7 on.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
