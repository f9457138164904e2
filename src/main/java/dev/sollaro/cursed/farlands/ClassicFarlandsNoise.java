/*
 * Builds per-seed noise engines and samples a density that is interpolated between points on a
 * coarse grid. engine hands out one shared Engine per seed. Engine.classic reads eight grid
 * corners through point, which samples the classic source, reshapes it by height and, between
 * begin(seed) and end, stores it in a per-thread cache. While that sample runs, rawSampling
 * reports true on the calling thread.
 */
package dev.sollaro.cursed.farlands;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2338;
import net.minecraft.class_3756;
import net.minecraft.class_5819;
import net.minecraft.class_5822;
import net.minecraft.class_6574;
import net.minecraft.class_6910;

public final class ClassicFarlandsNoise {
	public static final int ORIGINAL_START = 12_550_824;
	/**
	 * Engines are kept for every seed requested until clear runs.
	 */
	private static final Map<Long, Engine> ENGINES = new ConcurrentHashMap<>();
	private static final ThreadLocal<Boolean> RAW = ThreadLocal.withInitial(() -> false);
	private static final ThreadLocal<Cache> CACHE = new ThreadLocal<>();

	private record Cache(long seed, Map<Long, Double> points) {
	}

	public static final class Engine {
		private final class_5822 classic;
		private final class_3756 low;
		private final class_3756 medium;
		private final class_3756 detail;
		private final class_3756 ridge;

		Engine(long seed) {
			// Each of the five sources is built from a generator derived from the seed together
			// with its own string key.
			class_6574 random = class_5819.method_43049(seed).method_38421();
			this.classic = new class_5822(random.method_38995("uu_cursed:classic_farlands"), 0.250, 0.125, 80, 160, 8);
			this.low = new class_3756(random.method_38995("uu_cursed:landforms"));
			this.medium = new class_3756(random.method_38995("uu_cursed:landform_detail"));
			this.detail = new class_3756(random.method_38995("uu_cursed:karst"));
			this.ridge = new class_3756(random.method_38995("uu_cursed:ridges"));
		}

		public double noise(double x, double y, double z) {
			// Three octaves at frequencies 1, 2.03 and 4.17 with weights 0.62, 0.27 and 0.11,
			// which sum to 1.
			return low.method_33658(x, y, z) * 0.620
					+ medium.method_33658(x * 2.030, y * 2.030, z * 2.030) * 0.270
					+ detail.method_33658(x * 4.170, y * 4.170, z * 4.170) * 0.110;
		}

		public double ridge(double x, double z) {
			return 1 - Math.abs(ridge.method_33658(x, 0, z));
		}

		private double point(int x, int y, int z, long seed) {
			Cache cache = CACHE.get();
			long key = class_2338.method_10064(x, y, z);
			// The cache is used only when begin was called for this same seed on this thread;
			// otherwise every call samples afresh.
			if (cache != null && cache.seed == seed) {
				Double old = cache.points.get(key);
				if (old != null) {
					return old;
				}
			}
			// The previous flag is restored in finally, so a nested call or an exception leaves
			// the outer state intact.
			boolean previous = RAW.get();
			RAW.set(true);
			double value;
			try {
				value = classic.method_40464(new class_6910.class_6914(x, y, z));
			} finally {
				RAW.set(previous);
			}
			// Blend the raw noise toward fixed densities near the bottom and top of the range
			value = 0.1171875 + Math.max(0, Math.min(1, (y + 64) / 24.0))
					* (-0.1953125 + Math.max(0, Math.min(1, (256 - y) / 16.0)) * (0.078125 + value));
			// Between y = -40 and y = 240 both factors are 1 and the constants cancel, so the raw
			// value passes through; at y <= -64 the result is 0.1171875, and at y >= 256 it is
			// -0.078125.
			if (cache != null && cache.seed == seed) {
				cache.points.put(key, value);
			}
			return value;
		}

		public double classic(double x, int y, double z, long seed) {
			// Corners lie on a grid 4 wide in x and z and 8 tall in y; for x = -1 the floor gives
			// gx = -4 and fx = 0.75, and y = 13 gives gy = 8 and fy = 0.625.
			int gx = (int) Math.floor(x / 4) * 4;
			int gy = Math.floorDiv(y, 8) * 8;
			int gz = (int) Math.floor(z / 4) * 4;
			double fx = (x - gx) / 4;
			double fy = (y - gy) / 8.0;
			double fz = (z - gz) / 4;
			double a = lerp(point(gx, gy, gz, seed), point(gx + 4, gy, gz, seed), fx);
			double b = lerp(point(gx, gy + 8, gz, seed), point(gx + 4, gy + 8, gz, seed), fx);
			double c = lerp(point(gx, gy, gz + 4, seed), point(gx + 4, gy, gz + 4, seed), fx);
			double d = lerp(point(gx, gy + 8, gz + 4, seed), point(gx + 4, gy + 8, gz + 4, seed), fx);
			return lerp(lerp(a, b, fy), lerp(c, d, fy), fz);
		}
	}

	public static Engine engine(long seed) {
		return ENGINES.computeIfAbsent(seed, Engine::new);
	}

	public static boolean rawSampling() {
		return RAW.get();
	}

	public static void begin(long seed) {
		CACHE.set(new Cache(seed, new HashMap<>(4096)));
	}

	public static void end() {
		CACHE.remove();
	}

	public static void clear() {
		ENGINES.clear();
		CACHE.remove();
		RAW.remove();
	}

	private static double lerp(double a, double b, double t) {
		return a + (b - a) * t;
	}

	private ClassicFarlandsNoise() {
	}
}
