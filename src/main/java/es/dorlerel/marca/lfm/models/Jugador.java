/*
 * Holds one player's data as a plain bean: name, price and points kept as text, match statistics
 * kept as ints and doubles, and a few display strings. Instances cross Android components through
 * Parcelable, where writeToParcel and the Parcel constructor must walk the same fields in the same
 * order and with the same types. equals and hashCode depend on codigo alone, so a player is found
 * in collections by its code whatever its other values are. A static comparator orders players by
 * name for sorted lists.
 */
package es.dorlerel.marca.lfm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class Jugador implements Parcelable {

	/**
	 * Field initializers run before any constructor body. This 0 therefore stays for the no-arg,
	 * six-argument and eight-argument constructors, becomes 1 in the name-only constructor, and is
	 * replaced by the parcel's value in the Parcel constructor.
	 */
	private int ValidoEnTactica = 0;

	/**
	 * Follows the same rule as ValidoEnTactica: every constructor except the Parcel one keeps the
	 * default "N", and the Parcel constructor overwrites it with the parcel's last string, which
	 * may be null.
	 */
	private String bloqueado = "N";

	private String codigo;

	private String nombre;

	private String nombreEquipoReal;

	private String EstadoDelJugador;

	/**
	 * Price and the points fields below are held as text, so any numeric sort or sum must parse
	 * them first.
	 */
	private String precio;

	private String puntosUltimaJornada;

	private String posicion;

	private int Partidosjugados;

	private int minutosJugados;

	private int Goles;

	private int Remates;

	private int Asistencias;

	private int BalonesRec;

	private int BalonesPerd;

	private int FaltasCometidas;

	private int TarjetasAmarillas;

	private int Expulsiones;

	private double MejorPuntuacion;

	private double PeorPuntuacion;

	private int RankingEnSuPosicion;

	private int RankingEnSuClub;

	private double rentabilidad;

	private String nombreEquipoRealExpandido;

	private String posicionExpandida;

	private String tipoJugador;

	private String puntosTotales;

	private String EstadoDelJugadorExpandido;

	private String imagenEstado;

	private String puntosTotalesLFM;

	/**
	 * Neither writeToParcel nor the Parcel constructor touches this field, so a player rebuilt
	 * from a parcel holds 0 here until setImagenEquipoReal is called again.
	 */
	private int ImagenEquipoReal;

	private String puntosProvisionalesJornada;

	public Jugador() {
	}

	/**
	 * Builds a player known only by name and marks it with ValidoEnTactica 1. codigo stays null,
	 * so equals never matches this player and hashCode returns 0.
	 */
	public Jugador(String nombre) {
		super();
		this.nombre = nombre;
		this.ValidoEnTactica = 1;
	}

	/**
	 * Reads values in exactly the order writeToParcel writes them: seven strings, ten ints, two
	 * doubles, two ints, one double, six strings, then one int and three strings. Reordering
	 * either side shifts every later field.
	 */
	public Jugador(Parcel in) {
		this.codigo = in.readString();
		this.nombre = in.readString();
		this.nombreEquipoReal = in.readString();
		this.EstadoDelJugador = in.readString();
		this.precio = in.readString();
		this.puntosUltimaJornada = in.readString();
		this.posicion = in.readString();

		this.Partidosjugados = in.readInt();
		this.minutosJugados = in.readInt();
		this.Goles = in.readInt();
		this.Remates = in.readInt();
		this.Asistencias = in.readInt();
		this.BalonesRec = in.readInt();
		this.BalonesPerd = in.readInt();
		this.FaltasCometidas = in.readInt();
		this.TarjetasAmarillas = in.readInt();
		this.Expulsiones = in.readInt();
		this.MejorPuntuacion = in.readDouble();
		this.PeorPuntuacion = in.readDouble();
		this.RankingEnSuPosicion = in.readInt();
		this.RankingEnSuClub = in.readInt();
		this.rentabilidad = in.readDouble();
		this.nombreEquipoRealExpandido = in.readString();
		this.posicionExpandida = in.readString();
		this.tipoJugador = in.readString();
		this.puntosTotales = in.readString();
		this.EstadoDelJugadorExpandido = in.readString();
		this.imagenEstado = in.readString();

		// ValidoEnTactica and bloqueado are read after the display strings, so their parcel values
		// replace the field defaults.
		this.ValidoEnTactica = in.readInt();
		this.puntosTotalesLFM = in.readString();
		this.puntosProvisionalesJornada = in.readString();
		this.bloqueado = in.readString();

	}

	/**
	 * The valor argument is stored as precio. The statistics stay 0 and the expanded strings stay
	 * null, which toString prints as "null".
	 */
	public Jugador(String nombre, String nombreEquipoReal,
			String EstadoDelJugador, String valor,
			String puntosUltimaJornada, String posicion) {
		super();
		this.nombre = nombre;
		this.nombreEquipoReal = nombreEquipoReal;
		this.EstadoDelJugador = EstadoDelJugador;
		this.precio = valor;
		this.puntosUltimaJornada = puntosUltimaJornada;
		this.posicion = posicion;

	}

	/**
	 * Works like the six-argument constructor but also fills the expanded team and position names
	 * that toString prints.
	 */
	public Jugador(String nombre, String nombreEquipoReal,
			String EstadoDelJugador, String valor,
			String puntosUltimaJornada, String posicion,
			String nombreEquipoRealExpandido, String PosicionExpandida) {
		super();
		this.nombre = nombre;
		this.nombreEquipoReal = nombreEquipoReal;
		this.EstadoDelJugador = EstadoDelJugador;
		this.precio = valor;
		this.puntosUltimaJornada = puntosUltimaJornada;
		this.posicion = posicion;
		this.nombreEquipoRealExpandido = nombreEquipoRealExpandido;
		this.posicionExpandida = PosicionExpandida;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getEstadoDelJugador() {
		return EstadoDelJugador;
	}

	public void setEstadoDelJugador(String estadoDelJugador) {
		EstadoDelJugador = estadoDelJugador;
	}

	public String getPrecio() {
		return precio;
	}

	public void setPrecio(String precio) {
		this.precio = precio;
	}

	public String getPuntosUltimaJornada() {
		return puntosUltimaJornada;
	}

	public void setPuntosUltimaJornada(String puntosUltimaJornada) {
		this.puntosUltimaJornada = puntosUltimaJornada;
	}

	public int getImagenEquipoReal() {
		return ImagenEquipoReal;
	}

	public void setImagenEquipoReal(int imagenEquipoReal) {
		ImagenEquipoReal = imagenEquipoReal;
	}

	public String getPosicion() {
		return posicion;
	}

	public void setPosicion(String posicion) {
		this.posicion = posicion;
	}

	public int getPartidosjugados() {
		return Partidosjugados;
	}

	public void setPartidosjugados(int partidosjugados) {
		Partidosjugados = partidosjugados;
	}

	public int getGoles() {
		return Goles;
	}

	public void setGoles(int goles) {
		Goles = goles;
	}

	public int getRemates() {
		return Remates;
	}

	public void setRemates(int remates) {
		Remates = remates;
	}

	public int getAsistencias() {
		return Asistencias;
	}

	public void setAsistencias(int asistencias) {
		Asistencias = asistencias;
	}

	public int getBalonesRec() {
		return BalonesRec;
	}

	public void setBalonesRec(int balonesRec) {
		BalonesRec = balonesRec;
	}

	public int getBalonesPerd() {
		return BalonesPerd;
	}

	public void setBalonesPerd(int baloesPerd) {
		BalonesPerd = baloesPerd;
	}

	public int getFaltasCometidas() {
		return FaltasCometidas;
	}

	public void setFaltasCometidas(int faltasCometidas) {
		FaltasCometidas = faltasCometidas;
	}

	public int getTarjetasAmarillas() {
		return TarjetasAmarillas;
	}

	public void setTarjetasAmarillas(int tarjetasAmarillas) {
		TarjetasAmarillas = tarjetasAmarillas;
	}

	public int getExpulsiones() {
		return Expulsiones;
	}

	public void setExpulsiones(int expulsiones) {
		Expulsiones = expulsiones;
	}

	public double getMejorPuntuacion() {
		return MejorPuntuacion;
	}

	public void setMejorPuntuacion(double mejorPuntuacion) {
		MejorPuntuacion = mejorPuntuacion;
	}

	public double getPeorPuntuacion() {
		return PeorPuntuacion;
	}

	public void setPeorPuntuacion(double peorPuntuacion) {
		PeorPuntuacion = peorPuntuacion;
	}

	public int getRankingEnSuPosicion() {
		return RankingEnSuPosicion;
	}

	public void setRankingEnSuPosicion(int rankingEnSuPosicion) {
		RankingEnSuPosicion = rankingEnSuPosicion;
	}

	public int getRankingEnSuClub() {
		return RankingEnSuClub;
	}

	public void setRankingEnSuClub(int rankingEnSuClub) {
		RankingEnSuClub = rankingEnSuClub;
	}

	public String getNombreEquipoReal() {
		return nombreEquipoReal;
	}

	public void setNombreEquipoReal(String nombreEquipoReal) {
		this.nombreEquipoReal = nombreEquipoReal;
	}

	public double getRentabilidad() {
		return rentabilidad;
	}

	public void setRentabilidad(double rentabilidad) {
		this.rentabilidad = rentabilidad;
	}

	public String getNombreEquipoRealExpandido() {
		return nombreEquipoRealExpandido;
	}

	public void setNombreEquipoRealExpandido(String nombreEquipoRealExpandido) {
		this.nombreEquipoRealExpandido = nombreEquipoRealExpandido;
	}

	public String getPosicionExpandida() {
		return posicionExpandida;
	}

	public void setPosicionExpandida(String posicionExpandida) {
		this.posicionExpandida = posicionExpandida;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes every field except ImagenEquipoReal, in the sequence the Parcel constructor reads
	 * back. writeString accepts null, so unset strings come back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.codigo);
		dest.writeString(this.nombre);
		dest.writeString(this.nombreEquipoReal);
		dest.writeString(this.EstadoDelJugador);
		dest.writeString(this.precio);
		dest.writeString(this.puntosUltimaJornada);
		dest.writeString(this.posicion);

		dest.writeInt(this.Partidosjugados);
		dest.writeInt(this.minutosJugados);
		dest.writeInt(this.Goles);
		dest.writeInt(this.Remates);
		dest.writeInt(this.Asistencias);
		dest.writeInt(this.BalonesRec);
		dest.writeInt(this.BalonesPerd);
		dest.writeInt(this.FaltasCometidas);
		dest.writeInt(this.TarjetasAmarillas);
		dest.writeInt(this.Expulsiones);
		dest.writeDouble(this.MejorPuntuacion);
		dest.writeDouble(this.PeorPuntuacion);
		dest.writeInt(this.RankingEnSuPosicion);
		dest.writeInt(this.RankingEnSuClub);
		dest.writeDouble(this.rentabilidad);
		dest.writeString(this.nombreEquipoRealExpandido);
		dest.writeString(this.posicionExpandida);
		dest.writeString(this.tipoJugador);
		dest.writeString(this.puntosTotales);
		dest.writeString(this.EstadoDelJugadorExpandido);
		dest.writeString(this.imagenEstado);

		dest.writeInt(this.ValidoEnTactica);
		dest.writeString(this.puntosTotalesLFM);
		dest.writeString(this.puntosProvisionalesJornada);

		dest.writeString(this.bloqueado);
	}

	/**
	 * Parcelable requires this object: Android uses it to rebuild players through the Parcel
	 * constructor and to create arrays of them.
	 */
	public static final Parcelable.Creator<Jugador> CREATOR = new Parcelable.Creator<Jugador>() {
		public Jugador createFromParcel(Parcel in) {
			return new Jugador(in);
		}

		public Jugador[] newArray(int size) {
			return new Jugador[size];
		}
	};

	@Override
	public String toString() {
		// Joins three fields with spaces, and a null field appears as the text "null"; for
		// example, a player built with only the name "Ana" prints "Ana null null".
		return nombre + " " + posicionExpandida + " " + nombreEquipoRealExpandido;
	}

	/**
	 * Orders players by String.compareTo on getNombre, which compares UTF-16 code units: uppercase
	 * sorts before lowercase and accented capitals after plain letters, so "Zoe" comes before
	 * "ana" and "Ángel" comes after "Zoe". Every nombre must be non-null, or compare throws
	 * NullPointerException.
	 */
	public static Comparator<Jugador> getNameComparator() {
		Comparator<Jugador> nameComparator = new Comparator<Jugador>() {
			@Override
			public int compare(Jugador o1, Jugador o2) {
				return o1.getNombre().compareTo(o2.getNombre());
			}
		};

		return nameComparator;
	}

	/**
	 * Compares codigo only. Returns false when obj is not a Jugador or either codigo is null.
	 * hashCode follows codigo.
	 */
	public boolean equals(Object obj) {

		if (!(obj instanceof Jugador) || ((Jugador) obj).getCodigo() == null)
			return false;

		return ((Jugador) obj).getCodigo().equals(this.codigo);
	}

	/**
	 * Returns 0 for a null codigo, so hashCode stays consistent with equals, which compares codigo
	 * only.
	 */
	@Override
	public int hashCode() {
		return codigo == null ? 0 : codigo.hashCode();
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getTipoJugador() {
		return tipoJugador;
	}

	public void setTipoJugador(String tipoJugador) {
		this.tipoJugador = tipoJugador;
	}

	public String getEstadoDelJugadorExpandido() {
		return EstadoDelJugadorExpandido;
	}

	public void setEstadoDelJugadorExpandido(String estadoDelJugadorExpandido) {
		EstadoDelJugadorExpandido = estadoDelJugadorExpandido;
	}

	public String getPuntosTotales() {
		return puntosTotales;
	}

	public void setPuntosTotales(String puntosTotales) {
		this.puntosTotales = puntosTotales;
	}

	public String getImagenEstado() {
		return imagenEstado;
	}

	public void setImagenEstado(String imagenEstado) {
		this.imagenEstado = imagenEstado;
	}

	/**
	 * Holds 0 unless it is set by the name-only constructor (to 1), by a parcel, or by the setter.
	 */
	public int getValidoEnTactica() {
		return ValidoEnTactica;
	}

	public void setValidoEnTactica(int validoEnTactica) {
		ValidoEnTactica = validoEnTactica;
	}

	public String getPuntosTotalesLFM() {
		return puntosTotalesLFM;
	}

	public void setPuntosTotalesLFM(String puntosTotalesLFM) {
		this.puntosTotalesLFM = puntosTotalesLFM;
	}

	public int getMinutosJugados() {
		return minutosJugados;
	}

	public void setMinutosJugados(int minutosJugados) {
		this.minutosJugados = minutosJugados;
	}

	public String getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(String bloqueado) {
		this.bloqueado = bloqueado;
	}

	public String getPuntosProvisionalesJornada() {
		return puntosProvisionalesJornada;
	}

	public void setPuntosProvisionalesJornada(String puntosProvisionalesJornada) {
		this.puntosProvisionalesJornada = puntosProvisionalesJornada;
	}

}
