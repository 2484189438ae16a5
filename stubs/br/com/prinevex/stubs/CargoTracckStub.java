// Stand-in for the CargoTracck REST API, used only by tests and the example; it is NOT the real
// service. Answers are computed from the input and the state kept in memory.
package br.com.prinevex.stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Servidor HTTP local com /login, /disponivel, /ativar e /posicao, sempre com status 200 e JSON.
 */
public class CargoTracckStub {

	private final ObjectMapper mapper = new ObjectMapper();
	private final HttpServer server;
	private final Set<String> apiKeys = ConcurrentHashMap.newKeySet();
	private final Set<String> ativados = ConcurrentHashMap.newKeySet();
	private final Map<String, Integer> posicoes = new ConcurrentHashMap<>();
	private final AtomicLong protocolos = new AtomicLong(1000);
	private volatile Map<String, Object> ultimaAtivacao;

	/** porta 0 escolhe uma porta livre; o bind em 127.0.0.1 ocorre ja no construtor. */
	public CargoTracckStub(int porta) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		server.createContext("/login", ex -> responder(ex, login(lerCorpo(ex))));
		server.createContext("/disponivel", ex -> responder(ex, disponivel(lerQuery(ex))));
		server.createContext("/ativar", ex -> responder(ex, ativar(lerCorpo(ex))));
		server.createContext("/posicao", ex -> responder(ex, posicao(lerQuery(ex))));
	}

	public void iniciar() {
		server.start();
	}

	public void parar() {
		server.stop(0);
	}

	public int getPorta() {
		return server.getAddress().getPort();
	}

	/** Ex.: http://127.0.0.1:54321 ; as URLs sao esta base + "/login", "/disponivel", etc. */
	public String getUrlBase() {
		return "http://127.0.0.1:" + getPorta();
	}

	public void definirPosicoes(String ccid, int n) {
		posicoes.put(ccid, n);
	}

	/** Ultimo corpo recebido em /ativar (null se nenhum). */
	public Map<String, Object> getUltimaAtivacao() {
		return ultimaAtivacao;
	}

	private Map<String, Object> login(Map<String, Object> corpo) {
		Object doc = corpo.get("cpf_cnpj");
		String cpfCnpj = doc == null ? "" : String.valueOf(doc);
		String apiKey = "";
		if (cpfCnpj.matches("\\d{11}|\\d{14}")) {
			apiKey = UUID.randomUUID().toString().replace("-", "");
			apiKeys.add(apiKey);
		}
		return json("codigo", apiKey.isEmpty() ? "0002" : "0001", "retorno", json("api_key", apiKey));
	}

	private Map<String, Object> disponivel(Map<String, String> query) {
		if (!apiKeys.contains(query.get("api_key"))) {
			return json("codigo", "0004", "error", "api_key invalida");
		}
		return json("codigo", "0003", "posicoes", posicoes.getOrDefault(query.get("ccid"), 0));
	}

	private Map<String, Object> ativar(Map<String, Object> corpo) {
		ultimaAtivacao = corpo;
		Object ccid = corpo.get("ccid");
		if (!apiKeys.contains(corpo.get("api_key"))) {
			return json("codigo", "0006", "protocolo", "", "error", "api_key invalida");
		}
		if (ccid == null || String.valueOf(ccid).isEmpty()) {
			return json("codigo", "0006", "protocolo", "", "error", "ccid obrigatorio");
		}
		ativados.add(String.valueOf(ccid));
		return json("codigo", "0005", "protocolo", "PROT" + protocolos.incrementAndGet());
	}

	private Map<String, Object> posicao(Map<String, String> query) {
		String ccid = query.get("ccid");
		if (!apiKeys.contains(query.get("api_key"))) {
			return json("error", "api_key invalida");
		}
		if (ccid == null || !ativados.contains(ccid)) {
			return json("error", "ccid nao ativado");
		}
		// Coordenadas derivadas do ccid: o mesmo ccid sempre da a mesma posicao.
		int h = Math.abs(ccid.hashCode() % 10000);
		return json("codigo", "0007", "latitude", -23.0 - h / 100000.0, "longitude", -46.0 - h / 100000.0);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> lerCorpo(HttpExchange ex) throws IOException {
		byte[] bytes = ex.getRequestBody().readAllBytes();
		try {
			Map<String, Object> corpo = mapper.readValue(bytes, Map.class);
			return corpo == null ? new HashMap<>() : corpo;
		} catch (IOException e) {
			return new HashMap<>();
		}
	}

	private Map<String, String> lerQuery(HttpExchange ex) {
		String query = ex.getRequestURI().getRawQuery();
		if (query == null) {
			return Collections.emptyMap();
		}
		Map<String, String> params = new HashMap<>();
		for (String par : query.split("&")) {
			String[] kv = par.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return params;
	}

	private void responder(HttpExchange ex, Map<String, Object> resposta) throws IOException {
		byte[] bytes = mapper.writeValueAsBytes(resposta);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static Map<String, Object> json(Object... chavesValores) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < chavesValores.length; i += 2) {
			m.put((String) chavesValores[i], chavesValores[i + 1]);
		}
		return m;
	}
}
