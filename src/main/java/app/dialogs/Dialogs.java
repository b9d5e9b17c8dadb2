/*
 * Shows toasts and two kinds of dialogs. showTwoButtonDialog builds a dialog on a given activity,
 * while showConfirmation and showMessageDialog build AlertDialogs from the application context and
 * give them an overlay window type, so they appear without an activity. showConfirmation reads its
 * type and message from an Intent and reports the pressed button through Broadcasts.sendResponse,
 * tagged with that same type, so a receiver can match the answer to its request.
 */
package app.dialogs;

import resources.LayoutRes;
import resources.StringRes;
import resources.ViewRes;

import app.core.Broadcasts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.perfectclick.App;

public abstract class Dialogs {

    public static void showToast(final String msg) {
        showToastFor(msg, Toast.LENGTH_LONG);
    }

    public static void showToastFor(final String msg, final int duration) {
        Toast.makeText(App.getAppContext(), msg, duration).show();
    }

    /**
     * The left button is acceptButton and the right is declineButton; each runs the caller's
     * listener with its own view first and only then dismisses the dialog.
     */
    public static void showTwoButtonDialog(final Activity activity, final int textId,
                                           final View.OnClickListener leftButtonReaction,
                                           final View.OnClickListener rightButtonReaction) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do not close the dialog, so it ends only through one of
        // the two buttons.
        dialog.setCancelable(false);
        dialog.setContentView(LayoutRes.twoButtonDialog);

        View leftView = dialog.findViewById(ViewRes.acceptButton);
        View rightView = dialog.findViewById(ViewRes.declineButton);

        TextView text = dialog.findViewById(ViewRes.confirmationText);
        text.setText(textId);

        leftView.setOnClickListener(v -> {
            leftButtonReaction.onClick(leftView);
            dialog.dismiss();
        });

        rightView.setOnClickListener(v -> {
            rightButtonReaction.onClick(rightView);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * The extra confirmationType must be present, because equals is called on it, and msgID must
     * hold a string resource id for the text view.
     */
    public static void showConfirmation(final Intent intent) {
        final String confirmationType = intent.getStringExtra("confirmationType");
        final int msgID = intent.getIntExtra("msgID", 0);
        LayoutInflater inflater = (LayoutInflater) App.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the view is later handed to the AlertDialog through
        // setView; the annotation silences the lint warning for the null root.
        @SuppressLint("InflateParams")
        View layout = inflater.inflate(LayoutRes.twoButtonDialog, null);

        TextView text = layout.findViewById(ViewRes.confirmationText);
        text.setText(msgID);

        final TextView buttonDecline = layout.findViewById(ViewRes.declineButton);
        final TextView buttonAccept  = layout.findViewById(ViewRes.acceptButton);

        // Only the type na_afd_a changes the accept label; every other type keeps the text from
        // the layout.
        if(confirmationType.equals("na_afd_a")) {
            TextView accept = (TextView) buttonAccept;
            accept.setText(App.getAppContext().getText(StringRes.alternativeAcceptText));
        }

        // The dialog is built from the application context, not an activity, so its window type
        // must be set to an overlay type below before show is called.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(App.getAppContext());
        AlertDialog dialog = alertBuilder.create();
        dialog.setView(layout);
        // Below API 26 the older TYPE_PHONE is used; from 26 on, apps must use
        // TYPE_APPLICATION_OVERLAY for such windows.
        if (Build.VERSION.SDK_INT < 26) {
            //noinspection deprecation
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }

        // Decline broadcasts false and accept broadcasts true, each after dismissing.
        buttonDecline.setOnClickListener(v -> {
            dialog.dismiss();
            Broadcasts.sendResponse(confirmationType, false);
        });

        buttonAccept.setOnClickListener(v -> {
            dialog.dismiss();
            Broadcasts.sendResponse(confirmationType, true);
        });

        dialog.show();
    }

    /**
     * Uses the same overlay setup as showConfirmation, with one OK button that only dismisses and
     * sends no response.
     */
    public static void showMessageDialog(final String text) {
        LayoutInflater inflater = (LayoutInflater) App.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View layout = inflater.inflate(LayoutRes.messageDialog, null);

        TextView textViewer = layout.findViewById(ViewRes.messageText);
        textViewer.setText(text);

        final TextView buttonOk = layout.findViewById(ViewRes.okButton);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(App.getAppContext());
        AlertDialog dialog = alertBuilder.create();
        dialog.setView(layout);
        if (Build.VERSION.SDK_INT < 26) {
            //noinspection deprecation
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }

        buttonOk.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }
}
