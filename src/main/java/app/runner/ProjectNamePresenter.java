package app.runner;

import resources.AppState;
import resources.LayoutRes;
import resources.StringRes;
import resources.ViewRes;

import app.callbacks.Lifecycle;
import app.core.FileExplorer;
import app.dialogs.Dialogs;
import app.ui.TitleView;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixviria.perfectclick.App;
import com.ixviria.perfectclick.service.ScreenCaptureService;

/**
 * Holds the script name for the title screen. hasName becomes true once a name is saved or
 * restored from ResetState. closedByUser stops destroy from writing the state back after
 * finishEditing has cleared it.
 */
public class ProjectNamePresenter implements Lifecycle {

    public final TitleView       view;
    public       String          name;
    public       boolean         closedByUser = false;
    public boolean     hasName      = false;

    public ProjectNamePresenter (final TitleView context) {
        view = context;
        // An empty saved message means no name was kept, so the default name is used and hasName
        // stays false.
        if (AppState.ResetState.name.isEmpty ()) {
            /**Читаем из ресурсов название по умолчанию*/
            name = App.getAppContext ().getString (StringRes.defaultName);
        } else {//Иначе берём сохранённое
            name = AppState.ResetState.name;
            hasName = true;
        }
        view.setTitleText (name);
        view.setScriptText (AppState.ResetState.text);
        view.setCursorPosition (AppState.ResetState.cursor);
    }

    /**Запускаем пипетку*/
    @Override
    public void openEyedropper () {
        ScreenCaptureService.showWindow ("WINDOW_NAME_EYEDROPPER");
    }

    /**Сохранение под текущим именем, а если имени ещё нет - диалог для его ввода*/
    @Override
    public void save () {
        // With a name already set, the editor's text is saved at once under it. Otherwise the user
        // is asked for a name first.
        if (hasName) {
            FileExplorer explorer = new FileExplorer();
            saveName (name, explorer, view.getScriptText (). toString ());
        } else {//Если имени нет, то показываем диалог для сохранения
            final View dialogView = inflate (LayoutRes.nameDialog);

            //Поле для ввода названия
            EditText projectName = dialogView.findViewById (ViewRes.nameInput);
            projectName.setText (name);
            // Selects the whole name so that typing replaces it.
            projectName.setSelection (0, name.length());//выделяем всё по умолчанию

            //Кнопки
            View saveName = dialogView.findViewById (ViewRes.saveButton);
            View cancel = dialogView.findViewById (ViewRes.cancelButton);

            //Создаём диалог
            AlertDialog dialog = new AlertDialog.Builder(view.getActivity ())
                    .create();

            dialog.setView (dialogView);//Всовываем собранное

            //При нажатии "Сохранить"
            saveName.setOnClickListener (v -> onNameEntered (projectName, dialog, v));

            //При нажатии "Отмена"
            cancel.setOnClickListener (v -> dialog.dismiss());

            //Показываем диалог
            dialog.show();
        }
    }

    /**Диалог для ввода имени*/
    @Override
    public void saveAs () {
        // Always shows the name dialog, even when a name exists. Save goes through onSaveClicked.
        final View dialogView = inflate (LayoutRes.nameDialog);

        //Поле для ввода названия
        EditText projectName = dialogView.findViewById (ViewRes.nameInput);
        projectName.setText (name);//ложим текущее имя
        projectName.setSelection (0, name.length());//выделяем всё по умолчанию

        //Кнопки
        View saveName = dialogView.findViewById (ViewRes.saveButton);
        View cancel = dialogView.findViewById (ViewRes.cancelButton);

        //Создаём диалог
        AlertDialog dialog = new AlertDialog.Builder(view.getActivity ())
                .create();

        dialog.setView (dialogView);//Всовываем собранное

        //При нажатии "Сохранить"
        saveName.setOnClickListener (v -> onSaveClicked (projectName, dialog, v));

        //При нажатии "Отмена"
        cancel.setOnClickListener (v -> dialog.dismiss());

        //Показываем диалог
        dialog.show();
    }

    /**Запрос на сброс имени*/
    @Override
    public void newScript () {
        // saveName sets savedText to the saved text. When it equals the editor's text, the reset
        // happens without asking; any other text gets a confirmation first.
        if (AppState.ResetState.savedText.equals (view.getScriptText ().toString ())) {
            resetName();
        } else {//Иначе сначала покажем предупреждение
            final View dialogView = inflate (LayoutRes.confirmDialog);

            //Текст заголовка
            TextView header = dialogView.findViewById (ViewRes.titleText);
            header.setText (StringRes.unsavedChanges);

            //Кнопки
            View cancel = dialogView.findViewById (ViewRes.cancelButton);
            View reset = dialogView.findViewById (ViewRes.confirmButton);

            //Создаём диалог
            AlertDialog dialog = new AlertDialog.Builder(view.getActivity ())
                    .create();

            dialog.setView (dialogView);//вставляем собранное

            //При нажатии "Сбросить"
            reset.setOnClickListener (v -> onResetClicked (dialog, v));

            //При нажатии "Отмена"
            cancel.setOnClickListener (v -> dialog.dismiss());

            //Показываем диалог
            dialog.show();
        }
    }

    /**Сохраняем состояние, если закрытие было не через finishEditing*/
    @Override
    public void destroy () {
        // Skipped after finishEditing, which has already reset ResetState; writing here would
        // bring back what was just cleared.
        if (!closedByUser) {
            AppState.ResetState.name = name;
            AppState.ResetState.text = view.getScriptText ().toString ();
            AppState.ResetState.cursor = view.getCursorPosition ();
        }
    }

    @Override
    public void finish () {
        // Same check as newScript: text matching the saved text finishes at once, and any other
        // text needs confirmation.
        if (AppState.ResetState.savedText.equals (view.getScriptText ().toString ())) {
            finishEditing();
        } else {
            final View dialogView = inflate (LayoutRes.confirmDialog);

            //Текст заголовка
            TextView header = dialogView.findViewById (ViewRes.titleText);
            header.setText (StringRes.unsavedChanges);

            //Кнопки
            View cancel = dialogView.findViewById (ViewRes.cancelButton);
            View done = dialogView.findViewById (ViewRes.confirmButton);

            //Создаём диалог
            AlertDialog dialog = new AlertDialog.Builder(view.getActivity ())
                    .create();

            dialog.setView (dialogView);

            //При нажатии "Завершить"
            done.setOnClickListener (v -> onFinishClicked (dialog, v));

            //При нажатии "Отмена"
            cancel.setOnClickListener (v -> dialog.dismiss());

            //Показываем диалог
            dialog.show();
        }
    }

    public final View inflate (int dialogConfirmLayoutResId) {
        // Inflated with no parent because the view is placed into a dialog, not into a layout.
        return ((LayoutInflater) App.getAppContext ().getSystemService (Context.LAYOUT_INFLATER_SERVICE)).inflate (dialogConfirmLayoutResId, null);
    }

    public final void onNameEntered (EditText projectName, AlertDialog dialog, View v) {
        //Берём текст написанного.
        String scriptName = projectName.getText ().toString ();
        // An empty name shows a message and returns before the dismiss below, so the name dialog
        // stays open for another try.
        if (scriptName.isEmpty ()) {//Если пустой, то настуем на горло.
            Dialogs.showMessageDialog (App.getAppContext ().getString (StringRes.emptyName));
            return;
        } else {//Иначе пробегаемся по папкам
            final FileExplorer explorer = new FileExplorer ();
            // The text is read now and captured by the overwrite handler, so it uses the text as it
            // was when Save was pressed.
            String scriptText = view.getScriptText ().toString ();

            //Если такое имя занято, то показываем диалог с предупреждением.
            if (explorer.scriptExists (scriptName)) {
                //Разворачиваем разметку с сообщением по умолчанию.
                final View dialogView = inflate (LayoutRes.confirmDialog);

                //Текст заголовка на этот раз другой.
                TextView header = dialogView.findViewById (ViewRes.titleText);
                header.setText (StringRes.nameExists);

                //Кнопки.
                View cancel = dialogView.findViewById (ViewRes.cancelButton);
                View done = dialogView.findViewById (ViewRes.confirmButton);

                //А вот это второй диалог.
                AlertDialog secondaryDialog = new AlertDialog.Builder(view.getActivity ())
                        .create();

                secondaryDialog.setView (dialogView);//прилепил

                //При нажатии "Перезаписать".
                done.setOnClickListener (v1 -> onOverwriteConfirmed (scriptName, explorer, scriptText, secondaryDialog, v1));

                //При нажатии "Отмена".
                cancel.setOnClickListener (v2 -> secondaryDialog.dismiss());

                //Показываем диалог.
                secondaryDialog.show();
            }
            //Иначе просто сохраняем имя.
            else saveName (scriptName, explorer, scriptText);
        }
        // Reached for both new and taken names. With a taken name, only the overwrite dialog
        // remains open.
        dialog.dismiss ();
    }

    public final void onOverwriteConfirmed (String scriptName, FileExplorer explorer, String scriptText, AlertDialog secondaryDialog, View v1) {
        saveName (scriptName, explorer, scriptText);
        secondaryDialog.dismiss ();
    }

    /**Сохранение введённого имени; если оно занято - сначала предупреждение*/
    public final void onSaveClicked (EditText projectName, AlertDialog dialog, View v) {
        // Same flow as onNameEntered, with the overwrite routed through onSaveConfirmed.
        String scriptName = projectName.getText ().toString ();
        if (scriptName.isEmpty ()) {//Если пустой, то настуем на горло.
            Dialogs.showMessageDialog (App.getAppContext ().getString (StringRes.emptyName));
            return;
        } else {//Иначе пробегаемся по папкам
            FileExplorer explorer = new FileExplorer ();
            String scriptText = view.getScriptText ().toString ();

            //Если такое имя занято, то показываем диалог с предупреждением.
            if (explorer.scriptExists (scriptName)) {
                //разворачиваем разметку с сообщением по умолчанию
                final View dialogView = inflate (LayoutRes.confirmDialog);

                //текст заголовка на этот раз другой
                TextView header = dialogView.findViewById (ViewRes.titleText);
                header.setText (StringRes.nameExists);

                //кнопки
                View cancel = dialogView.findViewById (ViewRes.cancelButton);
                View done = dialogView.findViewById (ViewRes.confirmButton);

                //а вот это второй диалог
                AlertDialog secondaryDialog = new AlertDialog.Builder(view.getActivity ())
                        .create();

                secondaryDialog.setView (dialogView);//прилепил

                //при нажатии "Перезаписать"
                done.setOnClickListener (v1 -> onSaveConfirmed (scriptName, explorer, scriptText, secondaryDialog, v1));

                //при нажатии "Отмена"
                cancel.setOnClickListener (v2 -> secondaryDialog.dismiss());

                //показываем диалог
                secondaryDialog.show();
            }
            //Иначе просто сохраняем имя.
            else saveName (scriptName, explorer, scriptText);
        }
        // Dismissed even when the overwrite dialog was just shown, so only that dialog stays open.
        dialog.dismiss ();
    }

    public final void onSaveConfirmed(String scriptName, FileExplorer explorer, String scriptText, AlertDialog secondaryDialog, View v1) {
        saveName (scriptName, explorer, scriptText);
        secondaryDialog.dismiss ();
    }

    /**При сбросе появляется сообщение по умолчанию.*/
    public final void onResetClicked (AlertDialog dialog, View v) {
        resetName ();
        dialog.dismiss ();
    }

    /**При завершении редактирования создания скрипта*/
    public final void onFinishClicked (AlertDialog dialog, View v) {
        finishEditing ();
        dialog.dismiss ();
    }

    public final void saveName (String scriptName, FileExplorer explorer, String scriptText) {
        // The file is written before the fields change, so name and hasName are updated only if
        // writeScript returns normally.
        explorer.writeScript (scriptName, scriptText, true);//сохраняем
        name = scriptName;//присваиваем поле класса для использования в дальнейшем
        view.setTitleText (name);//выдаём уведомление

        // newScript and finish compare this value with the editor's text to decide whether to ask
        // for confirmation.
        AppState.ResetState.savedText = scriptText;//отмечаем название папки
        hasName = true;//говорим, что имя уже для данной записи было назначено
    }

    public final void resetName() {
        hasName = false;
        // The reset runs before setScriptText, so the editor shows the empty text left by the
        // reset.
        AppState.ResetState.reset ();//убиваем данные ResetState
        name     = App.getAppContext ().getString (StringRes.defaultName);//пихаем в приватное поле сообщение-по-умолчанию
        view.setTitleText (name);//выдаём его в уведомлении
        view.setScriptText (AppState.ResetState.text);//обновляем подпись
    }

    /**Завершить редактирование: сбросить данные ResetState и закрыть.*/
    public final void finishEditing() {
        AppState.ResetState.reset ();
        // Set before view.finish, so a destroy that follows does not save the cleared state back.
        closedByUser = true;
        view.finish ();
    }
}
