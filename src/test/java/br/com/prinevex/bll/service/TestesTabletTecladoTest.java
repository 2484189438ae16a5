/*
 * Checks how TestesSender and TestesEvaluator handle tablet (cntioid 8300, project test 83) and
 * keyboard (cntioid 5400, project test 54) tests against an XmlRpcStub. A new stub is started on a
 * free port before each test, and its URL is written to both XML-RPC domain keys. Tablet cases go
 * through tablet(), which keeps only the returned status code. Keyboard cases also check the
 * status saved for the test, the message the stub captured, and the rows written to
 * mensagem_teclado_portal and historico_termo.
 */
package br.com.prinevex.bll.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.prinevex.TesteBase;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.bll.service.model.TesteRequest;
import br.com.prinevex.bll.service.model.TesteResponse;
import br.com.prinevex.stubs.XmlRpcStub;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Tablet (83) e teclado (54) contra o stand-in XML-RPC.
 */
class TestesTabletTecladoTest extends TesteBase {

	private static final Long TABLET = 8300L;
	private static final Long TECLADO = 5400L;

	@Autowired
	private TestesSender sender;

	@Autowired
	private TestesEvaluator evaluator;

	private XmlRpcStub stub;

	@BeforeEach
	void iniciarStub() throws Exception {
		// Port 0 makes XmlRpcStub ask the OS for a free port through portaLivre, so each test gets
		// its own server.
		stub = new XmlRpcStub(0);
		stub.iniciar();
		// Both keys get the same URL, so either lookup the services make reaches this stub.
		dominio("URL_XMLRPC_GERAL", stub.getUrl());
		dominio("URL_XMLRPC", stub.getUrl());
	}

	@AfterEach
	void pararStub() {
		// Each test starts with a new stub, so getMensagensTeclado never holds messages from an
		// earlier test.
		stub.parar();
	}

	private String tablet(String extra) {
		// Only the status string of the response is compared, such as TE or TI.
		return sender.enviarTesteTablet(new TesteRequest(TABLET, extra, 83L), PLACA).getStatus();
	}

	@Test
	void tabletComSerialEhVerificadoEAutorizado() {
		// For a non-empty serial, the stub's verificarAutorizacao returns a mac derived from the
		// serial's hash.
		assertEquals("TE", tablet("900100"));
	}

	@Test
	void msc830AutorizaDiretoComOExtra() {
		// equeqtoid 87 on equipment 100 selects the flow the test name calls msc830, in which the
		// extra is used as the mac.
		jdbc.update("UPDATE equipamento SET equeqtoid = 87 WHERE equoid = 100");
		assertEquals("TE", tablet("02:00:0A:0B:0C:0D"));
		// " " vai direto como mac e volta em branco; pela verificacao, o serial " " daria um mac.
		assertEquals("TI", tablet(" "));
	}

	@Test
	void semSerialOuSemServidorDaInsucesso() {
		// With an empty serial, the stub returns no mac, so the result is TI.
		assertEquals("TI", tablet(""));
		// With the server down, the tablet calls report TI. The keyboard call instead throws
		// PortalServicoException and leaves its test at PE.
		stub.parar();
		assertEquals("TI", tablet("900100"));
		jdbc.update("UPDATE equipamento SET equeqtoid = 87 WHERE equoid = 100");
		assertEquals("TI", tablet("02:00:0A:0B:0C:0D"));
		PortalServicoException e = assertThrows(PortalServicoException.class,
				() -> sender.enviarTesteTeclado(new TesteRequest(TECLADO, null, 54L), PLACA, usuario()));
		assertEquals("Falha ao enviar mensagem", e.getMessage());
		assertEquals("PE", status(TECLADO));
	}

	@Test
	void tecladoGuardaEnviaERegistraAMensagem() throws Exception {
		// The response status and the stored status must both be AE after a successful send.
		TesteResponse resposta = sender.enviarTesteTeclado(new TesteRequest(TECLADO, null, 54L), PLACA, usuario());
		assertEquals("AE", resposta.getStatus());
		assertEquals("AE", status(TECLADO));
		XmlRpcStub.MensagemTeclado enviada = stub.getMensagensTeclado().get(0);
		assertEquals(PLACA, enviada.placa());
		// The stub receives a digit plus three lowercase letters. The same text, upper-cased, must
		// be stored under the test and the id sent to the stub, so a sent 7kqz is stored as 7KQZ.
		assertTrue(enviada.mensagem().matches("[0-9][a-z]{3}"), enviada.mensagem());
		assertEquals(enviada.mensagem().toUpperCase(), jdbc.queryForObject("SELECT mttpmensagem FROM"
				+ " mensagem_teclado_portal WHERE mttpcntioid = ? AND mttpoid = ?", String.class, TECLADO,
				Long.valueOf(enviada.id())));
		// Exactly one history row for contract 5000 and user 10 must name the message as sent.
		assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM historico_termo WHERE htconnumero = 5000"
				+ " AND htusuoid = 10 AND htobservacao LIKE ?", Integer.class,
				"Mensagem de teclado " + enviada.mensagem() + " enviada%"));
	}

	@Test
	void avaliacaoAchaAMensagemRecebidaPelaGerenciadora() throws Exception {
		// A second keyboard test, 5401, on the same contract, order and equipment, so the two
		// messages are told apart only by their content.
		jdbc.update("INSERT INTO contrato_teste_instalacao (cntioid, cnticonnumero, cntiordoid, cntieptpoid, cntiequoid)"
				+ " VALUES (5401, 5000, 7000, 54, 100)");
		jdbc.update("UPDATE contrato_teste_instalacao SET cntistatus = 'AE' WHERE cntioid IN (5400, 5401)");
		// Both portal messages are included one minute ago. Receipts are counted against this
		// time.
		jdbc.update("INSERT INTO mensagem_teclado_portal (mttpcntioid, mttpmensagem, mttpdt_inclusao) VALUES"
				+ " (5400, '7KQZ', now() - interval '1 minute'), (5401, '3ABC', now() - interval '1 minute')");
		// Recebida depois da inclusao so 7KQZ; 3ABC so antes dela ou de outro cliente.
		jdbc.update("INSERT INTO mensagem_teclado_gerenciadora (mtgveioid, mtgclioid, mtgmensagem, mtgdt_recebimento)"
				+ " VALUES (200, 300, '7KQZ', now()), (200, 300, '3ABC', now() - interval '2 minutes'),"
				+ " (200, 301, '3ABC', now())");
		// 7KQZ was received now from client 300, which is after its inclusion at one minute ago,
		// so the result is TE. The 3ABC from client 300 came two minutes ago, before inclusion,
		// and the later one is from client 301, so the result is TI. Responses follow the order of
		// the requests.
		List<TesteResponse> respostas = evaluator.verificarTeste(
				List.of(new TesteRequest(TECLADO, null, 54L), new TesteRequest(5401L, null, 54L)), usuario());
		assertEquals("TE", respostas.get(0).getStatus());
		assertEquals("TI", respostas.get(1).getStatus());
		assertEquals("TE", status(TECLADO));
		assertEquals("TI", status(5401L));
	}
}
