package br.com.prinevex.dal.dao;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Teste de teclado: vinculos da terceira gerenciadora e mensagens do portal e da gerenciadora.
 */
@Repository
public class TecladoDAO {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Vincula o contrato a sua terceira gerenciadora, se ainda nao vinculado.
	 */
	public Integer vincularContratoGerenciadora(Long numContrato) {
		return jdbcTemplate.update("INSERT INTO contrato_gerenciadora (cgconnumero, cggeroid) SELECT connumero, congeroid"
				+ " FROM contrato WHERE connumero = ? AND congeroid IS NOT NULL AND NOT EXISTS (SELECT 1"
				+ " FROM contrato_gerenciadora WHERE cgconnumero = connumero AND cggeroid = congeroid)", numContrato);
	}

	/**
	 * Carrega a funcao de sincronizacao usada por sincronizarGerenciadoraVeiculo; falha se nao existir.
	 */
	public String carregarFuncoes() {
		return jdbcTemplate.queryForObject("SELECT 'sincronizar_gerenciadora_veiculo(bigint)'::regprocedure::text",
				String.class);
	}

	/**
	 * Vincula a terceira gerenciadora ao veiculo do contrato do equipamento (equoid).
	 */
	public Integer vincularGerenciadoraVeiculo(Long equoid) {
		return jdbcTemplate.update("INSERT INTO gerenciadora_veiculo (gvgeroid, gvveioid) SELECT congeroid, conveioid"
				+ " FROM contrato WHERE conequoid = ? AND congeroid IS NOT NULL AND NOT EXISTS (SELECT 1"
				+ " FROM gerenciadora_veiculo WHERE gvgeroid = congeroid AND gvveioid = conveioid)", equoid);
	}

	public Integer sincronizarGerenciadoraVeiculo(Long equoid) {
		return jdbcTemplate.queryForObject("SELECT sincronizar_gerenciadora_veiculo(?)", Integer.class, equoid);
	}

	public Long buscarTerceiraGerenciadora(Long numContrato) {
		return jdbcTemplate.queryForObject("SELECT congeroid FROM contrato WHERE connumero = ?", Long.class, numContrato);
	}

	public Integer atualizarTerceiraGerenciadora(Long cntioid, Long geroid) {
		return jdbcTemplate.update("UPDATE contrato_teste_instalacao SET cntigeroid = ? WHERE cntioid = ?", geroid,
				cntioid);
	}

	public Long inserirNovaMensagem(Long cntioid, String mensagem) {
		return jdbcTemplate.queryForObject("INSERT INTO mensagem_teclado_portal (mttpcntioid, mttpmensagem)"
				+ " VALUES (?, ?) RETURNING mttpoid", Long.class, cntioid, mensagem);
	}

	/**
	 * A ultima mensagem gerada pelo portal para o teste.
	 */
	public Map<String, Object> buscarMensagemTecladoIntranet(Long cntioid) {
		return jdbcTemplate.queryForMap("SELECT mttpmensagem, mttpdt_inclusao FROM mensagem_teclado_portal"
				+ " WHERE mttpcntioid = ? ORDER BY mttpoid DESC LIMIT 1", cntioid);
	}

	/**
	 * Mensagens do veiculo e cliente recebidas na base da gerenciadora desde a inclusao dada.
	 */
	public List<String> buscarCountMensagemTecladoGerenciadora(Long veioid, Date dtInclusao, Long clioid) {
		return jdbcTemplate.queryForList("SELECT mtgmensagem FROM mensagem_teclado_gerenciadora"
				+ " WHERE mtgveioid = ? AND mtgclioid = ? AND mtgdt_recebimento >= ?", String.class, veioid, clioid,
				dtInclusao);
	}
}
