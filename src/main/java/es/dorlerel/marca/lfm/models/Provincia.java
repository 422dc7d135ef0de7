package es.dorlerel.marca.lfm.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Province: code and name. Parcelled inside Penia. Its text form is the code, which is how it
 * goes into the territorial ranking URLs.
 */
public class Provincia implements Parcelable {

	private String codigo;
	private String descripcion;

	public Provincia() {
	}

	public Provincia(Parcel in) {
		this.codigo = in.readString();
		this.descripcion = in.readString();
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	@Override
	public String toString() {
		return codigo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.codigo);
		dest.writeString(this.descripcion);
	}

	public static final Parcelable.Creator<Provincia> CREATOR = new Parcelable.Creator<Provincia>() {
		public Provincia createFromParcel(Parcel in) {
			return new Provincia(in);
		}

		public Provincia[] newArray(int i) {
			return new Provincia[i];
		}
	};

}
