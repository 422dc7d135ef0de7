/*
 * Collects the personal-data step of a registration flow: name, surnames, sex, birth date,
 * nationality and a Spanish DNI or NIE. configuracionPaso binds the views and wires the hints and
 * listeners, and ejecutaAccion then loads the nationality list, which sets codSpania and the
 * spinner adapter. completarRegistroUsuario sends the typed document to a server check in the
 * background. Its onPostExecute copies the form into the RegistroUsuario, validates it, and
 * advances the ViewPagerRegistro only when the data pass and the server says the document is not
 * yet registered. The spinner, adapter and codSpania are shared state, so checks work on
 * nationality only after the list has loaded.
 */
package com.telvaro.marca.registromarcaapuestas.adapters;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telvaro.marca.registromarcaapuestas.R;
import com.telvaro.marca.registromarcaapuestas.comunicacion.registro.APIRegistroComprobarDNI;
import com.telvaro.marca.registromarcaapuestas.comunicacion.registro.APIRegistroNacionalidades;
import com.telvaro.marca.registromarcaapuestas.model.APIRegistroRespuesta;
import com.telvaro.marca.registromarcaapuestas.model.DatoIdValue;
import com.telvaro.marca.registromarcaapuestas.model.RegistroUsuario;
import com.telvaro.marca.registromarcaapuestas.util.UtilData;
import com.telvaro.marca.registromarcaapuestas.views.ViewPagerRegistro;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class VistaPaso1DatosPersonales extends VistaPasoRegistro {
	
	/**
	 * Background load of the nationality list. ejecutaAccion creates a new one on each call
	 * because an AsyncTask can run only once.
	 */
	private AsyncTask<String, Integer, APIRegistroRespuesta> obtenerNacionalidades;
	/**
	 * Existence check started each time one of the five document fields loses focus.
	 */
	private AsyncTask<String, Integer, APIRegistroRespuesta> comprobarDocumentoIdentidad;
	/**
	 * Server check plus local validation started by completarRegistroUsuario.
	 */
	private AsyncTask<String, Integer, APIRegistroRespuesta> comprobarDatoRegistroUsuario;
	private TextView descripcionAdicionalNombreRegistro;
	private TextView descripcionNombreRegistro;
	private TextView descripcionApellido1Registro;
	private TextView descripcionApellido2Registro;
	private EditText nombreRegistro;
	private EditText apellido1Registro;
	private EditText apellido2Registro;
	private RadioButton radioButtonHombre;
	private RadioButton radioButtonMujer;
	private DatePicker fechaDeNacimientoRegistro;
	private TextView descripcionFechaDeNacimientoRegistro;
	private Spinner comboNacionalidadRegistro;
	private ProgressBar progresoCargaNacinalidades;
	private EditText numeroDNIRegistro;
	private EditText letraDNIRegistro;
	private EditText letraNIERegistro;
	private EditText numeroNIERegistro;
	private EditText caracterNIERegistro;
	/**
	 * Null until the nationality list loads; every read of it is guarded by
	 * comboNacionalidadRegistro.getCount()>0.
	 */
	private AdapterSpinnerDatoIdValue adapterSpinnerDatoIdValue;
	private TextView descripcionDNI;
	/**
	 * Spain's nationality id, read from the "idEsp" entry of the nationality response. It stays
	 * null until then, and it decides between the DNI and NIE layouts and document types.
	 */
	private String codSpania;
	private APIRegistroNacionalidades apiRegistroNacionalidades;
	private View capaDNI;
	private View tituloCapaDNI;
	private View capaNIE;
	private View tituloCapaNIE;
	private APIRegistroComprobarDNI apiRegistroComprobarDNI;
	private Button paso_siguiente_reg2_personales;
	private ProgressBar progresoComprobacionesReg2_personales;

	/**
	 * Only sets the layout and creates the two API helpers. The views are bound later in
	 * configuracionPaso.
	 */
	public VistaPaso1DatosPersonales() {
		layoutPaso=R.layout.layout_registro_2_personales;
		apiRegistroNacionalidades=new APIRegistroNacionalidades();
		apiRegistroComprobarDNI=new APIRegistroComprobarDNI();
	}
	
	/**
	 * Does nothing: this step never writes registroUsuario values back into its fields.
	 */
	@Override
	public void refrescaDatosPaso(RegistroUsuario datosRegistroUsuario) {
	}

	/**
	 * Passes a null pager, so the checks and messages run but the page never changes.
	 */
	@Override
	public boolean completarRegistroUsuario(RegistroUsuario registroUsuario) {
		return completarRegistroUsuario(registroUsuario,null);
	}
	
	/**
	 * Always returns false at once. The real outcome arrives later in onPostExecute, which fills
	 * registroUsuario and may move the pager forward by one page.
	 */
	@Override
	public boolean completarRegistroUsuario(final RegistroUsuario registroUsuario,final ViewPagerRegistro pasos_registro) {
		
		comprobarDatoRegistroUsuario = new AsyncTask<String, Integer, APIRegistroRespuesta>() {
			
			@Override
			protected void onPreExecute() {
				// Hides the next button until the check returns, so a second check can't be
				// started while one is pending.
				paso_siguiente_reg2_personales.setVisibility(View.GONE);
				// Hacemos visible el progress
				progresoComprobacionesReg2_personales.setVisibility(View.VISIBLE);
			}
			
			@Override
			protected void onPostExecute(APIRegistroRespuesta result) {
				// Restores the button before any other test, so it comes back even when the result
				// is null or an error.
				paso_siguiente_reg2_personales.setVisibility(View.VISIBLE);
				progresoComprobacionesReg2_personales.setVisibility(View.GONE);
				// On a null result, a status other than "0" or an empty data list, only a log line
				// is written. registroUsuario is left untouched and no message appears on screen.
				if (result!=null&&result.getCodStatus()!=null){
					if (!result.getCodStatus().equals("0")){
						Log.v("LFM", "ERROR: "+result.getMensaje());
					}else{
						if (result.getDatos().size()==0){
							Log.v("LFM", "ERROR - NO HAY DATOS: "+result.getMensaje());
						}else{
							
							// guardo los datos en el objeto registro usuario
							
							registroUsuario.setFirstName(nombreRegistro.getText().toString().trim());
							registroUsuario.setLastName(apellido1Registro.getText().toString().trim());
							registroUsuario.setLastName2(apellido2Registro.getText().toString().trim());
							// If neither button is checked, gender keeps whatever value
							// registroUsuario already held. The check further down treats 0 as no
							// selection.
							if (radioButtonHombre.isChecked()){
								registroUsuario.setGender(1);
								registroUsuario.setPersonTitle(1);
							}else if (radioButtonMujer.isChecked()){
								registroUsuario.setGender(2);
								registroUsuario.setPersonTitle(2);
							}
							// Nationality and document are filled only once the spinner has items,
							// that is after ejecutaAccion's load succeeded.
							if (comboNacionalidadRegistro.getCount()>0) {
								
								DatoIdValue datoNacionalidad=adapterSpinnerDatoIdValue.getItem(comboNacionalidadRegistro.getSelectedItemPosition());
								// Choosing the placeholder gives nationality -1, which the
								// nationality check below rejects.
								registroUsuario.setNationality(Integer.parseInt(datoNacionalidad.getId()));
								// Fiscal residence is always set to Spain's id, whatever
								// nationality is chosen.
								registroUsuario.setCountryFiscalResidence(Integer.parseInt(codSpania));
								// Spanish nationality means document type 2 (DNI). Any other id,
								// including the placeholder, means type 3 (NIE).
								if (datoNacionalidad.getId().equals(codSpania)) {
									registroUsuario.setDocumentType(2);
									// The number is stored only when exactly 8 trimmed digits are
									// typed. Otherwise documentNumber is cleared and fails the
									// check below. The untrimmed text is concatenated, so
									// surrounding spaces reach the validator.
									if (numeroDNIRegistro.getText().toString().trim().length()==8){
										registroUsuario.setDocumentNumber(numeroDNIRegistro.getText().toString() + letraDNIRegistro.getText().toString());
									} else {
										registroUsuario.setDocumentNumber("");
									}
								} else {
									registroUsuario.setDocumentType(3);
									// An NIE is stored only when its middle part has exactly 7
									// characters, in the order letter + number + character;
									// otherwise documentNumber is cleared, as for the DNI.
									if (numeroNIERegistro.getText().toString().trim().length()==7){
										registroUsuario.setDocumentNumber(letraNIERegistro.getText().toString() + numeroNIERegistro.getText().toString() + caracterNIERegistro.getText().toString());
									} else {
										registroUsuario.setDocumentNumber("");
									}
								}
							}
							// DatePicker months are zero-based, so index 2 becomes month 3.
							int mesNacimiento=(fechaDeNacimientoRegistro.getMonth() + 1);
							String anio="";
							// A year below 1000 is written as "0000", which keeps the date string
							// at eight characters.
							if (fechaDeNacimientoRegistro.getYear()>999){
								anio=""+fechaDeNacimientoRegistro.getYear();
							}else{
								anio="0000";
							}
							String mes="";
							if (mesNacimiento>9){
								mes=""+mesNacimiento;
							}else{
								mes="0"+mesNacimiento;
							}
							String dia="";
							if (fechaDeNacimientoRegistro.getDayOfMonth()>9){
								dia=""+fechaDeNacimientoRegistro.getDayOfMonth();
							}else{
								dia="0"+fechaDeNacimientoRegistro.getDayOfMonth();
							}
							// The date is stored as yyyyMMdd; for example, year 1990, month index
							// 2 and day 5 give "1990" + "03" + "05" = "19900305".
							registroUsuario.setBirthDate(anio + mes + dia);

							// comprobación de menoría de edad
							
							Calendar c = Calendar.getInstance();
							// The calendar comes from getInstance, so it keeps the current time of
							// day and moves only the date to the 18th birthday. On that birthday
							// itself the difference is zero or a few milliseconds, not negative,
							// so the user passes. If the birthday is still ahead, diferencia is
							// negative.
							c.set(fechaDeNacimientoRegistro.getYear()+18, fechaDeNacimientoRegistro.getMonth(), fechaDeNacimientoRegistro.getDayOfMonth());
							long time18Later=c.getTimeInMillis();
							Date now= new Date();
							long timeNow=now.getTime(); 
							long diferencia=timeNow-time18Later;

							
							// validación de la información
							
							descripcionNombreRegistro.setVisibility(View.GONE);
							descripcionNombreRegistro.setTextColor(getResources().getColor(R.color.texto_oscuro));
							descripcionApellido1Registro.setVisibility(View.GONE);
							descripcionApellido1Registro.setTextColor(getResources().getColor(R.color.texto_oscuro));
							descripcionFechaDeNacimientoRegistro.setVisibility(View.GONE);
							descripcionFechaDeNacimientoRegistro.setText("Debes de introducir tu fecha de nacimiento como aparece en tu DNI/NIE");
							descripcionFechaDeNacimientoRegistro.setTextColor(getResources().getColor(R.color.texto_oscuro));
							descripcionDNI.setTextColor(getResources().getColor(R.color.texto_oscuro));
							descripcionDNI.setText("Debes de introducir un número y letra del DNI exactamente como figura en tu documento de identidad.");
							descripcionDNI.setVisibility(View.VISIBLE);
							// The checks form one else-if chain, so only the first failing field
							// is flagged and focused. validacion becomes true only when every
							// check passes.
							boolean validacion=false;
							// The pattern allows ASCII letters, accented vowels, ñ/Ñ and
							// whitespace. "María José" passes, while names with digits, hyphens or
							// apostrophes fail. Emptiness is tested separately because * also
							// matches "".
							if (registroUsuario.getFirstName().equals("")||!registroUsuario.getFirstName().matches("[a-zA-ZáéíóúÁÉÍÓÚñÑ\\s]*")){
								descripcionNombreRegistro.setVisibility(View.VISIBLE);
								descripcionNombreRegistro.setTextColor(getResources().getColor(R.color.rojo_marca));
								nombreRegistro.requestFocus();
							}else if (registroUsuario.getLastName().equals("")||!registroUsuario.getLastName().matches("[a-zA-ZáéíóúÁÉÍÓÚñÑ\\s]*")){
								descripcionApellido1Registro.setVisibility(View.VISIBLE);
								descripcionApellido1Registro.setTextColor(getResources().getColor(R.color.rojo_marca));
								apellido1Registro.requestFocus();
							}else if ((registroUsuario.getLastName2().equals("")||!registroUsuario.getLastName2().matches("[a-zA-ZáéíóúÁÉÍÓÚñÑ\\s]*")) && String.valueOf(registroUsuario.getNationality()).equals(codSpania)){
								descripcionApellido2Registro.setVisibility(View.VISIBLE);
								descripcionApellido2Registro.setTextColor(getResources().getColor(R.color.rojo_marca));
								apellido2Registro.requestFocus();
							}else if (registroUsuario.getGender()==0){
								Toast.makeText(getActivity(), "Debes de seleccionar el sexo, por favor.", Toast.LENGTH_SHORT).show();
							}else if (registroUsuario.getBirthDate().equals("")||diferencia < 0) {
								descripcionFechaDeNacimientoRegistro.setVisibility(View.VISIBLE);
								descripcionFechaDeNacimientoRegistro.setText("Debes ser mayor de 18 años para poder registrarte.");
								descripcionFechaDeNacimientoRegistro.setTextColor(getResources().getColor(R.color.rojo_marca));
								fechaDeNacimientoRegistro.requestFocus();
							}else if (registroUsuario.getNationality()<=0){
								Toast.makeText(getActivity(), "Debes de seleccionar tu nacionalidad, por favor.", Toast.LENGTH_SHORT).show();
							}else if (registroUsuario.getDocumentNumber()==null||registroUsuario.getDocumentNumber().equals("")||(registroUsuario.getDocumentType()==2 && !UtilData.validarDNI(registroUsuario.getDocumentNumber()))||(registroUsuario.getDocumentType()==3 && !UtilData.validarNIE(registroUsuario.getDocumentNumber()))) {
								if (registroUsuario.getDocumentType()==3) {
									descripcionDNI.setText("Debes de introducir una letra, número y carácter exactamente igual que en tu NIE");
								} else {
									descripcionDNI.setText("El Documento de Identidad introducido no es válido.");
								}
								descripcionDNI.setVisibility(View.VISIBLE);
								descripcionDNI.setTextColor(getResources().getColor(R.color.rojo_marca));
							} else {
								validacion=true;
							}
							
							// The server's answer is used only after the local checks pass. It was
							// fetched for the trimmed string built at the end of
							// completarRegistroUsuario.
							if (validacion){
								// new Boolean(String) is true only for "true" in any letter case.
								// Any other value, including null, counts as not existing and lets
								// the step advance.
								Boolean existe=new Boolean(result.getDatos().get(0).getValor());
								if (existe) {
									descripcionDNI.setTextColor(getResources().getColor(R.color.rojo_marca));
									descripcionDNI.setText("El DNI/NIE/NIF que has introducido ya existe.");
									descripcionDNI.setVisibility(View.VISIBLE);
								} else {
									// The one-argument overload passes null; the page then
									// stays where it is.
									if (pasos_registro!=null) {
										pasos_registro.setCurrentItem(pasos_registro.getCurrentItem()+1);
									}
								}
							}
							
						}
					}
				}
				
				
				;
			}
			
			@Override
			protected APIRegistroRespuesta doInBackground(String... params) {
				Log.v("LFM", "Se va a comprobar el dni");
				// params[0] is the document string passed to execute, or "0" when nothing was
				// typed.
				return apiRegistroComprobarDNI.ejecutaAccionInBackground(getActivity(), params[0]);
			}

		};
		
		// Built from trimmed pieces: number + letter for a DNI, or letter + number + character for
		// an NIE. It stays "" if the list hasn't loaded or no item is selected.
		String dni="";
		if (comboNacionalidadRegistro.getCount()>0) {
			DatoIdValue datoNacionalidad=adapterSpinnerDatoIdValue.getItem(comboNacionalidadRegistro.getSelectedItemPosition());
			if (datoNacionalidad!=null) {
				if (datoNacionalidad.getId().equals(codSpania)) {
					dni=numeroDNIRegistro.getText().toString().trim()+letraDNIRegistro.getText().toString().trim();
				} else {
					dni=letraNIERegistro.getText().toString().trim()+numeroNIERegistro.getText().toString().trim()+caracterNIERegistro.getText().toString().trim();
				}
			}
		}
		// Sends "0" instead of an empty string, so the server always receives a value.
		if (dni.equals("")){
			dni="0";
		}
		
		// Runs the check on a new task. The method returns while it runs, so registroUsuario isn't
		// updated until onPostExecute.
		comprobarDatoRegistroUsuario.execute(dni);
		
		return false;
	}
	
	@Override
	public void configuracionPaso(View rootView) {
		// Must run before ejecutaAccion and completarRegistroUsuario, since both use these fields
		// without binding them.
		descripcionAdicionalNombreRegistro=(TextView)rootView.findViewById(R.id.descripcionAdicionalNombreRegistro);
		descripcionNombreRegistro=(TextView)rootView.findViewById(R.id.descripcionNombreRegistro);
		descripcionApellido1Registro=(TextView)rootView.findViewById(R.id.descripcionApellido1Registro);
		descripcionApellido2Registro=(TextView)rootView.findViewById(R.id.descripcionApellido2Registro);
		descripcionFechaDeNacimientoRegistro=(TextView)rootView.findViewById(R.id.descripcionFechaDeNacimientoRegistro);
		descripcionDNI=(TextView)rootView.findViewById(R.id.descripcionDNI);
		nombreRegistro=(EditText)rootView.findViewById(R.id.nombreRegistro);
		apellido1Registro=(EditText)rootView.findViewById(R.id.apellido1Registro);
		apellido2Registro=(EditText)rootView.findViewById(R.id.apellido2Registro);
		radioButtonHombre=(RadioButton)rootView.findViewById(R.id.radioButtonHombre);
		radioButtonMujer=(RadioButton)rootView.findViewById(R.id.radioButtonMujer);
		fechaDeNacimientoRegistro=(DatePicker)rootView.findViewById(R.id.fechaDeNacimientoRegistro);
		comboNacionalidadRegistro=(Spinner)rootView.findViewById(R.id.comboNacionalidadRegistro);
		numeroDNIRegistro=(EditText)rootView.findViewById(R.id.numeroDNIRegistro);
		progresoCargaNacinalidades=(ProgressBar)rootView.findViewById(R.id.progresoCargaNacinalidades);
		letraDNIRegistro=(EditText)rootView.findViewById(R.id.letraDNIRegistro);
		letraNIERegistro=(EditText)rootView.findViewById(R.id.letraNIERegistro);
		numeroNIERegistro=(EditText)rootView.findViewById(R.id.numeroNIERegistro);
		caracterNIERegistro=(EditText)rootView.findViewById(R.id.caracterNIERegistro);
		capaDNI=rootView.findViewById(R.id.capaDNI);
		tituloCapaDNI=rootView.findViewById(R.id.tituloCapaDNI);
		capaNIE=rootView.findViewById(R.id.capaNIE);
		tituloCapaNIE=rootView.findViewById(R.id.tituloCapaNIE);
		paso_siguiente_reg2_personales=(Button)rootView.findViewById(R.id.paso_siguiente_reg2_personales);
		progresoComprobacionesReg2_personales=(ProgressBar)rootView.findViewById(R.id.progresoComprobacionesReg2_personales);
		
		// Inicializaciones varias al crear las vistas
		
		nombreRegistro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					descripcionAdicionalNombreRegistro.setVisibility(View.VISIBLE);
					descripcionNombreRegistro.setVisibility(View.VISIBLE);
				} else {
					descripcionAdicionalNombreRegistro.setVisibility(View.GONE);
					descripcionNombreRegistro.setVisibility(View.GONE);
				}
			}
		});
		
		apellido1Registro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					descripcionApellido1Registro.setVisibility(View.VISIBLE);
				} else {
					descripcionApellido1Registro.setVisibility(View.GONE);
				}
			}
		});
		
		apellido2Registro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					descripcionApellido2Registro.setVisibility(View.VISIBLE);
				} else {
					descripcionApellido2Registro.setVisibility(View.GONE);
				}
			}
		});
		
		
		// Before Honeycomb DatePicker has no setMaxDate, so the else branch limits the date
		// through a change listener.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
		{
			fechaDeNacimientoRegistro.setMaxDate(System.currentTimeMillis());
		} else {
			// Starts the picker at today.
			final GregorianCalendar gc=new GregorianCalendar();
			fechaDeNacimientoRegistro.init(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH), gc.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
				@Override
				public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
					GregorianCalendar gcselected=new GregorianCalendar(year, monthOfYear, dayOfMonth);
					// The chosen day is taken at midnight, so today itself stays selectable. Only
					// a later day is reset to today.
					if (gcselected.getTimeInMillis()>=System.currentTimeMillis()){
						GregorianCalendar gc=new GregorianCalendar();
						datePicker.updateDate(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH), gc.get(Calendar.DAY_OF_MONTH));
					}
				}
			});
		}
		fechaDeNacimientoRegistro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					descripcionFechaDeNacimientoRegistro.setVisibility(View.VISIBLE);
				} else {
					descripcionFechaDeNacimientoRegistro.setVisibility(View.GONE);
				}
			}
		});
		
		// One listener is shared by all five document fields. Gaining focus shows the neutral
		// hint; losing focus hides it and asks the server whether the document already exists.
		View.OnFocusChangeListener onFocusDNI=new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					descripcionDNI.setTextColor(getResources().getColor(R.color.texto_oscuro));
					descripcionDNI.setText("Debes de introducir los datos exactamente como figura en tu documento de identidad.");
					descripcionDNI.setVisibility(View.VISIBLE);
				} else {
					descripcionDNI.setVisibility(View.GONE);
					// Bloque que intenta comprobar el DNI para mostrar si existe
					
					comprobarDocumentoIdentidad=new AsyncTask<String, Integer, APIRegistroRespuesta>() {
												
						@Override
						protected void onPostExecute(APIRegistroRespuesta result) {
							// Any exception while reading the result is logged and dropped, so a
							// bad answer can't break the screen.
							try {
								if (result!=null&&result.getCodStatus()!=null){
									if (!result.getCodStatus().equals("0")){
										Log.v("LFM", "ERROR: "+result.getMensaje());
									}else{
										if (result.getDatos().size()==0){
											Log.v("LFM", "ERROR - NO HAY DATOS: "+result.getMensaje());
										}else{
											
											// comprobar si el dni existe...
											
											Boolean existe=new Boolean(result.getDatos().get(0).getValor());
											if (existe) {
												descripcionDNI.setTextColor(getResources().getColor(R.color.rojo_marca));
												descripcionDNI.setText("El DNI/NIE/NIF que has introducido ya existe.");
												descripcionDNI.setVisibility(View.VISIBLE);
											};
											
										}
									}
								}
							} catch (Exception e) {
								Log.v("REGISTRO_MA", "ERROR: "+e.getMessage());
								e.printStackTrace();
							}
							
						}
						
						@Override
						protected APIRegistroRespuesta doInBackground(String... params) {
							Log.v("LFM", "Se va a comprobar el dni");
							return apiRegistroComprobarDNI.ejecutaAccionInBackground(getActivity(), params[0]);
						}

					};
					
					// Unlike completarRegistroUsuario, the pieces are joined without trimming, so
					// surrounding spaces are sent as typed.
					String dni="0";
					if (comboNacionalidadRegistro.getCount()>0) {
						DatoIdValue datoNacionalidad=adapterSpinnerDatoIdValue.getItem(comboNacionalidadRegistro.getSelectedItemPosition());
						if (datoNacionalidad!=null) {
							if (datoNacionalidad.getId().equals(codSpania)) {
								dni=numeroDNIRegistro.getText().toString() + letraDNIRegistro.getText().toString();
							} else {
								dni=letraNIERegistro.getText().toString() + numeroNIERegistro.getText().toString() + caracterNIERegistro.getText().toString();
							}
						}
					}
					if (dni.equals("")){
						dni="0";
					}
					
					comprobarDocumentoIdentidad.execute(dni);

				}
			}
		};
		
		
		numeroDNIRegistro.setOnFocusChangeListener(onFocusDNI);
		letraDNIRegistro.setOnFocusChangeListener(onFocusDNI);
		letraNIERegistro.setOnFocusChangeListener(onFocusDNI);
		numeroNIERegistro.setOnFocusChangeListener(onFocusDNI);
		caracterNIERegistro.setOnFocusChangeListener(onFocusDNI);
		
		// Each click checks one button and unchecks the other, so at most one sex is checked after
		// any click.
		radioButtonHombre.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				radioButtonHombre.setChecked(true);
				radioButtonMujer.setChecked(false);
			}
		});
		radioButtonMujer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				radioButtonHombre.setChecked(false);
				radioButtonMujer.setChecked(true);
			}
		});
		
		// On Honeycomb and later only the spinner-style date fields are shown.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
			fechaDeNacimientoRegistro.setCalendarViewShown(false);
		}
		
		comboNacionalidadRegistro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Spain's id shows the DNI layer, and any other id, the placeholder included,
				// shows the NIE layer. The document hint is hidden in both cases.
				DatoIdValue datoPais = adapterSpinnerDatoIdValue.getItem(comboNacionalidadRegistro.getSelectedItemPosition());
				if (datoPais.getId().equals(codSpania)) {
					// Es una persona de nacionalidad española -> Se muestra el dni
					capaDNI.setVisibility(View.VISIBLE);
					tituloCapaDNI.setVisibility(View.VISIBLE);
					descripcionDNI.setVisibility(View.GONE);
					capaNIE.setVisibility(View.GONE);
					tituloCapaNIE.setVisibility(View.GONE);
					descripcionDNI.setVisibility(View.GONE);
				} else {
					// Es una persona de nacionalidad extranjera -> Se muestra el NIE
					capaDNI.setVisibility(View.GONE);
					tituloCapaDNI.setVisibility(View.GONE);
					descripcionDNI.setVisibility(View.GONE);
					capaNIE.setVisibility(View.VISIBLE);
					tituloCapaNIE.setVisibility(View.VISIBLE);
					descripcionDNI.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Loads the nationality list when the step is shown. Until it finishes, codSpania and the
	 * adapter are unset.
	 */
	@Override
	public void ejecutaAccion() {

		// Skips the load if configuracionPaso hasn't bound the views yet, because onPostExecute
		// writes to the spinner.
		if (nombreRegistro!=null) {
			obtenerNacionalidades=new AsyncTask<String, Integer, APIRegistroRespuesta>() {
				
				@Override
				protected void onPreExecute() {
					// Hacemos visible el progress
					progresoCargaNacinalidades.setVisibility(View.VISIBLE);
				}
				
				@Override
				protected void onPostExecute(APIRegistroRespuesta result) {
					progresoCargaNacinalidades.setVisibility(View.GONE);
					if (result!=null&&result.getCodStatus()!=null){
						if (!result.getCodStatus().equals("0")){
							Log.v("LFM", "ERROR: "+result.getMensaje());
						}else{
							// Reads Spain's id from the response's extra information, not from the
							// list itself.
							codSpania=result.getInformacion().get("idEsp");
							
							// Inserto en la primera posición el "Elige tu nacionalidad"
							DatoIdValue datoIdValueCabezera=new DatoIdValue("-1","Elige tu nacionalidad");
							// The placeholder with id "-1" goes at index 0, which shifts every
							// real nationality down one position.
							result.getDatos().add(0, datoIdValueCabezera);
							
							adapterSpinnerDatoIdValue=new AdapterSpinnerDatoIdValue(getActivity(), result.getDatos());
							comboNacionalidadRegistro.setAdapter(adapterSpinnerDatoIdValue);
							
							// Marco la nacionalidad por defecto -> España
							DatoIdValue idValueSpania=new DatoIdValue(codSpania,"");
							// Finds Spain's position with a probe item carrying codSpania and an
							// empty value, relying on DatoIdValue's equality. Spain is then
							// preselected, and its selection callback shows the DNI layer.
							int positionEspania=adapterSpinnerDatoIdValue.getData().indexOf(idValueSpania);
							comboNacionalidadRegistro.setSelection(positionEspania);
							
							adapterSpinnerDatoIdValue.notifyDataSetChanged();

							
						}
					}else{
						Log.v("LFM", "No se han podido obtener las nacionalidades...");
					}
				}
				
				@Override
				protected APIRegistroRespuesta doInBackground(String... params) {
					Log.v("LFM", "Se van a obtener las nacionalidades");
					// Runs on the background thread. The callbacks before and after it handle the
					// progress bar and the spinner on the UI thread.
					return apiRegistroNacionalidades.ejecutaAccionInBackground(getActivity());
				}

			};
			obtenerNacionalidades.execute();
		}

	}	

}
