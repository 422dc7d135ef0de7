package es.dorlerel.marca.lfm.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Par de jugadores, uno que sale y otro que entra, en la alineacion de un
 * usuario de Liga Fantastica Marca.
 */
public class CambioJugadores implements Parcelable {
	private Jugador jugadorSale;
	private Jugador jugadorEntra;

	/**
	 * Constructor nulo.
	 */
	public CambioJugadores() {

	}

	/**
	 * Constructor parcelable, pues es posible almacenar un objeto de
	 * CambioJugadores en un Bundle.
	 * 
	 * @param in
	 *            Parcel con los datos para recuperar los dos objetos
	 *            Jugador, jugadorSale y jugadorEntra.
	 */
	public CambioJugadores(Parcel in) {
		// Both players are read in the same order writeToParcel writes them: first the outgoing
		// one, then the incoming one.
		jugadorSale = in.readParcelable(Jugador.class.getClassLoader());
		jugadorEntra = in.readParcelable(Jugador.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(jugadorSale, flags);
		dest.writeParcelable(jugadorEntra, flags);
	}

	public static final Parcelable.Creator<CambioJugadores> CREATOR = new Parcelable.Creator<CambioJugadores>() {
		public CambioJugadores createFromParcel(Parcel in) {
			return new CambioJugadores(in);
		}

		public CambioJugadores[] newArray(int size) {
			return new CambioJugadores[size];
		}
	};

	/**
	 * @return the jugadorSale
	 */
	public Jugador getJugadorSale() {
		return jugadorSale;
	}

	/**
	 * @param jugadorSale
	 *            the jugadorSale to set
	 */
	public void setJugadorSale(Jugador jugadorSale) {
		this.jugadorSale = jugadorSale;
	}

	/**
	 * @return the jugadorEntra
	 */
	public Jugador getJugadorEntra() {
		return jugadorEntra;
	}

	/**
	 * @param jugadorEntra
	 *            the jugadorEntra to set
	 */
	public void setJugadorEntra(Jugador jugadorEntra) {
		this.jugadorEntra = jugadorEntra;
	}

	/**
	 * Comprueba que el jugador entrante es el jugador saliente del objeto
	 * CambioJugadores suministrado como argumento.
	 * 
	 * @param objeto
	 *            CambioJugadores object que incluye un jugador saliente.
	 * @return true si coincide la condicion, false si no.
	 */
	public boolean comprobarJugadorMismoEntrantePorSaliente(
			CambioJugadores objeto) {
		// Throws NullPointerException if jugadorEntra is unset; with Jugador.equals, two changes
		// chain when one's incoming player is the other's outgoing one.
		return jugadorEntra.equals(objeto.getJugadorSale());
	}

	@Override
	public boolean equals(Object o) {
		// Compares both players through their own equals; a null or foreign object is not equal,
		// and unset players only match unset players. hashCode is derived from the same players.
		if (!(o instanceof CambioJugadores)) {
			return false;
		}
		CambioJugadores ocj = (CambioJugadores)o; 
		return iguales(ocj.getJugadorEntra(), jugadorEntra) && iguales(ocj.getJugadorSale(), jugadorSale);
	}

	@Override
	public int hashCode() {
		int h = jugadorEntra == null ? 0 : jugadorEntra.hashCode();
		return 31 * h + (jugadorSale == null ? 0 : jugadorSale.hashCode());
	}

	private static boolean iguales(Jugador a, Jugador b) {
		return a == null ? b == null : a.equals(b);
	}

}
