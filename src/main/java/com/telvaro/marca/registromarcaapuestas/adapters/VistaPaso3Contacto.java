/*
 * Drives the contact step of a user registration flow: it binds the email, repeat-email, phone
 * prefix and phone number fields, shows hints as they gain or lose focus, and asks a remote API
 * whether the email is already registered. Leaving the first email field starts a background check
 * that can only mark the email as duplicated. completarRegistroUsuario runs the same check, then
 * validates the fields locally, copies them into the RegistroUsuario and moves the pager forward.
 * configuracionPaso must run first, because every view field used by the tasks is assigned there.
 */
package com.telvaro.marca.registromarcaapuestas.adapters;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telvaro.marca.registromarcaapuestas.R;
import com.telvaro.marca.registromarcaapuestas.comunicacion.registro.APIRegistroComprobarMail;
import com.telvaro.marca.registromarcaapuestas.model.APIRegistroRespuesta;
import com.telvaro.marca.registromarcaapuestas.model.RegistroUsuario;
import com.telvaro.marca.registromarcaapuestas.views.ViewPagerRegistro;

/**
 * Vista que muestra el sub-formulario de datos de contacto del registro (correo y teléfono).
 */
public class VistaPaso3Contacto extends VistaPasoRegistro {

    /**
     * One API client is shared by the focus check and the submit check; both call it off the UI
     * thread from doInBackground.
     */
    private APIRegistroComprobarMail apiRegistroComprobarMail = new APIRegistroComprobarMail();
    private TextView descripcionCorreoElectronicoRegistro, descripcionCorreoElectronico2Registro, descripcionNumeroTelefonoRegistro;
    private EditText correoElectronicoRegistro, correoElectronico2Registro, prefijoTelefonoRegistro, numeroTelefonoRegistro;

    /**
     * Holds the task created on the latest focus loss; a new instance is built each time because
     * an AsyncTask can be executed only once.
     */
    private AsyncTask<String, Integer, APIRegistroRespuesta> comprobarMail;
    /**
     * Task created on each call to completarRegistroUsuario; it is replaced, not reused, on every
     * submit.
     */
    private AsyncTask<String, Integer, APIRegistroRespuesta> comprobarDatoRegistroUsuario;

    private ProgressBar progresoComprobacionesReg4_contacto;
    private Button paso_siguiente_reg4_contacto;


    /**
     * Selects the contact layout through the inherited layoutPaso field; configuracionPaso expects
     * that layout's ids to exist in the root view.
     */
    public VistaPaso3Contacto() {
        layoutPaso = R.layout.layout_registro_4_contacto;
    }

    @Override
    public void configuracionPaso(View rootView) {

        descripcionCorreoElectronicoRegistro = (TextView)rootView.findViewById(R.id.descripcionCorreoElectronicoRegistro);
        descripcionCorreoElectronico2Registro = (TextView)rootView.findViewById(R.id.descripcionCorreoElectronico2Registro);
        descripcionNumeroTelefonoRegistro = (TextView)rootView.findViewById(R.id.descripcionNumeroTelefonoRegistro);
        correoElectronicoRegistro = (EditText)rootView.findViewById(R.id.correoElectronicoRegistro);
        correoElectronico2Registro = (EditText)rootView.findViewById(R.id.correoElectronico2Registro);
        prefijoTelefonoRegistro = (EditText)rootView.findViewById(R.id.prefijoTelefonoRegistro);
        numeroTelefonoRegistro = (EditText)rootView.findViewById(R.id.numeroTelefonoRegistro);

        paso_siguiente_reg4_contacto = (Button)rootView.findViewById(R.id.paso_siguiente_reg4_contacto);
        progresoComprobacionesReg4_contacto = (ProgressBar)rootView.findViewById(R.id.progresoComprobacionesReg4_contacto);


        correoElectronicoRegistro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus clears any earlier red "already exists" warning by hiding the hint
                // and restoring its neutral colour and text.
                if (hasFocus) {
                    descripcionCorreoElectronicoRegistro.setVisibility(View.GONE);
                    descripcionCorreoElectronicoRegistro.setTextColor(getResources().getColor(R.color.texto_oscuro));
                    descripcionCorreoElectronicoRegistro.setText("Escribe una dirección de correo válida");
                } else {
                    try {
                        descripcionCorreoElectronicoRegistro.setVisibility(View.GONE);
                        // Losing focus starts an asynchronous duplicate check; the hint stays
                        // hidden unless the server reports the email as existing.
                        comprobarMail = new AsyncTask<String, Integer, APIRegistroRespuesta>() {

                            @Override
                            protected APIRegistroRespuesta doInBackground(String... params) {
                                Log.v("LFM", "Se va a comprobar el mail");
                                // Nos conectamos a la API para comprobar si el correo ya existe
                                return apiRegistroComprobarMail.ejecutaAccionInBackground(getActivity(), params[0]);

                            }

                            @Override
                            protected void onPostExecute(APIRegistroRespuesta result) {
                                // Status "0" is the success case; a null result or null status is
                                // ignored silently, leaving the hint hidden.
                                if (result != null && result.getCodStatus() != null) {
                                    if (result.getCodStatus().equals("0")) {
                                        // An empty datos list is only logged, so the user sees no
                                        // message for it.
                                        if (result.getDatos().size() == 0) {
                                            Log.v("LFM", "ERROR - NO HAY DATOS: " + result.getMensaje());
                                        }
                                        else {
                                            // The first entry of datos carries the existence flag;
                                            // only a true value turns the hint red with the
                                            // duplicate text.
                                            Boolean existe = new Boolean(result.getDatos().get(0).getValor());
                                            if (existe) {
                                                descripcionCorreoElectronicoRegistro.setTextColor(getResources().getColor(R.color.rojo_marca));
                                                descripcionCorreoElectronicoRegistro.setText("Este correo electrónico ya existe.");
                                                descripcionCorreoElectronicoRegistro.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else {
                                        Log.v("LFM", "ERROR: " + result.getMensaje());
                                    }
                                }
                            }
                        };
                        // An empty field is sent as "@" rather than as an empty string, so the
                        // request always carries a value.
                        String mail = correoElectronicoRegistro.getText().toString();
                        if (mail.equals("")) {
                            mail= "@";
                        }
                        // doInBackground runs on a worker thread and onPostExecute back on the UI
                        // thread, which is why the views are touched only there.
                        comprobarMail.execute(mail);
                    } catch (Exception e) {
                        // Any exception while building or starting the task is logged and
                        // swallowed; the field keeps working.
                        Log.v("REGISTRO_MA", "ERROR: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        });

        // The repeat-email and phone hints are simply shown while their field has focus and hidden
        // when it loses it.
        correoElectronico2Registro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    descripcionCorreoElectronico2Registro.setVisibility(View.VISIBLE);
                } else {
                    descripcionCorreoElectronico2Registro.setVisibility(View.GONE);
                }
            }
        });

        numeroTelefonoRegistro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    descripcionNumeroTelefonoRegistro.setVisibility(View.VISIBLE);
                } else {
                    descripcionNumeroTelefonoRegistro.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void ejecutaAccion() {

    }

    @Override
    public void refrescaDatosPaso(RegistroUsuario datosRegistroUsuario) {

    }

    @Override
    public boolean completarRegistroUsuario(RegistroUsuario registroUsuario) {
        // Without a pager the check still runs and fills registroUsuario, but a successful check
        // does not advance the step.
        return completarRegistroUsuario(registroUsuario, null);
    }

    /**
     * Always returns false at once; the outcome arrives later in onPostExecute, where success is
     * signalled only by advancing pasos_registro.
     */
    @Override
    public boolean completarRegistroUsuario(final RegistroUsuario registroUsuario, final ViewPagerRegistro pasos_registro) {

        comprobarDatoRegistroUsuario = new AsyncTask<String, Integer, APIRegistroRespuesta>() {

            @Override
            protected void onPreExecute() {
                // Hiding the button while the spinner shows keeps this step from being submitted
                // again until onPostExecute restores it.
                paso_siguiente_reg4_contacto.setVisibility(View.GONE);
                progresoComprobacionesReg4_contacto.setVisibility(View.VISIBLE);
            }

            @Override
            protected APIRegistroRespuesta doInBackground(String... params) {
                Log.v("LFM", "Se va a comprobar el mail del usuario");
                // Nos conectamos a la API para comprobar si el correo ya existe
                return apiRegistroComprobarMail.ejecutaAccionInBackground(getActivity(), params[0]);

            }

            @Override
            protected void onPostExecute(APIRegistroRespuesta result) {
                // The button and spinner are restored before any branch, so they come back on
                // errors as well.
                paso_siguiente_reg4_contacto.setVisibility(View.VISIBLE);
                progresoComprobacionesReg4_contacto.setVisibility(View.GONE);
                if (result != null && result.getCodStatus().equals("0")) {
                    if (result.getDatos().size() == 0) {
                        Log.v("LFM", "ERROR - NO HAY DATOS: " + result.getMensaje());
                    }
                    else {

                        // All hints are reset to neutral before validating, so only the checks
                        // that fail below show red; the phone hint's colour is reset but its text
                        // is not.
                        descripcionCorreoElectronicoRegistro.setVisibility(View.GONE);
                        descripcionCorreoElectronicoRegistro.setTextColor(getResources().getColor(R.color.texto_oscuro));
                        descripcionCorreoElectronicoRegistro.setText("Escribe una dirección de correo válida");
                        descripcionCorreoElectronico2Registro.setVisibility(View.GONE);
                        descripcionCorreoElectronico2Registro.setTextColor(getResources().getColor(R.color.texto_oscuro));
                        descripcionCorreoElectronico2Registro.setText("Los correos deben de coincidir");
                        descripcionNumeroTelefonoRegistro.setVisibility(View.GONE);
                        descripcionNumeroTelefonoRegistro.setTextColor(getResources().getColor(R.color.texto_oscuro));

                        if (correoElectronicoRegistro.getText().toString().equals(correoElectronico2Registro.getText().toString())) {
                            registroUsuario.setEmail(correoElectronicoRegistro.getText().toString());
                        } else {
                            registroUsuario.setEmail("");
                            descripcionCorreoElectronicoRegistro.setText("Los correos deben coincidir");
                            descripcionCorreoElectronico2Registro.setText("Los correos deben coincidir");
                        }


                        String prefijo = prefijoTelefonoRegistro.getText().toString();

                        // A non-numeric prefix, for example "+34", is treated as empty; an
                        // empty prefix leaves the previously stored country code untouched.
                        if (!prefijo.equals("")) {
                            try {
                                registroUsuario.setMobilePhoneCountryCode(Integer.parseInt(prefijo));
                            } catch (NumberFormatException e) {
                                prefijo = "";
                            }
                        }

                        // Trimmed so "  600 " is stored as "600"; an input of only spaces becomes
                        // empty and fails the phone check.
                        registroUsuario.setMobile(numeroTelefonoRegistro.getText().toString().trim());

                        boolean validacion = false;

                        // The email must be non-empty and match Android's EMAIL_ADDRESS pattern;
                        // otherwise both email hints turn red.
                        if (!registroUsuario.getEmail().equals("") && Patterns.EMAIL_ADDRESS.matcher(registroUsuario.getEmail()).matches()) {
                            // Requires a numeric prefix and a non-empty number; there is no length
                            // or format check on the number itself.
                            if (!prefijo.equals("") && !registroUsuario.getMobile().equals("")) {
                                validacion = true;
                            } else {
                                descripcionNumeroTelefonoRegistro.setVisibility(View.VISIBLE);
                                descripcionNumeroTelefonoRegistro.setTextColor(getResources().getColor(R.color.rojo_marca));
                            }
                        } else {
                            descripcionCorreoElectronicoRegistro.setVisibility(View.VISIBLE);
                            descripcionCorreoElectronicoRegistro.setTextColor(getResources().getColor(R.color.rojo_marca));
                            descripcionCorreoElectronico2Registro.setVisibility(View.VISIBLE);
                            descripcionCorreoElectronico2Registro.setTextColor(getResources().getColor(R.color.rojo_marca));
                        }

                        // The server's existence flag is consulted only after local validation
                        // passes, so a duplicate email with a missing phone shows the phone error
                        // first.
                        if (validacion) {
                            Boolean existe = new Boolean(result.getDatos().get(0).getValor());
                            if (existe) {
                                descripcionCorreoElectronicoRegistro.setTextColor(getResources().getColor(R.color.rojo_marca));
                                descripcionCorreoElectronicoRegistro.setText("Este correo electrónico ya existe.");
                                descripcionCorreoElectronicoRegistro.setVisibility(View.VISIBLE);
                            } else {
                                // pasos_registro is null when this is called through the
                                // single-argument overload, so only callers passing a pager
                                // advance the step.
                                if (pasos_registro != null) {
                                    // Advances exactly one page; no other branch in this method
                                    // moves the pager.
                                    pasos_registro.setCurrentItem(pasos_registro.getCurrentItem() + 1);
                                }
                            }
                        }
                    }
                } else {
                    // A null result or any status other than "0" ends here with a retry toast, and
                    // registroUsuario keeps whatever it held before.
                    Log.v("LFM", "ERROR: " + (result != null ? result.getMensaje() : null));
                    Toast.makeText(getActivity(), "Vuelve a intentarlo, parece que ha surgido un problema al comprobar los datos.", Toast.LENGTH_LONG).show();
                }
            }
        };


        // Same "@" substitution as the focus check, so an empty field still triggers a request and
        // then fails the local email validation.
        String mail = correoElectronicoRegistro.getText().toString();
        if (mail.equals("")) {
            mail = "@";
        }
        comprobarDatoRegistroUsuario.execute(mail);

        // Callers must not treat false as a failed validation; it only means the asynchronous
        // check has been started.
        return false;
    }

}
