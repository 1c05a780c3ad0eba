/*
 * Exercises the channel SDK wrapper SnailAnySDKUser against the local test server and stubbed
 * third-party SDKs. setUp records each SnailAnySDKListener callback into heard as the method name
 * with its arguments, stores a French language choice, runs init and empties the account store, so
 * every test starts signed out. heard() waits for and removes the next callback, login() signs in
 * a random account, and opened() reads which page class the next started activity carries. The
 * @After methods put back static billing state and let the welcome dialog's timer end within the
 * test that started it.
 */
package com.tortetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerLib;
import com.cyrorel.BillingActivity;
import com.cyrorel.BillingService;
import com.cyrorel.BillingVersion;
import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.login.LoginPage;
import com.cyrorel.page.abroad.BindAccountPage2;
import com.cyrorel.page.abroad.UserCenterPage;
import com.cyrorel.page.payment.GooglePlayPage;
import com.cyrorel.page.view.FloatView;
import com.cyrorel.util.Res;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.games.AchievementsClient;
import com.pelverel.AppTestBase;
import com.tortetro.anysdk.handler.NxPlatform;
import com.tortetro.joinutil.SnailAnySDKActivityWrapper;
import com.tortetro.joinutil.SnailAnySDKListener;
import com.tortetro.joinutil.SnailAnySDKUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChannelTest extends AppTestBase {
	private final List<String> heard = new ArrayList<>();
	private final SnailAnySDKUser sdk = SnailAnySDKUser.getInstance();
	private Activity game;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// The stubbed SDKs keep their events in static lists, cleared so each test sees only its
		// own events.
		AppsFlyerLib.getInstance().events.clear();
		AppEventsLogger.logged.clear();
		SnailAnySDKListener listener = (SnailAnySDKListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {SnailAnySDKListener.class}, (proxy, method, args) -> {
					heard.add(method.getName() + Arrays.toString(args));
					return null;
				});
		// Stored before init so init reads French as the chosen language, which the init test sees
		// as locale "fr".
		game.getSharedPreferences("TorteTroLanguage", 0).edit().putString("selectLanguage", "french").commit();
		sdk.callInitFunction(game, listener);
		// Init completes on the main looper, which also shows the welcome dialog.
		idle();
		BillingService.setServerId("7");
		AccountManager.initAccountManager(game);
		// Clears saved and current accounts, so login starts from none and the first saved account
		// is this test's.
		AccountManager.removeAllAccount();
		AccountManager.clearCurrentAccount();
	}

	@After
	public void restore() {
		DataCache.getInstance().billingVersion = BillingVersion.DEFAULT;
		// Removes any checkout stub so later payments fall back to the failing path.
		BillingClient.checkout = null;
	}

	private String heard() throws InterruptedException {
		idleUntil(() -> !heard.isEmpty());
		// Removes the entry so the next wait needs a new callback.
		return heard.remove(0);
	}

	private String opened() {
		Intent intent = shadowOf(game).getNextStartedActivity();
		// Pages open with their class name in the "class" extra; null means nothing was started.
		return intent == null ? null : intent.getStringExtra("class");
	}

	/** Signs in a random account the way the game's login does; returns the account name. */
	private String login() throws InterruptedException {
		sdk.callLoginFunction(game);
		// The random account appears later; waiting for it lets its generated name and password be
		// checked in the callback.
		idleUntil(() -> AccountManager.getRandomAccount() != null);
		// Advances the main looper by three seconds so the delayed success callback runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Account random = AccountManager.getRandomAccount();
		assertEquals("onLoginSuccess[" + random.getAccount() + ", " + random.getPwd() + ", 1, 0]", heard());
		return random.getAccount();
	}

	/** Lets the welcome dialog's two-second timer run out in this test, not in the next one. */
	@After
	public void waitForTheWelcomeTimer() throws InterruptedException {
		// Sleeps just past the two seconds, then idles so the dismissal runs now.
		Thread.sleep(2100);
		idle();
	}

	@Test
	public void initShowsTheWelcomeAndSetsUpTheSdks() throws Exception {
		// The welcome dialog is the one init showed during setUp.
		Dialog welcome = ShadowDialog.getLatestDialog();
		assertTrue(welcome.isShowing());
		DataCache cache = DataCache.getInstance();
		assertEquals(BillingVersion.GOOGLE, cache.billingVersion);
		assertEquals("36", cache.gameId);
		assertTrue(cache.isSandbox);
		assertEquals("fr", cache.locale.getLanguage());
		assertEquals("startTracking YOUR_APPSFLYER_DEV_KEY", AppsFlyerLib.getInstance().events.get(0));
		// After just over two seconds and an idle, the welcome dialog must be gone.
		Thread.sleep(2100);
		idle();
		assertFalse(welcome.isShowing());
	}

	@Test
	public void loginSubmitAndSaveReachTheListenerAndCollection() throws Exception {
		String account = login();
		String aid = AccountManager.getCurrentAccount().getAid();
		sdk.callSubmitLoginInfoFunction(game, 3, "Hero", "r1", 1, "s1", "7", aid, "");
		idle();
		// Submitted twice; the count below shows the registration event is still logged only once.
		sdk.callSubmitLoginInfoFunction(game, 3, "Hero", "r1", 1, "s1", "7", aid, "");
		idle();
		// The floating view becomes the first child of the content view.
		assertTrue(game.<android.view.ViewGroup>findViewById(android.R.id.content).getChildAt(0) instanceof FloatView);
		assertEquals("s1", DataCache.getInstance().serverId);
		List<String> events = AppsFlyerLib.getInstance().events;
		assertEquals(1, events.stream().filter(e -> e.startsWith("af_complete_registration {af_registration_method=snail|" + account)).count());
		assertEquals(account, NxPlatform.getInstance().getPlatformAccount());

		sdk.callSaveRollInfoFunction(game);
		// Saving puts the current account first in the stored account list.
		assertEquals(account, AccountManager.getAccountList().getAll().get(0).getAccount());
		sdk.callCreateRoleFunction(game, "Hero", "r1", "s1", "7", "");
		assertTrue(events.get(events.size() - 1).startsWith("CreateRole {AF_CreateRole="));
		sdk.callRoleLevelUpFunction(game, 5, "Hero", "r1", "s1", "7", "");
		// Level 18 leads to both a tutorial-completion and a Level18 event; the level 5 call is
		// not asserted.
		sdk.callRoleLevelUpFunction(game, 18, "Hero", "r1", "s1", "7", "");
		assertTrue(AppEventsLogger.logged.containsAll(Arrays.asList("fb_mobile_tutorial_completion", "Level18")));
	}

	@Test
	public void switchAccountSignsInOrCancelsOnLoginPage() throws Exception {
		sdk.callSwitchAccountFunction(game);
		Activity page = Robolectric.buildActivity(BillingActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		assertEquals(LoginPage.class.getName(), page.getIntent().getStringExtra("class"));
		// Closing the login page reports a cancel to the listener.
		page.findViewById(Res.getViewId("title_button_close")).performClick();
		assertEquals("onLoginCancel[]", heard());

		// A name derived from the clock avoids clashing with accounts registered by earlier runs.
		String name = "sw" + System.nanoTime() % 100000000;
		server.register(name, "k8s3mq");
		sdk.callSwitchAccountFunction(game);
		Activity again = Robolectric.buildActivity(BillingActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		((EditText) again.findViewById(Res.getViewId("login_input_account"))).setText(name);
		((EditText) again.findViewById(Res.getViewId("login_input_pwd"))).setText("k8s3mq");
		again.findViewById(Res.getViewId("login_button")).performClick();
		Intent[] black = new Intent[1];
		// A successful login starts a further page, captured by polling; building it and advancing
		// two seconds lets the success callback run.
		idleUntil(() -> (black[0] = shadowOf(again).getNextStartedActivity()) != null);
		Robolectric.buildActivity(BillingActivity.class, black[0]).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// A manual login reports an empty third value, unlike the random login's 1.
		assertEquals("onLoginSuccess[" + name + ", k8s3mq, , 0]", heard());
	}

	@Test
	public void orderAndPayReachTheListenerAndRecordPaidRevenue() throws Exception {
		login();
		String aid = AccountManager.getCurrentAccount().getAid();
		sdk.callCreateOrderNoFunction(game, "7", aid, "gem1");
		String created = heard();
		// Strips the callback name and the trailing ", ]", leaving only the order number.
		String order = created.replaceAll("onPaymentCreateOrderNo\\[|, \\]", "");
		assertEquals("onPaymentCreateOrderNo[" + order + ", ]", created);

		sdk.callPayFunction(game, order, "gem1", 1, 1.99f, "Gems", "", aid, "", "", "", "", "", "");
		// With no checkout stub, the Google Play page fails the payment.
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(GooglePlayPage.class.getName(), page.getStringExtra("class"));
		Robolectric.buildActivity(BillingActivity.class, page).setup();
		assertEquals("onPayFail[]", heard());
		// A failed payment must record no purchase revenue.
		assertTrue(AppEventsLogger.logged.stream().noneMatch(e -> e.startsWith("purchase")));

		// The stub makes checkout succeed with a purchase whose token is built from the payload.
		BillingClient.checkout = (sku, type, payload) -> {
			try {
				return new Purchase(new JSONObject().put("productId", sku).put("purchaseToken", "t" + payload).toString(), "");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
		sdk.callPayFunction(game, order, "gem1", 1, 1.99f, "Gems", "", aid, "", "", "", "", "", "");
		Robolectric.buildActivity(BillingActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		assertEquals("onPaySuccess[]", heard());
		// The pattern allows extra digits because 1.99f widened to double reads
		// 1.9900000095367432.
		assertTrue(AppEventsLogger.logged.stream().anyMatch(e -> e.matches("purchase 1\\.99\\d* USD")));
		assertTrue(AppsFlyerLib.getInstance().events.contains("af_purchase {af_revenue=1.99} USD"));
	}

	@Test
	public void userCenterUpgradeUrlExitLogoutAndSwitchQuestion() throws Exception {
		login();
		sdk.callEnterUserCenterFunction(game);
		assertEquals(UserCenterPage.class.getName(), opened());
		sdk.callUpgradeAccountInfoFunction(game);
		assertEquals(BindAccountPage2.class.getName(), opened());
		// A -400 result on the bind action is reported as onBindAccountFail.
		DataCache.getInstance().userCenterParams.billingCallback.onCallback(-400, "action.bind.account", null);
		assertEquals("onBindAccountFail[]", heard());
		sdk.callOpenWebUrlFunction(game, "http://127.0.0.1:18476/news");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:18476/news", view.getDataString());
		assertTrue(sdk.callChannelhasSwitchAccountFunction(game));

		sdk.callLogoutFunction(game);
		// Logout clears the current account before the listener is told.
		assertNull(AccountManager.getCurrentAccount());
		assertEquals("onLogoutSuccess[]", heard());
		sdk.callExitGameFunction(game);
		assertTrue(game.isFinishing());
	}

	@Test
	public void achievementsAndFacebookShareReachTheirSdks() throws Exception {
		sdk.callReportGoogleAchievementFunction(game, "CgkI-first-win");
		assertTrue(AchievementsClient.unlocked.contains("CgkI-first-win"));
		sdk.callShowGoogleAchievementsFunction(game);
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(game).getNextStartedActivityForResult().intent.getAction());

		SnailAnySDKActivityWrapper lifecycle = SnailAnySDKActivityWrapper.getInstance();
		// Three share outcomes: OK without data, canceled, and OK with an error extra.
		int[] answers = {Activity.RESULT_OK, Activity.RESULT_CANCELED, Activity.RESULT_OK};
		Intent[] data = {null, null, new Intent().putExtra("error", "network")};
		for (int i = 0; i < 3; i++) {
			sdk.callFacebookShareFunctionFunction(game, "Title", "Text", "http://127.0.0.1:18476/a.png", "http://127.0.0.1:18476/");
			int requestCode = shadowOf(game).getNextStartedActivityForResult().requestCode;
			lifecycle.callOnActivityResultFunction(game, requestCode, answers[i], data[i]);
		}
		// In that order, the three outcomes map to results 1, 2 and 0.
		assertEquals(Arrays.asList("OnFacebookShareResult[1]", "OnFacebookShareResult[2]", "OnFacebookShareResult[0]"), heard);
	}
}
