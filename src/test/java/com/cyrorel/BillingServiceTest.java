/*
 * Exercises the static BillingService entry points on a Robolectric activity and checks their
 * visible effect: which page is launched, which alert or toast appears, what reaches the test
 * server and which strings the callback reports. Pages are identified by the "class" extra of the
 * next intent the activity started, and callback answers are queued as "action code args" strings
 * and taken in order. Configuration and accounts live in singletons, so setUp and restore reset
 * the parts the tests change.
 */
package com.cyrorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.data.DataCache;
import com.cyrorel.login.LoginAdapterPage;
import com.cyrorel.login.LoginPage;
import com.cyrorel.login.LoginStartPage;
import com.cyrorel.page.abroad.BindAccountPage2;
import com.cyrorel.page.abroad.BindEmailPage;
import com.cyrorel.page.abroad.BindMobilePage;
import com.cyrorel.page.abroad.BlackDialogPage;
import com.cyrorel.page.abroad.ModifyPwdPage;
import com.cyrorel.page.abroad.ServicePage;
import com.cyrorel.page.abroad.UserCenterPage;
import com.cyrorel.page.payment.GooglePlayPage;
import com.cyrorel.page.payment.PaymentOrderPage;
import com.cyrorel.page.payment.PaymentStateSelectPage;
import com.cyrorel.page.payment.PaymentWebViewPage;
import com.cyrorel.page.view.FloatView;
import com.cyrorel.util.BillingConfiguration;
import com.pelverel.AppTestBase;
import com.pelverel.host.AccountServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class BillingServiceTest extends AppTestBase {
	private final List<String> results = new ArrayList<>();
	private final BillingCallback callback = new BillingCallback();
	private Activity game;

	/**
	 * Registers the same recording listener for every action these tests expect, and clears stored
	 * and current accounts so one test's login cannot leak into the next.
	 */
	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		BillingService.setSandBox(true);
		BillingService.setGameId("36");
		BillingService.setServerId("7");
		BillingService.setLocale(Locale.ENGLISH);
		BillingService.setBlackDialogShow(false);
		for (String action : new String[] {"action.start", "action.login", "action.create.order", "action.bind.third",
				"action.bind.third.check", "action.check.bind.mobile"}) {
			callback.addAction(action, (code, act, args) -> results.add(act + " " + code + " " + Arrays.toString(args)));
		}
		AccountManager.initAccountManager(game);
		AccountManager.removeAllAccount();
		AccountManager.clearCurrentAccount();
	}

	/**
	 * The version and the static checkout hook are settings tests change that setUp does not
	 * reset.
	 */
	@After
	public void restore() {
		BillingService.setVersion(BillingVersion.DEFAULT);
		BillingClient.checkout = null;
	}

	/**
	 * Registers straight on the server, skipping the login pages; the nanoTime suffix, at most
	 * eight digits, keeps names apart between calls.
	 */
	private Account signIn(String type) {
		String name = "svc" + System.nanoTime() % 100000000;
		AccountServer.Accnt registered = server.register(name, "k8s3mq");
		Account account = new Account();
		account.setAccount(name);
		account.setPwd("k8s3mq");
		account.setAid(registered.aid);
		account.setType(type);
		AccountManager.setAccount(account);
		return account;
	}

	/**
	 * Consumes the next started intent, so each launch can be checked once; null means nothing was
	 * started.
	 */
	private String opened() {
		Intent intent = shadowOf(game).getNextStartedActivity();
		return intent == null ? null : intent.getStringExtra("class");
	}

	/**
	 * Blocks until a callback answer arrives and removes it, so answers are checked in the order
	 * given.
	 */
	private String result() throws InterruptedException {
		idleUntil(() -> !results.isEmpty());
		return results.remove(0);
	}

	private static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * The setters only write into DataCache; the login callback type is put back because restore
	 * leaves it alone. A non-numeric gameId is refused with an alert and no page, and a missing
	 * one is refused on login.
	 */
	@Test
	public void setupCallsFillTheCacheAndTheGameIdIsChecked() {
		BillingService.setVersion(BillingVersion.NAVER);
		BillingService.setLoginCallbackType(BillingLoginCallbackType.PWD_MD5);
		BillingService.setVKVisible(false);
		DataCache cache = DataCache.getInstance();
		assertEquals(BillingVersion.NAVER, cache.billingVersion);
		assertEquals(BillingLoginCallbackType.PWD_MD5, cache.billingLoginCallbackType);
		assertEquals("7", cache.serverId);
		assertFalse(cache.isVisibleVK);
		BillingService.setLoginCallbackType(BillingLoginCallbackType.NORMAL);

		BillingService.setGameId("3a");
		BillingService.start(game, callback);
		assertEquals("gameId param is error", alert());
		assertNull(opened());
		BillingService.setGameId(null);
		BillingService.login(game, null, callback);
		assertEquals("gameId is not set", alert());
	}

	/**
	 * The first direct login registers a random account and reports 1 as its last argument, read
	 * after the looper clock is moved on 3 seconds. The second login reuses the stored account and
	 * reports null there. With the black dialog on, the login opens its page instead of answering.
	 */
	@Test
	public void loginDirectRegistersThenReusesTheRandomAccount() throws Exception {
		BillingService.loginDirect(game, null, "type.random", true, callback);
		idleUntil(() -> AccountManager.getRandomAccount() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Account random = AccountManager.getRandomAccount();
		assertEquals("action.login 1 [type.random, " + random.getAccount() + ", " + random.getPwd() + ", 1]", result());

		BillingService.loginDirect(game, null, "type.random", true, callback);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("action.login 1 [type.random, " + random.getAccount() + ", " + random.getPwd() + ", null]", result());

		BillingService.setBlackDialogShow(true);
		BillingService.loginDirect(game, null, "type.random", true, callback);
		assertEquals(BlackDialogPage.class.getName(), opened());
	}

	/**
	 * In the default version start answers at once, while GOOGLE and KAKAO open LoginStartPage;
	 * loginChange reuses LoginAdapterPage with state 2 in its "args" bundle.
	 */
	@Test
	public void startAndLoginCallsOpenTheirVersionsPages() throws Exception {
		BillingService.start(game, callback);
		assertEquals("action.start 1 null", result());
		BillingService.login(game, null, callback);
		assertEquals(LoginAdapterPage.class.getName(), opened());
		BillingService.loginDirectChange(game, null, callback);
		assertEquals(LoginPage.class.getName(), opened());

		BillingService.setVersion(BillingVersion.GOOGLE);
		BillingService.start(game, callback);
		assertEquals(LoginStartPage.class.getName(), opened());
		BillingService.loginChange(game, null, callback);
		Intent change = shadowOf(game).getNextStartedActivity();
		assertEquals(LoginAdapterPage.class.getName(), change.getStringExtra("class"));
		assertEquals(2, change.getBundleExtra("args").getInt("state"));

		BillingService.setVersion(BillingVersion.KAKAO);
		BillingService.login(game, null, callback);
		assertEquals(LoginStartPage.class.getName(), opened());
	}

	/**
	 * The pending account sits in blackDialogAccount; loginSuccess moves it into the emptied
	 * account list, clears the float-hide flag set just before, and makes its type current.
	 * loginFail and logout then clear the type and the account.
	 */
	@Test
	public void loginSuccessCommitsThePendingAccountAndFailOrLogoutClearIt() {
		new BillingConfiguration(game).setFloatHide(true);
		Account account = signIn(Account.TYPE_COMMON);
		AccountManager.removeAllAccount();
		DataCache.getInstance().blackDialogAccount = new BlackDialogAccount();
		DataCache.getInstance().blackDialogAccount.account = account;
		BillingService.loginSuccess(game);
		assertEquals(account.getAccount(), AccountManager.getAccountList().getAll().get(0).getAccount());
		assertFalse(new BillingConfiguration(game).getFloatHide());
		assertEquals(Account.TYPE_COMMON, BillingService.getCurrentAccountType(game));

		BillingService.loginFail(game);
		assertNull(BillingService.getCurrentAccountType(game));
		AccountManager.setCurrentAccount(account);
		BillingService.logout(game);
		assertNull(AccountManager.getCurrentAccount());
	}

	/**
	 * The token lands on the object signIn created, so the current account is that same instance;
	 * a non-numeric id gives an alert and keeps the previous aid.
	 */
	@Test
	public void setAccountIdOverwritesTheAid() {
		Account account = signIn(Account.TYPE_GOOGLE);
		BillingService.setAccountId(game, "4242", "tok");
		assertEquals("4242", AccountManager.getCurrentAccount().getAid());
		assertEquals("tok", account.getAccountToken());
		BillingService.setAccountId(game, "42a");
		assertEquals("accountId param is error", alert());
		assertEquals("4242", AccountManager.getCurrentAccount().getAid());
	}

	@Test
	public void ordersAreCreatedAndPaymentCallsOpenTheirPages() throws Exception {
		signIn(Account.TYPE_COMMON);
		BillingService.setVersion(BillingVersion.GOOGLE);
		BillingService.createOrderAbroad(game, "100", "gem1", "1.99", "Gems", "USD", "10", null, callback);
		// Strips everything up to "[" and the closing "]", so "action.create.order 1 [X1]" leaves
		// the order number "X1".
		String order = result().replaceAll(".*\\[|]", "");
		// With "100" the order goes to the Google path; with "300" below, to the snail coin path,
		// and "204" is refused under this version.
		assertEquals("/order/google", server.order(order).path);
		BillingService.paymentAbroad(game, order, callback);
		assertEquals(GooglePlayPage.class.getName(), opened());

		BillingService.createOrderAbroad(game, "300", "gem1", "1.99", "Gems", "USD", "10", null, callback);
		String coinOrder = result().replaceAll(".*\\[|]", "");
		assertEquals("/order/snailcoin", server.order(coinOrder).path);
		BillingService.paymentAbroadBySnail(game, coinOrder, callback);
		assertEquals(PaymentOrderPage.class.getName(), opened());

		BillingService.setProductInfo(game, "400", "vip", "4.99", "VIP", "USD", "0", null);
		BillingService.paymentAbroadSubs(game, callback);
		assertEquals(GooglePlayPage.class.getName(), opened());

		BillingService.createOrderAbroad(game, "204", "gem1", "1.99", "Gems", "USD", "10", null, callback);
		assertEquals("this Version is not support", alert());
	}

	/**
	 * Neither call is preceded by a sign-in here; the top-up page is given state 0.
	 */
	@Test
	public void selectAndTopUpOpenTheirPages() {
		BillingService.selectPaymentStateAbroad(game, null, callback);
		assertEquals(PaymentStateSelectPage.class.getName(), opened());
		BillingService.imprestSnailCoin(game, null);
		Intent topUp = shadowOf(game).getNextStartedActivity();
		assertEquals(PaymentWebViewPage.class.getName(), topUp.getStringExtra("class"));
		assertEquals(0, topUp.getBundleExtra("args").getInt("state"));
	}

	@Test
	public void userCenterFloatButtonAndService() {
		signIn(Account.TYPE_COMMON);
		BillingService.userCenterButton(game, null, callback);
		assertEquals(UserCenterPage.class.getName(), opened());
		BillingService.customServiceButton(game);
		assertEquals(ServicePage.class.getName(), opened());

		// The float view is added as the last child of the content view; dismiss hides it with
		// GONE and destroy detaches it.
		BillingService.userCenterFloatViewShow(game, null, callback);
		ViewGroup content = game.findViewById(android.R.id.content);
		View floatView = content.getChildAt(content.getChildCount() - 1);
		assertTrue(floatView instanceof FloatView);
		assertEquals(View.VISIBLE, floatView.getVisibility());
		BillingService.userCenterFloatViewDismiss(game);
		assertEquals(View.GONE, floatView.getVisibility());
		BillingService.userCenterFloatViewDestory(game);
		assertNull(floatView.getParent());
	}

	/**
	 * bindEmailButton and modifyPwdButton open their pages asynchronously, hence the waits, and
	 * once the server holds an email bindEmailButton shows it in an alert instead. A common
	 * account gets an alert from upgradeAccountInfo; for a random account checkBindMobile answers
	 * [1], upgradeAccountInfo opens BindAccountPage2 and bindMobileButton opens nothing but a
	 * toast.
	 */
	@Test
	public void accountServicesFetchTheUserFirst() throws Exception {
		signIn(Account.TYPE_COMMON);
		BillingService.bindEmailButton(game, callback);
		String[] page = new String[1];
		idleUntil(() -> (page[0] = opened()) != null);
		assertEquals(BindEmailPage.class.getName(), page[0]);
		BillingService.bindMobileButton(game, callback);
		assertEquals(BindMobilePage.class.getName(), opened());
		BillingService.upgradeAccountInfo(game, callback);
		assertEquals("account type is not random", alert());

		server.account(AccountManager.getCurrentAccount().getAccount()).email = "hero@mail.test";
		BillingService.modifyPwdButton(game, callback);
		idleUntil(() -> (page[0] = opened()) != null);
		assertEquals(ModifyPwdPage.class.getName(), page[0]);
		BillingService.bindEmailButton(game, callback);
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && alert().contains("@mail.test"));

		signIn(Account.TYPE_RANDOM);
		BillingService.checkBindMobile(game, callback);
		assertEquals("action.check.bind.mobile 1 [1]", result());
		BillingService.upgradeAccountInfo(game, callback);
		assertEquals(BindAccountPage2.class.getName(), opened());
		BillingService.bindMobileButton(game, callback);
		assertNull(opened());
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * With a bound number the answer is [0, 1, number], unlike [1] for a random account.
	 */
	@Test
	public void checkBindMobileAnswersTheBoundNumber() throws Exception {
		Account account = signIn(Account.TYPE_COMMON);
		server.account(account.getAccount()).mobile = "1011112222";
		BillingService.checkBindMobile(game, callback);
		assertEquals("action.check.bind.mobile 1 [0, 1, 1011112222]", result());
	}

	@Test
	public void googleIsBoundToTheSnailAccountAndChecked() throws Exception {
		Account account = signIn(Account.TYPE_COMMON);
		BillingService.snailAccountBindThird(game, "type.google", callback);
		// Binding starts a sign-in screen for a result; its request code is passed back with the
		// account name, as the screen's reply would carry it.
		idleUntil(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
		int requestCode = shadowOf(game).getNextStartedActivityForResult().requestCode;
		BillingService.onActivityResultForLoginDirect(game, "type.google", requestCode, Activity.RESULT_OK,
				new Intent().putExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME, "hero@gmail.test"));
		assertEquals("action.bind.third 1 null", result());
		assertNotNull(server.account(account.getAccount()).google);

		BillingService.checkCurrentAccountBindThird(game, callback);
		// Only Google is bound, so only the first flag is true.
		assertEquals("action.bind.third.check 1 [true, false, false]", result());
	}

	/**
	 * A stored Facebook account makes loginDirect start the Facebook login screen even though
	 * type.random is asked for; the faked result then completes the login with the returned name.
	 */
	@Test
	public void loginDirectWithAFacebookAccountSignsInThroughTheActivityResult() throws Exception {
		signIn(Account.TYPE_FACEBOOK);
		BillingService.loginDirect(game, null, "type.random", callback);
		Intent screen = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals("com.facebook.LOGIN", screen.getAction());
		BillingService.onActivityResultForLoginDirect(game, "type.facebook", 64206, Activity.RESULT_OK,
				new Intent().putExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME, "Hero"));
		assertTrue(result().startsWith("action.login 1 [type.facebook, Hero, "));
	}

	@Test
	public void sendLoginFormReportsAThirdPartyAccountOnce() throws Exception {
		signIn(Account.TYPE_GOOGLE);
		// The wait ends once the current aid is recorded in the send-ad set, which marks the first
		// form as sent.
		BillingService.sendLoginForm(game, null);
		idleUntil(() -> new BillingConfiguration(game).getSendAd().contains(AccountManager.getCurrentAccount().getAid()));
		AccountServer.Received first = server.lastReceived("/register/from");
		// The second call must send nothing: after a pause for any request to land, the last
		// /register/from record is still the same object.
		BillingService.sendLoginForm(game, null);
		Thread.sleep(300);
		idle();
		assertSame(first, server.lastReceived("/register/from"));
	}

	@Test
	public void googleServicesAnswerThroughGoogleApiService() throws Exception {
		// Availability follows whether the com.google.android.gms package is installed.
		assertFalse(BillingService.isGooglePlayServiceAvailable(game));
		PackageInfo services = new PackageInfo();
		services.packageName = "com.google.android.gms";
		shadowOf(game.getPackageManager()).installPackage(services);
		assertTrue(BillingService.isGooglePlayServiceAvailable(game));

		signIn(Account.TYPE_COMMON);
		BillingService.setVersion(BillingVersion.GOOGLE);
		// The checkout hook answers the purchase itself, with a token of "t" plus the payload, so
		// the verify request carries a known receipt.
		BillingClient.checkout = (sku, type, payload) -> {
			try {
				return new Purchase(new JSONObject().put("productId", sku).put("purchaseToken", "t" + payload)
						.put("developerPayload", payload).toString(), "");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
		// Records are compared by identity, so a new verify request shows as a different object.
		AccountServer.Received before = server.lastReceived("/pay/google/verify");
		BillingService.setProductInfo(game, "400", "vip", "4.99", "VIP", "USD", "0", null);
		BillingService.paymentAbroadSubs(game, callback);
		// The subscription is run by starting BillingActivity with the intent paymentAbroadSubs
		// launched; the purchase is then verified on the server.
		Robolectric.buildActivity(BillingActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		idleUntil(() -> server.lastReceived("/pay/google/verify") != before);
		AccountServer.Received bought = server.lastReceived("/pay/google/verify");

		// checkGoogleSkus sends the owned "vip" purchase for verification again, with the same
		// receipt as the purchase.
		BillingService.checkGoogleSkus(game, null, new ArrayList<>(Arrays.asList("vip")));
		idleUntil(() -> server.lastReceived("/pay/google/verify") != bought);
		assertEquals(bought.params.get("receipt"), server.lastReceived("/pay/google/verify").params.get("receipt"));
	}
}
