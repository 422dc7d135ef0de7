/*
 * Runs the address step of user registration. ejecutaAccion loads the country list and the
 * fiscal-residence list in background tasks. When the countries arrive, Spain's entry is selected,
 * and that selection loads its provinces; choosing a province then loads its cities. For any other
 * country, the province and city spinners are swapped for free-text fields.
 * completarRegistroUsuario copies the form into a RegistroUsuario and checks it in a fixed order,
 * marking the first field that fails. configuracionPaso has to run before the other methods,
 * because every view field is null until it binds them.
 */
package com.telvaro.marca.registromarcaapuestas.adapters;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvaro.marca.registromarcaapuestas.R;
import com.telvaro.marca.registromarcaapuestas.comunicacion.registro.APIRegistroCiudades;
import com.telvaro.marca.registromarcaapuestas.comunicacion.registro.APIRegistroPaises;
import com.telvaro.marca.registromarcaapuestas.comunicacion.registro.APIRegistroRegiones;
import com.telvaro.marca.registromarcaapuestas.comunicacion.registro.APIRegistroResidenciaFiscales;
import com.telvaro.marca.registromarcaapuestas.model.APIRegistroRespuesta;
import com.telvaro.marca.registromarcaapuestas.model.DatoIdValue;
import com.telvaro.marca.registromarcaapuestas.model.RegistroUsuario;
import com.telvaro.marca.registromarcaapuestas.views.ViewPagerRegistro;

/**
 * The adapter fields stay null until their background load succeeds, so completarRegistroUsuario
 * checks a spinner's count or an adapter for null before reading from it.
 */
public class VistaPaso2Direccion extends VistaPasoRegistro {
	/**
	 * Id of Spain's entry in the country list, taken from the countries response. It is null until
	 * that response arrives, and String.equals never matches null, so before then no country is
	 * treated as Spain.
	 */
	private String codSpania;

    // Datos para registro
    private EditText direccionRegistro;
    private EditText pisoPuertaRegistro;
    private Spinner paisRegistro;
    private Spinner provinciadRegistro;
    private EditText provinciaTextoRegistro;
    private Spinner localidadRegistro;
    private EditText localidadTextoRegistro;
    private EditText codigoPostalRegistro;
    private Spinner comboRegionFiscalRegistro;

    // Text de info/errores
    private TextView descripcionDireccionRegistro;
    private TextView descripcionPisoPuertaRegistro;
    private TextView descripcionCodigoPostalRegistro;
    private TextView descripcionPaisRegistro;
    private TextView descripcionProvinciaRegistro;
    private TextView descripcionLocalidadRegistro;
    private TextView descripcionRegionFiscalRegistro;

    private ProgressBar progressPais;
    private ProgressBar progressProvincia;
    private ProgressBar progressLocalidad;
    private ProgressBar progressRegionFiscal;

    /**
     * One client per list, each called from a task's doInBackground with the activity as context.
     */
    private APIRegistroPaises apiRegistroPaises;
    private APIRegistroRegiones apiRegistroRegiones;
    private APIRegistroCiudades apiRegistroCiudades;
    private APIRegistroResidenciaFiscales apiRegistroResidenciasFiscales;

    /**
     * Each field is reassigned whenever a new request starts for its list, and nothing in this
     * class cancels a task held here.
     */
    private AsyncTask<String, Integer, APIRegistroRespuesta> obtenerPaises;
    private AsyncTask<String, Integer, APIRegistroRespuesta> obtenerRegiones;
    private AsyncTask<String, Integer, APIRegistroRespuesta> obtenerCiudades;
    private AsyncTask<String, Integer, APIRegistroRespuesta> obtenerResidenciasFiscales;

    /**
     * Each adapter is built from a successful response with a placeholder whose id is "-1" at
     * position 0, so a spinner position indexes straight into its adapter.
     */
    private AdapterSpinnerDatoIdValue adapterSpinnerPaises, adapterSpinnerProvincias, adapterSpinnerLocalidades, adapterSpinnerResidenciasFiscales;
	
	public VistaPaso2Direccion() {
		super();
		layoutPaso = R.layout.layout_registro_3_direccion;

        // The clients are created once here and reused by every request this step makes.
        apiRegistroPaises = new APIRegistroPaises();
        apiRegistroRegiones = new APIRegistroRegiones();
        apiRegistroCiudades = new APIRegistroCiudades();
        apiRegistroResidenciasFiscales = new APIRegistroResidenciaFiscales();
	}

    @Override
    public void refrescaDatosPaso(RegistroUsuario datosRegistroUsuario) {

    }

	@Override
	public boolean completarRegistroUsuario(RegistroUsuario registroUsuario) {
		// Delegates with no pager, so the result comes from the same copy-and-check steps.
		return completarRegistroUsuario(registroUsuario, null);
	}
	
	/**
	 * Writes the form into registroUsuario and then validates it, returning true only when every
	 * check passes. The writes happen even when validation fails. The error labels are reset on
	 * each call, so only the current first failure is shown.
	 */
	@Override
	public boolean completarRegistroUsuario(RegistroUsuario registroUsuario,
			ViewPagerRegistro pasos_registro) {
		
		boolean validacion = false;

        // Trimming first means input made only of spaces is stored as empty and fails the empty
        // checks below.
        registroUsuario.setAddress(direccionRegistro.getText().toString().trim());
        registroUsuario.setAddrNumber(pisoPuertaRegistro.getText().toString().trim());
        registroUsuario.setAddrPostalCode(codigoPostalRegistro.getText().toString().trim());

        // País
        if(paisRegistro.getCount() > 0) {
            // The spinner has items only after the country list loaded; before that, the country
            // already held by registroUsuario is left as it was. The placeholder has id "-1",
            // which parses to -1 and fails the country check.
            DatoIdValue datoPais = adapterSpinnerPaises.getItem(paisRegistro.getSelectedItemPosition());
            int codeCountry = Integer.parseInt(datoPais.getId());
            registroUsuario.setCountry(codeCountry);

            // Spain takes coded province and city from the spinners; any other country takes typed
            // text with code 0.
            if(datoPais.getId().equals(codSpania)) {
                // España

                if (adapterSpinnerProvincias != null && adapterSpinnerLocalidades != null && adapterSpinnerLocalidades.getCount() > 0) {
                    // Provincia
                    int indexProvinciaRegistro = provinciadRegistro.getSelectedItemPosition();
                    // A spinner with no selection reports -1 (AdapterView.INVALID_POSITION), which
                    // is stored as the code so the province check rejects it.
                    if (indexProvinciaRegistro > -1) {
                        DatoIdValue datoRegion = adapterSpinnerProvincias.getItem(indexProvinciaRegistro);
                        // Example: leaving the "Elige tu provincia" placeholder selected stores
                        // code -1 with that label as text. The text passes the empty check, but
                        // the -1 code fails the province check.
                        int codeRegion = Integer.parseInt(datoRegion.getId());
                        registroUsuario.setRegionCode(codeRegion);

                        registroUsuario.setRegionText(datoRegion.getValor());
                    } else {
                        registroUsuario.setRegionCode(indexProvinciaRegistro);
                    }

                    // Ciudad
                    int indexLocalidadRegistro = localidadRegistro.getSelectedItemPosition();
                    // Cities follow the same rule: the placeholder or no selection leaves code -1.
                    if (indexLocalidadRegistro > -1) {
                        DatoIdValue datoCiudad = adapterSpinnerLocalidades.getItem(indexLocalidadRegistro);
                        int codeCity = Integer.parseInt(datoCiudad.getId());
                        registroUsuario.setCityCode(codeCity);

                        registroUsuario.setCityText(datoCiudad.getValor());
                    } else {
                        registroUsuario.setCityCode(indexLocalidadRegistro);
                    }
                }
                else {
                    // Lists not loaded yet: nothing is chosen, so validation must reject it.
                    registroUsuario.setRegionCode(-1);
                    registroUsuario.setRegionText("");
                    registroUsuario.setCityCode(-1);
                    registroUsuario.setCityText("");
                }
            }
            else {
                // Fuera de España

                registroUsuario.setRegionCode(0);
                registroUsuario.setCityCode(0);

                registroUsuario.setRegionText(provinciaTextoRegistro.getText().toString().trim());
                registroUsuario.setCityText(localidadTextoRegistro.getText().toString().trim());
            }
        }

        // Región fiscal
        if(comboRegionFiscalRegistro.getCount() > 0) {
            DatoIdValue datoRegFiscal = adapterSpinnerResidenciasFiscales.getItem(comboRegionFiscalRegistro.getSelectedItemPosition());
            int codeFiscalREgion= Integer.parseInt(datoRegFiscal.getId());
            registroUsuario.setFiscalResidence(codeFiscalREgion);
        }

        /**
         * Ocultamos labels de error
         */
        descripcionDireccionRegistro.setVisibility(TextView.GONE);
        descripcionDireccionRegistro.setTextColor(getActivity().getResources().getColor(R.color.texto_oscuro));
        descripcionPisoPuertaRegistro.setVisibility(TextView.GONE);
        descripcionPisoPuertaRegistro.setTextColor(getActivity().getResources().getColor(R.color.texto_oscuro));
        descripcionCodigoPostalRegistro.setVisibility(TextView.GONE);
        descripcionCodigoPostalRegistro.setTextColor(getActivity().getResources().getColor(R.color.texto_oscuro));
        descripcionPaisRegistro.setVisibility(TextView.GONE);
        descripcionPaisRegistro.setTextColor(getActivity().getResources().getColor(R.color.texto_oscuro));
        descripcionProvinciaRegistro.setVisibility(TextView.GONE);
        descripcionProvinciaRegistro.setTextColor(getActivity().getResources().getColor(R.color.texto_oscuro));
        descripcionLocalidadRegistro.setVisibility(TextView.GONE);
        descripcionLocalidadRegistro.setTextColor(getActivity().getResources().getColor(R.color.texto_oscuro));
        descripcionRegionFiscalRegistro.setVisibility(TextView.GONE);
        descripcionRegionFiscalRegistro.setTextColor(getActivity().getResources().getColor(R.color.texto_oscuro));

        // The checks stop at the first failure. That field's label becomes visible in red and the
        // field takes focus; the fields after it are not checked on this call.
        if(registroUsuario.getAddress().trim().equals("")) {
            descripcionDireccionRegistro.setVisibility(TextView.VISIBLE);
            descripcionDireccionRegistro.setTextColor(getActivity().getResources().getColor(R.color.rojo_marca));
            direccionRegistro.requestFocus();
        }
        else if(registroUsuario.getAddrNumber().trim().equals("")) {
            descripcionPisoPuertaRegistro.setVisibility(TextView.VISIBLE);
            descripcionPisoPuertaRegistro.setTextColor(getActivity().getResources().getColor(R.color.rojo_marca));
            pisoPuertaRegistro.requestFocus();
        }
        else if(registroUsuario.getCountry() == -1) {
            descripcionPaisRegistro.setVisibility(TextView.VISIBLE);
            descripcionPaisRegistro.setTextColor(getActivity().getResources().getColor(R.color.rojo_marca));
            paisRegistro.requestFocus();
        }
        else if(registroUsuario.getRegionText().trim().equals("") || registroUsuario.getRegionCode() == -1) {
            descripcionProvinciaRegistro.setVisibility(TextView.VISIBLE);
            descripcionProvinciaRegistro.setTextColor(getActivity().getResources().getColor(R.color.rojo_marca));
            provinciadRegistro.requestFocus();
        }
        else if(registroUsuario.getCityText().trim().equals("") || registroUsuario.getCityCode() == -1) {
            descripcionLocalidadRegistro.setVisibility(TextView.VISIBLE);
            descripcionLocalidadRegistro.setTextColor(getActivity().getResources().getColor(R.color.rojo_marca));
            localidadRegistro.requestFocus();
        }
        else if(registroUsuario.getAddrPostalCode().trim().equals("")) {
            descripcionCodigoPostalRegistro.setVisibility(TextView.VISIBLE);
            descripcionCodigoPostalRegistro.setTextColor(getActivity().getResources().getColor(R.color.rojo_marca));
            codigoPostalRegistro.requestFocus();
        }
        else if(registroUsuario.getFiscalResidence() == -1) {
            descripcionRegionFiscalRegistro.setVisibility(TextView.VISIBLE);
            descripcionRegionFiscalRegistro.setTextColor(getActivity().getResources().getColor(R.color.rojo_marca));
            comboRegionFiscalRegistro.requestFocus();
        }
        else {
            // Reached only when all seven checks pass.
            validacion = true;
        }

		return validacion;
	}
	
	@Override
	public void configuracionPaso(View rootview) {
        // Binds every view by id from the step's root view and then attaches the listeners.
        // ejecutaAccion and completarRegistroUsuario use these fields directly, so this must run
        // first.
        descripcionDireccionRegistro = (TextView) rootview.findViewById(R.id.descripcionDireccionRegistro);
        descripcionPisoPuertaRegistro = (TextView) rootview.findViewById(R.id.descripcionPisoPuertaRegistro);
        descripcionCodigoPostalRegistro = (TextView) rootview.findViewById(R.id.descripcionCodigoPostalRegistro);
        descripcionPaisRegistro = (TextView) rootview.findViewById(R.id.descripcionPaisRegistro);
        descripcionProvinciaRegistro = (TextView) rootview.findViewById(R.id.descripcionProvinciaRegistro);
        descripcionLocalidadRegistro = (TextView) rootview.findViewById(R.id.descripcionLocalidadRegistro);
        descripcionRegionFiscalRegistro = (TextView) rootview.findViewById(R.id.descripcionRegionFiscalRegistro);

		direccionRegistro = (EditText) rootview.findViewById(R.id.direccionRegistro);
        pisoPuertaRegistro = (EditText) rootview.findViewById(R.id.pisoPuertaRegistro);
        paisRegistro = (Spinner) rootview.findViewById(R.id.paisRegistro);
        progressPais = (ProgressBar) rootview.findViewById(R.id.progressPais);
        provinciadRegistro = (Spinner) rootview.findViewById(R.id.provinciadRegistro);
        progressProvincia = (ProgressBar) rootview.findViewById(R.id.progressProvincia);
        provinciaTextoRegistro = (EditText) rootview.findViewById(R.id.provinciaTextoRegistro);
        localidadRegistro = (Spinner) rootview.findViewById(R.id.localidadRegistro);
        progressLocalidad = (ProgressBar) rootview.findViewById(R.id.progressLocalidad);
        localidadTextoRegistro = (EditText) rootview.findViewById(R.id.localidadTextoRegistro);
        codigoPostalRegistro = (EditText) rootview.findViewById(R.id.codigoPostalRegistro);
        comboRegionFiscalRegistro = (Spinner) rootview.findViewById(R.id.comboRegionFiscalRegistro);
        progressRegionFiscal = (ProgressBar) rootview.findViewById(R.id.progressRegionFiscal);
		
		// The three text fields show their hint label only while focused. Losing focus also hides
		// a red error label, but its red colour stays until the next validation resets it.
		direccionRegistro.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					descripcionDireccionRegistro.setVisibility(TextView.VISIBLE);
				}
				else {
					descripcionDireccionRegistro.setVisibility(TextView.GONE);
				}
			}
		});

        pisoPuertaRegistro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    descripcionPisoPuertaRegistro.setVisibility(TextView.VISIBLE);
                }
                else {
                    descripcionPisoPuertaRegistro.setVisibility(TextView.GONE);
                }
            }
        });

        codigoPostalRegistro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    descripcionCodigoPostalRegistro.setVisibility(TextView.VISIBLE);
                }
                else {
                    descripcionCodigoPostalRegistro.setVisibility(TextView.GONE);
                }
            }
        });

        // The country selection decides which province and city inputs are shown, and for Spain it
        // starts the province load.
        paisRegistro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This spinner receives an adapter only in the countries callback, right after
                // adapterSpinnerPaises is assigned, so that field is set by the time a selection
                // arrives here.
                DatoIdValue datoPais = adapterSpinnerPaises.getItem(paisRegistro.getSelectedItemPosition());
                // A match with codSpania swaps in the coded spinners and hides the free-text
                // fields.
                if(datoPais.getId().equals(codSpania)) {
                    provinciadRegistro.setVisibility(Spinner.VISIBLE);
                    localidadRegistro.setVisibility(Spinner.VISIBLE);
                    provinciaTextoRegistro.setVisibility(EditText.GONE);
                    localidadTextoRegistro.setVisibility(EditText.GONE);

                    // Obtener provincias
                    obtenerRegiones = new AsyncTask<String, Integer, APIRegistroRespuesta>() {

                        @Override
                        protected void onPreExecute() {
                            progressProvincia.setVisibility(ProgressBar.VISIBLE);
                        }

                        @Override
                        protected void onPostExecute(APIRegistroRespuesta result) {
                            progressProvincia.setVisibility(ProgressBar.GONE);
                            // A null result or null status counts as a failed request and is only
                            // logged. Any province list already in the spinner stays in place.
                            if(result != null && result.getCodStatus() != null) {
                                if (!result.getCodStatus().equals("0")) {
                                    Log.v("LFM", "ERROR: " + result.getMensaje());
                                }
                                else {
                                    // The placeholder is inserted into the response's own list
                                    // before the adapter is built, so every real province moves up
                                    // one position and position 0 holds "-1".
                                    result.getDatos().add(0, new DatoIdValue("-1", "Elige tu provincia"));
                                    adapterSpinnerProvincias = new AdapterSpinnerDatoIdValue(getActivity(), result.getDatos());
                                    provinciadRegistro.setAdapter(adapterSpinnerProvincias);

                                    adapterSpinnerProvincias.notifyDataSetChanged();
                                }
                            }
                            else {
                                Log.v("LFM", "No se han podido obtener las provincias...");
                            }
                        }

                        @Override
                        protected APIRegistroRespuesta doInBackground(String... params) {
                            Log.v("LFM", "Se van a obtener las provincias");
                            // Runs off the UI thread; the selected country id arrives through
                            // execute as params[0].
                            return apiRegistroRegiones.ejecutaAccionInBackground(getActivity(), params[0]);
                        }
                    };
                    // A new province request starts on every Spain selection, even when provinces
                    // were already loaded.
                    obtenerRegiones.execute(datoPais.getId());
                }
                else {
                    // Any other country hides the spinners and their progress bars and shows the
                    // typed fields. The province and city adapters are kept, and choosing Spain
                    // again requests the provinces anew.
                    provinciadRegistro.setVisibility(Spinner.GONE);
                    progressProvincia.setVisibility(ProgressBar.GONE);
                    localidadRegistro.setVisibility(Spinner.GONE);
                    progressLocalidad.setVisibility(ProgressBar.GONE);
                    provinciaTextoRegistro.setVisibility(EditText.VISIBLE);
                    localidadTextoRegistro.setVisibility(EditText.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A province selection loads the cities for that province. Selecting the placeholder row
        // also lands here, and its id "-1" is sent as the request parameter.
        provinciadRegistro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // adapterSpinnerProvincias is assigned just before this spinner gets its adapter,
                // so it holds the list that the position refers to.
                DatoIdValue datoProvincia = adapterSpinnerProvincias.getItem(provinciadRegistro.getSelectedItemPosition());

                // Obtener localidades
                obtenerCiudades = new AsyncTask<String, Integer, APIRegistroRespuesta>() {

                    @Override
                    protected void onPreExecute() {
                        progressLocalidad.setVisibility(ProgressBar.VISIBLE);
                    }

                    @Override
                    protected void onPostExecute(APIRegistroRespuesta result) {
                        progressLocalidad.setVisibility(ProgressBar.GONE);
                        if(result != null && result.getCodStatus() != null) {
                            if (!result.getCodStatus().equals("0")) {
                                Log.v("LFM", "ERROR: " + result.getMensaje());
                            }
                            else {
                                // Same placeholder rule as for provinces: position 0 holds "-1",
                                // so a city left unchosen fails validation.
                                result.getDatos().add(0, new DatoIdValue("-1", "Elige tu localidad"));
                                adapterSpinnerLocalidades = new AdapterSpinnerDatoIdValue(getActivity(), result.getDatos());
                                localidadRegistro.setAdapter(adapterSpinnerLocalidades);

                                adapterSpinnerLocalidades.notifyDataSetChanged();
                            }
                        }
                        else {
                            Log.v("LFM", "No se han podido obtener las localidades...");
                        }
                    }

                    @Override
                    protected APIRegistroRespuesta doInBackground(String... params) {
                        Log.v("LFM", "Se van a obtener las localidades");
                        return apiRegistroCiudades.ejecutaAccionInBackground(getActivity(), params[0]);
                    }
                };
                // The province id is passed to the cities API as params[0].
                obtenerCiudades.execute(datoProvincia.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
	}

	@Override
	public void ejecutaAccion() {
        // Starts the two loads that depend on no other selection. Each callback changes only its
        // own spinner and progress bar, plus codSpania for the countries.
        obtenerPaises = new AsyncTask<String, Integer, APIRegistroRespuesta>() {

            @Override
            protected void onPreExecute() {
                progressPais.setVisibility(ProgressBar.VISIBLE);
            }

            @Override
            protected void onPostExecute(APIRegistroRespuesta result) {
                progressPais.setVisibility(ProgressBar.GONE);
                if(result != null && result.getCodStatus() != null) {
                    if (!result.getCodStatus().equals("0")) {
                        Log.v("LFM", "ERROR: " + result.getMensaje());
                    }
                    else {
                        // codSpania is set before the spinner gets its adapter, so the country
                        // listener fired by the selection below can already compare against it.
                        codSpania = result.getInformacion().get("idEsp");

                        // After this insert, real countries start at position 1.
                        result.getDatos().add(0, new DatoIdValue("-1", "Elige tu país"));
                        adapterSpinnerPaises = new AdapterSpinnerDatoIdValue(getActivity(), result.getDatos());
                        paisRegistro.setAdapter(adapterSpinnerPaises);

                        // Seleccionar España
                        DatoIdValue idValueSpania = new DatoIdValue(codSpania, "");
                        // Spain's position is found with indexOf on a new entry that has Spain's
                        // id and an empty label, so the match depends on how DatoIdValue defines
                        // equality.
                        int positionEspania = adapterSpinnerPaises.getData().indexOf(idValueSpania);
                        // This selection fires the country listener, which loads the provinces
                        // without the user touching the spinner.
                        paisRegistro.setSelection(positionEspania);

                        adapterSpinnerPaises.notifyDataSetChanged();
                    }
                }
                else {
                    Log.v("LFM", "No se han podido obtener los paises...");
                }
            }

            @Override
            protected APIRegistroRespuesta doInBackground(String... params) {
                Log.v("LFM", "Se van a obtener los paises");
                // Unlike the region and city requests, the country request takes no id.
                return apiRegistroPaises.ejecutaAccionInBackground(getActivity());
            }
        };
        obtenerPaises.execute();

        obtenerResidenciasFiscales = new AsyncTask<String, Integer, APIRegistroRespuesta>() {

            @Override
            protected void onPreExecute() {
                progressRegionFiscal.setVisibility(ProgressBar.VISIBLE);
            }

            @Override
            protected void onPostExecute(APIRegistroRespuesta result) {
                progressRegionFiscal.setVisibility(ProgressBar.GONE);
                if(result != null && result.getCodStatus() != null) {
                    if (!result.getCodStatus().equals("0")) {
                        Log.v("LFM", "ERROR: " + result.getMensaje());
                    }
                    else {
                        // The placeholder at position 0 leaves fiscal residence -1 until a real
                        // entry is chosen.
                        result.getDatos().add(0, new DatoIdValue("-1", "Elige tu residencia fiscal"));
                        adapterSpinnerResidenciasFiscales = new AdapterSpinnerDatoIdValue(getActivity(), result.getDatos());
                        comboRegionFiscalRegistro.setAdapter(adapterSpinnerResidenciasFiscales);

                        adapterSpinnerResidenciasFiscales.notifyDataSetChanged();
                    }
                }
                else {
                    Log.v("LFM", "No se han podido obtener las regiones fiscales...");
                }
            }

            @Override
            protected APIRegistroRespuesta doInBackground(String... params) {
                Log.v("LFM", "Se van a obtener las regiones fiscales");
                // Called with the fixed argument "0" rather than an id from another list, so this
                // list does not wait on any selection.
                return apiRegistroResidenciasFiscales.ejecutaAccionInBackground(getActivity(), "0");
            }
        };
        // Started right after the countries task, without waiting for it to finish.
        obtenerResidenciasFiscales.execute();
	}
}
