package br.com.prinevex.dal.socket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class ComandoSender {

	private static final Logger log = Logger.getLogger(ComandoSender.class);

	/**
	 * Sends the command to the command server as is (it already carries its CRLFs) and returns the
	 * first reply line, or null if the server closes without answering. shutdownOutput tells the
	 * server the command has ended. timeout (ms) is both the connect timeout and SO_TIMEOUT.
	 */
	public String enviarComando(String comando, String host, int porta, int timeout) throws IOException {
		log.debug("Iniciando: enviarComando( " + host + ", " + porta + ", " + timeout + " )");
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, porta), timeout);
			socket.setSoTimeout(timeout);

			OutputStream saida = socket.getOutputStream();
			saida.write(comando.getBytes(StandardCharsets.ISO_8859_1));
			saida.flush();
			socket.shutdownOutput();

			BufferedReader entrada = new BufferedReader(
					new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
			String resposta = entrada.readLine();
			log.debug("Encerrando: enviarComando( " + host + ", " + porta + ", " + timeout + " )");
			return resposta;
		}
	}
}
