package base;

import android.os.Bundle;

import dk.valdatro.myfone.R;

/**
 * Base of the screens shown as a dialog over the previous one: they fade in and fade out instead of
 * sliding.
 */
public class BaseDialogActivity extends ErrorDialog {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
