/*
 * Inflates custom_dialog without a title bar and makes the dialog itself the click listener of
 * both buttons, so until a caller replaces a listener every click ends in dismiss.
 */
package weather.patryk.myweatherapp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Dialog with an image, a text and two buttons. Shown unchanged it is the first-start info; callers
 * change its text and image and set their own button listeners. Until they do, either button
 * closes it.
 */
public class DialogActivity extends Dialog implements View.OnClickListener {

    public DialogActivity(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before any content is set, otherwise Android
        // throws, so this call must stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        findViewById(R.id.btn_yes).setOnClickListener(this);
        findViewById(R.id.btn_no).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
