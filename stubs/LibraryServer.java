// Stand-in for the library server members.decider.example, which cannot be had here.
// It listens on port 80, the port the program names, and answers each request line
// "GET /Lib/Decider/<name> ..." with a status line, an empty line and the content of the file
// <name> from its library folder (stubs/library/ unless another folder is given), or with a
// not-found reply; then it closes the connection, which ends the program's read.
// Run it from the project's root: java stubs/LibraryServer.java [library folder]
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class LibraryServer {
	public static void main(String[] args) throws Exception {
		Path library = Paths.get(args.length > 0 ? args[0] : "stubs/library").toAbsolutePath().normalize();
		try (ServerSocket server = new ServerSocket(80)) {
			System.out.println("Library server on port 80, serving " + library);
			while (true) {
				try (Socket client = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
					String request = in.readLine();
					String[] words = request == null ? new String[0] : request.split(" ");
					String prefix = "/Lib/Decider/";
					Path file = null;
					if (words.length > 1 && words[0].equals("GET") && words[1].startsWith(prefix)) {
						file = library.resolve(words[1].substring(prefix.length())).normalize();
					}
					String reply;
					if (file != null && file.startsWith(library) && Files.isRegularFile(file)) {
						reply = "HTTP/1.0 200 OK\r\n\r\n" + Files.readString(file, StandardCharsets.US_ASCII);
					} else {
						reply = "HTTP/1.0 404 Not Found\r\n\r\n";
					}
					OutputStream out = client.getOutputStream();
					out.write(reply.getBytes(StandardCharsets.US_ASCII));
					out.flush();
					// The end of the reply; the rest of the request is read until the program closes,
					// so that closing here does not reset the connection under the program's read.
					client.shutdownOutput();
					client.setSoTimeout(2000);
					while (in.read() >= 0) {
					}
				} catch (Exception e) {
					System.err.println("Library server: " + e);
				}
			}
		}
	}
}
