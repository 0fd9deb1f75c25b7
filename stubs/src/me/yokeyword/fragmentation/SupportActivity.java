// Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation), written from the app's calls.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;

/** An AppCompatActivity that loads root fragments into a container and switches between them. */
public class SupportActivity extends AppCompatActivity {

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        SupportTransactions.loadMultipleRoot(getSupportFragmentManager(), containerId, showPosition, fragments);
    }

    public void loadRootFragment(int containerId, ISupportFragment fragment) {
        SupportTransactions.loadRoot(getSupportFragmentManager(), containerId, fragment);
    }

    public void showHideFragment(ISupportFragment show) {
        SupportTransactions.showHide(show);
    }
}
