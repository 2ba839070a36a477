// Stand-in for the notch-fit library's screen type (NotchFit's NotchScreenType; the library is not
// served by Maven Central). Called members only.
package notchmodel;

public enum LoginCallback {
    // the game draws over the whole screen, notch area included
    FULL_SCREEN
}
