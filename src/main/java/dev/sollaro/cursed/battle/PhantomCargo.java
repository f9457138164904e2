/*
 * Exposes a phantom's cargo as a String that PhantomArsenal reads and replaces whole.
 */
package dev.sollaro.cursed.battle;

public interface PhantomCargo { String uuCargo(); void uuCargo(String value); }
