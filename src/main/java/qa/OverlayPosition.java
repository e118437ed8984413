package qa;

/**
 * Last screen position of a call overlay window, stored as JSON in the preferences so the overlay
 * reopens where the user left it.
 */
public class OverlayPosition {
    private int x;
    private int y;

    public OverlayPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
