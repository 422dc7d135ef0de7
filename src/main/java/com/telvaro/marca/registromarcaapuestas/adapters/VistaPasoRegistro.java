package com.telvaro.marca.registromarcaapuestas.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvaro.marca.registromarcaapuestas.model.RegistroUsuario;
import com.telvaro.marca.registromarcaapuestas.views.ViewPagerRegistro;

/**
 * Clase genérica para las vistas de los pasos
 */
public abstract class VistaPasoRegistro extends Fragment {
	
	// Identificador el layout que contiene los datos del paso correspondiente
	protected int layoutPaso;
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Subclasses must set layoutPaso in their constructor, because it is read here when
		// the view is created.
		View rootView = inflater.inflate(layoutPaso, container, false);

		// Lets each step look up its widgets once the layout exists; the widget fields stay null
		// until this runs.
		configuracionPaso(rootView);
		
		// Retornamos el layout
		return rootView;
	}
	
	
	/**
	 * Completa el registro de usuario con los datos introducidos en pantalla
	 * @param registroUsuario 
	 * @return si los datos del paso son válidos
	 */
	public abstract boolean completarRegistroUsuario(RegistroUsuario registroUsuario);
	
	
	/**
	 * Completa el registro de usuario con los datos introducidos en pantalla
	 * @param registroUsuario 
	 * @param pasos_registro 
	 * @return si los datos del paso son válidos
	 */
	public abstract boolean completarRegistroUsuario(RegistroUsuario registroUsuario, ViewPagerRegistro pasos_registro);


	/**
	 * Refresca la vista con los datos del registro de usuario
	 * @param datosRegistroUsuario 
	 */
	public abstract void refrescaDatosPaso(RegistroUsuario datosRegistroUsuario);
	
	
	/**
	 * Obtiene los elementos de la vista del paso
	 */
	public abstract void configuracionPaso(View rootView);

	
	/**
	 * Ejecuta las acciones necesarias cuando se cambia visualmente a paso correspondiente
	 */
	public abstract void ejecutaAccion();
	
}
