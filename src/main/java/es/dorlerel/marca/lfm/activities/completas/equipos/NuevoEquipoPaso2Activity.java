package es.dorlerel.marca.lfm.activities.completas.equipos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvaro.marca.mediatech.comunicacion.saldo.SaldoUsuarioMediaTech;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivity;
import es.dorlerel.marca.lfm.adapters.JugadoresCampoCrearEquipoAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.EquipoUsuarioCreacionAleatorio;
import es.dorlerel.marca.lfm.connection.telvaro.EquipoUsuarioCreacionRealizar;
import es.dorlerel.marca.lfm.connection.telvaro.EquipoUsuarioCreacionValidar;
import es.dorlerel.marca.lfm.models.Camiseta;
import es.dorlerel.marca.lfm.models.Configuracion;
import es.dorlerel.marca.lfm.models.Constantes;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.services.OmnitureCallsLFM;
import es.dorlerel.marca.lfm.services.ServicioUsuario;
import es.dorlerel.marca.lfm.services.TareaComunicacion;
import es.dorlerel.marca.lfm.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Second step of team creation: the user picks the name, kit, tactic and players, the server
 * validates the team, and after confirmation the team is created. Empty slots are placeholder
 * players whose code starts with "-".
 */
public class NuevoEquipoPaso2Activity extends LFMActivity implements Constantes
{
	private EquipoUsuarioCreacionValidar equipoUsuarioCreacionValidar;
	private EquipoUsuarioCreacionRealizar equipoUsuarioCreacionRealizar;
	private EquipoUsuarioCreacionAleatorio equipoUsuarioCreacionAleatorio;
	
	private ArrayList<Jugador> porterosEquipo;
	private ArrayList<Jugador> defensasEquipo;
	private ArrayList<Jugador> mediosEquipo;
	private ArrayList<Jugador> delanterosEquipo;

	private LinearLayout capaAlineacionPorteros;
	private LinearLayout capaAlineacionDefensas;
	private LinearLayout capaAlineacionMedios;
	private LinearLayout capaAlineacionDelanteros;
	TextView tacticaTextView;
	ImageView camisetaImageView;
	private EditText nombreEquipoTextView;
	private Camiseta camiseta = null;
	private String tactica;
	private String creacionPago;
	
	private String mensajeCreacion;
	
	/**
	 * Sum of the prices of every player shown on the pitch. It is kept up to date by
	 * recalcularPresupuesto and sent to the player picker.
	 */
	private int presupuestoGastado;

	private TareaComunicacion tareaRealizarCreacion;
	private TareaComunicacion tareaObtenerEquipoAleatorio;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState, R.layout.activity_crear_equipo_paso2);
		
		mActionBar.setTitle("Crear equipo");
		
		equipoUsuarioCreacionValidar = new EquipoUsuarioCreacionValidar();
		equipoUsuarioCreacionRealizar= new EquipoUsuarioCreacionRealizar();
		equipoUsuarioCreacionAleatorio = new EquipoUsuarioCreacionAleatorio();
		
		porterosEquipo = new ArrayList<Jugador>();
		defensasEquipo = new ArrayList<Jugador>();
		mediosEquipo = new ArrayList<Jugador>();
		delanterosEquipo = new ArrayList<Jugador>();
		
		capaAlineacionPorteros = (LinearLayout)findViewById(R.id.capaAlineacionPorteros);
		capaAlineacionDefensas = (LinearLayout)findViewById(R.id.capaAlineacionDefensas);
		capaAlineacionMedios = (LinearLayout)findViewById(R.id.capaAlineacionMedios);
		capaAlineacionDelanteros = (LinearLayout)findViewById(R.id.capaAlineacionDelanteros);
		tacticaTextView = (TextView)findViewById(R.id.TacticaNuevoEquipoPaso2);	
		camisetaImageView = (ImageView)findViewById(R.id.camisetaNuevoEquipoPaso2);
		nombreEquipoTextView = (EditText) findViewById(R.id.nombreNuevoEquipoPaso2);
		
		nombreEquipoTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{
			@Override
			public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) 
			{
				boolean terminado = false;
			    if (event != null&& (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) 
			    {			    	
			    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(nombreEquipoTextView.getWindowToken(), 0);
					terminado = true;
			    }
			  return terminado;
			}
		});
        
		
		// There are three ways in. A random team is fetched from the server, a saved draft is
		// restored from preferences, or an empty lineup is built from the tactic in the intent.
		final boolean equipoAleatorio = getIntent().getBooleanExtra("equipoAleatorio", false);
		final boolean equipoBorrador = getIntent().getBooleanExtra("equipoBorrador", false);
		
		if (equipoAleatorio)
		{
			lanzarTareaObtenerEquipoAleatorio();
		}
		else
		{
			if (!equipoBorrador)
			{
				// The tactic has the form "porteros-defensas-medios-delanteros", for example
				// "1-4-4-2". It needs four dash-separated integers, otherwise the split or parse
				// below throws.
				tactica = getIntent().getStringExtra("Tactica");
				
				String[] posiciones = tactica.split("-");		
				final int numPorteros = Integer.parseInt(posiciones[0].trim());
				final int numDefensas = Integer.parseInt(posiciones[1].trim());
				final int numMedios = Integer.parseInt(posiciones[2].trim());
				final int numDelanteros = Integer.parseInt(posiciones[3].trim());
				
				int i = 0;
				while (i<numPorteros)
				{
					Jugador jugVacio = new Jugador();
					// Placeholder codes are -1, -2, -3 and so on, one per slot. They start with
					// "-" so comprobarTacticaDemarcacion treats them as empty. They can repeat
					// across positions because each position keeps its own list.
					jugVacio.setCodigo(i*(-1)-1+"");
					jugVacio.setNombre("Jugador");
					jugVacio.setPosicion("1");
					// The price is "0" so that recalcularPresupuesto can parse it and the empty
					// slot costs nothing.
					jugVacio.setPrecio("0");
					
					porterosEquipo.add(jugVacio);
					i++;
				}
				i = 0;
				while (i<numDefensas)
				{
					Jugador jugVacio = new Jugador();
					jugVacio.setCodigo(i*(-1)-1+"");
					jugVacio.setNombre("Jugador");
					jugVacio.setPosicion("2");
					jugVacio.setPrecio("0");
					
					defensasEquipo.add(jugVacio);
					i++;
				}
				i = 0;
				while (i<numMedios)
				{
					Jugador jugVacio = new Jugador();
					jugVacio.setCodigo(i*(-1)-1+"");
					jugVacio.setNombre("Jugador");
					jugVacio.setPosicion("3");
					jugVacio.setPrecio("0");
					
					mediosEquipo.add(jugVacio);
					i++;
				}
				i = 0;
				while (i<numDelanteros)
				{
					Jugador jugVacio = new Jugador();
					jugVacio.setCodigo(i*(-1)-1+"");
					jugVacio.setNombre("Jugador");
					jugVacio.setPosicion("4");
					jugVacio.setPrecio("0");
					
					delanterosEquipo.add(jugVacio);
					i++;
				}						
				
				// The budget is not recalculated here because every slot is a free placeholder.
				recolocarJugadores();
			}//Equipo creado desde cero, no es borrador
			else
			{
				// The draft is the JSON written by cancelarCreacionEquipo. An empty string means
				// no draft was saved.
				String txtEqBorr = Util.obtenerPropiedadString(actividad, "pref_equipo_borrador", "");
				
				if (!txtEqBorr.equals(""))
				{
					try 
					{
						JSONObject equipoBorradorJSON = new JSONObject(txtEqBorr);
						
						nombreEquipoTextView.setText(equipoBorradorJSON.getString("nombreEquipo"));
						tactica = equipoBorradorJSON.getString("tacticaEquipo");
						// camisetaEquipo is stored as a string. getInt converts a numeric string,
						// so "" is only used to mark that no kit was chosen.
						if (!equipoBorradorJSON.getString("camisetaEquipo").equals(""))
						{
							
							camiseta = new Camiseta(equipoBorradorJSON.getInt("camisetaEquipoID"), false, equipoBorradorJSON.getInt("camisetaEquipo"));
							camisetaImageView.setImageResource(camiseta.getDrawableResourceID());
						}//Se permite almacenar equipos sin indicar la camiseta
						//La camiseta en los equipos borradores se guarda como el código de equipación y su ID drawable
						
						JSONArray jaPorteros = equipoBorradorJSON.getJSONArray("porteros");
						int count = jaPorteros.length();
						for (int i=0; i<count; i++)
						{
							String codJug = jaPorteros.getString(i);
							// A code that is not in the local data, including the saved negative
							// placeholder codes, is rebuilt as an empty player of this position so
							// the slot stays on the pitch.
							Jugador jugador = datosLFM.obtenerJugador(codJug);
							if (jugador == null)
							{
								jugador = new Jugador();
								jugador.setCodigo(codJug);
								jugador.setNombre("Jugador");
								jugador.setPosicion("1");
								jugador.setPrecio("0");
							}
							porterosEquipo.add(jugador);
						}
											
						JSONArray jaDefensas = equipoBorradorJSON.getJSONArray("defensas");
						count = jaDefensas.length();
						for (int i=0; i<count; i++)
						{
							String codJug = jaDefensas.getString(i);
							Jugador jugador = datosLFM.obtenerJugador(codJug);
							if (jugador == null)
							{
								jugador = new Jugador();
								jugador.setCodigo(codJug);
								jugador.setNombre("Jugador");
								jugador.setPosicion("2");
								jugador.setPrecio("0");
							}
							defensasEquipo.add(jugador);
						}
						
						JSONArray jaMedios = equipoBorradorJSON.getJSONArray("medios");
						count = jaMedios.length();
						for (int i=0; i<count; i++)
						{
							String codJug = jaMedios.getString(i);
							Jugador jugador = datosLFM.obtenerJugador(codJug);
							if (jugador == null)
							{
								jugador = new Jugador();
								jugador.setCodigo(codJug);
								jugador.setNombre("Jugador");
								jugador.setPosicion("3");
								jugador.setPrecio("0");
							}
							mediosEquipo.add(jugador);
						}
						
						JSONArray jaDelanteros = equipoBorradorJSON.getJSONArray("delanteros");
						count = jaDelanteros.length();
						for (int i=0; i<count; i++)
						{
							String codJug = jaDelanteros.getString(i);
							Jugador jugador = datosLFM.obtenerJugador(codJug);
							if (jugador == null)
							{
								jugador = new Jugador();
								jugador.setCodigo(codJug);
								jugador.setNombre("Jugador");
								jugador.setPosicion("4");
								jugador.setPrecio("0");
							}
							delanterosEquipo.add(jugador);
						}
						
						// recolocarJugadores removes the restored placeholders and fills the slots
						// again up to the count the tactic allows.
						recolocarJugadores();
						recalcularPresupuesto();
					}//fin try
					catch (Exception e)
					{
						e.printStackTrace();
						Toast.makeText(actividad, "No se ha podido recuperar el equipo borrador", Toast.LENGTH_SHORT).show();
						finish();
					}
				}
				else
				{
					Toast.makeText(actividad, "Pues parece que no había equipo borrador....", Toast.LENGTH_SHORT).show();
					finish();
				}
			}//Equipo borrador
		}//Equipo no aleatorio
		
		// In the random-team path the tactic is still null at this point. It is set later, when
		// the task finishes.
		if (tactica != null)
		{
			tacticaTextView.setText(tactica);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The back key asks for confirmation, and the event is consumed so the dialog decides.
		if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
			cancelarCreacionEquipo();
			return true;
	    }
	    
	    return super.onKeyDown(keyCode, event);    
	}	
	
	/**
	 * Se obtiene el nombre del equipo y la camiseta elegida y se lanza la tarea de validacion del equipo en el servidor
	 * @param vista
	 */
	public void irGuardarEquipo(View vista)
	{
		String nombreEquipo = nombreEquipoTextView.getText().toString();
		//se comprueba que se ha seleccionado un nombre para el equipo
		if (nombreEquipo == null || nombreEquipo.equals(""))
		{
			Toast.makeText(this, "Debes de escribir un nombre para tu equipo", Toast.LENGTH_SHORT).show();
			return;
		}
		//se comprueba que se ha seleccionado una camiseta para el equipo
		if (camiseta == null)
		{
			Toast.makeText(this, "Debes de seleccionar una equipación para tu equipo", Toast.LENGTH_SHORT).show();
			return;
		}
		//se realiza una llamada al servidor para comprobar que el equipo es correcto antes de realizar la acción de creacion
		lanzarTareaComunicacion();
	}
	
	/**
	 * Se sale de la pantalla de creación de equipo
	 * @param vista
	 */
	public void irSalirCrearEquipo(View vista)
	{
		setResult(RESULT_OK);
		cancelarCreacionEquipo();
	}
	
	/**
	 * Se muestra la pantalla de elección de camisetas
	 * @param vista
	 */
	public void irSeleccionarCamiseta(View vista)
	{
		Intent intent = new Intent(this, SeleccionCamisetaActivity.class);
		
		// This request code is handled in onActivityResult as the kit selection.
		startActivityForResult(intent, REQUEST_ESCOGER_CAMISETA);
	}
	
	/**
	 * Pantalla de cambio de táctica
	 * @param vista
	 */
	public void irSeleccionarTactica(View vista)
	{
		Intent intent = new Intent(this, NuevoEquipoCambioTacticaActivity.class);
		
		// This request code is handled in onActivityResult as the tactic change.
		startActivityForResult(intent, NuevoEquipoCambioTacticaActivity.REQUEST_CAMBIAR_TACTICA);
	}
	
	/**
	 * Se cambia al jugador indicado
	 * @param vista
	 */
	public void irCambiarJugador(View vista)
	{	
		// The tag of each player view holds its Jugador, set by the adapter.
		Jugador jugador = (Jugador)vista.getTag();
		
		Intent intent = new Intent(this, SeleccionNuevoJugadorActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("jugadorAcambiar", jugador);
		// The current spend goes to the picker so it can weigh prices against the budget.
		intent.putExtra("presupuestoGastado", presupuestoGastado);
		// This request code is handled in onActivityResult as the player swap.
		startActivityForResult(intent, REQUEST_ESCOGER_JUGADOR);	
	}
	
	/**
	 * Se elimina al jugador indicado
	 * @param vista
	 */
	public void irBorrarjugador(View vista)
	{	
		// Recuperar la vista del jugador donde se ha pulsado la X
		final Jugador jugador = (Jugador)vista.getTag();
		// The X sits two levels inside the player view. That outer view is the one that gets
		// animated.
		final View parent = (View) vista.getParent().getParent();
		
		// Lanzar la animación y realizar el borrado solo cuando la animación acabe
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.zoom_jugador_borrar);
        anim.setAnimationListener(new Animation.AnimationListener()
        	{
	            public void onAnimationEnd(Animation animation)
	            {
	            	// Crear el objeto vacío que sustituirá al jugador durante el intercambio
	            	parent.post(new Runnable() // Meter el accionamiento del intercambio en el hilo de UI
					{
						public void run()
						{
							Jugador jugadorCambio = new Jugador();
							// The negative timestamp gives an empty-player code that starts with
							// "-" and is very unlikely to match another code in the list.
							jugadorCambio.setCodigo(-new Date().getTime() + "");
							jugadorCambio.setNombre("Jugador");
							jugadorCambio.setPosicion(jugador.getPosicion());
							jugadorCambio.setPrecio("0");
							
							// Intercambiar los jugadores
							intercambioJugadores(jugador, jugadorCambio);
						}
					});
	            }
	            public void onAnimationRepeat(Animation animation) {}
	            public void onAnimationStart(Animation animation) {}
        	});
        parent.startAnimation(anim);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		//resultado de la elección de un nuevo jugador
		if (requestCode == REQUEST_ESCOGER_JUGADOR)
		{
			if (resultCode == RESULT_OK) 
			{				
				Jugador jugadorACambiar = data.getExtras().getParcelable("jugadorAcambiar");
				Jugador jugadorCambio = data.getExtras().getParcelable("jugadorSeleccionado");
				
				if (jugadorACambiar != null && jugadorCambio != null)
				{
					if (!jugadorACambiar.equals(jugadorCambio))
					{
						// Si ya está en el equipo, no se permite intercambiarlo
						if (porterosEquipo.contains(jugadorCambio) || defensasEquipo.contains(jugadorCambio) || mediosEquipo.contains(jugadorCambio) || delanterosEquipo.contains(jugadorCambio))
						{
							Toast.makeText(getApplicationContext(), "No puedes intercambiar a un jugador por otro que ya esta en el equipo.", Toast.LENGTH_SHORT).show();
						}
						else
						{
							intercambioJugadores(jugadorACambiar, jugadorCambio);
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(), "No puedes intercambiar de un jugador por si mismo", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}//fin resultado de la elección de un nuevo jugador
		else if (requestCode == REQUEST_ESCOGER_CAMISETA)
		{
			if (resultCode == RESULT_OK) 
			{
				camiseta = data.getParcelableExtra("CamisetaNuevoEquipo");
				
				if (camiseta != null)
				{
					camisetaImageView.setImageResource(camiseta.getDrawableResourceID());
				}
			}
		}// fin resultado de la elección de camiseta
		else if (requestCode == NuevoEquipoCambioTacticaActivity.REQUEST_CAMBIAR_TACTICA)
		{
			if (resultCode == RESULT_OK) 
			{
				String tacticaIntent = data.getExtras().getString("Tactica");
				
				// An unchanged tactic leaves the lineup untouched.
				if (!tacticaIntent.equals(tactica))
				{
					Toast.makeText(getApplicationContext(), "Tactica elegida: " + tacticaIntent, Toast.LENGTH_SHORT).show();
					
					tactica = tacticaIntent;
				
					recolocarJugadores();
				}
			}
		}//fin resultado de la elección de la tactica
		else if (SaldoUsuarioMediaTech.CODE_REQUEST == requestCode)
		{
			// The balance screen returns "consulta" as false only when it was opened right after
			// the creation succeeded. In that case the user is sent back to the team list.
			boolean consulta = data.getExtras().getBoolean("consulta");
			
			if (resultCode == RESULT_OK)//se actualiza el saldo de usuario global
			{
				String balanceTotal = data.getExtras().getString("balanceTotal");
				ServicioUsuario.setSaldoUsuario(balanceTotal, this);	
			}
			if (!consulta)//si no se mostraba para consulta se vuelve a mis equipos
			{
				Intent intent = new Intent(getApplicationContext(), MisEquiposActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Se colocan los jugadores en su posicion
	 */
	public void recolocarJugadores()
	{
		//se establece el valor de la tactica
		tacticaTextView.setText(tactica);
		
		//se extraen el numero de posiciones jugadores segun la tactica
		String[] posiciones = tactica.split("-");		
		final int numPorteros = Integer.parseInt(posiciones[0].trim());
		final int numDefensas = Integer.parseInt(posiciones[1].trim());
		final int numMedios = Integer.parseInt(posiciones[2].trim());
		final int numDelanteros = Integer.parseInt(posiciones[3].trim());
		
		// La X de borrar solo aparece en las demarcaciones que tienen más jugadores de los que permite la táctica
		// Se realiza el borrado y posterior chequeo de la alineación
		comprobarTacticaDemarcacion(porterosEquipo, "1", numPorteros);
		boolean borrarPorteros = porterosEquipo.size() > numPorteros;
			
		comprobarTacticaDemarcacion(defensasEquipo, "2", numDefensas);
		boolean borrarDefensas = defensasEquipo.size() > numDefensas;
		
		comprobarTacticaDemarcacion(mediosEquipo, "3", numMedios);
		boolean borrarMedios = mediosEquipo.size() > numMedios;
		
		comprobarTacticaDemarcacion(delanterosEquipo, "4", numDelanteros);
		boolean borrarDelanteros = delanterosEquipo.size() > numDelanteros;
		
		//se pintan la alineacion de jugadores
		pintaAlineacionJugadores(porterosEquipo, capaAlineacionPorteros, borrarPorteros);
		pintaAlineacionJugadores(defensasEquipo, capaAlineacionDefensas, borrarDefensas);
		pintaAlineacionJugadores(mediosEquipo, capaAlineacionMedios, borrarMedios);
		pintaAlineacionJugadores(delanterosEquipo, capaAlineacionDelanteros, borrarDelanteros);
	}
	
	/** Se colocan los jugadores en su posicion asignada
	 * 
	 * @param jugadoresEquipo
	 * @param capaAlineacion
	 */
	public void pintaAlineacionJugadores(ArrayList<Jugador> jugadoresEquipo, LinearLayout capaAlineacion)
	{
		pintaAlineacionJugadores(jugadoresEquipo, capaAlineacion, false);	
	}
	
	/** Se colocan los jugadores en su posicion asignada
	 * 
	 * @param jugadoresEquipo
	 * @param capaAlineacion
	 * @param borrarJugadores
	 */
	public void pintaAlineacionJugadores(ArrayList<Jugador> jugadoresEquipo, LinearLayout capaAlineacion, boolean borrarJugadores)
	{
		//se limpia la capa de jugadores por si tuviera anteriormente un jugador
		for (int i = 0; i<capaAlineacion.getChildCount(); i++)
		{
			capaAlineacion.getChildAt(i).clearAnimation();
		}
		capaAlineacion.removeAllViews();
		
		//se crea la lista de jugadores
		JugadoresCampoCrearEquipoAdapter jugadoresCampoAdapter = new JugadoresCampoCrearEquipoAdapter(actividad, R.layout.item_jugador_campo, jugadoresEquipo);
		jugadoresCampoAdapter.setBorrarjugadores(borrarJugadores);

		//se pintan todos los jugadores en la capa de alineacion
		int numJugadores = jugadoresEquipo.size();
		
		for (int i=0; i<numJugadores; i++){
			View vistaJugador = jugadoresCampoAdapter.getView(i, null, null);
			ViewGroup.LayoutParams parametros = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			vistaJugador.setLayoutParams(parametros);
			capaAlineacion.addView(vistaJugador);
		}
	}
	
	/**
	 * Metodo que comprueba que la tactica indicada por el usuario concuerda con lo establecido anteriormente
	 * @param jugadoresDemarcacion
	 * @param demarcacion
	 * @param numJugadoresEsperados
	 */
	private void comprobarTacticaDemarcacion(ArrayList<Jugador> jugadoresDemarcacion, String demarcacion, int numJugadoresEsperados)
	{
		int numeroJugadoresVacios = 0;
		ArrayList<Jugador> jugadoresAborrar = new ArrayList<Jugador>();
		//se eliminan los jugadores vacíos de la demarcacion
		Iterator<Jugador> itJugadores = jugadoresDemarcacion.iterator();
		while (itJugadores.hasNext())
		{
			Jugador jugador = itJugadores.next();
			//los jugadores vacíos (código negativo) se añaden a la lista de jugadores a borrar
			if (jugador.getCodigo().startsWith("-"))
			{
				numeroJugadoresVacios++;
				jugadoresAborrar.add(jugador);
			}
		}
		if (numeroJugadoresVacios > 0)
		{
			jugadoresDemarcacion.removeAll(jugadoresAborrar);
		}
		//si el número de jugadores seleccionados es inferior al indicado en la tactica se crean jugadores vacios sustitutivos
		if (jugadoresDemarcacion.size() < numJugadoresEsperados)
		{
			// Counting starts at the current size, so the codes continue the sequence instead of
			// repeating -1.
			for (int i = jugadoresDemarcacion.size(); i<numJugadoresEsperados; i++){
				
				Jugador jugVacio = new Jugador();
				jugVacio.setCodigo(i*(-1)-1+"");
				jugVacio.setNombre("Jugador");
				jugVacio.setPosicion(demarcacion);
				jugVacio.setPrecio("0");
				
				jugadoresDemarcacion.add(jugVacio);
			}
		}
		//en otro caso se marcan los jugadores no vacíos como no válidos en la tactica
		else
		{			
			itJugadores = jugadoresDemarcacion.iterator();
			while (itJugadores.hasNext())
			{
				Jugador jugador = itJugadores.next();
				if (!jugador.getCodigo().startsWith("-"))
				{
					jugador.setValidoEnTactica(0);
				}
			}
		}
	}
	
	/** Se intercambia el jugador antiguo por el nuevo jugador
	 * 
	 * @param jugadorACambiar
	 * @param jugadorCambio
	 */
	private void intercambioJugadores(Jugador jugadorACambiar, Jugador jugadorCambio)
	{
		if (tactica != null)
		{
			boolean borrarPorteros = false;
			boolean borrarDefensas = false;
			boolean borrarMedios = false;
			boolean borrarDelanteros = false;
			
			if (jugadorACambiar != null && jugadorCambio != null)
			{
				String[] posiciones = tactica.split("-");
				final int numPorteros = Integer.parseInt(posiciones[0].trim());
				final int numDefensas = Integer.parseInt(posiciones[1].trim());
				final int numMedios = Integer.parseInt(posiciones[2].trim());
				final int numDelanteros = Integer.parseInt(posiciones[3].trim());
				//se hace el cambio de posición
				if (jugadorACambiar.getPosicion().equals("1"))
				{
					int indice_jugador = porterosEquipo.indexOf(jugadorACambiar);
					
					if (indice_jugador < 0)
					{
						Toast.makeText(this,"No ha sido posible cambiar este portero, inténtalo de nuevo.", Toast.LENGTH_SHORT).show();
					}
					else
					{
						porterosEquipo.set(indice_jugador, jugadorCambio);
					}
				}
				else if (jugadorACambiar.getPosicion().equals("2"))
				{
					int indice_jugador = defensasEquipo.indexOf(jugadorACambiar);
					
					if (indice_jugador < 0)
					{
						Toast.makeText(this,"No ha sido posible cambiar este defensa, inténtalo de nuevo.", Toast.LENGTH_SHORT).show();
					}
					else
					{						
						defensasEquipo.set(indice_jugador, jugadorCambio);
					}
				}
				else if (jugadorACambiar.getPosicion().equals("3"))
				{
					int indice_jugador = mediosEquipo.indexOf(jugadorACambiar);
					
					if (indice_jugador < 0)
					{
						Toast.makeText(this,"No ha sido posible cambiar este medio, inténtalo de nuevo.", Toast.LENGTH_SHORT).show();
					}
					else
					{
						mediosEquipo.set(indice_jugador, jugadorCambio);
					}
				}
				else if (jugadorACambiar.getPosicion().equals("4"))
				{
					int indice_jugador = delanterosEquipo.indexOf(jugadorACambiar);
					
					if (indice_jugador < 0)
					{
						Toast.makeText(this,"No ha sido posible cambiar este delantero, inténtalo de nuevo.", Toast.LENGTH_SHORT).show();
					}
					else
					{
						delanterosEquipo.set(indice_jugador, jugadorCambio);
					}
				}
				
				// Comprobaciones de si es necesario o no borrar jugadores extra
				comprobarTacticaDemarcacion(porterosEquipo, "1", numPorteros);
				borrarPorteros = porterosEquipo.size() > numPorteros;
					
				comprobarTacticaDemarcacion(defensasEquipo, "2", numDefensas);
				borrarDefensas = defensasEquipo.size() > numDefensas;
				
				comprobarTacticaDemarcacion(mediosEquipo, "3", numMedios);
				borrarMedios = mediosEquipo.size() > numMedios;
				
				comprobarTacticaDemarcacion(delanterosEquipo, "4", numDelanteros);
				borrarDelanteros = delanterosEquipo.size() > numDelanteros;
			}
			
			//se actualiza la visualización de los jugadores
			pintaAlineacionJugadores(porterosEquipo, capaAlineacionPorteros, borrarPorteros);
			pintaAlineacionJugadores(defensasEquipo, capaAlineacionDefensas, borrarDefensas);
			pintaAlineacionJugadores(mediosEquipo, capaAlineacionMedios, borrarMedios);
			pintaAlineacionJugadores(delanterosEquipo, capaAlineacionDelanteros, borrarDelanteros);
			// The budget changes with every swap, so it is recalculated last, after the lists are
			// final.
			recalcularPresupuesto();
		}
		else
		{
			Toast.makeText(this,"No se ha detectado la tactica, por favor, elige una.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The available budget is the league maximum minus the sum of all prices. For example, 100 -
	 * 105 shows "-5 Millones" in red. Every price must be an integer string.
	 */
	private void recalcularPresupuesto(){
		presupuestoGastado = 0;
		
		int presupuestoMaximo = datosLFM.obtenerConfiguracion().getMaxPresupuesto();
		
		ArrayList<Jugador> jugadores = new ArrayList<Jugador>();
		jugadores.addAll(porterosEquipo);
		jugadores.addAll(defensasEquipo);
		jugadores.addAll(mediosEquipo);
		jugadores.addAll(delanterosEquipo);
		
		Iterator<Jugador> itJugadores = jugadores.iterator();
		while(itJugadores.hasNext()){
			Jugador jugador = itJugadores.next();
			presupuestoGastado += Integer.parseInt(jugador.getPrecio());
		}
		
		TextView saldoDisponible = (TextView)findViewById(R.id.presupuesto_disponible);
		saldoDisponible.setText((presupuestoMaximo - presupuestoGastado) + " Millones");
		if (presupuestoMaximo - presupuestoGastado < 0){
			saldoDisponible.setTextColor(getResources().getColor(R.color.rojo_marca));
		}
		else{
			saldoDisponible.setTextColor(getResources().getColor(R.color.blanco));
		}
	}
	
	/**
	 * If the user confirms leaving, the current lineup is saved as a draft and the user goes back
	 * to the team list. Only player codes are stored, so names and prices are looked up again on
	 * restore.
	 */
	private void cancelarCreacionEquipo()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Cancelar creación de equipo");
		builder.setMessage("¿Está seguro que deseas cancelar el proceso de “hacer equipo”?");
		builder.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					try 
			        {
						// Guardar el equipo borrador como JSON en las preferencias
			        	JSONObject jsonEquipoBorrador = new JSONObject();
			        	jsonEquipoBorrador.put("nombreEquipo", nombreEquipoTextView.getText().toString());
			        	jsonEquipoBorrador.put("tacticaEquipo", tactica);
						
						if (camiseta != null)
						{
							// The kit code and its drawable ID are both stored, because the
							// restore builds the Camiseta from these two values.
							jsonEquipoBorrador.put("camisetaEquipo", camiseta.getCodEquipacion()+"");
							jsonEquipoBorrador.put("camisetaEquipoID", camiseta.getDrawableResourceID()+"");
						}//Se permite almacenar equipos sin indicar la camiseta
						else
						{
							jsonEquipoBorrador.put("camisetaEquipo", "");
							jsonEquipoBorrador.put("camisetaEquipoID", "");
						}
						//La camiseta en los equipos borradores se guarda como el código de equipación y su ID drawable
						
						JSONArray jaPorteros = new JSONArray();
						Iterator<Jugador> itPorteros = porterosEquipo.iterator();
						while(itPorteros.hasNext()){
							Jugador jugador = itPorteros.next();
							// Guardar el codigo de jugador
							jaPorteros.put(jugador.getCodigo());
						}
						jsonEquipoBorrador.put("porteros", jaPorteros);
						
						JSONArray jaDefensas = new JSONArray();
						Iterator<Jugador> itDefensas = defensasEquipo.iterator();
						while(itDefensas.hasNext()){
							Jugador jugador = itDefensas.next();
							// Guardar el codigo de jugador
							jaDefensas.put(jugador.getCodigo());
						}
						jsonEquipoBorrador.put("defensas", jaDefensas);
						
						JSONArray jaMedios = new JSONArray();
						Iterator<Jugador> itMedios = mediosEquipo.iterator();
						while(itMedios.hasNext()){
							Jugador jugador = itMedios.next();
							// Guardar el codigo de jugador
							jaMedios.put(jugador.getCodigo());
						}
						jsonEquipoBorrador.put("medios", jaMedios);
						
						JSONArray jaDelanteros = new JSONArray();
						Iterator<Jugador> itDelanteros = delanterosEquipo.iterator();
						while(itDelanteros.hasNext()){
							Jugador jugador = itDelanteros.next();
							// Guardar el codigo de jugador
							jaDelanteros.put(jugador.getCodigo());
						}
						jsonEquipoBorrador.put("delanteros", jaDelanteros);
						
						Util.guardarPropiedad(actividad, "pref_equipo_borrador", jsonEquipoBorrador.toString());	
			        }
					catch (Exception e)
			        {
			        	e.printStackTrace();
			        }
					// Volver a la pantalla de Mis Equipos
					Intent intent = new Intent(getApplicationContext(), MisEquiposActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
		builder.setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.cancel();
				}
			});
		builder.create().show();
	}
	
	/**
	 * First server call. It only validates the team and, on success, asks for confirmation showing
	 * the cost. Result 0 means valid, -2 means some players are blocked, and -1 is any other
	 * error.
	 */
	@Override
	public void lanzarTareaComunicacion()
	{				
		// llamada a las acciones que hay que realizar al fondo
		tareaComunicacionActivity = new TareaComunicacion(actividad)
		{			
			// This field is filled in doInBackground and read in onPostExecute only when the
			// result is -2.
			private ArrayList<String> jugBloqueados;

			@Override
			protected void onPostExecute(Integer result) 
			{
				super.onPostExecute(result);
				
				//se muestra un mensaje de exito o en con error segun lo que se haya recibido
				if (result.intValue() == 0)
				{
					Configuracion configuracion = datosLFM.obtenerConfiguracion();//se obtiene el DTO de configuracion general de liga
					
					// The cost is creacionPago multiplied by the league's maximum team price. For
					// example, "0.5" × 10 gives 5.0 euros.
					double costeCreacion = Double.parseDouble(creacionPago) * configuracion.getMaxPrecioEquipo();
					
					AlertDialog.Builder builder = new AlertDialog.Builder(NuevoEquipoPaso2Activity.this.actividad);
					builder.setTitle("Confirmar la creación del equipo");
					builder.setMessage(mensajeCreacion + " El coste total es de " + costeCreacion + " euros, ¿Continuar?");
					
					builder.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) 
						{
							lanzarTareaRealizarCreacion();
						}
					});
					
					builder.setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.cancel();
						}
					});
									
					builder.create().show();
				}
				else if (result.intValue() == -2)
				{
					mostrarMensajeAviso(mensajeCreacion, R.color.rojo_marca);
					
					// Marcar los jugadores bloqueados
					Iterator<String> itJugBloqueados = jugBloqueados.iterator();
					while (itJugBloqueados.hasNext())
					{
						String codJugBloq = itJugBloqueados.next();
						
						// A Jugador with only its code set is used as the lookup key. This relies
						// on equals matching by code.
						Jugador jugadorBloqueado = new Jugador();
						jugadorBloqueado.setCodigo(codJugBloq);
						
						if (porterosEquipo.contains(jugadorBloqueado))
						{
							porterosEquipo.get(porterosEquipo.indexOf(jugadorBloqueado)).setBloqueado("S");
						}
						else if (defensasEquipo.contains(jugadorBloqueado))
						{
							defensasEquipo.get(defensasEquipo.indexOf(jugadorBloqueado)).setBloqueado("S");
						}
						else if (mediosEquipo.contains(jugadorBloqueado))
						{
							mediosEquipo.get(mediosEquipo.indexOf(jugadorBloqueado)).setBloqueado("S");
						}
						else if (delanterosEquipo.contains(jugadorBloqueado))
						{
							delanterosEquipo.get(delanterosEquipo.indexOf(jugadorBloqueado)).setBloqueado("S");
						}
					}
				}
				else
				{
					mostrarMensajeAviso("ERROR --> " + mensajeCreacion, R.color.rojo_marca);
				}
			}

			@Override
			protected Integer doInBackground(Object... params) 
			{
				int resultado = 0;
				//se obtiene el nombre del equipo
				String nombreEquipo = nombreEquipoTextView.getText().toString();
				
				//se crea el equipo
		    	Equipo equipoUsuario = new Equipo();
		    	// The kit is sent both as "cam-" plus the code and as the bare code.
		    	equipoUsuario.setCamiseta("cam-"+camiseta.getCodEquipacion());
		    	equipoUsuario.setCodEquipacion(camiseta.getCodEquipacion() + "");
		    	// The tactic is sent without dashes, so "1-4-4-2" becomes "1442".
		    	equipoUsuario.setTactica(tactica.replace("-", ""));
		    	equipoUsuario.setNombre(nombreEquipo);
		    	
		    	//se envian los parametros para llamar al servidor
		    	Hashtable<String, Object> parametros = new Hashtable<String, Object>();
		    	parametros.put("porterosEquipo", porterosEquipo);
		    	parametros.put("defensasEquipo", defensasEquipo);
		    	parametros.put("mediosEquipo", mediosEquipo);
		    	parametros.put("delanterosEquipo", delanterosEquipo);
		    	parametros.put("equipoUsuario", equipoUsuario);

		    	
		    	Hashtable<String, Object> respuesta = equipoUsuarioCreacionValidar.ejecutaAccionBackground(NuevoEquipoPaso2Activity.this.actividad, parametros);
		    	
		    	//se recoge la respuesta del servidor
		    	mensajeCreacion = (String)respuesta.get("mensaje");
		    	String tipoMensaje = (String)respuesta.get("mensajeTipo");
		    	
		    	//se comprueba si ha sido satisfactoria al respuesta del servidor 
		    	if (tipoMensaje.equals("1"))
		    	{
		    		creacionPago = (String)respuesta.get("creacionPago");
				}
		    	else if (tipoMensaje.equals("-2"))
				{
					resultado = -2;
					
					jugBloqueados = (ArrayList<String>)respuesta.get("jugBloqueados");
				}
				else
				{
					resultado = -1;
				}
				return resultado;
			}
		};
		
		if (tactica != null)
		{
			tareaComunicacionActivity.execute();
		}
		else
		{
			Toast.makeText(this,"No se ha detectado la tactica, por favor, elige una.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Second server call, made only after the user confirms. On success the draft is cleared and
	 * the balance screen is opened, and its result sends the user back to the team list.
	 */
	public void lanzarTareaRealizarCreacion()
	{
		tareaRealizarCreacion = new TareaComunicacion(actividad)
		{
			private ArrayList<String> jugBloqueados;

			@Override
			protected void onPostExecute(Integer result) 
			{
				super.onPostExecute(result);
				
				// Se muestra un mensaje de exito o en con error segun lo que se haya recibido
				if (result.intValue() == 0)
				{	
					OmnitureCallsLFM.startActivity(NuevoEquipoPaso2Activity.this.actividad, "Equipos", "Crear", "Exito");
					//si se conseguido crear el equipo se borra el equipo borrador en las preferencias
					Util.guardarPropiedad(NuevoEquipoPaso2Activity.this.actividad, "pref_equipo_borrador", "");
					// Consultar el saldo del usuario
					Intent intent = new Intent(getApplicationContext(), SaldoUsuarioMediaTech.class);
					intent.putExtra("IDSession", ServicioUsuario.getIDSessionMediaTech(NuevoEquipoPaso2Activity.this.actividad));
					intent.putExtra("consulta", false);
					startActivityForResult(intent, SaldoUsuarioMediaTech.CODE_REQUEST);
				}
				else if (result.intValue() == -2)
				{
					mostrarMensajeAviso(mensajeCreacion + " Comprueba de nuevo a tus jugadores", R.color.rojo_marca);
					
					// Marcar los jugadores bloqueados
					Iterator<String> itJugBloqueados = jugBloqueados.iterator();
					while (itJugBloqueados.hasNext())
					{
						String codJugBloq = itJugBloqueados.next();
						
						Jugador jugadorBloqueado = new Jugador();
						jugadorBloqueado.setCodigo(codJugBloq);
						
						if (porterosEquipo.contains(jugadorBloqueado))
						{
							porterosEquipo.get(porterosEquipo.indexOf(jugadorBloqueado)).setBloqueado("S");
						}
						else if (defensasEquipo.contains(jugadorBloqueado))
						{
							defensasEquipo.get(defensasEquipo.indexOf(jugadorBloqueado)).setBloqueado("S");
						}
						else if (mediosEquipo.contains(jugadorBloqueado))
						{
							mediosEquipo.get(mediosEquipo.indexOf(jugadorBloqueado)).setBloqueado("S");
						}
						else if (delanterosEquipo.contains(jugadorBloqueado))
						{
							delanterosEquipo.get(delanterosEquipo.indexOf(jugadorBloqueado)).setBloqueado("S");
						}
					}
				}
				else
				{
					mostrarMensajeAviso("ERROR --> " + mensajeCreacion, R.color.rojo_marca);
				}
			}

			@Override
			protected Integer doInBackground(Object... params) 
			{
				int resultado = 0;
				//se obtiene el nombre del equipo
				String nombreEquipo = nombreEquipoTextView.getText().toString();
				
				//se crea el equipo
		    	Equipo equipoUsuario = new Equipo();
		    	equipoUsuario.setCamiseta("cam-"+camiseta.getCodEquipacion());
		    	equipoUsuario.setCodEquipacion(camiseta.getCodEquipacion() + "");
		    	equipoUsuario.setTactica(tactica.replace("-", ""));
		    	equipoUsuario.setNombre(nombreEquipo);
		    	
		    	//se envian los parametros para llamar al servidor
		    	Hashtable<String, Object> parametros = new Hashtable<String, Object>();
		    	parametros.put("porterosEquipo", porterosEquipo);
		    	parametros.put("defensasEquipo", defensasEquipo);
		    	parametros.put("mediosEquipo", mediosEquipo);
		    	parametros.put("delanterosEquipo", delanterosEquipo);
		    	parametros.put("equipoUsuario", equipoUsuario);
		    	
		    	Hashtable<String, Object> respuesta = equipoUsuarioCreacionRealizar.ejecutaAccionBackground(NuevoEquipoPaso2Activity.this.actividad, parametros);
		    	
		    	//se recoge la respuesta del servidor
		    	mensajeCreacion = (String)respuesta.get("mensaje");
		    	String tipoMensaje = (String)respuesta.get("mensajeTipo");
		    	
		    	//se comprueba si ha sido satisfactoria al respuesta del servidor 
		    	if (tipoMensaje.equals("1"))
		    	{
		    		creacionPago = (String)respuesta.get("creacionPago");
				}
		    	else if (tipoMensaje.equals("-2"))
				{
					resultado = -2;
					
					jugBloqueados = (ArrayList<String>)respuesta.get("jugBloqueados");
				}
				else
				{
					resultado = -1;
				}
				return resultado;
			}
		};
		
		tareaRealizarCreacion.execute();
	}	
	
	/**
	 * Fetches a complete random team. The players are appended to the lists, which are empty only
	 * when this is called from onCreate.
	 */
	public void lanzarTareaObtenerEquipoAleatorio()
	{
		tareaObtenerEquipoAleatorio = new TareaComunicacion(actividad)
		{			
			private Equipo equipoCompletoAleatorio;
			@Override
			protected void onPostExecute(Integer result) 
			{
				super.onPostExecute(result);
				
				// Si se ha obtenido el equipo aleatorio se coloca en pantalla
				if (result.intValue() == 0)
				{	
					// Guardar la tactica
					tactica = equipoCompletoAleatorio.getTactica();
					
					// Añadir los jugadores del equipo aleatorio
					porterosEquipo.addAll(equipoCompletoAleatorio.getPorteros());
					defensasEquipo.addAll(equipoCompletoAleatorio.getDefensas());
					mediosEquipo.addAll(equipoCompletoAleatorio.getMedios());
					delanterosEquipo.addAll(equipoCompletoAleatorio.getDelanteros());
					
					recolocarJugadores();
					recalcularPresupuesto();
				}
			}

			@Override
			protected Integer doInBackground(Object... params) 
			{
				int resultado = 0;
				
		    	Hashtable<String, Object> parametros = new Hashtable<String, Object>();
		    	
		    	Hashtable<String, Object> respuesta = equipoUsuarioCreacionAleatorio.ejecutaAccionBackground(NuevoEquipoPaso2Activity.this.actividad, parametros);
		    	
		    	//se recoge la respuesta del servidor
		    	String mensaje = (String)respuesta.get("mensaje");
		    	
		    	//se comprueba si ha sido satisfactoria al respuesta del servidor 
		    	if (respuesta.containsKey("equipoCompletoAleatorio"))
		    	{
		    		equipoCompletoAleatorio = (Equipo)respuesta.get("equipoCompletoAleatorio");
		    		mostrarMensajeAviso("Equipo aleatorio obtenido.", R.color.blanco);
				}
				else
				{
					resultado = -1;
		    		mostrarMensajeAviso(mensaje, R.color.rojo_marca);
				}
				return resultado;
			}
		};
		
		tareaObtenerEquipoAleatorio.execute();
	}	
}
