// Stand-in for a tap-target tour prompt library (obfuscated names as the app uses them): d() shows
// a plain Dialog holding the title and content text for the target view; tapping it dismisses it
// and calls N with the target. O and P (shape settings) are kept as plain data. The shown dialog is
// kept in `dialog` (also ShadowDialog.getLatestDialog()). Not the real library.
package r.a.a.a;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.click.ClickListener;

public class f_2 {
    public int O;
    public int P;
    /** Told (with the target view) when the prompt is tapped away. */
    public ClickListener N;
    public Dialog dialog;

    private final Activity activity;
    private final View target;
    private final Integer theme;
    private String title;
    private String contentText;

    public f_2(Activity activity, View target, Integer theme) {
        this.activity = activity;
        this.target = target;
        this.theme = theme;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    /** Shows the prompt. */
    public void d() {
        dialog = theme == null ? new Dialog(activity) : new Dialog(activity, theme);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        layout.addView(titleView);
        TextView textView = new TextView(activity);
        textView.setText(contentText);
        layout.addView(textView);
        layout.setOnClickListener(v -> {
            dialog.dismiss();
            if (N != null) N.onClick(target);
        });
        dialog.setContentView(layout);
        dialog.show();
    }
}
