/*
 * Stores the current account as one JSON string under a fixed key in a private shared-preferences
 * file, and reads or removes it again. Once init has been called, that stored context is used in
 * place of whatever context each method receives. A read that finds no saved account also wipes
 * the user data cache.
 */
package com.evrebex.app.lemon.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrebex.app.lemonsdk.domain.Accounts;
import com.google.gson.Gson;

/**
 * 账户信息存取操作类
 */
public class AccountDataUtil {
    /**
     * Set by init; when non-null, every method below ignores its context argument and uses this
     * one.
     */
    private static Context mContext;
    private static final String FILE_ACCOUNT_INFO = "account_v2";
    private static final String ACCOUNT_KEY = "account";

    /**
     * 首先初始化，设置后优先使用此上下文
     * @param context   application上下文
     */
    public static void init(Context context) {
        mContext = context;
    }

    public static void saveCurAccount(Context context, Accounts account) {
        // The context stored by init takes priority over the argument.
        if (mContext != null) {
            context = mContext;
        }
        Gson gson = new Gson();
        String jsonObj = gson.toJson(account);
        SharedPreferences sp = context.getSharedPreferences(FILE_ACCOUNT_INFO, Context.MODE_PRIVATE);
        // commit writes synchronously, so a read straight after this sees the new account.
        sp.edit().putString(ACCOUNT_KEY, jsonObj).commit();
    }

    public static Accounts getSavedAccount(Context context) {
        if (mContext != null) {
            context = mContext;
        }
        Gson josn = new Gson();
        Accounts account = null;
        SharedPreferences sp = context.getSharedPreferences(FILE_ACCOUNT_INFO, Context.MODE_PRIVATE);
        String accountStr = sp.getString(ACCOUNT_KEY, null);  //若没有用户信息，则为null
        if (accountStr != null) {
            account = josn.fromJson(accountStr, Accounts.class);
        } else {
            // No saved account means no user, so the cached lists and their files are emptied too.
            DataCache.clearCache(context);
        }
        return account;
    }

    public static void clearAccount(Context context) {
        if (mContext != null) {
            context = mContext;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_ACCOUNT_INFO, Context.MODE_PRIVATE);
        sp.edit().remove(ACCOUNT_KEY).commit();
    }
}
