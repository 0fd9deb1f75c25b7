// Stand-in for Fragmentation's ISupportFragment (me.yokeyword.fragmentation), written from the app's calls.
package me.yokeyword.fragmentation;

import android.os.Bundle;

/** A fragment that can be loaded by SupportActivity/SupportFragment; it is told when it is first shown. */
public interface ISupportFragment {
    void onLazyInitView(Bundle savedInstanceState);
}
