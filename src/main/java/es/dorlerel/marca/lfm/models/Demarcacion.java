/*
 * Plain holder with no checks: both fields start null, and the setters accept any value, including
 * codes outside the documented range.
 */
package es.dorlerel.marca.lfm.models;

/**
 * Playing position: code ("1" to "4") and name.
 */
public class Demarcacion {

	private String codigo;
	private String demarcacion;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDemarcacion() {
		return demarcacion;
	}

	public void setDemarcacion(String demarcacion) {
		this.demarcacion = demarcacion;
	}

}
