/*
 * Keeps the saved accounts and the current account in static fields shared by the whole process.
 * initAccountManager must run first, since it creates the configuration that every setter writes
 * to. The list is persisted as one AccountAes-encrypted string of the AccountList JSON, stored
 * both in BillingConfiguration and in an AccountFile; on load the two are reconciled. Each change
 * builds or edits a list, replaces accountList, and writes both stores through saveAll.
 */
package com.cyrorel.data;

import android.content.Context;
import android.text.TextUtils;

import com.cyrorel.util.BillingConfiguration;

/**
 * 账号管理器
 */

public class AccountManager {
	/**
	 * The trim blocks in setAccount and setRandomAccount run only once the list reaches
	 * Integer.MAX_VALUE entries.
	 */
	private static final int SAVE_MAX = Integer.MAX_VALUE;
	
	private static Account currentAccount;
	private static AccountList accountList;
	private static BillingConfiguration configuration;
	
	public static void initAccountManager(Context context){
		configuration = new BillingConfiguration(context);
		
		//获取账号文件，与账号源
		AccountFile accountFile = new AccountFile();
		String accountJsonString = configuration.getAccount();
        String accountFileString = accountFile.getAccount();
        // Reconciles the two stores: if the configuration is empty the file value is used and
        // copied into it; if both hold values the file wins and overwrites the configuration; if
        // only the configuration has one it is copied to the file.
        if (TextUtils.isEmpty(accountJsonString)) {
            accountJsonString = accountFileString;
            if (!TextUtils.isEmpty(accountJsonString)) {
                configuration.setAccount(accountJsonString);
            }
        } else {
            if (!TextUtils.isEmpty(accountFileString)) {
                accountJsonString = accountFileString;
                if (!TextUtils.isEmpty(accountJsonString)) {
                    configuration.setAccount(accountJsonString);
                }
            } else {
                accountFile.setAccount(accountJsonString);
            }
        }
		accountList = new AccountList();
		// Any failure while decrypting or parsing is swallowed, leaving the empty list created
		// above.
		try {
			if(!TextUtils.isEmpty(accountJsonString)){
				accountList = new AccountList(AccountAes.decrypt(accountJsonString));
			}
		} catch (Exception e) {

		}
		//获取当前用户
		try{
			String currentAccountJsonString = configuration.getCurrentAccount();
			if(!TextUtils.isEmpty(currentAccountJsonString)){
				Account tempAccount = new Account(AccountAes.decrypt(currentAccountJsonString));
				Account currAccount = accountList.getAccount(tempAccount.getAid());
				// When the stored current record is still random but the list holds the same aid
				// as a common account, the list entry becomes current and is saved again;
				// otherwise the decrypted copy is used, which is a separate object from any list
				// entry.
				if(currAccount != null && tempAccount.getType().equals(Account.TYPE_RANDOM) && currAccount.getType().equals(Account.TYPE_COMMON)){
					setCurrentAccount(currAccount);
				} else {
					currentAccount = tempAccount;
				}
			}
		} catch (Exception exception) {

		}
		//字段名称校准
		for(Account account:accountList.getAll()){
			update(account);
		}
		if(currentAccount != null){
	   		update(currentAccount);
	   	}
	}
	
	/**
	 * Maps "0", "1", "2", "11" and "12" to common, random, facebook, google and amazon; any other
	 * type is left as is. A null type would throw here.
	 */
	private static void update(Account account){
		if(account.getType().equals("0")){
    		account.setType(Account.TYPE_COMMON);
    	} else if(account.getType().equals("1")) {
    		account.setType(Account.TYPE_RANDOM);
    	} else if(account.getType().equals("2")){
    		account.setType(Account.TYPE_FACEBOOK);
    	} else if(account.getType().equals("11")){
    		account.setType(Account.TYPE_GOOGLE);
    	} else if(account.getType().equals("12")){
    		account.setType(Account.TYPE_AMAZON);
    	}
	}
	
	public static Account getCurrentAccount(){
		return currentAccount;
	}
	
	/**
	 * Stores the encrypted JSON of the account as current without touching the list; a null
	 * account throws.
	 */
	public static void setCurrentAccount(Account account){
		currentAccount = account;
		String jsonString = AccountAes.encrypt(account.toString());
		configuration.setCurrentAccount(jsonString);
	}
	
	public static void clearCurrentAccount(){
		currentAccount = null;
		configuration.setCurrentAccount("");
	}
	
	/**
	 * 清除当前账号后，用传入的aid在accountList里查询一次，
	 * 将查到的账号设置为当前账号
	 */
	public static void clearCurrentAccount(String aid){
		currentAccount = null;
		configuration.setCurrentAccount("");
		// If no saved entry has this aid, the current account stays cleared.
		Account tempAccount = accountList.getAccount(aid);
		if(tempAccount != null){
			setCurrentAccount(tempAccount);
		}
	}
	
	public static AccountList getAccountList(){
		return accountList;
	}
	
	/**
	 * 设置登录账号，并将登录账号保存下来
	 * @param account
	 */
	public static void setAccount(Account account){
		Account tempReplace = null;
		AccountList tempOldAccountList = getAccountList();
		AccountList tempNewAccountList = new AccountList();
		for(Account tempAccount:tempOldAccountList.getAll()){
			// Matches on account name ignoring case, so every same-named entry is dropped and the
			// last one seen is kept as tempReplace.
			if(!tempAccount.getAccount().equalsIgnoreCase(account.getAccount())){
				tempNewAccountList.add(tempAccount);
			} else {
				tempReplace = tempAccount;
			}
		}
		//如果当前没有type
		if(account.getType().length() == 0){
			if(tempReplace != null){
				account.setType(tempReplace.getType());
			} else {
				account.setType(Account.TYPE_COMMON);
			}
		}
		setCurrentAccount(account);
		tempNewAccountList.addFirst(account);
		// Drops the last entry that is not random, so the random account survives trimming.
		if(tempNewAccountList.length() >= SAVE_MAX){
			for(int i = tempNewAccountList.length() - 1; i >= 0; i--){
				Account tempRemove = tempNewAccountList.getAll().get(i);
				if(!tempRemove.getType().equals(Account.TYPE_RANDOM)){
					tempNewAccountList.remove(tempRemove);
					break;
				}
			}
		}
		accountList = tempNewAccountList;
		saveAll(tempNewAccountList);
	}
	
	/**
	 * 系统随机账号只能有一个
	 * @return
	 */
	public static Account getRandomAccount() {
		Account account = null;
		AccountList accountList = getAccountList();
		for (Account tempAccount : accountList.getAll()) {
			if(tempAccount.getType().equals(Account.TYPE_RANDOM)){
		    	return tempAccount;
			}
		}
		return account;
	}
	
	public static void setRandomAccount(Account account){
		account.setType(Account.TYPE_RANDOM);
		setCurrentAccount(account);
		AccountList tempOldAccountList = getAccountList();
		AccountList tempNewAccountList = new AccountList();
		for(Account tempAccount:tempOldAccountList.getAll()){
			// Drops every random entry before adding the new one first, which keeps at most one
			// random account; the passed account's type is changed in place.
			if(!tempAccount.getType().equals(Account.TYPE_RANDOM)){
				tempNewAccountList.add(tempAccount);
			}
		}
		tempNewAccountList.addFirst(account);
		if(tempNewAccountList.length() >= SAVE_MAX){
			for(int i = tempNewAccountList.length() - 1; i >= 0; i--){
				Account tempRemove = tempNewAccountList.getAll().get(i);
				if(!tempRemove.getType().equals(Account.TYPE_RANDOM)){
					tempNewAccountList.remove(tempRemove);
					break;
				}
			}
		}
		accountList = tempNewAccountList;
		saveAll(tempNewAccountList);
	}
	
	public static void setBindAccount(Account account){
		account.setType(Account.TYPE_COMMON);
		setCurrentAccount(account);
		AccountList tempOldAccountList = getAccountList();
		// Works on the live list rather than a copy, and replaces the first entry whatever its
		// aid, so callers rely on the entry being bound sitting first; an empty list makes
		// removeFirst throw.
		AccountList tempNewAccountList = tempOldAccountList;
		tempNewAccountList.removeFirst();
		tempNewAccountList.addFirst(account);
		accountList = tempNewAccountList;
		saveAll(tempNewAccountList);
	}

	/**
	 * 移除账号
 	 * @param account
	 */
	public static void removeAccount(Account account) {
		AccountList tempOldAccountList = getAccountList();
		AccountList tempNewAccountList = new AccountList();
		for(Account tempAccount:tempOldAccountList.getAll()){
			// Matches by name ignoring case, like setAccount; the current account is left
			// unchanged.
			if(!tempAccount.getAccount().equalsIgnoreCase(account.getAccount())){
				tempNewAccountList.add(tempAccount);
			}
		}
		accountList = tempNewAccountList;
		saveAll(tempNewAccountList);
	}

	/**
	 * 保存所有账号
	 * @param accountList
	 */
	private static void saveAll(AccountList accountList){
		// Writes the same encrypted string to both stores, so the next initAccountManager finds
		// them in agreement.
		String jsonString = AccountAes.encrypt(accountList.toString());
		configuration.setAccount(jsonString);
		AccountFile accountFile = new AccountFile();
		accountFile.setAccount(jsonString);
	}

	/**
	 * 移除所有账号
	 */
	public static void removeAllAccount() {
		// Errors, such as a null configuration before initAccountManager, are printed rather than
		// thrown.
		try {
			clearCurrentAccount();
			accountList = new AccountList();
			configuration.setAccount("");
			AccountFile accountFile = new AccountFile();
			accountFile.setAccount("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
