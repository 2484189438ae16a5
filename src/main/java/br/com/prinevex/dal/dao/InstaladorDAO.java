/*
 * Finds an installer of a representative by CPF and returns only its id and name. ltrim removes
 * leading zeros from the stored CPF, so a stored '0123' matches a given '123'. No match, or
 * several matches, throws.
 */
package br.com.prinevex.dal.dao;

import br.com.prinevex.dal.model.Instalador;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class InstaladorDAO {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * O CPF chega sem zeros a esquerda; o gravado e comparado da mesma forma.
	 */
	public Instalador buscarInstalador(Long repoid, String cpf) {
		return jdbcTemplate.queryForObject("SELECT itloid, itlnome FROM instalador WHERE itlrepoid = ?"
				+ " AND ltrim(itlcpf, '0') = ?", (rs, i) -> {
					Instalador instalador = new Instalador();
					instalador.setId(rs.getLong("itloid"));
					instalador.setNome(rs.getString("itlnome"));
					return instalador;
				}, repoid, cpf);
	}
}
