package resources;

import com.ixviria.perfectclick.R;

/** Resource ids of the app's string resources, over the aapt-made R. */
public final class StringRes {

    private StringRes() {
    }

    public static final int alternativeAcceptText = R.string.alternativeAcceptText;
    public static final int debugFolderError = R.string.debugFolderError;
    public static final int deleteError = R.string.deleteError;
    public static final int errorMessage = R.string.errorMessage;
    public static final int fileCreateError = R.string.fileCreateError;
    public static final int fileReadError = R.string.fileReadError;
    public static final int fileWriteError = R.string.fileWriteError;
    public static final int operationSuccess = R.string.operationSuccess;
    public static final int screenshotFolderError = R.string.screenshotFolderError;
    public static final int storageUnavailable = R.string.storageUnavailable;
}
