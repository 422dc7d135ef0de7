/*
 * Stand-in (not the real services): starts every server stand-in of the app on one loopback port.
 * The app is pointed at it with the system property lfm.servidor (see the README).
 *   java ... standins.StandIns [port]    (0 or none: a free port is picked; the address is printed)
 */
package standins;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class StandIns {

    private StandIns() {
    }

    /** Starts all stand-ins on 127.0.0.1:port (0 picks a free one) and returns the server. */
    public static HttpServer arrancar(int puerto) throws IOException {
        HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        ServidorLFM.registrar(servidor);
        FicherosEstaticos.registrar(servidor);
        MediaTech.registrar(servidor);
        RegistroAPI.registrar(servidor);
        servidor.start();
        return servidor;
    }

    /** The base address of a started server, the value of the lfm.servidor setting. */
    public static String direccion(HttpServer servidor) {
        return "http://127.0.0.1:" + servidor.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        HttpServer servidor = arrancar(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(direccion(servidor));
    }
}
