// Stand-in for a loading-indicator library class (obfuscated name as the app uses it); the app only
// declares a field of this type, so it is empty. Not the real library.
package g.e.a.b.b.a.f;

public class a {
}
