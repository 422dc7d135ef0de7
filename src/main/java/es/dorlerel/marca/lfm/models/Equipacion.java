/*
 * Plain holder: both values start null and are set only through the setters, which store them
 * unchecked.
 */
package es.dorlerel.marca.lfm.models;

/**
 * Team kit: code and image.
 */
public class Equipacion {

	private String codigo;
	private String imagen;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getImagen() {
		return imagen;
	}

	public void setImagen(String imagen) {
		this.imagen = imagen;
	}

}
