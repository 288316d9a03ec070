/*
 * Viewer mode for moving around a graph view. A left drag pans by shifting the view centre. A
 * right press either opens the configured popup or, when none is set, starts a repeating 20 ms
 * Swing timer that drives a ZoomRunner until release. Activation saves the view's scroll bar
 * policies and cursor and hides the scroll bars when enabled; deactivation restores the saved
 * values. Press handlers record the inherited lastX/lastY, which the drag handlers subtract from.
 * Deactivation also ends a running zoom, as a release does.
 */
package app.table;

import app.base.Debug;
import app.support.KeyChain;

import java.awt.Cursor;
import java.awt.geom.Point2D;

import javax.swing.JScrollPane;
import javax.swing.Timer;

/**
 * Graph view mode that handles navigation gestures.
 */
public class NavigationMode extends ViewMode {
    /**
     * Screen position at the last press, taken from the inherited lastX/lastY.
     */
    private int dragStartX;
    private int dragStartY;
    /**
     * View centre in world coordinates at the left press; panning always offsets from here instead
     * of adding up small steps.
     */
    private double pressWorldX;
    private double pressWorldY;
    /**
     * Non-null only from a right press with no popup set until that button's release, or until
     * the mode is deactivated.
     */
    private Timer zoomTimer;
    /**
     * Created once in initialize() and prepared again on each right press or drag.
     */
    private ZoomRunner zoomer;
    private PopupHandler popup;
    /**
     * Scroll bar policies and cursor captured on activation and put back on deactivation.
     */
    private int savedVerticalPolicy;
    private int savedHorizontalPolicy;
    private Cursor savedCursor;
    private Cursor panCursor;
    private Cursor popupCursor;
    /**
     * Defaults to true, which hides the scroll bars while the mode is active.
     */
    private boolean enabled = true;
    private static final long KEY = KeyChain.link(-3807185213620544561L, 900668738057799336L, null).advance(246339230210245L);

    /**
     * Constructs a new NavigationMode.
     */
    public NavigationMode() {
        super();
        initialize();
    }

    /**
     * Constructs a new NavigationMode for the specified controller.
     *
     * @param controller the graph controller passed on to the superclass.
     */
    public NavigationMode(GraphController controller) {
        super(controller);
        initialize();
    }

    private void initialize() {
        long derivedKey = KEY ^ 0x1aadb6c99953L;
        setName("NAVIGATION_MODE"); //$NON-NLS-1$
        // The pan cursor shows while the mode is active; the move cursor shows while the left
        // button is held.
        setPanCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        setPopupCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        // prepare zoom runner
        zoomer = new ZoomRunner(null, 0.0d, 0.0d);
    }

    /**
     * @see ViewMode#activate(boolean)
     */
    public void activate(boolean active) {
        super.activate(active);
        if (active) {
            // save current mode and set ours
            savedVerticalPolicy = view.getVerticalScrollBarPolicy();
            savedHorizontalPolicy = view.getHorizontalScrollBarPolicy();
            savedCursor = view.getViewCursor();
            if (enabled) {
                // When not enabled, the current scroll bar policies are left as they are.
                view.setScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            }
            view.setViewCursor(panCursor);
            view.updateView();
        } else {
            // restore old mode
            view.setScrollBarPolicy(savedVerticalPolicy, savedHorizontalPolicy);
            view.setViewCursor(savedCursor);
            view.updateView();
            // Deactivated, the mode hears no release, so a running zoom ends here as at a release.
            mouseReleasedRight(0.0d, 0.0d);
        }
    }

    /**
     * Whether the scroll bars are hidden while this mode is active.
     * @return true if the scroll bars are hidden; false otherwise.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets whether the scroll bars are hidden while this mode is active.
     * @param enable true to hide the scroll bars.
     */
    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * The popup handler.
     * @return the popup handler, or null if none is set.
     */
    public PopupHandler getPopup() {
        return popup;
    }

    /**
     * Sets the specified popup menu handler.
     * @param popup the handler for showing a popup menu.
     */
    public void setPopup(PopupHandler popup) {
        long derivedKey = KEY ^ 0x28bb593227c1L;
        Debug.trace(this, "setting the popup"); //$NON-NLS-1$
        this.popup = popup;
    }

    /**
     * @see ViewMode#mousePressedLeft(double,double)
     */
    public void mousePressedLeft(double x, double y) {
        // Press position and centre are captured together, and every later drag is computed from
        // these fixed values, so no drift builds up.
        this.dragStartX = lastX;
        this.dragStartY = lastY;
        final Point2D center = view.getCenter();
        this.pressWorldX = center.getX();
        this.pressWorldY = center.getY();
        view.setViewCursor(popupCursor);
    }

    /**
     * @see ViewMode#mousePressedRight(double,double)
     */
    public void mousePressedRight(double x, double y) {
        // With no popup handler the right button zooms; otherwise it opens the popup with the
        // current event.
        if (null == getPopup()) {
            this.dragStartX = lastX;
            this.dragStartY = lastY;
            // prepare zoom runner
            this.zoomer.prepare(view, x, y);
            // prepare timer
            zoomTimer = new Timer(20, zoomer);
            // Coalescing merges queued ticks when zoom steps run late. Repeating with 20 ms first
            // and later delays gives about 50 ticks per second.
            zoomTimer.setCoalesce(true);
            zoomTimer.setDelay(20);
            zoomTimer.setInitialDelay(20);
            zoomTimer.setRepeats(true);
            // start timer
            zoomer.begin();
            zoomTimer.start();
        } else {
            openPopup(getPopup(), currentEvent, null, null);
        }
    }

    /**
     * @see ViewMode#mouseReleasedRight(double,double)
     */
    public void mouseReleasedRight(double x, double y) {
        // Both checks are needed: no timer is started while a popup is set, and a null timer means
        // no zoom is running.
        if (null == getPopup() && null != zoomTimer) {
            zoomTimer.stop();
            zoomer.finish();
            // Cleared so that a second release does nothing and the next press builds a fresh
            // timer.
            this.zoomTimer = null;
        }
    }

    /**
     * @see ViewMode#mouseReleasedLeft(double,double)
     */
    public void mouseReleasedLeft(double x, double y) {
        // Returns from the move cursor shown during the left press to the pan cursor.
        view.setViewCursor(panCursor);
    }

    /**
     * @see ViewMode#mouseDraggedLeft(double,double)
     */
    public void mouseDraggedLeft(double x, double y) {
        // Screen offsets are divided by the zoom to get world units. At zoom 2, a 100-pixel drag
        // to the right moves the centre 50 units left, so the content follows the pointer.
        final double dx = lastX - dragStartX;
        final double dy = lastY - dragStartY;
        view.setCenter(pressWorldX - dx / view.getZoom(), pressWorldY
                - dy / view.getZoom());
        view.updateView();
    }

    /**
     * @see ViewMode#mouseDraggedRight(double,double)
     */
    public void mouseDraggedRight(double x, double y) {
        if (null != zoomer) {
            // Re-anchors the zoom at the world position under the drag start, and passes the drag
            // offset in world units.
            zoomer.prepare(view, view.toWorldX(dragStartX), view.toWorldY(dragStartY));
            zoomer.begin();
            zoomer.setDelta((lastX - dragStartX)
                    / view.getZoom(), (lastY - dragStartY)
                    / view.getZoom());
        }
    }

    /**
     * @see #setPanCursor(Cursor)
     */
    public Cursor getPanCursor() {
        return panCursor;
    }

    /**
     * @see #getPanCursor()
     */
    public void setPanCursor(Cursor panCursor) {
        this.panCursor = panCursor;
    }

    /**
     * @see #setPopupCursor(Cursor)
     */
    public Cursor getPopupCursor() {
        return popupCursor;
    }

    /**
     * @see #getPopupCursor()
     */
    public void setPopupCursor(Cursor popupCursor) {
        this.popupCursor = popupCursor;
    }

    /**
     * Gets the runner instance that is used for zooming.
     *
     * @return the runner instance that is used for zooming.
     */
    public ZoomRunner getZoomer() {
        return zoomer;
    }
}
