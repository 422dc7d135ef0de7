/*
 * Terms-acceptance step fragment. configuracionPaso binds the promo-code field and two checkboxes
 * from the inflated view. completarRegistroUsuario later copies their state into the
 * RegistroUsuario and reports the step valid only when the terms box is checked. It must be called
 * after the view exists, because the fields stay null until then.
 */
package com.telvaro.marca.registromarcaapuestas.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.telvaro.marca.registromarcaapuestas.R;
import com.telvaro.marca.registromarcaapuestas.model.RegistroUsuario;
import com.telvaro.marca.registromarcaapuestas.views.ViewPagerRegistro;

/**
 * Vista para la aceptación de las condiciones y el código promocional del registro
 */
public class VistaPaso5Confirmacion extends VistaPasoRegistro {
	
	
	private EditText  codigoPromocionalRegistro;
	private CheckBox  aceptaCondicionesRegistro;
	private CheckBox  aceptaComunicacionesRegistro;
	
		
	public VistaPaso5Confirmacion (){
		// The base class reads this layout id in onCreateView, so it must be set here in the
		// constructor.
		layoutPaso = R.layout.layout_registro_6_condiciones;
	}
	
	
	@Override
	public boolean completarRegistroUsuario(RegistroUsuario registroUsuario) {
		// The pager argument is unused by the two-argument version, so passing null is harmless.
		return completarRegistroUsuario(registroUsuario,null);
	}	
	
	
	@Override
	public boolean completarRegistroUsuario(RegistroUsuario registroUsuario, ViewPagerRegistro pasos_registro) {
		
		// These fixed values are written on every call, whatever the user entered.
		registroUsuario.setExternalUID("0");
		registroUsuario.setProvenanceCode("0");
		registroUsuario.setLanguage(2);
		// The text is trimmed, so "  ABC " becomes "ABC", and an empty field gives an empty
		// string.
		registroUsuario.setPromotionalCode(codigoPromocionalRegistro.getText().toString().trim());
		registroUsuario.setAcceptReceiveMails(aceptaComunicacionesRegistro.isChecked());
		registroUsuario.setAcceptsTerms(aceptaCondicionesRegistro.isChecked());

		// The message is shown on each failed attempt, and the same flag becomes the return value.
		if(!registroUsuario.isAcceptsTerms()){
			Toast.makeText(getActivity(), "Debes de aceptar las condiciones de uso, por favor.", Toast.LENGTH_SHORT).show();
		}
		
		return registroUsuario.isAcceptsTerms();
	}
	

	@Override
	public void refrescaDatosPaso(RegistroUsuario datosRegistroUsuario) {
		//No se utiliza
	}

	
	@Override
	public void configuracionPaso(View rootView) {
		codigoPromocionalRegistro     = (EditText)  rootView.findViewById(R.id.codigoPromocionalRegistro);
		aceptaCondicionesRegistro     = (CheckBox)  rootView.findViewById(R.id.aceptaCondicionesRegistro);
		aceptaComunicacionesRegistro  = (CheckBox)  rootView.findViewById(R.id.aceptaComunicacionesRegistro);		
	}

	
	@Override
	public void ejecutaAccion() {
		//No se utiliza
	}
	
	
}
