/*
 * Wraps Google Play Billing for the Unity bridge and handles the sign-in activity result. Each
 * public billing call passes a Work tag to connect, which reuses a connected BillingClient or
 * builds a new one, and doWork then dispatches to the matching underscore method once the client
 * is ready. Results come back asynchronously and go to Unity through Bridge.I under the caller's
 * msgID, with code 0 meaning success. Purchase updates from the billing flow go out under the
 * fixed id "google.onPurchasesUpdated". The instance is a lazily created singleton that keeps the
 * first Activity it was given.
 */
package com.syverel;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class Google {
    /**
     * Request code that onActivityResult matches to pick out sign-in results.
     */
    private static int CODE_SIGN_IN = 100001;
    private GoogleSignInOptions gso;
    /**
     * msgID that onActivityResult uses for both success and failure sign-in replies.
     */
    private String loginMsgID;
    GoogleSignInClient mGoogleSignInClient;

    /**
     * Created in connect and replaced by a new client whenever it is not CONNECTED; the underscore
     * methods use it only after connect has found it ready.
     */
    private BillingClient billingClient;
    private Activity activity;

    public static Google _I = null;

    public static Google I(Activity activity) {
        if (_I == null) {
            _I = new Google(activity);
        }
        return _I;
    }

    public Google(Activity activity) {
        this.activity = activity;
    }

    /**
     * Receives the outcome of billing flows started by _pay. It reports the response code and
     * debug message, plus token, state and order id of only the first purchase when the list is
     * non-empty, under the fixed id "google.onPurchasesUpdated" rather than the pay msgID, so
     * Unity must listen for that id separately.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            int code = billingResult.getResponseCode();
            String msg = billingResult.getDebugMessage();
            JSON data = JSON.create().put("code", code).put("message", msg);
            if (null != purchases && purchases.size() > 0) {
                data.put("purchaseToken", purchases.get(0).getPurchaseToken());
                data.put("purchaseState", purchases.get(0).getPurchaseState());
                data.put("purchaseOrderId", purchases.get(0).getOrderId());
            }
            Bridge.I.sendMessage("google.onPurchasesUpdated", data);
        }
    };

    public void queryPurchases(String msgID) {
        connect(msgID, Work.QueryPurchases, null);
    }

    /**
     * Lists in-app purchases from the billing client, each as its first productId, purchaseState
     * and purchaseToken; the reply always carries code 0.
     */
    public void _queryPurchases(String msgID) {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        billingClient.queryPurchasesAsync(params, (billingResult, list) -> {
            JSON arr = JSON.createArray();
            JSON obj = JSON.create().put("code", 0).put("list", arr);
            for (Purchase it : list) {
                JSON j = JSON.create();
                j.put("productId", it.getProducts().get(0));
                j.put("purchaseState", it.getPurchaseState());
                j.put("purchaseToken", it.getPurchaseToken());
                arr.put(j);
            }

            Bridge.I.sendMessage(msgID, obj);
        });
    }

    public void queryProduct(String msgID, JSON json) {
        connect(msgID, Work.QueryProduct, json);
    }

    /**
     * Expects "data" to be an array of product id strings, each queried as an in-app product.
     */
    private void _queryProduct(String msgID, JSON json) {
        List<String> list = new ArrayList<>();
        JSON data = json.getArray("data");
        // If "data" is missing or not an array, getArray returns a wrapper of length 0, so no ids
        // are collected and the product list is empty.
        for (int i = 0; i < data.length(); i++) {
            list.add(data.getString(i));
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(list.get(i))
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult,
                                                 List<ProductDetails> productList) {

                int errorCode = billingResult.getResponseCode();
                // On failure the reply holds only the response code and debug message, with no
                // "list" key.
                if (errorCode != BillingClient.BillingResponseCode.OK) {
                    Bridge.I.sendMessage(msgID, JSON.create().put("code", errorCode).put("message", billingResult.getDebugMessage()));
                    return;
                }
                JSON arr = JSON.createArray();
                JSON obj = JSON.create().put("code", 0).put("list", arr);
                // Every entry has productId, title and des; price fields appear only for products
                // with one-time offer details.
                for (ProductDetails it : productList
                ) {
                    JSON j = JSON.create();
                    j.put("productId", it.getProductId());

                    j.put("title", it.getTitle());
                    j.put("des", it.getDescription());

                    ProductDetails.OneTimePurchaseOfferDetails offerDetails = it.getOneTimePurchaseOfferDetails();
                    if (null != offerDetails) {
                        j.put("price", offerDetails.getFormattedPrice());
                        // Sent as a string because the wrapper has no long overload; micros are
                        // millionths of the currency unit, so 0.99 arrives as "990000".
                        j.put("priceAmountMicros", String.valueOf(offerDetails.getPriceAmountMicros()));
                        j.put("currencyCode", offerDetails.getPriceCurrencyCode());
                    }

                    arr.put(j);
                }
                Bridge.I.sendMessage(msgID, obj);
            }
        });
    }

    public void pay(String msgID, JSON json) {
        connect(msgID, Work.Pay, json);
    }

    /**
     * Reads a single product id from the string "data", looks it up, and opens the purchase screen
     * for the first match. The "pay start" reply only means the flow opened; the purchase result
     * arrives later through purchasesUpdatedListener.
     */
    private void _pay(String msgID, JSON json) {
        String productId = json.getString("data");

        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build());

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(products).build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult,
                                                 List<ProductDetails> productList) {

                int errorCode = billingResult.getResponseCode();
                if (errorCode != BillingClient.BillingResponseCode.OK) {
                    fail(msgID, "queryProductDetails error");
                    return;
                }

                // An OK response can still carry no product when the id is unknown, so this check
                // guards the get(0) below.
                if (productList.isEmpty()) {
                    fail(msgID, "Product not found");
                    return;
                }

                ProductDetails productDetails = productList.get(0);
                List<BillingFlowParams.ProductDetailsParams> productDetailsParams = new ArrayList<>();
                productDetailsParams.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParams).build();

                // launchBillingFlow needs the Activity to show the purchase screen; its immediate
                // result only covers starting the flow.
                BillingResult flowResult = billingClient.launchBillingFlow(activity, billingFlowParams);
                if (flowResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    fail(msgID, "pay fail: " + flowResult.getDebugMessage());
                } else {
                    Bridge.I.sendMessage(msgID, JSON.create().put("code", 0).put("message", "pay start"));
                }
            }
        });
    }

    /**
     * Uses code 1 for every locally detected failure, while other replies forward the billing
     * response code itself.
     */
    private void fail(String msgID, String msg) {
        Bridge.I.sendMessage(msgID, JSON.create().put("code", 1).put("message", msg));
    }

    public void consume(String msgID, JSON json) {
        connect(msgID, Work.Consume, json);
    }

    /**
     * "data" holds a purchase token. Consuming it lets the one-time product be bought again.
     * Any response code other than BillingResponseCode.OK is forwarded together with the debug
     * message.
     */
    public void _consume(String msgID, JSON json) {
        String token = json.getString("data");
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();
        billingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Bridge.I.sendMessage(msgID, JSON.create().put("code", 0));
            } else {
                Bridge.I.sendMessage(msgID, JSON.create().put("code", billingResult.getResponseCode()).put("message", billingResult.getDebugMessage()));
            }
        });
    }

    public void consumeAll(String msgID) {
        connect(msgID, Work.ConsumeAll, null);
    }

    /**
     * Queries owned in-app purchases and starts a consume for each token without waiting for its
     * result. A code-0 reply is sent per purchase right after each request is issued, so with no
     * purchases Unity receives no reply at all.
     */
    private void _consumeAll(String msgID) {
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, purchases) -> {
            for (Purchase purchase : purchases) {
                String token = purchase.getPurchaseToken();
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();
                billingClient.consumeAsync(consumeParams, (consumeResult, purchaseToken) -> {
                });
                Bridge.I.sendMessage(msgID, JSON.create().put("code", 0));
            }
        });
    }

    /**
     * Shared entry for every billing call. When a client exists and is CONNECTED the work runs at
     * once; otherwise a new client with the purchase listener and pending one-time purchases
     * enabled replaces the old one, and the work runs from the setup callback. A failed setup
     * answers the caller with code 1.
     */
    private void connect(String msgID, Work key, JSON json) {
        if (null != billingClient && billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
            doWork(msgID, key, json);
            return;
        }
        billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    doWork(msgID, key, json);
                } else {
                    fail(msgID, "google connect fail");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Reported under the id "state" because the disconnect belongs to no single
                // request; the next call builds a new client because the state is no longer
                // CONNECTED.
                fail("state", "google disconnect");
            }
        });
    }

    /**
     * Reached only after connect sees a ready client, so the underscore methods can use
     * billingClient directly.
     */
    private void doWork(String msgID, Work key, JSON json) {
        switch (key) {
            case QueryPurchases:
                _queryPurchases(msgID);
                break;
            case QueryProduct:
                _queryProduct(msgID, json);
                break;
            case Pay:
                _pay(msgID, json);
                break;
            case Consume:
                _consume(msgID, json);
                break;
            case ConsumeAll:
                _consumeAll(msgID);
                break;
        }
    }

    /**
     * Tags that tell doWork which operation connect deferred until the client was ready.
     */
    enum Work {
        Pay,
        QueryProduct,
        QueryPurchases,
        Consume,
        ConsumeAll
    }

    /**
     * Handles activity results forwarded from the host Activity; only CODE_SIGN_IN is acted on.
     * Success replies code 0 with the account id, an ApiException replies code 1 with its message,
     * both under loginMsgID.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CODE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Bridge.I.sendMessage(loginMsgID, JSON.create().put("code", 0).put("id", account.getId()));
            } catch (ApiException e) {
                Bridge.I.sendMessage(loginMsgID, JSON.create().put("code", 1).put("message", e.getMessage()));
            }
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> task) {
    }

    /**
     * Opens the sign-in screen; its answer comes back through onActivityResult under this msgID.
     */
    public void login(String msgID) {
        loginMsgID = msgID;
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), CODE_SIGN_IN);
    }
}
