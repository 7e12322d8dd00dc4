// Stand-in for a survey SDK's survey settings (obfuscated names as the app uses them): b is the
// survey collector hash, c optional custom variables for the survey URL. Not the real library.
package g.k.a;

import org.json.JSONObject;

public class i_2 {
    public String b;
    public JSONObject c;
}
