// Stand-in for the recipe server, on 127.0.0.1: http on port 80 and https on 443, with the
// self-signed key in stubs/server.p12. It answers from the data files in stubs/:
// recipes/<lang>/<id>.json hold one recipe each, images/ the recipes' image files.
//   /recipes3/pizza/recipeofmoment.php?lang=L   one recipe in language L, picked by the minute
//   /recipes3/pizza/searchdetails.php?id=N      recipe N
//   /recipes3/pizza/images/.../<file>           the image file
// Answers are {"data":[<recipe>]}; what is not found gets 404.
package recipeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class RecipeServer implements HttpHandler
{
	private static final File DATA = new File("stubs");
	private static final char[] PASSWORD = "recipes".toCharArray();

	private HttpServer http;
	private HttpsServer https;

	public void start() throws Exception
	{
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", this);
		http.start();

		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(DATA, "server.p12")))
		{
			keys.load(in, PASSWORD);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", this);
		https.start();
	}

	public void stop()
	{
		http.stop(0);
		https.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		File recipe = null;
		if (path.equals("/recipes3/pizza/recipeofmoment.php"))
		{
			File[] recipes = new File(DATA, "recipes/" + query.get("lang")).listFiles();
			if (recipes != null && recipes.length > 0)
			{
				Arrays.sort(recipes);
				recipe = recipes[(int) (System.currentTimeMillis() / 60000 % recipes.length)];
			}
		}
		else if (path.equals("/recipes3/pizza/searchdetails.php"))
		{
			File[] languages = new File(DATA, "recipes").listFiles();
			for (File language : languages)
			{
				File candidate = new File(language, query.get("id") + ".json");
				if (candidate.isFile())
				{
					recipe = candidate;
				}
			}
		}
		else if (path.startsWith("/recipes3/pizza/images/"))
		{
			File image = new File(DATA, "images/" + new File(path).getName());
			if (image.isFile())
			{
				send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
				return;
			}
		}

		if (recipe == null)
		{
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
		else
		{
			String body = "{\"data\":[" + new String(Files.readAllBytes(recipe.toPath()), StandardCharsets.UTF_8).trim() + "]}";
			send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Map<String, String> query(String rawQuery)
	{
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null)
		{
			for (String pair : rawQuery.split("&"))
			{
				String[] parts = pair.split("=", 2);
				query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
			}
		}
		return query;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}
