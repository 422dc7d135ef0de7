package com.telvaro.marca.registromarcaapuestas.adapters;

import android.view.View;
import android.widget.TextView;

import com.telvaro.marca.registromarcaapuestas.R;
import com.telvaro.marca.registromarcaapuestas.model.RegistroUsuario;
import com.telvaro.marca.registromarcaapuestas.views.ViewPagerRegistro;

/**
 * Vista final donde se muestra al usuario el resultado de su registro
 */
public class VistaPaso6PantallaFinal extends VistaPasoRegistro {

	
	private TextView nombreUsuarioRegistroConfirmacion;
	
	// Layout en el que se despliegan los datos
    private View rootView;
	
	
	public VistaPaso6PantallaFinal (){
		layoutPaso = R.layout.layout_registro_7_confirmacion;
	}
	
	
	@Override
	public boolean completarRegistroUsuario(RegistroUsuario registroUsuario) {
		return completarRegistroUsuario(registroUsuario,null);
	}	
	
	
	@Override
	public boolean completarRegistroUsuario(RegistroUsuario registroUsuario, ViewPagerRegistro pasos_registro) {
		// The final screen has nothing to validate, so it never blocks the flow.
		return true;
	}
	

	@Override
	public void refrescaDatosPaso (RegistroUsuario datosRegistroUsuario) {
		
		if(datosRegistroUsuario!=null){

			// Assumes configuracionPaso has already run; before onCreateView the label and
			// rootView are still null.
			nombreUsuarioRegistroConfirmacion.setText(datosRegistroUsuario.getUserName());
			
			// Si ha habido exito en el registro
			if(datosRegistroUsuario.getExitoRegistro()){
				rootView.findViewById(R.id.capaRegistroConfirmacionExito).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.capaRegistroConfirmacionError).setVisibility(View.GONE);
			}
			// Si ha habido un error en el registro
			else{
				rootView.findViewById(R.id.capaRegistroConfirmacionExito).setVisibility(View.GONE);;
				rootView.findViewById(R.id.capaRegistroConfirmacionError).setVisibility(View.VISIBLE);
			}
		}
	}
	
	

	@Override
	public void configuracionPaso(View rootView) {
		this.rootView = rootView;
		
		nombreUsuarioRegistroConfirmacion = (TextView)  rootView.findViewById(R.id.nombreUsuarioRegistroConfirmacion);
	}

	
	
	@Override
	public void ejecutaAccion() {
		//No se utiliza
	}

	

}
