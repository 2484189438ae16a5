// Stand-in for the command server, used only by the tests and the example. The real server
// commands the trackers, so it is not rebuilt here.
package br.com.prinevex.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class ServidorComandosStub {

	private final ServerSocket servidor;
	private final String codRetorno;
	private final AtomicLong ticket;
	private final List<String> comandosRecebidos = new CopyOnWriteArrayList<>();

	public ServidorComandosStub(int porta, String codRetorno) throws IOException {
		this(porta, codRetorno, 1000L);
	}

	public ServidorComandosStub(int porta, String codRetorno, long ticketInicial) throws IOException {
		this.servidor = new ServerSocket(porta, 50, InetAddress.getByName("127.0.0.1"));
		this.codRetorno = codRetorno;
		this.ticket = new AtomicLong(ticketInicial);
	}

	public int getPorta() {
		return servidor.getLocalPort();
	}

	public List<String> getComandosRecebidos() {
		return List.copyOf(comandosRecebidos);
	}

	public void iniciar() {
		Thread t = new Thread(() -> {
			while (!servidor.isClosed()) {
				try (Socket cliente = servidor.accept()) {
					atender(cliente);
				} catch (IOException e) {
					// stub stopped or client dropped: go on to the next connection
				}
			}
		}, "ServidorComandosStub");
		t.setDaemon(true);
		t.start();
	}

	public void parar() throws IOException {
		servidor.close();
	}

	private void atender(Socket cliente) throws IOException {
		cliente.setSoTimeout(10000); // do not hang if a client never ends its output
		InputStream entrada = cliente.getInputStream();
		ByteArrayOutputStream lido = new ByteArrayOutputStream();
		entrada.transferTo(lido); // up to EOF: the client calls shutdownOutput
		comandosRecebidos.add(lido.toString(StandardCharsets.ISO_8859_1));

		String linha = codRetorno + " " + ticket.getAndIncrement();
		OutputStream saida = cliente.getOutputStream();
		saida.write((linha + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
		saida.flush();
	}
}
