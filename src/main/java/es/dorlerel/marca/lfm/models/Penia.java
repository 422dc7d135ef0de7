/*
 * Holds a record with nip, name, captain and captain nick, estado, publica, team count and two
 * dates, all as strings, plus a Provincia and a list of Penista members. It crosses Android
 * components through Parcelable, nesting the province as a Parcelable and the members as a list
 * whose elements carry their own class names. equals compares nip only.
 */
package es.dorlerel.marca.lfm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Penia implements Parcelable {

	private String nip;
	private String nombrePena;
	private String capitan;
	private String nickCapitan;
	private String estado;
	private String publica;
	private String numeroEquipos;
	private String fechaCreacion;
	private String fechaModificacion;
	private Provincia provincia;
	private ArrayList<Penista> penistas;

	public Penia() {
	}

	/**
	 * Reads the nine strings in writeToParcel's order, then the province, then the member list.
	 * Each nested read receives the matching class's loader so Android can resolve Provincia and
	 * Penista while unmarshalling.
	 */
	public Penia(Parcel in) {
		this.nip = in.readString();
		this.nombrePena = in.readString();
		this.capitan = in.readString();
		this.nickCapitan = in.readString();
		this.estado = in.readString();
		this.publica = in.readString();
		this.numeroEquipos = in.readString();
		this.fechaCreacion = in.readString();
		this.fechaModificacion = in.readString();
		this.provincia = in.readParcelable(Provincia.class.getClassLoader());
		// readArrayList returns a raw ArrayList filled from the parcel, so the Penista element
		// type is not checked at runtime. A null list written by writeList comes back as null.
		this.penistas = in.readArrayList(Penista.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {

		out.writeString(this.nip);
		out.writeString(this.nombrePena);
		out.writeString(this.capitan);
		out.writeString(this.nickCapitan);
		out.writeString(this.estado);
		out.writeString(this.publica);
		out.writeString(this.numeroEquipos);
		out.writeString(this.fechaCreacion);
		out.writeString(this.fechaModificacion);
		// arg1 is passed on, so the province is written with the same flags the caller supplied.
		out.writeParcelable(this.provincia, arg1);
		// writeList stores each element through writeValue, which for a Penista writes its class
		// name followed by its own writeToParcel output.
		out.writeList(penistas);

	}

	public static final Parcelable.Creator<Penia> CREATOR = new Parcelable.Creator<Penia>() {
		public Penia createFromParcel(Parcel in) {
			return new Penia(in);
		}

		public Penia[] newArray(int i) {
			return new Penia[i];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public String getNip() {
		return nip;
	}

	public void setNip(String nip) {
		this.nip = nip;
	}

	public String getNombrePena() {
		return nombrePena;
	}

	public void setNombrePena(String nombrePena) {
		this.nombrePena = nombrePena;
	}

	public String getCapitan() {
		return capitan;
	}

	public void setCapitan(String capitan) {
		this.capitan = capitan;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getPublica() {
		return publica;
	}

	public void setPublica(String publica) {
		this.publica = publica;
	}

	public String getNumeroEquipos() {
		return numeroEquipos;
	}

	public void setNumeroEquipos(String numeroEquipos) {
		this.numeroEquipos = numeroEquipos;
	}

	public String getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion(String fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}

	public String getFechaModificacion() {
		return fechaModificacion;
	}

	public void setFechaModificacion(String fechaModificacion) {
		this.fechaModificacion = fechaModificacion;
	}

	public Provincia getProvincia() {
		return provincia;
	}

	public void setProvincia(Provincia provincia) {
		this.provincia = provincia;
	}

	public ArrayList<Penista> getPenistas() {
		return penistas;
	}

	public void setPenistas(ArrayList<Penista> penistas) {
		this.penistas = penistas;
	}

	public boolean equals(Object obj) {

		// Equality depends on nip alone; name, captain, members and every other field are ignored.
		return ((Penia) obj).getNip().equals(nip);
	}

	public String getNickCapitan() {
		return nickCapitan;
	}

	public void setNickCapitan(String nickCapitan) {
		this.nickCapitan = nickCapitan;
	}
}
