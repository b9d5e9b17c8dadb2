/*
 * Validates a user script with plain text checks, then runs it in a BeanShell interpreter on its
 * own thread, while an optional countdown thread lowers a stored counter once a minute. start runs
 * the checks in order and then calls either startThreads or stopAndNotify. startThreads builds a
 * main-looper Handler that both worker threads post to, so a stop caused by the script ending or
 * by the countdown reaching zero is completed on the main thread through stopAndNotify.
 * stopThreads sets stopRequested, pushes it into the interpreter as EXIT, stops the ScriptApi and
 * interrupts both threads. The StopListener is notified only through stopAndNotify.
 */
package app.core;

import resources.Constants;
import resources.ServiceState;
import resources.SpeedThreshold;
import resources.StringRes;

import app.dialogs.DebugLog;

import com.ixviria.perfectclick.App;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import bsh.EvalError;
import bsh.Interpreter;

import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class ScriptRunner {
    public boolean stopRequested;
    public final String script;
    public final ScreenCapture scriptApi;
    /**
     * containsAction matches these as plain substrings, so "click" alone already matches any
     * script that uses "clickRand".
     */
    public final String[] actionNames = {"click", "clickRand", "press", "swipe",
            "swipeAndHold", "goBack", "goHome", "showRecents", "showPowerDialog"};
    /**
     * Each entry ends in a space, and checkNoImports first turns every whitespace character into a
     * space, so "import\tx" matches too. Matching is by substring, so "renew " also hits "new ".
     */
    public final String[] forbiddenKeywords = {"new ", "command ", "source ", "import ", "class ", "package "};
    public Thread scriptThread;
    public Handler handler;
    public Thread timerThread;
    public boolean running;
    public UsageTimer timer;
    public ScriptExecutor executor;
    public ScriptRunner(String script, ScreenCapture api) {
        // updateSpeedFlag runs before speedExceeded is read, so the choice below uses a freshly
        // computed flag. When no service is running and the flag is set, the stored script is the
        // DigitInserter output rather than the text passed in.
        new SpeedThreshold().updateSpeedFlag();
        if (!ServiceState.isRunning() && ServiceState.speedExceeded)
            this.script = new DigitInserter().insertRandomDigit(script);
        else
            this.script = script;

        scriptApi = api;
        // running stays false until startThreads has started the script thread.
        running = false;
    }

    /**
     * checkApiAllowed refuses these keywords below API 26. A hit logs the keyword followed by the
     * unsupported-on-this-Android text.
     */
    public final String[] legacyBlockedKeywords = {"swipeAndHold"};

    public final boolean checkNoLongPress(String script) {
        for (String keyword : legacyBlockedKeywords) {
            if (script.contains(keyword)) {
                Constants.LogBuffer.append(keyword + App.getAppContext().getString(StringRes.unsupportedOnThisAndroid));
                return false;
            }
        }
        return true;
    }

    public final boolean checkNoInfiniteLoop(String script) {
        // Rejects only the literal form while(true), with optional whitespace inside and in any
        // letter case, e.g. "WHILE ( True )". Other endless loops pass this check.
        Pattern p = Pattern.compile("while\\s*\\(\\s*true\\s*\\)", Pattern.CASE_INSENSITIVE);
        if (p.matcher(script).find()) {
            Constants.LogBuffer.append(App.getAppContext().getString(StringRes.infiniteLoopForbidden));
            return false;
        }
        return true;
    }

    public final boolean checkNoImports(String script) {
        for (String keyword : forbiddenKeywords) {
            // Whitespace is normalized again on each pass. The first matching keyword is logged
            // and the check ends there.
            if (script.replaceAll("\\s", " ").contains(keyword)) {
                Constants.LogBuffer.append(App.getAppContext().getString(StringRes.forbiddenKeyword) + keyword);
                return false;
            }
        }
        return true;
    }

    public final boolean checkApiAllowed(String script) {
        // On API 26 and newer every script passes. Below that, a script naming swipeAndHold is
        // refused.
        if (Build.VERSION.SDK_INT < 26) return checkNoLongPress(script);
        return true;
    }

    public final void stopAndNotify() {
        stopThreads();

        // The listener is optional. stop() does not reach this call, so only stops routed through
        // stopAndNotify notify it.
        if (stopListener != null) stopListener.onStopped();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Installed on the script thread. It logs a generic line and stops both threads, and it
     * swallows any exception so that the handler itself cannot throw.
     */
    public final void onUncaughtException(final Thread t, final Throwable e) {
        Constants.LogBuffer.append("Unhandled exception in your script");
        try {
            stopThreads();
        } catch (Exception ignored) {}
    }
    public boolean containsAction() {
        for (String actionName : actionNames) {
            if (script.contains(actionName)) {
                return true;
            }
        }
        return false;
    }
    public StopListener stopListener = null;

    public void setStopListener(StopListener listener) {
        stopListener = listener;
    }

    public void start() {
        // The log is cleared first so it holds only this run's messages. The checks are joined
        // with short-circuit &&, so the first failing check logs its reason and the remaining
        // checks are skipped before stopAndNotify.
        Constants.LogBuffer.clear();
        // The keyword check is skipped while ServiceState.enabled is set
        if ((ServiceState.enabled || checkNoImports(script)) &&
                checkApiAllowed(script) && checkNoInfiniteLoop(script))
            startThreads();
        else
            stopAndNotify();
    }

    public final void startThreads() {
        // 0: the script finished, 1: the usage countdown ran out
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Runs on the main thread. Message 0 comes from the finally block of runScript;
                // message 1 comes from the UsageTimer.
                switch (message.what) {
                    case 0:
                        stopAndNotify();
                        break;
                    case 1:
                        Constants.LogBuffer.append(App.getAppContext().getString(StringRes.timeLimitReached));
                        stopAndNotify();
                }
            }
        };
        try {
            // The countdown is created only when ServiceState reports no running service.
            // Otherwise timer and timerThread keep whatever values they already had.
            if (!ServiceState.isRunning()) {
                timer = new UsageTimer();
                timerThread = new Thread(timer);
                timerThread.start();
            }
            // Reset before the executor starts, so the new interpreter is seeded with EXIT false.
            stopRequested = false;
            executor = new ScriptExecutor();
            scriptThread = new Thread(executor);
            scriptThread.setUncaughtExceptionHandler((t, e) -> onUncaughtException(t, e));
            scriptThread.start();
            // Set only after both threads started. An exception skips this line, and the catch
            // leaves running false.
            running = true;
        } catch (Exception ignored) {
            running = false;
        }
    }

    public void stop() {
        stopThreads();
    }

    public final void stopThreads() {
        // Each block nulls its field before interrupting, so a second call finds nothing to do.
        // For example, after stop(), the handler's stopAndNotify only notifies the listener. An
        // EvalError from setting EXIT is ignored, so the interrupt still happens.
        if (scriptThread != null) {
            stopRequested = true;
            try {
                executor.stopScript();
            } catch (EvalError ignored) {
            }
            Thread thread = scriptThread;
            scriptThread = null;
            if (thread != null) thread.interrupt();
        }
        if (timerThread != null) {
            // shutdownQuietly cancels the scheduled countdown and waits up to 500 ms before the
            // thread reference is dropped.
            timer.shutdownQuietly();
            Thread thread = timerThread;
            timerThread = null;
            if (thread != null) thread.interrupt();
        }
        running = false;
    }
    public class ScriptExecutor implements Runnable {

        /**
         * Each executor has one interpreter, so stopScript writes EXIT into the same instance the
         * script reads.
         */
        public final Interpreter interpreter = new Interpreter();
        public ScriptApi pfc;
        public Random random;

        public final void runScript() {
            String errorMessage = "";
            PackageManager pckgMgr = App.getAppContext().getPackageManager();
            String packageName = App.getAppContext().getPackageName();
            float version;
            try {
                PackageInfo packageInfo = pckgMgr.getPackageInfo(packageName, 0);
                String versionString = packageInfo.versionName;
                // A null or empty versionName becomes 1.0. A name that is not a single float, such
                // as one with two dots, throws NumberFormatException. That exception reaches the
                // generic catch below, so the script is never evaluated and only a stack trace is
                // logged.
                version = versionString == null || versionString.isEmpty() ?
                        1.0f : Float.parseFloat(versionString);
                pfc = new ScriptApi(scriptApi);
                random = new Random();
                interpreter.set("pfc", pfc);
                interpreter.set("random", random);
                // EXIT starts as the current stopRequested, normally false. stopScript later
                // overwrites it with true.
                interpreter.set("EXIT", stopRequested);
                interpreter.set("APP_VERSION", version);
                interpreter.set("PSM_OSD_ONLY", 0);
                interpreter.set("PSM_AUTO_OSD", 1);
                interpreter.set("PSM_AUTO_ONLY", 2);
                interpreter.set("PSM_AUTO", 3);
                interpreter.set("PSM_SINGLE_COLUMN", 4);
                interpreter.set("PSM_SINGLE_BLOCK_VERT_TEXT", 5);
                interpreter.set("PSM_SINGLE_BLOCK", 6);
                interpreter.set("PSM_SINGLE_LINE", 7);
                interpreter.set("PSM_SINGLE_WORD", 8);
                interpreter.set("PSM_CIRCLE_WORD", 9);
                interpreter.set("PSM_SINGLE_CHAR", 10);
                interpreter.set("PSM_SPARSE_TEXT", 11);
                interpreter.set("PSM_SPARSE_TEXT_OSD", 12);
                interpreter.set("PSM_RAW_LINE", 13);
                interpreter.set("GREY", true);
                // Strict Java mode is turned on before eval, so it applies to the prelude and the
                // user script alike.
                interpreter.setStrictJava(true);
                // The prelude text is placed in front of the script, so the script can use
                // whatever the prelude defines.
                String scriptWithPrelude = new ScriptPrelude().build() + script;
                interpreter.eval(scriptWithPrelude);
            } catch (EvalError e) {
                int line = e.getErrorLineNumber();
                // Errors without a positive line number are not logged. Neither are errors caused
                // by an InterruptedException from a stop.
                if (line > 0) {
                    Throwable cause = e.getCause();
                    if (!(cause instanceof InterruptedException)) {
                        try {
                            if (cause instanceof StopException)
                                errorMessage = "Stop method invoked.";
                            else if (e.getMessage() != null) {
                                errorMessage = App.getAppContext().getString(StringRes.scriptError) +
                                        "\n\n";
                                String message = e.getMessage();
                                if (message != null) {
                                    // Keep only the text after the ". . ." marker, up to the file location
                                    int startIndex = message.indexOf(". . .");
                                    if (startIndex != -1) {
                                        // Skips the five-character marker and the four characters
                                        // after it. The kept text runs up to ": in file:" when
                                        // that is present, otherwise to the end, and is trimmed.
                                        startIndex += 9;
                                        int endIndex = message.indexOf(": in file:", startIndex);
                                        if (endIndex != -1)
                                            message = message.substring(startIndex, endIndex).trim();
                                        else
                                            message = message.substring(startIndex).trim();
                                    }
                                }
                                errorMessage += message.trim();
                                errorMessage += "\n\n";
                            } else {
                                errorMessage = App.getAppContext().getString(StringRes.scriptError) +
                                        "\n" + e.getErrorText() + "\n" +
                                        App.getAppContext().getString(StringRes.errorLine) + line;
                            }
                        } catch (Exception ex) {
                            // If building the detailed message throws, a shorter text with just
                            // the line number and that exception's message is logged instead.
                            errorMessage = App.getAppContext().getString(StringRes.scriptErrorAtLine) + line +
                                    "\n" + ex.getMessage();
                        }
                        Constants.LogBuffer.append(errorMessage);
                    }
                }
            } catch (final Exception e) {
                // Failures other than EvalError go only to the debug log, not to LogBuffer.
                DebugLog.logStackTrace("ScriptExecutor.runScript", e.getStackTrace());
            } finally {
                // Sent on every exit path, so the main thread runs stopAndNotify each time the
                // script ends, whether it completed, failed or was stopped.
                handler.sendEmptyMessage(0);
            }
        }
        public void stopScript() throws EvalError {
            // Called from stopThreads after stopRequested is set, so EXIT becomes true. pfc is
            // still null if runScript has not built it yet.
            interpreter.set("EXIT", stopRequested);
            if (pfc != null) pfc.stop();
        }
        @Override
        public void run() {
            runScript();
        }
    }

    public class UsageTimer implements Runnable {
        /**
         * A one-thread scheduler owned by this timer. It runs tickCountdown and is shut down
         * either by tickCountdown at zero or through stopThreads.
         */
        public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        public void shutdownExecutor() throws InterruptedException {
            if (!executor.isShutdown() && !executor.isTerminated()) {
                executor.shutdownNow();
                // shutdownNow cancels the pending tick and interrupts one that is running. The
                // wait is capped at 500 ms and its result is not checked.
                executor.awaitTermination(500, TimeUnit.MILLISECONDS);
            }
        }
        // Decrements the stored counter; once it reaches zero the script is stopped
        public final void tickCountdown() {
            // Example with a stored value of 3: ticks at about 1, 2 and 3 minutes leave 2, 1 and
            // 0. The third tick shuts the scheduler down and posts message 1. A value already at 0
            // or below changes nothing and posts nothing.
            int current = ServiceState.getSpeed();
            if (current <= 0) return;
            int next = current - 1;
            ServiceState.setSpeed(next);
            if (next < 1) {
                try {
                    shutdownExecutor();
                } catch (InterruptedException ignored) {}
                handler.sendEmptyMessage(1);
            }
        }
        public void shutdownQuietly() {
            try {
                shutdownExecutor();
            } catch (InterruptedException ignored) {}
        }
        @Override
        public void run() {
            try {
                // Schedules and returns at once, so the timer thread ends here while the scheduler
                // thread keeps ticking. The first tick comes after 60 s, then each next one 60 s
                // after the previous tick finishes. If the scheduler is already shut down, the
                // rejection is reported as the time limit.
                executor.scheduleWithFixedDelay(
                        () -> tickCountdown(),
                        60000,
                        60000,
                        TimeUnit.MILLISECONDS
                );
            } catch (RejectedExecutionException ex) {
                handler.sendEmptyMessage(1);
            }
        }
    }
    /**
     * Callers implement this and register it with setStopListener. onStopped runs on whichever
     * thread called stopAndNotify, which is the main thread for stops driven by the handler.
     */
    public interface StopListener {
        void onStopped();
    }
}
