/*
 * Reads financial obligations (id and description) by contract or by test type, and finds the
 * service-order item that carries a given obligation. The shared MAPPER is also used by
 * TipoObrigacaoTesteDAO, so queries in both DAOs must select obroid and obrobrigacao.
 */
package br.com.prinevex.dal.dao;

import br.com.prinevex.dal.model.ObrigacaoFinanceira;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class ObrigacaoFinanceiraDAO {

	/**
	 * Reads only obroid and obrobrigacao; every query passed this mapper must select both columns
	 * under these names.
	 */
	static final RowMapper<ObrigacaoFinanceira> MAPPER = (rs, i) -> {
		ObrigacaoFinanceira of = new ObrigacaoFinanceira();
		of.setId(rs.getLong("obroid"));
		of.setDescricao(rs.getString("obrobrigacao"));
		return of;
	};

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Obrigacoes dos servicos nao excluidos do contrato.
	 */
	public List<ObrigacaoFinanceira> listarNaoExcluidas(Long numeroContrato) {
		// DISTINCT merges several contract services that point to one obligation into a single
		// entry. Rows whose service or obligation has an exclusion date are left out, and an
		// unknown contract gives an empty list.
		return jdbcTemplate.query("SELECT DISTINCT obr.obroid, obr.obrobrigacao FROM contrato_servico cons"
				+ " JOIN obrigacao_financeira obr ON obr.obroid = cons.consobroid WHERE cons.consconnumero = ?"
				+ " AND cons.consdt_exclusao IS NULL AND obr.obrdt_exclusao IS NULL ORDER BY obr.obroid", MAPPER,
				numeroContrato);
	}

	/**
	 * A obrigacao ligada ao tipo de teste.
	 */
	public ObrigacaoFinanceira buscarObrigacaoFinanceira(Long idTipoTeste) {
		// queryForObject expects exactly one row. With no active link Spring throws
		// EmptyResultDataAccessException, and with two or more it throws
		// IncorrectResultSizeDataAccessException.
		return jdbcTemplate.queryForObject("SELECT obr.obroid, obr.obrobrigacao FROM tipo_obrigacao_teste tpot"
				+ " JOIN obrigacao_financeira obr ON obr.obroid = tpot.tpotobroid WHERE tpot.tpotepttoid = ?"
				+ " AND tpot.tpotdt_exclusao IS NULL", MAPPER, idTipoTeste);
	}

	/**
	 * O item da ordem de servico com a obrigacao dada.
	 */
	public Long buscarObrigacaoFinanceiraCT(Long ordoid, Long obroid) {
		// The same one-row rule holds here: a missing or repeated order and obligation pair throws
		// instead of returning null.
		return jdbcTemplate.queryForObject("SELECT ositoid FROM ordem_servico_item WHERE ositordoid = ?"
				+ " AND ositobroid = ?", Long.class, ordoid, obroid);
	}
}
