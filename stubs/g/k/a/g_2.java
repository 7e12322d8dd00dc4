// Stand-in for a survey SDK's survey prompt (obfuscated names as the app uses them): execute(url)
// shows a plain AlertDialog with the given title and message. "Take survey" opens the URL
// (ACTION_VIEW); either answer stores the next prompt date in the SDK's preferences (now plus
// the positive-reaction TTL, or now plus the decline delay). Not the real library.
package g.k.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

public class g_2 {
    private static final String PREFS = "com.surveymonkey.surveymonkeyandroidsdk";
    private static final String PROMPT_DATE = PREFS + ".promptdate";

    private final Activity activity;
    private final String title;
    private final String message;
    private final Context context;
    private final long now;
    private final long declineDelay;
    private final long positiveTtl;

    public g_2(i_2 settings, Activity activity, String title, String message, Context context, long now,
               long declineDelay, int strategy, String collectorHash, JSONObject[] options, long positiveTtl) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.context = context;
        this.now = now;
        this.declineDelay = declineDelay;
        this.positiveTtl = positiveTtl;
    }

    public void execute(String url) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Take survey", (d, w) -> {
                    storeNextPrompt(positiveTtl);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                })
                .setNegativeButton("Not now", (d, w) -> storeNextPrompt(declineDelay))
                .show();
    }

    private void storeNextPrompt(long delay) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(PROMPT_DATE, now + delay).apply();
    }
}
