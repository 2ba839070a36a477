// Stand-in for the notch-fit library's callback (NotchFit's OnNotchCallBack; the library is not
// served by Maven Central). Called members only.
package notchlistener;

import notchmodel.NotchInfo;

public interface NotchCallback {
    void onNotchReady(NotchInfo notchInfo);
}
