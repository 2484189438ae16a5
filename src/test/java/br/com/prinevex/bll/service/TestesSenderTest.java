/*
 * Sends tests through TestesSender to a local ServidorComandosStub whose port is written into the
 * SERVIDOR_COMANDOS dominio rows. Each test compares the exact command text the server received,
 * the stored tickets, statuses and extras, and the responses. cab builds the header for equipment
 * 123456 from medium, command and expiry. cnti inserts a test for contract 5000, order 7000 and
 * equipment 100, and linha reads back the stored ticket and status. servidor fixes the return code
 * and the first ticket the server answers with.
 */
package br.com.prinevex.bll.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.prinevex.TesteBase;
import br.com.prinevex.bll.bc.ContratoTesteInstalacaoBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.bll.service.model.TesteRequest;
import br.com.prinevex.bll.service.model.TesteResponse;
import br.com.prinevex.bll.service.testes.EstruturaFactory;
import br.com.prinevex.bll.service.testes.Teste;
import br.com.prinevex.bll.service.testes.TesteOutros;
import br.com.prinevex.stubs.ServidorComandosStub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Envio de testes de comando, de cambio automatico e de nome da placa Wi-Fi pelo
 * servidor de comandos substituto.
 */
class TestesSenderTest extends TesteBase {

	/**
	 * LAST over GPRS with expiry 45, expected after the tests that rely on a position.
	 */
	private static final String LAST = cab("GPRS", "LAST", 45) + "\r\n";
	/**
	 * Output command ending with the plate, expected by several tests.
	 */
	private static final String SAIDA = cab("SET_SAIDA") + "1 3 4 30 OLA 15 ABC1D23\r\n";

	@Autowired
	private TestesSender sender;

	@Autowired
	private EstruturaFactory factory;

	@Autowired
	private ContratoTesteInstalacaoBC ctiBC;

	private ServidorComandosStub stub;

	@AfterEach
	void pararServidor() throws Exception {
		if (stub != null)
			stub.parar();
	}

	@Test
	void enviaCadaComandoUmaVezETicketEStatusPorTeste() throws Exception {
		servidor("0", 1000);
		jdbc.update("INSERT INTO tipo_obrigacao_teste (tpotepttoid, tpotobroid) VALUES (102, 806)");
		jdbc.update("INSERT INTO contrato_servico (consconnumero, consobroid, consporta) VALUES (5000, 806, 'S4')");
		// Each eptp is paired by index with extra here and with ticket and guardado below.
		long[] eptp = { 1, 2, 55, 3, 45, 7, 40, 90, 41, 73, 51, 89, 70, 74, 71, 141, 72, 50 };
		String[] extra = { "", "", "", "", "", "", "", "", "", "12.5", "1500.7", "2345.6", "3500", "123", "800", "55.5",
				"2500", "3" };
		List<TesteRequest> pedidos = new ArrayList<>();
		for (int i = 0; i < eptp.length; i++)
			pedidos.add(new TesteRequest(cnti(eptp[i]), extra[i], eptp[i] == 141 ? "21.3" : null, eptp[i]));
		Set<TesteResponse> respostas = sender.enviarTestes(pedidos, usuario(), null, PLACA);

		// Each distinct command reaches the server once, in this order, even when several tests
		// share it. LAST, for example, is sent once for plans 55, 3, 45 and 7.
		assertEquals(List.of(cab("BLOQUEAR") + "1 ", LAST, cab("SMS", "DESBLOQUEAR", 45), cab("TRAVA5RODA"),
				"123456 1 1 1 GPRS M7.SET_RETURN_BLACKBOX_MINUTES 0000  \"63 0 0 0\"\n10\n",
				cab("GPRS", "POSICAO_SATELITAL", 60) + "4 8\r\n", cab("V.O.CONF") + "12500 90 80 125\r\n",
				cab("SET_ODOMETRO") + "1500\r\n", cab("SET_ODOMETRO_CAN") + "23456\r\n",
				cab("CALIBRAR_RPM_MAX") + "3500\r\n \r\n", cab("EMBARQUE_MOTORISTA") + "1\r\n123\r\n \r\n",
				cab("CALIBRAR_RPM_MARCHA_LENTA") + "27 \r\n", cab("CONFIG_SENSOR_SERIAL") + "UT\r\n",
				cab("AFERIR_RPM") + "RPM\r\n", SAIDA), stub.getComandosRecebidos());
		// Tests that share a command share its ticket: plans 55, 3, 45 and 7 all hold 1001, the
		// ticket of the single LAST.
		long[] ticket = { 1000, 1002, 1001, 1001, 1001, 1001, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1010, 1011, 1012,
				1013, 1014 };
		// Plan 73's 12.5 and plan 50's 3 are not stored, plan 51 keeps 1500.0 from 1500.7, and
		// plan 89 keeps 2345.6 as given.
		Double[] guardado = { null, null, null, null, null, null, null, null, null, null, 1500.0, 2345.6, 3500.0, 123.0,
				800.0, 55.5, 2500.0, null };
		List<String> esperado = new ArrayList<>(), respondido = new ArrayList<>();
		for (int i = 0; i < eptp.length; i++) {
			// Only plan 50 is TE straight away; the rest wait at AE for evaluation.
			esperado.add(ticket[i] + " " + (eptp[i] == 50 ? "TE" : "AE") + " " + guardado[i]);
			// Every response carries the server's return code 0.
			respondido.add(ticket[i] + " " + (eptp[i] == 50 ? "TE" : "AE") + " 0");
		}
		assertEquals(esperado, jdbc.query("SELECT cntitkt_teste, cntistatus, cntiextra FROM contrato_teste_instalacao"
				+ " WHERE cntitkt_teste IS NOT NULL ORDER BY cntioid", (rs, i) -> rs.getLong(1) + " " + rs.getString(2) + " " + rs.getObject(3)));
		assertEquals(respondido, respostas.stream().sorted(Comparator.comparing(TesteResponse::getCntioid))
				.map(r -> r.getTicket() + " " + r.getStatus() + " " + r.getCodRetorno()).toList());
		assertEquals(21.3, jdbc.queryForObject("SELECT cntiextra2 FROM contrato_teste_instalacao WHERE cntieptpoid = 141",
				Double.class));
		// History records the informed kilometres 12, 1500 and 2345, the integer parts of the
		// extras of plans 73, 51 and 89.
		assertEquals(List.of(12, 1500, 2345), jdbc.queryForList("SELECT substring(htobservacao FROM 'informado ([0-9]+) km')"
				+ "::integer FROM historico_termo WHERE htobservacao LIKE '%informado%' ORDER BY htoid", Integer.class));
	}

	@Test
	void ticketZeroECodigoDoTeste50DaoInsucessoETravaInteligenteVinculaSeriais() throws Exception {
		// Tickets start at 0, so the trava test keeps ticket 0 and fails. The output test gets
		// ticket 3 but fails on return code 3.
		servidor("3", 0);
		// An order item with serial 777 makes the trava send VINCULAR_ACESSORIO_EQUIPAMENTO before
		// TRAVA5RODA.
		jdbc.update("INSERT INTO ordem_servico_item (ositordoid, ositotioid, ositobroid, ositno_serie) VALUES (7000, 1, 804, '777')");
		Long trava = cnti(40), saida = cnti(50);
		enviar(new TesteRequest(trava, null, 40L), new TesteRequest(saida, "3", 50L));
		assertEquals(List.of(cab("VINCULAR_ACESSORIO_EQUIPAMENTO") + "777\r\n0\r\n0\r\n", cab("TRAVA5RODA"), LAST, SAIDA),
				stub.getComandosRecebidos());
		assertEquals(List.of("0 TI", "3 TI"), List.of(linha(trava), linha(saida)));
	}

	@Test
	void embreagemEnviaCambioELastComTicketDoLast() throws Exception {
		servidor("0", 1000);
		Long id = cnti(43);
		enviar(new TesteRequest(id, "0", 43L));
		// The cambio command goes with expiry 1440, and the test keeps LAST's ticket 1001 rather
		// than 1000.
		assertEquals(List.of(cab("GPRS", "SET_CAMBIO_AUTOMATICO", 1440) + "0\r\n", LAST), stub.getComandosRecebidos());
		assertEquals("1001 AE", linha(id));
	}

	@Test
	void embreagemComExtra1FicaExecutada() throws Exception {
		servidor("0", 1000);
		Long id = cnti(43);
		// Called directly with the server address and port as a list. Extra 1 makes the test TE at
		// once, and the response still carries ticket 1001.
		TesteResponse resposta = sender.enviarTesteEmbreagem(new TesteRequest(id, "1", 43L), usuario(),
				List.of("127.0.0.1", String.valueOf(stub.getPorta())), 1L, new Date());
		assertEquals(1001L, resposta.getTicket());
		assertEquals("1001 TE", linha(id));
	}

	@Test
	void placaWifiDoMsc830ExecutadaComRetorno7() throws Exception {
		servidor("7", 1000);
		// Equipment type 87 is the type for which the Wi-Fi plate command is sent.
		jdbc.update("UPDATE equipamento SET equeqtoid = 87 WHERE equoid = 100");
		Long id = cnti(82);
		assertEquals("TE", enviar(new TesteRequest(id, null, 82L)).iterator().next().getStatus());
		// Only the header plus the plate is sent, with no line ending after it.
		assertEquals(List.of(cab("SET_NOME_PLACA_WIFI") + PLACA), stub.getComandosRecebidos());
		assertEquals("TE", status(id));
	}

	@Test
	void placaWifiFalhaSemRetorno7ENaoEhEnviadaForaDoMsc830() throws Exception {
		servidor("1", 1000);
		jdbc.update("UPDATE equipamento SET equeqtoid = 87 WHERE equoid = 100");
		Long id = cnti(82);
		enviar(new TesteRequest(id, null, 82L));
		assertEquals("TI", status(id));
		// With another equipment type nothing is sent and no response returns; the single command
		// counted is from the first send, and the test stays PE.
		jdbc.update("UPDATE equipamento SET equeqtoid = 12 WHERE equoid = 100");
		Long outro = cnti(82);
		assertTrue(enviar(new TesteRequest(outro, null, 82L)).isEmpty());
		assertEquals(1, stub.getComandosRecebidos().size());
		assertEquals("PE", status(outro));
	}

	@Test
	void servidorFechadoDa0605() throws Exception {
		servidor("0", 1000);
		TesteRequest bloqueio = new TesteRequest(cnti(1), null, 1L);
		// Stopping the server after setup makes the connection fail, reported as code 0605.
		stub.parar();
		assertErro("0605", bloqueio);
	}

	@Test
	void cadaPedidoDaFabricaRecebeUmTesteProprio() throws Exception {
		// Dois pedidos abertos ao mesmo tempo: o primeiro monta seus comandos com os proprios dados,
		// e o sensor serial (141) vai sem a porta da saida.
		Teste saida = factory.getTeste(ctiBC.buscarTeste(cnti(50)), 3.0, null);
		Teste sensor = factory.getTeste(ctiBC.buscarTeste(cnti(141)), 60.0, 21.3);
		// saida was built before sensor yet still yields its own commands.
		assertEquals(List.of(SAIDA, LAST), saida.estruturarTeste());
		assertNull(((TesteOutros) sensor).getPorta());
	}

	@Test
	void testeSemIdValidoOuSemEstruturaDeComando() throws Exception {
		// cntioid 0 gives 0177; after the command structure of type 1 is deleted, a valid test
		// gives 0308.
		assertErro("0177", new TesteRequest(0L, null, 1L));
		jdbc.update("DELETE FROM equipamento_comandos_teste WHERE ecmtepttoid = 1");
		assertErro("0308", new TesteRequest(cnti(1), null, 1L));
	}

	private static String cab(String comando) {
		return cab("GPRS", comando, 45);
	}

	private static String cab(String meio, String comando, int expiracao) {
		return "123456 1 1 1 " + meio + " " + comando + " 0000 " + expiracao + " \" \"\r\n";
	}

	private void servidor(String codRetorno, long ticket) throws Exception {
		stub = new ServidorComandosStub(0, codRetorno, ticket);
		stub.iniciar();
		// Rows of SERVIDOR_COMANDOS whose value contains a dot are left unchanged; the others get
		// the server's port.
		jdbc.update("UPDATE dominio SET domvalor = ? WHERE domnome = 'SERVIDOR_COMANDOS' AND domvalor NOT LIKE '%.%'",
				String.valueOf(stub.getPorta()));
	}

	private Long cnti(long eptp) {
		return jdbc.queryForObject("INSERT INTO contrato_teste_instalacao (cnticonnumero, cntiordoid, cntieptpoid, cntiequoid)"
				+ " VALUES (5000, 7000, ?, 100) RETURNING cntioid", Long.class, eptp);
	}

	private Set<TesteResponse> enviar(TesteRequest... pedidos) throws PortalServicoException {
		return sender.enviarTestes(List.of(pedidos), usuario(), null, PLACA);
	}

	private String linha(Long cntioid) {
		return jdbc.queryForObject("SELECT cntitkt_teste || ' ' || cntistatus FROM contrato_teste_instalacao WHERE cntioid = ?",
				String.class, cntioid);
	}

	private void assertErro(String codigo, TesteRequest pedido) {
		// The error code is carried as the PortalServicoException message.
		assertEquals(codigo, assertThrows(PortalServicoException.class, () -> enviar(pedido)).getMessage());
	}
}
