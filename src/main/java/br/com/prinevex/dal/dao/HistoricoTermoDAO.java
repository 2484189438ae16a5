/*
 * Inserts one term history row for a contract and a user, with an observation. It returns the
 * inserted row count, and both the contract and the user must be set.
 */
package br.com.prinevex.dal.dao;

import br.com.prinevex.dal.model.HistoricoTermo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class HistoricoTermoDAO {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public Integer inserirHistorico(HistoricoTermo historicoTermo) {
		return jdbcTemplate.update("INSERT INTO historico_termo (htconnumero, htusuoid, htobservacao) VALUES (?, ?, ?)",
				historicoTermo.getContrato().getNumero(), historicoTermo.getUsuario().getId(),
				historicoTermo.getObservacao());
	}
}
