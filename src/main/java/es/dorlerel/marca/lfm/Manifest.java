/*
 * Exposes one permission-name string constant under a nested permission class.
 */
package es.dorlerel.marca.lfm;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.palaspro.listainteligentecompra.permission.C2D_MESSAGE";
	}
}
