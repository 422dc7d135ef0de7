package es.dorlerel.marca.lfm.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Objeto con informacion de una camiseta para un equipo, que incluye al codigo
 * del drawable, el codigo de juego de la misma en LFM y un check seleccionado
 * si es la camiseta escogida por el usuario.
 */
public class Camiseta implements Parcelable {
	private int drawableResourceID;
	private boolean selected;
	private int codEquipacion;

	/**
	 * Constructor principal con los params necesarios.
	 * 
	 * @param drawableResourceID
	 *            El identificador del drawable.
	 * @param selected
	 *            Es true si la camiseta debe aparecer seleccionada, false si
	 *            esta deseleccionada.
	 * @param codEquip
	 *            El codigo de Equipacion para la camiseta.
	 */
	public Camiseta(int drawableResourceID, boolean selected, int codEquip) {
		super();
		this.drawableResourceID = drawableResourceID;
		this.selected = selected;
		this.codEquipacion = codEquip;
	}

	/**
	 * @return the drawableResourceID
	 */
	public int getDrawableResourceID() {
		return drawableResourceID;
	}

	/**
	 * @param drawableResourceID
	 *            the drawableResourceID to set
	 */
	public void setDrawableResourceID(int drawableResourceID) {
		this.drawableResourceID = drawableResourceID;
	}

	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected
	 *            the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * @return the codEquipacion
	 */
	public int getCodEquipacion() {
		return codEquipacion;
	}

	/**
	 * @param codEquipacion
	 *            El codigo de equipacion de la camiseta.
	 */
	public void setCodEquipacion(int codEquipacion) {
		this.codEquipacion = codEquipacion;
	}

	/**
	 * Only the drawable id and the kit code are parcelled; selected is not written, so a restored
	 * Camiseta always has selected false.
	 */
	public Camiseta(Parcel in) {
		drawableResourceID = in.readInt();
		codEquipacion = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Write order must match the Parcel constructor: drawable id, then kit code.
		out.writeInt(this.drawableResourceID);
		out.writeInt(this.codEquipacion);
	}

	public static final Parcelable.Creator<Camiseta> CREATOR = new Parcelable.Creator<Camiseta>() {
		public Camiseta createFromParcel(Parcel in) {
			return new Camiseta(in);
		}

		public Camiseta[] newArray(int size) {
			return new Camiseta[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
