/*
 * Drives the billing session classes end to end against the test server inherited from
 * AppTestBase: accounts are registered, logged in and given orders, and each request is waited on
 * until HttpApp reports it. Results land in one shared list that every helper drains from the
 * front, so each test sees only its own answers. Two tests need no network: callback delivery on
 * the main looper and price formatting.
 */
package com.cyrorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.data.HostParams;
import com.cyrorel.data.ImportParams;
import com.cyrorel.net.http.HttpApp;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.os.MyEngine;
import com.cyrorel.session.abroad.BillingLoginSessionAbroad;
import com.cyrorel.session.abroad.RegisterCommonSessionAbroad;
import com.cyrorel.session.abroad.RegisterRandomSessionAbroad;
import com.cyrorel.session.abroad.UserInfoSessionAbroad;
import com.cyrorel.session.base.LoginHttpApp;
import com.cyrorel.session.payment.GooglePlayOrderSession;
import com.cyrorel.session.payment.SnailCoinOrderSession;
import com.cyrorel.session.response.BaseJsonResponse;
import com.cyrorel.session.response.BillingLoginResponse;
import com.cyrorel.session.response.CreateOrderResponseAbroad;
import com.cyrorel.session.response.RegisterRandomResponse;
import com.cyrorel.session.response.UserInfoResponse;
import com.cyrorel.util.BillingStringUtil;
import com.cyrorel.utils.StringUtil;
import com.pelverel.AppTestBase;
import com.pelverel.R;
import com.pelverel.host.AccountServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BillingCoreTest extends AppTestBase {
	private Application app;
	private final List<HttpResult> results = new ArrayList<>();

	/**
	 * Every session reads its host from DataCache, so the sandbox host must be in place before any
	 * request is built.
	 */
	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		MyEngine.getEngine().setContext(app);
		DataCache.getInstance().hostParams = new HostParams();
		DataCache.getInstance().hostParams.hostAbroad = app.getString(R.string.cyrorel_sandbox_host_abroad);
		AccountManager.initAccountManager(app);
	}

	/**
	 * Waits until the listener has delivered, asserts the transport succeeded and removes that
	 * result, leaving the list empty for the next call; the body is returned raw for a response
	 * class to parse.
	 */
	private String send(HttpSession session) throws Exception {
		HttpApp httpApp = new HttpApp(app);
		httpApp.setOnHttpResultListener(results::add);
		httpApp.request(session);
		idleUntil(() -> !results.isEmpty());
		assertTrue(results.get(0).isSuccess());
		return (String) results.remove(0).getHttpSession().getResponseData();
	}

	/**
	 * The aid comes from the server's own record, not from the registration reply, and the account
	 * becomes current so later sessions send it.
	 */
	private Account common(String name, String pwd) throws Exception {
		send(new RegisterCommonSessionAbroad(name, pwd, false));
		Account account = new Account();
		account.setAccount(name);
		account.setPwd(pwd);
		account.setAid(server.account(name).aid);
		AccountManager.setAccount(account);
		return account;
	}

	@Test
	public void randomAccountIsRegisteredAndStored() throws Exception {
		RegisterRandomResponse response = new RegisterRandomResponse(send(new RegisterRandomSessionAbroad()));
		assertEquals(1, response.getCode());
		Account account = new Account();
		account.setAccount(response.getAccount());
		account.setPwd(response.getPwd());
		account.setAid(response.getAid());
		AccountManager.setRandomAccount(account);

		// Initialising again reloads what was stored, so the checks below read the persisted
		// random account.
		AccountManager.initAccountManager(app);

		Account stored = AccountManager.getRandomAccount();
		// The server keeps the MD5 of the password, so matching it proves the stored password is
		// the registered one; the aid check shows the random account also became current.
		assertEquals(server.account(response.getAccount()).pwdMd5, AccountServer.md5(stored.getPwd()));
		assertEquals(response.getAid(), AccountManager.getCurrentAccount().getAid());
	}

	@Test
	public void commonAccountLogsInAndWrongPasswordFails() throws Exception {
		common("hero_one", "k8s3mq");

		BillingLoginResponse login = new BillingLoginResponse(send(new BillingLoginSessionAbroad("hero_one", "k8s3mq")));
		// send asserts transport success, so a wrong password still arrives as a normal reply; the
		// refusal shows only in its code and message.
		BaseJsonResponse wrong = new BaseJsonResponse(send(new BillingLoginSessionAbroad("hero_one", "other1")));

		assertEquals(1, login.getCode());
		assertNotNull(login.getSessionId());
		assertNotEquals(1, wrong.getCode());
		assertEquals("wrong account or password", wrong.getMessage());
	}

	@Test
	public void ordersAreCreatedForTheImportedProduct() throws Exception {
		Account account = common("hero_two", "k8s3mq");
		DataCache.getInstance().importParams = new ImportParams();
		DataCache.getInstance().importParams.productId = "gem_100";

		// Both order sessions take the product from importParams and the aid from the current
		// account, which the server's recorded parameters confirm.
		CreateOrderResponseAbroad google = new CreateOrderResponseAbroad(send(new GooglePlayOrderSession()));
		CreateOrderResponseAbroad coin = new CreateOrderResponseAbroad(send(new SnailCoinOrderSession()));

		assertEquals(account.getAid(), server.lastReceived("/order/google").params.get("aid"));
		assertEquals("gem_100", server.lastReceived("/order/snailcoin").params.get("productId"));
		assertNotNull(google.getOrderNo());
		assertNotEquals(google.getOrderNo(), coin.getOrderNo());
	}

	@Test
	public void loginHttpAppFetchesTheCurrentProfile() throws Exception {
		common("hero_three", "k8s3mq");
		server.account("hero_three").email = "hero@mail.test";
		HttpSession[] userInfo = new HttpSession[1];
		// The lambda builds the follow-up session, and keeping it in the array lets the test check
		// that the reported result belongs to that same session.
		LoginHttpApp loginHttpApp = new LoginHttpApp(app, () -> userInfo[0] = new UserInfoSessionAbroad());
		loginHttpApp.setOnHttpResultListener(results::add);

		loginHttpApp.request();
		idleUntil(() -> !results.isEmpty());

		assertEquals(userInfo[0], results.get(0).getHttpSession());
		UserInfoResponse profile = new UserInfoResponse((String) userInfo[0].getResponseData());
		assertEquals("hero_three", profile.getAccount());
		assertTrue(profile.isEmailBound());
		assertFalse(profile.isMobileBound());
	}

	@Test
	public void transportFailureReachesTheListener() throws Exception {
		// The connection to port 1 on the loopback is expected to fail; send is bypassed because
		// it would assert success.
		DataCache.getInstance().hostParams.hostAbroad = "http://127.0.0.1:1";
		HttpApp httpApp = new HttpApp(app);
		httpApp.setOnHttpResultListener(results::add);

		httpApp.request(new RegisterRandomSessionAbroad());
		idleUntil(() -> !results.isEmpty());

		assertFalse(results.get(0).isSuccess());
	}

	@Test
	public void callbackDeliversOnTheMainThreadToItsActionOnly() {
		List<String> got = new ArrayList<>();
		BillingCallback callback = new BillingCallback();
		callback.addAction(BillingCallback.ACTION_LOGIN, (code, action, args) ->
				got.add(code + action + args[0] + (Looper.myLooper() == Looper.getMainLooper())));
		callback.addAction(BillingCallback.ACTION_PAYMENT, (code, action, args) -> got.add("payment"));

		// Delivery is posted to the main looper: nothing arrives before idle(), and the logout
		// call, having no registered action, is dropped.
		callback.onCallback(1, BillingCallback.ACTION_LOGIN, new String[] {"type.common"});
		callback.onCallback(1, BillingCallback.ACTION_LOGOUT, null);
		assertTrue(got.isEmpty());
		idle();

		// The code 1, "action.login", "type.common" and true for the main thread are concatenated;
		// the payment action never runs.
		assertEquals(List.of("1action.logintype.commontrue"), got);
	}

	@Test
	public void pricesShowWholeCentsWithTheirSign() {
		// Both formatters must keep two decimals, the leading zero and the minus sign, so each
		// string round-trips unchanged.
		for (String price : new String[] {"0.29", "12.07", "-1.50"}) {
			assertEquals(price, BillingStringUtil.showPrice(new BigDecimal(price)));
			assertEquals(price, StringUtil.showPrice(new BigDecimal(price)));
		}
	}
}
