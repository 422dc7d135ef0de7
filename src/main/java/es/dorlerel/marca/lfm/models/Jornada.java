/*
 * Plain holder in which every field, dates and counts included, is a String; nothing is parsed or
 * validated, and each field stays null until its setter runs.
 */
package es.dorlerel.marca.lfm.models;

/**
 * Matchday of the season, as read from jornadas.json and the jornadas table. estado is "1" once
 * the matchday is processed and "0" while pending.
 */
public class Jornada {

	private String orden;
	private String codigo;
	/**
	 * fechaDesde, fecha and fechaHasta are separate strings; nothing checks their format or that
	 * they are in order.
	 */
	private String fechaDesde;
	/**
	 * estadoMT is set independently of estado; no setter keeps the two in step.
	 */
	private String estadoMT;
	private String estado;
	private String fecha;
	private String fechaHasta;
	private String descripcion;
	private String actual;
	/**
	 * Both counts are text, so callers must parse them before using them as numbers, and they get
	 * null if the value was never set.
	 */
	private String nEquipos;
	private String nCambios;

	public String getOrden() {
		return orden;
	}

	public void setOrden(String orden) {
		this.orden = orden;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getFechaDesde() {
		return fechaDesde;
	}

	public void setFechaDesde(String fechaDesde) {
		this.fechaDesde = fechaDesde;
	}

	public String getEstadoMT() {
		return estadoMT;
	}

	public void setEstadoMT(String estadoMT) {
		this.estadoMT = estadoMT;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getFechaHasta() {
		return fechaHasta;
	}

	public void setFechaHasta(String fechaHasta) {
		this.fechaHasta = fechaHasta;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getActual() {
		return actual;
	}

	public void setActual(String actual) {
		this.actual = actual;
	}

	public String getnEquipos() {
		return nEquipos;
	}

	public void setnEquipos(String nEquipos) {
		this.nEquipos = nEquipos;
	}

	public String getnCambios() {
		return nCambios;
	}

	public void setnCambios(String nCambios) {
		this.nCambios = nCambios;
	}

}
