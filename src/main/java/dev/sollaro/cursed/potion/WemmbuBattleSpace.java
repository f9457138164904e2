/*
 * Uses ray casts to decide whether a point is boxed in. A point counts as enclosed when a 10-block
 * ray straight up from 1.6 above it hits something. It also counts when both 1.5-block rays along
 * X hit, or both along Z hit. confined tests the player's own position, and also the enemy's
 * position when the enemy is near. Cache remembers enclosed results per block position for 10 game
 * ticks.
 */
package dev.sollaro.cursed.potion;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;

public final class WemmbuBattleSpace {
  public static boolean confined(class_1937 level, class_1657 self, class_243 enemy) {
    return enclosed(level, self, self.method_73189())
        || near(self, enemy) && enclosed(level, self, enemy);
  }

  public static boolean near(class_1657 self, class_243 enemy) {
    // Near means less than 6 blocks apart vertically and a method_37267 value of the offset below
    // 24.0.
    return Math.abs(self.method_23318() - enemy.field_1351) < 6.0
        && self.method_73189().method_1020(enemy).method_37267() < 24.0;
  }

  public static boolean enclosed(class_1937 level, class_1657 self, class_243 point) {
    class_243 eye = point.method_1031(0.0, 1.6, 0.0);
    if (blocked(level, self, eye, eye.method_1031(0.0, 10.0, 0.0))) {
      return true;
    }
    // && binds tighter than ||, so this reads as (both X rays hit) or (both Z rays hit). One open
    // side on each axis is enough to make the point open.
    return blocked(level, self, eye, eye.method_1031(1.5, 0.0, 0.0))
          && blocked(level, self, eye, eye.method_1031(-1.5, 0.0, 0.0))
        || blocked(level, self, eye, eye.method_1031(0.0, 0.0, 1.5))
          && blocked(level, self, eye, eye.method_1031(0.0, 0.0, -1.5));
  }

  private static boolean blocked(
      class_1937 level,
      class_1657 self,
      class_243 from,
      class_243 to
  ) {
    // If either endpoint fails method_22340, the ray counts as hit without being cast, which makes
    // enclosed more likely to return true.
    if (!level.method_22340(class_2338.method_49638(from))
        || !level.method_22340(class_2338.method_49638(to))) return true;
    // Any hit type other than field_1333 counts as blocked.
    return level.method_17742(new class_3959(
        from,
        to,
        class_3959.class_3960.field_17558,
        class_3959.class_242.field_1348,
        self
    )).method_17783() != class_239.class_240.field_1333;
  }

  /**
   * Instance-level memo of enclosed, tied to one level at a time.
   */
  public static final class Cache {
    private record Sample(
        long expires,
        boolean enclosed
    ) {}

    private final Map<class_2338, Sample> samples = new LinkedHashMap<>();
    private class_1937 owner;

    public boolean enclosed(class_1937 level, class_1657 self, class_243 point) {
      // Moving to a different level clears every sample, since the block keys refer to the
      // previous level.
      if (owner != level) {
        samples.clear();
        owner = level;
      }
      long gameTime = level.method_75260();
      class_2338 key = class_2338.method_49638(point);
      Sample old = samples.get(key);
      // A sample is reused only while gameTime is in [expires - 10, expires). For example, stored
      // at 100 it expires at 110 and serves ticks 100 to 109; a clock that has moved backwards
      // below 100 misses and recomputes.
      if (old != null && gameTime < old.expires
          && gameTime >= old.expires - 10L) {
        return old.enclosed;
      }
      boolean answer = WemmbuBattleSpace.enclosed(
          level,
          self,
          new class_243(key.method_10263() + 0.5, key.method_10264(), key.method_10260() + 0.5)
      );
      // At 256 entries, the first key in LinkedHashMap insertion order is evicted. Re-putting an
      // existing key keeps its original position.
      if (samples.size() >= 256) samples.remove(samples.keySet().iterator().next());
      samples.put(key, new Sample(gameTime + 10L, answer));
      return answer;
    }
  }

  private WemmbuBattleSpace() {}
}
