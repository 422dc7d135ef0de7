/*
 * Carries one message with its code, date, text, and sender nick and nil, all as strings, and
 * passes it between Android components through Parcelable. equals and hashCode depend on codigo,
 * and a static comparator sorts messages by codigo in descending text order.
 */
package es.dorlerel.marca.lfm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class Mensaje implements Parcelable {

	private String codigo;
	private String fecha;
	private String nickRemitente;
	private String nilRemitente;
	private String mensaje;

	public Mensaje() {
	}

	/**
	 * Reads in the order codigo, fecha, mensaje, nickRemitente, nilRemitente. This differs from
	 * the field declaration order but matches writeToParcel, so both sides must change together.
	 */
	public Mensaje(Parcel in) {
		this.codigo = in.readString();
		this.fecha = in.readString();
		this.mensaje = in.readString();
		this.nickRemitente = in.readString();
		this.nilRemitente = in.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flag) {
		dest.writeString(this.codigo);
		dest.writeString(this.fecha);
		dest.writeString(this.mensaje);
		dest.writeString(this.nickRemitente);
		dest.writeString(this.nilRemitente);
	}

	public static final Parcelable.Creator<Mensaje> CREATOR = new Parcelable.Creator<Mensaje>() {
		public Mensaje createFromParcel(Parcel in) {
			return new Mensaje(in);
		}

		public Mensaje[] newArray(int size) {
			return new Mensaje[size];
		}
	};

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getNickRemitente() {
		return nickRemitente;
	}

	public void setNickRemitente(String nickRemitente) {
		this.nickRemitente = nickRemitente;
	}

	public String getNilRemitente() {
		return nilRemitente;
	}

	public void setNilRemitente(String nilRemitente) {
		this.nilRemitente = nilRemitente;
	}

	public static Comparator<Mensaje> getPositionComparator() {
		Comparator<Mensaje> positionComparator = new Comparator<Mensaje>() {
			@Override
			public int compare(Mensaje o1, Mensaje o2) {
				// Compares codes as text, then flips the sign so the larger code comes first. As
				// text "10" compared to "9" gives '1' minus '9', which is -8; flipped it becomes
				// 8, so "9" sorts ahead of "10". A null codigo makes compare throw
				// NullPointerException.
				int resultado = o1.getCodigo().compareTo(o2.getCodigo());

				if (resultado != 0) {

					resultado = resultado * -1;

				}

				return resultado;
			}
		};

		return positionComparator;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	/**
	 * Two messages are equal when their codigo values match, a null codigo matching only null;
	 * returns false for null obj or other types, and hashCode follows codigo.
	 */
	public boolean equals(Object obj) {

		if (!(obj instanceof Mensaje)) {
			return false;
		}
		String otro = ((Mensaje) obj).getCodigo();
		return otro == null ? codigo == null : otro.equals(codigo);
	}

	@Override
	public int hashCode() {
		return codigo == null ? 0 : codigo.hashCode();
	}

}
