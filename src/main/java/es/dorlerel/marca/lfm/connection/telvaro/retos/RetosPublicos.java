package es.dorlerel.marca.lfm.connection.telvaro.retos;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Constantes;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Reto;
import es.dorlerel.marca.lfm.models.RetoEquipo;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Obtiene la lista de Retos que actualmente se ven en el Muro de Retos de la
 * pagina de LFM.
 */
public class RetosPublicos extends Conexion {

	/**
	 * Constructor principal. En este caso, las URL son las mismas que las del
	 * padre, pero se les concatena "/mobile/Retos". En este caso, el metodo se
	 * llamara "listadoRetosMuro".
	 */
	public RetosPublicos() {
		// Appends to the inherited endpoint, so the result depends on the value the parent
		// constructor leaves in URL_LFM before this runs.
		URL_LFM += "/mobile/Retos";
		NAMESPACE = "http://retos.control.lfm.marca.telvaro.com/";
		// The action is the namespace followed by the method name and a trailing slash; keep it in
		// step with METHOD_NAME if either changes.
		SOAP_ACTION = NAMESPACE + "listadoRetosMuro/";
		METHOD_NAME = "listadoRetosMuro";
	}

	/*
	 * En este caso, la respuesta incluira la lista de retos del muro, la
	 * pagina pedida, los retos por pagina y el total de retos abiertos.
	 * 
	 * @see
	 * es.dorlerel.marca.lfm.connection.Conexion#ejecutaAccionBackground(android
	 * .content.Context, java.util.Hashtable)
	 */
	@Override
	public Hashtable<String, Object> ejecutaAccionBackground(Context contexto,
			Hashtable<String, Object> valores) {
		Hashtable<String, Object> valoresRespuesta = new Hashtable<String, Object>();

		String IDSession = ServicioUsuario.getIDSession(contexto);

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// When no values are passed, jornada goes out empty while the other three fields go out as
		// "0"; with a non-empty table a missing jornada becomes "0" instead.
		String jornada = "";
		String pagina = "0";
		String sentido = "0";
		String orden = "0";

		// Every present value is cast to String, so a caller putting an Integer under these keys
		// gets a ClassCastException here, outside the try block.
		if (valores != null && valores.size() > 0) {
			jornada = (String) (valores.containsKey("jornada") ? valores
					.get("jornada") : "0");
			pagina = (String) (valores.containsKey("pagina") ? valores
					.get("pagina") : "0");
			sentido = (String) (valores.containsKey("sentido") ? valores
					.get("sentido") : "0");
			orden = (String) (valores.containsKey("orden") ? valores
					.get("orden") : "0");
		}
		// Session id and the two null message fields are sent first, then the paging and sorting
		// fields, all wrapped under requestRetosMuro.
		SoapObject reu = new SoapObject();
		reu.addProperty(Constantes.NAME_PROP_IDSESSION, IDSession);
		reu.addProperty(Constantes.NAME_PROP_MENSAJE, null);
		reu.addProperty(Constantes.NAME_PROP_MENSAJE_TIPO, null);
		reu.addProperty("jornada", jornada);
		reu.addProperty("pagina", pagina);
		reu.addProperty("sentido", sentido);
		reu.addProperty("orden", orden);
		request.addProperty("requestRetosMuro", reu);

		try {
			SoapObject peticion = enviarPeticionLFM(contexto, request,
					valoresRespuesta);

			// Any failure from here on is only printed, and the
			// caller gets back whatever enviarPeticionLFM had already put in valoresRespuesta.
			ArrayList<Reto> losRetos = construirRetos(peticion);
			String retos_pagina = peticion.getPropertyAsString("retos_pagina");
			String total_retos_abiertos = peticion
					.getPropertyAsString("total_retos_abiertos");
			valoresRespuesta.put("retos", losRetos);
			// Echoes the page that was requested, not a value read from the response.
			valoresRespuesta.put("pagina", pagina);
			valoresRespuesta.put("retos_pagina", retos_pagina);
			valoresRespuesta.put("total_retos_abiertos",
					total_retos_abiertos);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return valoresRespuesta;
	}

	/**
	 * Recibe la respuesta SOAP y la parsea convenientemente para listar todos
	 * los retos existentes. Se corresponde con el XML:
	 * <pre>
	 * {@code 
	 * <ns2:listadoRetosMuroResponse xmlns:ns2="http://retos.control.lfm.marca.telvaro.com/">
         <retos>
            <codigo></codigo>
            <equipoRetado xsi:nil="true"/>
            <equipoRetador>
                <equipo>
                   <alisteacion>false</alisteacion>
                   <alisteacionReturnCode>0</alisteacionReturnCode>
                   <entrenador/>
                   <estadio/>
                   <formacion/>
                   <jornada>0</jornada>
                   <jugadores/>
                   <motivo_sanecion/>
                   <nie></nie>
                   <nombre_equipo></nombre_equipo>
                </equipo>
                <nickPropietario></nickPropietario>
                <nilPropietario></nilPropietario>
            </equipoRetador>
            <estado>P</estado>
            <fecha>2014/10/11 00:04:31</fecha>
            <jornada>4</jornada>
            <money>0</money>
            <moneyFormateado>0</moneyFormateado>
            <profileUser>
               <admin>false</admin>
               <avatar></avatar>
               <email></email>
               <fecha_nacimiento></fecha_nacimiento>
               <nick></nick>
               <nie></nie>
               <sexo></sexo>
            </profileUser>
            <publico>S</publico>
            <visible>true</visible>
         </retos>
         <retos_pagina>15</retos_pagina>
         <return_code>0</return_code>
         <return_msg>Listados retos en el Muro de Retos para la jornada 4</return_msg>
         <total_retos_abiertos>59</total_retos_abiertos>
      </ns2:listadoRetosMuroResponse>
	 * }</pre>
	 * 
	 * @param peticion
	 *            La respuesta del servidor en formato SoapObject.
	 * @return Un array de retos.
	 */
	private ArrayList<Reto> construirRetos(SoapObject peticion) {
		ArrayList<Reto> retos = new ArrayList<Reto>();

		// A reply without retos elements yields an empty list rather than null.
		if (peticion.getPropertyCount() > 0) {
			int numeroRetos = peticion.getPropertyCount();
			for (int i = 0; i < numeroRetos; i++) {
				PropertyInfo info = new PropertyInfo();
				peticion.getPropertyInfo(i, info);
				if (!"retos".equals(info.getName())) {
					continue;
				}
				// Each retos element is cast to SoapObject, so every retos element must itself
				// be a complex node.
				SoapObject retoNodo = (SoapObject) peticion.getProperty(i);

				Reto reto = new Reto();
				reto.setCodigo(retoNodo.getPropertyAsString("codigo"));
				reto.setEstado(retoNodo.getPropertyAsString("estado"));
				reto.setFecha(retoNodo.getPropertyAsString("fecha"));
				reto.setJornada(retoNodo.getPropertyAsString("jornada"));
				reto.setMoney(retoNodo.getPropertyAsString("money"));
				reto.setMoneyFormateado(retoNodo
						.getPropertyAsString("moneyFormateado"));
				reto.setPublico(retoNodo.getPropertyAsString("publico"));
				reto.setVisible(retoNodo.getPropertyAsString("visible"));

				// OBTENEMOS PROPIETARIO DEL RETO:
				SoapObject equipoRetadorNodo = (SoapObject) retoNodo
						.getProperty("equipoRetador");
				SoapObject datosEquipoRetadorNodo = (SoapObject) equipoRetadorNodo
						.getProperty("equipo");
				Equipo datosEquipoRetador = new Equipo();
				datosEquipoRetador.setNie(datosEquipoRetadorNodo
						.getPropertyAsString("nie"));
				datosEquipoRetador.setNombre(datosEquipoRetadorNodo
						.getPropertyAsString("nombre_equipo"));
				// A missing pos_general, or one that ksoap2 renders as "anyType{}" because it is
				// empty, is stored as "0".
				if (datosEquipoRetadorNodo.hasProperty("pos_general") == true
						&& !datosEquipoRetadorNodo
								.getPropertyAsString("pos_general").equals(
										"anyType{}")) {
					datosEquipoRetador.setPuestoGeneral(datosEquipoRetadorNodo
							.getPropertyAsString("pos_general"));
				} else {
					datosEquipoRetador.setPuestoGeneral("0");
				}
				// A missing or empty ptos_jornada is stored as "-" rather than a number, so
				// readers of this field must not assume it parses.
				if (datosEquipoRetadorNodo.hasProperty("ptos_jornada") == true
						&& !datosEquipoRetadorNodo
								.getPropertyAsString("ptos_jornada").equals(
										"anyType{}")) {
					datosEquipoRetador.setPtosJornada(datosEquipoRetadorNodo
							.getPropertyAsString("ptos_jornada"));
				} else {
					datosEquipoRetador.setPtosJornada("-");
				}
				// Only the challenger side is built; equipoRetado is not read here, even when it
				// is present.
				RetoEquipo retoEqRetador = new RetoEquipo();
				retoEqRetador.setNickPropietario(equipoRetadorNodo
						.getPropertyAsString("nickPropietario"));
				retoEqRetador.setNilPropietario(equipoRetadorNodo
						.getPropertyAsString("nilPropietario"));
				retoEqRetador.setEquipo(datosEquipoRetador);

				reto.setEquipoRetador(retoEqRetador);
				retos.add(reto);
			}
		}

		return retos;
	}
}
