/*
 * Adapts OziUpdaterBridge.formatHexByte to Kotlin's Function1, so it can serve as joinToString's
 * transform; it keeps no state.
 */
package network.loki.ozi.updater;

import kotlin.jvm.functions.Function1;

/** Turns one byte into text for joinToString. */
public final class HexByteFormatter implements Function1<Byte, CharSequence> {
    // The creator's case number; nothing more is needed from it.
    public HexByteFormatter(int caseNumber) {
    }

    @Override
    public CharSequence invoke(Byte b) {
        return OziUpdaterBridge.formatHexByte(b);
    }
}
