/*
 * Static helpers for the window's status bar: setting its colour, letting content draw beneath it,
 * toggling fitsSystemWindows on the content's first child, and choosing dark or light status bar
 * icons. setLightStatusBar picks the icon method from the API level and
 * SystemPropertyReader.isMiui(). It dispatches through setLightStatusBarByMode to either a
 * system-flag path or a reflection path. Each reflection path catches every exception and returns
 * false.
 */
package com.ixsalin.Easyke.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * Does nothing below API 21, where Window.setStatusBarColor is unavailable.
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(statusColor);
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                  | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            // setStatusBarColor has no visible effect without this flag, so the flag is added
            // before the colour is set to transparent.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            // The flag is ORed into the existing attributes, so other window flags survive, and
            // setAttributes applies the change.
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }
    }

    public static void setFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Expects the first child of the content frame to be a ViewGroup. With no children,
            // nothing happens.
            ViewGroup mContentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
            if (mContentView.getChildCount() > 0) {
                ViewGroup mChildView = (ViewGroup)mContentView.getChildAt(0);
                if (mChildView != null) {
                    //注意不是设置 ContentView 的 FitsSystemWindows, 而是设置 ContentView 的第一个子 View . 预留出系统 View 的空间.
                    mChildView.setFitsSystemWindows(fitSystemWindows);
                }
            }
        }
    }


    /**
     * Passing dark as true asks for dark icons. From API 23, mode 3 reaches the default branch and
     * the system flag; on 19 to 22, mode 0 is tried only when SystemPropertyReader.isMiui() is
     * true; otherwise the result is false. The result is true whenever a path was tried.
     */
    public static boolean setLightStatusBar(Activity activity, boolean dark) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setLightStatusBarByMode(activity, 3, dark);
                result = true;
            } else if (SystemPropertyReader.isMiui()) {
                setLightStatusBarByMode(activity, 0, dark);
                result = true;
            }
        }
        return result;
    }


    /**
     * 设置状态栏字体图标颜色风格：type 为 0 时使用 MIUI 方案，为 1 时使用 Flyme 方案，其他使用原生 android 方案.
     */
    public static boolean setLightStatusBarByMode(Activity activity, int type, boolean darkFont) {
        boolean result;
        switch (type) {
            case 0:
                result = setMiuiDarkIcons(activity, darkFont);
                break;
            case 1:
                result = setMeizuDarkIcons(activity, darkFont);
                break;
            default:
                result = setLightStatusBarMarshmallow(activity, darkFont);
                break;
        }
        return result;
    }

    /**
     * 设置 MIUI 状态栏字体图标颜色风格.
     */
    public static boolean setMiuiDarkIcons(Activity activity, boolean darkFont) {
        boolean result = false;
        try {
            // 获得 MIUI 状态栏 flag
            Window window = activity.getWindow();
            Class clazz = activity.getWindow().getClass();
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // getInt on a static field ignores its argument. A missing class, field or method
            // throws, is caught below, and leaves result false.
            int darkModeFlag = field.getInt(layoutParams);
            //反射获得 setExtraFlags 方法
            Method method = clazz.getDeclaredMethod("setExtraFlags", int.class, int.class);
            method.setAccessible(true);
            // Both calls pass the same flag as the second argument. Only the first argument
            // differs: the flag turns dark icons on, and 0 turns them off.
            if (darkFont) {
                //开启 MIUI 状态栏 深色图标
                method.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                //关闭 MIUI 状态栏 深色图标
                method.invoke(window, 0, darkModeFlag);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置 Flyme 状态栏字体风格.
     */
    public static boolean setMeizuDarkIcons(Activity activity, boolean darkFont) {
        boolean result = false;
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            Field field = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field realField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            field.setAccessible(true);
            realField.setAccessible(true);
            // 获得 Flyme 深色状态栏字体图标 flag 值及原有的 flag 值.
            int oldFlag = field.getInt(null);
            int realFlag = realField.getInt(params);
            // 设置 新增的字体风格 flag.
            if (darkFont) {
                // OR sets the dark-icon bit and AND-NOT clears it, leaving other bits alone. With
                // realFlag 0b101 and a flag of 0b010, dark gives 0b111 and light gives 0b101.
                realFlag |= oldFlag;
            } else {
                realFlag &= ~oldFlag;
            }
            realField.setInt(params, realFlag);
            // The changed attributes take effect only after being written back to the window.
            window.setAttributes(params);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;


    }


    /**
     * 设置原生 android 方案字体图标颜色风格.
     */
    public static boolean setLightStatusBarMarshmallow(Activity activity, boolean darkFont) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android 6.0 +
            Window window = activity.getWindow();
            View decor = window.getDecorView();
            if (decor != null) {
                // Changes only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which asks for dark icons, and
                // keeps the other visibility flags. The setter is skipped when the value is
                // already right. The method returns false below API 23 or without a decor view.
                int systemVisibility = decor.getSystemUiVisibility();
                if (darkFont) {
                    systemVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    systemVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                if (decor.getSystemUiVisibility() != systemVisibility) {
                    decor.setSystemUiVisibility(systemVisibility);
                }
                result = true;
            }
        }
        return result;
    }


}
