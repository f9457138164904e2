/*
 * Per-blaze sword counter and dog-rod flag that FlameCombat reads and writes.
 */
package dev.sollaro.cursed.battle;

public interface FlameForm {
    int uuSwordTicks();
    boolean uuDogRod();
    void uuDogRod(boolean dogRod);
    void uuSwordTicks(int ticks);
}
