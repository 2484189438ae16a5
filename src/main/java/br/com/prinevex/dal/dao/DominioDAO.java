/*
 * Reads configuration values from the dominio table by domnome, mostly through buscarValor.
 * buscarValor expects exactly one row per name and throws otherwise. The command server is the
 * exception, because it can have several rows, which are read as a list ordered by domoid.
 */
package br.com.prinevex.dal.dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Valores configurados na tabela dominio, lidos pelo nome.
 */
@Repository
public class DominioDAO {

	/**
	 * Base query used by buscarValor and by the list read, which appends an ORDER BY to it.
	 */
	private static final String SQL_VALOR = "SELECT domvalor FROM dominio WHERE domnome = ?";

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public Integer buscarTempoComandoExpiracao() {
		// domvalor is cast to integer in SQL, so a non-numeric value fails in the database rather
		// than in Java.
		return jdbcTemplate.queryForObject("SELECT domvalor::integer FROM dominio WHERE domnome = ?", Integer.class,
				"TEMPO_EXPIRACAO_COMANDO");
	}

	/**
	 * Host e porta do servidor de comandos, na ordem em que foram cadastrados.
	 */
	public List<String> buscarURLServidorComandos() {
		// Returns an empty list when no SERVIDOR_COMANDOS rows exist, unlike the single-value
		// reads.
		return jdbcTemplate.queryForList(SQL_VALOR + " ORDER BY domoid", String.class, "SERVIDOR_COMANDOS");
	}

	public String buscarURLxmlrpc() {
		return buscarValor("URL_XMLRPC");
	}

	public String buscarURLGeralxmlrpc() {
		return buscarValor("URL_XMLRPC_GERAL");
	}

	public String buscarURLCargoTracckLogin() {
		return buscarValor("URL_CARGOTRACCK_LOGIN");
	}

	public String buscarURLCargoTracckAtivar() {
		return buscarValor("URL_CARGOTRACCK_ATIVAR");
	}

	public String buscarURLCargoTracckPosicao() {
		return buscarValor("URL_CARGOTRACCK_POSICAO");
	}

	public String buscarURLCargoTracckDisponivel() {
		return buscarValor("URL_CARGOTRACCK_DISPONIVEL");
	}

	public String buscarURLCTCallback() {
		return buscarValor("URL_CT_CALLBACK");
	}

	private String buscarValor(String nome) {
		return jdbcTemplate.queryForObject(SQL_VALOR, String.class, nome);
	}
}
