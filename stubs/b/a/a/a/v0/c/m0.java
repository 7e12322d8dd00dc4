// Stand-in for an obfuscated library type that unnamed.TaggedValueProvider casts to; nothing else
// uses it, so it is an empty interface. Not the real library.
package b.a.a.a.v0.c;

public interface m0 {
}
