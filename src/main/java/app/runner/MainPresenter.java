/*
 * Presenter for the main screen: it turns the MainActions calls into service starts, activity
 * launches and overlay handling, and keeps the view in step with ServiceState. The constructor
 * calls init, which either hides the loading state at once when the service is running, or
 * refreshes the view and registers two broadcast receivers that keep updating it until the service
 * reports running. captureReceiver unregisters both receivers itself at that point, and destroy
 * unregisters them when the screen goes away. Screens are started from App.getAppContext with
 * FLAG_ACTIVITY_NEW_TASK; openFolder is the exception and uses the held activity.
 */
package app.runner;

import resources.AppState;
import resources.ServiceState;
import resources.StringRes;

import callbacks.MainActions;
import app.core.Broadcasts;
import core.FloatingMenu;
import app.dialogs.Dialogs;
import app.ui.ActivityHost;

import core.MenuOverlay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.ixviria.perfectclick.App;
import com.ixviria.perfectclick.service.ScreenCaptureService;
import com.ixviria.perfectclick.service.TouchesService;
import com.ixviria.perfectclick.view.ManualActivity;
import com.ixviria.perfectclick.view.ScriptEditorActivity;
import com.ixviria.perfectclick.view.SettingsActivity;

import java.io.File;

public class MainPresenter implements MainActions {

    public final ActivityHost           view;
    /**
     * Taken from the view once in the constructor; used for the FloatingMenu, the overlay,
     * openFolder's launch, the clipboard service and finishAffinity on exit.
     */
    public final Activity               activity;
    /**
     * Created once in the constructor; toggleCapture calls its start only when no capture service
     * is running.
     */
    public       FloatingMenu        helper;

    /**
     * The fields are assigned before init runs, because init and the receivers it registers call
     * into view.
     */
    public MainPresenter (final ActivityHost view) {
        this.view = view;
        activity = this.view.getActivity ();
        helper = new FloatingMenu (activity);
        init ();
    }

    /**
     * Receivers are registered only in the not-running branch; when the service already runs, the
     * loading state is hidden and nothing is registered.
     */
    public final void init () {
        if (ServiceState.isRunning ()) view.hideLoading ();
        else {
            view.refresh ();
            view.setResultCode (ServiceState.getSpeed ());

            registerReceivers ();
        }
    }

    /**
     * On each broadcast for its action, re-reads the speed from ServiceState and shows it as the
     * view's result code, the same value init shows at start.
     */
    public final BroadcastReceiver exitReceiver = new BroadcastReceiver () {
        @Override
        public void onReceive (final Context context, final Intent intent) {
            final int resultCode = ServiceState.getSpeed ();
            view.setResultCode (resultCode);
        }
    };

    /**
     * Refreshes the view on each broadcast until ServiceState reports running; then it hides the
     * loading state and unregisters itself together with exitReceiver, so neither fires again.
     */
    public final BroadcastReceiver captureReceiver = new BroadcastReceiver () {
        @Override
        public void onReceive (final Context context, final Intent intent) {
            if (ServiceState.isRunning ()) {
                view.hideLoading ();
                unregisterReceivers ();
            } else view.refresh ();
        }
    };

    /**Регистрация BroadcastReceiver при создании*/
    public final void registerReceivers() {
        // Each receiver listens on its own action string; a sender must use that exact string for
        // the matching receiver to fire.
        Broadcasts.registerReceiver (exitReceiver, "ier_y");
        Broadcasts.registerReceiver (captureReceiver, "mqj_i");
    }

    /**Отписка BroadcastReceiver при уничтожении*/
    public final void unregisterReceivers () {
        Broadcasts.unregisterReceiver (exitReceiver);
        Broadcasts.unregisterReceiver (captureReceiver);
    }

    @Override
    public void startEyedropper () {//Запуск пипетки(экранного цветодобытчика)
        ScreenCaptureService.showWindow ("WINDOW_NAME_EYEDROPPER");
    }

    @Override
    public void startScreenshoter () {//Запуск скриншотера
        ScreenCaptureService.showWindow ("WINDOW_NAME_SCREENSHO0TER");
    }

    @Override
    public void showFloatingMenu () {//Показ оверлея поверх приложений, если он ещё не показан
        // An overlay that exists and is shown is kept; a missing or hidden one is replaced by a
        // new MenuOverlay on the activity, stored in the shared holder that exitApp closes.
        if (AppState.ServiceHolder.menu != null && AppState.ServiceHolder.menu.isShown ()) return;
        AppState.ServiceHolder.menu = new MenuOverlay (activity);
    }

    @Override
    public void openFolder () {//Открываем папку приложения во внешнем хранилище
        // Nothing is launched unless external storage is mounted, since the app folder lives
        // there.
        if(!Environment.getExternalStorageState ().equals (Environment.MEDIA_MOUNTED)) {
            Dialogs.showToast ("MEDIA_UNMOUNTED");
            return;
        }

        // getExternalFilesDir can return null when the storage cannot be used, so that case is
        // reported instead of building an intent.
        File externalFilesDir = App.getAppContext ().getExternalFilesDir (null);
        if (externalFilesDir == null) {
            Dialogs.showToast ("Storage is not available");
            return;
        }

        String path = externalFilesDir.getPath ();

        Intent intent = new Intent (Intent.ACTION_VIEW);
        intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
        // The folder path goes in as the data with the type resource/folder, for an app that
        // accepts that type to open.
        intent.setDataAndType (Uri.parse (path), "resource/folder");
        // Any failure to start, including no app accepting the intent, ends in a toast instead of
        // a crash.
        try {
            activity.startActivity (intent);
        } catch (Exception ex) {
            Dialogs.showToast ("Missing any file manager");
        }
    }

    @Override
    public void destroy () {
        //Правильная отписка BroadcastReceiver при уничтожении
        unregisterReceivers ();
    }

    /**Если ScreenCaptureService уже работает - сообщение, иначе запуск FloatingMenu*/
    @Override
    public void toggleCapture() {
        if (ScreenCaptureService.isRunning ()) Broadcasts.showMessageRes (StringRes.captureRunning);
        else helper.start();
    }

    @Override
    public void openUrl () {//Открываем ссылку, а без браузера копируем её в буфер обмена
        try {
            String url = App.getAppContext ().getString (StringRes.linkUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the activity is started from App.getAppContext rather than
            // from the activity.
            intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            App.getAppContext ().startActivity (intent);
        } catch (ActivityNotFoundException e) {
            // Fallback when no app can open the link: the same link text is put on the clipboard
            // under the label uri.
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService (Context.CLIPBOARD_SERVICE);
            ClipData clip1 = ClipData.newPlainText ("uri", App.getAppContext ().getText (StringRes.linkUrl));
            clipboardManager.setPrimaryClip (clip1);
            // The toast is given the link's resource id, so it shows the link itself.
            Toast.makeText (App.getAppContext (), StringRes.linkUrl, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void exitApp () {
        // Shutdown order: both services stop first, then the shared overlay closes, then the log
        // is flushed, and only after that are the activities finished and the process ended.
        TouchesService.stop();//Останавливаем TouchesService
        ScreenCaptureService.stop();//Останавливаем ScreenCaptureService
        if (AppState.ServiceHolder.menu != null) AppState.ServiceHolder.menu.close();//Если оверлей был - закрыть
        // Flushing comes before System.exit, which ends the process, so no code after it would
        // run.
        AppState.Log.flushToSink();
        // finishAffinity finishes this activity and those below it in the task that share its
        // affinity.
        activity.finishAffinity();
        System.exit (0);
    }

    @Override
    public void openManual () {//Открываем мануалку
        // NEW_TASK is required because the start uses App.getAppContext, not the activity.
        Intent intent = new Intent (App.getAppContext (), ManualActivity.class).addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getAppContext ().startActivity (intent);
    }

    @Override
    public void openScriptEditor () { //Открываем редактор скриптов
        Intent intent = new Intent (App.getAppContext (), ScriptEditorActivity.class).addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getAppContext ().startActivity (intent);
    }

    @Override
    public void openSettings () {//Настройки
        // setFlags on this new intent leaves NEW_TASK as the only flag, the same outcome as
        // addFlags in openManual.
        final Intent intent = new Intent (App.getAppContext(), SettingsActivity.class);
        intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getAppContext().startActivity (intent);
    }
}
