/*
 * Reads vehicle positions: those logged since a test was sent, and the latest stored position.
 * BeanPropertyRowMapper fills the views by matching column names to properties.
 */
package br.com.prinevex.dal.dao;

import br.com.prinevex.dal.model.PosicaoView;
import br.com.prinevex.dal.model.UltimaPosicaoView;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class PosicaoDAO {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Posicoes do veiculo desde o segundo do envio do teste, da mais antiga a mais nova.
	 */
	public List<PosicaoView> buscarPosicao(Long veioid, Long miliEnvioTeste) {
		// posdatahoraint is compared in seconds, so the millisecond send time is divided by 1000
		// with truncation; for example, 12345999 ms becomes 12345.
		return jdbcTemplate.query("SELECT * FROM posicao WHERE posveioid = ? AND posdatahoraint >= ?"
				+ " ORDER BY posdatahoraint", new BeanPropertyRowMapper<>(PosicaoView.class), veioid, miliEnvioTeste / 1000);
	}

	public UltimaPosicaoView buscarUltimaPosicao(Long veioid) {
		// Expects exactly one row per vehicle; none or several throw.
		return jdbcTemplate.queryForObject("SELECT * FROM ultima_posicao WHERE uposveioid = ?",
				new BeanPropertyRowMapper<>(UltimaPosicaoView.class), veioid);
	}
}
