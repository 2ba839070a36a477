// Stand-in for androidx.viewbinding (not served by Maven Central): the type the generated
// binding classes implement. Called members only.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
