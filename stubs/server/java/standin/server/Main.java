/*
 * Stand-in for the clinic platform's backend (its HTTP API can't be had), written from the app's calls; not the
 * platform's code. Starts the stand-in server on 127.0.0.1: `--port N` (default 8080), `--data PATH` (the seed file,
 * default stubs/server/seed.json). The RSA private key is read from stubs/server/private_key.pem.
 */
package standin.server;

import java.nio.file.Paths;

public class Main {
    public static void main(String[] args) throws Exception {
        int port = 8080;
        String data = "stubs/server/seed.json";
        for (int i = 0; i + 1 < args.length; i++) {
            if ("--port".equals(args[i])) {
                port = Integer.parseInt(args[++i]);
            } else if ("--data".equals(args[i])) {
                data = args[++i];
            }
        }
        Server server = new Server(port, Paths.get(data), Paths.get("stubs/server/private_key.pem"));
        server.start();
        System.out.println("Stand-in server listening on http://127.0.0.1:" + server.port());
        // Serves until the process is stopped.
        Thread.currentThread().join();
    }
}
