// Stand-in for the game's class class_9302 (the game is not served): called members only.
package net.minecraft;

import java.util.List;

/** The pages of a book as text. */
public class class_9302 {
    private final List<class_2561> pages;

    public class_9302(List<class_2561> pages) {
        this.pages = List.copyOf(pages);
    }

    public List<class_2561> method_57525(boolean filtered) {
        return pages;
    }
}
