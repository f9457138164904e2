package dev.sollaro.cursed;

import com.mojang.authlib.GameProfile;

import dev.sollaro.cursed.advancement.ChallengeHolder;
import dev.sollaro.cursed.advancement.ChallengeState;
import dev.sollaro.cursed.gameplay.ShoulderCrowns;
import dev.sollaro.cursed.hero.HeroForm;
import dev.sollaro.cursed.hero.HeroHolder;
import dev.sollaro.cursed.hero.HeroKit;
import dev.sollaro.cursed.potion.WemmbuBorrowedKit;
import dev.sollaro.cursed.potion.WemmbuForm;
import dev.sollaro.cursed.potion.WemmbuKitHolder;

import java.util.UUID;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * A server player as the game has it once the mod's player mixins are applied (they cannot be
 * applied here): the interfaces they add, over plain fields.
 */
public class ModdedPlayer extends class_3222 implements WemmbuKitHolder, WemmbuForm, HeroHolder, HeroForm, ChallengeHolder, ShoulderCrowns {
    /**
     * Null until set, as is heroKit, so a read before any set returns null.
     */
    private WemmbuBorrowedKit kit;
    private boolean unlocked;
    private int wemmbuMode;
    private HeroKit heroKit;
    private int heroUnlocks;
    private int heroRole;
    /**
     * Starts as a fresh ChallengeState rather than null, so uuChallenges can be used before any
     * load.
     */
    private ChallengeState challenges = new ChallengeState();
    private int leftCrown;
    private int rightCrown;

    public ModdedPlayer(class_3218 world, String name) {
        // A random UUID per player keeps two players with the same name distinct.
        super(world, new GameProfile(UUID.randomUUID(), name));
    }

    @Override public WemmbuBorrowedKit uuBorrowedKit() { return kit; }
    @Override public void uuBorrowedKit(WemmbuBorrowedKit kit) { this.kit = kit; }
    @Override public boolean uuWemmbuUnlocked() { return unlocked; }
    @Override public void uuWemmbuUnlocked(boolean value) { unlocked = value; }
    @Override public int uuWemmbuMode() { return wemmbuMode; }
    @Override public void uuWemmbuMode(int mode) { wemmbuMode = mode; }
    @Override public HeroKit uuHeroKit() { return heroKit; }
    @Override public void uuHeroKit(HeroKit value) { heroKit = value; }
    @Override public int uuHeroUnlocks() { return heroUnlocks; }
    @Override public void uuHeroUnlocks(int value) { heroUnlocks = value; }
    @Override public int uuHeroRole() { return heroRole; }
    @Override public void uuHeroRole(int role) { heroRole = role; }
    @Override public ChallengeState uuChallenges() { return challenges; }
    @Override public void uuChallenges(ChallengeState state) { challenges = state; }
    @Override public int uuCursedShoulderCrown(boolean left) { return left ? leftCrown : rightCrown; }
    /**
     * Both shoulders are set in one call; uuCursedShoulderCrown then picks the left or right field
     * by its flag.
     */
    @Override public void uuCursedShoulderCrowns(int left, int right) { leftCrown = left; rightCrown = right; }
}
