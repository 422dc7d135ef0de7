package es.dorlerel.marca.lfm.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Objeto que define la posicion en clasificacion que tiene un equipo con sus
 * puntos en una jornada.
 */
public class Clasificacion implements Parcelable {
	private String jornada;
	private String puntos;
	private String equipo;
	private String nie;
	private String posicion;
	private String orden;

	public Clasificacion() {

	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them; any new field must be added
	 * at the same place in both methods.
	 */
	public Clasificacion(Parcel in) {
		jornada = in.readString();
		puntos = in.readString();
		equipo = in.readString();
		nie = in.readString();
		posicion = in.readString();
		orden = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// All six fields are Strings, so null values pass through the parcel and come back as
		// null.
		dest.writeString(jornada);
		dest.writeString(puntos);
		dest.writeString(equipo);
		dest.writeString(nie);
		dest.writeString(posicion);
		dest.writeString(orden);
	}

	public static final Parcelable.Creator<Clasificacion> CREATOR = new Parcelable.Creator<Clasificacion>() {
		public Clasificacion createFromParcel(Parcel in) {
			return new Clasificacion(in);
		}

		public Clasificacion[] newArray(int size) {
			return new Clasificacion[size];
		}
	};

	/**
	 * @return the jornada
	 */
	public String getJornada() {
		return jornada;
	}

	/**
	 * @param jornada
	 *            the jornada to set
	 */
	public void setJornada(String jornada) {
		this.jornada = jornada;
	}

	/**
	 * @return the puntos
	 */
	public String getPuntos() {
		return puntos;
	}

	/**
	 * @param puntos
	 *            the puntos to set
	 */
	public void setPuntos(String puntos) {
		this.puntos = puntos;
	}

	/**
	 * @return the equipo
	 */
	public String getEquipo() {
		return equipo;
	}

	/**
	 * @param equipo
	 *            the equipo to set
	 */
	public void setEquipo(String equipo) {
		this.equipo = equipo;
	}

	/**
	 * @return the nie
	 */
	public String getNie() {
		return nie;
	}

	/**
	 * @param nie
	 *            the nie to set
	 */
	public void setNie(String nie) {
		this.nie = nie;
	}

	/**
	 * @return the posicion
	 */
	public String getPosicion() {
		return posicion;
	}

	/**
	 * @param posicion
	 *            the posicion to set
	 */
	public void setPosicion(String posicion) {
		this.posicion = posicion;
	}

	/**
	 * @return the orden
	 */
	public String getOrden() {
		return orden;
	}

	/**
	 * @param orden
	 *            the orden to set
	 */
	public void setOrden(String orden) {
		this.orden = orden;
	}

}
