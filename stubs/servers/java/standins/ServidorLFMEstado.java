/*
 * Stand-in (not the real game server): the in-memory state of the game server stand-in
 * (ServidorLFM): sessions, user teams, peñas and retos, with the seed data and the scoring.
 * Everything lives as long as the process; callers synchronize on the single instance.
 */
package standins;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import standins.ServidorLFMLiga.Jornada;
import standins.ServidorLFMLiga.Jugador;

final class ServidorLFMEstado {

    /** A user team; tactica is dashed ("1-4-4-2"); alineaciones: line-up per matchday code. */
    record Equipo(String nie, String nick, String nombre, String equipacion, String tactica, String jornadaInicio,
            Map<String, List<String>> alineaciones) {
        List<String> actual() {
            return alineaciones.get(ServidorLFMLiga.jornadaActual().codigo);
        }
    }

    record Mensaje(String codigo, String fecha, String texto, String nick) {
    }

    /** equipos: nie -> code of the matchday it joined in; invitados: nicks with a pending invitation. */
    record Penia(String nip, String nombre, String capitan, String publica, String provincia, boolean oficial,
            String fechaCreacion, Map<String, String> equipos, Set<String> invitados, List<Mensaje> mensajes) {
        String fechaModificacion() {
            return mensajes.isEmpty() ? fechaCreacion : mensajes.get(0).fecha().substring(0, 10);
        }
    }

    /** estado P/A/R; nickRetado is null for an open wall reto, nieRetado until it is accepted. */
    static final class Reto {
        String codigo, tipo, money, publico, jornada, fecha, nieRetador, nickRetador, estado = "P", nieRetado, nickRetado;
    }

    static final ServidorLFMEstado ESTADO = new ServidorLFMEstado();

    final Map<String, String> sesiones = new HashMap<>();
    final Map<String, Equipo> equipos = new LinkedHashMap<>();
    final Map<String, Penia> penias = new LinkedHashMap<>();
    final Map<String, Reto> retos = new LinkedHashMap<>();
    final Random azar = new Random();
    private int siguienteNie = 5001, siguienteNip = 7001, siguienteReto = 9001, siguienteMensaje = 1, siguienteSesion = 1;

    private ServidorLFMEstado() {
        sembrar();
    }

    String nuevaSesion(String nick) {
        String id = "LFM-" + (siguienteSesion++) + "-" + Long.toHexString(azar.nextLong() & 0xffffffffL);
        sesiones.put(id, nick);
        return id;
    }

    static String ahora(String patron) {
        return new SimpleDateFormat(patron).format(new Date());
    }

    static Jornada jornada(String codigo) {
        return ServidorLFMLiga.jornada(codigo);
    }

    /** Line-up of a team for a matchday (the latest earlier one if it was not stored). */
    List<String> alineacion(Equipo e, String codJornada) {
        Jornada j = jornada(codJornada);
        if (j == null || j.orden < jornada(e.jornadaInicio()).orden) {
            return null;
        }
        List<String> a = e.alineaciones().get(codJornada);
        for (int o = j.orden - 1; a == null && o >= 1; o--) {
            a = e.alineaciones().get(String.valueOf(o));
        }
        return a;
    }

    /** Points of a team in a played matchday it took part in, else null. */
    Integer puntos(Equipo e, String codJornada) {
        List<String> a = alineacion(e, codJornada);
        return a == null || !"1".equals(jornada(codJornada).estado) ? null
                : a.stream().mapToInt(c -> ServidorLFMLiga.jugador(c).puntosEnJornada(codJornada)).sum();
    }

    /** Points from the matchday with the given order on (1 = whole season). */
    int puntosDesde(Equipo e, int orden) {
        return ServidorLFMLiga.JORNADAS.stream().filter(j -> j.orden >= orden).map(j -> puntos(e, j.codigo))
                .filter(Objects::nonNull).mapToInt(Integer::intValue).sum();
    }

    String posGeneral(Equipo e) {
        int mios = puntosDesde(e, 1);
        return String.valueOf(1 + equipos.values().stream().filter(o -> puntosDesde(o, 1) > mios).count());
    }

    String posJornada(Equipo e, String codJornada) {
        Integer mios = puntos(e, codJornada);
        return mios == null ? "-" : String.valueOf(1 + equipos.values().stream()
                .map(o -> puntos(o, codJornada)).filter(p -> p != null && p > mios).count());
    }

    static int precio(List<String> codigos) {
        return codigos.stream().map(ServidorLFMLiga::jugador).filter(Objects::nonNull).mapToInt(j -> j.precio).sum();
    }

    /** The matchday a summary shows by default: the last played one the team took part in. */
    String jornadaPorDefecto(Equipo e) {
        Jornada u = ServidorLFMLiga.ultimaJugada();
        return u != null && u.orden >= jornada(e.jornadaInicio()).orden ? u.codigo : ServidorLFMLiga.jornadaActual().codigo;
    }

    int puntosPenia(Penia p, Equipo e) {
        return puntosDesde(e, jornada(p.equipos().get(e.nie())).orden);
    }

    String posPenia(Penia p, Equipo e) {
        int mios = puntosPenia(p, e);
        return String.valueOf(1 + p.equipos().keySet().stream().filter(n -> puntosPenia(p, equipos.get(n)) > mios).count());
    }

    List<Equipo> equiposDe(String nick) {
        return equipos.values().stream().filter(e -> e.nick().equalsIgnoreCase(nick)).toList();
    }

    Equipo equipoDe(String nick, String nie) {
        Equipo e = nie == null ? null : equipos.get(nie);
        return e != null && e.nick().equalsIgnoreCase(nick) ? e : null;
    }

    /** "D" captain, "M" has a team in it, "I" anybody else. */
    String rol(Penia p, String nick) {
        return p.capitan().equalsIgnoreCase(nick) ? "D"
                : p.equipos().keySet().stream().anyMatch(n -> equipos.get(n).nick().equalsIgnoreCase(nick)) ? "M" : "I";
    }

    boolean invitado(Penia p, String nick) {
        return p.invitados().stream().anyMatch(i -> i.equalsIgnoreCase(nick));
    }

    boolean esPublicaMuro(Penia p) {
        return "S".equals(p.publica()) && !p.oficial();
    }

    int retosSinContestar(String nick) {
        return (int) retos.values().stream()
                .filter(r -> "P".equals(r.estado) && "C".equals(r.tipo) && nick.equalsIgnoreCase(r.nickRetado)).count();
    }

    /** Open wall retos the user can answer (launched by someone else), newest first. */
    List<Reto> retosMuro(String nick) {
        List<Reto> l = new ArrayList<>(retos.values().stream()
                .filter(r -> "A".equals(r.tipo) && "P".equals(r.estado) && !r.nickRetador.equalsIgnoreCase(nick)).toList());
        Collections.reverse(l);
        return l;
    }

    int peniasInvitado(String nick) {
        return (int) penias.values().stream().filter(p -> invitado(p, nick) && "I".equals(rol(p, nick))).count();
    }

    int peniasPublicas() {
        return (int) penias.values().stream().filter(this::esPublicaMuro).count();
    }

    /**
     * Checks a line-up against a dashed tactic: null when it is valid, else the message. Blocked
     * players are added to bloqueados (the caller then answers "-2").
     */
    static String validarAlineacion(List<String> codigos, String tactica, List<String> bloqueados) {
        if (tactica == null || !ServidorLFMLiga.TACTICAS.contains(tactica)) {
            return "La táctica elegida no es válida.";
        }
        int[] faltan = Arrays.stream(tactica.split("-")).mapToInt(Integer::parseInt).toArray();
        Set<String> vistos = new HashSet<>();
        for (String c : codigos) {
            Jugador j = ServidorLFMLiga.jugador(c);
            if (c == null || c.isEmpty() || c.startsWith("-")) {
                return "Tienes que completar tu equipo: faltan jugadores por elegir.";
            } else if (j == null || !vistos.add(c)) {
                return "El jugador " + c + (j == null ? " no existe." : " está repetido.");
            } else if (j.bloqueado()) {
                bloqueados.add(c);
            }
            faltan[Integer.parseInt(j.codDemarcacion) - 1]--;
        }
        for (int i = 0; i < 4; i++) {
            if (faltan[i] != 0) {
                return "Tu equipo no encaja con la táctica " + tactica + " en la demarcación " + ServidorLFMLiga.DEMARCACIONES[i] + ".";
            }
        }
        int precio = precio(codigos);
        return !bloqueados.isEmpty() ? "Hay jugadores bloqueados en tu equipo."
                : precio <= ServidorLFMLiga.PRESUPUESTO_MAX ? null
                : "El equipo cuesta " + precio + " millones y el presupuesto es de " + ServidorLFMLiga.PRESUPUESTO_MAX + " millones.";
    }

    /** A random line-up within the budget for a tactic (blocked players are never picked). */
    List<String> alineacionAleatoria(String tactica) {
        String[] partes = tactica.split("-");
        while (true) {
            List<String> r = new ArrayList<>();
            for (int d = 0; d < 4; d++) {
                String dem = String.valueOf(d + 1);
                List<Jugador> posibles = new ArrayList<>(ServidorLFMLiga.JUGADORES.stream()
                        .filter(j -> j.codDemarcacion.equals(dem) && !j.bloqueado()).toList());
                Collections.shuffle(posibles, azar);
                posibles.subList(0, Integer.parseInt(partes[d])).forEach(j -> r.add(j.codigo));
            }
            if (precio(r) <= ServidorLFMLiga.PRESUPUESTO_MAX) {
                return r;
            }
        }
    }

    /** A team playing from matchday inicio on (a new one: the current matchday) with that line-up. */
    Equipo crearEquipo(String nick, String nombre, String equipacion, String tactica, String inicio, List<String> codigos) {
        Equipo e = new Equipo(String.valueOf(siguienteNie++), nick, nombre, equipacion, tactica, inicio, new HashMap<>());
        for (Jornada j : ServidorLFMLiga.JORNADAS) {
            if (j.orden >= jornada(inicio).orden) {
                e.alineaciones().put(j.codigo, new ArrayList<>(codigos));
            }
        }
        equipos.put(e.nie(), e);
        return e;
    }

    Penia crearPenia(String nombre, String capitan, String publica, String provincia, boolean oficial, String fecha) {
        Penia p = new Penia(String.valueOf(siguienteNip++), nombre, capitan, publica, provincia, oficial, fecha,
                new LinkedHashMap<>(), new LinkedHashSet<>(), new ArrayList<>());
        penias.put(p.nip(), p);
        return p;
    }

    void escribir(Penia p, String nick, String texto, String fecha) {
        p.mensajes().add(0, new Mensaje(String.valueOf(siguienteMensaje++), fecha, texto, nick));
    }

    Reto lanzarReto(String tipo, String money, String publico, String jornada, String fecha, Equipo retador,
            String nickRetado) {
        Reto r = new Reto();
        r.codigo = String.valueOf(siguienteReto++);
        r.tipo = tipo;
        r.money = money;
        r.publico = publico;
        r.jornada = jornada;
        r.fecha = fecha;
        r.nieRetador = retador.nie();
        r.nickRetador = retador.nick();
        r.nickRetado = nickRetado;
        retos.put(r.codigo, r);
        return r;
    }

    private Equipo sembrarEquipo(String nick, String nombre, String equipacion, String tactica, String inicio,
            String... codigos) {
        String error = validarAlineacion(List.of(codigos), tactica, new ArrayList<>());
        if (error != null) {
            throw new IllegalStateException("seed team " + nombre + ": " + error);
        }
        return crearEquipo(nick, nombre, equipacion, tactica, inicio, List.of(codigos));
    }

    private void sembrar() {
        sesiones.put("sesion-pepe", "pepe");
        sesiones.put("sesion-lola", "lola");
        sesiones.put("sesion-juan", "juan");

        Equipo pepe1 = sembrarEquipo("pepe", "Los Galácticos de Pepe", "3", "1-4-4-2", "1",
                "107", "201", "203", "209", "211", "305", "308", "310", "311", "403", "410");
        Equipo pepe2 = sembrarEquipo("pepe", "Pepe Team B", "7", "1-4-3-3", "2",
                "104", "205", "206", "207", "210", "302", "304", "309", "406", "409", "410");
        Equipo lola1 = sembrarEquipo("lola", "Lola FC", "12", "1-4-4-2", "1",
                "108", "202", "206", "210", "211", "303", "306", "309", "311", "405", "408");
        Equipo lola2 = sembrarEquipo("lola", "Las Leonas", "18", "1-3-5-2", "1",
                "106", "205", "207", "209", "305", "308", "309", "310", "311", "404", "409");
        Equipo juan1 = sembrarEquipo("juan", "Juanitos", "1", "1-4-4-2", "1",
                "105", "201", "206", "207", "211", "306", "308", "310", "311", "401", "410");
        Equipo juan2 = sembrarEquipo("juan", "Atlético Juan", "21", "1-5-3-2", "3",
                "107", "203", "204", "206", "209", "210", "303", "309", "311", "405", "410");
        // pepe1 changed a defender for matchday 4: the earlier line-ups keep the old one.
        pepe1.actual().set(pepe1.actual().indexOf("211"), "207");

        Penia oficial = crearPenia("Peña Oficial Liga Fantástica", "lfm", "S", "28", true, "01/09/2014");
        Penia amigos = crearPenia("Peña Los Amigos", "pepe", "N", "28", false, "01/09/2014");
        Penia chamberi = crearPenia("Peña Chamberí", "lola", "S", "28", false, "01/09/2014");
        Penia triana = crearPenia("Peña Triana", "juan", "N", "41", false, "01/09/2014");
        Penia valencia = crearPenia("Peña Valencia Norte", "juan", "S", "46", false, "01/09/2014");
        Penia bilbao = crearPenia("Peña Bilbaína", "lola", "S", "48", false, "01/09/2014");
        Penia andalucia = crearPenia("Peña Oficial Andalucía", "lfm", "S", "41", true, "01/09/2014");
        oficial.equipos().put(pepe1.nie(), "1");
        oficial.equipos().put(lola1.nie(), "1");
        oficial.equipos().put(juan1.nie(), "2");
        amigos.equipos().put(pepe1.nie(), "1");
        amigos.equipos().put(lola2.nie(), "2");
        amigos.invitados().add("juan");
        chamberi.equipos().put(lola1.nie(), "1");
        chamberi.equipos().put(pepe2.nie(), "2");
        triana.equipos().put(juan1.nie(), "1");
        triana.invitados().add("pepe");
        valencia.equipos().put(juan2.nie(), "3");
        bilbao.equipos().put(lola2.nie(), "1");
        andalucia.equipos().put(juan2.nie(), "3");
        andalucia.equipos().put(lola2.nie(), "3");
        // Neighbourhood peñas with pepe's team B: his peñas and the public wall run past a page of 15.
        for (int i = 1; i <= 13; i++) {
            crearPenia("Peña del Barrio " + i, i % 2 == 0 ? "lola" : "juan", "S", "28", false, "02/09/2014")
                    .equipos().put(pepe2.nie(), "2");
        }

        String[] nicks = {"pepe", "lola", "juan"};
        for (int i = 1; i <= 12; i++) {
            escribir(oficial, nicks[i % 3], "Mensaje " + i + " en la peña oficial. ¡Suerte a todos!",
                    String.format("%02d/09/2014 1%d:00", i + 1, i % 10));
        }
        escribir(amigos, "pepe", "¡Bienvenidos a la peña, amigos!", "02/09/2014 10:00");
        escribir(amigos, "lola", "Gracias, Pepe. Este año os gano.", "03/09/2014 12:30");
        escribir(amigos, "pepe", "Eso ya lo veremos <jornada 4> & más.", "14/09/2014 20:15");
        escribir(chamberi, "lola", "Peña abierta a todo el barrio.", "05/09/2014 09:00");
        escribir(chamberi, "pepe", "Me apunto con mi equipo B.", "06/09/2014 18:45");

        sembrarReto("C", "1.0", "S", "4", "2014/09/16 10:00:00", lola1, "pepe", "P", null);
        sembrarReto("C", "2.0", "N", "4", "2014/09/16 11:30:00", juan1, "pepe", "P", null);
        sembrarReto("C", "5.0", "V", "3", "2014/09/05 09:00:00", pepe1, "lola", "A", lola2);
        sembrarReto("C", "0.5", "S", "3", "2014/09/06 19:00:00", juan2, "pepe", "A", pepe2);
        sembrarReto("C", "1.0", "S", "3", "2014/09/07 13:00:00", pepe2, "juan", "R", null);
        sembrarReto("A", "2.0", "S", "4", "2014/09/15 17:00:00", lola2, null, "P", null);
        sembrarReto("A", "10.0", "V", "4", "2014/09/15 18:00:00", juan1, null, "P", null);
        sembrarReto("A", "1.0", "N", "4", "2014/09/16 08:00:00", pepe1, null, "P", null);
        sembrarReto("C", "1.0", "S", "4", "2014/09/16 09:00:00", pepe1, "lola", "P", null);
        sembrarReto("A", "2.0", "S", "4", "2014/09/15 12:00:00", lola1, null, "A", juan2);
    }

    private void sembrarReto(String tipo, String money, String publico, String jornada, String fecha, Equipo retador,
            String nickRetado, String estado, Equipo retado) {
        Reto r = lanzarReto(tipo, money, publico, jornada, fecha, retador, nickRetado);
        r.estado = estado;
        if (retado != null) {
            r.nieRetado = retado.nie();
            r.nickRetado = retado.nick();
        }
    }
}
