/*
 * Gives data access to the installation tests of a service order. It creates and soft-deletes
 * tests, reads the planned test, equipment, dependency and parameters around a test, and reads and
 * writes each test's status, ticket and measured values. Most methods take a cntioid, the id that
 * insert or buscarId returns. Single-row reads use queryForObject or queryForMap, which throw when
 * the row is missing. The adicionar and buscar families share the cntiextra column, so only the
 * last value written through any of them is kept.
 */
package br.com.prinevex.dal.dao;

import br.com.prinevex.dal.model.Contrato;
import br.com.prinevex.dal.model.ContratoTesteInstalacao;
import br.com.prinevex.dal.model.Equipamento;
import br.com.prinevex.dal.model.OrdemServico;
import br.com.prinevex.dal.model.SimplifiedTeste;
import br.com.prinevex.dal.model.TestePlanejado;
import br.com.prinevex.dal.model.Usuario;
import br.com.prinevex.dal.model.Veiculo;
import br.com.prinevex.dal.model.enums.TipoTesteEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Testes de instalacao do contrato (contrato_teste_instalacao). O valor informado para o teste
 * (tensao, rpm, odometro, temperatura, umidade serial) fica em cntiextra; a temperatura serial em
 * cntiextra2. Testes excluidos ficam com cntidt_exclusao preenchida.
 */
@Repository
public class ContratoTesteInstalacaoDAO {

	/**
	 * Shared FROM clause that joins a test to its planned test (eptp) and its test type (eptt).
	 * Methods that append it rely on the aliases cnti, eptp and eptt. It starts with a space so it
	 * can follow a column list directly.
	 */
	private static final String DO_TESTE = " FROM contrato_teste_instalacao cnti"
			+ " JOIN equipamento_projeto_teste_planejado eptp ON eptp.eptpoid = cnti.cntieptpoid"
			+ " JOIN equipamento_projeto_tipo_teste eptt ON eptt.epttoid = eptp.eptpepttoid";

	/**
	 * Soft delete: live tests of the order are stamped with the current time and the deleting user
	 * instead of being removed. The two placeholders take the user first, then the order.
	 * deleteNotConfirmed appends further conditions to this statement.
	 */
	private static final String EXCLUIR = "UPDATE contrato_teste_instalacao SET cntidt_exclusao = now(),"
			+ " cntiusuoid_exclusao = ? WHERE cntiordoid = ? AND cntidt_exclusao IS NULL";

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Matches only non-deleted tests. It throws when the order has no live test for that planned
	 * test, or more than one.
	 */
	public Long buscarId(Long ordoid, Long eptpoid) {
		return jdbcTemplate.queryForObject("SELECT cntioid FROM contrato_teste_instalacao WHERE cntiordoid = ?"
				+ " AND cntieptpoid = ? AND cntidt_exclusao IS NULL", Long.class, ordoid, eptpoid);
	}

	/**
	 * Returns the row as a map keyed by column name, so callers read the keys cntitkt_teste and
	 * cntidt_envioteste_int.
	 */
	public Map<String, Object> buscarTicketandDtEnvio(Long cntioid) {
		return jdbcTemplate.queryForMap("SELECT cntitkt_teste, cntidt_envioteste_int FROM contrato_teste_instalacao"
				+ " WHERE cntioid = ?", cntioid);
	}

	public Long buscarTicket(Long cntioid) {
		return buscarCampo("cntitkt_teste", cntioid, Long.class);
	}

	/**
	 * Grava o teste e da a ele o cntioid gerado; devolve o numero de linhas gravadas.
	 */
	public Integer insert(ContratoTesteInstalacao cti, Usuario usuario) {
		// RETURNING makes the INSERT hand back the generated id as a result row, which is why it
		// runs through queryForList instead of update.
		List<Long> ids = jdbcTemplate.queryForList("INSERT INTO contrato_teste_instalacao (cnticonnumero, cntiordoid,"
				+ " cntieptpoid, cntiequoid, cntiusuoid_cadastro) VALUES (?, ?, ?, ?, ?) RETURNING cntioid", Long.class,
				cti.getContrato().getNumero(), cti.getOrdemServico().getId(), cti.getTestePlanejado().getId(),
				cti.getEquipamento().getId(), usuario.getId());
		// The test receives the first returned id. The list size, 1 for this single-row insert,
		// becomes the method's result.
		cti.setId(ids.get(0));
		return ids.size();
	}

	public Integer deleteAll(Long ordoid, Long usuoid) {
		// Returns how many live tests of the order were soft-deleted; the result is 0 when none
		// remain.
		return jdbcTemplate.update(EXCLUIR, usuoid, ordoid);
	}

	public Integer update(Long equoid, Long cntioid) {
		// Addresses one test by id, whether or not it has been deleted.
		return jdbcTemplate.update("UPDATE contrato_teste_instalacao SET cntiequoid = ? WHERE cntioid = ?", equoid,
				cntioid);
	}

	public Integer update(Long equoid, Long eptpoid, Long ordoid) {
		// Makes the same change, but addresses the test by order and planned test and touches only
		// live tests.
		return jdbcTemplate.update("UPDATE contrato_teste_instalacao SET cntiequoid = ? WHERE cntieptpoid = ?"
				+ " AND cntiordoid = ? AND cntidt_exclusao IS NULL", equoid, eptpoid, ordoid);
	}

	/**
	 * Exclui os testes da ordem cujo teste planejado nao esta entre os confirmados.
	 */
	public Integer deleteNotConfirmed(Long ordoid, Long usuoid, List<Long> idTstPlanejado) {
		// Arguments are collected in placeholder order: the user and the order for EXCLUIR, then
		// one entry for each confirmed planned test id.
		List<Object> args = new ArrayList<Object>();
		args.add(usuoid);
		args.add(ordoid);
		args.addAll(idTstPlanejado);
		// Builds one placeholder per id. For example, ids [4, 9] give NOT IN (?, ?) with arguments
		// [usuoid, ordoid, 4, 9]. The method expects at least one id.
		return jdbcTemplate.update(EXCLUIR + " AND cntieptpoid NOT IN ("
				+ String.join(", ", Collections.nCopies(idTstPlanejado.size(), "?")) + ")", args.toArray());
	}

	/**
	 * Testes nao excluidos da ordem, uma linha por servico do contrato ligado ao tipo de teste (de
	 * onde vem a porta de instalacao), por isso um teste pode vir repetido.
	 */
	public List<SimplifiedTeste> buscarTestesPlanejados(Long ordoid) {
		// The left joins keep tests that have no linked contract service, and those tests get a
		// null porta. A test linked to two services appears twice. Rows are ordered by planned
		// test, then by service.
		return jdbcTemplate.query("SELECT cnti.cntioid, eptp.eptpoid, eptt.epttdescricao, eptp.eptpgrupo, cons.consporta"
				+ DO_TESTE + " LEFT JOIN tipo_obrigacao_teste tpot ON tpot.tpotepttoid = eptt.epttoid"
				+ " AND tpot.tpotdt_exclusao IS NULL LEFT JOIN contrato_servico cons ON cons.consobroid = tpot.tpotobroid"
				+ " AND cons.consconnumero = cnti.cnticonnumero AND cons.consdt_exclusao IS NULL"
				+ " WHERE cnti.cntiordoid = ? AND cnti.cntidt_exclusao IS NULL ORDER BY eptp.eptpoid, cons.consoid",
				(rs, i) -> {
					SimplifiedTeste teste = new SimplifiedTeste();
					teste.setId(rs.getLong("cntioid"));
					teste.setIdTesteProjeto(rs.getLong("eptpoid"));
					teste.setDescricao(rs.getString("epttdescricao"));
					teste.setNomeGrupo(rs.getString("eptpgrupo"));
					teste.setPortaInstalacao(rs.getString("consporta"));
					return teste;
				}, ordoid);
	}

	/**
	 * O teste da mesma ordem do qual o teste dado depende.
	 */
	public SimplifiedTeste buscarTestesDependentes(Long ordoid, Long cntioid) {
		// Self-join: t is the given test and tp is its planned test. dep is the live test in the
		// same order whose planned test is tp's eptpeptpoid_dependente, and the last two joins
		// only fetch dep's description. It throws when no such dependent test exists.
		return jdbcTemplate.queryForObject("SELECT dep.cntioid, eptt.epttdescricao FROM contrato_teste_instalacao t"
				+ " JOIN equipamento_projeto_teste_planejado tp ON tp.eptpoid = t.cntieptpoid"
				+ " JOIN contrato_teste_instalacao dep ON dep.cntieptpoid = tp.eptpeptpoid_dependente"
				+ " AND dep.cntiordoid = ? AND dep.cntidt_exclusao IS NULL"
				+ " JOIN equipamento_projeto_teste_planejado eptp ON eptp.eptpoid = dep.cntieptpoid"
				+ " JOIN equipamento_projeto_tipo_teste eptt ON eptt.epttoid = eptp.eptpepttoid WHERE t.cntioid = ?",
				(rs, i) -> {
					SimplifiedTeste teste = new SimplifiedTeste();
					teste.setId(rs.getLong("cntioid"));
					teste.setDescricao(rs.getString("epttdescricao"));
					return teste;
				}, ordoid, cntioid);
	}

	/**
	 * Teste com contrato, veiculo, ordem, teste planejado (projeto e tipo) e o equipamento do teste
	 * com sua versao; o projeto da versao e o do teste planejado.
	 */
	public ContratoTesteInstalacao buscarTeste(Long cntioid) {
		// Starts from DO_TESTE and adds project, contract, equipment and equipment version. The
		// vehicle join is LEFT, so a contract without a vehicle still gives a row, with a null
		// vehicle id and plate. The equipment and version joins are inner joins, so a test without
		// equipment gives no row.
		return jdbcTemplate.queryForObject("SELECT cnti.cntiordoid, con.connumero, con.conveioid, vei.veiplaca,"
				+ " eptp.eptpoid, eptt.epttpanico, equ.equoid, equ.equesn,"
				+ Mapeamentos.COLUNAS_TIPO_TESTE + "," + Mapeamentos.COLUNAS_VERSAO + DO_TESTE
				+ " JOIN equipamento_projeto epro ON epro.eproid = eptp.eptpeproid"
				+ " JOIN contrato con ON con.connumero = cnti.cnticonnumero LEFT JOIN veiculo vei ON vei.veioid = con.conveioid"
				+ " JOIN equipamento equ ON equ.equoid = cnti.cntiequoid JOIN equipamento_versao eve ON eve.eveoid = equ.equeveoid"
				+ " WHERE cnti.cntioid = ?", (rs, i) -> {
					ContratoTesteInstalacao cti = new ContratoTesteInstalacao();
					// A true epttpanico gives PANICO. A false or NULL value gives COMANDO.
					cti.setTipoTeste(rs.getBoolean("epttpanico") ? TipoTesteEnum.PANICO : TipoTesteEnum.COMANDO);
					cti.setOrdemServico(new OrdemServico());
					// getObject keeps a NULL order id as null.
					cti.getOrdemServico().setId(rs.getObject("cntiordoid", Long.class));
					cti.setContrato(new Contrato(rs.getLong("connumero")));
					cti.getContrato().setVeiculo(new Veiculo());
					// A missing vehicle leaves this id null instead of 0.
					cti.getContrato().getVeiculo().setId(rs.getObject("conveioid", Long.class));
					cti.getContrato().getVeiculo().setPlaca(rs.getString("veiplaca"));
					cti.setTestePlanejado(new TestePlanejado(rs.getLong("eptpoid")));
					cti.getTestePlanejado().setProjeto(Mapeamentos.projeto(rs));
					cti.getTestePlanejado().setTipoTeste(Mapeamentos.tipoTeste(rs));
					cti.setEquipamento(new Equipamento());
					cti.getEquipamento().setId(rs.getLong("equoid"));
					cti.getEquipamento().setEsn(rs.getString("equesn"));
					cti.getEquipamento().setVersao(Mapeamentos.versao(rs));
					return cti;
				}, cntioid);
	}

	/**
	 * Each adicionar method writes its value to cntiextra of the test and returns the number of
	 * rows updated. The methods differ only in name and value type, so each one overwrites what
	 * the others wrote.
	 */
	public Integer adicionarTensaoBateria(Long cntioid, Long extra) {
		return gravarCampo("cntiextra", cntioid, extra);
	}

	public Integer adicionarRPM(Long cntioid, Long extra) {
		return gravarCampo("cntiextra", cntioid, extra);
	}

	public Integer adicionarRPMiButton(Long cntioid, Long extra) {
		return gravarCampo("cntiextra", cntioid, extra);
	}

	public Integer adicionarRPMMarchaLenta(Long cntioid, Long extra) {
		return gravarCampo("cntiextra", cntioid, extra);
	}

	public Integer adicionarRPMMaxima(Long cntioid, Long extra) {
		return gravarCampo("cntiextra", cntioid, extra);
	}

	public Integer adicionarRPMAfericao(Long cntioid, Long extra) {
		return gravarCampo("cntiextra", cntioid, extra);
	}

	public Integer adicionarOdometroFinal(Long cntioid, Long extra) {
		return gravarCampo("cntiextra", cntioid, extra);
	}

	public Integer adicionarOdometroCAN(Long cntioid, Double extra) {
		// Double values go into the same cntiextra column as the Long values.
		return gravarCampo("cntiextra", cntioid, extra);
	}

	public Integer adicionarTemperatura(Long cntioid, Long extra) {
		return gravarCampo("cntiextra", cntioid, extra);
	}

	public Integer adicionarUmidadeSerial(Long cntioid, Double extra) {
		return gravarCampo("cntiextra", cntioid, extra);
	}

	public Integer adicionarTemperaturaSerial(Long cntioid, Double extra) {
		// Only serial temperature uses cntiextra2, so it can sit alongside the serial humidity
		// held in cntiextra.
		return gravarCampo("cntiextra2", cntioid, extra);
	}

	public Long buscarTensaoBateria(Long cntioid) {
		// Each buscar method reads a test column through buscarCampo, converted to the requested
		// type. A NULL column gives null, and a missing test throws.
		return buscarCampo("cntiextra", cntioid, Long.class);
	}

	public Long buscarRPM(Long cntioid) {
		return buscarCampo("cntiextra", cntioid, Long.class);
	}

	public Long buscarRPMiButton(Long cntioid) {
		return buscarCampo("cntiextra", cntioid, Long.class);
	}

	public Long buscarRPMMarchaLenta(Long cntioid) {
		return buscarCampo("cntiextra", cntioid, Long.class);
	}

	public Long buscarRPMMaxima(Long cntioid) {
		return buscarCampo("cntiextra", cntioid, Long.class);
	}

	public Long buscarRPMAfericao(Long cntioid) {
		return buscarCampo("cntiextra", cntioid, Long.class);
	}

	public Integer buscarOdometroFinal(Long cntioid) {
		// The odometer is written as a Long but read back here as an Integer.
		return buscarCampo("cntiextra", cntioid, Integer.class);
	}

	public Double buscarOdometroCAN(Long cntioid) {
		return buscarCampo("cntiextra", cntioid, Double.class);
	}

	public Integer buscarTemperatura(Long cntioid) {
		return buscarCampo("cntiextra", cntioid, Integer.class);
	}

	public Double buscarUmidadeSerial(Long cntioid) {
		return buscarCampo("cntiextra", cntioid, Double.class);
	}

	public Double buscarTemperaturaSerial(Long cntioid) {
		return buscarCampo("cntiextra2", cntioid, Double.class);
	}

	public Long buscarEquipamentoId(Long cntioid) {
		return buscarCampo("cntiequoid", cntioid, Long.class);
	}

	public String buscarStatus(Long cntioid) {
		return buscarCampo("cntistatus", cntioid, String.class);
	}

	public Integer mudarStatus(Long cntioid, String status, boolean executado) {
		// Sets the status and the executed flag, and leaves the ticket and send dates untouched.
		return jdbcTemplate.update("UPDATE contrato_teste_instalacao SET cntistatus = ?, cntiexecutado = ?"
				+ " WHERE cntioid = ?", status, executado, cntioid);
	}

	public Integer mudarStatus(Long cntioid, Long ticket, String status, Date dataEnvio, Long milisEnvio,
			boolean executado) {
		// Records a sent command in one update: the ticket, the status, the send date, and the
		// send time in milliseconds.
		return jdbcTemplate.update("UPDATE contrato_teste_instalacao SET cntitkt_teste = ?, cntistatus = ?,"
				+ " cntidt_envioteste = ?, cntidt_envioteste_int = ?, cntiexecutado = ? WHERE cntioid = ?", ticket, status,
				dataEnvio, milisEnvio, executado, cntioid);
	}

	public Long buscarTesteProjetoId(Long cntioid) {
		return buscarCampo("cntieptpoid", cntioid, Long.class);
	}

	/**
	 * 1 quando a classe do equipamento do teste tem telemetria, senao 0.
	 */
	public Integer verificarTelemetria(Long cntioid) {
		// The count gives 1 when the class of the test's equipment has telemetry and 0 otherwise.
		// A missing test also gives 0 rather than throwing.
		return jdbcTemplate.queryForObject("SELECT count(*)::integer FROM contrato_teste_instalacao cnti"
				+ " JOIN equipamento equ ON equ.equoid = cnti.cntiequoid JOIN equipamento_versao eve ON eve.eveoid = equ.equeveoid"
				+ " JOIN equipamento_classe eqc ON eqc.eqcoid = eve.eveeqcoid WHERE cnti.cntioid = ? AND eqc.eqctelemetria",
				Integer.class, cntioid);
	}

	/**
	 * O teste de odometro inicial (sigla OI) da mesma ordem, com seu ticket.
	 */
	public ContratoTesteInstalacao buscarIdOdometroIncial(Long cntioid) {
		// Joins the given test f to every test of its order, then keeps the live test whose type
		// sigla is OI. It throws when the order has none or several.
		return jdbcTemplate.queryForObject("SELECT cnti.cntioid, cnti.cntitkt_teste" + DO_TESTE
				+ " JOIN contrato_teste_instalacao f ON f.cntiordoid = cnti.cntiordoid WHERE f.cntioid = ?"
				+ " AND eptt.epttsigla = 'OI' AND cnti.cntidt_exclusao IS NULL", (rs, i) -> {
					ContratoTesteInstalacao cti = new ContratoTesteInstalacao();
					cti.setId(rs.getLong("cntioid"));
					// getObject leaves the ticket null when that test has not been sent yet.
					cti.setTicket(rs.getObject("cntitkt_teste", Long.class));
					return cti;
				}, cntioid);
	}

	public Map<String, Object> buscarParametrosOdometro(Long cntioid) {
		// The aliases become the map keys multiplicador and tolerancia.
		return jdbcTemplate.queryForMap("SELECT eptp.eptpmultiplicador AS multiplicador, eptp.eptptolerancia AS tolerancia"
				+ DO_TESTE + " WHERE cnti.cntioid = ?", cntioid);
	}

	public Integer buscarPrecisaoOdometro(Long cntioid) {
		return jdbcTemplate.queryForObject("SELECT eptp.eptpprecisao" + DO_TESTE + " WHERE cnti.cntioid = ?",
				Integer.class, cntioid);
	}

	public Long buscarAjusteRPM(Long cntioid) {
		return jdbcTemplate.queryForObject("SELECT eptp.eptpajuste_rpm" + DO_TESTE + " WHERE cnti.cntioid = ?",
				Long.class, cntioid);
	}

	public Map<String, Object> buscarDetalhes(Long cntioid) {
		// The LEFT JOIN keeps the row when the test has no equipment, with a null equno_serie. The
		// map keys are equno_serie, epttdescricao and connumero.
		return jdbcTemplate.queryForMap("SELECT equ.equno_serie, eptt.epttdescricao, cnti.cnticonnumero AS connumero"
				+ DO_TESTE + " LEFT JOIN equipamento equ ON equ.equoid = cnti.cntiequoid WHERE cnti.cntioid = ?", cntioid);
	}

	public Map<String, Object> buscarDetalhesVerificacao(Long cntioid) {
		// The map keys are the three column names: epttverifica_porta, epttvalida_posicao and
		// epttacao.
		return jdbcTemplate.queryForMap("SELECT eptt.epttverifica_porta, eptt.epttvalida_posicao, eptt.epttacao"
				+ DO_TESTE + " WHERE cnti.cntioid = ?", cntioid);
	}

	/**
	 * Se o projeto do teste e de equipamento RVS.
	 */
	public Boolean verificarRVS(Long cntioid) {
		return jdbcTemplate.queryForObject("SELECT epro.eprorvs" + DO_TESTE
				+ " JOIN equipamento_projeto epro ON epro.eproid = eptp.eptpeproid WHERE cnti.cntioid = ?", Boolean.class,
				cntioid);
	}

	public List<Map<String, Object>> buscaListaJustificativasTestes() {
		// Lists every justification as a map keyed by jutoid and jutdescricao, ordered by id.
		return jdbcTemplate.queryForList("SELECT jutoid, jutdescricao FROM justificativa_teste ORDER BY jutoid");
	}

	public Integer persisteJustificativaTestes(int idJustificativa, Long cntioid) {
		return jdbcTemplate.update("UPDATE contrato_teste_instalacao SET cntijutoid = ? WHERE cntioid = ?",
				idJustificativa, cntioid);
	}

	public List<Integer> tipoItensOrdemServico(Long ordoid) {
		// Returns the distinct item types of the order in ascending order. An order without items
		// gives an empty list.
		return jdbcTemplate.queryForList("SELECT DISTINCT ositotioid FROM ordem_servico_item WHERE ositordoid = ?"
				+ " ORDER BY ositotioid", Integer.class, ordoid);
	}

	private Integer gravarCampo(String coluna, Long cntioid, Object valor) {
		// The column name is concatenated into the SQL, while the value goes through a
		// placeholder. Every caller in this class passes a fixed column literal.
		return jdbcTemplate.update("UPDATE contrato_teste_instalacao SET " + coluna + " = ? WHERE cntioid = ?", valor,
				cntioid);
	}

	private <T> T buscarCampo(String coluna, Long cntioid, Class<T> tipo) {
		// Generic single-column read of one test. The same column-literal rule applies, and Spring
		// converts the value to tipo.
		return jdbcTemplate.queryForObject("SELECT " + coluna + " FROM contrato_teste_instalacao WHERE cntioid = ?", tipo,
				cntioid);
	}
}
