// Stand-in for the notch-fit library's notch description (NotchFit's NotchProperty; the library is
// not served by Maven Central). Called members only.
package notchmodel;

public class NotchInfo {
    private final boolean notch;
    private final int notchWidth;
    private final int notchHeight;

    public NotchInfo(boolean notch, int notchWidth, int notchHeight) {
        this.notch = notch;
        this.notchWidth = notchWidth;
        this.notchHeight = notchHeight;
    }

    public boolean isNotch() {
        return notch;
    }

    public int getNotchWidth() {
        return notchWidth;
    }

    public int getNotchHeight() {
        return notchHeight;
    }
}
