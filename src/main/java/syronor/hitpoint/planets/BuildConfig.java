package syronor.hitpoint.planets;

public final class BuildConfig {
	/** デバッグビルドか否か */
	public static final boolean DEBUG = false;
}
