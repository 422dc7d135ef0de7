/*
 * Holds one side-menu entry: two int image values for the selected and unselected look, its text,
 * and its position, with no logic beyond getters and setters.
 */
package es.dorlerel.marca.lfm.models;

public class LateralMenuItem {

	private int imagenSeleccionado;
	private int imagenSinSeleccionar;
	private String mensaje;
	private int menuPosition;

	/**
	 * The posicion argument is stored as menuPosition and returned by getMenuPosition.
	 */
	public LateralMenuItem(int imagenSeleccionado, int imagenSinSeleccionar,
			String mensaje, int posicion) {
		super();
		this.imagenSeleccionado = imagenSeleccionado;
		this.imagenSinSeleccionar = imagenSinSeleccionar;
		this.mensaje = mensaje;
		this.menuPosition = posicion;
	}

	public int getImagenSeleccionado() {
		return imagenSeleccionado;
	}

	public void setImagenSeleccionado(int imagenSeleccionado) {
		this.imagenSeleccionado = imagenSeleccionado;
	}

	public int getImagenSinSeleccionar() {
		return imagenSinSeleccionar;
	}

	public void setImagenSinSeleccionar(int imagenSinSeleccionar) {
		this.imagenSinSeleccionar = imagenSinSeleccionar;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	public int getMenuPosition() {
		return menuPosition;
	}

	public void setMenuPosition(int menuPosition) {
		this.menuPosition = menuPosition;
	}

}
