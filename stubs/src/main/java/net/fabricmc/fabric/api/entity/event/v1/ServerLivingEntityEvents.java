// Stand-in for ServerLivingEntityEvents (not served): called members only.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

public final class ServerLivingEntityEvents {
    /**
     * Damage goes ahead only when every listener allows it.
     */
    public static final Event<AllowDamage> ALLOW_DAMAGE = new Event<>(listeners -> (entity, source, amount) -> {
        for (AllowDamage listener : listeners) {
            if (!listener.allowDamage(entity, source, amount)) {
                return false;
            }
        }
        return true;
    });

    public static final Event<AfterDamage> AFTER_DAMAGE = new Event<>(listeners -> (entity, source, baseDamage, damageTaken, blocked) -> {
        for (AfterDamage listener : listeners) {
            listener.afterDamage(entity, source, baseDamage, damageTaken, blocked);
        }
    });

    public static final Event<AfterDeath> AFTER_DEATH = new Event<>(listeners -> (entity, source) -> {
        for (AfterDeath listener : listeners) {
            listener.afterDeath(entity, source);
        }
    });

    @FunctionalInterface
    public interface AllowDamage {
        boolean allowDamage(class_1309 entity, class_1282 source, float amount);
    }

    @FunctionalInterface
    public interface AfterDamage {
        void afterDamage(class_1309 entity, class_1282 source, float baseDamage, float damageTaken, boolean blocked);
    }

    @FunctionalInterface
    public interface AfterDeath {
        void afterDeath(class_1309 entity, class_1282 source);
    }

    private ServerLivingEntityEvents() {
    }
}
