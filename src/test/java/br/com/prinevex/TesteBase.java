/*
 * Base for integration tests. It gives subclasses the context's JdbcTemplate, a fixed user, and
 * helpers that change a dominio value, read a test's status and assert an error code.
 */
package br.com.prinevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.config.PortalConfig;
import br.com.prinevex.dal.model.Usuario;

import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.jdbc.Sql;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Contexto Spring da propria configuracao do portal, com o banco recriado (schema.sql) e carregado
 * com a amostra (seed.sql) antes de cada teste.
 */
@SpringJUnitConfig(PortalConfig.class)
@Sql({ "classpath:schema.sql", "classpath:seed.sql" })
public abstract class TesteBase {

	// These constants must match rows loaded by seed.sql; ConsultasBCTest passes ORDEM and expects
	// the seeded order item for it.
	protected static final Long ORDEM = 7000L;
	protected static final String PLACA = "ABC1D23";

	@Autowired
	protected JdbcTemplate jdbc;

	protected Usuario usuario() {
		Usuario usuario = new Usuario(10L);
		usuario.setUsername("portal.instalador");
		return usuario;
	}

	// valor goes through String.valueOf, so 30 is stored as "30" and null as "null". If no row has
	// that domnome, nothing changes and no error is raised.
	protected void dominio(String nome, Object valor) {
		jdbc.update("UPDATE dominio SET domvalor = ? WHERE domnome = ?", String.valueOf(valor), nome);
	}

	// queryForObject expects exactly one row, so an unknown cntioid fails the test with an
	// exception instead of returning null.
	protected String status(Long cntioid) {
		return jdbc.queryForObject("SELECT cntistatus FROM contrato_teste_instalacao WHERE cntioid = ?", String.class,
				cntioid);
	}

	/**
	 * A chamada falha com PortalServicoException do codigo dado.
	 */
	protected static void assertCodigo(String codigo, Executable chamada) {
		assertEquals(codigo, assertThrows(PortalServicoException.class, chamada).getMessage());
	}
}
