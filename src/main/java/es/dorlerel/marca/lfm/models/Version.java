package es.dorlerel.marca.lfm.models;

/**
 * Version stamp of one static data file: valor is the file name (e.g. jornadas.json), version the
 * numeric stamp that decides whether it is downloaded again.
 */
public class Version {

	private String valor;
	private String version;

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
