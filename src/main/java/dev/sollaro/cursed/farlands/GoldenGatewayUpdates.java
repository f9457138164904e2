/*
 * Upgrades Golden City chunks whose persistent version attachment is below 2 by rewriting, column
 * by column, only blocks that still match the older layout. Chunk loads queue each eligible chunk
 * position per level with a resume index of 0. Chunk generation stamps new chunks as version 2 so
 * the tick skips them. Unloads drop the chunk's entry or the whole level's queue. At the end of
 * each world tick the queue is drained in insertion order under a 16-column and roughly 2 ms
 * budget, and the next column index is saved so work resumes on a later tick.
 */
package dev.sollaro.cursed.farlands;

import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2960;
import net.minecraft.class_3218;

/**
 * Adds the gateway architecture to chunks that were generated with an older
 * layout version. Only blocks still matching the previous layout are touched,
 * preserving player changes inside the Golden City.
 */
public final class GoldenGatewayUpdates {

  /**
   * An absent value reads as 0. Below 1 means the outer gateway is still missing, and 2 means the
   * chunk is fully upgraded.
   */
  private static final AttachmentType<Integer> VERSION = AttachmentRegistry.createPersistent(
    class_2960.method_60655("uu_cursed", "golden_gateway_version"),
    Codec.INT
  );

  /**
   * Per level, maps a packed chunk position to the next column index (0 to 255) to process.
   * Identity keys give each level instance its own queue, and the linked map keeps chunks in load
   * order.
   */
  private static final Map<class_3218, LinkedHashMap<Long, Integer>> QUEUED = new IdentityHashMap<>();

  public static void register() {
    ServerChunkEvents.CHUNK_LOAD.register((level, chunk) -> {
      if (FarlandsWorlds.enabled(level) && intersects(chunk.method_12004())
        && chunk.getAttachedOrElse(VERSION, 0) < 2) {
        QUEUED.computeIfAbsent(level, ignored -> new LinkedHashMap<>()).putIfAbsent(chunk.method_12004().method_8324(), 0);
      }
    });
    ServerChunkEvents.CHUNK_GENERATE.register((level, chunk) -> {
      if (FarlandsWorlds.enabled(level) && intersects(chunk.method_12004())) {
        chunk.setAttached(VERSION, 2);
      }
    });
    ServerChunkEvents.CHUNK_UNLOAD.register((level, chunk) -> {
      var pending = QUEUED.get(level);
      if (pending != null) {
        // Dropping the entry discards progress, so the next load re-queues the chunk from column
        // 0. That is harmless because only blocks still equal to the old layout are rewritten.
        pending.remove(chunk.method_12004().method_8324());
      }
    });
    ServerTickEvents.END_WORLD_TICK.register(GoldenGatewayUpdates::tick);
    ServerWorldEvents.UNLOAD.register((server, level) -> QUEUED.remove(level));
  }

  /**
   * Converts two opposite corner blocks of the chunk to city-local coordinates and tests the span
   * against each gateway's rectangle.
   */
  private static boolean intersects(class_1923 chunk) {
    var start = GoldenCity.local(chunk.method_8326(), chunk.method_8328());
    var end = GoldenCity.local(chunk.method_8327(), chunk.method_8329());
    return overlaps(start, end, GoldenGateway.HALF_WIDTH, GoldenGateway.FRONT, GoldenGateway.BACK)
      || overlaps(start, end, GoldenInnerGateway.HALF_WIDTH, GoldenInnerGateway.FRONT, GoldenInnerGateway.BACK);
  }

  /**
   * Interval overlap of the chunk's u and v span with |u| <= width and front <= v <= back. Using
   * min and max makes the test independent of which corner maps lower.
   */
  private static boolean overlaps(GoldenCity.Local start, GoldenCity.Local end, int width, int front, int back) {
    return Math.min(start.u(), end.u()) <= width && Math.max(start.u(), end.u()) >= -width
      && Math.min(start.v(), end.v()) <= back && Math.max(start.v(), end.v()) >= front;
  }

  private static void tick(class_3218 level) {
    var pending = QUEUED.get(level);
    if (pending == null || pending.isEmpty()) {
      return;
    }

    int budget = 16;
    long deadline = System.nanoTime() + 2_000_000L;
    var iterator = pending.entrySet().iterator();
    // Stops when 16 columns have been spent or about 2 ms have passed, whichever comes first, so
    // large backlogs spread over many ticks.
    while (iterator.hasNext() && budget > 0 && System.nanoTime() < deadline) {
      var next = iterator.next();
      var pos = new class_1923(next.getKey());
      class_2818 chunk = level.method_14178().method_21730(pos.field_9181, pos.field_9180);
      // A null chunk, or one already at version 2, is removed from the queue without doing any
      // work.
      if (chunk == null || chunk.getAttachedOrElse(VERSION, 0) >= 2) {
        iterator.remove();
        continue;
      }

      int index = next.getValue();
      // The index packs local x in the low 4 bits and local z above them; for example, index 37 is
      // x 5, z 2. Every column counts against the budget, even one outside both footprints.
      do {
        int localX = index & 0xf;
        int localZ = index >> 4;
        int x = pos.method_8326() + localX;
        int z = pos.method_8328() + localZ;
        var local = GoldenCity.local(x, z);
        if (GoldenGateway.footprint(local.u(), local.v()) || GoldenInnerGateway.footprint(local.u(), local.v())) {
          upgradeColumn(level, chunk, x, z, local.u(), local.v());
        }
        index++;
        budget--;
      } while (index < 256 && budget > 0 && System.nanoTime() < deadline);

      // Only a complete pass over all 256 columns marks the chunk done; otherwise the stored index
      // lets a later tick continue from there.
      if (index == 256) {
        chunk.setAttached(VERSION, 2);
        iterator.remove();
      } else {
        next.setValue(index);
      }
    }
  }

  /**
   * Rebuilds the column both as the previous layout generated it (before) and as the current
   * layout does (after), then rewrites only the positions where these differ.
   */
  private static void upgradeColumn(class_3218 level, class_2818 chunk, int x, int z, int u, int v) {
    var before = new class_2680[384];
    Arrays.fill(before, class_2246.field_10124.method_9564());
    // Version 0 chunks lack the outer gateway. In version 1 chunks it already exists, so it is
    // baked into before and produces no difference.
    boolean missingOuterGateway = chunk.getAttachedOrElse(VERSION, 0) < 1
      && GoldenGateway.footprint(u, v);
    boolean missingInnerGate = GoldenInnerGateway.footprint(u, v);
    if (!missingOuterGateway && !missingInnerGate) {
      return;
    }
    GoldenCity.columnBeforeGateway(before, FarlandsLayout.depth(x, z), FarlandsLayout.tangent(x, z), x, z);
    if (!missingOuterGateway) {
      GoldenGateway.column(before, u, v);
    }
    // The clone lets after start from the same base, so the only differences come from the gateway
    // columns applied to it.
    var after = before.clone();
    GoldenGateway.column(after, u, v);
    GoldenInnerGateway.column(after, u, v);

    // Height range covered by both gateways.
    int minimum = Math.min(GoldenGateway.MIN_Y, GoldenInnerGateway.MIN_Y);
    int maximum = Math.max(GoldenGateway.MAX_Y, GoldenInnerGateway.MAX_Y);
    var position = new class_2338.class_2339();
    for (int y = minimum; y <= maximum; y++) {
      // Column arrays start at the world bottom, y = -64.
      int index = y + 64;
      // Positions whose old or new state reports method_31709 are skipped, so those blocks are
      // never placed or replaced here.
      if (before[index].equals(after[index]) || before[index].method_31709() || after[index].method_31709()) {
        continue;
      }
      position.method_10103(x, y, z);
      var current = chunk.method_8320(position);
      // A block changed by a player no longer equals the before state and is left alone.
      if (current.equals(before[index]) && chunk.method_8321(position) == null) {
        // 18: notify clients and skip neighbour shape updates.
        level.method_8652(position, after[index], 18);
      }
    }
  }

  private GoldenGatewayUpdates() {}
}
