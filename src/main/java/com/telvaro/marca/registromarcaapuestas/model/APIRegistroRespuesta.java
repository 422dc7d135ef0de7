/*
 * Holds one sign-up API answer and carries it across a Parcel. writeToParcel and the private
 * Parcel constructor must handle the same fields in the same order: status, message, the list's
 * count and id/text pairs, then the map's count and key/value pairs. Changing one side without the
 * other garbles every field read after the change.
 */
package com.telvaro.marca.registromarcaapuestas.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Answer of the sign-up API: status code ("0" is success), message, the list of entries and the
 * extra information by key. Parcelled back to RegistroActivity by the account creation call.
 */
public class APIRegistroRespuesta implements Parcelable {

	private String codStatus;
	private String mensaje;
	private ArrayList<DatoIdValue> datos = new ArrayList<DatoIdValue>();
	private Map<String, String> informacion = new HashMap<String, String>();

	public APIRegistroRespuesta() {
	}

	private APIRegistroRespuesta(Parcel in) {
		codStatus = in.readString();
		mensaje = in.readString();
		int n = in.readInt();
		for (int i = 0; i < n; i++) {
			// Java evaluates arguments left to right, so the id is read before the text, matching
			// the order writeToParcel wrote them in.
			datos.add(new DatoIdValue(in.readString(), in.readString()));
		}
		n = in.readInt();
		for (int i = 0; i < n; i++) {
			// Key is read before value; a key repeated in the parcel would keep only its last
			// value.
			informacion.put(in.readString(), in.readString());
		}
	}

	public String getCodStatus() {
		return codStatus;
	}

	public void setCodStatus(String codStatus) {
		this.codStatus = codStatus;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	public ArrayList<DatoIdValue> getDatos() {
		return datos;
	}

	/**
	 * The live map is returned, so changes made through it are what the next writeToParcel writes.
	 */
	public Map<String, String> getInformacion() {
		return informacion;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(codStatus);
		dest.writeString(mensaje);
		dest.writeInt(datos.size());
		for (DatoIdValue dato : datos) {
			dest.writeString(dato.getId());
			dest.writeString(dato.getValor());
		}
		dest.writeInt(informacion.size());
		for (Map.Entry<String, String> entrada : informacion.entrySet()) {
			dest.writeString(entrada.getKey());
			dest.writeString(entrada.getValue());
		}
	}

	public static final Parcelable.Creator<APIRegistroRespuesta> CREATOR = new Parcelable.Creator<APIRegistroRespuesta>() {
		public APIRegistroRespuesta createFromParcel(Parcel in) {
			return new APIRegistroRespuesta(in);
		}

		public APIRegistroRespuesta[] newArray(int i) {
			return new APIRegistroRespuesta[i];
		}
	};
}
