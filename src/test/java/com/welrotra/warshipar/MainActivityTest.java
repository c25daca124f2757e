/*
 * Drives MainActivity under Robolectric with StandInBillingService answering its billing bind. It
 * checks what the activity reports: messages to the game read back from log tag "Unity", analytics
 * calls under "TalkingData", toasts, the clipboard and dialogs. Each test gets a fresh store
 * offering a for $1 and b for $2, plus a freshly set-up activity. Billing answers arrive from
 * worker threads, so tests call settle after each billing step before asserting.
 */
package com.welrotra.warshipar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.widget.Toast;
import com.android.vending.billing.StandInBillingService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.tendcloud.tenddata.TDGAAccount;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	StandInBillingService store;
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void launch() throws Exception {
		store = new StandInBillingService(RuntimeEnvironment.getApplication(), product("a", "$1"), product("b", "$2"));
		// Robolectric hands store to the activity's billing bind, so IabHelper's asInterface cast
		// yields this object.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Billing"), store);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	static String product(String sku, String price) {
		return "{\"productId\":\"" + sku + "\",\"price\":\"" + price + "\",\"price_currency_code\":\"USD\"}";
	}

	/** Waits for a billing thread's answer. */
	static void settle() throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idle();
		// Polls every 10 ms, at most 200 times (about two seconds), until a worker's post leaves
		// the looper busy. A timeout falls through without failing, leaving the asserts to catch
		// it.
		for (int i = 0; i < 200 && looper.isIdle(); i++)
			Thread.sleep(10);
		looper.idle();
	}

	/**
	 * Purchase JSON with the keys Purchase reads. The order id is "o-" plus the token, and the
	 * payload is always "pay".
	 */
	static String purchase(String sku, String token) {
		return "{\"orderId\":\"o-" + token + "\",\"productId\":\"" + sku + "\",\"developerPayload\":\"pay\",\"purchaseToken\":\"" + token + "\"}";
	}

	static String logged(String tag) {
		// Joins the tag's messages in log order with newlines, so one assert checks both order and
		// count.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
	}

	static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	void setUpBilling() throws InterruptedException {
		activity.IABInit("a;b");
		settle();
		// Drops setup's own messages so later asserts see only what the test triggers.
		ShadowLog.clear();
	}

	@Test
	public void getAppVersion() {
		activity.getAppVersion();
		assertEquals("DataManager.GetVersion: 1.0", logged("Unity"));
	}

	@Test
	public void showToast() {
		activity.ShowToast("long", true);
		assertEquals("long", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		activity.ShowToast("short", false);
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void onClickCopy() {
		activity.onClickCopy("code-42");
		assertEquals("code-42", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
	}

	@Test
	public void startConnectsWhileVisibleAndDestroyUnbindsTheStore() throws InterruptedException {
		setUpBilling();
		GoogleApiClient client = ReflectionHelpers.getField(activity, "mGoogleApiClient");
		assertTrue(client.isConnected());
		// The stub client's connect and disconnect take effect at once, so its state can be
		// asserted right after each lifecycle step.
		controller.pause().stop();
		assertFalse(client.isConnected());
		activity.onConnectionSuspended(1);
		assertTrue(client.isConnected());
		controller.destroy();
		assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void signInSendsTheAccountIdOrFailed() {
		activity.googlePlusSignIn();
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The stub sign-in succeeds only with an accountId extra. The second, cancelled result has
		// none, so its status reads "cancelled".
		shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("accountId", "player-7"));
		shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
		assertEquals("DataManager.LoginCallBack: player-7\nDataManager.LoginCallBack: failed", logged("Unity"));
		assertEquals("Login Failed: cancelled", alertMessage());
	}

	@Test
	public void onConnectionFailedShowsADialogWithoutAResolution() {
		// Error code 4 comes with a resolution and must show no dialog. Code 2 has none and must
		// show one.
		activity.onConnectionFailed(new ConnectionResult(4, PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE)));
		assertNull(ShadowDialog.getLatestDialog());
		activity.onConnectionFailed(new ConnectionResult(2, null));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void iabInitSendsTheCatalogueOrComplainsWithoutTheStore() throws InterruptedException {
		// Owned before init, so init reports x. The store offers no product x, so x gets no
		// details.
		store.owned.put("t1", purchase("x", "t1"));
		activity.IABInit("a;b");
		settle();
		// From here bindService returns false, so setup fails at once and no settle is needed.
		shadowOf(activity.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
		activity.IABInit("a;b");
		assertEquals("IABListener.IABInitListener: USD*a:$1@b:$2\nIABListener.OwnedProdutsListener: x", logged("Unity"));
		assertTrue(alertMessage().startsWith("Problem setting up in-app billing: "));
	}

	@Test
	public void purchaseItemSendsFailedOrThePurchase() throws InterruptedException {
		setUpBilling();
		activity.purchaseItem("a", "pay");
		assertEquals(MainActivity.RC_REQUEST, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		// IabHelper turns null data into USER_CANCELED, which the activity reports as failed.
		activity.onActivityResult(MainActivity.RC_REQUEST, Activity.RESULT_CANCELED, null);
		// With no RESPONSE_CODE extra the response reads as 0, so the purchase is parsed. The
		// expected line joins sku, payload, order id, JSON and signature with ^.
		activity.onActivityResult(MainActivity.RC_REQUEST, Activity.RESULT_OK, new Intent()
				.putExtra("INAPP_PURCHASE_DATA", purchase("a", "t2")).putExtra("INAPP_DATA_SIGNATURE", "sig"));
		assertEquals("IABListener.PurchaseResultListener: failed\nIABListener.PurchaseResultListener: a^pay^o-t2^"
				+ purchase("a", "t2") + "^sig", logged("Unity"));
	}

	@Test
	public void queryInventoryFindsANewPurchaseToConsumeOnce() throws InterruptedException {
		setUpBilling();
		store.owned.put("t3", purchase("b", "t3"));
		activity.queryInventory();
		settle();
		activity.consumeProduct("b");
		settle();
		// The first consume removed t3 from the store, so this repeat must add no second success
		// line.
		activity.consumeProduct("b");
		settle();
		assertEquals("IABListener.ConsumeResultListener: b", logged("Unity"));
	}

	@Test
	public void analyticsCallsAreLoggedWithTheirData() {
		activity.init("app-1", "ch");
		activity.setAccount("player-7");
		activity.setAccountType(TDGAAccount.AccountType.REGISTERED);
		activity.onEvent("level_up", Map.of("level", 3));
		activity.onChargeRequest("o-1", "gems", 0.99, "USD", 100, "store");
		activity.onChargeSuccess("o-1");
		// virtualAmount is a double in the stub, so 100 logs as 100.0, and the map prints as
		// {level=3}.
		assertEquals("init app-1 ch\nsetAccount player-7\nsetAccountType player-7 REGISTERED\nonEvent level_up {level=3}\n"
				+ "onChargeRequest o-1 gems 0.99 USD 100.0 store\nonChargeSuccess o-1", logged("TalkingData"));
	}
}
