/*
 * Robolectric tests of the main screen and the screens it opens. Setup grants the overlay and
 * notification permissions, so a test turns one off to see its dialog. The tests cover the
 * permission dialogs and their refusal, receivers removed on destroy, the drawer's share and link
 * items and their clipboard fallback, and the Buy Pro screen with its default client and with
 * PaidBillingClient. They also check that the theme item opens the theme screen.
 */
package com.ixviria.perfectclick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.navigation.NavigationView;
import com.ixviria.perfectclick.model.NotificationPermissionActivity;
import com.ixviria.perfectclick.view.BuyProActivity;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.core.PurchaseManager;
import resources.ServiceState;
import resources.StringRes;
import resources.ViewRes;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private App app;

    @Before
    public void permissionsGiven() {
        app = (App) RuntimeEnvironment.getApplication();
        // Both permissions start granted, so start() shows no permission dialog unless a test
        // turns one off.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity start() {
        // setup runs create, start and resume, and the idle that follows lets posted work finish.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void tapDrawerItem(MainActivity activity, int id) {
        // The drawer is opened with the menu button first, then the item inside the navigation
        // view is clicked.
        activity.findViewById(ViewRes.menuButton).performClick();
        activity.findViewById(ViewRes.navigationView).findViewById(id).performClick();
        idle();
    }

    @Test
    public void withoutOverlayPermissionCancelClosesTheApp() {
        // Without overlay permission the main screen asks, and declining finishes it.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(StringRes.overlayPermissionMessage),
                ((TextView) dialog.findViewById(ViewRes.confirmationText)).getText().toString());
        dialog.findViewById(ViewRes.declineButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationRefusalClosesMainScreenAndChannelsExist() {
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity activity = start();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Both notification channels are checked while notifications are off.
        assertNotNull(notifications.getNotificationChannel(app.getString(StringRes.defaultChannelId)));
        assertNotNull(notifications.getNotificationChannel(app.getString(StringRes.alertChannelId)));

        // Accepting the prompt starts NotificationPermissionActivity, which requests
        // POST_NOTIFICATIONS.
        ShadowDialog.getLatestDialog().findViewById(ViewRes.acceptButton).performClick();
        Intent permissionScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationPermissionActivity.class.getName(), permissionScreen.getComponent().getClassName());
        NotificationPermissionActivity asking = Robolectric.buildActivity(NotificationPermissionActivity.class, permissionScreen).setup().get();
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is delivered by hand, and it finishes both the asking screen and the main
        // screen.
        asking.onRequestPermissionsResult(1, new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(asking.isFinishing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyedMainScreenLeavesNoReceiverBehind() {
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // The controller is kept so the activity can be destroyed after the prompt is accepted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowDialog.getLatestDialog().findViewById(ViewRes.acceptButton).performClick();
        controller.destroy();
        // No registered receiver may still be either of the activity's two receivers.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(registered ->
                registered.broadcastReceiver == activity.proStateReceiver || registered.broadcastReceiver == activity.permissionReceiver));
    }

    @Test
    public void drawerSharesAndOpensTheLink() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(ViewRes.drawerLayout);
        activity.findViewById(ViewRes.menuButton).performClick();
        assertTrue(drawer.isOpen());

        // Sharing closes the drawer and starts a chooser whose wrapped intent carries the share
        // text and link on two lines.
        tapDrawerItem(activity, ViewRes.shareItem);
        assertFalse(drawer.isOpen());
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(StringRes.shareText) + "\n" + app.getString(StringRes.shareLink), share.getStringExtra(Intent.EXTRA_TEXT));

        tapDrawerItem(activity, ViewRes.openLinkItem);
        assertEquals(app.getString(StringRes.externalLink), shadowOf(app).getNextStartedActivity().getDataString());

        // With checkActivities on, starting an activity that nothing resolves fails, so the link
        // is copied to the clipboard and shown in a toast.
        shadowOf(app).checkActivities(true);
        tapDrawerItem(activity, ViewRes.openLinkItem);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(app.getString(StringRes.externalLink), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(StringRes.externalLink), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyProListsProductsAndBuyingAnswersUnpaid() {
        MainActivity activity = start();
        tapDrawerItem(activity, ViewRes.buyProItem);
        Intent buy = shadowOf(app).getNextStartedActivity();
        BuyProActivity shop = Robolectric.buildActivity(BuyProActivity.class, buy).setup().get();
        ViewGroup products = shop.findViewById(ViewRes.productList);
        // Five product rows appear, with premium at index 4 showing an empty price.
        assertEquals(5, products.getChildCount());
        View premium = products.getChildAt(4);
        assertEquals(app.getString(R.string.premium_status), ((TextView) premium.findViewById(ViewRes.productName)).getText().toString());
        assertEquals("", ((TextView) premium.findViewById(ViewRes.productPrice)).getText().toString());

        premium.findViewById(ViewRes.buyButton).performClick();
        // Buying through the app's own billing client fails with the no-internet message, and
        // ServiceState stays off.
        assertEquals(app.getString(StringRes.purchaseFailed, "no internet connection"), ShadowToast.getTextOfLatestToast());
        assertFalse(ServiceState.isRunning());
    }

    /** A billing service that sells premium: test code only, the app's stand-in never pays. */
    static final class PaidBillingClient extends BillingClient {
        /**
         * Purchase updates are sent straight to this manager when a billing flow is launched.
         */
        private final PurchaseManager purchases;

        PaidBillingClient(PurchaseManager purchases) {
            this.purchases = purchases;
        }

        /**
         * Every reply from this client carries the OK response code.
         */
        private static BillingResult ok() {
            return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            // Setup completes at once, inside startConnection.
            listener.onBillingSetupFinished(ok());
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public int getConnectionState() {
            return BillingClient.ConnectionState.CONNECTED;
        }

        @Override
        public void endConnection() {
        }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            try {
                // One product, premium_status priced "4,99 EUR", is returned from JSON; a
                // JSONException is rethrown unchecked as the override cannot throw it.
                listener.onProductDetailsResponse(ok(), new QueryProductDetailsResult(List.of(new ProductDetails(
                        "{\"productId\":\"premium_status\",\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"4,99 EUR\"}}"))));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            try {
                // Launching the flow reports a single premium_status purchase to the manager at
                // once, as if the user had paid.
                purchases.onPurchasesUpdated(ok(), List.of(new Purchase(
                        "{\"productId\":\"premium_status\",\"purchaseState\":1,\"purchaseToken\":\"t\"}", "")));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return ok();
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            listener.onAcknowledgePurchaseResponse(ok());
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
            // Consuming succeeds and hands back the same token it was given.
            listener.onConsumeResponse(ok(), params.getPurchaseToken());
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            // No earlier purchases exist.
            listener.onQueryPurchasesResponse(ok(), List.of());
        }
    }

    @Test
    public void paidPremiumMakesTheAppProAndHidesBuyPro() {
        MainActivity activity = start();
        MenuItem buyPro = ((NavigationView) activity.findViewById(ViewRes.navigationView)).getMenu().findItem(ViewRes.buyProItem);
        assertTrue(buyPro.isVisible());
        // The shop's billing client is swapped for the paying one before connect, so the product
        // list is filled from it and shows its price.
        BuyProActivity shop = Robolectric.buildActivity(BuyProActivity.class).setup().get();
        shop.purchases.billingClient = new PaidBillingClient(shop.purchases);
        shop.purchases.connect();
        View premium = ((ViewGroup) shop.findViewById(ViewRes.productList)).getChildAt(4);
        assertEquals("4,99 EUR", ((TextView) premium.findViewById(ViewRes.productPrice)).getText().toString());

        // Buying premium turns ServiceState on and hides the Buy Pro item in the main screen's
        // drawer.
        premium.findViewById(ViewRes.buyButton).performClick();
        idle();
        assertTrue(ServiceState.isRunning());
        assertFalse(buyPro.isVisible());
    }

    @Test
    public void themeDestinationOpensTheThemeScreen() {
        MainActivity activity = start();
        // The theme item starts ThemeActivity, and the first view in its content, which holds the
        // help text, mentions theme/config.txt.
        tapDrawerItem(activity, R.id.themeDestination);
        Intent theme = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), theme.getComponent().getClassName());
        ThemeActivity screen = Robolectric.buildActivity(ThemeActivity.class, theme).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        TextView help = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(help.getText().toString().contains("theme/config.txt"));
    }
}
