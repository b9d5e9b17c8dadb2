/*
 * Reads and writes the app's scripts, images, theme config and debug captures under one root
 * folder in the app's external files directory. The root is resolved once on construction; when
 * storage is unavailable it is empty and a message is shown. Each operation builds its path from
 * the root and creates any folder it needs with ensureDirectory. Most report failures as broadcast
 * messages or log buffer lines; loadImage instead throws when the image file is missing. Scripts
 * are overwritten in place, while image saves never replace an existing file and pick a numbered
 * name instead.
 */
package app.core;

import resources.Constants;
import resources.StringRes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.ixviria.perfectclick.App;

import app.dialogs.DebugLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;

public class FileExplorer {

    public final String scriptsPath;
    public final String scriptExtension;
    public final String imagesPath;
    public final String imageExtension;
    public final String themePath;
    public final String themeConfigName;
    public final String screenshotsPath;
    public final String debugPath;
    public final String detectionPath;
    public final String rootPath;

    /**
     * Only rootPath depends on the device; the other fields are fixed name parts.
     */
    public FileExplorer() {
        scriptsPath = "/scripts/";
        scriptExtension = ".java";
        imagesPath = "/images/";
        imageExtension = ".png";
        themePath = "/theme/";
        themeConfigName = "config.txt";
        screenshotsPath = "screenshots/";
        debugPath = "/debug/";
        detectionPath = "img_detection/";
        this.rootPath = resolveRootPath();
    }

    /**
     * Used by listScripts to keep only names ending in .java.
     */
    public static class ScriptFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            return (name.endsWith(".java"));
        }
    }

    /**
     * Takes a path without extension and creates an empty PNG file there, never reusing an
     * existing name.
     */
    public final File createImageFile(String fileName) {
        File file = null;

        try {
            file = new File(fileName + imageExtension);

            if (!file.createNewFile()) {
                // Append a counter to the name until an unused file name is found
                StringBuilder sb = new StringBuilder(fileName);
                int index = 1;

                // The builder is reset to the bare name each round, so for a taken name base the
                // tries are base(01).png, then base(02).png, and so on.
                do {
                    sb.append("(0");
                    sb.append(index);
                    sb.append(")");
                    String numberedName = sb + imageExtension;
                    sb.setLength(0);
                    sb.append(fileName);
                    file = new File(numberedName);
                    index++;
                } while (!file.createNewFile());
            }
        } catch (Exception e) {
            // On failure the user sees a message and the stack trace is logged; the caller then
            // gets the last File built, which may be null.
            Broadcasts.showMessageRes(StringRes.fileCreateError);
            DebugLog.logStackTrace("FileExplorer.createImageFile", e.getStackTrace());
        }

        return file;
    }

    /**
     * Returns the File even if it already existed, since the result of createNewFile is ignored;
     * writeText then overwrites it. Null means the scripts folder could not be made.
     */
    public final File createScriptFile(String scriptName) {
        final String scriptsPath = rootPath + "/scripts/";

        if (ensureDirectory(scriptsPath)) {
            final String filePath = scriptsPath + scriptName + scriptExtension;
            final File file = new File(filePath);

            try {
                file.createNewFile();
            } catch (Exception e) {
                Broadcasts.showMessageRes(StringRes.fileCreateError);
                DebugLog.logStackTrace("FileExplorer.createFile", e.getStackTrace());
            }

            return file;
        }
        return null;
    }

    public void deleteScript(String scriptName) {
        // A missing script and a failed delete both end in the same delete-error message.
        if (scriptExists(scriptName)) {
            String filePath = rootPath + "/scripts/" + scriptName + scriptExtension;
            File file = new File(filePath);
            if (file.delete()) {
                Broadcasts.showMessageRes(StringRes.operationSuccess);
                return;
            }
        }
        Broadcasts.showMessageRes(StringRes.deleteError);
    }

    /**
     * mkdir creates only the last path segment, so callers build nested folders one level at a
     * time; any existing path counts as success, even a file.
     */
    public boolean ensureDirectory(String path) {
        File dir = new File(path);

        if (!dir.exists()) {
            return dir.mkdir();
        } else {
            return true;
        }
    }

    public boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    public String getRootPath() {
        return rootPath;
    }

    /**
     * Returns the app's external files folder, or the empty string when external storage is not
     * mounted or the folder is unavailable.
     */
    public final String resolveRootPath() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File internalStorage = App.getAppContext().getExternalFilesDir(null);
            if (internalStorage != null) {
                return internalStorage.getPath();
            }
        }

        Constants.LogBuffer.append(App.getAppContext().getString(StringRes.storageUnavailable));
        Broadcasts.showMessageRes(StringRes.storageUnavailable);

        return "";
    }

    /**
     * File.listFiles gives null when the path is not a readable directory, and that becomes an
     * empty array. Entries are full paths, not bare names.
     */
    public final String[] listFiles(String directoryPath, FilenameFilter filter) {
        File dir = new File(directoryPath);
        File[] files = dir.listFiles(filter);

        String[] names;
        if (null == files) {
            names = new String[0];
        } else {
            names = new String[files.length];
            for (int i = 0; i < files.length; i++)
                names[i] = files[i].toString();
        }

        return names;
    }

    public String[] listScripts() {
        final String scriptsPath = rootPath + "/scripts/";

        if (ensureDirectory(scriptsPath)) {
            String[] scripts = listFiles(scriptsPath, new ScriptFilter());

            // Example: /root/scripts/demo.java becomes demo, first by cutting at the last slash,
            // then by removing the extension.
            for (int i = 0; i < scripts.length; i++) {
                scripts[i] = scripts[i].substring(scripts[i].lastIndexOf("/") + 1);
                scripts[i] = scripts[i].replace(scriptExtension, "");
            }
            // The folder lists in no fixed order; the menu numbers scripts by name.
            java.util.Arrays.sort(scripts);
            return scripts;
        } else {
            return new String[0];
        }
    }

    /**
     * Lines are rejoined with a newline after each, so the result ends in one unless the file is
     * empty. On a read error the message shows and the empty string is returned.
     */
    public String readThemeConfig() {
        String theme = "";

        final String configFilePath = rootPath + "/theme/";
        if (ensureDirectory(configFilePath)) {
            final String filePath = configFilePath + "config.txt";
            if (fileExists(filePath)) {

                try(
                    FileReader fileReader = new FileReader(filePath);
                    BufferedReader bufferedReader = new BufferedReader(fileReader)
                ){
                    String line;
                    StringBuilder reading = new StringBuilder();

                    while((line = bufferedReader.readLine()) != null) {
                        reading.append(line);
                        reading.append("\n");
                    }
                    theme = reading.toString();
                } catch (Exception e) {
                    Broadcasts.showMessage(App.getAppContext().getString(StringRes.fileReadError) + "\n" + e.getMessage());
                    DebugLog.logStackTrace("FileExplorer.getThemeConfig", e.getStackTrace());
                }
            }
        }
        return theme;
    }

    /**
     * An empty root gives an empty result instead of a bare /theme/ path.
     */
    public String getThemePath() {
        if (rootPath.isEmpty()) {
            return rootPath;
        } else {
            return rootPath + "/theme/";
        }
    }

    /**
     * Returns the decoded image at full size, or null when the images folder cannot be made or
     * decoding fails. A missing file is logged and throws IllegalArgumentException.
     */
    public Bitmap loadImage(String name) {
        final String imagesPath = rootPath + "/images/";

        if (ensureDirectory(imagesPath)) {
            final String filePath = imagesPath + name + imageExtension;

            if (fileExists(filePath)) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    return BitmapFactory.decodeFile(filePath, options);
                } catch (Exception e) {
                    Constants.LogBuffer.append(App.getAppContext().getString(StringRes.fileReadError) + "\n" + e.getMessage());
                    DebugLog.logStackTrace("FileExplorer.loadImage", e.getStackTrace());
                }
            } else {
                Constants.LogBuffer.append("Image \"" + name + "\" not found");
                throw new IllegalArgumentException();
            }
        }

        return null;
    }

    /**
     * Returns the script text with a newline after each line, or the empty string when the script
     * is absent or cannot be read.
     */
    public String loadScript(String scriptName) {
        String script = "";

        if (scriptExists(scriptName)) {
            final String filePath = rootPath + "/scripts/" + scriptName + scriptExtension;
            try(
                FileReader fileReader = new FileReader(filePath);
                BufferedReader bufferedReader = new BufferedReader(fileReader)
            ){
                String line;
                StringBuilder reading = new StringBuilder();

                while((line = bufferedReader.readLine()) != null) {
                    reading.append(line);
                    reading.append("\n");
                }
                script = reading.toString();
            } catch (Exception e) {
                Broadcasts.showMessage(App.getAppContext().getString(StringRes.fileReadError) + "\n" + e.getMessage());
                DebugLog.logStackTrace("FileExplorer.loadScript", e.getStackTrace());
            }
        }
        return script;
    }

    // Save image with pick name
    public void saveDetectionImage(String pickName, Bitmap image) {
        // Example: pick name a/b with root R creates R/debug/img_detection/a/ and then
        // R/debug/img_detection/a/b/, then saves R/debug/img_detection/a/b/b.png or a numbered
        // variant.
        StringBuilder savePath = new StringBuilder(rootPath + debugPath);
        final String[] rows = pickName.split("/");

        if (ensureDirectory(savePath.toString())) {
            savePath.append(detectionPath);
            if (ensureDirectory(savePath.toString())) {
                for (String part : rows) {
                    savePath.append(part);
                    savePath.append("/");
                    // Stops at the first folder that cannot be made, so no image is written under
                    // a partial path.
                    if (!ensureDirectory(savePath.toString())) {
                        Constants.LogBuffer.append(App.getAppContext().getString(StringRes.debugFolderError));
                        return;
                    }
                }
            }
            writeImageFile(savePath + rows[rows.length - 1], image, false);
        } else {
            Constants.LogBuffer.append(App.getAppContext().getString(StringRes.debugFolderError));
        }
    }

    /**
     * Shared by screenshot, detection and image saves; message chooses whether the saved path is
     * announced.
     */
    public final void writeImageFile(String savePath, Bitmap image, boolean message) {
        File file = createImageFile(savePath);
        if (file != null) {
            writeBitmap(file, image, message);
        }
    }

    /**
     * Screenshots go to root/debug/screenshots/ under the given name plus .png; if either folder
     * fails, only a log line is written.
     */
    public void saveScreenshot(String fileName, Bitmap screenshot) {
        final String debugPath = rootPath + this.debugPath;
        if (ensureDirectory(debugPath)) {
            final String path = debugPath + screenshotsPath;
            if (ensureDirectory(path)) {
                String savePath = path + fileName;
                writeImageFile(savePath, screenshot, false);
                return;
            }
        }

        Constants.LogBuffer.append(App.getAppContext().getString(StringRes.screenshotFolderError));
    }

    public void writeScript(String scriptName, String scriptCode, boolean message) {
        File file = createScriptFile(scriptName);
        if (file != null) {
            writeText(scriptCode, file, message);
        }
    }

    /**
     * Unlike the debug saves, this announces the saved path to the user.
     */
    public void saveImage(String name, Bitmap image) {
        final String imagesPath = rootPath + "/images/";
        if (ensureDirectory(imagesPath)) {
            String savePath = imagesPath + name;
            writeImageFile(savePath, image, true);
        }
    }

    /**
     * Also creates the scripts folder if it is missing, as a side effect of the check.
     */
    public boolean scriptExists(String scriptName) {
        String scriptsPath = rootPath + "/scripts/";
        if (ensureDirectory(scriptsPath)) {
            String filePath = scriptsPath + scriptName + scriptExtension;
            return fileExists(filePath);
        } else {
            return false;
        }
    }

    /**
     * Writes the bitmap as PNG; the stream closes whether or not compress succeeds.
     */
    public final void writeBitmap(File file, Bitmap bitmap, boolean message) {
        try(FileOutputStream writer = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, writer);
            if (message) {
                Broadcasts.showMessage("Saved to: " + file.getPath());
            }
        } catch (Exception e) {
            Broadcasts.showMessageRes(StringRes.fileWriteError);
            DebugLog.logStackTrace("FileExplorer.writeImageFile", e.getStackTrace());
        }
    }

    /**
     * FileWriter truncates the file first, so the whole text replaces any old content.
     */
    public final void writeText(String text, File file, boolean message) {
        try (
            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter writer = new BufferedWriter(fileWriter);
        ) {
            writer.write(text);
            if (message) {
                Broadcasts.showMessageRes(StringRes.operationSuccess);
            }
         } catch (Exception e) {
            Broadcasts.showMessageRes(StringRes.fileWriteError);
            DebugLog.logStackTrace("FileExplorer.writeScript", e.getStackTrace());
        }
    }
}
