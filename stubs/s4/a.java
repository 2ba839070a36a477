// Stand-in for the carrier one-tap login SDK's page style constants (obfuscated name s4.a in that
// SDK, not served by Maven Central). Called members only.
package s4;

public final class a {
    /** The page with the agreement check box shown; no shake, no pop-up. */
    public static final String c = "default";

    private a() {
    }
}
