package app.core;

import android.accessibilityservice.AccessibilityService;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

import com.ixviria.perfectclick.App;
import com.ixviria.perfectclick.model.Image;
import com.ixviria.perfectclick.model.Point;
import com.ixviria.perfectclick.service.TouchesService;

import app.helpers.ImageFinder;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import resources.Constants;
import resources.DisplayHelper;
import resources.NotificationChannelHelper;
import resources.StringRes;

/**
 * The object scripts know as pfc: gestures, the screen, images and text on it, the log, the
 * clipboard, files, the network, marks, notifications and vibration.
 */
public class ScriptApi {
    /** Duration of a tap in ms. */
    static final long TAP_DURATION = 50;

    public final ScreenCapture screen;
    public final ImageFinder finder;
    private final Random random = new Random();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final FileExplorer files = new FileExplorer();
    private final Clipboard clipboard = new Clipboard();
    private EdgeWindow mark;

    public ScriptApi(ScreenCapture screen) {
        this.screen = screen;
        this.finder = new ImageFinder(screen);
    }

    private static Context context() {
        return App.getAppContext();
    }

    private static IllegalStateException fail(int messageId) {
        return fail(context().getString(messageId));
    }

    /** Logs the message; the exception returned ends the script with it. */
    private static IllegalStateException fail(String message) {
        Constants.LogBuffer.append(message);
        return new IllegalStateException(message);
    }

    // The log and the run

    public void log(Object message) {
        Constants.LogBuffer.append(String.valueOf(message));
    }

    public void clearLog() {
        Constants.LogBuffer.clear();
    }

    public void sleep(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }

    public void sleepRand(long minMillis, long maxMillis) throws InterruptedException {
        Thread.sleep(minMillis + (long) (random.nextDouble() * (maxMillis - minMillis)));
    }

    /** A random int from min to max, both included. */
    public int rand(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /** The value moved by a random amount of at most spread either way. */
    public int randomize(int value, int spread) {
        return value + rand(-spread, spread);
    }

    public void stopScript() throws StopException {
        throw new StopException("Stop method invoked.");
    }

    /** Called by the runner when the script is stopped. */
    public void stop() {
        finder.release();
        mainHandler.post(this::closeMark);
        ((Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE)).cancel();
    }

    // Gestures and global actions, through the accessibility service

    private static TouchesService touches() {
        TouchesService service = TouchesService.get();
        if (service == null) {
            throw fail(StringRes.accessibilityRequest);
        }
        return service;
    }

    public void click(int x, int y) throws InterruptedException {
        press(x, y, TAP_DURATION);
    }

    public void click(Point point) throws InterruptedException {
        click(point.x, point.y);
    }

    /** Clicks a random point of the region. */
    public void clickRand(int left, int top, int right, int bottom) throws InterruptedException {
        click(rand(left, right), rand(top, bottom));
    }

    public void press(int x, int y, long duration) throws InterruptedException {
        touches().press(x, y, duration);
        Thread.sleep(duration);
    }

    public void swipe(int x1, int y1, int x2, int y2, long duration) throws InterruptedException {
        touches().swipe(x1, y1, x2, y2, duration);
        Thread.sleep(duration);
    }

    public void swipeAndHold(int x1, int y1, int x2, int y2, long duration) throws InterruptedException {
        touches().swipeAndHold(x1, y1, x2, y2, duration);
        Thread.sleep(duration);
    }

    public void fingerUp() {
        touches().fingerUp();
    }

    public void goBack() {
        touches().globalAction(AccessibilityService.GLOBAL_ACTION_BACK);
    }

    public void goHome() {
        touches().globalAction(AccessibilityService.GLOBAL_ACTION_HOME);
    }

    public void showRecents() {
        touches().globalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
    }

    public void showPowerDialog() {
        touches().globalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
    }

    // The screen

    /** Starts capture: 0 economy, 1 normal, 2 as fast as possible. */
    public void startScreenCapture(int priority) {
        finder.setPerformanceMode(priority);
    }

    public void stopScreenCapture() {
        finder.stopCapture();
    }

    /** The colour at x, y as the eyedropper shows it. */
    public int getColor(int x, int y) {
        return finder.getColor(x, y);
    }

    public Bitmap takeBitmap() {
        return finder.takeBitmap();
    }

    /** Saves the screen as debug/screenshots/<name>.png. */
    public Bitmap takeScreenshot(String name) {
        return finder.takeScreenshot(name);
    }

    // Images: grey chooses grey or colour matching (scripts pass GREY); a region is its top-left
    // and bottom-right points. A point not found is (-1, -1).

    public Point findImg(Image image, boolean grey) {
        return finder.findImage(image, null, null, grey, false);
    }

    public Point findImg(Image image, Point topLeft, Point bottomRight, boolean grey) {
        return finder.findImage(image, topLeft, bottomRight, grey, false);
    }

    public boolean hasImg(Image image, boolean grey) {
        return findImg(image, grey).x >= 0;
    }

    public boolean hasImg(Image image, Point topLeft, Point bottomRight, boolean grey) {
        return findImg(image, topLeft, bottomRight, grey).x >= 0;
    }

    /** Finds the image on the screen with the regions masked out. */
    public Point findImgExc(Image image, Point[][] regions, boolean grey) {
        return finder.findImageInRegions(image, regions, grey, false);
    }

    /** Finds the image also when it is scaled or turned. */
    public Point findSimilar(Image image) {
        return finder.findSimilarImage(image, null, null, false);
    }

    public Point findSimilar(Image image, Point topLeft, Point bottomRight) {
        return finder.findSimilarImage(image, topLeft, bottomRight, false);
    }

    public boolean hasSimilar(Image image) {
        return findSimilar(image).x >= 0;
    }

    public boolean hasSimilar(Image image, Point topLeft, Point bottomRight) {
        return findSimilar(image, topLeft, bottomRight).x >= 0;
    }

    public int getContoursCount() {
        return finder.countContours(null, null, false);
    }

    public int getContoursCount(Point topLeft, Point bottomRight) {
        return finder.countContours(topLeft, bottomRight, false);
    }

    // The same searches, saving what they saw under debug/img_detection/

    public Point testImgDetection(Image image, boolean grey) {
        return finder.findImage(image, null, null, grey, true);
    }

    public Point testImgDetection(Image image, Point topLeft, Point bottomRight, boolean grey) {
        return finder.findImage(image, topLeft, bottomRight, grey, true);
    }

    public Point testFindImgExc(Image image, Point[][] regions, boolean grey) {
        return finder.findImageInRegions(image, regions, grey, true);
    }

    public Point testSimilarDetection(Image image) {
        return finder.findSimilarImage(image, null, null, true);
    }

    public int testGetContoursCount() {
        return finder.countContours(null, null, true);
    }

    /** How strong an edge must be to count for contours (40 to 250). */
    public void setContDtctThreshold(int threshold) {
        finder.setCannyThreshold(threshold);
    }

    /** The match quality in percent (10 to 99) from which an image counts as found. */
    public void setMinMatchQuality(int percent) {
        finder.setThreshold(percent);
    }

    /** How much closer, in percent (10 to 80), a similar feature must be than the next one. */
    public void setSimDevThreshold(int percent) {
        finder.setMatchRatio(percent);
    }

    // Text recognition

    /** The language(s) of the text, with data in tessdata/, e.g. "eng" or "eng+deu". */
    public void setOCRLang(String language) {
        finder.initOcr(language);
    }

    /** The page layout Tesseract assumes: one of the PSM_ values. */
    public void setSegMode(int mode) {
        finder.setPageSegMode(mode);
    }

    public String getText() {
        return finder.recognizeText(null, null);
    }

    public String getText(Point topLeft, Point bottomRight) {
        return finder.recognizeText(topLeft, bottomRight);
    }

    public boolean hasText(String text) {
        return finder.hasText(text, null, null);
    }

    public boolean hasText(String text, Point topLeft, Point bottomRight) {
        return finder.hasText(text, topLeft, bottomRight);
    }

    public int getWidth() {
        return DisplayHelper.getScreenWidth();
    }

    public int getHeight() {
        return DisplayHelper.getScreenHeight();
    }

    public int getDPI() {
        return context().getResources().getDisplayMetrics().densityDpi;
    }

    // The device

    public String getLang() {
        return Locale.getDefault().getLanguage();
    }

    /** 0 three buttons, 1 two buttons, 2 gestures. */
    public int getNavMode() {
        return Settings.Secure.getInt(context().getContentResolver(), "navigation_mode", 0);
    }

    /** Available memory in MB. */
    public long getFreeMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem / (1024 * 1024);
    }

    /** Whether a file exists, given by its path in the app folder. */
    public boolean fileExist(String path) {
        return files.fileExists(files.getRootPath() + "/" + path);
    }

    public void pushToCb(String text) {
        clipboard.copy(text);
    }

    public String pullFromCb() {
        return clipboard.paste();
    }

    // Network: the Telegram bot API and the tessdata files have fixed hosts by default; the
    // preferences "tg_url" and "td_url" point them elsewhere.

    private static String setting(String key, int defaultId) {
        return context().getSharedPreferences("p_f_d", 0).getString(key, context().getString(defaultId));
    }

    private static HttpURLConnection connect(String call, String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            return connection;
        } catch (IOException | IllegalArgumentException e) {
            throw fail(call + ": " + e.getMessage());
        }
    }

    /** The answer's body; an error status or a failed connection ends the script. */
    private static String http(String call, String url, String contentType, String body) {
        HttpURLConnection connection = connect(call, url);
        try {
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw fail(call + ": HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw fail(call + ": " + e.getMessage());
        } finally {
            connection.disconnect();
        }
    }

    private static String formEncode(String[] names, String[] values) {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(names[i], StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(values[i], StandardCharsets.UTF_8));
        }
        return form.toString();
    }

    public String execGET(String url) {
        return http("execGET", url, null, null);
    }

    /** Posts the fields, names[i] = values[i], form-encoded. */
    public String execFormPOST(String url, String[] names, String[] values) {
        return http("execFormPOST", url, "application/x-www-form-urlencoded", formEncode(names, values));
    }

    public String execJsonPOST(String url, String json) {
        return http("execJsonPOST", url, "application/json; charset=utf-8", json);
    }

    /** Sends a text to a Telegram chat through the bot with the given token. */
    public String sendToTg(String botToken, String chatId, String text) {
        return http("sendToTg", setting("tg_url", StringRes.tgApiUrl) + "/bot" + botToken + "/sendMessage",
                "application/x-www-form-urlencoded", formEncode(new String[]{"chat_id", "text"}, new String[]{chatId, text}));
    }

    /** Downloads the language's data into tessdata/<lang>.traineddata. */
    public void downloadTessdata(String language) {
        File folder = new File(files.getRootPath(), "tessdata");
        File data = new File(folder, language + ".traineddata");
        HttpURLConnection connection = connect("downloadTessdata", setting("td_url", StringRes.tessdataUrl) + language + ".traineddata");
        try {
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw fail("downloadTessdata: " + context().getString(StringRes.tessdataDirError));
            }
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw fail("downloadTessdata: HTTP " + status);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(data)) {
                in.transferTo(out);
            }
        } catch (IOException e) {
            data.delete();
            throw fail("downloadTessdata: " + e.getMessage());
        } finally {
            connection.disconnect();
        }
    }

    private static FtpServer ftpServer;

    /** Shares the app folder over FTP on the port, for the given user. */
    public void ftpStart(int port, String user, String password) throws FtpException {
        ftpStop();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser account = new BaseUser();
        account.setName(user);
        account.setPassword(password);
        account.setHomeDirectory(files.getRootPath());
        account.setAuthorities(List.of(new WritePermission()));
        users.save(account);
        factory.setUserManager(users);
        FtpServer server = factory.createServer();
        server.start();
        ftpServer = server;
    }

    public void ftpStop() {
        if (ftpServer != null) {
            ftpServer.stop();
            ftpServer = null;
        }
    }

    // Marks, notifications, vibration

    /** Shows a square mark of the given size and colour centred at x, y on the screen. */
    public void setMark(int x, int y, int size, int color) {
        mainHandler.post(() -> {
            closeMark();
            Constants.LogBuffer.markX = x;
            Constants.LogBuffer.markY = y;
            Constants.LogBuffer.markSize = size;
            Constants.LogBuffer.markColor = color;
            mark = new EdgeWindow(context());
        });
    }

    public void removeMark() {
        mainHandler.post(this::closeMark);
    }

    private void closeMark() {
        if (mark != null) {
            mark.close();
            mark = null;
        }
    }

    public void showNotification(String title, String text) {
        NotificationManager manager = context().getSystemService(NotificationManager.class);
        String channelId = context().getString(StringRes.alertChannelId);
        manager.createNotificationChannel(NotificationChannelHelper.createChannel(channelId,
                context().getString(StringRes.alertChannelName), 4));
        Notification notification = new Notification.Builder(context(), channelId)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .build();
        manager.notify((int) (System.currentTimeMillis() & 0xFFFFFF), notification);
    }

    public void vibrate(long millis) {
        ((Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE))
                .vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    /** Vibrates for on ms, pauses for off ms, the given number of times. */
    public void vibrateCyclically(long onMillis, long offMillis, int times) {
        long[] pattern = new long[times * 2];
        for (int i = 0; i < times; i++) {
            pattern[2 * i] = i == 0 ? 0 : offMillis;
            pattern[2 * i + 1] = onMillis;
        }
        ((Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE))
                .vibrate(VibrationEffect.createWaveform(pattern, -1));
    }
}
