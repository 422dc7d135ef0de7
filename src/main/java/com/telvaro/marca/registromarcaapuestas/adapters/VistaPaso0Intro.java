/*
 * Intro step of the registration wizard: it shows the intro layout and collects no user data, so
 * both completion checks always return true and its other hooks do nothing.
 */
package com.telvaro.marca.registromarcaapuestas.adapters;

import android.view.View;

import com.telvaro.marca.registromarcaapuestas.R;
import com.telvaro.marca.registromarcaapuestas.model.RegistroUsuario;
import com.telvaro.marca.registromarcaapuestas.views.ViewPagerRegistro;

public class VistaPaso0Intro extends VistaPasoRegistro {
	
	public VistaPaso0Intro(){
		super();
		layoutPaso = R.layout.layout_registro_1_intro;
	}
	
	@Override
	public void configuracionPaso(View fragmentView){}
    
	@Override
    public boolean completarRegistroUsuario(RegistroUsuario registroUsuario){
    	// Delegates with a null pager, which works because the two-argument version uses neither
    	// argument.
    	return completarRegistroUsuario(registroUsuario, null);
    }

	@Override
	public void ejecutaAccion(){}

	@Override
	public boolean completarRegistroUsuario(RegistroUsuario datosRegistroUsuario,
			ViewPagerRegistro pasos_registro) {
		return true;
	}

	@Override
	public void refrescaDatosPaso(final RegistroUsuario datosRegistroUsuario) {
		
		
	}
	
	

}
