/*
 * Keeps an ordered list of Account records, parsed from a JSON array string and written back as
 * one by joining each Account's JSON. Lookup and removal go through Account.equals, so they match
 * on aid only.
 */
package com.cyrorel.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AccountList {
    private List<Account> list;

    public AccountList(){
        list = new ArrayList<Account>();
    }
    /**
     * A null or empty string gives an empty list; each array element's text is passed to
     * Account(String), and a parse error part way keeps the accounts already added.
     */
    public AccountList(String accountListJson){
        list = new ArrayList<Account>();
        if(!TextUtils.isEmpty(accountListJson)){
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(accountListJson);
                for(int i = 0; i < jsonArray.length(); i ++){
                    Account account = new Account(jsonArray.getString(i));
                    list.add(account);
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * 获取账号
     * @param aid
     * @return
     */
    public Account getAccount(String aid) {
        // Builds a probe carrying only the aid, so indexOf finds the first entry with that aid;
        // returns null when none matches.
        Account tempAccount = new Account();
        tempAccount.setAid(aid);
        int index =  list.indexOf(tempAccount);
        if(index != -1){
            return list.get(index);
        } else {
            return null;
        }
    }

    /**
     * 获取账号列表
     * @return
     */
    public List<Account> getAll() {
        // Returns the backing list itself, so changes made through it change this object.
        return list;
    }

    /**
     * 列表中有几个对象
     * @return
     */
    public int length(){
        return list.size();
    }

    /**
     * 向列表最后添加一个对象
     * @param account
     */
    public void add(Account account){
        list.add(account);
    }

    /**
     * 向列表最前添加一个对象
     * @param account
     */
    public void addFirst(Account account){
        list.add(0,account);
    }

    /**
     * 移除一个对象
     * @param account
     */
    public void remove(Account account){
        // Removes the first entry whose aid equals the given account's aid, not necessarily the
        // same object.
        list.remove(account);
    }

    /**
     * 移除第一个对象
     */
    public void removeFirst(){
        // Throws IndexOutOfBoundsException on an empty list.
        list.remove(0);
    }

    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for(int i = 0; i < list.size(); i++){
            if(i != 0){
                builder.append(",");
            }
            Account account = list.get(i);
            builder.append(account.toString());
        }
        builder.append("]");
        return builder.toString();
    }
}
