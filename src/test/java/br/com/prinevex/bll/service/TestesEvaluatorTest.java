/*
 * Inserts the traces the tracker leaves (positions, ultima_posicao, pending panics and
 * log_comandos rows) and checks the status that TestesEvaluator.verificarTeste returns for each
 * sent test. planejado creates a test type from the eptt counter, with a plan using fixed
 * multiplier, tolerance and rpm adjustment. enviado inserts the sent test with ticket 9000 + eptp
 * and send time ENVIO. comando and posicao add the evidence, and avaliar runs the evaluator on one
 * request with an optional port.
 */
package br.com.prinevex.bll.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.prinevex.TesteBase;
import br.com.prinevex.bll.service.model.TesteRequest;
import br.com.prinevex.dal.model.PanicoTipo;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Avaliacao dos testes enviados sobre o que o rastreador deixa no banco: posicoes, ultima
 * posicao, panicos e log de comandos. Os testes planejados que faltam na amostra sao criados aqui
 * (tipos eptt 150-199), cada teste enviado ha um minuto com o ticket 9000 + eptp.
 */
class TestesEvaluatorTest extends TesteBase {

	/**
	 * Send time in milliseconds; positions are stored in seconds, so tests compare against ENVIO /
	 * 1000.
	 */
	private static final long ENVIO = System.currentTimeMillis() - 60000;
	/**
	 * Set when the class loads and used as a recent time for ultima_posicao and log rows.
	 */
	private static final Timestamp AGORA = new Timestamp(System.currentTimeMillis());

	@Autowired
	private TestesEvaluator evaluator;

	/**
	 * Next free test type id, taken and incremented by every planejado call, so types never repeat
	 * within one test instance.
	 */
	private long eptt = 150;

	@Test
	void testeEnviadoEhAvaliadoEGravadoSoQuandoMuda() throws Exception {
		Long bloqueio = enviado(1, null);
		// A position 60 seconds before the send does not count, so the test stays AE and nothing
		// goes to history.
		posicao(ENVIO / 1000 - 60, "posbloqueio", 1);
		assertEquals("AE", avaliar(bloqueio, 1, null));
		assertEquals(0, historicos());
		// Five seconds after the send the same flag counts, and the test becomes TE.
		posicao(ENVIO / 1000 + 5, "posbloqueio", 1);
		assertEquals("TE", avaliar(bloqueio, 1, null));
		assertEquals("TE", status(bloqueio));
		assertEquals("Teste Bloqueio executado com sucesso no equipamento 900100.",
				jdbc.queryForObject("SELECT htobservacao FROM historico_termo WHERE htconnumero = 5000", String.class));
		// Ja avaliado: responde o status gravado sem gravar de novo.
		jdbc.update("UPDATE contrato_teste_instalacao SET cntistatus = 'TI' WHERE cntioid = ?", bloqueio);
		assertEquals("TI", avaliar(bloqueio, 1, null));
		// Still one history row: the stored TI is returned without a second write.
		assertEquals(1, historicos());
		// Desbloqueio enviado ha 30 minutos: insucesso, mesmo com a posicao desbloqueada.
		Long desbloqueio = enviado(2, null);
		jdbc.update("UPDATE contrato_teste_instalacao SET cntidt_envioteste_int = ? WHERE cntioid = ?",
				System.currentTimeMillis() - 1800000, desbloqueio);
		posicao(ENVIO / 1000 + 6, "posbloqueio", 0);
		assertEquals("TI", avaliar(desbloqueio, 2, null));
		assertEquals("Teste Desbloqueio executado sem sucesso no equipamento 900100.", jdbc.queryForObject(
				"SELECT htobservacao FROM historico_termo ORDER BY htoid DESC LIMIT 1", String.class));
	}

	@Test
	void posicoesDecidemSatelitalTelemetriaEPortas() throws Exception {
		planejado(41, false, false, null);
		Long satelital = enviado(41, null);
		// A log entry for ticket 9041 flagged expired makes the satellite test EX before any
		// position exists.
		comando(41, null, null, true);
		assertEquals("EX", avaliar(satelital, 41, null));
		// Every test goes back to AE so the position below gets evaluated.
		jdbc.update("UPDATE contrato_teste_instalacao SET cntistatus = 'AE'");
		// No segundo do envio: vale para o satelital, nao para a telemetria.
		posicao(ENVIO / 1000, "possatelital, posest_freio", 1, 1);
		assertEquals("TE", avaliar(satelital, 41, null));
		// Plan 45 stays AE with only the position at the send second and turns TE once a later
		// position sets the brake.
		planejado(45, false, true, null);
		Long freio = enviado(45, null);
		assertEquals("AE", avaliar(freio, 45, null));
		// This single position also satisfies plans 43, 47 and 49 in the loop below.
		posicao(ENVIO / 1000 + 1, "posest_embreagem, posest_freio, poslimpador_ligado, posmotor_funcionando, possaidas,"
				+ " posentradas", 1, 1, 1, 1, 2L, 2L);
		assertEquals("TE", avaliar(freio, 45, null));
		for (long id : new long[] { 43, 47, 49 }) {
			planejado(id, false, true, null);
			assertEquals("TE", avaliar(enviado(id, null), id, null), "eptp " + id);
		}
		// Portas: bit 2 das entradas ligado (acao true), bit 1 das saidas desligado (acao false).
		assertEquals("TE", avaliar(enviado(3, null), 3, "E2"));
		// Type 160 checks a port with acao false, against port S1 and the possaidas value 2.
		planejado(160, true, false, null);
		assertEquals("TE", avaliar(enviado(160, null), 160, "S1"));
	}

	@Test
	void ultimaPosicaoDecideSensoresEOdometros() throws Exception {
		jdbc.update("INSERT INTO ultima_posicao VALUES (200, ?, 1, 12.5, 15000, 0, 5, NULL, 77, 1000, 25.0, 60.0)", AGORA);
		// Each case holds the plan, the value stored in cntiextra and the installed port, and
		// every case must be TE against the ultima_posicao row above.
		Object[][] casos = { { 52L, 6.0, "S2" }, { 55L, null, null }, { 72L, 1000.0, null }, { 74L, null, null },
				{ 84L, null, null }, { 85L, 12.0, null }, { 141L, 60.0, "S1" }, { 89L, 1500.0, null },
				{ 51L, 1500.0, null } };
		// Ticket 9150 from plan 150 is the initial odometer command that plan 51 needs in
		// log_comandos, as the deletion further down shows.
		planejado(150, false, false, "OI");
		enviado(150, null);
		comando(150, null, null, false);
		comando(89, null, null, false);
		for (Object[] caso : casos) {
			long id = (Long) caso[0];
			planejado(id, false, false, null);
			Long cntioid = enviado(id, (Double) caso[1]);
			// cntiextra2 is set to 25.0 for every case, the same figure held in ultima_posicao.
			jdbc.update("UPDATE contrato_teste_instalacao SET cntiextra2 = 25.0 WHERE cntioid = ?", cntioid);
			assertEquals("TE", avaliar(cntioid, id, (String) caso[2]), "eptp " + id);
		}
		// Fora da tolerancia, ou sem a temperatura da porta: aguardando.
		assertEquals("AE", avaliar(enviado(52, 10.0), 52, "S2"));
		assertEquals("AE", avaliar(enviado(52, 5.0), 52, "S3"));
		assertEquals("AE", avaliar(enviado(89, 1510.0), 89, null));
		// Sem o comando do odometro inicial no log: insucesso.
		jdbc.update("DELETE FROM log_comandos WHERE lcmticket = 9150");
		assertEquals("TI", avaliar(enviado(51, 1500.0), 51, null));
		// Posicao de 15 minutos atras: passou o prazo de 10 minutos.
		jdbc.update("UPDATE ultima_posicao SET uposdatahora = ?", new Timestamp(System.currentTimeMillis() - 900000));
		assertEquals("AE", avaliar(enviado(55, null), 55, null));
		// Sem ultima posicao: temperatura e sensor serial aguardam.
		jdbc.update("DELETE FROM ultima_posicao");
		assertEquals("AE", avaliar(enviado(52, 6.0), 52, "S2"));
		assertEquals("AE", avaliar(enviado(141, 60.0), 141, "S1"));
	}

	@Test
	void panicosPorTipoSaoBaixados() throws Exception {
		// The history table is named by the current month (yyyyMM) and recreated so each run
		// starts empty.
		String historico = "panico_historico_" + new SimpleDateFormat("yyyyMM").format(new Date());
		jdbc.execute("DROP TABLE IF EXISTS " + historico);
		jdbc.execute("CREATE TABLE " + historico + " (phequoid bigint, phtipo bigint)");
		jdbc.update("INSERT INTO " + historico + " VALUES (100, ?)", PanicoTipo.VIOLACAO_GPS_BATERIA);
		// Type 99 is unrelated and must stay pending. The battery violation is pending, while the
		// GPS and battery violation exists only in the history table.
		jdbc.update("INSERT INTO panico_pendente (papequoid, paptipo) VALUES (100, 99), (100, ?)",
				PanicoTipo.VIOLACAO_BATERIA);
		// Plan 14 gives PE, 16 gives AE and 15 gives TE; after plan 15 only type 99 is still
		// pending.
		assertEquals("PE", novo(14));
		assertEquals("AE", novo(16));
		assertEquals("TE", novo(15));
		assertEquals(List.of(99L), jdbc.queryForList("SELECT paptipo FROM panico_pendente WHERE papdt_baixa IS NULL",
				Long.class));
		// Plan 7 takes down the last pending panic, so a second plan 7 finds none and waits. Both
		// taken-down rows carry user 4873.
		assertEquals("TE", novo(7));
		assertEquals("AE", avaliar(enviado(7, null), 7, null));
		assertEquals(2, jdbc.queryForObject("SELECT count(*) FROM panico_pendente WHERE papusuoid_baixa = 4873",
				Integer.class));
	}

	@Test
	void logDeComandosEBlackboxDecidemOsDemais() throws Exception {
		// Each case holds the plan, execution time, exclusion time, expired flag and expected
		// status. An execution alone gives TE, an execution plus an exclusion gives PE, an expired
		// entry gives EX, and plan 90 with no execution or blackbox gives TI.
		Object[][] casos = { { 70L, AGORA, null, false, "TE" }, { 71L, AGORA, AGORA, false, "PE" },
				{ 73L, AGORA, AGORA, true, "EX" }, { 90L, null, null, false, "TI" } };
		for (Object[] caso : casos) {
			long id = (Long) caso[0];
			planejado(id, false, false, null);
			comando(id, (Timestamp) caso[1], (Timestamp) caso[2], (Boolean) caso[3]);
			assertEquals(caso[4], avaliar(enviado(id, 3500.0), id, null), "eptp " + id);
		}
		// Sending 3500 as the extra also stores it as the vehicle's maximum rpm.
		assertEquals(3500, jdbc.queryForObject("SELECT veirpm_maximo FROM veiculo WHERE veioid = 200", Integer.class));
		// A successful blackbox row for vehicle 200 turns plan 90 to TE without any execution in
		// the log.
		jdbc.update("INSERT INTO posicao_blackbox (pbbveioid, pbbsucesso) VALUES (200, true)");
		assertEquals("TE", avaliar(enviado(90, null), 90, null));
		// Sem porta a verificar e sem linha no log: continua aguardando, sem gravar.
		Long semLog = enviado(30, null);
		assertEquals("AE", avaliar(semLog, 30, null));
		comando(30, AGORA, null, false);
		assertEquals("TE", avaliar(semLog, 30, null));
	}

	/** Cria o tipo de teste e o teste planejado do projeto 60 (multiplicador 10, tolerancia 50, ajuste 100). */
	private void planejado(long eptp, boolean porta, boolean acao, String sigla) {
		jdbc.update("INSERT INTO equipamento_projeto_tipo_teste (epttoid, epttdescricao, epttsigla, epttverifica_porta,"
				+ " epttacao) VALUES (?, ?, ?, ?, ?)", eptt, "Teste " + eptp, sigla, porta, acao);
		// ON CONFLICT keeps plans already seeded but rebinds them to the new type with the same
		// fixed parameters.
		jdbc.update("INSERT INTO equipamento_projeto_teste_planejado (eptpoid, eptpeproid, eptpepttoid, eptpmultiplicador,"
				+ " eptptolerancia, eptpajuste_rpm) VALUES (?, 60, ?, 10, 50, 100) ON CONFLICT (eptpoid) DO UPDATE"
				+ " SET eptpepttoid = EXCLUDED.eptpepttoid, eptpmultiplicador = 10, eptptolerancia = 50, eptpajuste_rpm = 100",
				eptp, eptt++);
	}

	/** Status de um teste novo (planejado sem porta nem acao) enviado agora. */
	private String novo(long eptp) throws Exception {
		planejado(eptp, false, false, null);
		return avaliar(enviado(eptp, null), eptp, null);
	}

	/** Teste da ordem 7000 aguardando execucao, enviado ha um minuto com o ticket 9000 + eptp. */
	private Long enviado(long eptp, Double extra) {
		// extra may be null, since most plans carry no expected value.
		return jdbc.queryForObject("INSERT INTO contrato_teste_instalacao (cnticonnumero, cntiordoid, cntieptpoid,"
				+ " cntiequoid, cntistatus, cntitkt_teste, cntidt_envioteste_int, cntiextra) VALUES (5000, 7000, ?, 100,"
				+ " 'AE', ?, ?, ?) RETURNING cntioid", Long.class, eptp, 9000 + eptp, ENVIO, extra);
	}

	private void comando(long eptp, Timestamp execucao, Timestamp exclusao, boolean expirado) {
		jdbc.update("INSERT INTO log_comandos (lcmticket, lcmesn, lcmveioid, lcmdt_execucao, lcmdt_exclusao, lcmexpirado)"
				+ " VALUES (?, 123456, 200, ?, ?, ?)", 9000 + eptp, execucao, exclusao, expirado);
	}

	private void posicao(long segundo, String colunas, Object... valores) {
		// colunas is an SQL fragment; valores are bound in the same order, with one ? added per
		// value after the time in seconds.
		Object[] args = new Object[valores.length + 1];
		args[0] = segundo;
		System.arraycopy(valores, 0, args, 1, valores.length);
		jdbc.update("INSERT INTO posicao (posveioid, posdatahoraint, " + colunas + ") VALUES (200, ?"
				+ String.join("", Collections.nCopies(valores.length, ", ?")) + ")", args);
	}

	private String avaliar(Long cntioid, long eptp, String porta) throws Exception {
		TesteRequest teste = new TesteRequest(cntioid, null, eptp);
		// The port is optional; null sends the request without one.
		teste.setPortaInstalacao(porta);
		return evaluator.verificarTeste(List.of(teste), usuario()).get(0).getStatus();
	}

	private int historicos() {
		return jdbc.queryForObject("SELECT count(*) FROM historico_termo", Integer.class);
	}
}
