/*
 * Presents the saved scripts as a numbered list, together with the dialogs that act on one script.
 * refreshList reads file names into scripts under keys 1..n, builds one item view per entry and
 * hands them to the view. navigateTo looks up the chosen key and opens a run dialog with run, edit
 * and manage buttons. Run passes the name to the runner window through LogBuffer.scriptToRun, edit
 * fills ResetState and opens the editor activity, and manage leads to a delete confirmation that
 * removes the file and rebuilds the list.
 */
package app.runner;

import resources.Constants;
import resources.LayoutRes;
import resources.StringRes;
import resources.ViewRes;

import app.callbacks.Navigator;
import app.core.FileExplorer;
import app.ui.StateCache;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixviria.perfectclick.App;
import com.ixviria.perfectclick.service.ScreenCaptureService;
import com.ixviria.perfectclick.view.ScriptEditorActivity;

import java.util.LinkedHashMap;

public class ScriptListPresenter implements Navigator {
    public final StateCache view;
    /**
     * Keyed by 1-based position in listing order; the LinkedHashMap keeps that order for
     * refreshList.
     */
    public final LinkedHashMap<Integer, String> scripts = new LinkedHashMap<>();
    /**
     * Flipped by each reload call, which first uses its value to choose between saveState and
     * reset.
     */
    public boolean listVisible = true;
    public int selectedIndex;
    /**
     * While true, navigateTo ignores selections; showRunDialog sets it back to false.
     */
    public boolean locked;

    public ScriptListPresenter(StateCache v) {
        view = v;
        refreshList();
    }

    @Override
    public void goBack() {
        refreshList();
    }

    @Override
    public void goForward() {
        view.close();
    }

    @Override
    public void navigateTo(int id) {
        if (locked) return;
        selectedIndex = id;
        showRunDialog();
    }

    @Override
    public void reload() {
        if (listVisible) {
            view.saveState();
        } else {
            view.reset();
        }
        listVisible = !listVisible;
    }

    public final View inflateView(int resId) {
        return ((LayoutInflater) App.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resId, null);
    }

    /**
     * Stores the loaded text in ResetState before the editor starts, then dismisses the run dialog
     * and closes this list view.
     */
    public final void openScript(String fileName, AlertDialog dialog, View view) {
        FileExplorer explorer = new FileExplorer();
        String scriptText = explorer.loadScript(fileName);
        // The editor state gets the file name in name and the loaded text in both text and
        // savedText.
        Constants.ResetState.name = fileName;
        Constants.ResetState.text = scriptText;
        Constants.ResetState.savedText = scriptText;
        openEditor();
        dialog.dismiss();
        goForward();
    }

    /**
     * After deleting, rebuilds the list, then dismisses both the confirmation dialog and the run
     * dialog that opened it.
     */
    public final void deleteScript(String fileName, AlertDialog dialog, AlertDialog managerDialog, View view) {
        FileExplorer explorer = new FileExplorer();
        explorer.deleteScript(fileName);
        refreshList();
        dialog.dismiss();
        managerDialog.dismiss();
    }


    public final void showScriptMenu(String fileName, AlertDialog managerDialog, View view) {
        View menuView = inflateView(LayoutRes.confirmDialog);

        TextView titleView = menuView.findViewById(ViewRes.confirmMessage);
        // The prompt and the file name are joined with no separator, so any spacing has to come
        // from the prompt string.
        titleView.setText(App.getAppContext().getString(StringRes.deletePrompt) + fileName);

        TextView cancelButton = menuView.findViewById(ViewRes.closeButton);
        TextView deleteButton = menuView.findViewById(ViewRes.confirmButton);

        AlertDialog dialog = new AlertDialog.Builder(App.getAppContext()).create();
        dialog.setView(menuView);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }

        cancelButton.setOnClickListener(v -> dialog.dismiss());

        deleteButton.setOnClickListener(v -> deleteScript(fileName, dialog, managerDialog, v));

        dialog.show();
    }

    public final void loadScripts() {
        FileExplorer explorer = new FileExplorer();
        String[] files = explorer.listScripts();
        // Cleared before refilling so that deleted files drop out; keys start at 1, so the files
        // [a, b] give {1=a, 2=b}.
        scripts.clear();

        var index = 0;
        for (var name : files) {
            index++;
            scripts.put(index, name);
        }
    }

    public final void showRunDialog() {
        // An id with no entry yields null here, and that null becomes the title and the name every
        // button uses.
        final var scriptText = scripts.get(selectedIndex);

        View dialogView = inflateView(LayoutRes.scriptDialog);

        TextView titleView = dialogView.findViewById(ViewRes.scriptTitle);
        titleView.setText(scriptText);

        View loadButton = dialogView.findViewById(ViewRes.runButton);
        View editButton = dialogView.findViewById(ViewRes.editButton);
        View manageButton = dialogView.findViewById(ViewRes.manageButton);

        View closeButton = dialogView.findViewById(ViewRes.closeButton);

        AlertDialog dialog = new AlertDialog.Builder(App.getAppContext()).create();
        dialog.setView(dialogView);
        // The dialog is built on the application context, so it needs the same overlay window
        // types as the other dialogs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }

        loadButton.setOnClickListener((l) -> {
            // The chosen file name is passed through LogBuffer.scriptToRun, which the
            // RunnerController constructor reads.
            Constants.LogBuffer.scriptToRun = scriptText;
            ScreenCaptureService.openWindow("WINDOW_NAME_SCRIPT_RUNNER");
            dialog.dismiss();
        });

        editButton.setOnClickListener((l) -> openScript(scriptText, dialog, l));

        manageButton.setOnClickListener((l) -> showScriptMenu(scriptText, dialog, l));

        closeButton.setOnClickListener((l) -> dialog.dismiss());

        dialog.show();

        locked = false;
    }

    public final void openEditor() {
        Intent editorIntent = new Intent(App.getAppContext(), ScriptEditorActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getAppContext().startActivity(editorIntent);
    }

    /**
     * Reloads scripts and builds one item per entry, showing the key as the item's number and the
     * name as its label. items keeps the same keys and order for restoreState.
     */
    public final void refreshList() {
        loadScripts();

        var items = new LinkedHashMap<Integer, View>();

        for (var entry : scripts.entrySet()) {
            View itemView = inflateView(LayoutRes.scriptItem);

            Integer id = entry.getKey();

            TextView v1 = itemView.findViewById(ViewRes.itemNumber);
            v1.setText(String.valueOf(id));

            TextView v2 = itemView.findViewById(ViewRes.itemName);
            v2.setText(entry.getValue());

            items.put(id, itemView);
        }

        view.restoreState(items);
    }
}
