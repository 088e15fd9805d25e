// Stand-in for Flutter's Android embedding, which can't run here: the engine, with no Dart VM.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Needs no Context, unlike Flutter's constructors.
 */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return this.dartExecutor;
    }
}
