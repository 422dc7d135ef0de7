/*
 * Shows the result of one challenge: the two owners' nicks, the round, the visibility kind, and
 * the stake, which gets a sign and a colour depending on who scored more, plus a two-page pager of
 * the teams. onCreate reads the Reto from the "reto_info" extra and draws it at once through
 * configurarVistaReto. It then starts an async task that asks RetosInfoReto for fresh team data
 * and, on success, calls configurarVistaReto again with the replaced reto. The reto field is
 * therefore shared between the UI thread and the background task, and configurarVistaReto must
 * cope with running twice on the same layout.
 */
package es.dorlerel.marca.lfm.activities.completas.retos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.adapters.retos.AdapterVistaRetoEquipos;
import es.dorlerel.marca.lfm.connection.telvaro.retos.RetosInfoReto;
import es.dorlerel.marca.lfm.models.Reto;
import es.dorlerel.marca.lfm.models.RetoEquipo;
import es.dorlerel.marca.lfm.services.ServicioUsuario;
import es.dorlerel.marca.lfm.services.TareaComunicacion;

import java.util.Hashtable;

public class RetoResultadosActivity extends LFMRetosAbtractActivity {

    /**
     * The challenge being shown; first read from the Intent, later replaced by the object the
     * background task gets back.
     */
    private Reto reto;
    /**
     * Created in onCreate before the task is launched, because doInBackground uses it.
     */
    private RetosInfoReto retosInfoReto;
    private AdapterVistaRetoEquipos adapterEquiposReto;
    private TextView enfrentamientoReto, publicoReto, jornadaReto, precioReto;
    private ViewPager paginadorEquipos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.retoresultadosactivity);
        mActionBar.setDisplayHomeAsUpEnabled(true);


        // Without a "reto_info" extra there is nothing to draw, so the screen shows a message and
        // closes itself.
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("reto_info")) {
            retosInfoReto = new RetosInfoReto();
            reto = getIntent().getExtras().getParcelable("reto_info");
            // Draws at once with the data that was passed in; the task below redraws when updated
            // teams arrive.
            configurarVistaReto();
            lanzarTareaComunicacion();//Para actualizar los equipos
        }else {
            Toast.makeText(this, "No se puede mostrar la informacion del reto en este momento, inté" +
                    "ntelo más tarde.", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills every view from the current reto and rebuilds the team pager. It is called from
     * onCreate and again from the task's onPostExecute, so each step has to work on a layout that
     * is already filled.
     */
    public void configurarVistaReto() {
        String tipoRetoDescripcion = "";

        String textoCosteReto = reto.getMoneyFormateado() + " €";

        RetoEquipo equipoPropio, equipoContrario;

        // Chooses the user's side. If there is a challenged team whose owner is not the logged-in
        // nick, the user is taken to be the challenger. Otherwise, when there is no challenged
        // team or the user owns it, the user is the challenged side.
        if(reto.getEquipoRetado() != null && !reto.getEquipoRetado().getNickPropietario().equals(ServicioUsuario.getNickUsuario(this))) {
            equipoPropio = reto.getEquipoRetador();
            equipoContrario = reto.getEquipoRetado();
        } else {
            equipoPropio = reto.getEquipoRetado();
            equipoContrario = reto.getEquipoRetador();
        }

        // For type "A" the reject button is removed from its parent layout. On the second call
        // findViewById no longer finds it, which is why the null check is there.
        if(reto.getTipo().equals("A")) {
            Button boton_rechazar = (Button) findViewById(R.id.btn_rechazar);
            if(boton_rechazar != null) {
                LinearLayout vista_padre_rechazar = (LinearLayout) boton_rechazar.getParent();
                vista_padre_rechazar.removeView(boton_rechazar);
            }
        }


        precioReto = ((TextView) findViewById(R.id.precioReto));
        enfrentamientoReto = ((TextView) findViewById(R.id.enfrentamientoReto));
        publicoReto = ((TextView) findViewById(R.id.publicoReto));
        jornadaReto = ((TextView) findViewById(R.id.jornadaReto));


        jornadaReto.setText("Jornada " + reto.getJornada());
        // Maps the publico code to a word: "V" gives valiente, "N" ciego and "S" visible. Any
        // other code leaves the label as "Reto " with nothing after it.
        if(reto.getPublico().equals("V")) {
            tipoRetoDescripcion += "valiente";
        } else if(reto.getPublico().equals("N")) {
            tipoRetoDescripcion += "ciego";
        } else if(reto.getPublico().equals("S")){
            tipoRetoDescripcion += "visible";
        }
        String textoEnfrentamiento = reto.getEquipoRetador().getNickPropietario() +
                " vs " +
                reto.getEquipoRetado().getNickPropietario();

        // "-" means no points yet for the round; the sign and colour are only set once both sides
        // have points.
        if(!equipoPropio.getEquipo().getPtosJornada().equals("-") && !equipoContrario.getEquipo().getPtosJornada().equals("-")) {
            // Scores may use a comma as the decimal separator, so "12,5" becomes "12.5" and parses
            // as 12.5 before the comparison.
            double misPuntos = Double.parseDouble(equipoPropio.getEquipo().getPtosJornada().replace(',', '.'));
            double susPuntos = Double.parseDouble(equipoContrario.getEquipo().getPtosJornada().replace(',', '.'));

            LinearLayout capa_precioRetos = (LinearLayout) findViewById(R.id.capa_precioRetos);

            // Example: 12.5 for the user against 10 gives the green circle and, if
            // getMoneyFormateado returns "5", the text "+5 €". 10 against 12.5 gives red and "-5
            // €". Equal scores keep the layout's background and add no sign.
            if(misPuntos > susPuntos) {
                capa_precioRetos.setBackgroundResource(R.drawable.reto_circulo_apuesta_verde);
                textoCosteReto = "+"+textoCosteReto;
            } else if(misPuntos < susPuntos) {
                capa_precioRetos.setBackgroundResource(R.drawable.reto_circulo_apuesta_rojo);
                textoCosteReto = "-"+textoCosteReto;
            }
        }

        precioReto.setText(textoCosteReto);

        publicoReto.setText("Reto " + tipoRetoDescripcion);
        enfrentamientoReto.setText(textoEnfrentamiento);

        // A new adapter is built on each call, so after a refresh the pager shows the teams of the
        // current reto.
        adapterEquiposReto = new AdapterVistaRetoEquipos(getSupportFragmentManager(), reto, this);
        paginadorEquipos = (ViewPager) findViewById(R.id.paginador_reto_info);
        paginadorEquipos.setAdapter(adapterEquiposReto);


        paginadorEquipos.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            // The two radio buttons act as a page indicator. They are updated on every scroll
            // callback rather than in onPageSelected, following the page at the left edge;
            // positions other than 0 and 1 change nothing.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                RadioButton rBtnPagina1 = (RadioButton) findViewById(R.id.pagina_equipo_reto1);
                RadioButton rBtnPagina2 = (RadioButton) findViewById(R.id.pagina_equipo_reto2);

                switch (position) {
                    case 0:
                        rBtnPagina1.setChecked(true);
                        rBtnPagina2.setChecked(false);
                        break;

                    case 1:
                        rBtnPagina1.setChecked(false);
                        rBtnPagina2.setChecked(true);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * While this screen is in the foreground, "menuPosition" in the default preferences holds 4;
     * onPause sets it back to -1. commit writes synchronously.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPref.edit().putInt("menuPosition", 4).commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPref.edit().putInt("menuPosition", -1).commit();
    }

    /**
     * Takes a View so it can serve as an onClick handler. CLEAR_TOP returns to an existing
     * instance of the target by clearing the activities above it, and finish removes this screen.
     */
    public void irRetosMisRetos(View vista) {
        Intent i = new Intent(this, RetosMisRetosActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    public void irRetosPublicos(View vista) {
        Intent i = new Intent(this, RetosPublicosActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    public void irRetosInfo(View vista) {
        Intent i = new Intent(this, RetosActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    /***
     * Lanza una tarea de comunicación asíncrona para obtener los datos del reto
     */
    @Override
    public void lanzarTareaComunicacion() {
        // tareaComunicacionActivity and actividad are inherited from the parent activity.
        tareaComunicacionActivity = new TareaComunicacion(actividad) {
            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // A 0 result rebuilds the view from the reto that doInBackground stored. Any other
                // value keeps the first drawing and shows a message.
                if(result == 0) {
                    //Resultado correcto
                    configurarVistaReto();

                } else {
                    Toast.makeText(actividad, "No se han podido obtener los equipos del reto", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected Integer doInBackground(Object... parameters) {
                int resultado = 0;

                // The current reto is sent under "reto_para_lanzar" and an updated one is expected
                // back under the same key; a response without that key yields -1.
                Hashtable<String, Object> parametros = new Hashtable<String, Object>();
                parametros.put("reto_para_lanzar", reto);
                Hashtable<String, Object> respuesta = retosInfoReto.ejecutaAccionBackground(actividad, parametros);

                if(respuesta.containsKey("reto_para_lanzar")) {
                    // Assigned on the background thread and read by configurarVistaReto on the UI
                    // thread once the task has finished.
                    reto = (Reto) respuesta.get("reto_para_lanzar");
                } else {
                    resultado = -1;
                }

                return resultado;
            }
        };
        tareaComunicacionActivity.execute();
    }
}
