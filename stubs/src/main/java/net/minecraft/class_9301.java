// Stand-in for the game's class class_9301 (the game is not served): called members only.
package net.minecraft;

import java.util.List;
import java.util.stream.Stream;

/** The pages of a book being written, as plain strings. */
public class class_9301 {
    private final List<String> pages;

    public class_9301(List<String> pages) {
        this.pages = List.copyOf(pages);
    }

    public Stream<String> method_57517(boolean filtered) {
        return pages.stream();
    }
}
