/*
 * Holds a single mutable static flag, shared across the process.
 */
package com.dorrobex.qupaimodule;

/**
 * 顶部状态栏：录制界面是否处于沉浸式状态栏下
 */
public class TopBarUtils {

    public static boolean mIsStatusBar;
}
