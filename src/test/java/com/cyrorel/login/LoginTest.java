/*
 * Robolectric tests that drive the sign-in pages and check what the game hears back through its
 * callback. setUp fills the shared DataCache singleton with the local AccountServer host, game id
 * "36" and English, then registers a callback that turns each login, logout and unlink report into
 * one string in results. Pages are started with BillingActivity.startPage, and open and next
 * rebuild the BillingActivity from the intent recorded on the plain game activity. Because
 * DataCache outlives each test, restoreVersion puts billingVersion back to DEFAULT after every
 * test, including the one that switches to KAKAO.
 */
package com.cyrorel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.cyrorel.BillingActivity;
import com.cyrorel.BillingCallback;
import com.cyrorel.BillingService;
import com.cyrorel.BillingVersion;
import com.cyrorel.data.Account;
import com.cyrorel.data.DataCache;
import com.cyrorel.data.HostParams;
import com.cyrorel.data.ImportParams;
import com.cyrorel.os.MyEngine;
import com.cyrorel.page.abroad.ForgetPwdPage;
import com.cyrorel.page.abroad.RegisterPage;
import com.cyrorel.util.Res;
import com.pelverel.AppTestBase;
import com.pelverel.host.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LoginTest extends AppTestBase {
	/**
	 * Filled in callback order, one string per report; callbacks arrive after background work, so
	 * tests poll it with idleUntil instead of reading it at once.
	 */
	private final List<String> results = new ArrayList<>();
	private Activity game;

	@Before
	public void setUp() {
		// A bare activity plays the game; its shadow records every activity started from it, which
		// is where open finds the page intent.
		game = Robolectric.buildActivity(Activity.class).setup().get();
		MyEngine.getEngine().setContext(game);
		MyEngine.getEngine().setSDKActivityClass(BillingActivity.class);
		DataCache cache = DataCache.getInstance();
		cache.hostParams = new HostParams();
		cache.hostParams.hostAbroad = AccountServer.URL;
		cache.gameId = "36";
		cache.locale = Locale.ENGLISH;
		cache.isNeedBlackDialog = false;
		BillingService.setSandBox(true);
		cache.billingVersion = BillingVersion.BUTTERFLY_MORE_PAYMENT;
		BillingCallback callback = new BillingCallback();
		for (String action : new String[] {"action.login", "action.logout", "action.unlink"}) {
			// For code 1, action "action.login" and args {"type.common", "bob", "pw", null}, the
			// entry is "action.login 1 [type.common, bob, pw, null]"; null args give "action.login
			// -400 null", since Arrays.toString(null) yields "null".
			callback.addAction(action, (code, act, args) -> results.add(act + " " + code + " " + Arrays.toString(args)));
		}
		cache.importParams = new ImportParams();
		cache.importParams.billingCallback = callback;
		com.cyrorel.data.AccountManager.initAccountManager(game);
		// Clearing the saved accounts makes the login popup in loginPageSignsInASavedAccount list
		// only the account that test saves.
		com.cyrorel.data.AccountManager.removeAllAccount();
	}

	@After
	public void restoreVersion() {
		DataCache.getInstance().billingVersion = BillingVersion.DEFAULT;
	}

	/**
	 * Returns null when startPage recorded no intent on game.
	 */
	private Activity open(Class<?> page, Bundle args) {
		BillingActivity.startPage(page, args);
		return next(game);
	}

	private static Activity next(Activity from) {
		// getNextStartedActivity takes the intent off the shadow's queue, so a second call sees
		// the following start or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
	}

	private static void click(Activity page, String id) {
		// Res.getViewId maps the layout id name to the runtime id; idle() then runs the work the
		// click posted before the test looks.
		page.findViewById(Res.getViewId(id)).performClick();
		idle();
	}

	/** Taps a sign-in button and answers the provider's screen as the person would. */
	private void signIn(String button, int resultCode) throws InterruptedException {
		Activity page = open(LoginAdapterPage.class, null);
		click(page, button);
		Intent screen = shadowOf(page).getNextStartedActivityForResult().intent;
		Intent answer = resultCode == Activity.RESULT_OK ? new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "hero@mail.test") : null;
		shadowOf(page).receiveResult(screen, resultCode, answer);
		idleUntil(() -> !results.isEmpty());
		// After the report the page is expected to close itself.
		assertTrue(page.isFinishing());
	}

	@Test
	public void guestRegistersARandomAccount() throws Exception {
		Bundle state = new Bundle();
		// The "state" value 1 travels to LoginAdapterPage in the page args.
		state.putInt("state", 1);
		click(open(LoginAdapterPage.class, state), "login_button_guest");
		idleUntil(() -> !results.isEmpty());

		// The greedy pattern drops everything through "[" plus the "]": "action.login 1
		// [type.random, g7, p9, 1]" becomes "type.random, g7, p9, 1", so args[1] is the generated
		// name and args[2] the generated password.
		String[] args = results.get(0).replaceAll(".*\\[|]", "").split(", ");
		assertEquals("action.login 1 [type.random, " + args[1] + ", " + args[2] + ", 1]", results.get(0));
		// The server keeps only the md5 of the password, so the generated password is hashed
		// before comparing.
		assertEquals(AccountServer.md5(args[2]), server.account(args[1]).pwdMd5);
	}

	@Test
	public void loginPageSignsInASavedAccount() throws Exception {
		// An eight-digit nanoTime suffix keeps names distinct on the shared server across tests.
		String name = "saved" + System.nanoTime() % 100000000;
		server.register(name, "k8s3mq");
		Account saved = new Account();
		saved.setAccount(name);
		// The saved password is deliberately wrong so the first attempt must fail with the
		// server's message before the right one is typed.
		saved.setPwd("wrong1");
		saved.setType(Account.TYPE_COMMON);
		com.cyrorel.data.AccountManager.setAccount(saved);

		Activity page = open(LoginPage.class, null);
		click(page, "login_button_popup");
		ListView list = (ListView) shadowOf(game.getApplication()).getLatestPopupWindow().getContentView().findViewById(Res.getViewId("login_popup_listview"));
		// Row 0 is the only saved account, since setUp removed the others.
		list.performItemClick(null, 0, 0);
		click(page, "login_button");
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("wrong account or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		((EditText) page.findViewById(Res.getViewId("login_input_pwd"))).setText("k8s3mq");
		click(page, "login_button");
		idleUntil(() -> !results.isEmpty());
		// The fourth value is null here, where a fresh registration reports 1.
		assertEquals("action.login 1 [type.common, " + name + ", k8s3mq, null]", results.get(0));

		Activity again = open(LoginPage.class, null);
		// Each navigation uses a new LoginPage; the target page travels as the "class" extra of
		// the started intent.
		click(again, "login_button_register");
		assertEquals(RegisterPage.class.getName(), next(again).getIntent().getStringExtra("class"));
		Activity third = open(LoginPage.class, null);
		click(third, "login_button_forget");
		assertEquals(ForgetPwdPage.class.getName(), next(third).getIntent().getStringExtra("class"));
	}

	@Test
	public void thirdPartySignInsSendTheirArrays() throws Exception {
		signIn("login_button_google", Activity.RESULT_OK);
		// The name comes from the provider answer; then a numeric id and a token of word
		// characters and dashes, while the facebook array adds a null and the vk array adds a
		// word.
		assertTrue(results.get(0).matches("action.login 1 \\[type.google, hero@mail.test, \\d+, [-\\w]+]"));
		results.clear();
		signIn("login_button_facebook", Activity.RESULT_OK);
		assertTrue(results.get(0).matches("action.login 1 \\[type.facebook, hero@mail.test, \\d+, [-\\w]+, null]"));
		results.clear();
		signIn("login_button_vk", Activity.RESULT_OK);
		assertTrue(results.get(0).matches("action.login 1 \\[type.vk, hero@mail.test, \\d+, [-\\w]+, \\w+]"));
		results.clear();
		signIn("login_button_google", Activity.RESULT_CANCELED);
		// A cancelled provider screen reports code -400 with no array.
		assertEquals("action.login -400 null", results.get(0));

		results.clear();
		// This button has no result screen; the expected name "hero" can only come from the
		// account added here under the type "com.amazon.account".
		shadowOf(AccountManager.get(game)).addAccount(new android.accounts.Account("hero", "com.amazon.account"));
		click(open(LoginAdapterPage.class, null), "login_button_amazon");
		idleUntil(() -> !results.isEmpty());
		assertTrue(results.get(0).matches("action.login 1 \\[type.amazon, hero, amzn1.account.\\w+, [-\\w]+]"));
	}

	@Test
	public void kakaoSignsInLogsOutAndUnlinks() throws Exception {
		DataCache.getInstance().billingVersion = BillingVersion.KAKAO;
		shadowOf(AccountManager.get(game)).addAccount(new android.accounts.Account("ryan", "com.kakao.talk"));
		click(open(LoginStartPage.class, null), "login_button_kakao");
		idleUntil(() -> !results.isEmpty());
		// The kakao array ends in two empty values, which is why the pattern ends with ", , ".
		assertTrue(results.get(0).matches("action.login 1 \\[type.kakao, ryan, (\\d+), [-\\w]+, , ]"));
		// Splitting "action.login 1 [type.kakao, ryan, 42, t-1, , ]" on ", " puts the numeric id
		// "42" at index 2.
		String id = results.get(0).split(", ")[2];

		BillingCallback callback = DataCache.getInstance().importParams.billingCallback;
		// The login is marked as succeeded before unlink and logout are asked for.
		BillingService.loginSuccess(game);
		BillingService.unlink(game, callback);
		// Reports append in order, so waiting for size 2 and then 3 isolates the unlink and then
		// the logout entry.
		idleUntil(() -> results.size() == 2);
		assertEquals("action.unlink 1 [" + id + "]", results.get(1));
		BillingService.logout(game, callback);
		idleUntil(() -> results.size() == 3);
		assertEquals("action.logout 1 null", results.get(2));
	}
}
