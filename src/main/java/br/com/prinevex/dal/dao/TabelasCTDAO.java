/*
 * Writes to the CT activation tables and counts the positions received for a ccid. Each write
 * method returns the affected row count that JdbcTemplate.update reports.
 */
package br.com.prinevex.dal.dao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Tabelas da ativacao CT: atributo do equipamento, status de retorno e posicoes recebidas.
 */
@Repository
public class TabelasCTDAO {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public Integer inserirAtributoEquipamentoCT(String nrSerie) {
		return jdbcTemplate.update("INSERT INTO atributo_equipamento_ct (aectno_serie) VALUES (?)", nrSerie);
	}

	/**
	 * Stamps the update time with the database clock and returns 0 when no row has the id. Values
	 * are bound in SQL order, not signature order, so apiKey is bound before srectoid.
	 */
	public Integer atualizarStatusRetornoEquipamentoCT(String status, String protocolo, Long srectoid, String apiKey) {
		return jdbcTemplate.update("UPDATE status_retorno_equipamento_ct SET srectstatus = ?, srectprotocolo = ?,"
				+ " srectapi_key = ?, srectdt_atualizacao = now() WHERE srectoid = ?", status, protocolo, apiKey, srectoid);
	}

	/**
	 * Returns 1 when the row is inserted; the generated id is not returned.
	 */
	public Integer inserirStatusRetornoEquipamentoCT(Long equoid, String status, String protocolo, Long consoid,
			String apiKey) {
		return jdbcTemplate.update("INSERT INTO status_retorno_equipamento_ct (srectequoid, srectstatus, srectprotocolo,"
				+ " srectconsoid, srectapi_key) VALUES (?, ?, ?, ?, ?)", equoid, status, protocolo, consoid, apiKey);
	}

	/**
	 * count(*) always yields one row, so an unknown ccid gives 0 instead of throwing.
	 */
	public Integer buscarQuantidadePosicoes(String ccid) {
		return jdbcTemplate.queryForObject("SELECT count(*)::integer FROM posicao_ct WHERE pctccid = ?", Integer.class,
				ccid);
	}
}
