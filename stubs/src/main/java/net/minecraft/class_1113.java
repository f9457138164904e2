// Stand-in for the game's class class_1113 (the game is not served): called members only.
package net.minecraft;

import java.util.concurrent.CompletableFuture;

public interface class_1113 {
    static class_5819 method_43221() {
        return class_5819.method_43049(System.nanoTime());
    }

    /**
     * Opens the audio stream of this sound. Sound output is not rebuilt here, so the default
     * opens nothing.
     */
    default CompletableFuture<class_4234> getAudioStream(class_4237 loader, class_2960 location, boolean looping) {
        return CompletableFuture.completedFuture(null);
    }

    enum class_1114 {
        field_5478
    }
}
