/*
 * Paired accessors for a borrowed kit and an unlock flag on an implementing object.
 */
package dev.sollaro.cursed.potion;

public interface WemmbuKitHolder {
    WemmbuBorrowedKit uuBorrowedKit();
    void uuBorrowedKit(WemmbuBorrowedKit kit);

    boolean uuWemmbuUnlocked();
    void uuWemmbuUnlocked(boolean value);
}
