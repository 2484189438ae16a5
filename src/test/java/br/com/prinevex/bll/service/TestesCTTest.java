/*
 * Runs CT activation (test type 80) and CT position (type 81) for equipment 101 through
 * TestesSender against two local CargoTracckStub servers. It then checks the rows left in
 * status_retorno_equipamento_ct, atributo_equipamento_ct and historico_termo. Each test inserts
 * its own contrato_teste_instalacao row with teste(). apontar() points the four CargoTracck URLs
 * in dominio at a chosen stub, and statusCT() reads back the statuses in insertion order. Routing
 * one step to the second stub makes only that step fail, because a key issued by one stub is not
 * valid on the other. The last test hands stored statuses to TestesEvaluator.
 */
package br.com.prinevex.bll.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import br.com.prinevex.TesteBase;
import br.com.prinevex.bll.service.model.TesteRequest;
import br.com.prinevex.dal.model.enums.StatusEnum;
import br.com.prinevex.stubs.CargoTracckStub;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Ativacao CT (teste 80) e posicao CT (teste 81) do equipamento 101 contra o CargoTracckStub, e a
 * avaliacao da ativacao pelo status de retorno gravado.
 */
class TestesCTTest extends TesteBase {

	/**
	 * CPF accepted by the stub login; another value, such as "123", makes the login refuse.
	 */
	private static final String CPF = "01234567890";
	/**
	 * CCID of equipment 101 in the seeded data. It is asserted in the activation body and written
	 * back when a test clears equiccid.
	 */
	private static final String CCID = "8955000000000000001";

	@Autowired
	private TestesSender sender;

	@Autowired
	private TestesEvaluator evaluator;

	private CargoTracckStub ct;
	private CargoTracckStub outro;

	@BeforeEach
	void iniciarStub() throws IOException {
		ct = new CargoTracckStub(0);
		ct.iniciar();
		// The second stub exists so apontar can send a single step away from ct.
		outro = new CargoTracckStub(0);
		outro.iniciar();
		// By default every step goes to ct, so the success path needs no further setup.
		apontar(ct, ct, ct);
	}

	@AfterEach
	void pararStub() {
		ct.parar();
		outro.parar();
	}

	/** Login, disponibilidade e ativacao (com a posicao) podem ir a stand-ins diferentes. */
	private void apontar(CargoTracckStub login, CargoTracckStub disponivel, CargoTracckStub ativar) {
		dominio("URL_CARGOTRACCK_LOGIN", login.getUrlBase() + "/login");
		dominio("URL_CARGOTRACCK_DISPONIVEL", disponivel.getUrlBase() + "/disponivel");
		dominio("URL_CARGOTRACCK_ATIVAR", ativar.getUrlBase() + "/ativar");
		// The position URL follows the activation stub, so the two can never be pointed at
		// different servers.
		dominio("URL_CARGOTRACCK_POSICAO", ativar.getUrlBase() + "/posicao");
	}

	/**
	 * Inserts a test with the given planned type for contract 5000, order 7000 and equipment 101.
	 * It returns the generated cntioid that the sender and the evaluator take.
	 */
	private Long teste(long eptpoid) {
		return jdbc.queryForObject("INSERT INTO contrato_teste_instalacao (cnticonnumero, cntiordoid, cntieptpoid,"
				+ " cntiequoid) VALUES (5000, 7000, ?, 101) RETURNING cntioid", Long.class, eptpoid);
	}

	private StatusEnum ativar(Long cntioid, String cpf) {
		// Test type 80 is fixed in the request; cpf is passed through so a test can force a login
		// refusal.
		return sender.enviarTesteCT(new TesteRequest(cntioid, null, 80L), cpf, usuario()).getStatusEnum();
	}

	private StatusEnum posicao(Long cntioid) {
		return sender.enviarTestePosicaoCT(new TesteRequest(cntioid, null, 81L), CPF, usuario()).getStatusEnum();
	}

	private List<String> statusCT() {
		// A list with one element proves that the same row was updated rather than a second one
		// inserted.
		return jdbc.queryForList("SELECT srectstatus FROM status_retorno_equipamento_ct WHERE srectequoid = 101"
				+ " ORDER BY srectoid", String.class);
	}

	private int contar(String tabela) {
		// tabela is concatenated into the SQL, so only literal table names are passed here.
		return jdbc.queryForObject("SELECT count(*) FROM " + tabela, Integer.class);
	}

	@Test
	void ativacaoCTGravaRetornoRAguardandoExecucao() {
		Long cntioid = teste(80);
		assertEquals(StatusEnum.AGUARDANDO_EXECUCAO, ativar(cntioid, CPF));

		// After a successful request the single status row holds R, and its protocol comes from
		// the stub's reply.
		assertEquals(List.of("R"), statusCT());
		Map<String, Object> linha = jdbc.queryForMap("SELECT srectprotocolo, srectapi_key FROM"
				+ " status_retorno_equipamento_ct");
		assertEquals("PROT1001", linha.get("srectprotocolo"));
		Map<String, Object> corpo = ct.getUltimaAtivacao();
		assertEquals(List.of(CCID, "ABC1D23", "77", "412", "Seguradora Beta", "10"), List.of(corpo.get("ccid"),
				corpo.get("placa"), corpo.get("cod_local"), corpo.get("company_id"), corpo.get("descricao_seguradora"),
				corpo.get("id_seguradora")));
		// The api_key sent in the activation body is the one stored on the status row, and it is
		// also embedded in the success callback URL below.
		assertEquals(linha.get("srectapi_key"), corpo.get("api_key"));
		assertEquals("http://127.0.0.1:8080/portal/ct?acao=retornoAtivacao&status=sucesso&ccid=" + CCID + "&apikey="
				+ corpo.get("api_key"), corpo.get("success_callback_url"));
		assertEquals("900101", jdbc.queryForObject("SELECT aectno_serie FROM atributo_equipamento_ct", String.class));
		assertEquals("Ativação CT solicitada pelo portal de serviços para o equipamento 900101.",
				jdbc.queryForObject("SELECT htobservacao FROM historico_termo WHERE htconnumero = 5000 AND htusuoid = 10",
						String.class));
	}

	@Test
	void ativacaoCTJaAtivadaOuAguardandoNaoChamaCargoTracck() {
		Long cntioid = teste(80);
		// A pre-existing A row short-circuits to TESTE_EXECUTADO, and switching it to R gives
		// AGUARDANDO_EXECUCAO. In neither case is the stub called or an attribute row added.
		jdbc.update("INSERT INTO status_retorno_equipamento_ct (srectequoid, srectstatus) VALUES (101, 'A')");
		assertEquals(StatusEnum.TESTE_EXECUTADO, ativar(cntioid, CPF));
		jdbc.update("UPDATE status_retorno_equipamento_ct SET srectstatus = 'R'");
		assertEquals(StatusEnum.AGUARDANDO_EXECUCAO, ativar(cntioid, CPF));

		assertNull(ct.getUltimaAtivacao());
		assertEquals(List.of("R"), statusCT());
		assertEquals(0, contar("atributo_equipamento_ct"));
	}

	@Test
	void recusasDaAtivacaoGravamNNaMesmaLinhaQueOSucessoAtualiza() {
		Long cntioid = teste(80);
		// Login recusado (codigo 0002): a primeira recusa insere a linha de status.
		assertEquals(StatusEnum.TESTE_INSUCESSO, ativar(cntioid, "123"));
		assertEquals(List.of("N"), statusCT());
		// Disponibilidade recusada: a chave do login nao vale no outro stand-in (0004).
		apontar(ct, outro, ct);
		assertEquals(StatusEnum.TESTE_INSUCESSO, ativar(cntioid, CPF));
		// The key from the successful login is still stored even though availability was refused
		// afterwards.
		assertNotEquals("", jdbc.queryForObject("SELECT srectapi_key FROM status_retorno_equipamento_ct", String.class));
		// Ativacao recusada (0006).
		apontar(ct, ct, outro);
		assertEquals(StatusEnum.TESTE_INSUCESSO, ativar(cntioid, CPF));
		assertEquals(List.of("N"), statusCT());
		// Com status "N" a ativacao segue e atualiza a mesma linha.
		apontar(ct, ct, ct);
		assertEquals(StatusEnum.AGUARDANDO_EXECUCAO, ativar(cntioid, CPF));
		assertEquals(List.of("R"), statusCT());
		// Each of the four attempts, failed or not, wrote one attribute row and one history entry.
		assertEquals(4, contar("atributo_equipamento_ct"));
		assertEquals(4, contar("historico_termo"));
	}

	@Test
	void ativacaoCTRecusadaGravaNQuandoCargoTracckTemMaisPosicoesQueAsLocais() {
		Long cntioid = teste(80);
		// The stub reports one position for the CCID while posicao_ct has none, so activation is
		// refused. One matching local row makes the counts equal and activation goes through.
		ct.definirPosicoes(CCID, 1);
		assertEquals(StatusEnum.TESTE_INSUCESSO, ativar(cntioid, CPF));
		assertEquals(List.of("N"), statusCT());

		jdbc.update("INSERT INTO posicao_ct (pctccid) VALUES (?)", CCID);
		assertEquals(StatusEnum.AGUARDANDO_EXECUCAO, ativar(cntioid, CPF));
	}

	@Test
	void posicaoCTSoParaCcidAtivado() {
		// The position test fails until an activation on the same equipment has succeeded;
		// afterwards it is executed at once.
		Long cntioid = teste(81);
		assertEquals(StatusEnum.TESTE_INSUCESSO, posicao(cntioid));

		assertEquals(StatusEnum.AGUARDANDO_EXECUCAO, ativar(teste(80), CPF));
		assertEquals(StatusEnum.TESTE_EXECUTADO, posicao(cntioid));
	}

	@Test
	void semCcidOuComCargoTracckForaDoArDaInsucesso() {
		Long ativacao = teste(80);
		Long posicao = teste(81);
		// A missing CCID and an unreachable CargoTracck both give TESTE_INSUCESSO without writing
		// any status row, unlike the refusals in the test above, which write N.
		jdbc.update("UPDATE equipamento SET equiccid = NULL WHERE equoid = 101");
		assertEquals(StatusEnum.TESTE_INSUCESSO, ativar(ativacao, CPF));
		assertEquals(StatusEnum.TESTE_INSUCESSO, posicao(posicao));

		jdbc.update("UPDATE equipamento SET equiccid = ? WHERE equoid = 101", CCID);
		ct.parar();
		assertEquals(StatusEnum.TESTE_INSUCESSO, ativar(ativacao, CPF));
		assertEquals(StatusEnum.TESTE_INSUCESSO, posicao(posicao));
		assertEquals(List.of(), statusCT());
	}

	/**
	 * Forces the test back to AE and overwrites any status row, then checks that the evaluator's
	 * answer was also persisted. With no row, the second UPDATE changes nothing.
	 */
	private String avaliar(Long cntioid, String statusCT) throws Exception {
		jdbc.update("UPDATE contrato_teste_instalacao SET cntistatus = 'AE' WHERE cntioid = ?", cntioid);
		jdbc.update("UPDATE status_retorno_equipamento_ct SET srectstatus = ?", statusCT);
		String status = evaluator.verificarTeste(List.of(new TesteRequest(cntioid, null, 80L)), usuario()).get(0)
				.getStatus();
		assertEquals(status, status(cntioid));
		return status;
	}

	@Test
	void avaliacaoCTLeOStatusDeRetorno() throws Exception {
		Long cntioid = teste(80);
		// With no status row activation counts as failed (TI); R keeps it at AE, A makes it TE and
		// N makes it TI.
		assertEquals("TI", avaliar(cntioid, null));
		jdbc.update("INSERT INTO status_retorno_equipamento_ct (srectequoid, srectstatus) VALUES (101, 'R')");
		assertEquals("AE", avaliar(cntioid, "R"));
		assertEquals("TE", avaliar(cntioid, "A"));
		assertEquals("TI", avaliar(cntioid, "N"));
	}
}
