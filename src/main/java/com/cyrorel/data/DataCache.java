/*
 * Keeps one lazily created instance of public, mutable settings shared across the process: login
 * and version options, feature flags, parameter groups, and the current game, server and role
 * identifiers. Callers read and write the fields directly.
 */
package com.cyrorel.data;

import com.cyrorel.BillingLoginCallbackType;
import com.cyrorel.BillingVersion;

import java.util.Locale;

public class DataCache {
    private static DataCache instance;
    public BlackDialogAccount blackDialogAccount;
    public BillingVersion billingVersion = BillingVersion.DEFAULT;
    public BillingLoginCallbackType billingLoginCallbackType = BillingLoginCallbackType.NORMAL;
    /**
     * Captured once, when the instance is first created.
     */
    public Locale locale = Locale.getDefault();

    public boolean isThirdBtnShow = true;
    public boolean isRequestPermission = false;//是否需要权限
    public boolean isRemoveAccounts = false;//是否清除账号
    /**
     * Unset booleans default to false.
     */
    public boolean isSandbox;
    public boolean isNeedBlackDialog = true;
    public boolean isTestOnlinePayment;
    public boolean isVisibleVK = true;
    public boolean isShowBindMobile = false;

    public String[] permissions;
    public ImportParams importParams;
    public ImportParams userCenterParams;
    public HostParams hostParams;
    public PaymentParams paymentParams;

    public String gameId;
    public String serverId;
    public String roleId;
    public String roleName;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static DataCache getInstance(){
        if(instance == null){
            instance = new DataCache();
        }
        return instance;
    }

    private DataCache(){
    }
}
