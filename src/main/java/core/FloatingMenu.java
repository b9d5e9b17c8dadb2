/*
 * Starts screen capture by adding a fragment without a view and launching the system's consent
 * screen from it, so the answer comes back to that fragment. On approval the result Intent is
 * stored in Constants.LogBuffer and ScreenCaptureService is started with no window name; the
 * fragment removes itself whatever the answer.
 */
package core;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import com.ixviria.perfectclick.App;
import com.ixviria.perfectclick.service.ScreenCaptureService;

import resources.Constants;

/**
 * Starts screen capture: asks the user's consent and, once given, keeps it for ScreenCapture and
 * starts ScreenCaptureService.
 */
public class FloatingMenu {
    static final int REQUEST_CAPTURE = 1;
    private final Activity activity;

    public FloatingMenu(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        MediaProjectionManager manager = activity.getSystemService(MediaProjectionManager.class);
        ConsentFragment consent = new ConsentFragment();
        // commitNow attaches the fragment right away; startActivityForResult on a detached
        // fragment throws.
        activity.getFragmentManager().beginTransaction().add(consent, "capture_consent").commitNow();
        consent.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    /** Receives the consent screen's answer. */
    public static class ConsentFragment extends Fragment {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A refusal, or no data, leaves any earlier stored consent as it is.
            if (requestCode == REQUEST_CAPTURE && resultCode == Activity.RESULT_OK && data != null) {
                Constants.LogBuffer.setPendingIntent(data);
                Context context = App.getAppContext();
                context.startForegroundService(new Intent(context, ScreenCaptureService.class));
            }
            // Removed on every answer, so each start adds a fresh fragment.
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
