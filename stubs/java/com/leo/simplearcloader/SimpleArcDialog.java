// Stand-in for SimpleArcLoader's SimpleArcDialog: a dialog with a spinner and the configured text.
package com.leo.simplearcloader;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SimpleArcDialog extends Dialog {
    private final TextView textView;

    /**
     * Shows a plain ProgressBar here, not SimpleArcLoader's animated arc loader.
     */
    public SimpleArcDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        layout.addView(textView);
        setContentView(layout);
    }

    public void setConfiguration(ArcConfiguration configuration) {
        textView.setText(configuration.text);
        textView.setTextColor(configuration.textColor);
    }
}
