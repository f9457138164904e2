/*
 * Parrots that pass near a baby of class_11187 swap crown values with it, and a contact tag on the
 * bird, holding the baby's UUID, stops repeat swaps. Each tick first drops contacts whose partner
 * died, grew up, changed type or moved beyond 4 blocks, and then checks babies within 2 blocks
 * that it can see. Touching at 2 but forgetting only at 4 means one meeting causes one swap, and
 * the pair must part before they can swap again.
 */
package dev.sollaro.cursed.gameplay;

import dev.sollaro.cursed.advancement.Challenges;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.class_11187;
import net.minecraft.class_1453;
import net.minecraft.class_3218;

public final class CrownEncounter {
    private static final String CONTACT = "uu_cursed.crown_contact.";
    public static final double SEARCH = 12.0;
    public static final double TOUCH = 2.0;
    public static final double SEPARATE = 4.0;

    private CrownEncounter() {
    }

    public static boolean touching(class_1453 bird, class_11187 baby) {
        return bird.method_5752().contains(CONTACT + baby.method_5667());
    }

    public static void tick(class_1453 bird, class_3218 server) {
        if (!ParrotGameplay.isParrot(bird)) {
            return;
        }
        // Forget contacts whose partner has died, grown up or moved apart
        for (String contact : new ArrayList<>(bird.method_5752())) {
            if (!contact.startsWith(CONTACT)) {
                continue;
            }
            try {
                var partner = server.method_66347(UUID.fromString(
                        contact.substring(CONTACT.length())));
                // A partner that cannot be found (null) keeps its tag, so contacts survive while
                // the partner is unloaded.
                if (partner != null && (!partner.method_5805() || !(partner instanceof class_11187 ghast)
                        || !ghast.method_6109() || bird.method_5858(partner) > SEPARATE * SEPARATE)) {
                    bird.method_5738(contact);
                }
            } catch (IllegalArgumentException invalid) {
                bird.method_5738(contact);
            }
        }
        for (var baby : server.method_8390(class_11187.class, bird.method_5829().method_1014(TOUCH),
                candidate -> candidate.method_5805() && candidate.method_6109() && !candidate.method_5987())) {
            // The box only pre-filters; this squared check enforces the true 2-block radius.
            if (bird.method_5858(baby) > TOUCH * TOUCH
                    || touching(bird, baby)
                    || !bird.method_6057(baby)) {
                continue;
            }
            CrownCarrier birdCarrier = (CrownCarrier) bird;
            CrownCarrier babyCarrier = (CrownCarrier) baby;
            int crown = birdCarrier.uuCursedCrown();
            // Swaps the two values in place.
            birdCarrier.uuCursedCrown(babyCarrier.uuCursedCrown());
            babyCarrier.uuCursedCrown(crown);
            bird.method_5780(CONTACT + baby.method_5667());
            // Swapping equal crowns changes nothing, so the challenge counts only when the values
            // differed.
            if (birdCarrier.uuCursedCrown() != babyCarrier.uuCursedCrown()) {
                Challenges.witnessed(bird, "passing_the_crown", 16.0);
            }
        }
    }
}
