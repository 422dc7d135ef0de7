package com.telvaro.marca.registromarcaapuestas.model;

/**
 * One entry of a sign-up API list (id and text). Two entries are equal when their ids are, so a
 * list can be searched by id alone.
 */
public class DatoIdValue {

	private String id;
	private String valor;

	public DatoIdValue() {
	}

	public DatoIdValue(String id, String valor) {
		this.id = id;
		this.valor = valor;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DatoIdValue && (id == null ? ((DatoIdValue) o).id == null : id.equals(((DatoIdValue) o).id));
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
