/*
 * Stand-in (not the real game server): one SOAP call to the game server stand-in (ServidorLFM).
 * Reads the request wrapper, works on ServidorLFMEstado and writes the children of <return>.
 */
package standins;

import static standins.ServidorLFM.esc;
import static standins.ServidorLFM.hijo;
import static standins.ServidorLFM.hijos;
import static standins.ServidorLFM.texto;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;

import standins.ServidorLFMEstado.Equipo;
import standins.ServidorLFMEstado.Mensaje;
import standins.ServidorLFMEstado.Penia;
import standins.ServidorLFMEstado.Reto;
import standins.ServidorLFMLiga.Jornada;
import standins.ServidorLFMLiga.Jugador;

final class ServidorLFMLlamada {

    private static final int PAGINA = 15, PAGINA_MENSAJES = 10, PAGINA_PENISTAS = 100;

    /** Ends the call with mensajeTipo "0" and this message. */
    private static final class Fallo extends RuntimeException {
        Fallo(String mensaje) {
            super(mensaje, null, false, false);
        }
    }

    private final ServidorLFMEstado E = ServidorLFMEstado.ESTADO;
    private final Element w;
    private StringBuilder x = new StringBuilder();
    private String sesion, nick, mensaje = "OK", tipo = "1";
    private Integer publicas;

    ServidorLFMLlamada(Element w) {
        this.w = w;
    }

    String ejecutar(String op, boolean conSesion) {
        sesion = s("IDSession");
        nick = sesion == null ? null : E.sesiones.get(sesion);
        if (conSesion && nick == null) {
            return "<mensaje>Tu sesión no es válida o ha caducado. Vuelve a entrar.</mensaje><mensajeTipo>-1</mensajeTipo>";
        }
        try {
            switch (op) {
                case "iniciarSesionLFM" -> iniciarSesion();
                case "comprobarSesionLFM" -> mensaje = "La sesión es válida.";
                case "refrescarSesionLFM" -> mensaje = "Sesión renovada.";
                case "obtenerEquiposUsuario" -> equipos();
                case "obtenerEquipoUsuario" -> equipo();
                case "obtenerEquipoAleatorio", "obtenerEquipoAleatorioDemo" -> aleatorio();
                case "validarCreacion", "realizarCreacion" -> creacion(op.startsWith("realizar"));
                case "validarCambios", "realizarCambios" -> cambios(op.startsWith("realizar"));
                case "obtenerDatosJugadores" -> datosJugadores();
                case "peniasUsuario" -> peniasUsuario();
                case "peniasMuro" -> peniasMuro();
                case "peniasOficiales" -> listaPenias("peniasOficiales", E.penias.values().stream().filter(p -> p.oficial()).toList());
                case "peniaInfo" -> peniaInfo();
                case "peniaInfoEquipos" -> peniaInfoEquipos();
                case "peniaInfoMensajes" -> peniaMensajes();
                case "peniaEnviarMensaje" -> peniaEnviarMensaje();
                case "peniaCrear" -> peniaCrear();
                case "peniaInvitar" -> peniaInvitar();
                case "peniaUnirse" -> peniaUnirse();
                case "peniaSalida" -> peniaSalida();
                case "listadoRetosUsuario" -> retosUsuario();
                case "listadoRetosMuro" -> retosMuro();
                case "infoReto" -> infoReto();
                case "lanzarReto" -> lanzarReto();
                case "responderReto" -> responderReto();
                default -> throw new IllegalArgumentException(op);
            }
        } catch (Fallo f) {
            tipo = "0";
            mensaje = f.getMessage();
            x.setLength(0);
        }
        StringBuilder cuerpo = x;
        x = new StringBuilder();
        if (nick != null) {
            v("IDSession", sesion);
        }
        v("mensaje", mensaje).v("mensajeTipo", tipo);
        if (nick != null) {
            v("numRetosSinContestar", E.retosSinContestar(nick)).v("numRetosMuroSinContestar", E.retosMuro(nick).size())
                    .v("numPenasInvitado", E.peniasInvitado(nick)).v("numPenasPublicas", publicas != null ? publicas : E.peniasPublicas());
        }
        return x.append(cuerpo).toString();
    }

    private String s(String n) {
        return texto(hijo(w, n));
    }

    private static boolean vacio(String s) {
        return s == null || s.isEmpty();
    }

    private static void si(boolean condicion, String mensaje) {
        if (condicion) {
            throw new Fallo(mensaje);
        }
    }

    private static int entero(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private int pagina() {
        return entero(s("pagina"));
    }

    /** Page p (0-based) of a list; a negative page means the whole list. */
    private static <T> List<T> pagina(List<T> todo, int p, int tamanio) {
        return p < 0 ? todo : todo.subList(Math.min(todo.size(), p * tamanio), Math.min(todo.size(), (p + 1) * tamanio));
    }

    private ServidorLFMLlamada v(String n, Object valor) {
        x.append('<').append(n).append('>').append(esc(valor)).append("</").append(n).append('>');
        return this;
    }

    private ServidorLFMLlamada a(String n) {
        x.append('<').append(n).append('>');
        return this;
    }

    private ServidorLFMLlamada c(String n) {
        x.append("</").append(n).append('>');
        return this;
    }

    private static Object guion(Integer n) {
        return n == null ? "-" : n;
    }

    private Equipo miEquipo(String nie, String error) {
        Equipo e = E.equipoDe(nick, nie);
        si(e == null, error);
        return e;
    }

    private void iniciarSesion() {
        Cuentas.Cuenta c = vacio(s("nick")) ? null : Cuentas.porUsuario(s("nick"));
        c = c == null && !vacio(s("email")) ? Cuentas.porEmail(s("email")) : c;
        si(c == null, "El usuario no está dado de alta en la Liga Fantástica.");
        nick = c.usuario;
        sesion = E.nuevaSesion(nick);
        mensaje = "Bienvenido, " + nick + ".";
    }

    private void resumen(String n, Equipo e, String jornada) {
        a(n).v("nie", e.nie()).v("nombre_equipo", e.nombre()).v("ptos_gral", E.puntosDesde(e, 1))
                .v("pos_general", E.posGeneral(e)).v("ptos_jornada", guion(E.puntos(e, jornada)))
                .v("pos_jornada", E.posJornada(e, jornada)).v("equipacion", e.equipacion())
                .v("imagen_equipacion", "cam-" + e.equipacion()).v("jornada_inicio", e.jornadaInicio())
                .v("precioEquipo", ServidorLFMEstado.precio(e.actual())).c(n);
    }

    /** puntos: in that matchday; for one not played yet, in the last played one (a reto shows "-"). */
    private void jugador(Jugador j, String jornada, boolean reto, boolean datos) {
        Integer p = j.puntosEnJornada(jornada);
        Jornada u = ServidorLFMLiga.ultimaJugada();
        p = p == null && !reto && u != null ? j.puntosEnJornada(u.codigo) : p;
        a("jugador").v("codigo", j.codigo).v("nombre", j.nombre).v("nombreEquipoReal", j.nombreEquipo)
                .v("codEquipoReal", j.codEquipo).v("codEstado", j.estado).v("codPuesto", j.codDemarcacion)
                .v("puesto", j.nombreDemarcacion).v("puntos", guion(p)).v("puntosProvisionales", "-")
                .v("precio", j.precio).v("bloqueado", j.bloqueado() ? "S" : "N");
        if (datos) {
            v("goles", j.goles).v("puntosTotales", j.puntos).v("puntosTotalesLFM", j.puntos)
                    .v("rentabilidad", String.format(Locale.ROOT, "%.2f", (double) j.puntos / j.precio));
        }
        c("jugador");
    }

    /** tactica, the four counts and the four position lists of a line-up. */
    private void plantilla(String tactica, List<String> codigos, String jornada) {
        String[] t = tactica.split("-"), listas = {"porteros", "defensas", "medios", "delanteros"};
        v("tactica", tactica).v("numeroPorteros", t[0]).v("numeroDefensas", t[1]).v("numeroMedios", t[2])
                .v("numeroDelanteros", t[3]);
        for (int d = 0; d < 4; d++) {
            a(listas[d]);
            for (String c : codigos) {
                Jugador j = ServidorLFMLiga.jugador(c);
                if (j.codDemarcacion.equals(String.valueOf(d + 1))) {
                    jugador(j, jornada, false, false);
                }
            }
            c(listas[d]);
        }
    }

    private void equipos() {
        List<Equipo> l = E.equiposDe(nick);
        a("equipos");
        l.forEach(e -> resumen("equipo", e, E.jornadaPorDefecto(e)));
        c("equipos");
        mensaje = "Tienes " + l.size() + " equipo(s).";
    }

    /** jornada nil, "" or "0" (first detail load, changes screen): the current matchday. */
    private void equipo() {
        Equipo e = miEquipo(s("nie"), "El equipo no existe o no es tuyo.");
        String j = vacio(s("jornada")) || "0".equals(s("jornada")) ? ServidorLFMLiga.jornadaActual().codigo : s("jornada");
        List<String> al = E.alineacion(e, j);
        si(al == null, "Tu equipo no jugó la jornada " + j + ".");
        resumen("equipo", e, j);
        plantilla(e.tactica(), al, j);
    }

    private void aleatorio() {
        String tactica = ServidorLFMLiga.TACTICAS.get(E.azar.nextInt(ServidorLFMLiga.TACTICAS.size()));
        String camiseta = String.valueOf(E.azar.nextInt(24)), actual = ServidorLFMLiga.jornadaActual().codigo;
        List<String> al = E.alineacionAleatoria(tactica);
        a("equipo").v("nombre_equipo", "Equipo aleatorio").v("ptos_gral", 0).v("pos_general", 0).v("ptos_jornada", 0)
                .v("pos_jornada", 0).v("equipacion", camiseta).v("imagen_equipacion", "cam-" + camiseta)
                .v("jornada_inicio", actual).v("precioEquipo", ServidorLFMEstado.precio(al)).c("equipo");
        plantilla(tactica, al, actual);
        mensaje = "Equipo aleatorio con táctica " + tactica + ".";
    }

    private void codigos(String n, List<String> codigos) {
        a(n);
        codigos.forEach(cod -> v("codigo", cod));
        c(n);
    }

    private void creacion(boolean realizar) {
        Element eq = hijo(w, "equipo");
        String nombre = texto(hijo(eq, "nombre_equipo")), camiseta = texto(hijo(eq, "equipacion"));
        String t = texto(hijo(eq, "tactica"));
        List<String> cods = new ArrayList<>();
        hijos(hijo(w, "jugadores"), null).forEach(j -> cods.add(texto(hijo(j, "codigo"))));
        si(vacio(nombre), "Ponle un nombre a tu equipo.");
        si(E.equiposDe(nick).stream().anyMatch(o -> o.nombre().equalsIgnoreCase(nombre)), "Ya tienes un equipo llamado " + nombre + ".");
        si(camiseta == null || !camiseta.matches("\\d{1,2}") || Integer.parseInt(camiseta) > 23, "Elige una camiseta.");
        si(E.equiposDe(nick).size() >= ServidorLFMLiga.MAX_EQUIPOS_USUARIO,
                "Ya tienes el máximo de " + ServidorLFMLiga.MAX_EQUIPOS_USUARIO + " equipos.");
        String tactica = t != null && t.matches("\\d{4}") ? String.join("-", t.split("")) : t;
        List<String> bloq = new ArrayList<>();
        String error = ServidorLFMEstado.validarAlineacion(cods, tactica, bloq);
        if (!bloq.isEmpty()) {
            tipo = "-2";
            mensaje = "Hay jugadores bloqueados en tu equipo: cámbialos.";
            codigos("jugadoresBloqueados", bloq);
            return;
        }
        si(error != null, error);
        if (realizar) {
            Equipo e = E.crearEquipo(nick, nombre, String.valueOf(Integer.parseInt(camiseta)), tactica,
                    ServidorLFMLiga.jornadaActual().codigo, cods);
            mensaje = "Se ha creado tu equipo " + e.nombre() + ".";
            resumen("equipo", e, e.jornadaInicio());
        } else {
            mensaje = "Tu equipo es válido (" + ServidorLFMEstado.precio(cods) + " millones).";
            v("creacionPago", "1.0");
        }
    }

    private void cambios(boolean realizar) {
        Equipo e = miEquipo(s("nie"), "El equipo no existe o no es tuyo.");
        List<String> nueva = new ArrayList<>(e.actual()), origBloq = new ArrayList<>(), cambBloq = new ArrayList<>();
        List<Element> cambios = hijos(hijo(w, "cambios"), null);
        si(cambios.isEmpty(), "No has hecho ningún cambio.");
        for (Element cam : cambios) {
            String sale = texto(hijo(cam, "jugadorSale")), entra = texto(hijo(cam, "jugadorEntra"));
            Jugador js = ServidorLFMLiga.jugador(sale), je = ServidorLFMLiga.jugador(entra);
            si(js == null || !nueva.contains(sale), "El jugador " + sale + " no está en tu equipo.");
            si(je == null, "El jugador " + entra + " no existe.");
            si(nueva.contains(entra), je.nombre + " ya está en tu equipo.");
            si(!je.codDemarcacion.equals(js.codDemarcacion),
                    je.nombre + " no es " + js.nombreDemarcacion.toLowerCase(Locale.ROOT) + " como " + js.nombre + ".");
            if (js.bloqueado()) {
                origBloq.add(sale);
            }
            if (je.bloqueado()) {
                cambBloq.add(entra);
            }
            nueva.set(nueva.indexOf(sale), entra);
        }
        if (!origBloq.isEmpty() || !cambBloq.isEmpty()) {
            tipo = "-2";
            mensaje = "Hay jugadores bloqueados en tus cambios.";
            codigos("jugOriginalesBloqueados", origBloq);
            codigos("jugCambiosBloqueados", cambBloq);
            return;
        }
        int precio = ServidorLFMEstado.precio(nueva);
        si(precio > ServidorLFMLiga.PRESUPUESTO_MAX, "Con esos cambios el equipo cuesta " + precio
                + " millones y el presupuesto es de " + ServidorLFMLiga.PRESUPUESTO_MAX + " millones.");
        if (realizar) {
            e.alineaciones().put(ServidorLFMLiga.jornadaActual().codigo, nueva);
            mensaje = "Se han realizado " + cambios.size() + " cambio(s) en " + e.nombre() + ".";
        } else {
            mensaje = "Los cambios son válidos (" + cambios.size() + " cambio(s)).";
            v("cambiosPago", (double) cambios.size());
        }
    }

    /** Filters: jornada ("" = last played), codEquipo, demarcacion, valor 1 (<10) 2 (10-14) 3 (15-20) 4 (>20). */
    private void datosJugadores() {
        Jornada u = ServidorLFMLiga.ultimaJugada();
        String jornada = vacio(s("jornada")) || "0".equals(s("jornada")) ? (u == null ? "" : u.codigo) : s("jornada");
        si(!jornada.isEmpty() && ServidorLFMLiga.jornada(jornada) == null, "La jornada " + jornada + " no existe.");
        String equipo = s("codEquipo"), dem = s("demarcacion"), valor = vacio(s("valor")) ? "" : s("valor");
        List<Jugador> l = new ArrayList<>();
        for (Jugador j : ServidorLFMLiga.JUGADORES) {
            boolean precio = switch (valor) {
                case "1" -> j.precio < 10;
                case "2" -> j.precio >= 10 && j.precio < 15;
                case "3" -> j.precio >= 15 && j.precio <= 20;
                case "4" -> j.precio > 20;
                default -> true;
            };
            if (precio && (vacio(equipo) || equipo.equals(j.codEquipo)) && (vacio(dem) || dem.equals(j.codDemarcacion))) {
                l.add(j);
            }
        }
        l.sort(Comparator.comparingInt((Jugador j) -> -j.puntos).thenComparing(j -> j.nombre));
        a("jugadores");
        l.forEach(j -> jugador(j, jornada, true, true));
        c("jugadores");
        mensaje = l.size() + " jugador(es).";
    }

    /** The peña of "nip"; a private one only for its captain, members and invited users. */
    private Penia penia() {
        Penia p = vacio(s("nip")) ? null : E.penias.get(s("nip"));
        si(p == null, "La peña no existe.");
        si("N".equals(p.publica()) && "I".equals(E.rol(p, nick)) && !E.invitado(p, nick), "La peña " + p.nombre() + " es privada.");
        return p;
    }

    private Penia peniaMia() {
        Penia p = penia();
        si("I".equals(E.rol(p, nick)), "Solo los miembros de la peña pueden hacer eso.");
        return p;
    }

    private void bloquePenia(Penia p, List<Equipo> penistas) {
        ServidorLFMLiga.Provincia pr = ServidorLFMLiga.provincia(p.provincia());
        a("penia").v("nip", p.nip()).v("fechaCreacion", p.fechaCreacion()).v("fechaModificacion", p.fechaModificacion())
                .v("nombrePena", p.nombre()).v("numeroEquipos", p.equipos().size()).v("publica", p.publica())
                .v("nickCapitan", p.capitan()).v("capitan", p.capitan()).a("provincia").v("codigo", p.provincia())
                .v("descripcion", pr == null ? p.provincia() : pr.descripcion).c("provincia");
        if (penistas != null) {
            a("penistas");
            for (Equipo e : penistas) {
                a("penista");
                equipoPenia(p, e);
                v("nombrePenista", e.nick()).c("penista");
            }
            c("penistas");
        }
        c("penia");
    }

    private void equipoPenia(Penia p, Equipo e) {
        Jornada u = ServidorLFMLiga.ultimaJugada();
        a("equipo").v("nombre_equipo", e.nombre()).v("nie", e.nie()).v("ptos_gral", E.puntosDesde(e, 1))
                .v("ptos_jornada", guion(u == null ? null : E.puntos(e, u.codigo))).v("ptos_penia", E.puntosPenia(p, e))
                .v("pos_penia", E.posPenia(p, e)).c("equipo");
    }

    private void listaPenias(String n, List<Penia> l) {
        a(n);
        l.forEach(p -> bloquePenia(p, null));
        c(n);
        mensaje = l.size() + " peña(s).";
    }

    /** rol A (all: invited, captain, member), I, D or M; pages of 15 over that list. */
    private void peniasUsuario() {
        List<Penia> inv = new ArrayList<>(), dir = new ArrayList<>(), mie = new ArrayList<>(), todas = new ArrayList<>();
        for (Penia p : E.penias.values()) {
            String rol = E.rol(p, nick);
            if (!"I".equals(rol) || E.invitado(p, nick)) {
                ("D".equals(rol) ? dir : "M".equals(rol) ? mie : inv).add(p);
            }
        }
        String rol = vacio(s("rol")) ? "A" : s("rol");
        todas.addAll("A".equals(rol) || "I".equals(rol) ? inv : List.of());
        todas.addAll("A".equals(rol) || "D".equals(rol) ? dir : List.of());
        todas.addAll("A".equals(rol) || "M".equals(rol) ? mie : List.of());
        List<Penia> pag = pagina(todas, pagina(), PAGINA);
        listaPenias("peniasDirector", pag.stream().filter(dir::contains).toList());
        listaPenias("peniasInvitado", pag.stream().filter(inv::contains).toList());
        listaPenias("peniasMiembro", pag.stream().filter(mie::contains).toList());
        int total = dir.size() + inv.size() + mie.size();
        v("totalPeniasDirector", dir.size()).v("totalPeniasInvitado", inv.size()).v("totalPeniasMiembro", mie.size())
                .v("totalPenias", total);
        mensaje = "Tienes " + total + " peña(s).";
    }

    /** Public non-official peñas; filters nombrePena, provincia and miembros (lower bound of a band). */
    private void peniasMuro() {
        String nombre = s("nombrePena"), provincia = s("provincia"), miembros = s("miembros");
        int min = entero(miembros), max = Integer.MAX_VALUE;
        for (int limite : new int[] {101, 51, 26, 21, 11, 6}) {
            max = min > 0 && limite > min ? limite - 1 : max;
        }
        List<Penia> l = new ArrayList<>();
        for (Penia p : E.penias.values()) {
            int n = p.equipos().size();
            if (E.esPublicaMuro(p) && (vacio(nombre) || p.nombre().toLowerCase().contains(nombre.toLowerCase()))
                    && (vacio(provincia) || provincia.equals(p.provincia())) && n >= min && n <= max) {
                l.add(p);
            }
        }
        publicas = l.size();
        listaPenias("peniasPublicas", pagina(l, pagina(), PAGINA));
    }

    /** Only for its captain and members: the app reads no rol "I" here (after leaving with the last team it goes back). */
    private void peniaInfo() {
        Penia p = peniaMia();
        bloquePenia(p, null);
        a("equiposUsuario");
        int mios = 0;
        for (String nie : p.equipos().keySet()) {
            if (E.equipos.get(nie).nick().equalsIgnoreCase(nick)) {
                equipoPenia(p, E.equipos.get(nie));
                mios++;
            }
        }
        c("equiposUsuario").v("rol", E.rol(p, nick)).v("totalEquiposUsuario", mios).v("totalPenistas", p.equipos().size())
                .v("totalMensajesPena", p.mensajes().size()).v("pagina", pagina());
        mensaje = p.nombre();
    }

    private void peniaInfoEquipos() {
        Penia p = penia();
        List<Equipo> l = new ArrayList<>();
        p.equipos().keySet().forEach(nie -> l.add(E.equipos.get(nie)));
        l.sort(Comparator.comparingInt((Equipo e) -> -E.puntosPenia(p, e)).thenComparing(e -> e.nombre()));
        bloquePenia(p, pagina(l, pagina(), PAGINA_PENISTAS));
        v("rol", E.rol(p, nick)).v("totalPenistas", l.size()).v("pagina", pagina());
        mensaje = "Clasificación de " + p.nombre();
    }

    private void peniaMensajes() {
        Penia p = peniaMia();
        v("totalMensajes", p.mensajes().size()).a("tablon").a("mensajes");
        for (Mensaje m : pagina(p.mensajes(), pagina(), PAGINA_MENSAJES)) {
            Cuentas.Cuenta cu = Cuentas.porUsuario(m.nick());
            a("item").v("codigo", m.codigo()).v("fecha", m.fecha()).v("mensaje", m.texto()).v("nickRemitente", m.nick())
                    .v("nilRemitente", cu == null ? "-" : cu.externalUID).c("item");
        }
        c("mensajes").c("tablon");
        mensaje = p.mensajes().size() + " mensaje(s).";
    }

    private void peniaEnviarMensaje() {
        Penia p = peniaMia();
        si(vacio(s("mensajePenia")), "Escribe un mensaje.");
        E.escribir(p, nick, s("mensajePenia"), ServidorLFMEstado.ahora("dd/MM/yyyy HH:mm"));
        mensaje = "Mensaje enviado a " + p.nombre() + ".";
    }

    private void peniaCrear() {
        String nombre = s("nombrePenia"), muro = s("muroPenia"), provincia = s("provinciaPenia");
        si(vacio(nombre), "Ponle un nombre a tu peña.");
        si(E.penias.values().stream().anyMatch(p -> p.nombre().equalsIgnoreCase(nombre)), "Ya existe una peña llamada " + nombre + ".");
        si(vacio(provincia) || provincia.startsWith("-"), "Elige la provincia de tu peña.");
        si(!"S".equals(muro) && !"N".equals(muro), "Elige si tu peña es pública o privada.");
        Equipo e = miEquipo(s("niePrimerPenista"), "Elige uno de tus equipos para la peña.");
        Penia p = E.crearPenia(nombre, nick, muro, provincia, false, ServidorLFMEstado.ahora("dd/MM/yyyy"));
        p.equipos().put(e.nie(), ServidorLFMLiga.jornadaActual().codigo);
        bloquePenia(p, null);
        mensaje = "Se ha creado la peña " + nombre + ".";
    }

    /** With nickInvitado the captain invites a user; with nie a member adds one of their own teams. */
    private void peniaInvitar() {
        Penia p = peniaMia();
        String invitado = s("nickInvitado");
        if (!vacio(invitado)) {
            Cuentas.Cuenta cu = Cuentas.porUsuario(invitado);
            si(!"D".equals(E.rol(p, nick)), "Solo el capitán puede invitar a la peña.");
            si(cu == null, "No existe ningún usuario " + invitado + ".");
            si(!"I".equals(E.rol(p, cu.usuario)), cu.usuario + " ya está en la peña.");
            si(E.invitado(p, cu.usuario), cu.usuario + " ya estaba invitado.");
            p.invitados().add(cu.usuario);
            mensaje = "Has invitado a " + cu.usuario + " a " + p.nombre() + ".";
            return;
        }
        Equipo e = miEquipo(s("nie"), "Elige uno de tus equipos.");
        si(p.equipos().containsKey(e.nie()), e.nombre() + " ya está en la peña.");
        p.equipos().put(e.nie(), ServidorLFMLiga.jornadaActual().codigo);
        mensaje = e.nombre() + " se ha unido a " + p.nombre() + ".";
    }

    /** respuesta "S": a team joins (invited, or a public peña); "R": the invitation is rejected. */
    private void peniaUnirse() {
        Penia p = penia();
        boolean invitado = E.invitado(p, nick);
        if ("R".equals(s("respuesta"))) {
            si(!invitado, "No tienes ninguna invitación a " + p.nombre() + ".");
            p.invitados().removeIf(i -> i.equalsIgnoreCase(nick));
            mensaje = "Has rechazado la invitación a " + p.nombre() + ".";
            return;
        }
        si(!"S".equals(s("respuesta")), "Respuesta no válida.");
        Equipo e = miEquipo(s("nie"), "Elige uno de tus equipos para unirte.");
        si(p.equipos().containsKey(e.nie()), e.nombre() + " ya está en la peña.");
        si(!invitado && !"S".equals(p.publica()), "La peña " + p.nombre() + " es privada.");
        p.invitados().removeIf(i -> i.equalsIgnoreCase(nick));
        p.equipos().put(e.nie(), ServidorLFMLiga.jornadaActual().codigo);
        mensaje = e.nombre() + " se ha unido a " + p.nombre() + ".";
    }

    private void peniaSalida() {
        Penia p = penia();
        Equipo e = E.equipoDe(nick, s("nie"));
        si(e == null || !p.equipos().containsKey(e.nie()), "Ese equipo no está en la peña.");
        p.equipos().remove(e.nie());
        mensaje = e.nombre() + " ha abandonado " + p.nombre() + ".";
    }

    private void ladoReto(String n, Reto r, String nie, String dueno) {
        Equipo e = nie == null ? null : E.equipos.get(nie);
        Cuentas.Cuenta cu = dueno == null ? null : Cuentas.porUsuario(dueno);
        a(n).a("equipo").v("nie", e == null ? "-" : e.nie()).v("nombre_equipo", e == null ? "-" : e.nombre())
                .v("pos_general", e == null ? "-" : E.posGeneral(e)).v("ptos_jornada", guion(e == null ? null : E.puntos(e, r.jornada)))
                .c("equipo").v("nickPropietario", dueno == null ? "-" : dueno)
                .v("nilPropietario", cu == null ? "-" : cu.externalUID).c(n);
    }

    /** A blind ("N") reto hides the other line-up until its matchday is played. */
    private static boolean ciego(Reto r) {
        return "N".equals(r.publico) && !"1".equals(ServidorLFMLiga.jornada(r.jornada).estado);
    }

    private void listaRetos(List<Reto> l) {
        a("retos");
        for (Reto r : l) {
            bloqueReto("reto", r);
        }
        c("retos");
    }

    private void bloqueReto(String n, Reto r) {
        a(n).v("codigo", r.codigo).v("estado", r.estado).v("fecha", r.fecha).v("jornada", r.jornada)
                .v("money", r.money)
                .v("moneyFormateado", String.format(Locale.forLanguageTag("es-ES"), "%.2f", Double.parseDouble(r.money)))
                .v("publico", r.publico).v("tipo", r.tipo).v("visible", !ciego(r));
        ladoReto("equipoRetador", r, r.nieRetador, r.nickRetador);
        ladoReto("equipoRetado", r, r.nieRetado, r.nickRetado);
        c(n);
    }

    /** The user's retos (either side), newest first; pagina "-1" = all, echoed back. */
    private void retosUsuario() {
        List<Reto> l = new ArrayList<>();
        for (Reto r : E.retos.values()) {
            if (r.nickRetador.equalsIgnoreCase(nick) || nick.equalsIgnoreCase(r.nickRetado)) {
                l.add(r);
            }
        }
        l.sort(Comparator.comparing((Reto r) -> r.fecha).reversed());
        listaRetos(pagina(l, pagina(), PAGINA));
        v("pagina", pagina()).v("retos_pagina", PAGINA).v("total_retos", l.size());
        mensaje = l.size() + " reto(s).";
    }

    private void retosMuro() {
        List<Reto> l = E.retosMuro(nick);
        // The wall repeats one <retos> element per reto, with no wrapper.
        for (Reto r : pagina(l, pagina(), PAGINA)) {
            bloqueReto("retos", r);
        }
        v("pagina", pagina()).v("retos_pagina", PAGINA).v("total_retos_abiertos", l.size());
        mensaje = l.size() + " reto(s) abierto(s) en el muro.";
    }

    private void jugadoresReto(String n, Reto r, String nie, boolean ocultar) {
        List<String> al = nie == null || ocultar ? null : E.alineacion(E.equipos.get(nie), r.jornada);
        a(n);
        for (String c : al == null ? List.<String>of() : al) {
            jugador(ServidorLFMLiga.jugador(c), r.jornada, true, false);
        }
        c(n);
    }

    private void infoReto() {
        Reto r = vacio(s("codReto")) ? null : E.retos.get(s("codReto"));
        boolean retador = r != null && r.nickRetador.equalsIgnoreCase(nick), retado = r != null && nick.equalsIgnoreCase(r.nickRetado);
        si(r == null || !(retador || retado || "A".equals(r.tipo) && "P".equals(r.estado)), "El reto no existe.");
        bloqueReto("reto", r);
        jugadoresReto("jugadoresEquipoRetado", r, r.nieRetado, ciego(r) && !retado);
        jugadoresReto("jugadoresEquipoRetador", r, r.nieRetador, ciego(r) && !retador);
        mensaje = "Reto " + r.codigo;
    }

    private void lanzarReto() {
        String tipoReto = s("tipo"), money = s("money"), publico = s("publico"), retado = s("nickRetado");
        Cuentas.Cuenta cu = vacio(retado) ? null : Cuentas.porUsuario(retado);
        si(!"A".equals(tipoReto) && !"C".equals(tipoReto), "Elige el tipo de reto.");
        si(!List.of("0.5", "1.0", "2.0", "5.0", "10.0").contains(money), "La cantidad del reto no es válida.");
        si(!List.of("N", "S", "V").contains(publico), "Elige la visibilidad del reto.");
        Equipo e = miEquipo(s("nieRetador"), "Elige uno de tus equipos para el reto.");
        si("C".equals(tipoReto) && cu == null, "No existe ningún usuario " + retado + ".");
        si("C".equals(tipoReto) && cu.usuario.equalsIgnoreCase(nick), "No puedes retarte a ti mismo.");
        Reto r = E.lanzarReto(tipoReto, money, publico, ServidorLFMLiga.jornadaActual().codigo,
                ServidorLFMEstado.ahora("yyyy/MM/dd HH:mm:ss"), e, "C".equals(tipoReto) ? cu.usuario : null);
        mensaje = "C".equals(tipoReto) ? "Has retado a " + cu.usuario + "." : "Tu reto está en el muro.";
        v("codReto", r.codigo);
    }

    /** accion "A" accepts with the team nieRetado; "R" rejects (direct retos only). */
    private void responderReto() {
        Reto r = vacio(s("codReto")) ? null : E.retos.get(s("codReto"));
        si(r == null, "El reto no existe.");
        si(!"P".equals(r.estado), "El reto ya no está pendiente.");
        si("C".equals(r.tipo) ? !nick.equalsIgnoreCase(r.nickRetado) : r.nickRetador.equalsIgnoreCase(nick),
                "No puedes responder a este reto.");
        if ("R".equals(s("accion"))) {
            si("A".equals(r.tipo), "Los retos del muro no se rechazan.");
            r.estado = "R";
            mensaje = "Has rechazado el reto de " + r.nickRetador + ".";
            return;
        }
        si(!"A".equals(s("accion")), "Respuesta no válida.");
        Equipo e = miEquipo(s("nieRetado"), "Elige uno de tus equipos para aceptar el reto.");
        r.estado = "A";
        r.nieRetado = e.nie();
        r.nickRetado = nick;
        mensaje = "Has aceptado el reto de " + r.nickRetador + ".";
    }
}
