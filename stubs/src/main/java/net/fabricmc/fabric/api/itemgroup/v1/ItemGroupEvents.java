// Stand-in for ItemGroupEvents (not served): called members only.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.ItemGroup;
import net.minecraft.class_5321;

public final class ItemGroupEvents {
    private static final Map<class_5321<ItemGroup>, Event<ModifyEntries>> MODIFY_ENTRIES = new HashMap<>();

    private ItemGroupEvents() {
    }

    /**
     * One event per item group key, created on first use.
     */
    public static Event<ModifyEntries> modifyEntriesEvent(class_5321<ItemGroup> key) {
        return MODIFY_ENTRIES.computeIfAbsent(key, ignored -> new Event<>(listeners -> entries -> {
            for (ModifyEntries listener : listeners) {
                listener.modifyEntries(entries);
            }
        }));
    }

    @FunctionalInterface
    public interface ModifyEntries {
        void modifyEntries(FabricItemGroupEntries entries);
    }
}
