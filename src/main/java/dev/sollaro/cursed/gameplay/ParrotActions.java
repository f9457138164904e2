/*
 * Exposes a parrot's observing flag and four remaining counters, on top of CrownCarrier.
 */
package dev.sollaro.cursed.gameplay;

public interface ParrotActions extends CrownCarrier {
  boolean uuCursedObserving();

  int uuCursedObservationRemaining();

  int uuCursedAerialRemaining();

  int uuCursedBirdVoiceRemaining();

  int uuCursedThursdayRemaining();
}
