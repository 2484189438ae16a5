/*
 * Reads one command's parameters in cmpordem order. Each parameter becomes a ComandosParametros
 * that wraps a new Parametro, and only the abbreviation is set on that Parametro.
 */
package br.com.prinevex.dal.dao;

import br.com.prinevex.dal.model.ComandosParametros;
import br.com.prinevex.dal.model.Parametro;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class ComandosParametrosDAO {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Parametros do comando na ordem em que sao escritos.
	 */
	public List<ComandosParametros> buscarParametros(Long cmdoid) {
		return jdbcTemplate.query("SELECT cmpabreviatura, cmpvalor_default, cmpnew_line FROM comandos_parametros"
				+ " WHERE cmpcmdoid = ? ORDER BY cmpordem", (rs, i) -> {
					ComandosParametros cps = new ComandosParametros();
					// The Parametro is attached before its abbreviation is set, because the next
					// line reaches it through getParametro.
					cps.setParametro(new Parametro());
					cps.getParametro().setAbreviatura(rs.getString("cmpabreviatura"));
					cps.setValorDefaultParametro(rs.getString("cmpvalor_default"));
					// getBoolean reads a NULL cmpnew_line as false.
					cps.setNewLine(rs.getBoolean("cmpnew_line"));
					return cps;
				}, cmdoid);
	}
}
