package resources;

import com.ixviria.perfectclick.R;

/** Ids of the app's layouts, over the aapt-made R. */
public final class LayoutRes {

    private LayoutRes() {
    }

    public static final int activityBuyPro = R.layout.activity_buy_pro;
    public static final int activityMain = R.layout.activity_main;
    public static final int activityTheme = R.layout.activity_theme;
    public static final int activity_manual = R.layout.activity_manual;
    public static final int autoCompleteItem = R.layout.auto_complete_item;
    public static final int capturePanel = R.layout.capture_panel;
    public static final int colorPicker = R.layout.color_picker;
    public static final int confirmDialog = R.layout.confirm_dialog;
    public static final int edgeWindowLayout = R.layout.edge_window_layout;
    public static final int homeFragment = R.layout.home_fragment;
    public static final int item_manual_category = R.layout.item_manual_category;
    public static final int item_manual_topic = R.layout.item_manual_topic;
    public static final int logDialog = R.layout.log_dialog;
    public static final int messageDialog = R.layout.message_dialog;
    public static final int nameDialog = R.layout.name_dialog;
    public static final int productRow = R.layout.product_row;
    public static final int runnerToolbar = R.layout.runner_toolbar;
    public static final int saveImageDialog = R.layout.save_image_dialog;
    public static final int scriptDialog = R.layout.script_dialog;
    public static final int scriptEditorActivity = R.layout.script_editor_activity;
    public static final int scriptItem = R.layout.script_item;
    public static final int scriptMenu = R.layout.script_menu;
    public static final int selectionFrame = R.layout.selection_frame;
    public static final int settingsActivity = R.layout.settings_activity;
    public static final int themedLayoutPrimary = R.layout.runner_toolbar;
    public static final int themedLayoutSecondary = R.layout.capture_panel;
    public static final int twoButtonDialog = R.layout.two_button_dialog;
}
