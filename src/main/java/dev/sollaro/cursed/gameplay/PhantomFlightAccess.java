package dev.sollaro.cursed.gameplay;

/**
 * Implemented on phantoms to clamp their flight targets.
 */
public interface PhantomFlightAccess {
    /**
     * Acts on the implementing phantom's own state and takes no arguments.
     */
    void uuClampFlightTargets();
}
