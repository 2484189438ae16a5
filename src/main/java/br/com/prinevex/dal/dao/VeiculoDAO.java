/*
 * Reads and updates vehicle data: the maximum RPM, and the vehicle id looked up by plate,
 * installation test or service order.
 */
package br.com.prinevex.dal.dao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class VeiculoDAO {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public Integer buscarRPMMaximo(Long veioid) {
		// Returns null when the column is NULL, but throws when no vehicle has the id.
		return jdbcTemplate.queryForObject("SELECT veirpm_maximo FROM veiculo WHERE veioid = ?", Integer.class, veioid);
	}

	public Integer updateRPMMaximo(Long veioid, Long rpmMax) {
		// Returns the number of rows updated, which is 0 for an unknown id.
		return jdbcTemplate.update("UPDATE veiculo SET veirpm_maximo = ? WHERE veioid = ?", rpmMax, veioid);
	}

	public Long buscarId(String placa) {
		// Throws when no vehicle has the plate or when several share it.
		return jdbcTemplate.queryForObject("SELECT veioid FROM veiculo WHERE veiplaca = ?", Long.class, placa);
	}

	/**
	 * Veiculo do contrato do teste de instalacao.
	 */
	public Long buscarId(Long cntioid) {
		return jdbcTemplate.queryForObject("SELECT con.conveioid FROM contrato_teste_instalacao cnti"
				+ " JOIN contrato con ON con.connumero = cnti.cnticonnumero WHERE cnti.cntioid = ?", Long.class, cntioid);
	}

	/**
	 * The join drops an order without a contract, so such an order throws.
	 */
	public Long buscarIdByOs(Long ordoid) {
		return jdbcTemplate.queryForObject("SELECT con.conveioid FROM ordem_servico ord"
				+ " JOIN contrato con ON con.connumero = ord.ordconnumero WHERE ord.ordoid = ?", Long.class, ordoid);
	}
}
