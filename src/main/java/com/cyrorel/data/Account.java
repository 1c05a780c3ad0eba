/*
 * Holds one saved login record of name, password, type, aid and token, read from a JSON object
 * string and written back as a flat JSON object by toString. Identity rests on aid alone: equals
 * and hashCode ignore every other field, so list lookups and removals by equality match on aid.
 * Every field starts as an empty string, so a key missing from the input reads back as "" rather
 * than null.
 */
package com.cyrorel.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Account {

    /**
     * Current type names; older records use numeric strings, which AccountManager rewrites to
     * these on load.
     */
    public final static String TYPE_COMMON = "type.common";
    public final static String TYPE_RANDOM = "type.random";
    public final static String TYPE_RANDOM_OLD = "type.random.old";
    public final static String TYPE_FACEBOOK = "type.facebook";
    public final static String TYPE_GOOGLE = "type.google";
    public final static String TYPE_AMAZON = "type.amazon";
    public final static String TYPE_TWITTER = "type.twitter";
    public final static String TYPE_VK = "type.vk";
    public final static String TYPE_KAKAO = "type.kakao";
    public final static String TYPE_MOBILE = "type.mobile";
    public final static String TYPE_THIRD = "type.third";


    private String account = "";//账号名
    private String pwd = "";//账号密码
    private String type = "";//账号的类型
    private String aid = "";//用户的aid
    private String accountToken = "";//用户的登陆令牌

    public Account(){}
    /**
     * Each key is read only if present, so absent keys keep "". On malformed JSON the error is
     * printed and fields read before the failure stay set while the rest keep their defaults.
     */
    public Account(String accountJson){
        try {
            JSONObject jsonObject = new JSONObject(accountJson);
            if (jsonObject.has("account")) {
                this.account = jsonObject.getString("account");
            }
            if (jsonObject.has("pwd")) {
                this.pwd = jsonObject.getString("pwd");
            }
            if (jsonObject.has("type")) {
                this.type = jsonObject.getString("type");
            }
            if (jsonObject.has("aid")) {
                this.aid = jsonObject.getString("aid");
            }
            if (jsonObject.has("accountToken")) {
                this.accountToken = jsonObject.getString("accountToken");
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Account account = (Account) o;

        // Only aid is compared, so two records with different names but the same aid are equal; a
        // null aid equals only another null aid.
        return aid != null ? aid.equals(account.aid) : account.aid == null;
    }

    @Override
    public int hashCode() {
        return aid != null ? aid.hashCode() : 0;
    }

    /**
     * 账号名
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * 账号密码
     */
    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * 账号的类型
     * 旧版数值类型: 0 注册用户, 1 临时用户, 2 facebook用户, 11 google用户, 12 amazon用户
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAccountToken() {
        return accountToken;
    }

    public void setAccountToken(String token) {
        this.accountToken = token;
    }

    /**
     * Produces the JSON text that AccountList.toString joins and AccountManager encrypts for
     * storage, with pairs in the order account, pwd, type, aid, accountToken; the constructor
     * above reads the same keys back.
     */
    public String toString() {
        List<String> tempList = new ArrayList<String>();
        tempList.add("account");
        tempList.add(getAccount());
        tempList.add("pwd");
        tempList.add(getPwd());
        tempList.add("type");
        tempList.add(getType());
        tempList.add("aid");
        tempList.add(getAid());
        tempList.add("accountToken");
        tempList.add(getAccountToken());
        return buildJson(tempList);
    }

    /**
     * 组装json字符串，参数按 key, value 交替排列
     * @param paramsList
     * @return
     */
    protected String buildJson(List<String> paramsList){
        String paramsJson = "";
        if(paramsList != null && paramsList.size() != 0){
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            // Steps by two over alternating key and value entries; an odd-length list makes
            // get(i+1) throw IndexOutOfBoundsException.
            for(int i = 0; i < paramsList.size();i = i + 2){
                String key = paramsList.get(i);
                String value = paramsList.get(i+1);
                if(i != 0){
                    builder.append(",");
                }
                // Keys are written only wrapped in quotes, while values go through
                // JSONObject.quote for escaping; a null value becomes the text null, quoted.
                // Example: ["aid","7","pwd","a\"b"] gives {"aid":"7","pwd":"a\"b"}.
                builder.append("\"").append(key).append("\":").append(JSONObject.quote(String.valueOf(value)));
            }
            builder.append("}");
            paramsJson = builder.toString();
        }
        // A null or empty list returns "" rather than "{}".
        return paramsJson;
    }
}
