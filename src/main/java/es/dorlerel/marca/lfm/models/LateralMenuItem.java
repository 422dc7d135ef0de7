package es.dorlerel.marca.lfm.models;

/**
 * Entry of the side menu, holding two image references for the selected and unselected states, a
 * label and the position it represents.
 */
public class LateralMenuItem {

	private int imagenSelecionado;
	private int imagenSinSeleccionar;
	private String mensaje;
	private int menuPosition;

	/**
	 * The posicion argument is stored as menuPosition.
	 */
	public LateralMenuItem(int imagenSelecionado, int imagenSinSeleccionar,
			String mensaje, int posicion) {
		super();
		this.imagenSelecionado = imagenSelecionado;
		this.imagenSinSeleccionar = imagenSinSeleccionar;
		this.mensaje = mensaje;
		this.menuPosition = posicion;
	}

	public int getImagenSelecionado() {
		return imagenSelecionado;
	}

	public void setImagenSelecionado(int imagenSelecionado) {
		this.imagenSelecionado = imagenSelecionado;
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
