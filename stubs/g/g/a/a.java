// Stand-in for an image picker library (obfuscated names as the app uses them). c(camera) starts
// picking with c.startActivityForResult(intent, 200): camera=true -> a() (a chooser offering the
// gallery plus a camera capture written to filesDir/images/<a_4>), camera=false -> the gallery only
// (ACTION_GET_CONTENT image/*). The host activity hands the picked Uri to b.a(uri). b() lists the
// permissions to request. Not the real library.
package g.g.a;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;

public class a {
    /** File name of the camera capture under filesDir/images. */
    public static String a_4 = "captured_image.jpg";

    public final Activity c;
    public final b b;

    public a(Activity activity, Fragment fragment, b callback) {
        this.c = activity;
        this.b = callback;
    }

    public String[] b() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public Intent a() {
        File images = new File(c.getFilesDir(), "images");
        images.mkdirs();
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(images, a_4)));
        return Intent.createChooser(gallery(), "Select image")
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
    }

    public void c(boolean camera) {
        c.startActivityForResult(camera ? a() : gallery(), 200);
    }

    private Intent gallery() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }
}
