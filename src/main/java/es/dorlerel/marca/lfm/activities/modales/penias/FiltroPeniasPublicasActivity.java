/*
 * Shows a modal screen where the user filters public peñas by name, province and member range, and
 * hands the chosen filters back to the calling activity. onCreate fills two spinners, each with a
 * placeholder first entry that means "no filter". Their listeners keep the current selection in
 * fields. Nothing is sent until filtrarPenias reads those fields, turns the placeholders into
 * empty strings, puts the three values in a result Intent with RESULT_OK and closes; cancelar
 * closes with no result.
 */
package es.dorlerel.marca.lfm.activities.modales.penias;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivityModal;
import es.dorlerel.marca.lfm.adapters.ProvinciaAdapter;
import es.dorlerel.marca.lfm.adapters.StringLFMStandardAdapter;
import es.dorlerel.marca.lfm.models.Provincia;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * La clase encargada de filtrar las penias publicas del muro
 * por nombre, provincia y numero de miembros.
 */
public class FiltroPeniasPublicasActivity extends LFMActivityModal {


    public static int CODE_REQUEST = 1028;

    /**
     * Filtros de la penia
     */
    private EditText filtroNombrePenia;
    private Spinner spinnerProvincias;
    private Spinner spinnerNumeroMiembros;
    /**
     * Index of the chosen province row; 0 is the placeholder row added in onCreate.
     */
    private int posicionComboProvincia = 0;
    private Provincia provincia = null;
    /**
     * Index of the chosen member range; 0 is the placeholder, and 1 to 7 are read by the switch in
     * filtrarPenias.
     */
    private int posicionNumeroMiembros = 0;

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.penias_muropublico_filtro_activity);

       /*
        * Configuracion
        */
        filtroNombrePenia = (EditText) findViewById(R.id.filtroNombrePenia);


        ArrayList<Provincia> provincias = datosLFM.obtenerProvincias();

        //Le intoducimos una fantasma para el combo
        Provincia proFantasma = new Provincia();
        // The code "-1" is how filtrarPenias tells this placeholder apart from a real province.
        proFantasma.setCodigo("-1");
        proFantasma.setDescripcion("Por provincia");
        // Placed at index 0 so the spinner shows the placeholder first and position 0 means no
        // province filter.
        provincias.add(0, proFantasma);
        Iterator<Provincia> iterator = provincias.iterator();
        // Starts the selection at the placeholder, so provincia is not null if filtrarPenias runs
        // before the spinner's listener has fired.
        provincia = iterator.next();
        spinnerProvincias = (Spinner) findViewById(R.id.filtroProvinciaPenia);
        ProvinciaAdapter mOpcionesAdapter = new ProvinciaAdapter(this, provincias);
        spinnerProvincias.setAdapter(mOpcionesAdapter);

        if (posicionComboProvincia != -1) {
            spinnerProvincias.setSelection(posicionComboProvincia);
        }
        spinnerProvincias.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Obtenemos los datos del elemento seleccionado.
                provincia = (Provincia) parent.getItemAtPosition(position);
                // The position is stored alongside the Provincia, since the spinner selection at
                // creation is set from this index.
                posicionComboProvincia = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // No se selecciona ninguna opción.
            }
        });

        spinnerNumeroMiembros =  (Spinner) findViewById(R.id.filtroMiembrosPenia);
        // The order of these entries fixes the indexes the switch in filtrarPenias depends on, so
        // adding or reordering a range means changing both places.
        ArrayList<String> rangosMiembros = new ArrayList<>();
        rangosMiembros.add("Por Nº de miembros");
        rangosMiembros.add("De 1 a 5");
        rangosMiembros.add("De 6 a 10");
        rangosMiembros.add("De 11 a 20");
        rangosMiembros.add("De 21 a 25");
        rangosMiembros.add("De 26 a 50");
        rangosMiembros.add("De 51 a 100");
        rangosMiembros.add("Más de 100");
        StringLFMStandardAdapter  numeroMiembrosAdapter = new StringLFMStandardAdapter(this,rangosMiembros);
        spinnerNumeroMiembros.setAdapter(numeroMiembrosAdapter);
        spinnerNumeroMiembros.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Obtenemos los datos del elemento seleccionado.
                posicionNumeroMiembros = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // No se selecciona ninguna opción.
            }
        });
    }

    /**
     * Cierra el filtro sin devolver resultado.
     * @param vista Vista.
     */
    public void cancelar(View vista) {
        finish();
    }


    /**
     * Devuelve los filtros elegidos a la actividad que lo invoca.
     * @param vista Vista.
     */
    public void filtrarPenias(View vista) {
        // Obtenemos los filtros y nos los
        // llevamos a la vista de las penias
        Intent intent = new Intent();
        String nombreFiltrado = filtroNombrePenia.getText().toString();

        String miembros ="";

        // Turns the range index into its lower bound, for example index 3 ("De 11 a 20") gives
        // "11" and index 7 ("Más de 100") gives "101". Index 0, the placeholder, falls to default
        // and leaves an empty string, meaning no member filter.
        switch (posicionNumeroMiembros) {
            case 1:
                miembros = "1";
                break;
            case 2:
                miembros = "6";
                break;
            case 3:
                miembros = "11";
                break;
            case 4:
                miembros = "21";
                break;
            case 5:
                miembros = "26";
                break;
            case 6:
                miembros = "51";
                break;
            case 7:
                miembros = "101";
                break;
            default:
                break;
        }

        String provinciaCodigo = "";
        // The placeholder's code "-1" becomes an empty string, so the caller gets "" when no
        // province was chosen.
        if (!provincia.getCodigo().equals("-1")) {
            provinciaCodigo = provincia.getCodigo();
        }
        // The caller reads the results under these three keys, and each value is a String that may
        // be empty.
        intent.putExtra("nombrePena", nombreFiltrado);
        intent.putExtra("provincia", provinciaCodigo);
        intent.putExtra("miembros", miembros);

        setResult(RESULT_OK, intent);
        finish();

    }


    /** {@inheritDoc} */
    @Override
    public void lanzarTareaComunicacion() {
        // No se necesitan recursos de comunicación
    }

}
