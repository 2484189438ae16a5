/*
 * Lists the active financial obligations linked to a test type.
 */
package br.com.prinevex.dal.dao;

import br.com.prinevex.dal.model.ObrigacaoFinanceira;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class TipoObrigacaoTesteDAO {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Obrigacoes nao excluidas ligadas ao tipo de teste.
	 */
	public List<ObrigacaoFinanceira> listarObrFinNExcluidas(Long idTipoTeste) {
		// Unlike ObrigacaoFinanceiraDAO.buscarObrigacaoFinanceira, this returns every match,
		// possibly none, ordered by link id. It also drops obligations that have an exclusion
		// date, and it reuses that class's MAPPER.
		return jdbcTemplate.query("SELECT obr.obroid, obr.obrobrigacao FROM tipo_obrigacao_teste tpot"
				+ " JOIN obrigacao_financeira obr ON obr.obroid = tpot.tpotobroid WHERE tpot.tpotepttoid = ?"
				+ " AND tpot.tpotdt_exclusao IS NULL AND obr.obrdt_exclusao IS NULL ORDER BY tpot.tpotoid",
				ObrigacaoFinanceiraDAO.MAPPER, idTipoTeste);
	}
}
