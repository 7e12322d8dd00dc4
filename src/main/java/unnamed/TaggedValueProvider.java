/*
 * Wraps a kind tag and a value as a no-argument Kotlin function whose invoke casts the stored
 * value to m0 and returns it.
 */
package unnamed;

import b.a.a.a.v0.c.m0;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TaggedValueProvider extends Lambda implements Function0 {

    public final int kind;

    public final Object value;

    public TaggedValueProvider(int kind, Object value) {
        // Arity 0 matches Function0's no-argument invoke.
        super(0);
        this.kind = kind;
        this.value = value;
    }

    // Only kinds 0 and 1 are valid; any other kind throws.
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (m0) this.value;
            case 1:
                return (m0) this.value;
            default:
                // Throwing null raises a NullPointerException.
                throw null;
        }
    }
}
