/*
 * Tests ApolloHttp's GraphQL calls against the test server: signed request headers, binding and
 * changing a mobile number, resetting a password by mobile, and saving then consuming a OneStore
 * order. Each call is waited on through call, which returns the response data or the exception,
 * and code reads the result code from whichever operation answered. Verification codes are read
 * from the server's outbox for the number, so flows run without a phone.
 */
package com.cyrorel.apollo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.cyrorel.apollo.session.MobileNationSupportQuery;
import com.cyrorel.apollo.session.UserPassportInfoQuery;
import com.cyrorel.data.DataCache;
import com.cyrorel.data.HostParams;
import com.cyrorel.session.base.BillingEncode;
import com.cyrorel.session.base.BillingSecurity;
import com.pelverel.AppTestBase;
import com.pelverel.host.AccountServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.function.Consumer;

public class ApolloHttpTest extends AppTestBase {
	private ApolloHttp apolloHttp;
	private AccountServer.Accnt user;

	/**
	 * Every test gets a freshly registered user; the Korean locale is what the lang header must
	 * carry as "ko".
	 */
	@Before
	public void setUp() {
		DataCache.getInstance().hostParams = new HostParams();
		DataCache.getInstance().hostParams.hostAbroadApollo = AccountServer.URL;
		DataCache.getInstance().gameId = "36";
		DataCache.getInstance().isSandbox = true;
		DataCache.getInstance().locale = Locale.KOREA;
		apolloHttp = new ApolloHttp();
		user = server.register("apollo" + System.nanoTime(), "k8s3mq");
	}

	/** Runs one ApolloHttp call and returns the data it delivers on the main thread. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private Object call(Consumer<ApolloCall.Callback> request) throws Exception {
		// The array lets the anonymous callback hand its value back; the wait ends once either
		// path has filled it.
		Object[] got = new Object[1];
		request.accept(new ApolloCall.Callback() {
			@Override
			public void onResponse(Response response) {
				got[0] = response.data();
			}

			@Override
			public void onFailure(ApolloException e) {
				got[0] = e;
			}
		});
		idleUntil(() -> got[0] != null);
		return got[0];
	}

	/** The code of the operation's root field. */
	private static String code(Object data) throws Exception {
		// Takes the first no-argument accessor found whose return type is nested in the same class
		// as the data type, which is the operation's root field, then calls its code()
		// reflectively; null if none matches.
		for (Method accessor : data.getClass().getDeclaredMethods()) {
			if (accessor.getParameterCount() == 0 && accessor.getReturnType().getEnclosingClass() == data.getClass().getEnclosingClass()) {
				Object root = accessor.invoke(data);
				return (String) root.getClass().getMethod("code").invoke(root);
			}
		}
		return null;
	}

	private UserPassportInfoQuery.Data1 passport() throws Exception {
		// Unwraps passportQuery().data() from the user-info reply.
		return ((UserPassportInfoQuery.Data) call(cb -> apolloHttp.requestUserInfo(user.aid, null, cb))).passportQuery().data();
	}

	private void bindMobile(String mobile) throws Exception {
		call(cb -> apolloHttp.requestBindMobileFirstSend(mobile, "82", user.aid, cb));
		// The code the server issued is read from its outbox and must verify with "success".
		assertEquals("success", code(call(cb -> apolloHttp.requestBindMobileFirstVerify(mobile, server.outbox(mobile), "82", user.aid, cb))));
	}

	@Test
	public void userInfoCarriesTheSignedHeaders() throws Exception {
		UserPassportInfoQuery.Data1 info = passport();

		assertEquals(user.aid, info.aid());
		assertEquals("0", info.mobileAuth());
		assertEquals("0", info.emailAuth());
		AccountServer.Received last = server.lastReceived("/global/passport/v1/graphql");
		// Each signing header must be present; only lang has its value checked.
		for (String header : new String[] {"accessId", "accessType", "accessPasswd", "second", "clientUserIp", "accessVerify"}) {
			assertNotNull(header, last.headers.get(header));
		}
		assertEquals("ko", last.headers.get("lang").get(0));
	}

	@Test
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void callsInFlightOnBothPathsAreEachSignedOverTheirOwnPath() throws Exception {
		int[] answered = new int[1];
		ApolloCall.Callback counted = new ApolloCall.Callback() {
			@Override
			public void onResponse(Response response) {
				answered[0]++;
			}

			@Override
			public void onFailure(ApolloException e) {
				answered[0]++;
			}
		};
		// One passport and one payment call run at once, so a signature mixed up between them
		// would show as a mismatch on one path.
		apolloHttp.requestNationSupport(counted);
		apolloHttp.saveOneStoreV5("app", "OS-2", "", true, counted);
		idleUntil(() -> answered[0] == 2);

		BillingSecurity security = BillingSecurity.securitySandboxApollo;
		for (String path : new String[] {"/global/passport/v1/graphql", "/global/payment/v1/graphql"}) {
			AccountServer.Received sent = server.lastReceived(path);
			// accessVerify is the MD5 of body, path, the second header, accessId, accessType,
			// accessPasswd and seed, concatenated in that order.
			assertEquals(BillingEncode.MD5(sent.params.get("body") + path + sent.headers.get("second").get(0)
					+ security.accessId + security.accessType + security.accessPasswd + security.seed),
					sent.headers.get("accessVerify").get(0));
		}
	}

	@Test
	public void bindingAMobileNeedsTheIssuedCode() throws Exception {
		MobileNationSupportQuery.Data nations = (MobileNationSupportQuery.Data) call(cb -> apolloHttp.requestNationSupport(cb));
		assertTrue(nations.supportNational().data().supportList().size() > 1);
		call(cb -> apolloHttp.requestBindMobileFirstSend("1012345678", "82", user.aid, cb));
		// A wrong code is refused with captcha_error and leaves no number bound.
		assertEquals("captcha_error", code(call(cb -> apolloHttp.requestBindMobileFirstVerify("1012345678", "x", "82", user.aid, cb))));
		assertNull(passport().mobile());

		bindMobile("1012345678");

		assertEquals("1012345678", passport().mobile());
		assertEquals("1", passport().mobileAuth());
	}

	@Test
	public void changingAMobileConfirmsTheOldNumberFirst() throws Exception {
		bindMobile("1011112222");
		// A new number is refused until the old one is confirmed: send to the old one, verify its
		// code, then send and verify the new one.
		assertEquals("old_mobile_unconfirmed", code(call(cb -> apolloHttp.requestChangeMobileSend("1033334444", "82", user.aid, cb))));

		call(cb -> apolloHttp.requestChangeMobileSend("1011112222", "", user.aid, cb));
		call(cb -> apolloHttp.requestChangeMobileOldVerify("1011112222", server.outbox("1011112222"), user.aid, cb));
		call(cb -> apolloHttp.requestChangeMobileSend("1033334444", "82", user.aid, cb));
		assertEquals("success", code(call(cb -> apolloHttp.requestChangeMobileNewVerify("1033334444", server.outbox("1033334444"), "82", user.aid, cb))));

		assertEquals("1033334444", passport().mobile());
	}

	@Test
	public void forgottenPasswordIsResetByMobile() throws Exception {
		bindMobile("1055556666");
		call(cb -> apolloHttp.requestForgetPwdByMobileSend(user.aid, cb));

		// The new password goes as its MD5, yet the form login below uses the plain one and must
		// get code 1.
		assertEquals("success", code(call(cb -> apolloHttp.requestForgetPwdByMobileReset(user.aid, BillingEncode.MD5("n3wpass"), server.outbox("1055556666"), cb))));

		assertEquals(1, new JSONObject(post("/login", "account=" + user.account + "&pwd=n3wpass")).getInt("code"));
	}

	@Test
	public void oneStoreOrderIsSavedThenConsumedOnce() throws Exception {
		String order = new JSONObject(post("/order/google", "aid=" + user.aid)).getString("orderNo");

		assertEquals("success", code(call(cb -> apolloHttp.saveOneStoreV5("app", "OS-1", order, true, cb))));
		assertEquals("success", code(call(cb -> apolloHttp.consumeOneStoreV5("app", "OS-1", order, true, cb))));
		// A second consume of the same order is refused with order_state_error, and the last
		// payment request is the consume field.
		assertEquals("order_state_error", code(call(cb -> apolloHttp.consumeOneStoreV5("app", "OS-1", order, true, cb))));
		assertEquals("consume", server.lastReceived("/global/payment/v1/graphql").params.get("field"));
	}

	/**
	 * A raw form POST outside ApolloHttp, used to create an order and to log in; returns the reply
	 * body.
	 */
	private static String post(String path, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(AccountServer.URL + path).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(form.getBytes());
		return new String(connection.getInputStream().readAllBytes());
	}
}
