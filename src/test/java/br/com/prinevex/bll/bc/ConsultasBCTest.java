/*
 * Calls the BC queries directly against the seeded database: RPM and ticket of a test row,
 * financial obligation lookups by test type and by order, and ticket lists by lcmesn value.
 */
package br.com.prinevex.bll.bc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.prinevex.TesteBase;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Consultas dos BCs sem chamador dentro do projeto.
 */
class ConsultasBCTest extends TesteBase {

	@Autowired
	private ContratoTesteInstalacaoBC contratoTesteInstalacaoBC;
	@Autowired
	private ObrigacaoFinanceiraBC obrigacaoFinanceiraBC;
	@Autowired
	private LogComandosBC logComandosBC;

	@Test
	void rpmETicketDoTeste() {
		// Row 21 belongs to order 7000, the same value as ORDEM, and carries ticket 555, which
		// buscarTicket must return.
		jdbc.update("INSERT INTO contrato_teste_instalacao (cntioid, cnticonnumero, cntiordoid, cntieptpoid, cntitkt_teste)"
				+ " VALUES (21, 5000, 7000, 1, 555)");
		assertEquals(1, contratoTesteInstalacaoBC.adicionarRPM(21L, 2200L));
		assertEquals(2200L, contratoTesteInstalacaoBC.buscarRPM(21L));
		contratoTesteInstalacaoBC.adicionarRPMMarchaLenta(21L, 800L);
		assertEquals(800L, contratoTesteInstalacaoBC.buscarRPMMarchaLenta(21L));
		assertEquals(555L, contratoTesteInstalacaoBC.buscarTicket(21L));
	}

	@Test
	void obrigacaoFinanceiraPorTipoDeTesteEPorOrdem() throws Exception {
		// Test type 3 maps to obligation 802 in the seed. Type 99 has no obligation and gives code
		// "604", while 0 gets the separate invalid-id message, so zero counts as invalid rather
		// than unknown.
		assertEquals(802L, obrigacaoFinanceiraBC.buscarObrigacaoFinanceira(3L).getId());
		assertCodigo("604", () -> obrigacaoFinanceiraBC.buscarObrigacaoFinanceira(99L));
		assertCodigo("ID_TIPO_TESTE NULO/INVALIDO", () -> obrigacaoFinanceiraBC.buscarObrigacaoFinanceira(0L));

		// buscarObrigacaoFinanceiraCT returns the order item id (ositoid) of obligation 803 on
		// ORDEM, not the obligation id. Obligation 804 has no item there and gives "604".
		Long item = jdbc.queryForObject("SELECT ositoid FROM ordem_servico_item WHERE ositobroid = 803", Long.class);
		assertEquals(item, obrigacaoFinanceiraBC.buscarObrigacaoFinanceiraCT(ORDEM, 803L));
		assertCodigo("604", () -> obrigacaoFinanceiraBC.buscarObrigacaoFinanceiraCT(ORDEM, 804L));
		assertCodigo("ID OBRIGACAO FINANCEIRA NULO/INVALIDO", () -> obrigacaoFinanceiraBC.buscarObrigacaoFinanceiraCT(ORDEM, null));
	}

	@Test
	void ticketsDoEsn() {
		jdbc.update("INSERT INTO log_comandos (lcmticket, lcmesn) VALUES (9, 123456), (4, 123456), (5, 999)");
		// Tickets 9 and 4 are inserted in that order but come back as [4, 9], so the result is
		// sorted ascending. Ticket 5 has another lcmesn and is left out.
		assertEquals(List.of(4L, 9L), logComandosBC.buscarTickets("123456"));
	}
}
