// Stand-in for Flutter's Android embedding, which can't run here: hands out the engine's messenger.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * Takes no FlutterJNI or AssetManager, unlike Flutter's.
 */
public class DartExecutor {
    private final BinaryMessenger binaryMessenger = new BinaryMessenger();

    public BinaryMessenger getBinaryMessenger() {
        return this.binaryMessenger;
    }
}
