/*
 * Looks up a vehicle's client id. queryForObject throws when no vehicle row has that id.
 */
package br.com.prinevex.dal.dao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class ClienteDAO {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public Long buscaIdPorVeiculo(Long veioid) {
		return jdbcTemplate.queryForObject("SELECT veiclioid FROM veiculo WHERE veioid = ?", Long.class, veioid);
	}
}
