package br.com.prinevex.dal.dao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class BlackboxDAO {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Verdadeiro quando o veiculo tem um retorno de blackbox com sucesso.
	 */
	public Boolean testeExecutadoComSucesso(Long veioid) {
		return jdbcTemplate.queryForObject(
				"SELECT EXISTS (SELECT 1 FROM posicao_blackbox WHERE pbbveioid = ? AND pbbsucesso)", Boolean.class, veioid);
	}
}
