package es.dorlerel.marca.lfm.models;

/**
 * Informacion general necesaria por la aplicacion para trabajar.
 */
public interface Constantes {
	/**
	 * Numero de jugadores maximo en un equipo de Liga Fantastica. (11)
	 */
	public static final int NUM_JUGADORES_EQUIPO = 11;

	/**
	 * Tipos de posiciones de Jugador:
	 * <ul>
	 * <li>PORTERO, con el #1</li>
	 * <li>DEFENSA, con el #2</li>
	 * <li>MEDIO, con el #3</li>
	 * <li>DELANTERO, con el #4</li>
	 * </ul>
	 */
	public static final String POSICION_JUGADOR_PORTERO = "1";
	/**
	 * Each numeric position code has a display name next to it; the codes go from "1" for
	 * goalkeeper to "4" for forward.
	 */
	public static final String POSICION_JUGADOR_PORTERO_EXPANDIDO = "Portero";
	public static final String POSICION_JUGADOR_DEFENSA = "2";
	public static final String POSICION_JUGADOR_DEFENSA_EXPANDIDO = "Defensa";
	public static final String POSICION_JUGADOR_MEDIO = "3";
	public static final String POSICION_JUGADOR_MEDIO_EXPANDIDO = "Medio";
	public static final String POSICION_JUGADOR_DELANTERO = "4";
	public static final String POSICION_JUGADOR_DELANTERO_EXPANDIDO = "Delantero";
	public static final String TACTICA_ALEATORIA = "Tactica Aleatoria";

	/**
	 * Valor para indicar cualquier valor de un campo, p. ej. el estado del
	 * jugador.
	 */
	public static final String CADENA_CUALQUIERA = "Cualquiera";

	/**
	 * Tipos de estados para un jugador real:
	 * <ul>
	 * <li>S: Bloqueado / Seleccionado</li>
	 * <li>E: Sancionado</li>
	 * <li>D: En Duda</li>
	 * <li>O: Todo Ok</li>
	 * <li>C: Cesado</li>
	 * <li>T: Transpaso</li>
	 * <li>L: Lesionado</li>
	 * </ul>
	 */
	public static final String ESTADO_JUGADOR_OK = "O";
	/**
	 * BLOQUEADO and SELECCIONADO share the value "S", so comparing a state against either constant
	 * matches both.
	 */
	public static final String ESTADO_JUGADOR_BLOQUEADO = "S";
	public static final String ESTADO_JUGADOR_SANCIONADO = "E";
	public static final String ESTADO_JUGADOR_DUDA = "D";
	public static final String ESTADO_JUGADOR_CESADO = "C";
	public static final String ESTADO_JUGADOR_TRANSPASO = "T";
	public static final String ESTADO_JUGADOR_LESIONADO = "L";
	public static final String ESTADO_JUGADOR_SELECCIONADO = "S";

	/**
	 * Entero que indica la cantidad maxima de extracomunitarios por equipo.
	 */
	public static final int MAX_NUM_EXTRACOMUNITARIOS_POR_EQUIPO = 3;

	/**
	 * Nombre de nuestra BBDD de SQLite.
	 */
	public static final String BBDD_LITE = "lfm_projects";

	/**
	 * Property names sent in every SOAP request body; the server matches them by exact name.
	 */
	public static final String NAME_PROP_IDSESSION = "IDSession";
	public static final String NAME_PROP_MENSAJE = "mensaje";
	public static final String NAME_PROP_MENSAJE_TIPO = "mensajeTipo";
	
	// PARA GCM
	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	/**
	 * Versiones del menu.
	 */
	public static final String CONFIG_MENU_VERSION = "20140801";

	/**
	 * Claves de los elementos del menu.
	 */
	public static final String PREF_MENU_FORO = "foro_android";
	public static final String PREF_MENU_CLASIFICACION = "clasificaciones_android";
	public static final String PREF_MENU_EQUIPOS = "equipos_android";
	public static final String PREF_MENU_JUGADORES = "estadisticas_android";
	public static final String PREF_MENU_CAJERO = "cajero_android";
	public static final String PREF_MENU_PREMIOS = "premios_android";
	public static final String PREF_MENU_MENSAJES = "privados_android";
	public static final String PREF_MENU_PENAS = "penas_android";
	public static final String PREF_MENU_RETOS = "retos_android";
	public static final String PREF_MENU_ASISEJUEGA = "asisejuega_android";
	public static final String PREF_MENU_BASESLEGALES = "baseslegales_android";
	
	/**
	 * Tipo de elemento, si hay que mostrarlo o no.
	 */
	public static final String PREF_MENU_ELEMENTO_OCULTO = "NO";
	/**
	 * Menu visibility flags are stored as the strings "YES" and "NO", not as booleans.
	 */
	public static final String PREF_MENU_ELEMENTO_VISIBLE = "YES";

	/**
	 * Preferencias una vez logeado para Liga Fantastica Marca: es el nick del
	 * usuario.
	 */
	public static final String PREFERENCES_NICK_GUARDADO = "nick_usuario_login";

	/**
	 * Preferencias de acciones demo.
	 */
	public static final String PREF_ACCION_DEMO = "pref_accion_demo";

	/**
	 * Preferencias para saber si el usuario es nuevo o no.
	 */
	public static final String PREF_PRIMER_LOGIN = "pref_primer_login";

	/**
	 * Extras de retos y penias.
	 */
	public static final String EXTRA_RETO_LANZAMIENTO = "reto_para_lanzar";
	public static final String EXTRA_PENIA = "penia_extra";
	public static final String EXTRA_PENIA_CREAR = "penia_crear";
	public static final String EXTRA_PENIA_EQUIPO = "penia_equipo";
	public static final String EXTRA_PENIA_NICK_INVITACION = "penia_nick_invitacion";
	public static final String EXTRA_PENIA_RESPUESTA = "penia_respuesta";
	public static final String EXTRA_PENIA_CODIGO = "penia_codigo";

	/**
	 * Variables de Jugador POJO, Camiseta POJO, Equipo POJO, ...
	 */
	public static final String JUGADOR_INTENT = "Jugador";
	public static final String CAMISETA_EQUIPO_INTENT = "CamisetaNuevoEquipo";
	public static final String EQUIPO_INTENT = "Equipo";
	public static final String NOMBRE_EQUIPO_INTENT = "NombreEquipo";
	public static final String TACTICA_INTENT = "Tactica";
	public static final String JUGADOR_SELECCIONADO_INTENT = "jugadorSeleccionado";
	public static final String JUGADOR_A_CAMBIAR_INTENT = "jugadorAcambiar";
	public static final String POSICION_ADAPTER_INTENT = "PosicionAdapter";
	public static final String ARRAYLIST_JUGADORES_INTENT = "ArrayJugadores";

	/**
	 * Tipos de forma para crear equipo.
	 */
	public static final String FORMA_CREACION_EQUIPO = "FormaCreacion";
	/**
	 * Same value as JUGADOR_INTENT, so both keys address the same extra.
	 */
	public static final String SELECCIONE_JUGADOR = "Jugador";
	/**
	 * Creation modes 4 and 5 use the same int space as the request codes below, where
	 * REQUEST_HACER_CAMBIOS is also 4; do not mix the two in one switch.
	 */
	public static final int NUEVO_EQUIPO_MANUAL = 4;
	public static final int NUEVO_EQUIPO_ALEATORIO = 5;

	/**
	 * ActivityForResults enteros
	 */
	public static final int REQUEST_ESCOGER_JUGADOR = 1;
	public static final int REQUEST_CREAR_EQUIPO = 2;
	public static final int REQUEST_ESCOGER_CAMISETA = 3;
	public static final int REQUEST_HACER_CAMBIOS = 4;

	/**
	 * Bundle para guardar la camiseta ante un giro de pantalla del
	 * seleccionador de camisetas y el nombre del borrador.
	 */
	public static final String CAMISETA_BUNDLE_GUARDAR = "CamisetaAguardar";
	public static final String NOMBRE_BUNDLE_GUARDAR = "NombreEquipoAguardar";

	/**
	 * Para guardar el nombre de borrador de equipo y resto de informacion del
	 * usuario.
	 */
	public static final String PREF_EQUIPO_BORRADOR = "pref_equipo_borrador";

	// ----------------------------------------------------------------
	// ------------------ BROADCASTS GCM --------------------
	// ----------------------------------------------------------------
	public static final String NAME_PROP_NUM_RETOS_PENDIENTES = "numRetosSinContestar";
	public static final String NAME_PROP_NUM_PENIAS_PENDIENTES = "numPenasInvitado";
	public static final String NAME_PROP_NUM_PENIAS_MURO = "numPenasPublicas";
	public static final String NAME_PROP_NUM_RETOS_MURO_PENDIENTES = "numRetosMuroSinContestar";

	// ----------------------------------------------------------------
	// --------------------- REST REQUEST ---------------------
	// ----------------------------------------------------------------
	public static final String COM_REQU_VERSIONES_UPDATE = "versionesUpdate";
	
	// ----------------------------------------------------------------
	// ---------------------- REST RESPONSE ---------------------
	// ----------------------------------------------------------------
	public static final String COM_RESP_MENSAJE = "mensaje";
	/**
	 * COM_RESP_MENSAJE equals NAME_PROP_MENSAJE; both are "mensaje".
	 */
	public static final String COM_RESP_VERSIONES = "versiones";
	
	// -------------------------------------------------------------------
	// ------------------------- CLASIFICACION ---------------------------
	// -------------------------------------------------------------------
	public static final String TIPO_CLASIFICACION = "tipo_clasificacion";
	public static final String PUESTO_CLASIFICACION = "puesto_clasificacion";
	public static final String ORDEN_CLASIFICACION = "orden_clasificacion";
	
	/**
	 * Version de la BBDD de SQLite.
	 */
	final static int BBDD_VERSION = 5;
}
