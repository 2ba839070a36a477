// Stand-in for the carrier one-tap login SDK's privacy-agreement callback (obfuscated name p3.a in
// that SDK, not served by Maven Central). The app's privacy alert calls it with the user's answer.
package p3;

public interface a {
    void a(boolean agreed);
}
