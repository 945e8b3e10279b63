/*
 * Keeps one lazily created AccountInfo object per process, reachable only through getInstance,
 * with no other state.
 */
package com.evrebex.app.lemonsdk.api;

/**
 * 当前账户信息单例类
 */
public class AccountInfo {
    private static AccountInfo instance = null;

    public static AccountInfo getInstance() {
        if (instance == null) {
            instance = new AccountInfo();
        }

        return instance;
    }

    private AccountInfo() {

    }

}
