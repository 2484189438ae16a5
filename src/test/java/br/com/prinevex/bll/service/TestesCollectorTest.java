/*
 * Exercises TestesCollector.buscarTestes for order ORDEM and installer 40. The call stores the
 * planned tests of the order as contrato_teste_instalacao rows, marks rows no longer planned as
 * excluded, groups the tests for the view, extends the contract's test expiry and writes history.
 * The helpers read back the active test types of order 7000 and the history entries in insertion
 * order. Other tests cover the input error codes, reading and writing justifications, and the
 * order's item types.
 */
package br.com.prinevex.bll.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.prinevex.TesteBase;
import br.com.prinevex.bll.modelview.GrupoTestesView;
import br.com.prinevex.dal.model.Usuario;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class TestesCollectorTest extends TesteBase {

	/**
	 * Formatted CPF; a later call passes digits only, so both forms are accepted.
	 */
	private static final String CPF = "012.345.678-90";

	@Autowired
	private TestesCollector collector;

	private List<Long> testesAtivos() {
		// Only rows without an exclusion date count, so excluded tests drop out of the list while
		// staying in the table.
		return jdbc.queryForList("SELECT cntieptpoid FROM contrato_teste_instalacao WHERE cntiordoid = 7000"
				+ " AND cntidt_exclusao IS NULL ORDER BY cntieptpoid", Long.class);
	}

	private List<String> historico() {
		return jdbc.queryForList("SELECT htobservacao FROM historico_termo ORDER BY htoid", String.class);
	}

	@Test
	void buscarTestesPreparaEAgrupaOsTestesDaOrdem() throws Exception {
		List<GrupoTestesView> grupos = collector.buscarTestes(ORDEM, 40L, CPF, usuario());

		assertEquals(List.of(1L, 2L, 3L, 80L, 81L), testesAtivos());
		// The first group can be run as a whole and its second test depends on the Bloqueio test;
		// the individual tests come second.
		assertEquals(2, grupos.size());
		assertEquals("Bloqueio e desbloqueio", grupos.get(0).getNome());
		assertTrue(grupos.get(0).getExecutarTudo());
		assertEquals(2, grupos.get(0).getTestes().size());
		assertEquals("Bloqueio", grupos.get(0).getTestes().get(1).getDescricaoTesteDependente());
		assertEquals("Testes Individuais", grupos.get(1).getNome());
		assertEquals("E2", grupos.get(1).getTestes().get(0).getPortaInstalacao());
		// Only a lower bound of 29 minutes is checked, so the time taken by the call itself cannot
		// fail the assertion.
		assertTrue(jdbc.queryForObject("SELECT condt_expira_teste_portal > now() + interval '29 minutes'"
				+ " FROM contrato WHERE connumero = 5000", Boolean.class));
		List<String> historico = historico();
		// Two history entries are written, the first naming the installer and the second the
		// contract's manager.
		assertEquals(2, historico.size());
		assertTrue(historico.get(0).contains("Joao Instalador"));
		assertTrue(historico.get(1).contains("Gerenciadora Alfa"));
	}

	@Test
	void testesNaoConfirmadosSaoExcluidosEOsExistentesAtualizados() throws Exception {
		// Types 30 and 80 already exist on equipment 100. Type 30 is not planned and ends up
		// excluded, 80 is kept, and plan 99 is added as a new row.
		jdbc.update("INSERT INTO contrato_teste_instalacao (cnticonnumero, cntiordoid, cntieptpoid, cntiequoid) VALUES"
				+ " (5000, 7000, 30, 100), (5000, 7000, 80, 100)");
		jdbc.update("INSERT INTO equipamento_projeto_teste_planejado (eptpoid, eptpeproid, eptpepttoid) VALUES (99, 60, 1)");
		collector.buscarTestes(ORDEM, 40L, CPF, usuario());
		assertEquals(List.of(1L, 2L, 3L, 80L, 81L, 99L), testesAtivos());
		// o teste CT ja cadastrado passa ao equipamento acessorio do item da ordem; os testes novos
		// preparados depois dele ficam com o equipamento do contrato
		assertEquals(List.of(101L, 100L, 100L), jdbc.queryForList("SELECT cntiequoid FROM contrato_teste_instalacao"
				+ " WHERE cntieptpoid IN (80, 81, 99) AND cntidt_exclusao IS NULL ORDER BY cntieptpoid", Long.class));

		// sem testes de equipamento, todos os testes da ordem sao excluidos
		jdbc.update("UPDATE equipamento_projeto_teste_planejado SET eptpdt_exclusao = now()");
		// With every planned test excluded, the call returns no groups and every active row of the
		// order is excluded.
		assertTrue(collector.buscarTestes(ORDEM, 40L, "01234567890", usuario()).isEmpty());
		assertTrue(testesAtivos().isEmpty());
	}

	@Test
	void semTerceiraGerenciadoraGravaMSG004() throws Exception {
		// Without a manager on the contract, the second history line becomes the missing-manager
		// message.
		jdbc.update("UPDATE contrato SET congeroid = NULL");
		// o teste de teclado (tipo 37) tambem e preparado sem gerenciadora
		jdbc.update("INSERT INTO tipo_obrigacao_teste (tpotepttoid, tpotobroid) VALUES (37, 805)");
		Usuario usuario = usuario();
		// The $ and backslash must reach the history text unchanged, as the endsWith check below
		// asserts.
		usuario.setUsername("inst$1\\x");
		collector.buscarTestes(ORDEM, 40L, CPF, usuario);
		assertTrue(historico().get(1).startsWith("Veículo ABC1D23 sem terceira gerenciadora"));
		assertTrue(historico().get(1).endsWith(" por inst$1\\x (10)."), historico().get(1));
	}

	@Test
	void tecladoVinculaAGerenciadoraEOdometroCANTrazAPrecisao() throws Exception {
		// primeira coleta: o teste de teclado ainda nao esta gravado
		jdbc.update("DELETE FROM contrato_teste_instalacao WHERE cntioid = 5400");
		// Types 37 and 106 are linked to obligation 805, so both are prepared on this collection.
		jdbc.update("INSERT INTO tipo_obrigacao_teste (tpotepttoid, tpotobroid) VALUES (37, 805), (106, 805)");
		// Precision 2 on plan 89 must surface on that plan's entry in the view.
		jdbc.update("UPDATE equipamento_projeto_teste_planejado SET eptpprecisao = 2 WHERE eptpoid = 89");
		List<GrupoTestesView> grupos = collector.buscarTestes(ORDEM, 40L, CPF, usuario());

		assertEquals(2, grupos.get(1).getTestes().stream().filter(t -> t.getIdTesteProjeto() == 89L).findFirst()
				.get().getPrecisao());
		// The test of plan 54 gets manager 500, and 500 is also linked to contract 5000 and to
		// vehicle 200 with a sync date.
		assertEquals(500L, jdbc.queryForObject("SELECT cntigeroid FROM contrato_teste_instalacao WHERE cntieptpoid = 54"
				+ " AND cntidt_exclusao IS NULL", Long.class));
		assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM contrato_gerenciadora WHERE cgconnumero = 5000"
				+ " AND cggeroid = 500", Integer.class));
		assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM gerenciadora_veiculo WHERE gvgeroid = 500"
				+ " AND gvveioid = 200 AND gvdt_sincronizacao IS NOT NULL", Integer.class));
	}

	@Test
	void errosDeEntradaOrdemEInstalador() {
		// Null order gives 0111, installer 0 gives 0159, a user built empty gives 0207, an unknown
		// order gives 0602, installer 41 gives 0601, and an equipment without equeveoid gives
		// 0603.
		assertCodigo("0111", () -> collector.buscarTestes(null, 40L, CPF, usuario()));
		assertCodigo("0159", () -> collector.buscarTestes(ORDEM, 0L, CPF, usuario()));
		assertCodigo("0207", () -> collector.buscarTestes(ORDEM, 40L, CPF, new Usuario()));
		assertCodigo("0602", () -> collector.buscarTestes(9999L, 40L, CPF, usuario()));
		assertCodigo("0601", () -> collector.buscarTestes(ORDEM, 41L, CPF, usuario()));
		jdbc.update("UPDATE equipamento SET equeveoid = NULL WHERE equoid = 100");
		assertCodigo("0603", () -> collector.buscarTestes(ORDEM, 40L, CPF, usuario()));
	}

	@Test
	void justificativasEItensDaOrdem() throws Exception {
		List<Map<String, Object>> justificativas = collector.buscaJustificativaTestes();
		assertEquals(List.of(1, 2), justificativas.stream().map(j -> j.get("jutoid")).toList());

		jdbc.update("INSERT INTO contrato_teste_instalacao (cntioid, cnticonnumero, cntiordoid, cntieptpoid)"
				+ " VALUES (9, 5000, 7000, 1)");
		// Returns the number of rows updated, 1 for the single cntioid 9.
		assertEquals(1, collector.persisteJustificativaTestes(2, 9L));
		assertEquals(2, jdbc.queryForObject("SELECT cntijutoid FROM contrato_teste_instalacao WHERE cntioid = 9",
				Integer.class));

		assertEquals(List.of(1, 3), collector.tipoItensOrdemServico(ORDEM));
	}
}
