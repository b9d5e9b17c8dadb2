/*
 * Runs a floating runner toolbar that acts as the Loader view for a RunnerController. The
 * controller is created with this toolbar on every show and drives it through open, pause, start,
 * stop, load, flush and release, which only change visibility, status text and the toggle icon.
 * Clicks on the toggle, the expanded panel and the close button go back to the controller. The
 * window's x and y are saved to ServiceState on close and applied again in initViews, so the
 * toolbar reopens where it was left.
 */
package core;

import support.DrawableLoader;

import app.callbacks.Session;
import app.core.FloatingWindow;
import app.runner.RunnerController;
import app.ui.Loader;

import resources.DrawableRes;
import resources.LayoutRes;
import resources.ServiceState;
import resources.ViewRes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixviria.perfectclick.App;
import com.ixviria.perfectclick.service.ScreenCaptureService;

public class ToolbarOverlay extends FloatingWindow implements View.OnClickListener, Loader {
    public Session presenter;
    public TextView statusText;
    public ImageView toggleIcon;
    public View expandedPanel;
    public View controlsBar;

    public ToolbarOverlay(Context ctx) {
        super(ctx, LayoutRes.runnerToolbar);
        show();
    }

    @Override
    public void open() {
        this.expandedPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void release() {
        this.toggleIcon.setImageDrawable(DrawableLoader.getDrawable(App.getAppContext(), DrawableRes.toggleIconReleased));
    }

    @Override
    public void close() {
        // The position is stored through setViewSize and read back as viewWidth and viewHeight in
        // initViews.
        ServiceState.setViewSize(this.layoutParams.x, this.layoutParams.y);
        super.close();
        ScreenCaptureService.onOverlayClosed();
    }

    @Override
    public void flush() {
        this.toggleIcon.setImageDrawable(DrawableLoader.getDrawable(App.getAppContext(), DrawableRes.toggleIconFlushed));
    }

    @Override
    public void load(String msg) {
        this.statusText.setText(msg);
    }

    @Override
    public void start() {
        this.statusText.setVisibility(View.GONE);
        this.controlsBar.setVisibility(View.GONE);
    }

    @Override
    public void stop() {
        this.statusText.setVisibility(View.VISIBLE);
        this.controlsBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void pause() {
        this.expandedPanel.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        initViews();
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewRes.toolbarToggle) {
            // The close button goes to the controller rather than calling close directly.
            presenter.reset();
        } else if (id == ViewRes.toolbarExpanded) {
            presenter.flush();
        } else if (id == ViewRes.toolbarClose) {
            presenter.close();
        }
    }

    public final void initViews() {
        this.statusText = (TextView) findView(ViewRes.toolbarStatus);
        this.toggleIcon = (ImageView) findView(ViewRes.toolbarToggle);
        this.expandedPanel = findView(ViewRes.toolbarExpanded);
        this.controlsBar = findView(ViewRes.toolbarControls);
        View closeBtn = findView(ViewRes.toolbarClose);
        this.toggleIcon.setOnClickListener(this);
        this.expandedPanel.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        // A new controller is built on every show, with this toolbar as its view.
        presenter = new RunnerController(this);
        // Set before super.show runs, so the window appears at the saved position.
        this.layoutParams.x = ServiceState.viewWidth;
        this.layoutParams.y = ServiceState.viewHeight;
    }
}
