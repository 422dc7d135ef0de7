/*
 * Holds one Penia member as strings (nombrePenista, nil, jornadaInicio, fecha, puntosPena) plus an
 * Equipo. This lets Penia's member list cross Android components: each member writes itself field
 * by field, with the Equipo nested as a Parcelable.
 */
package es.dorlerel.marca.lfm.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Penista implements Parcelable {

	private String nombrePenista;
	private String nil;
	private String jornadaInicio;
	private String fecha;
	private String puntosPena;
	private Equipo equipo;

	public Penista() {
	}

	/**
	 * Reads the five strings and then the Equipo, in writeToParcel's order. Equipo's class loader
	 * lets Android locate that class while unmarshalling.
	 */
	public Penista(Parcel in) {

		this.nombrePenista = in.readString();
		this.nil = in.readString();
		this.jornadaInicio = in.readString();
		this.fecha = in.readString();
		this.puntosPena = in.readString();
		this.equipo = in.readParcelable(Equipo.class.getClassLoader());

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(this.nombrePenista);
		dest.writeString(this.nil);
		dest.writeString(this.jornadaInicio);
		dest.writeString(this.fecha);
		dest.writeString(this.puntosPena);
		// flags is forwarded to the nested Equipo. A null equipo is written as a null marker and
		// read back as null.
		dest.writeParcelable(this.equipo, flags);

	}

	public static final Parcelable.Creator<Penista> CREATOR = new Parcelable.Creator<Penista>() {
		public Penista createFromParcel(Parcel in) {
			return new Penista(in);
		}

		public Penista[] newArray(int i) {
			return new Penista[i];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public String getNombrePenista() {
		return nombrePenista;
	}

	public void setNombrePenista(String nombrePenista) {
		this.nombrePenista = nombrePenista;
	}

	public String getNil() {
		return nil;
	}

	public void setNil(String nil) {
		this.nil = nil;
	}

	public String getJornadaInicio() {
		return jornadaInicio;
	}

	public void setJornadaInicio(String jornadaInicio) {
		this.jornadaInicio = jornadaInicio;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getPuntosPena() {
		return puntosPena;
	}

	public void setPuntosPena(String puntosPena) {
		this.puntosPena = puntosPena;
	}

	public Equipo getEquipo() {
		return equipo;
	}

	public void setEquipo(Equipo equipo) {
		this.equipo = equipo;
	}

}
