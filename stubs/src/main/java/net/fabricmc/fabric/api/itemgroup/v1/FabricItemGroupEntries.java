// Stand-in for FabricItemGroupEntries (not served): called members only.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;

/**
 * The stacks an item group shows on its own tab and in the search tab.
 */
public class FabricItemGroupEntries {
    private final List<class_1799> displayStacks = new ArrayList<>();
    private final List<class_1799> searchTabStacks = new ArrayList<>();

    public List<class_1799> getDisplayStacks() {
        return displayStacks;
    }

    public List<class_1799> getSearchTabStacks() {
        return searchTabStacks;
    }

    /**
     * Adds the stack to both the tab and the search tab.
     */
    public void method_45420(class_1799 stack) {
        displayStacks.add(stack);
        searchTabStacks.add(stack);
    }
}
