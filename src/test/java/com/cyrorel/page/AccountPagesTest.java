/*
 * Robolectric tests of the account pages: user center, binding mobile, email and account, changing
 * mobile, resetting and changing the password, registering, web pages, the black dialog and the
 * float button. setUp points all three abroad hosts at the local AccountServer, turns on sandbox
 * and the bind-mobile row, records five callback actions into results, and logs in a freshly
 * registered common account. The tests shape the server's account record through user before
 * opening a page, drive the page by view id names with type and click, then check both the
 * callback strings and the fields of user. Pages are reached with open, and the page a page starts
 * with next.
 */
package com.cyrorel.page;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrorel.BillingActivity;
import com.cyrorel.BillingCallback;
import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.data.DataCache;
import com.cyrorel.data.HostParams;
import com.cyrorel.data.ImportParams;
import com.cyrorel.os.MyEngine;
import com.cyrorel.page.abroad.BindAccountPage2;
import com.cyrorel.page.abroad.BindEmailPage;
import com.cyrorel.page.abroad.BindMobileChangePage;
import com.cyrorel.page.abroad.BindMobilePage;
import com.cyrorel.page.abroad.BlackDialogPage;
import com.cyrorel.page.abroad.ForgetPwdPage;
import com.cyrorel.page.abroad.ModifyPwdPage;
import com.cyrorel.page.abroad.RegisterPage;
import com.cyrorel.page.abroad.ServicePage;
import com.cyrorel.page.abroad.UserCenterPage;
import com.cyrorel.page.view.FloatData;
import com.cyrorel.page.view.FloatView;
import com.cyrorel.util.BillingConfiguration;
import com.cyrorel.util.Res;
import com.pelverel.AppTestBase;
import com.pelverel.host.AccountServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AccountPagesTest extends AppTestBase {
	private final List<String> results = new ArrayList<>();
	private Activity game;
	/**
	 * The server's record for the logged-in account; tests set mobile, nation and email on it to
	 * arrange state and read pwdMd5, mobile and email back to see what the pages changed.
	 */
	private AccountServer.Accnt user;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		MyEngine.getEngine().setContext(game);
		MyEngine.getEngine().setSDKActivityClass(BillingActivity.class);
		DataCache cache = DataCache.getInstance();
		cache.hostParams = new HostParams();
		cache.hostParams.hostAbroad = cache.hostParams.hostAbroadApollo = cache.hostParams.hostAbroadWeb = AccountServer.URL;
		cache.gameId = "36";
		cache.locale = Locale.ENGLISH;
		cache.isSandbox = true;
		cache.isShowBindMobile = true;
		cache.isNeedBlackDialog = false;
		BillingCallback callback = new BillingCallback();
		for (String action : new String[] {"action.login", "action.bind.mobile", "action.bind.account", "action.bind.email", "action.modify.pwd"}) {
			callback.addAction(action, (code, act, args) -> results.add(act + " " + code + " " + Arrays.toString(args)));
		}
		cache.importParams = new ImportParams();
		cache.importParams.billingCallback = callback;
		// User center pages read their params separately, so both fields point at the same object
		// to reach the same callback.
		cache.userCenterParams = cache.importParams;
		AccountManager.initAccountManager(game);
		user = login("page" + System.nanoTime() % 100000000, "k8s3mq", Account.TYPE_COMMON);
	}

	/**
	 * Registers on the server, then saves a local Account with the server's aid and makes it
	 * current; a later call replaces the current account, as the random-account tests rely on.
	 */
	private AccountServer.Accnt login(String name, String pwd, String type) {
		AccountServer.Accnt registered = server.register(name, pwd);
		Account account = new Account();
		account.setAccount(name);
		account.setPwd(pwd);
		account.setAid(registered.aid);
		account.setType(type);
		AccountManager.setAccount(account);
		return registered;
	}

	/** Starts the activity that the last one asked for, as Android would; null when none. */
	private Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
	}

	private Activity open(Class<?> page, Bundle args) {
		BillingActivity.startPage(page, args);
		return next(game);
	}

	/**
	 * BillingActivity shows the page named by the "class" extra, so this tells which page was
	 * started.
	 */
	private static String pageOf(Activity activity) {
		return activity.getIntent().getStringExtra("class");
	}

	private static View view(Activity page, String id) {
		return page.findViewById(Res.getViewId(id));
	}

	private static void type(Activity page, String id, String text) {
		((EditText) view(page, id)).setText(text);
	}

	private static void click(Activity page, String id) {
		view(page, id).performClick();
		idle();
	}

	private void waitForResult() throws InterruptedException {
		idleUntil(() -> !results.isEmpty());
	}

	/**
	 * Reads the latest AlertDialog, so it only means something right after a step that shows one.
	 */
	private static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void userCenterRowsFollowTheAccountType() throws Exception {
		ListView list = (ListView) view(open(UserCenterPage.class, null), "user_center_list_view");
		// The rows are filled only after the page's server work, so the adapter is awaited before
		// counting.
		idleUntil(() -> list.getAdapter() != null);
		// A common account shows four rows and row 1 leads to BindEmailPage; a random account
		// shows two, and row 0 leads to BindAccountPage2.
		assertEquals(4, list.getCount());
		// The list's context is the hosting activity, whose shadow recorded the next start.
		Activity center = (Activity) list.getContext();
		list.performItemClick(null, 1, 1);
		assertEquals(BindEmailPage.class.getName(), pageOf(next(center)));

		login("guest" + System.nanoTime() % 100000000, "r4nd0m", Account.TYPE_RANDOM);
		ListView randomList = (ListView) view(open(UserCenterPage.class, null), "user_center_list_view");
		assertEquals(2, randomList.getCount());
		randomList.performItemClick(null, 0, 0);
		assertEquals(BindAccountPage2.class.getName(), pageOf(next((Activity) randomList.getContext())));
	}

	@Test
	public void bindMobileGoesBackWithTheNumber() throws Exception {
		Activity center = open(UserCenterPage.class, null);
		ListView list = (ListView) view(center, "user_center_list_view");
		idleUntil(() -> list.getAdapter() != null);
		list.performItemClick(null, 0, 0);
		Activity page = next(center);
		// The nation label is filled from the server's nation list; acting earlier would race that
		// request.
		idleUntil(() -> ((TextView) view(page, "bind_nation_support")).length() > 0);
		click(page, "bind_mobile_button_captcha");
		// An empty number is refused with an alert whose text is the bind_mobile_input string.
		assertEquals(Res.getString("bind_mobile_input"), alert());

		type(page, "bind_mobile_input", "1077778888");
		click(page, "bind_mobile_button_captcha");
		// server.outbox holds the code sent to an address, so the test waits for it and types it
		// as the user would.
		idleUntil(() -> server.outbox("1077778888") != null);
		type(page, "bind_mobile_input_captcha", server.outbox("1077778888"));
		click(page, "bind_mobile_button");
		waitForResult();

		assertEquals("action.bind.mobile 1 [1077778888]", results.get(0));
		// The next page gets "bindMobile" as the prefix "82" followed by the typed number: "82" +
		// "1077778888" = "821077778888".
		assertEquals("821077778888", next(page).getIntent().getBundleExtra("args").getString("bindMobile"));
	}

	/** Opens BindMobileChangePage for the bound number and confirms it there (steps 1 and 2). */
	private Activity confirmOldMobile(String mobile) throws Exception {
		// The server record must show a bound number and nation before the page opens, since step
		// 2 sends its code to that old number.
		user.mobile = mobile;
		user.nation = "82";
		Bundle args = new Bundle();
		args.putString("mobile", mobile);
		Activity page = open(BindMobileChangePage.class, args);
		click(page, "bind_mobile_change_button1");
		click(page, "bind_mobile_change_button_captcha2");
		idleUntil(() -> server.outbox(mobile) != null);
		type(page, "bind_mobile_change_input_captcha2", server.outbox(mobile));
		click(page, "bind_mobile_change_button2");
		return page;
	}

	@Test
	public void changeMobileTakesThreeSteps() throws Exception {
		Activity page = confirmOldMobile("1011112222");
		idleUntil(() -> ((TextView) view(page, "bind_mobile_change_nation_support")).length() > 0);
		type(page, "bind_mobile_change_input", "1099990000");
		click(page, "bind_mobile_change_button_captcha3");
		idleUntil(() -> server.outbox("1099990000") != null);
		type(page, "bind_mobile_change_input_captcha3", server.outbox("1099990000"));
		click(page, "bind_mobile_change_button3");

		// Step 3 succeeds only when the server record holds the new number, so the test polls for
		// that.
		idleUntil(() -> "1099990000".equals(user.mobile));
	}

	@Test
	public void aServerWithoutNationsSendsTheMobilePagesBack() throws Exception {
		// The nation list is copied and emptied so both mobile pages load none and close
		// themselves; finally restores it for the other tests.
		List<String[]> nations = new ArrayList<>(server.nations);
		server.nations.clear();
		try {
			Activity bind = open(BindMobilePage.class, null);
			idleUntil(bind::isFinishing);
			Activity change = confirmOldMobile("1022223333");
			idleUntil(change::isFinishing);
		} finally {
			server.nations.addAll(nations);
		}
	}

	/** Asks ForgetPwdPage for the account, picks the row and sends the code; returns ForgetPwdPage2. */
	private void forgetPwd(String row, String address, String pwd) throws Exception {
		// The account row named by row ("email" or "mobile") appears only after the check reply,
		// and the code goes to address.
		Activity page = open(ForgetPwdPage.class, null);
		type(page, "forget_pwd_input_account", user.account);
		click(page, "forget_pwd_button_check");
		idleUntil(() -> view(page, "forget_pwd_layout_" + row).getVisibility() == View.VISIBLE);
		click(page, "forget_pwd_layout_" + row);
		click(page, "forget_pwd_button");
		idleUntil(() -> server.outbox(address) != null);
		Activity page2 = null;
		// ForgetPwdPage2 starts only after the server replies, so the loop idles and retries next
		// until its intent appears.
		while (page2 == null) {
			idle();
			page2 = next(page);
		}
		type(page2, "forget_pwd_input_captcha", server.outbox(address));
		type(page2, "forget_pwd_input_pwd", pwd);
		type(page2, "forget_pwd_input_pwd2", pwd);
		click(page2, "forget_pwd_button");
		// Success is known once the new password reaches the locally saved current account.
		idleUntil(() -> pwd.equals(AccountManager.getCurrentAccount().getPwd()));
	}

	@Test
	public void forgottenPasswordIsResetByEmailOrMobile() throws Exception {
		// Setting the email on the server record is what makes the email row available; the mobile
		// case does the same with mobile.
		user.email = "hero@mail.test";
		forgetPwd("email", "hero@mail.test", "n3wpass");
		assertEquals(AccountServer.md5("n3wpass"), user.pwdMd5);

		user.mobile = "1033330000";
		forgetPwd("mobile", "1033330000", "m0bpass");
		assertEquals(AccountServer.md5("m0bpass"), user.pwdMd5);
	}

	@Test
	public void registerEndsInLoginOrBlackDialog() throws Exception {
		Activity page = open(RegisterPage.class, null);
		type(page, "register_input_account", "abc");
		type(page, "register_input_pwd", "k8s3mq");
		click(page, "register_button_register");
		// A three-character account name is refused before any request.
		assertEquals(Res.getString("account_invalid_length"), alert());

		String name = "new" + System.nanoTime() % 100000000;
		type(page, "register_input_account", name);
		click(page, "register_button_register");
		idleUntil(() -> name.equals(AccountManager.getCurrentAccount().getAccount()));
		// Pausing and resuming the register page is part of the flow that leads to the login
		// report.
		getInstrumentation().callActivityOnPause(page);
		getInstrumentation().callActivityOnResume(page);
		// Each poll moves the main looper clock one second forward, so posted delayed tasks can
		// run and the login report arrive.
		idleUntil(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); return !results.isEmpty(); });
		assertEquals("action.login 1 [type.common, " + name + ", k8s3mq, 1]", results.get(0));

		// With isNeedBlackDialog on, a second registration must lead to BlackDialogPage instead.
		DataCache.getInstance().isNeedBlackDialog = true;
		Activity again = open(RegisterPage.class, null);
		type(again, "register_input_account", name + "b");
		type(again, "register_input_pwd", "k8s3mq");
		click(again, "register_button_register");
		// A one-element array lets the lambda hand back the started activity, since lambdas can
		// only capture effectively final locals.
		Activity[] black = new Activity[1];
		idleUntil(() -> (black[0] = next(again)) != null);
		assertEquals(BlackDialogPage.class.getName(), pageOf(black[0]));
	}

	@Test
	public void protocolLinkAndServiceOpenWebPages() {
		TextView protocol = (TextView) view(open(RegisterPage.class, null), "register_button_protocol");
		((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class)[0].onClick(protocol);
		Activity web = next((Activity) protocol.getContext());
		assertEquals(Res.getString("register_protocol_text2"), ((TextView) view(web, "title_text")).getText().toString());
		assertEquals(Res.getString("cyrorel_config_register_protocol"), shadowOf((WebView) view(web, "web_view")).getLastLoadedUrl());

		Activity service = open(ServicePage.class, null);
		assertEquals(Res.getString("service_title"), ((TextView) view(service, "title_text")).getText().toString());
		// The URL joins the web host, the current account's aid, game id 36 and "en" from
		// Locale.ENGLISH.
		assertEquals(AccountServer.URL + "/service?aid=" + user.aid + "&gameId=36&lang=en",
				shadowOf((WebView) view(service, "web_view")).getLastLoadedUrl());
	}

	@Test
	public void blackDialogSendsTheLoginAfterAMoment() {
		// BlackDialogPage shows and later reports the account held in
		// DataCache.blackDialogAccount.
		DataCache.getInstance().blackDialogAccount = new BlackDialogAccount();
		DataCache.getInstance().blackDialogAccount.account = AccountManager.getCurrentAccount();
		Activity page = open(BlackDialogPage.class, null);
		assertTrue(((TextView) view(page, "black_dialog_text")).getText().toString().contains(user.account));
		assertTrue(results.isEmpty());

		// Results stay empty until two seconds of main looper time pass; only then are the login
		// report and the page closing expected.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertEquals("action.login 1 [type.common, " + user.account + ", k8s3mq, null]", results.get(0));
		assertTrue(page.isFinishing());
	}

	@Test
	public void randomAccountIsUpgraded() throws Exception {
		AccountServer.Accnt random = login("guest" + System.nanoTime() % 100000000, "r4nd0m", Account.TYPE_RANDOM);
		Activity page = open(BindAccountPage2.class, null);
		String name = "up" + System.nanoTime() % 100000000;
		type(page, "bind_account_input_account", name);
		type(page, "bind_account_input_pwd", "k8s3mq");
		type(page, "bind_account_input_pwd2", "k8s3mq");
		click(page, "bind_account_button");
		waitForResult();

		assertEquals("action.bind.account 1 [type.common, " + name + ", k8s3mq]", results.get(0));
		// The new name keeps the random account's aid, so the account was upgraded in place, not
		// created anew.
		assertEquals(random.aid, server.account(name).aid);
		assertEquals(Account.TYPE_COMMON, AccountManager.getCurrentAccount().getType());
	}

	@Test
	public void emailIsBoundWithTheMailedCode() throws Exception {
		Activity page = open(BindEmailPage.class, null);
		type(page, "bind_email_input", "hero@mail.test");
		click(page, "bind_email_button_captcha");
		idleUntil(() -> server.outbox("hero@mail.test") != null);
		type(page, "bind_email_input_captcha", server.outbox("hero@mail.test"));
		click(page, "bind_email_button");
		waitForResult();

		assertEquals("action.bind.email 1 [hero@mail.test]", results.get(0));
		assertEquals("hero@mail.test", user.email);
	}

	@Test
	public void passwordIsChanged() throws Exception {
		Activity page = open(ModifyPwdPage.class, null);
		type(page, "modify_pwd_input_old", "k8s3mq");
		type(page, "modify_pwd_input_pwd", "n3wpass");
		type(page, "modify_pwd_input_pwd2", "n3wpass");
		click(page, "modify_pwd_button");
		waitForResult();

		assertEquals("action.modify.pwd 1 [" + user.account + ", n3wpass]", results.get(0));
		assertEquals(AccountServer.md5("n3wpass"), user.pwdMd5);
		assertEquals("n3wpass", AccountManager.getCurrentAccount().getPwd());
	}

	@Test
	public void floatButtonSitsAtTheStoredPlaceAndOpensTheUserCenter() {
		// Stores the float position 30, 40, which FloatView must read back as its left and top
		// margins.
		new BillingConfiguration(game).setFloatPlace(30, 40);
		FloatView floatView = new FloatView(game);
		floatView.setFloatData(new FloatData());
		FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) floatView.getLayoutParams();
		assertEquals(30, place.leftMargin);
		assertEquals(40, place.topMargin);

		floatView.performClick();
		assertEquals(UserCenterPage.class.getName(), shadowOf(game).getNextStartedActivity().getStringExtra("class"));
		floatView.destroy();
		// destroy must detach the button from its parent.
		assertNull(floatView.getParent());
	}
}
