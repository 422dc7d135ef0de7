/*
 * Lists the user's teams and is the starting point for viewing, changing and creating them. The
 * list is fetched from the server on a background task each time the screen resumes and on each
 * swipe-down, then sorted by position and shown through the adapter, with an empty-state layer
 * when there are no teams. Tapping a team's name opens DetalleEquipoActivity, and its change
 * action opens CambiarJugadoresActivity. Creating a team goes through a draft check: a saved draft
 * is offered for resuming in step 2; otherwise the user picks manual creation (step 1) or random
 * creation (step 2).
 */
package es.dorlerel.marca.lfm.activities.completas.equipos;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivity;
import es.dorlerel.marca.lfm.adapters.EquipoAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.EquiposUsuarioLFM;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Jornada;
import es.dorlerel.marca.lfm.services.OmnitureCallsLFM;
import es.dorlerel.marca.lfm.services.TareaComunicacion;
import es.dorlerel.marca.lfm.util.Util;
import es.dorlerel.marca.lfm.views.ManualOAleatorioDialog;
import es.dorlerel.marca.lfm.views.RecuperarEquipoBorradorDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class MisEquiposActivity extends LFMActivity implements EquipoAdapter.OnListListener, SwipeRefreshLayout.OnRefreshListener {

    private ListView listadoEquipos;
    private EquipoAdapter itemAdapter;

    /**
     * Replaced on each load in doInBackground and read afterwards in onPostExecute.
     */
    private List<Equipo> equiposUsuario;
    private EquiposUsuarioLFM equiposConection;

    private View capaCabeceraMisEquipos;
    private View capaSinEquipos;
    private SwipeRefreshLayout swipeRefreshEquipos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.layout.activity_mis_equipos);
        //Conexion para obtener los equipos del usuario
        if(equiposConection == null){
            equiposConection = new EquiposUsuarioLFM();
        }
        //Actualización de Avisos
        TextView textAvisos = (TextView) findViewById(R.id.avisos);

        // The notice shows when the current matchday opens and closes. Every space in each date
        // text becomes " a las ", so a date and a time separated by one space read as a phrase.
        // Any exception while building it, such as a missing matchday or date, leaves the notice
        // empty.
        Jornada jornadaActual = datosLFM.obtenerJornadaActual();
        try {
            String fecha = jornadaActual.getFechaHasta().replace(" ", " a las ");
            String fechaDesde = jornadaActual.getFechaDesde().replace(" ", " a las ");
            textAvisos.setText("¡Tienes desde el " + fechaDesde+" hasta el " + fecha + " para hacer tus cambios!");
        } catch (Exception e1) {
            textAvisos.setText("");
        }

        listadoEquipos = (ListView) findViewById(R.id.listadoEquipos);
        swipeRefreshEquipos = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshEquipos);
        capaSinEquipos = findViewById(R.id.capaSinEquipos);
        capaCabeceraMisEquipos = findViewById(R.id.capaCabeceraMisEquipos);
        itemAdapter = new EquipoAdapter(this,R.layout.item_equipo_chusta);
        listadoEquipos.setAdapter(itemAdapter);
        swipeRefreshEquipos.setOnRefreshListener(this);
        swipeRefreshEquipos.setColorSchemeResources(R.color.rojo_marca, R.color.blanco, R.color.rojo_oscuro, R.color.blanco);

        // Listener del boton de Nuevo Equipo - Toda la fila
        LinearLayout nuevoEquipo = (LinearLayout) findViewById(R.id.NuevoEquipoBut);
        nuevoEquipo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmnitureCallsLFM.startActivity(actividad, "Equipos", "Crear", null);
                onNuevoEquipoClicked();
            }
        });
        // The draft defaults to empty, meaning no draft, and the first-login flag defaults to "S".
        String equipoBorrador = Util.obtenerPropiedadString(getApplicationContext(), "pref_equipo_borrador", "");

        String primerLogin = Util.obtenerPropiedadString(getApplicationContext(), "pref_primer_login", "S");

        // On the first login with a saved draft, the flag is set to "N" before jumping to step 2
        // with the draft, so this automatic jump happens once. After that the draft is only
        // offered through the new-team dialog.
        if (!equipoBorrador.equals("") && primerLogin.equals("S")) {
            // Guardar la propiedad como ya ha pasado el primer login
            Util.guardarPropiedad(getApplicationContext(), "pref_primer_login", "N");
            // Pasar directamente a recuperar el equipo borrador
            Intent i = new Intent(actividad, NuevoEquipoPaso2Activity.class);
            i.putExtra("equipoBorrador", true);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
        // Guardamos la posicion del menu para acceder directamente al entrar y selecionar el icono que estoy
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Set to 1 while this screen is in front and reset to -1 in onPause; commit() writes it
        // before returning.
        prefs.edit().putInt("menuPosition", 1).commit();
        //Refresco de equipos
        onRefresh();
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Reiniciamos la posicion del menu guardada

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putInt("menuPosition", -1).commit();
    }

	@Override
	public void onListUpdated(ArrayList<Equipo> data) {
		Toast.makeText(getApplicationContext(), "La lista fue actualizada", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNameClicked(Equipo item) {
		/* Detalle del Equipo */
		Intent i = new Intent(this, DetalleEquipoActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.putExtra("Equipo", item);
		startActivity(i);
	}

	@Override
	public void onNuevoEquipoClicked() {
	    // Whether a non-empty draft is stored decides which of the two dialogs appears.
	    String equipoBorrador = Util.obtenerPropiedadString(actividad, "pref_equipo_borrador", "");
	    if (!equipoBorrador.equals("")){
            mostrarDialogRecuperarEquipoBorrador();
        } else {
            mostrarDialogManualAleatorio();
        }
	}

    private void mostrarDialogRecuperarEquipoBorrador() {
        // Recuperar el equipo borrador
        DialogInterface.OnClickListener listenerNegative = new DialogInterface.OnClickListener() {
            // The negative button resumes the stored draft in step 2.
            public void onClick(DialogInterface dialog, int which) {
            	Intent i = new Intent(actividad, NuevoEquipoPaso2Activity.class);
            	i.putExtra("equipoBorrador", true);
            	i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            	startActivity(i);
                dialog.dismiss();
            }
        };
        // Descartar el borrador y crear un equipo nuevo
        DialogInterface.OnClickListener listenerPositive = new DialogInterface.OnClickListener() {
            // Clearing the draft first means the next tap on the new-team row goes straight to the
            // manual-or-random choice.
            public void onClick(DialogInterface dialog, int which) {
                // El equipo se dejará en blanco
                Util.guardarPropiedad(actividad, "pref_equipo_borrador", "");
                mostrarDialogManualAleatorio();
                dialog.dismiss();
            }
        };
        // Mostramos el dialogo para recuperar el equipo borrador
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        RecuperarEquipoBorradorDialog newFragment = new RecuperarEquipoBorradorDialog(listenerPositive, listenerNegative);
        newFragment.show(ft, "Recuperar_equipo_borrador");
    }

    private void mostrarDialogManualAleatorio() {
        // Crear el equipo de forma aleatoria
        DialogInterface.OnClickListener listenerPositive = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                CrearEquipoAleatorio();
                dialog.dismiss();
            }
        };
        // Crear el equipo manualmente
        DialogInterface.OnClickListener listenerNegative = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                CrearEquipoManualmente();
                dialog.dismiss();
            }
        };
        // Mostramos el dialogo para elegir entre creacion manual o aleatoria
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ManualOAleatorioDialog newFragment = new ManualOAleatorioDialog(listenerPositive, listenerNegative);
        newFragment.show(ft, "Manual_O_Aleatorio");
    }

    public void CrearEquipoAleatorio() {
        // Random creation skips step 1 and opens step 2 with "equipoAleatorio" set to true.
        Intent i = new Intent(this, NuevoEquipoPaso2Activity.class);
        i.putExtra("equipoAleatorio", true);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    public void CrearEquipoManualmente() {
        // Manual creation starts at step 1 with no extras.
        Intent i = new Intent(this, NuevoEquipoPaso1Activity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    @Override
	public void onHacerCambiosClicked(Equipo item) {
		/* Cambiar jugadores del Equipo */
		Intent i = new Intent(this, CambiarJugadoresActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.putExtra("Equipo", item);
		startActivity(i);
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back sends the whole task to the background instead of closing only this screen; the
        // event is then still passed to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK )  {
        	moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onRefresh() {
		lanzarTareaComunicacion();
	}

	@Override
	public void lanzarTareaComunicacion() {
		tareaComunicacionActivity = new TareaComunicacion(actividad) {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Ocultamos la capa de No hay Equipos
				capaSinEquipos.setVisibility(View.GONE);
				// Pongo a todos los layout con el refresh
				swipeRefreshEquipos.setRefreshing(true);

			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				//Se carga el Listview con los equipos anteriormente cargados
				if (result == 0){
					try{
			            itemAdapter.clear();
			            // Sorted with the position comparator before being added, so the rows
			            // follow the teams' position order.
			            Collections.sort(equiposUsuario, Equipo.getPositionComparator());
			            itemAdapter.addAll(equiposUsuario);
						itemAdapter.notifyDataSetChanged();
						TextView numeroEquipos = (TextView) findViewById(R.id.tienesXequipos);
						// The count shown is taken from the adapter after the teams are added.
						numeroEquipos.setText("" + itemAdapter.getCount());
						// Comprobamos si el usuario tiene equipos creados
						if (equiposUsuario != null && equiposUsuario.size() == 0){
							capaCabeceraMisEquipos.setVisibility(View.GONE);
							capaSinEquipos.setVisibility(View.VISIBLE);
						} else {
							capaSinEquipos.setVisibility(View.GONE);
							capaCabeceraMisEquipos.setVisibility(View.VISIBLE);
						}

					}catch(Exception e){
						e.printStackTrace();
					}
				} else{
					//No se carga la lista, mensaje de error.
					Toast.makeText(actividad, "No se han podido recuperar tus equipos", Toast.LENGTH_LONG).show();
				}
				// Runs after both branches, so the swipe indicator stops whether the load worked
				// or not.
				swipeRefreshEquipos.setRefreshing(false);
			}

			@Override
			protected Integer doInBackground(Object... params) {
				int resultado = 0;

				// Reset to an empty list before the call and replaced by the server's list only
				// when the response holds "equipos"; otherwise the result becomes -1.
				equiposUsuario= new ArrayList<Equipo>();
				// No parameters are sent; the connection is given only the activity.
				Hashtable<String, Object> respuesta = equiposConection.ejecutaAccionBackground(actividad, null);
				if (respuesta.containsKey("equipos")) {
					equiposUsuario = (List<Equipo>) respuesta.get("equipos");
				} else {
					resultado = -1;
				}
				return resultado;
			}
		};
		tareaComunicacionActivity.execute();
	}
}
