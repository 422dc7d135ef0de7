/*
 * Plain holder with no checks: code and name start null, and the setters store whatever they are
 * given.
 */
package es.dorlerel.marca.lfm.models;

/**
 * Real club, with its code and name.
 */
public class EquiposReales {

	private String codigo;
	private String descripcion;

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

}
