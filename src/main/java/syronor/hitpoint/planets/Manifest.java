/*
 * Exposes one permission name constant, C2D_MESSAGE, in a nested permission class.
 */
package syronor.hitpoint.planets;

/**
 * GCM用パーミッション名.
 */
public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "syronor.hitpoint.planets.kemcosupportlibraly.permission.C2D_MESSAGE";
	}
}
