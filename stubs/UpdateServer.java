// Stand-in for the JSPerles update server, which is outside this program: a small HTTP server on
// this machine only. It serves the files of a folder (update.txt, the file of an LF entry) and,
// for NAME.zip where the folder holds a sub-folder NAME, a zip of that sub-folder's files built
// when asked (the bead folder of an LZ entry).
// Run: java stubs/UpdateServer.java [port [folder]]   (defaults: 8123 and stubs/update)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UpdateServer {
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8123;
		File root = new File(args.length > 1 ? args[1] : "stubs/update").getCanonicalFile();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> answer(exchange, root));
		server.start();
		System.out.println("update server on http://127.0.0.1:" + port + "/ serving " + root);
	}

	static void answer(HttpExchange exchange, File root) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(1);
		File file = new File(root, name).getCanonicalFile();
		File folder = new File(root, name.replaceFirst("\\.zip$", "")).getCanonicalFile();
		byte[] body = null;
		if (file.isFile()) body = Files.readAllBytes(file.toPath());
		else if (name.endsWith(".zip") && folder.isDirectory()) body = zip(folder);
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
		exchange.close();
	}

	static byte[] zip(File folder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (File f : folder.listFiles()) {
				if (!f.isFile()) continue;
				zip.putNextEntry(new ZipEntry(f.getName()));
				zip.write(Files.readAllBytes(f.toPath()));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}
}
