/*
 * Attaches a ChallengeState to an object through a getter and a setter.
 */
package dev.sollaro.cursed.advancement;

public interface ChallengeHolder {
    ChallengeState uuChallenges();
    void uuChallenges(ChallengeState state);
}
