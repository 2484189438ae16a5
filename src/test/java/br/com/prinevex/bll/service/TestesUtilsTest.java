/*
 * Tests three TestesUtils operations on the same fixture: reporting pending commands for a plate,
 * resetting waiting tests by cancelling their commands, and changing a test's status. The fixture
 * is one contract and order with three tests plus a command log and queue for ESN 123456 and
 * vehicle 200.
 */
package br.com.prinevex.bll.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.prinevex.TesteBase;
import br.com.prinevex.bll.service.model.TesteRequest;
import br.com.prinevex.bll.service.model.TesteResponse;
import br.com.prinevex.dal.model.enums.StatusEnum;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class TestesUtilsTest extends TesteBase {

	@Autowired
	private TestesUtils testesUtils;

	@BeforeEach
	void testesEComandosPendentes() {
		// Test 11 is AE and test 12 is TE, both on equipment 100. Test 13 is AE on equipment 101.
		jdbc.update("INSERT INTO contrato_teste_instalacao (cntioid, cnticonnumero, cntiordoid, cntieptpoid, cntiequoid,"
				+ " cntistatus) VALUES (11, 5000, 7000, 1, 100, 'AE'), (12, 5000, 7000, 3, 100, 'TE'),"
				+ " (13, 5000, 7000, 80, 101, 'AE')");
		// Tickets 1 and 2 have no execution time and ticket 3 has one, so two commands are
		// pending.
		jdbc.update("INSERT INTO log_comandos (lcmticket, lcmesn, lcmveioid, lcmdt_execucao) VALUES"
				+ " (1, 123456, 200, NULL), (2, 123456, 200, NULL), (3, 123456, 200, now())");
		jdbc.update("INSERT INTO fila_comandos (fcmesn, fcmveioid) VALUES (123456, 200)");
	}

	@Test
	void informaComandosPendentesDaPlaca() throws Exception {
		assertEquals("Existem 2 comandos pendentes de execução, aguarde a conclusão ou limpe a fila de comandos.",
				testesUtils.informaComandosPendentes(PLACA));
		// Once every log row is marked expired, nothing is pending and the method returns null.
		jdbc.update("UPDATE log_comandos SET lcmexpirado = true");
		assertNull(testesUtils.informaComandosPendentes(PLACA));
		// An unknown plate must fail with code 0609.
		assertCodigo("0609", () -> testesUtils.informaComandosPendentes("ZZZ0000"));
	}

	@Test
	void cancelarComandosPendentesVoltaOsAguardandoParaPendente() throws Exception {
		// o pedido so com o cntioid (sem teste do projeto) tambem volta para pendente
		List<TesteResponse> respostas = testesUtils.cancelarComandosPendentes(List.of(new TesteRequest(11L),
				new TesteRequest(12L, null, 3L), new TesteRequest(13L, null, 80L)), ORDEM, usuario());

		// Only test 11 comes back. Test 12 was already TE, and test 13 keeps AE.
		assertEquals(1, respostas.size());
		assertEquals(11L, respostas.get(0).getCntioid());
		assertEquals(List.of("PE", "TE", "AE"), List.of(status(11L), status(12L), status(13L)));
		// The two unexecuted tickets are marked deleted by user 10 and ticket 3 is left alone. The
		// queue for the vehicle is emptied.
		assertEquals(2, jdbc.queryForObject("SELECT count(*) FROM log_comandos WHERE lcmdt_exclusao IS NOT NULL"
				+ " AND lcmusuoid_exclusao = 10", Integer.class));
		assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM fila_comandos", Integer.class));

		// sem ESN na ordem nada e cancelado
		jdbc.update("UPDATE equipamento SET equesn = NULL WHERE equoid = 100");
		// With no ESN on the equipment, the result is null, not an empty list.
		assertNull(testesUtils.cancelarComandosPendentes(List.of(new TesteRequest(11L, null, 1L)), ORDEM, usuario()));
	}

	@Test
	void mudarStatusGravaStatusTicketEHistorico() {
		// Setting TE also sets cntiexecutado to true.
		testesUtils.mudarStatus(11L, StatusEnum.TESTE_EXECUTADO, usuario());
		assertEquals("TE", status(11L));
		assertTrue(jdbc.queryForObject("SELECT cntiexecutado FROM contrato_teste_instalacao WHERE cntioid = 11",
				Boolean.class));

		Date envio = new Date();
		// The anonymous subclass only sets ticket 77 before the response is passed to the overload
		// that also takes the send date and its milliseconds.
		testesUtils.mudarStatus(new TesteResponse(12L, StatusEnum.TESTE_INSUCESSO) {
			{
				setTicket(77L);
			}
		}, usuario(), envio, envio.getTime());
		// unnest returns the three columns as rows in array order, with the ticket and the
		// millisecond value cast to text.
		assertEquals(List.of("TI", "77", String.valueOf(envio.getTime())), jdbc.queryForList("SELECT unnest(ARRAY["
				+ "cntistatus, cntitkt_teste::text, cntidt_envioteste_int::text]) FROM contrato_teste_instalacao"
				+ " WHERE cntioid = 12", String.class));

		// After three changes there are only two history rows, for the executed and the failed
		// results in insertion order. The change back to waiting adds none.
		testesUtils.mudarStatus(13L, StatusEnum.AGUARDANDO_EXECUCAO, usuario());
		assertEquals(List.of("Teste Bloqueio executado com sucesso no equipamento 900100.",
				"Teste Sensor de porta executado sem sucesso no equipamento 900100."),
				jdbc.queryForList("SELECT htobservacao FROM historico_termo WHERE htconnumero = 5000 ORDER BY htoid",
						String.class));
	}
}
