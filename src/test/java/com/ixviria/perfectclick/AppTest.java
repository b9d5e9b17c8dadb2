/*
 * Robolectric tests of the App class and the broadcasts it handles on the main looper. They check
 * that the manifest's application is an App and is what getAppContext returns, and that a message
 * broadcast shows a toast. They check that a confirmation dialog answers with a response and its
 * type through the "ap_qw" broadcast. The last test checks the "p_eoa" action on the ServiceState
 * speed counter, its cap and its exceeded flag.
 */
package com.ixviria.perfectclick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.core.Broadcasts;
import resources.ServiceState;
import resources.StringRes;
import resources.ViewRes;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static void idle() {
        // Broadcasts and dialogs are handled on the main looper, so each test idles it before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void manifestApplicationIsCreated() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertEquals(RuntimeEnvironment.getApplication(), App.getAppContext());
    }

    @Test
    public void messageBroadcastShowsToast() {
        Broadcasts.showMessage("hello");
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmationDialogAnswersWithItsType() {
        List<Intent> answers = new ArrayList<>();
        // Collects each answer broadcast under the "ap_qw" action.
        Broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent);
            }
        }, "ap_qw");
        // The first round accepts and the second declines, and each closes the dialog.
        for (int round = 0; round < 2; round++) {
            Broadcasts.sendMessageConfirmation("kind", StringRes.errorMessage);
            idle();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(App.getAppContext().getString(StringRes.errorMessage),
                    ((TextView) dialog.findViewById(ViewRes.confirmationText)).getText().toString());
            dialog.findViewById(round == 0 ? ViewRes.acceptButton : ViewRes.declineButton).performClick();
            idle();
            assertFalse(dialog.isShowing());
        }
        assertEquals(2, answers.size());
        // The answer's boolean extra is the choice; the other default in each check makes a
        // missing extra fail.
        assertTrue(answers.get(0).getBooleanExtra("response", false));
        assertFalse(answers.get(1).getBooleanExtra("response", true));
        assertEquals("kind", answers.get(1).getStringExtra("confirmationType"));
    }

    @Test
    public void freeMinutesGrowByTickUpToCapAndExcessSetsTamperFlag() {
        ServiceState.speedExceeded = false;
        Broadcasts.sendAction("p_eoa");
        idle();
        // One action brings the speed to 120 without setting the exceeded flag.
        assertEquals(120, ServiceState.getSpeed());
        assertFalse(ServiceState.speedExceeded);

        // Starting at 5700, one action sets the exceeded flag, and after the next the speed stays
        // at 5760; the flag is cleared at the end as it is static.
        ServiceState.setSpeed(5700);
        Broadcasts.sendAction("p_eoa");
        idle();
        assertTrue(ServiceState.speedExceeded);
        Broadcasts.sendAction("p_eoa");
        idle();
        assertEquals(5760, ServiceState.getSpeed());
        ServiceState.speedExceeded = false;
    }
}
