// Stand-in do servidor XML-RPC que comanda tablets (MDT) e teclados nos veiculos.
// Usado somente pelos testes e pelo exemplo; nao e o servidor real.
package br.com.prinevex.stubs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.server.PropertyHandlerMapping;
import org.apache.xmlrpc.webserver.WebServer;

public class XmlRpcStub {

	/** Uma mensagem recebida por teclado.enviarMensagem. */
	public record MensagemTeclado(String placa, String mensagem, String id) {
	}

	private final int porta;
	private final WebServer servidor;
	private final List<MensagemTeclado> mensagensTeclado = new CopyOnWriteArrayList<>();
	private final AtomicInteger sequenciaLiberacao = new AtomicInteger();

	/** Porta 0 escolhe uma porta livre. */
	public XmlRpcStub(int porta) throws IOException, XmlRpcException {
		this.porta = porta != 0 ? porta : portaLivre();
		this.servidor = new WebServer(this.porta, InetAddress.getLoopbackAddress());
		PropertyHandlerMapping mapeamento = new PropertyHandlerMapping();
		// Sempre a mesma instancia de cada handler, para que o estado fique neste stub.
		Mdt mdt = new Mdt();
		Teclado teclado = new Teclado();
		mapeamento.setRequestProcessorFactoryFactory(classe -> requisicao -> classe == Mdt.class ? mdt : teclado);
		mapeamento.addHandler("mdt", Mdt.class);
		mapeamento.addHandler("teclado", Teclado.class);
		servidor.getXmlRpcServer().setHandlerMapping(mapeamento);
	}

	private static int portaLivre() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	public void iniciar() throws IOException {
		servidor.start();
	}

	public void parar() {
		servidor.shutdown();
	}

	/** O WebServer aceita qualquer caminho; /RPC2 e so convencao. */
	public String getUrl() {
		return "http://127.0.0.1:" + porta + "/RPC2";
	}

	public List<MensagemTeclado> getMensagensTeclado() {
		return new ArrayList<>(mensagensTeclado);
	}

	/** Handler "mdt". */
	public class Mdt {

		public Map<String, String> verificarAutorizacao(String placa, String serial) {
			Map<String, String> resposta = new HashMap<>();
			resposta.put("placa", placa);
			if (serial != null && !serial.isEmpty()) {
				resposta.put("mac", macDoSerial(serial));
			}
			return resposta;
		}

		public Map<String, String> autorizar(String placa, String mac) {
			Map<String, String> resposta = new HashMap<>();
			resposta.put("placa", placa);
			if (mac != null && !mac.isEmpty()) {
				resposta.put("mac", mac);
				resposta.put("liberacao", String.format("LIB%06d", sequenciaLiberacao.incrementAndGet()));
			}
			return resposta;
		}
	}

	/** Handler "teclado". */
	public class Teclado {

		public Boolean enviarMensagem(String placa, String mensagem, String id) {
			mensagensTeclado.add(new MensagemTeclado(placa, mensagem, id));
			return Boolean.TRUE;
		}
	}

	/** MAC local (prefixo 02:00) formado a partir do hash do serial. */
	private static String macDoSerial(String serial) {
		int h = serial.hashCode();
		return String.format("02:00:%02X:%02X:%02X:%02X", (h >>> 24) & 0xFF, (h >>> 16) & 0xFF, (h >>> 8) & 0xFF, h & 0xFF);
	}
}
