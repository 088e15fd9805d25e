package unnamed;

import network.loki.ozi.updater.OziUpdaterBridge;

/** Turns one byte into text for ka.n0. */
public final class HexByteFormatter {
    // The creator's case number; nothing more is needed from it.
    public HexByteFormatter(int caseNumber) {
    }

    public CharSequence invoke(byte b) {
        return OziUpdaterBridge.formatHexByte(b);
    }
}
