/*
 * Sends google.* commands to the Bridge as Unity would and checks the JSON reply each one gets,
 * with the in-memory PlayStore as the shop. Two products go on sale before each test, and HostTest
 * empties the owned purchases, so every test starts from the same store. Sign-in answers through
 * the host activity's result. Pay answers twice: at once with pay start, then under
 * google.onPurchasesUpdated once the main looper runs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;

public class GoogleTest extends HostTest {

    @Before
    public void putProductsOnSale() {
        // Each price is given twice, as display text and in micros, so 990000 micros is 0.99 USD.
        PlayStore.putOnSale("gems_100", "100 Gems", "A pouch of gems", "$0.99", 990000, "USD");
        PlayStore.putOnSale("no_ads", "No Ads", "Removes the ads", "$2.99", 2990000, "USD");
    }

    @Test
    public void loginRepliesTheAccountIdThatTheSignInScreenGives() throws Exception {
        send("google.login.1", null);
        // The account id comes back in the result intent's EXTRA_ACCOUNT_ID extra, and the reply
        // carries it as id with code 0.
        Intent screen = answer(Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "1170042"));
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, screen.getAction());
        assertEquals(reply("google.login.1", "{\"code\":0,\"id\":\"1170042\"}"), unity());
    }

    @Test
    public void aCancelledSignInRepliesCodeOne() throws Exception {
        send("google.login.2", null);
        answer(Activity.RESULT_CANCELED, null);
        // A cancelled screen carries no account, so the reply is code 1 with the sign-in status in
        // its message.
        assertEquals(reply("google.login.2", "{\"code\":1,\"message\":\"12501: sign-in cancelled\"}"), unity());
    }

    @Test
    public void queryProductRepliesTheDetailsOfTheProductsOnSaleOnly() throws Exception {
        // gold_crown is not on sale, so only no_ads comes back, and its priceAmountMicros is sent
        // as a string, not a number.
        send("google.queryProduct.3", new JSONArray().put("no_ads").put("gold_crown"));
        assertEquals(reply("google.queryProduct.3", "{\"code\":0,\"list\":[{\"productId\":\"no_ads\",\"title\":\"No Ads\","
                + "\"des\":\"Removes the ads\",\"price\":\"$2.99\",\"priceAmountMicros\":\"2990000\",\"currencyCode\":\"USD\"}]}"), unity());
    }

    @Test
    public void payStartsTheFlowAndTheUnpaidOutcomeComesUnderOnPurchasesUpdated() throws Exception {
        send("google.pay.4", "gems_100");
        assertEquals(reply("google.pay.4", "{\"code\":0,\"message\":\"pay start\"}"), unity());
        // Running the main looper delivers the unpaid purchase update that launchBillingFlow
        // posted. Before that, only the pay start reply has been printed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reply("google.pay.4", "{\"code\":0,\"message\":\"pay start\"}")
                + reply("google.onPurchasesUpdated", "{\"code\":1,\"message\":\"User canceled the purchase\"}"), unity());
    }

    @Test
    public void payOfAProductNotOnSaleAnswersProductNotFound() throws Exception {
        send("google.pay.5", "gold_crown");
        // The product query finds no details for gold_crown, so the reply is code 1 instead of pay
        // start.
        assertEquals(reply("google.pay.5", "{\"code\":1,\"message\":\"Product not found\"}"), unity());
    }

    @Test
    public void queryPurchasesListsTheOwnedPurchases() throws Exception {
        // The reply lists productId, purchaseState 1 and purchaseToken for each owned purchase,
        // but not the third value given here.
        PlayStore.owned.add(new Purchase("no_ads", "token-7", "GPA.7"));
        send("google.queryPurchases.6", null);
        assertEquals(reply("google.queryPurchases.6",
                "{\"code\":0,\"list\":[{\"productId\":\"no_ads\",\"purchaseState\":1,\"purchaseToken\":\"token-7\"}]}"), unity());
    }

    @Test
    public void consumeUsesUpTheOwnedPurchase() throws Exception {
        PlayStore.owned.add(new Purchase("gems_100", "token-8", "GPA.8"));
        send("google.consume.7", "token-8");
        assertEquals(reply("google.consume.7", "{\"code\":0}"), unity());
        assertTrue(PlayStore.owned.isEmpty());
    }

    @Test
    public void consumeOfATokenNotOwnedAnswersCodeEight() throws Exception {
        send("google.consume.8", "token-9");
        // consumeAsync answers ITEM_NOT_OWNED, which is 8, when no owned purchase has the token,
        // and the message names that token.
        assertEquals(reply("google.consume.8", "{\"code\":8,\"message\":\"Item not owned: token-9\"}"), unity());
    }

    @Test
    public void consumeAllConsumesEveryOwnedPurchase() throws Exception {
        PlayStore.owned.add(new Purchase("gems_100", "token-10", "GPA.10"));
        PlayStore.owned.add(new Purchase("gems_100", "token-11", "GPA.11"));
        send("google.consumeAll.9", null);
        // One reply comes for each consumed purchase, all under the same msgID, so two owned
        // purchases give two identical lines.
        assertEquals(reply("google.consumeAll.9", "{\"code\":0}") + reply("google.consumeAll.9", "{\"code\":0}"), unity());
        assertTrue(PlayStore.owned.isEmpty());
    }
}
