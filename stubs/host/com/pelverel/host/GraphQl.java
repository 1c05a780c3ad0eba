/*
 * Stand-in for the account server's GraphQL side (the passport and payment paths that
 * com.cyrorel.apollo.ApolloHttp calls): part of AccountServer. It reads the root fields of the
 * operation text and the variables, and answers each root field from the server's state (the
 * same accounts as the REST part): nations, SMS codes sent and checked, bound mobiles, password
 * resets, user info and ONE store orders. Each root field answers code ("success" or an error
 * code) and message. It checks no credentials or signatures.
 */
package com.pelverel.host;

import com.pelverel.host.AccountServer.Accnt;
import com.pelverel.host.AccountServer.Order;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers a GraphQL POST by parsing its JSON body, turning its variables into strings (a JSON null
 * stays null) and splitting the query text into root fields with rootFields. Holding the server's
 * lock, it logs one Received per field and then answers that field. Answers read and change the
 * server's accounts, orders and outbox, plus a static set of aids whose old mobile number was
 * confirmed. Some fields must come in order: a mobile change goes validOldMobile, then
 * sendUpdateMobileCode with nationPreNum, then updateMobile, and consume fails unless verify saved
 * the order first. A code matches only once, because codeMatches removes it from the outbox.
 */
class GraphQl {
	/** The aids whose old mobile number was confirmed for a change. */
	private static final Set<String> oldConfirmed = new HashSet<>();

	static JSONObject answer(AccountServer server, String path, String body, Map<String, List<String>> headers)
			throws JSONException {
		JSONObject request = new JSONObject(body);
		JSONObject variables = request.optJSONObject("variables");
		Map<String, String> vars = new LinkedHashMap<>();
		if (variables != null) {
			for (Iterator<String> keys = variables.keys(); keys.hasNext(); ) {
				String key = keys.next();
				vars.put(key, variables.isNull(key) ? null : variables.get(key).toString());
			}
		}
		JSONObject data = new JSONObject();
		synchronized (server) {
			for (String field : rootFields(request.getString("query"))) {
				Map<String, String> params = new LinkedHashMap<>(vars);
				params.put("field", field);
				params.put("body", body);
				server.received.add(new AccountServer.Received(path, params, headers));
				data.put(field, field(server, field, vars));
			}
		}
		return new JSONObject().put("data", data);
	}

	private static JSONObject field(AccountServer server, String field, Map<String, String> v) throws JSONException {
		Accnt user = server.byAid(v.get("uId"));
		String mobile = v.get("mobileNum");
		switch (field) {
			case "supportNational": {
				JSONArray list = new JSONArray();
				for (String[] nation : server.nations) {
					list.put(new JSONObject().put("__typename", "Nation").put("name", nation[0]).put("national", nation[1]));
				}
				return ok().put("data", new JSONObject().put("__typename", "NationList").put("supportList", list));
			}
			case "bindingMobileNoFirstSmsCode":
				if (user == null) {
					return error("no_account", "account does not exist");
				}
				if (user.mobile != null) {
					return error("mobile_bound", "a mobile number is already bound");
				}
				return sendCode(server, mobile);
			case "bindingMobileFirstDone":
				if (user == null || user.mobile != null || !codeMatches(server, mobile, v)) {
					return error("captcha_error", "wrong verification code");
				}
				user.mobile = mobile;
				user.nation = v.get("nationPreNum");
				return ok();
			case "sendUpdateMobileCode":
				if (user == null || user.mobile == null) {
					return error("mobile_not_bound", "no mobile number is bound");
				}
				if (v.get("nationPreNum") == null) {
					if (!sameMobile(user, mobile)) {
						return error("mobile_error", "this is not the bound mobile number");
					}
				} else if (!oldConfirmed.contains(user.aid)) {
					return error("old_mobile_unconfirmed", "confirm the bound mobile number first");
				}
				return sendCode(server, mobile);
			case "validOldMobile":
				if (user == null || !sameMobile(user, mobile) || !codeMatches(server, mobile, v)) {
					return error("captcha_error", "wrong verification code");
				}
				oldConfirmed.add(user.aid);
				return ok();
			case "updateMobile":
				if (user == null || !oldConfirmed.contains(user.aid) || !codeMatches(server, mobile, v)) {
					return error("captcha_error", "wrong verification code");
				}
				oldConfirmed.remove(user.aid);
				user.mobile = mobile;
				user.nation = v.get("nationPreNum");
				return ok();
			case "changePasswordByMobileNoDoSendSmsCode":
				if (user == null || user.mobile == null) {
					return error("mobile_not_bound", "no mobile number is bound");
				}
				return sendCode(server, user.mobile);
			case "changePassword":
				if (user == null || user.mobile == null || !codeMatches(server, user.mobile, v)) {
					return error("captcha_error", "wrong verification code");
				}
				user.pwdMd5 = v.get("newPwd");
				return ok();
			case "passportQuery": {
				Accnt found = user != null ? user : v.get("uPassport") == null ? null : server.account(v.get("uPassport"));
				if (found == null) {
					return error("no_account", "account does not exist");
				}
				return ok().put("success", true).put("data", new JSONObject().put("__typename", "Passport")
						.put("aid", found.aid).put("passport", found.account)
						.put("email", found.email).put("emailAuth", found.email != null ? "1" : "0")
						.put("mobile", found.mobile).put("mobileAuth", found.mobile != null ? "1" : "0"));
			}
			case "bindMobileSwitch":
				return ok().put("success", true).put("data", new JSONObject().put("__typename", "Switch").put("open", true));
			case "verify":
			case "consume": {
				Order order = v.get("snailOrderNo") == null ? null : server.orders.get(v.get("snailOrderNo"));
				if (order == null) {
					return error("order_not_found", "order does not exist");
				}
				if (field.equals("verify")) {
					order.saved = true;
					order.params.put("onestoreOrderNo", v.get("onestoreOrderNo"));
					return ok();
				}
				if (!order.saved || order.consumed) {
					return error("order_state_error", order.consumed ? "order already consumed" : "order not saved");
				}
				order.consumed = true;
				return ok();
			}
			default:
				return error("unknown_field", "unknown field " + field);
		}
	}

	/** The bound number, given alone or after its calling code. */
	private static boolean sameMobile(Accnt user, String mobile) {
		return mobile.equals(user.mobile) || mobile.equals(user.nation + user.mobile);
	}

	private static JSONObject sendCode(AccountServer server, String mobile) throws JSONException {
		server.outbox.put(mobile, server.code(6, "0123456789"));
		return ok();
	}

	private static boolean codeMatches(AccountServer server, String mobile, Map<String, String> v) {
		String code = server.outbox.get(mobile);
		if (code != null && code.equals(v.get("captcha"))) {
			server.outbox.remove(mobile);
			return true;
		}
		return false;
	}

	/** The names of the operation's top-level fields. */
	static List<String> rootFields(String query) {
		List<String> fields = new ArrayList<>();
		int depth = 0;
		int parens = 0;
		for (int i = 0; i < query.length(); i++) {
			char c = query.charAt(i);
			if (c == '(') {
				parens++;
			} else if (c == ')') {
				parens--;
			} else if (parens == 0 && c == '{') {
				depth++;
			} else if (parens == 0 && c == '}') {
				depth--;
			} else if (parens == 0 && depth == 1 && Character.isJavaIdentifierStart(c)) {
				int end = i;
				while (end < query.length() && Character.isJavaIdentifierPart(query.charAt(end))) {
					end++;
				}
				fields.add(query.substring(i, end));
				i = end - 1;
			}
		}
		return fields;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("__typename", "GlobalResponse").put("code", "success").put("message", "success");
	}

	private static JSONObject error(String code, String message) throws JSONException {
		return new JSONObject().put("__typename", "GlobalResponse").put("code", code).put("message", message);
	}
}
