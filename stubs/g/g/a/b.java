// Stand-in for an image picker library's result callback (obfuscated names as the app uses them):
// a(uri) receives the picked image. Not the real library.
package g.g.a;

import android.net.Uri;

public interface b {
    void a(Uri uri);
}
