package es.dorlerel.marca.lfm.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Objeto con la configuracion de precios, extracomunitarios, presupuestos, ... del juego.
 */
public class Configuracion implements Parcelable {
	/**
	 * version is a long while the other limits are int or double; the parcel format depends on
	 * these types.
	 */
	private long version;
	private int maxEquipos;
	private int maxEquiposUsuario;
	private double maxPrecioEquipo;
	private double maxPrecioCambio;
	private int maxExtracomunitarios;
	private int maxPresupuesto;

	/**
	 * Constructor principal.
	 */
	public Configuracion() {
		version = 0;
		maxEquipos = 0;
		maxEquiposUsuario = 0;
		maxPrecioEquipo = 0;
		maxPrecioCambio = 0;
		maxExtracomunitarios = 0;
		maxPresupuesto = 0;
	}

	/**
	 * The fields must stay in the same order as in writeToParcel.
	 */
	public Configuracion(Parcel in) {
		version = in.readLong();
		maxEquipos = in.readInt();
		maxPrecioEquipo = in.readDouble();
		maxExtracomunitarios = in.readInt();
		maxPresupuesto = in.readInt();
		maxEquiposUsuario = in.readInt();
		maxPrecioCambio = in.readDouble();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order: version, maxEquipos, maxPrecioEquipo, maxExtracomunitarios, maxPresupuesto,
		// maxEquiposUsuario, maxPrecioCambio; it must mirror the Parcel constructor.
		dest.writeLong(version);
		dest.writeInt(maxEquipos);
		dest.writeDouble(maxPrecioEquipo);
		dest.writeInt(maxExtracomunitarios);
		dest.writeInt(maxPresupuesto);
		dest.writeInt(maxEquiposUsuario);
		dest.writeDouble(maxPrecioCambio);
	}

	public static final Parcelable.Creator<Configuracion> CREATOR = new Parcelable.Creator<Configuracion>() {
		public Configuracion createFromParcel(Parcel in) {
			return new Configuracion(in);
		}

		public Configuracion[] newArray(int size) {
			return new Configuracion[size];
		}
	};

	/**
	 * @return the maxEquipos
	 */
	public int getMaxEquipos() {
		return maxEquipos;
	}

	/**
	 * @param maxEquipos
	 *            the maxEquipos to set
	 */
	public void setMaxEquipos(int maxEquipos) {
		this.maxEquipos = maxEquipos;
	}

	/**
	 * @return the maxPrecioEquipo
	 */
	public double getMaxPrecioEquipo() {
		return maxPrecioEquipo;
	}

	/**
	 * @param maxPrecioEquipo
	 *            the maxPrecioEquipo to set
	 */
	public void setMaxPrecioEquipo(double maxPrecioEquipo) {
		this.maxPrecioEquipo = maxPrecioEquipo;
	}

	/**
	 * @return the maxExtracomunitarios
	 */
	public int getMaxExtracomunitarios() {
		return maxExtracomunitarios;
	}

	/**
	 * @param maxExtracomunitarios
	 *            the maxExtracomunitarios to set
	 */
	public void setMaxExtracomunitarios(int maxExtracomunitarios) {
		this.maxExtracomunitarios = maxExtracomunitarios;
	}

	/**
	 * @return the maxPresupuesto
	 */
	public int getMaxPresupuesto() {
		return maxPresupuesto;
	}

	/**
	 * @param maxPresupuesto
	 *            the maxPresupuesto to set
	 */
	public void setMaxPresupuesto(int maxPresupuesto) {
		this.maxPresupuesto = maxPresupuesto;
	}

	/**
	 * @return the version
	 */
	public long getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(long version) {
		this.version = version;
	}

	/**
	 * @return the maxEquiposUsuario
	 */
	public int getMaxEquiposUsuario() {
		return maxEquiposUsuario;
	}

	/**
	 * @param maxEquiposUsuario the maxEquiposUsuario to set
	 */
	public void setMaxEquiposUsuario(int maxEquiposUsuario) {
		this.maxEquiposUsuario = maxEquiposUsuario;
	}

	/**
	 * @return the maxPrecioCambio
	 */
	public double getMaxPrecioCambio() {
		return maxPrecioCambio;
	}

	/**
	 * @param maxPrecioCambio the maxPrecioCambio to set
	 */
	public void setMaxPrecioCambio(double maxPrecioCambio) {
		this.maxPrecioCambio = maxPrecioCambio;
	}
}
