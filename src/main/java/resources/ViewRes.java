package resources;

import com.ixviria.perfectclick.R;

/** Ids of the views in the app's layouts, over the aapt-made R. */
public final class ViewRes {

    private ViewRes() {
    }

    public static final int acceptButton = R.id.acceptButton;
    public static final int autoCompleteText = R.id.autoCompleteText;
    public static final int cancelButton = R.id.cancelButton;
    public static final int category_layout = R.id.category_layout;
    public static final int category_title = R.id.category_title;
    public static final int checkButton = R.id.checkButton;
    public static final int closeButton = R.id.cancelButton;
    public static final int close_button = R.id.close_button;
    public static final int confirmButton = R.id.confirmButton;
    public static final int confirmMessage = R.id.titleText;
    public static final int confirmationText = R.id.confirmationText;
    public static final int content_scroll = R.id.content_scroll;
    public static final int content_text = R.id.content_text;
    public static final int copyButton = R.id.copyButton;
    public static final int declineButton = R.id.declineButton;
    public static final int editButton = R.id.editButton;
    public static final int gotoButton = R.id.gotoButton;
    public static final int itemName = R.id.itemName;
    public static final int itemNumber = R.id.itemNumber;
    public static final int lineNumberField = R.id.lineNumberField;
    public static final int logCloseButton = R.id.logCloseButton;
    public static final int logText = R.id.logText;
    public static final int manageButton = R.id.manageButton;
    public static final int menuBack = R.id.menuBack;
    public static final int menuForward = R.id.menuForward;
    public static final int menuItemNumber = R.id.itemNumber;
    public static final int menuItems = R.id.menuItems;
    public static final int menuReload = R.id.menuReload;
    public static final int menuRoot = R.id.menuRoot;
    public static final int menuScroll = R.id.menuScroll;
    public static final int messageText = R.id.messageText;
    public static final int nameInput = R.id.nameInput;
    public static final int nextMatchButton = R.id.nextMatchButton;
    public static final int okButton = R.id.okButton;
    public static final int panelCapture = R.id.panelCapture;
    public static final int panelClose = R.id.panelClose;
    public static final int panelMoveDown = R.id.panelMoveDown;
    public static final int panelMoveLeft = R.id.panelMoveLeft;
    public static final int panelMoveRight = R.id.panelMoveRight;
    public static final int panelMoveUp = R.id.panelMoveUp;
    public static final int panelNarrow = R.id.panelNarrow;
    public static final int panelShorter = R.id.panelShorter;
    public static final int panelTaller = R.id.panelTaller;
    public static final int panelWiden = R.id.panelWiden;
    public static final int pasteButton = R.id.pasteButton;
    public static final int pickerClose = R.id.pickerClose;
    public static final int pickerCoords = R.id.pickerCoords;
    public static final int pickerCopyColor = R.id.pickerCopyColor;
    public static final int pickerCopyPoint = R.id.pickerCopyPoint;
    public static final int pickerDragHandle = R.id.pickerDragHandle;
    public static final int pickerMagnifier = R.id.pickerMagnifier;
    public static final int pickerSwatch = R.id.pickerSwatch;
    public static final int pickerValue = R.id.pickerValue;
    public static final int pickerZoomBar = R.id.pickerZoomBar;
    public static final int pickerZoomLabel = R.id.pickerZoomLabel;
    public static final int prevMatchButton = R.id.prevMatchButton;
    public static final int replaceButton = R.id.replaceButton;
    public static final int replaceField = R.id.replaceField;
    public static final int runButton = R.id.runButton;
    public static final int saveButton = R.id.saveButton;
    public static final int saveDialogCancel = R.id.saveDialogCancel;
    public static final int saveDialogName = R.id.saveDialogName;
    public static final int saveDialogSave = R.id.saveDialogSave;
    public static final int scriptTitle = R.id.scriptTitle;
    public static final int scriptView = R.id.scriptView;
    public static final int searchButton = R.id.searchButton;
    public static final int searchField = R.id.searchField;
    public static final int searchPanel = R.id.searchPanel;
    public static final int selectionResizeHandle = R.id.selectionResizeHandle;
    public static final int settingsContainer = R.id.settingsContainer;
    public static final int testButton = R.id.testButton;
    public static final int themeBackground = R.id.themeBackground;
    public static final int titleText = R.id.titleText;
    public static final int toggleSearchButton = R.id.toggleSearchButton;
    public static final int toolbarClose = R.id.toolbarClose;
    public static final int toolbarControls = R.id.toolbarControls;
    public static final int toolbarExpanded = R.id.toolbarExpanded;
    public static final int toolbarStatus = R.id.toolbarStatus;
    public static final int toolbarToggle = R.id.toolbarToggle;
    public static final int topic_layout = R.id.topic_layout;
    public static final int topic_title = R.id.topic_title;
    public static final int undoButton = R.id.undoButton;
}
