/*
 * Keeps app-wide session state in static fields shared by every caller: a login flag, a login
 * identifier, a pending target screen, two String maps and several public lists and maps.
 * ActivityJump reads the login flag and stores the target screen here before sending the user to
 * login. Values persist until overwritten or cleared by clearData, and nothing here synchronizes
 * access.
 */
package com.bravivia.lzdrugxxapp.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于存储数据的工具类
 */
public class ConnData {
    private static String EMP_SID;                                                                  // 用户登录标识
    /**
     * Starts as false; keep it non-null, because callers test it directly in if conditions and a
     * null would throw on unboxing.
     */
    private static Boolean isLogin = false;                                                         // 账号登录状态
    /**
     * Null until a login-gated jump stores the target screen; it is only replaced by a later set,
     * not cleared by clearData.
     */
    private static Class<?> jumpClass = null;                                                       // 跳转界面类
    private static HashMap<String, String> commonData = new HashMap<>();                                // 通用Map
    private static HashMap<String, String> functionData = new HashMap<>();                              // 临时Map

    public static List<Map<String, Object>> accountInfo = new ArrayList<>();                            // 账号信息
    public static List<Map<String, Object>> myLoveInfo = new ArrayList<>();                             // 账户收藏信息
    public static List<Map<String, Object>> iRecAccountInfo = new ArrayList<>();                        // 收款人账户信息
    public static HashMap<String, Object> subAccountInfo = new HashMap<>();                              // 账号详情信息
    public static HashMap<String, Object> subIRecAccountInfo = new HashMap<>();                          // 收款人账户详情信息
    /**
     * Index into accountInfo; reset to 0 by clearData.
     */
    public static int currentAccount = 0;                                                               // 当前账户in accountInfo
    public static boolean selectedRecAccBank = false;                                                   // 标识是否已经选定收款人账户行别信息
    public static HashMap<String, String> recAccBank = new HashMap<>();                                 // 收款人账户行别信息

    /**
     * 清空类中数据
     */
    public static void clearData() {
        // Resets both String maps, accountInfo, subAccountInfo, myLoveInfo, selectedRecAccBank and
        // currentAccount; EMP_SID, the login flag, jumpClass, iRecAccountInfo, subIRecAccountInfo
        // and recAccBank keep their values.
        commonData.clear();
        functionData.clear();
        accountInfo.clear();
        subAccountInfo.clear();
        myLoveInfo.clear();
        selectedRecAccBank = false;
        currentAccount = 0;
    }

    /**
     * 根据传入key获取对应通用Map对应数据
     *
     * @param key key
     * @return 返回key对应数据
     */
    public static String getData(String key) {
        // Returns null when the key was never set or after clearData.
        return commonData.get(key);
    }

    /**
     * 根据传入Key，设置、更新通用Map对应数据
     *
     * @param key  key
     * @param data data
     */
    public static void setData(String key, String data) {
        // A repeated key replaces the earlier value.
        commonData.put(key, data);
    }

    /**
     * 根据传入key获取对应临时Map对应数据
     *
     * @param key key
     * @return 返回key对应数据
     */
    public static String getfunctionDataData(String key) {
        // Reads the second map, kept apart from the one behind getData/setData; returns null for
        // an absent key.
        return functionData.get(key);
    }

    /**
     * 根据传入Key，设置、更新临时Map对应数据
     *
     * @param key  key
     * @param data data
     */
    public static void setFunctionData(String key, String data) {
        functionData.put(key, data);
    }

    /**
     * 获取用户登录标识
     *
     * @return 登录标识
     */
    public static String getEMP_SID() {
        return ConnData.EMP_SID;
    }

    /**
     * 设置用户登录标识
     *
     * @param EMP_SID 登录标识
     */
    public static void setEMP_SID(String EMP_SID) {
        ConnData.EMP_SID = EMP_SID;
    }

    /**
     * 获取用户登录状态
     *
     * @return 登录状态
     */
    public static Boolean getLoginState() {
        return isLogin;
    }

    /**
     * 设置用户登录状态
     *
     * @param state 登录状态
     */
    public static void setLoginState(Boolean state) {
        ConnData.isLogin = state;
    }

    /**
     * 获取跳转界面
     *
     * @return 跳转界面
     */
    public static Class<?> getJumpClass() {
        return jumpClass;
    }

    /**
     * 设置跳转界面
     *
     * @param jumpClass 跳转界面
     */
    public static void setJumpClass(Class<?> jumpClass) {
        ConnData.jumpClass = jumpClass;
    }

}
