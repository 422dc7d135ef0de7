/*
 * Pairs a jornada value with a visiting team and a home team and passes all three between Android
 * components through Parcelable. Only each team's codigo and descripcion go into the parcel,
 * written and read with the visiting team first, then the home team.
 */
package es.dorlerel.marca.lfm.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Partido implements Parcelable {

	private String jornada;
	private EquiposReales equipoVisitante;
	private EquiposReales equipoLocal;

	public Partido(Parcel in) {

		// Always creates two new EquiposReales objects and fills only codigo and descripcion from
		// the parcel. The rebuilt teams hold those two values plus whatever the no-arg constructor
		// sets.
		this.jornada = in.readString();

		this.equipoVisitante = new EquiposReales();
		this.equipoVisitante.setCodigo(in.readString());
		this.equipoVisitante.setDescripcion(in.readString());

		this.equipoLocal = new EquiposReales();
		this.equipoLocal.setCodigo(in.readString());
		this.equipoLocal.setDescripcion(in.readString());

	}

	public Partido() {
	}

	public String getJornada() {
		return jornada;
	}

	public void setJornada(String jornada) {
		this.jornada = jornada;
	}

	public EquiposReales getEquipoVisitante() {
		return equipoVisitante;
	}

	public void setEquipoVisitante(EquiposReales equipoVisitante) {
		this.equipoVisitante = equipoVisitante;
	}

	public EquiposReales getEquipoLocal() {
		return equipoLocal;
	}

	public void setEquipoLocal(EquiposReales equipoLocal) {
		this.equipoLocal = equipoLocal;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {

		dest.writeString(this.jornada);
		// Both teams must be set before parceling, because their getters are called directly on
		// the fields.
		dest.writeString(this.equipoVisitante.getCodigo());
		dest.writeString(this.equipoVisitante.getDescripcion());
		dest.writeString(this.equipoLocal.getCodigo());
		dest.writeString(this.equipoLocal.getDescripcion());

	}

	public static final Parcelable.Creator<Partido> CREATOR = new Parcelable.Creator<Partido>() {
		public Partido createFromParcel(Parcel in) {
			return new Partido(in);
		}

		public Partido[] newArray(int i) {
			return new Partido[i];
		}
	};

}
