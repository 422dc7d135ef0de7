package es.dorlerel.marca.lfm;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
