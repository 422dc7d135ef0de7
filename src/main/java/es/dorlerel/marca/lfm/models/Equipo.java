package es.dorlerel.marca.lfm.models;

import android.os.Parcel;
import android.os.Parcelable;

import es.dorlerel.marca.lfm.R;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Entidad encargada de encapsular los datos de un equipo esta la
 * implementacion del parcelable para que se pueda pasar de una
 * activity a otar vilual en android
 */
public class Equipo implements Parcelable,Constantes{

	/**
	 * Layout a inflar al mostrar los datos de un equipo
	 */
	public static final int EQUIPO_ITEM_LAYOUT = R.layout.item_equipo_chusta;



	/** MEMBERS **/

	/**
	 * Numero identificador de los equipos
	 */
	private String nie;

	/**
	 * Nombre del equipo
	 */
	private String nombre;

	/**
	 * Jornada de inicio en la competicion
	 */
	private String jornadaInicio;

	/**
	 * Puntuacion en la última jornada
	 */
	private String ptosJornada;

	/**
	 * Total de puntos acumulados
	 */
	private String ptosGeneral;

	/**
	 * Puntuacion obtenida en la penia
	 */
	private String ptosPenia;

	/**
	 * Codigo de la la equipacion
	 */
	private String codEquipacion;
	/**
	 * Camiseta del equipo
	 */
	private String camiseta;


	/**
	 * Posicion en la clasificacion general
	 */
	private String puestoGeneral;

	/**
	 * Posicion en la clasificacion de la jornada
	 */
	private String puestoJornada;

	/**
	 * Posicion en la clasificacion de la penia
	 */
	private String puestoPenia;

	/**
	 * Valor del equipos
	 */
	private String valorequipo;

	/**
	 * Tactica seleccionada
	 */
	private String tactica;

	/**
	 * Numero de porteros del equipo
	 */
	private String numeroPorteros;

	/**
	 * Numero de defensas del equipo
	 */
	private String numeroDefensas;

	/**
	 * Numero de medios del equipo
	 */
	private String numeroMedios;

	/**
	 * Numero de delanteros del equipo
	 */
	private String numeroDelanteros;

	/**
	 * Identifica si el equipo esta seleccionado o no
	 */
	private String seleccionado="N";
	
	/**
	 * Porteros del equipo
	 */
	private ArrayList<Jugador> porteros;

	private ArrayList<Jugador> defensas;
	private ArrayList<Jugador> medios;
	private ArrayList<Jugador> delanteros;


	/**
	 * Constructor por defecto
	 */
	public Equipo() {

		// Numeric fields start as "0" and text fields as "" so the getters and the Parcel counts
		// are never null on a new equipo. ptosPenia, puestoPenia, codEquipacion and camiseta stay
		// null.
		nombre = "";
		nie = "";

		jornadaInicio = "";
		ptosGeneral = "0";
		puestoGeneral = "0";
		ptosJornada = "0";
		puestoJornada = "0";
		valorequipo = "0";
		tactica = "";

		numeroPorteros = "0";
		numeroDefensas = "0";
		numeroMedios = "0";
		numeroDelanteros = "0";

		porteros = new ArrayList<>();
		defensas = new ArrayList<>();
		medios = new ArrayList<>();
		delanteros = new ArrayList<>();
	}

	/**
	 * Parcel constructor: reads fields in exactly the order writeToParcel writes them (nie first,
	 * then the four count strings, then the players). Any field added or moved must change both
	 * methods together, or every later value is read into the wrong field.
	 */
	public Equipo(Parcel in) {

		setNie(in.readString());
		setNombre(in.readString());
		setJornadaInicio(in.readString());
		setPtosJornada(in.readString());
		setPtosGeneral(in.readString());
		setPtosPenia(in.readString());
		setCodEquipacion(in.readString());
		setCamiseta(in.readString()); 
		setPuestoGeneral(in.readString());
		setPuestoJornada(in.readString());
		setPuestoPenia(in.readString());

		setValorequipo(in.readString());
		setTactica(in.readString());
        setSeleccionado(in.readString());
		// The lists are created before the counts are read, so they are never null even when a
		// count is empty.
		porteros = new ArrayList<Jugador>();
		defensas = new ArrayList<Jugador>();
		medios = new ArrayList<Jugador>();
		delanteros = new ArrayList<Jugador>();
		// The four counts are read before any Jugador, because they say how many Parcelables
		// follow for each line. Keeping them as strings means a count that is not a number makes
		// Integer.parseInt throw a NumberFormatException here.
		setNumeroPorteros(in.readString());
		setNumeroDefensas(in.readString());
		setNumeroMedios(in.readString());
		setNumeroDelanteros(in.readString());

		// Jugador's class loader is passed to readParcelable so the Parcel can build Jugador
		// instances.
		ClassLoader cl=Jugador.class.getClassLoader();

		int numJugadores=0;

		// A null or empty count reads no players for that line. The reads after it then take
		// whatever Parcelables come next, so they can land in the wrong list.
		if(getNumeroPorteros()!=null && !getNumeroPorteros().equals("")){
			numJugadores=Integer.parseInt(getNumeroPorteros());
			for(int i=0;i<numJugadores;i++){
				Jugador temp=in.readParcelable(cl);
				porteros.add(temp);
			}
		}

		if(getNumeroDefensas()!=null && !getNumeroDefensas().equals("")){
			numJugadores=Integer.parseInt(getNumeroDefensas());
			for(int i=0;i<numJugadores;i++){
				Jugador temp=in.readParcelable(cl);
				defensas.add(temp);
			}
		}

		if(getNumeroMedios()!=null && !getNumeroMedios().equals("")){
			numJugadores=Integer.parseInt(getNumeroMedios());
			for(int i=0;i<numJugadores;i++){
				Jugador temp=in.readParcelable(cl);
				medios.add(temp);
			}
		}

		if(getNumeroDelanteros()!=null && !getNumeroDelanteros().equals("")){
			numJugadores=Integer.parseInt(getNumeroDelanteros());
			for(int i=0;i<numJugadores;i++){
				Jugador temp=in.readParcelable(cl);
				delanteros.add(temp);
			}
		}

	}


	/**
	 * Constructor con parametros
	 * 
	 * @param nombre
	 * @param nIE
	 * @param tactica
	 * @param ptosGeneral
	 * @param puestoGeneral
	 * @param ptosJornada
	 * @param puestoJornada
	 * @param valorequipo
	 */
	public Equipo(final String nombre, final String nIE ,final String tactica, final String ptosGeneral,
			final String puestoGeneral, final String ptosJornada, final String puestoJornada, final String valorequipo) {
		// jornadaInicio and the numero* counts are left null here. Writing this equipo to a Parcel
		// therefore sends null counts, and the reader then takes no players.
		this.nombre = nombre;
		this.nie = nIE;
		this.tactica = tactica;
		this.ptosGeneral = ptosGeneral;
		this.puestoGeneral = puestoGeneral;
		this.ptosJornada = ptosJornada;
		this.puestoJornada = puestoJornada;
		this.valorequipo = valorequipo;
		porteros = new ArrayList<>();
		defensas = new ArrayList<>();
		medios = new ArrayList<>();
		delanteros = new ArrayList<>();
	}


	// getters y setter de la clase
	public void setNie(final String nie) {
		this.nie=nie;
	}

	public String getNie() {
		return nie;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(final String nombre) {
		this.nombre = nombre;
	}

	public String getJornadaInicio() {
		return jornadaInicio;
	}

	public void setJornadaInicio(final String jornadaInicio) {
		this.jornadaInicio = jornadaInicio;
	}

	public String getPtosJornada() {
		return ptosJornada;
	}

	public void setPtosJornada(final String ptosJornada) {
		this.ptosJornada = ptosJornada;
	}

	public String getPtosGeneral() {
		return ptosGeneral;
	}

	public void setPtosGeneral(final String ptosGeneral) {
		this.ptosGeneral = ptosGeneral;
	}

	public String getCodEquipacion() {
		return codEquipacion;
	}

	public void setCodEquipacion(final String codEquipacion) {
		this.codEquipacion = codEquipacion;
	}

	public String getPuestoGeneral() {
		return puestoGeneral;
	}

	public void setPuestoGeneral(final String puestoGeneral) {
		this.puestoGeneral = puestoGeneral;
	}

	public String getPuestoJornada() {
		return puestoJornada;
	}

	public void setPuestoJornada(final String puestoJornada) {
		this.puestoJornada = puestoJornada;
	}

	public String getValorequipo() {
		return valorequipo;
	}

	public void setValorequipo(final String valorequipo) {
		this.valorequipo = valorequipo;
	}

	public String getTactica() {
		return tactica;
	}

	public void setTactica(final String tactica) {
		this.tactica = tactica;
	}

	public String getNumeroDefensas() {
		return numeroDefensas;
	}

	public void setNumeroDefensas(final String numeroDefensas) {
		this.numeroDefensas = numeroDefensas;
	}

	public String getNumeroDelanteros() {
		return numeroDelanteros;
	}

	public void setNumeroDelanteros(final String numeroDelanteros) {
		this.numeroDelanteros = numeroDelanteros;
	}

	public String getNumeroMedios() {
		return numeroMedios;
	}

	public void setNumeroMedios(final String numeroMedios) {
		this.numeroMedios = numeroMedios;
	}

	public String getNumeroPorteros() {
		return numeroPorteros;
	}

	public void setNumeroPorteros(final String numeroPorteros) {
		this.numeroPorteros = numeroPorteros;
	}

	public ArrayList<Jugador> getPorteros() {
		return porteros;
	}

	public void setPorteros(ArrayList<Jugador> porteros) {
		this.porteros = porteros;
	}

	public ArrayList<Jugador> getDefensas() {
		return defensas;
	}

	public void setDefensas(ArrayList<Jugador> defensas) {
		this.defensas = defensas;
	}

	public ArrayList<Jugador> getMedios() {
		return medios;
	}

	public void setMedios(ArrayList<Jugador> medios) {
		this.medios = medios;
	}

	public ArrayList<Jugador> getDelanteros() {
		return delanteros;
	}

	public void setDelanteros(ArrayList<Jugador> delanteros) {
		this.delanteros = delanteros;
	}

	public void setCamiseta(String camiseta) {
		this.camiseta = camiseta;
	}

	private String getCamiseta() {
		return camiseta;
	}


	/**
	 * Elimina el jugador pasado por paremtro del  equipo
	 * @param jugAeliminar
	 */
	public void eliminarJugador(Jugador jugAeliminar){
		if(jugAeliminar!=null){
			// The list is chosen by the posicion code: "1" porteros, "2" defensas, "3" medios, "4"
			// delanteros. Any other code does nothing. A null posicion throws a
			// NullPointerException. Removal uses Jugador.equals and drops only the first match.
			// The numero* count is not updated.
			if(jugAeliminar.getPosicion().equals("1"))
				porteros.remove(jugAeliminar);
			else if(jugAeliminar.getPosicion().equals("2"))
				defensas.remove(jugAeliminar);
			else if(jugAeliminar.getPosicion().equals("3"))
				medios.remove(jugAeliminar);  
			else if(jugAeliminar.getPosicion().equals("4"))
				delanteros.remove(jugAeliminar);
		}
	}

	/**
	 * Aniade el jugador pasado por paremtro al  equipo
	 * @param jugadorAaniadir
	 */
	public void AniadirJugador(Jugador jugadorAaniadir){
		if(jugadorAaniadir!=null){
			// Uses the same "1" to "4" posicion mapping as eliminarJugador. Duplicates are not
			// checked, and the numero* count is not updated.
			if(jugadorAaniadir.getPosicion().equals("1"))
				porteros.add(jugadorAaniadir);
			else if(jugadorAaniadir.getPosicion().equals("2"))
				defensas.add(jugadorAaniadir);
			else if(jugadorAaniadir.getPosicion().equals("3"))
				medios.add(jugadorAaniadir);  
			else if(jugadorAaniadir.getPosicion().equals("4"))
				delanteros.add(jugadorAaniadir);
		}
	}


	/**
	 * Comparador por posicion en la general
	 * @return
	 */
	public static Comparator<Equipo> getPositionComparator() {
		return new Comparator<Equipo>() {
			@Override
			public int compare( Equipo lhs, Equipo rhs ) {
				// Puesto values are Strings, so shorter values are ordered first and values of
				// equal length lexically: "9" comes before "10". Negating the result makes the
				// order descending. A null puestoGeneral throws a NullPointerException.
				int result = Integer.compare(lhs.getPuestoGeneral().length(), rhs.getPuestoGeneral().length());
				if( result == 0 ) result = lhs.getPuestoGeneral().compareTo(rhs.getPuestoGeneral());
				if( result != 0 )result *= -1; // this causes sort to be descending
				return result;
			}
		};
	}


	// implementacion de la interfaz parcelable

	// Creador de instancias a partir de un Parcel
	public static final Parcelable.Creator<Equipo> CREATOR = new Parcelable.Creator<Equipo>() {

		@Override
		public Equipo createFromParcel(Parcel in) {
			return new Equipo(in);
		}

		@Override
		public Equipo[] newArray(int size) {
			return new Equipo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nie);
		dest.writeString(nombre);
		dest.writeString(jornadaInicio);
		dest.writeString(ptosJornada);
		dest.writeString(ptosGeneral);
		dest.writeString(ptosPenia);
		dest.writeString(codEquipacion);
		dest.writeString(camiseta);
		dest.writeString(puestoGeneral);
		dest.writeString(puestoJornada);
		dest.writeString(puestoPenia);
		dest.writeString(valorequipo);
		dest.writeString(tactica);
        dest.writeString(seleccionado);
		// The counts written here are the list sizes, not the stored fields, so the reader takes
		// exactly the players written even if a list changed (AniadirJugador, eliminarJugador,
		// setPorteros) without the matching setNumero*.
		dest.writeString(String.valueOf(porteros.size()));
		dest.writeString(String.valueOf(defensas.size()));
		dest.writeString(String.valueOf(medios.size()));
		dest.writeString(String.valueOf(delanteros.size()));
		// Players go in the fixed order porteros, defensas, medios, delanteros. The constructor
		// reads the lists in that same order.
		for(Jugador temp:porteros){
			dest.writeParcelable(temp, flags);
		}
		for(Jugador temp:defensas){
			dest.writeParcelable(temp, flags);
		}
		for(Jugador temp:medios){
			dest.writeParcelable(temp, flags);
		}
		for(Jugador temp:delanteros){
			dest.writeParcelable(temp, flags);
		}
	}

	@Override
	public String toString(){
		return "Nombre: "+nombre; 
	}

	/**
	 * The four lists are new, but they hold the same Jugador objects as this equipo, and the
	 * numero* counts go with them. jornadaInicio, ptosPenia, puestoPenia and codEquipacion are not
	 * copied, and seleccionado keeps "N".
	 */
	public Equipo copy(){

		Equipo EquipoTemp=new Equipo();
		EquipoTemp.setNombre(getNombre());
		EquipoTemp.setNie(getNie());
		EquipoTemp.setTactica(getTactica());
		EquipoTemp.setPtosGeneral(getPtosGeneral());
		EquipoTemp.setPuestoGeneral(getPuestoGeneral());
		EquipoTemp.setPtosJornada(getPtosJornada());
		EquipoTemp.setPuestoJornada(getPuestoJornada());
		EquipoTemp.setValorequipo(getValorequipo());
		EquipoTemp.setCamiseta(getCamiseta());
		EquipoTemp.setNumeroPorteros(getNumeroPorteros());
		EquipoTemp.setNumeroDefensas(getNumeroDefensas());
		EquipoTemp.setNumeroMedios(getNumeroMedios());
		EquipoTemp.setNumeroDelanteros(getNumeroDelanteros());


		EquipoTemp.porteros = new ArrayList<>();
		EquipoTemp.defensas = new ArrayList<>();
		EquipoTemp.medios = new ArrayList<>();
		EquipoTemp.delanteros = new ArrayList<>();

		for(Jugador temp:getPorteros()){
			EquipoTemp.porteros.add(temp);
		}
		for(Jugador temp:getDefensas()){
			EquipoTemp.defensas.add(temp);
		}
		for(Jugador temp:getMedios()){
			EquipoTemp.medios.add(temp);
		}
		for(Jugador temp:getDelanteros()){
			EquipoTemp.delanteros.add(temp);
		}

		return EquipoTemp;
	}

	public String getPtosPenia() {
		return ptosPenia;
	}

	public void setPtosPenia(String ptosPenia) {
		this.ptosPenia = ptosPenia;
	}

	public String getPuestoPenia() {
		return puestoPenia;
	}

	public void setPuestoPenia(String puestoPenia) {
		this.puestoPenia = puestoPenia;
	}

	@Override
	public boolean equals(Object o) {
        // Two equipos are equal only when both nie values are non-null and equal. An equipo with a
        // null nie is never equal to anything, not even itself. hashCode is not overridden, so
        // hash-based collections do not follow this equality.
        return o instanceof Equipo && ((Equipo) o).getNie() != null && this.nie != null ? ((Equipo) o)
                .getNie().equals(this.nie) : false;
	}

    public String getSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(String seleccionado) {
        this.seleccionado = seleccionado;
    }

}
