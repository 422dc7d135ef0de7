/*
 * Drives the account step of a registration flow: it binds the username, password, repeated
 * password, security question and answer fields, shows a hint under each field while it has focus,
 * and checks the username against a remote service. configuracionPaso must run first, because it
 * binds every view and builds the question adapter that the other methods read. Leaving the
 * username field starts a background check that only warns when the name is taken.
 * completarRegistroUsuario reruns that check, validates every field when the answer arrives,
 * copies the values into the RegistroUsuario and moves the pager forward only if every rule passes
 * and the name is free.
 */
package com.telvaro.marca.registromarcaapuestas.adapters;

import android.os.AsyncTask;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvaro.marca.registromarcaapuestas.R;
import com.telvaro.marca.registromarcaapuestas.comunicacion.registro.APIRegistroComprobarNombreUsuario;
import com.telvaro.marca.registromarcaapuestas.model.APIRegistroRespuesta;
import com.telvaro.marca.registromarcaapuestas.model.DatoIdValue;
import com.telvaro.marca.registromarcaapuestas.model.RegistroUsuario;
import com.telvaro.marca.registromarcaapuestas.views.ViewPagerRegistro;

import java.util.ArrayList;

public class VistaPaso4Cuenta extends VistaPasoRegistro {

	/**
	 * Hint labels under each input. Besides showing while their field has focus, they turn red
	 * with a specific error text when validation fails, and the submit path resets their text and
	 * colour before it validates again.
	 */
	private TextView descripcionNombreUsuarioRegistro;
	private TextView descripcionClaveRegistro;
	private TextView descripcionClave2Registro;
	private TextView descripcionPreguntaSeguridadRegistro;
	private TextView descripcionRespuestaSeguridadRegistro;
	// Datos personales
	private EditText nombreUsuarioRegistro;

	private EditText claveRegistro;
	private EditText clave2Registro;
	// Datos adicionales
	private EditText respuestaSeguridadRegistro;
	private Spinner preguntaSeguridadRegistro;

    private ImageView verPassword;

	private Button paso_siguiente_reg5_cuenta;
	private ProgressBar progresoComprobacionesReg5_cuenta;

	/**
	 * Latest check started by leaving the username field. It is kept so that focusing the field
	 * again can cancel it before its result overwrites the hint.
	 */
	private AsyncTask<String, Integer, APIRegistroRespuesta> comprobarNombreUsuario;
	private APIRegistroComprobarNombreUsuario apiComprobarNombreUsuario;	
	/**
	 * Submit-time check. Its onPostExecute holds the full form validation, so its result decides
	 * whether the pager advances.
	 */
	private AsyncTask<String, Integer, APIRegistroRespuesta> comprobarDatoRegistroUsuario;
	

	/**
	 * Kept so the spinner's selected position can be mapped back to its DatoIdValue when the form
	 * is submitted.
	 */
	private AdapterSpinnerDatoIdValue adapterSpinnerPreguntas;
	
	/**
	 * Sets the layout resource for this step and creates the single API client that both the focus
	 * check and the submit check use.
	 */
	public VistaPaso4Cuenta() {
		layoutPaso = R.layout.layout_registro_5_cuenta;
		apiComprobarNombreUsuario = new APIRegistroComprobarNombreUsuario();
	}
	
	@Override
	public void ejecutaAccion() {

		
	}
	
	/**
	 * Binds every view from rootView and installs the listeners. The fields set here are
	 * dereferenced by completarRegistroUsuario, so this must run before any submit.
	 */
	@Override
	public void configuracionPaso(View rootView) {
		
		descripcionNombreUsuarioRegistro = (TextView) rootView.findViewById(R.id.descripcionNombreUsuarioRegistro);
		descripcionClaveRegistro =  (TextView) rootView.findViewById(R.id.descripcionClaveRegistro);;
		descripcionClave2Registro = (TextView) rootView.findViewById(R.id.descripcionClave2Registro);;
		descripcionPreguntaSeguridadRegistro = (TextView) rootView.findViewById(R.id.descripcionPreguntaSeguridadRegistro);;
		descripcionRespuestaSeguridadRegistro = (TextView) rootView.findViewById(R.id.descripcionRespuestaSeguridadRegistro);;
		// Datos personales
		nombreUsuarioRegistro = (EditText) rootView.findViewById(R.id.nombreUsuarioRegistro);
	
		claveRegistro = (EditText) rootView.findViewById(R.id.claveRegistro);
		clave2Registro = (EditText) rootView.findViewById(R.id.clave2Registro);
		respuestaSeguridadRegistro = (EditText) rootView.findViewById(R.id.respuestaSeguridadRegistro);
		preguntaSeguridadRegistro = (Spinner) rootView.findViewById(R.id.preguntaSeguridadRegistro);
        verPassword = (ImageView) rootView.findViewById(R.id.verPassword);
        // Switches both password fields between masked and plain text, using the icon's tag as the
        // state: "O" means masked and "V" means visible. The tag must already hold a String before
        // the first click. Any value other than these two leaves everything unchanged.
        verPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String estadoPass = (String) verPassword.getTag();
                if(estadoPass.equals("O")) {
                    // Mostramos la password en claro
                    claveRegistro.setInputType(InputType.TYPE_CLASS_TEXT);
                    clave2Registro.setInputType(InputType.TYPE_CLASS_TEXT);
                    verPassword.setImageResource(R.drawable.ojo_ocultar_password);
                    verPassword.setTag("V");
                } else if(estadoPass.equals("V")) {
                    claveRegistro.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    clave2Registro.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    verPassword.setImageResource(R.drawable.ojo_ver_password);
                    verPassword.setTag("O");
                }
            }
        });

		paso_siguiente_reg5_cuenta = (Button) rootView.findViewById(R.id.paso_siguiente_reg5_cuenta);
		progresoComprobacionesReg5_cuenta = (ProgressBar)
				rootView.findViewById(R.id.progresoComprobacionesReg5_cuenta);

		// Gaining focus cancels any pending check and restores the neutral hint. Losing focus
		// hides the hint and starts a fresh check, so the red "already exists" message appears
		// only after the user leaves the field.
		nombreUsuarioRegistro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (comprobarNombreUsuario != null) {
						// cancel(false) does not interrupt the request, but a cancelled AsyncTask
						// skips onPostExecute, so a stale result cannot replace the neutral hint
						// shown next.
						comprobarNombreUsuario.cancel(false);
					}
					descripcionNombreUsuarioRegistro.setTextColor(getResources()
							.getColor(R.color.texto_oscuro));
					descripcionNombreUsuarioRegistro.setText("Escribe un nombre de usuario válido, sólo puede contener letras y números");
					descripcionNombreUsuarioRegistro.setVisibility(View.VISIBLE);
				} else {
					descripcionNombreUsuarioRegistro.setVisibility(View.GONE);
					// An AsyncTask can be executed only once, so every focus loss builds a new
					// one.
					comprobarNombreUsuario = new AsyncTask<String, Integer, APIRegistroRespuesta>(){
						
						@Override
						protected APIRegistroRespuesta doInBackground(String... params) {
							Log.v("LFM", "Se va a comprobar el nombre del usuario");
							return apiComprobarNombreUsuario.ejecutaAccionInBackground(getActivity(), params[0]);
						}
						@Override
						protected void onPostExecute(APIRegistroRespuesta result) {
							// Status "0" means success. Any other status, or an empty data list,
							// is only logged and the hint stays hidden.
							if (result != null && result.getCodStatus() != null) {
								if (!result.getCodStatus().equals("0")) {
									Log.v("LFM", "ERROR: " + result.getMensaje());
								} else if (result.getDatos().size() == 0){
									Log.v("LFM", "ERROR - NO HAY DATOS: " + result.getMensaje());
								}else {
									// The first item's value is parsed with Boolean(String), which
									// is true only for "true" in any letter case. Anything else is
									// read as the name being free, and nothing is shown.
									Boolean existe = new Boolean(result.getDatos().get(0)
											.getValor());
									
									if (existe) {
										descripcionNombreUsuarioRegistro.setTextColor(getResources()
												.getColor(R.color.rojo_marca));
										descripcionNombreUsuarioRegistro.setText("Este nombre de usuario ya existe.");
										descripcionNombreUsuarioRegistro.setVisibility(View.VISIBLE);
									}
								
								}
							}
						}
					};
					
					// An empty name is sent as "-" so the request always has an argument. The name is
					// trimmed, like the one checked on submit.
					String nombreUsuario = nombreUsuarioRegistro.getText().toString().trim();
					if (nombreUsuario.equals("")) {
						nombreUsuario = "-";
					}
					
					comprobarNombreUsuario.execute(nombreUsuario); 
					
				}
				
			}
			
		});
		
		// This listener and the next two only show their field's hint while it is focused and hide
		// it on blur, with no remote check.
		claveRegistro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					descripcionClaveRegistro.setVisibility(View.VISIBLE);
				} else {
					descripcionClaveRegistro.setVisibility(View.GONE);
				}
				
			}
			
		});
		
		clave2Registro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					descripcionClave2Registro.setVisibility(View.VISIBLE);
				} else {
					descripcionClave2Registro.setVisibility(View.GONE);
				}
				
			}
			
		});
		
		respuestaSeguridadRegistro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					descripcionRespuestaSeguridadRegistro.setVisibility(View.VISIBLE);
				} else {
					descripcionRespuestaSeguridadRegistro.setVisibility(View.GONE);
				}
				
			}
			
		});
		
		// The first entry, with id "-1", is a placeholder. On submit it counts as no question
		// chosen, and an empty question is stored.
		ArrayList<DatoIdValue> preguntas = new ArrayList<DatoIdValue>();
		preguntas.add(new DatoIdValue("-1", "Elige una pregunta"));
		preguntas.add(new DatoIdValue("1", "¿Cuál fue tu primer colegio?"));
		preguntas.add(new DatoIdValue("2", "¿En qué año nació tu hermano?"));
		preguntas.add(new DatoIdValue("3", "¿Cuál es tu animal favorito?"));
		preguntas.add(new DatoIdValue("4", "¿Cuál es el nombre de tu mascota?"));
		
		adapterSpinnerPreguntas = new AdapterSpinnerDatoIdValue( getActivity(), preguntas );
		preguntaSeguridadRegistro.setAdapter(adapterSpinnerPreguntas);
		adapterSpinnerPreguntas.notifyDataSetChanged();
	}

	/**
	 * Delegates to the two-argument form with no pager.
	 */
	@Override
	public boolean completarRegistroUsuario(RegistroUsuario registroUsuario) {
		return completarRegistroUsuario(registroUsuario, null);
	}
	
	/**
	 * Starts the asynchronous username check and returns at once. The real outcome is applied in
	 * onPostExecute, which validates the form and advances pasos_registro by one page only when
	 * every rule passes and the server reports the name as free.
	 */
	@Override
	public boolean completarRegistroUsuario(final RegistroUsuario registroUsuario, final ViewPagerRegistro pasos_registro) {

		comprobarDatoRegistroUsuario = new AsyncTask<String, Integer, APIRegistroRespuesta>(){

			@Override
			protected void onPreExecute() {
				// Swapping the next button for the progress bar while the request runs prevents a
				// second submit from starting another check. onPostExecute restores both whatever
				// the result.
				paso_siguiente_reg5_cuenta.setVisibility(View.GONE);
				progresoComprobacionesReg5_cuenta.setVisibility(View.VISIBLE);
			}

			@Override
			protected APIRegistroRespuesta doInBackground(String... params) {
				Log.v("LFM", "Se va a comprobar el nombre del usuario");
				return apiComprobarNombreUsuario.ejecutaAccionInBackground(getActivity(), params[0]);
			}
			
			@Override
			protected void onPostExecute(APIRegistroRespuesta result) {
				paso_siguiente_reg5_cuenta.setVisibility(View.VISIBLE);
				progresoComprobacionesReg5_cuenta.setVisibility(View.GONE);

				if (result != null && result.getCodStatus() != null) {
					// A failed status or empty data is only logged. The button is already back, so
					// the user can retry, but no field is validated.
					if (!result.getCodStatus().equals("0")) {
						Log.v("LFM", "ERROR: " + result.getMensaje());
					} else if (result.getDatos().size() == 0) {
						Log.v("LFM", "ERROR - NO HAY DATOS: " + result.getMensaje());
					} else {
						try {
							

							// Every hint is first reset to its neutral text, colour and hidden
							// state, so only the errors found in this pass show in red.
							descripcionNombreUsuarioRegistro.setVisibility(View.GONE);
							descripcionNombreUsuarioRegistro.setTextColor(getResources()
									.getColor(R.color.texto_oscuro));
							descripcionNombreUsuarioRegistro.setText("Escribe un nombre de usuario válido, sólo puede contener letras y números");
							descripcionClaveRegistro.setVisibility(View.GONE);
							descripcionClaveRegistro.setTextColor(getResources().getColor(R.color.texto_oscuro));
							descripcionClaveRegistro.setText("Escribe una contraseña.");
							
							
							descripcionClave2Registro.setVisibility(View.GONE);
							descripcionClave2Registro.setTextColor(getResources().getColor(R.color.texto_oscuro));
							descripcionClave2Registro.setText("Vuelve a escribir la contraseña.");
							descripcionPreguntaSeguridadRegistro.setVisibility(View.GONE);
							descripcionPreguntaSeguridadRegistro.setTextColor(getResources().getColor(R.color.texto_oscuro));
							descripcionRespuestaSeguridadRegistro.setVisibility(View.GONE);
							descripcionRespuestaSeguridadRegistro.setTextColor(getResources().getColor(R.color.texto_oscuro));
							descripcionRespuestaSeguridadRegistro.setText("Escribe la respuesta a la pregunta secreta");
							
							boolean validacion = true;
							
							// Datos personales
							String nombreUsuario = nombreUsuarioRegistro.getText().toString().trim();
							registroUsuario.setUserName(nombreUsuario);
							
							
							
							// Datos adicionales
							DatoIdValue datoPregunta = adapterSpinnerPreguntas.getItem(preguntaSeguridadRegistro.getSelectedItemPosition());
							if (!datoPregunta.getId().equals("-1")) {
								registroUsuario.setSecurityQuestion(datoPregunta.getValor());
							} else {
								registroUsuario.setSecurityQuestion("");
							}

							// The answer is stored before the password checks because the last of
							// them compares the password with it.
							registroUsuario.setSecurityAnswer(respuestaSeguridadRegistro.getText().toString().trim());
							
							// Both entries are trimmed before they are compared, so surrounding
							// spaces are ignored and never become part of the stored password. A
							// mismatch clears the password, and the second chain then marks both
							// password hints.
							if (clave2Registro.getText().toString().trim().equals(claveRegistro.getText().toString().trim())) {
								// The birth date is read as yyyyMMdd and rearranged to ddMMyyyy.
								// For example, 19850317 gives 17031985, which the password may not
								// contain. If the stored date has fewer than 8 characters,
								// substring throws and the catch below only logs it.
								registroUsuario.setPassword(claveRegistro.getText().toString().trim());
								
								// Fecha de nacimiento en formato ddMMyyyy
								String fechaNacimiento = new StringBuilder()
															.append(registroUsuario.getBirthDate().substring(6,8))
															.append(registroUsuario.getBirthDate().substring(4,6))
															.append(registroUsuario.getBirthDate().substring(0,4))
															.toString();	
								
								// The rules run in order, and only the first one broken sets the
								// message. For example, "abc1234" has 7 characters and fails here.
								// Only a too-short password is cleared. For the other rules the
								// password stays set, so the second chain does not repeat the
								// password hint, but validacion is already false. Name, surname
								// and answer comparisons ignore case, while the birth date is
								// matched as plain digits.
								if (registroUsuario.getPassword().length() < 8) {
									validacion = false;
									registroUsuario.setPassword("");
									descripcionClaveRegistro.setText("La clave debe de tener al menos 8 caracteres de longitud.");
									
									descripcionClaveRegistro.setVisibility(View.VISIBLE);
									
									descripcionClaveRegistro.setTextColor(getResources()
											.getColor(R.color.rojo_marca));
								} else if (registroUsuario.getPassword().toLowerCase().contains(registroUsuario.getUserName().toLowerCase())) {
									validacion = false;
									
									descripcionClaveRegistro.setText("La contraseña no puede contener tu nombre de usuario.");
									
									descripcionClaveRegistro.setVisibility(View.VISIBLE);
									descripcionClaveRegistro.setTextColor(getResources().getColor(R.color.rojo_marca));
								} else if (registroUsuario.getPassword().toLowerCase().contains(registroUsuario.getFirstName().toLowerCase())) {
									validacion = false;
									
									descripcionClaveRegistro.setText("La contraseña no puede contener tu nombre.");
									
									descripcionClaveRegistro.setVisibility(View.VISIBLE);
									
									descripcionClaveRegistro.setTextColor(getResources()
												.getColor(R.color.rojo_marca));
									
								}  else if (registroUsuario.getPassword().toLowerCase().contains(registroUsuario.getLastName().toLowerCase())) {
									validacion = false;
									
									descripcionClaveRegistro.setText("La contraseña no puede contener tu primer apellido.");
									
									descripcionClaveRegistro.setVisibility(View.VISIBLE);
									
									descripcionClaveRegistro.setTextColor(getResources()
												.getColor(R.color.rojo_marca));
									
								} else if (!registroUsuario.getLastName2().equals("") && registroUsuario.getPassword().toLowerCase().contains(registroUsuario.getLastName2().toLowerCase())) {
									validacion = false;
									
									descripcionClaveRegistro.setText("La contraseña no puede contener tu segundo apellido.");
									
									descripcionClaveRegistro.setVisibility(View.VISIBLE);
									
									descripcionClaveRegistro.setTextColor(getResources()
												.getColor(R.color.rojo_marca));
									
								}  else if (registroUsuario.getPassword().contains(fechaNacimiento)) {
									descripcionClaveRegistro.setText("La contraseña no puede contener tu fecha de nacimiento.");
									validacion = false;
					
									
									descripcionClaveRegistro.setVisibility(View.VISIBLE);
									
									descripcionClaveRegistro.setTextColor(getResources()
												.getColor(R.color.rojo_marca));
								
								}  else if (registroUsuario.getPassword().toLowerCase().contains(registroUsuario.getSecurityAnswer().toLowerCase())) {
									validacion = false;
									
									descripcionClaveRegistro.setText("La contraseña no puede contener la respuesta a la pregunta de seguridad.");
									
									descripcionClaveRegistro.setVisibility(View.VISIBLE);
									
									descripcionClaveRegistro.setTextColor(getResources()
												.getColor(R.color.rojo_marca));
									
								}
								
							} else {
								registroUsuario.setPassword("");
								
								descripcionClaveRegistro.setText("Las contraseñas deben coincidir.");
								descripcionClaveRegistro.setVisibility(View.VISIBLE);
								descripcionClaveRegistro.setTextColor(getResources()
										.getColor(R.color.rojo_marca));
								
								validacion = false;
							}
							
							// The second chain reports only the first missing or malformed field.
							// The username must be non-empty and contain only ASCII letters and
							// digits, so "ana_1" fails on the underscore. Focus moves to the field
							// in error.
							if (registroUsuario.getUserName().equals("") || !registroUsuario.getUserName().matches("^[a-zA-Z0-9]*$")) {
								validacion = false;
								
								descripcionNombreUsuarioRegistro.setVisibility(View.VISIBLE);
								descripcionNombreUsuarioRegistro.setTextColor(getResources()
										.getColor(R.color.rojo_marca));
								
								
								nombreUsuarioRegistro.requestFocus();
								
								
							} else if (registroUsuario.getPassword().equals("")) {
								// Reached with an empty password after a mismatch or a too-short
								// entry. Both password hints turn red, and the first keeps the
								// message set above.
								validacion = false;
								
								descripcionClaveRegistro.setVisibility(View.VISIBLE);
								descripcionClaveRegistro.setTextColor(getResources().getColor(R.color.rojo_marca));
	
								descripcionClave2Registro.setVisibility(View.VISIBLE);
								descripcionClave2Registro.setTextColor(getResources().getColor(R.color.rojo_marca));
								
								claveRegistro.requestFocus();
								
							} else if (registroUsuario.getSecurityQuestion().equals("")) {
								validacion = false;
								
								descripcionPreguntaSeguridadRegistro.setVisibility(View.VISIBLE);
								descripcionPreguntaSeguridadRegistro.setTextColor(getResources().getColor(R.color.rojo_marca));
								
							} else if (registroUsuario.getSecurityAnswer().equals("")) {
								validacion = false;
								
								descripcionRespuestaSeguridadRegistro.setVisibility(View.VISIBLE);
								descripcionRespuestaSeguridadRegistro.setTextColor(getResources().getColor(R.color.rojo_marca));
								
								
							} else if (registroUsuario.getSecurityAnswer().toLowerCase().contains(registroUsuario.getUserName().toLowerCase())) {
								// The answer may not contain the username, compared without regard
								// to case.
								validacion = false;
								
								descripcionRespuestaSeguridadRegistro.setVisibility(View.VISIBLE);
								descripcionRespuestaSeguridadRegistro.setTextColor(getResources().getColor(R.color.rojo_marca));
								descripcionRespuestaSeguridadRegistro.setText("La respuesta de seguridad no puede contener tu nombre de usuario");
									
							} 
							
							
							// The server's answer is used only here, after every local rule
							// passed. The same Boolean parse as the focus check chooses between
							// the "already exists" message and moving the pager one page forward.
							if (validacion) {
								Boolean existe = new Boolean(result.getDatos().get(0)
										.getValor());
								
								if (existe) {
									descripcionNombreUsuarioRegistro.setTextColor(getResources()
											.getColor(R.color.rojo_marca));
									descripcionNombreUsuarioRegistro.setText("Este nombre de usuario ya existe.");
									descripcionNombreUsuarioRegistro.setVisibility(View.VISIBLE);
								} else {
									pasos_registro.setCurrentItem(pasos_registro.getCurrentItem() + 1);
								}
							}
						} catch(Exception e) {
							// Any exception thrown during validation or paging is only logged, and
							// the screen stays on this step with the button visible.
							Log.v("REGISTRO_MA", "ERROR: "+e.getMessage());
							e.printStackTrace();
						}
					}
				}
			}

		};
		
		// An empty name is sent as "-" so the request always carries a non-empty argument. This
		// text is trimmed, like the name validated later.
		String nombreUsuario = nombreUsuarioRegistro.getText().toString().trim();
		if (nombreUsuario.equals("")) {
			nombreUsuario = "-";
		}
		
		comprobarDatoRegistroUsuario.execute(nombreUsuario);
        // The caller never gets a synchronous result, and navigation happens only from
        // onPostExecute.
        return false;
		
	
	}
	
	
	/**
	 * Reloads nothing, so this step keeps whatever the user typed.
	 */
	@Override
	public void refrescaDatosPaso(RegistroUsuario datosRegistroUsuario) {

	}
	
}
