package br.com.prinevex.dal.dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Servicos do contrato (obrigacoes e portas de instalacao) e acessorios da ordem de servico.
 */
@Repository
public class ContratoServicoDAO {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Numero da porta (os digitos de "S1", "E2") do servico do contrato ligado ao tipo de teste.
	 */
	public Integer buscarPorta(Long numeroContrato, Long tipoTesteId) {
		return jdbcTemplate.queryForObject("SELECT substring(cons.consporta FROM '[0-9]+')::integer"
				+ " FROM contrato_servico cons JOIN tipo_obrigacao_teste tpot ON tpot.tpotobroid = cons.consobroid"
				+ " AND tpot.tpotdt_exclusao IS NULL WHERE cons.consconnumero = ? AND tpot.tpotepttoid = ?"
				+ " AND cons.consdt_exclusao IS NULL", Integer.class, numeroContrato, tipoTesteId);
	}

	/**
	 * Series dos acessorios de trava de quinta roda da ordem, na ordem dos itens.
	 */
	public List<String> buscarSeriaisTrava5Roda(Long ordoid) {
		return jdbcTemplate.queryForList("SELECT osit.ositno_serie FROM ordem_servico_item osit"
				+ " JOIN obrigacao_financeira obr ON obr.obroid = osit.ositobroid WHERE osit.ositordoid = ?"
				+ " AND obr.obrtrava5roda_inteligente AND osit.ositno_serie IS NOT NULL ORDER BY osit.ositoid",
				String.class, ordoid);
	}

	/**
	 * A obrigacao de trava de quinta roda inteligente da ordem, ou nulo quando nao ha.
	 */
	public Long buscarObrigacaoFinanceiraTrava5RodaInteligente(Long ordoid) {
		return jdbcTemplate.queryForObject("SELECT max(obr.obroid) FROM ordem_servico_item osit"
				+ " JOIN obrigacao_financeira obr ON obr.obroid = osit.ositobroid WHERE osit.ositordoid = ?"
				+ " AND obr.obrtrava5roda_inteligente AND obr.obrdt_exclusao IS NULL", Long.class, ordoid);
	}
}
