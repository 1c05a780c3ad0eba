/*
 * Robolectric tests of the abroad payment flow for each store and platform id. pay sets the
 * BillingVersion, creates an order with createOrderAbroad, takes the order number from the
 * create-order report, then calls paymentAbroad and builds the BillingActivity it starts. The
 * store clients read a static checkout hook: while it is null the tests expect code 0 and no
 * payment, and when it returns a purchase they expect code 1 and a paid or consumed order on the
 * server. restore clears both hooks and the version after each test; setUp registers a fresh
 * common account and makes it current.
 */
package com.cyrorel.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cyrorel.BillingActivity;
import com.cyrorel.BillingCallback;
import com.cyrorel.BillingService;
import com.cyrorel.BillingVersion;
import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.page.payment.OneStoreV5Page;
import com.cyrorel.util.Res;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;
import com.pelverel.AppTestBase;
import com.pelverel.host.AccountServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class PaymentPagesTest extends AppTestBase {
	/** The private half of the one_store_public_key string: it plays the ONE store's signing key. */
	private static final String ONE_STORE_SIGNING_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgUPGbOHTLhbaL7uf4jIbu9z8tiSup3qOwuC6pWiBRj87uCKuwKat/qcgglgyWqzDQA0B1w2h0H4vbdtz4SwKve15il7QmNzTe/Jpt6tsqwJnEEsZ37TJgsMgsbPRMJ2r9HQOygy+zLRoylPY+4kMe0Izvd9vY3di+l9jlRPe0Vw5fl+UPRRHgMHFTEUwCLNsUtyaGE7Qaq91cBinDnFlTWDuDGAd7NyY0vbSBm+k0oQTH+Tmuh4UYhamXF3I+PGbmoB1vFsofFhEj6f/w7WhJhm27OZgM6Q5TwtpdlNfMG5lnQS9IsChoAAgRIPrFPYnlANSFi9xkV2UbOyE8lbHStfKzP3dBbuEl4PisC+4NQBZYERDBUbHHR8Xg/RCmQ1RUMhafweWMZuKaQIxlT+m7gRWKDjkLmZpmQqXl740MCnbVjZGzzKcPsmBjRY/Bpl3f8IUNDKNZ48prn7rJ+ccmBOirmxk5vgWU4TooZkl0LV6VXWrJV45ZhYli4Hkxux1G2aKmtNeXnitr5uf8lSj9+WJVh5RvLUEE54NHrtqaorXTvR3x/yPEeKGoFsA1tpW2rXkZqZI/NfUFbIQdOhBaTezvIkXp+qNS5t35A+FQ+6kLZg1YJsWoJEakOhnei2q1ZAr5rj62Tef8on7KFeaMiWkSJzQfL0Of3kX3ISQnHEdyqaVR1WpzNTo9ll9/3Q/zUL0l5TfxYPuQJFDdCa4sVYDb9OuD44iIgQ0huz2mycCJGgL477RgolC2NNjwb/WxHDpL6PmJVslnEVM65afe2JdsJSFlcaYheNIv==";
	private final List<String> results = new ArrayList<>();
	/**
	 * Passed directly to each BillingService call, so it is kept as a field instead of going
	 * through DataCache.
	 */
	private final BillingCallback callback = new BillingCallback();
	private Activity game;
	private AccountServer.Accnt user;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		BillingService.setSandBox(true);
		BillingService.setGameId("36");
		// Server id "7", game id "36" and English all reappear in the cashier URL checked in
		// webCashierOpensForTheOrderAndEndsUnpaid.
		BillingService.setServerId("7");
		BillingService.setLocale(Locale.ENGLISH);
		for (String action : new String[] {"action.create.order", "action.payment", "action.select.payment"}) {
			callback.addAction(action, (code, act, args) -> results.add(act + " " + code + " " + Arrays.toString(args)));
		}
		AccountManager.initAccountManager(game);
		String name = "payer" + System.nanoTime() % 100000000;
		user = server.register(name, "k8s3mq");
		Account account = new Account();
		account.setAccount(name);
		account.setPwd("k8s3mq");
		account.setAid(user.aid);
		account.setType(Account.TYPE_COMMON);
		AccountManager.setAccount(account);
	}

	@After
	public void restore() {
		BillingService.setVersion(BillingVersion.DEFAULT);
		BillingClient.checkout = null;
		PurchaseClient.checkout = null;
	}

	/** Creates an order for the platform against the stand-in, then opens its payment page. */
	private Activity pay(BillingVersion version, String platformId) throws Exception {
		BillingService.setVersion(version);
		// Cleared so the create-order report sits at index 0 and is removed before the payment
		// report arrives.
		results.clear();
		BillingService.createOrderAbroad(game, platformId, "gem1", "1.99", "Gems", "USD", "10", null, callback);
		idleUntil(() -> !results.isEmpty());
		// "action.create.order 1 [A100]" becomes "A100", the order number handed to paymentAbroad.
		String order = results.remove(0).replaceAll(".*\\[|]", "");
		BillingService.paymentAbroad(game, order, callback);
		Intent intent = shadowOf(game).getNextStartedActivity();
		return Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
	}

	private String paymentResult() throws InterruptedException {
		idleUntil(() -> !results.isEmpty());
		return results.get(0);
	}

	private String lastOrder() {
		// The order the latest payment ran for, as kept in DataCache.
		return DataCache.getInstance().importParams.order;
	}

	@Test
	public void googlePlayEndsUnpaidOrPaidVerifiedAndConsumed() throws Exception {
		pay(BillingVersion.GOOGLE, "100");
		assertEquals("action.payment 0 [" + lastOrder() + "]", paymentResult());
		// An unpaid order has no paidWith on the server.
		assertNull(server.order(lastOrder()).paidWith);

		// The purchase JSON carries the requested sku and the payload, while a random order id and
		// token keep each purchase distinct.
		BillingClient.checkout = (sku, type, payload) -> {
			try {
				return new Purchase(new JSONObject().put("orderId", "GPA." + UUID.randomUUID()).put("productId", sku)
						.put("purchaseToken", UUID.randomUUID().toString()).put("developerPayload", payload).toString(), "");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
		pay(BillingVersion.GOOGLE, "100");
		assertEquals("action.payment 1 [" + lastOrder() + "]", paymentResult());
		assertTrue(server.order(lastOrder()).paidWith.contains("gem1"));
		// An empty purchase list afterwards shows the purchase was consumed after verification.
		assertTrue(BillingClient.newBuilder(game).build().queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().isEmpty());
	}

	@Test
	public void oneStoreV5EndsUnpaidOrPaidSavedAndConsumed() throws Exception {
		// Platform "104" under ONE_STORE is shown by OneStoreV5Page.
		assertEquals(OneStoreV5Page.class.getName(), pay(BillingVersion.ONE_STORE, "104").getIntent().getStringExtra("class"));
		assertEquals("action.payment 0 [" + lastOrder() + "]", paymentResult());

		PurchaseClient.checkout = (productId, type, payload, gameUserId) -> {
			try {
				String json = new JSONObject().put("purchaseId", "SANDBOX" + System.nanoTime()).put("productId", productId)
						.put("developerPayload", payload).toString();
				Signature signer = Signature.getInstance("SHA512withRSA");
				// The base64 text is decoded as a PKCS#8 RSA private key, and the JSON is signed
				// with SHA512withRSA; the signature is sent base64 with no line breaks.
				signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(ONE_STORE_SIGNING_KEY, Base64.DEFAULT))));
				signer.update(json.getBytes(StandardCharsets.UTF_8));
				return new PurchaseData(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
		pay(BillingVersion.ONE_STORE, "104");
		assertEquals("action.payment 1 [" + lastOrder() + "]", paymentResult());
		// The server must mark the order consumed, not only paid.
		assertTrue(server.order(lastOrder()).consumed);
	}

	@Test
	public void webCashierOpensForTheOrderAndEndsUnpaid() throws Exception {
		Activity page = pay(BillingVersion.BUTTERFLY_MORE_PAYMENT, "204");
		WebView web = (WebView) page.findViewById(Res.getViewId("web_view"));
		String url = shadowOf(web).getLastLoadedUrl();
		// For an order A100 the expected URL is the host's cashier/index.html with terminal=wap,
		// the aid, lang=en, serverId=7, orderNo=A100 and platformId=204.
		assertEquals(AccountServer.URL + "/cashier/index.html?terminal=wap&aid=" + user.aid + "&lang=en&serverId=7&orderNo="
				+ lastOrder() + "&platformId=204", url);

		String html;
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The page is read from the server and, with (?s) and a greedy match, the last href in it
		// is taken as the result link the cashier would open.
		String result = html.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1");
		// The web client must claim that link and turn it into an unpaid report that closes the
		// page.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, result));
		assertEquals("action.payment 0 [" + lastOrder() + "]", paymentResult());
		assertTrue(page.isFinishing());
	}

	@Test
	public void snailCoinWithoutEnoughCoinEndsUnpaid() throws Exception {
		Activity page = pay(BillingVersion.GOOGLE, "300");
		// Platform "300" shows an order button; without enough coin a click reports code 0 and a
		// toast.
		page.findViewById(Res.getViewId("payment_order_button")).performClick();
		assertEquals("action.payment 0 [" + lastOrder() + "]", paymentResult());
		assertEquals("not enough Snail coin", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void amazonAndNaverEndUnpaid() throws Exception {
		pay(BillingVersion.BUTTERFLY_MORE_PAYMENT, "101");
		assertEquals("action.payment 0 [" + lastOrder() + "]", paymentResult());
		// Each pay call clears results, so index 0 is always the current order's report.
		pay(BillingVersion.NAVER, "103");
		assertEquals("action.payment 0 [" + lastOrder() + "]", paymentResult());
	}

	@Test
	public void selectPageSendsTheChosenPlatform() throws Exception {
		BillingService.setVersion(BillingVersion.GOOGLE);
		BillingService.selectPaymentStateAbroad(game, null, callback);
		Activity page = Robolectric.buildActivity(BillingActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		ListView list = (ListView) page.findViewById(Res.getViewId("payment_select_list"));
		// Under GOOGLE the select list shows three platforms and row 2 reports "301".
		assertEquals(3, list.getCount());
		list.performItemClick(null, 2, 2);
		assertEquals("action.select.payment 1 [301]", paymentResult());
	}
}
