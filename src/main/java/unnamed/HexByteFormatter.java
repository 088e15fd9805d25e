package unnamed;

import kotlin.jvm.functions.Function1;

import network.loki.ozi.updater.OziUpdaterBridge;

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
